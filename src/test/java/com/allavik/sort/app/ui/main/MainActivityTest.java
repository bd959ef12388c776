/*
 * Drives the legacy home screen after a launcher login as jingli and checks it against the test
 * server's data. It covers the user header, the broker-order totals, the broker and appointment
 * lists filtered by status through their tab menus, and the drawer's message centre and dial
 * entry. legacyHome is the shared starting point, also used by the settings tests. The last test
 * adds an appointment to the server's store before logging in and resets the store afterwards, so
 * the added row does not reach other tests.
 */
package com.allavik.sort.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.mine.MessageCenterActivity;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.Store;

/** The legacy home (MainActivity), reached by a launcher login whose role is "0". */
public class MainActivityTest extends AppTestCase {

    /** The legacy home as the launcher opens it for jingli, with its broker orders listed. */
    public static MainActivity legacyHome() {
        // The cast holds only while this account's login lands on MainActivity; a login that opens
        // another home fails here with a ClassCastException.
        MainActivity home = (MainActivity) logIn("jingli", "654321");
        // Callers start from a list that has loaded, not one still waiting on the server's answer.
        waitForText("HS1001");
        return home;
    }

    @Test
    public void brokerOrdersByStatus() {
        MainActivity home = legacyHome();
        assertEquals("绿源分拣中心", text(R.id.tv_sorting_name));
        assertEquals("李经理", ((TextView) home.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("13800000002", ((TextView) home.findViewById(R.id.tv_user_phone)).getText().toString());
        // These are the unfiltered totals; the 待支付 filter below replaces them with 118.00 kg and
        // 141.60.
        assertTrue(shows("共100.00公斤，共计0.00元"));

        // A filter is chosen by tapping the tab's title to open its menu, then tapping the status.
        clickText("商户订单");
        clickText("待支付");
        waitForText("HS1004");
        assertTrue(shows("共118.00公斤，共计141.60元"));
        // HS1001 is gone, so the filtered page replaced the list rather than being appended to it.
        assertFalse(shows("HS1001"));

        clickText("商户订单");
        clickText("已完成");
        waitForText("HS1005");
        assertTrue(shows("HS1006"));
        assertFalse(shows("HS1004"));
    }

    @Test
    public void appointmentOrdersByStatus() {
        legacyHome();
        clickText("预约订单");
        waitForText("待核重");
        assertTrue(shows("待上门"));
        assertTrue(shows("待支付"));
        assertTrue(shows("共180.00公斤"));

        clickText("预约订单");
        clickText("待支付");
        // The filter brings no new text to wait for, because unpaid rows were already on screen,
        // so the wait is for the 待核重 row to disappear.
        waitFor("the unpaid appointments", () -> !shows("待核重"));
        assertTrue(shows("书本纸、废铝"));
        assertFalse(shows("已完成"));

        // away to the other tab and back: the list reloads under the filter
        clickText("商户订单");
        clickText("预约订单");
        // Without this wait, a missing 待核重 could only mean the reloaded list is still empty.
        waitForAnswer();
        assertFalse(shows("待核重"));
    }

    @Test
    public void messagesFromTheDrawer() {
        MainActivity home = legacyHome();
        drawer(R.id.rl_msg_center);
        next(home, MessageCenterActivity.class);
        waitForText("预约订单待核重");
        assertTrue(shows("订单YY1002已完成中心称重，请及时核重。"));
        assertTrue(shows("回收价格调整通知"));
        assertFalse(shows("暂无消息"));
    }

    @Test
    public void callingCustomerService() {
        MainActivity home = legacyHome();
        drawer(R.id.ll_service_phone);
        // The phone entry starts a dial intent rather than a screen, so it is read from the
        // shadow's queue of started activities.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    /** A row the list binds again, after a filter change, to an appointment of another status shows no badge of the last. */
    @Test
    public void aReboundRowKeepsNoBadgeOfAnotherAppointment() {
        // The store is changed under the same lock the tests take when reading it.
        synchronized (server.store()) {
            Store.Appointment cancelled = new Store.Appointment();
            cancelled.serial = "YY1009";
            cancelled.company_id = "1";
            cancelled.user_id = "2";
            cancelled.status = "3";
            // The created time is now, written in the store's date-time text format.
            cancelled.created_at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            Store.Visit visit = new Store.Visit();
            Store.Scrap scrap = new Store.Scrap();
            scrap.category_id = "13";
            scrap.weight = "10.00";
            visit.scraps.add(scrap);
            cancelled.recycling.add(visit);
            server.store().appointments.add(cancelled);
        }
        try {
            MainActivity home = legacyHome();
            clickText("预约订单");
            // The list goes from 全部 to 待支付 and back to 全部, so the row that held 报纸 is bound to
            // other appointments and then to this one again.
            waitForText("报纸");
            clickText("预约订单");
            clickText("待支付");
            waitFor("the unpaid appointments", () -> !shows("报纸"));
            clickText("预约订单");
            clickText("全部");
            waitForText("报纸");
            // An empty status text means no badge was left over from the appointment the row
            // showed before.
            assertEquals("", ((TextView) row(home, "报纸").findViewById(R.id.tv_order_status)).getText().toString());
        } finally {
            // Resetting in finally keeps the added appointment out of later tests even when an
            // assertion fails.
            server.reset();
        }
    }
}
