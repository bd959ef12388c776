/*
 * Opens screens that nothing in the app starts, each directly, and checks what each one does on
 * its own. The recharge test reads the stub server's store to see the order it recorded. The other
 * tests check the screen itself: that nothing is started, which rows are listed, or which page the
 * web view loaded.
 */
package com.allavik.sort.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.allavik.sort.app.module.manager.TestActivity;
import com.allavik.sort.app.ui.home.AttendanceActivity;
import com.allavik.sort.app.ui.main.BusinessmentActivity2Test;
import com.allavik.sort.app.ui.mine.RechargeActivity;
import com.allavik.sort.app.ui.mine.UserAgreementActivity;

import org.junit.Test;

import stubhost.Screen;
import stubserver.Store;

/** The declared screens that nothing in the app starts, opened directly. */
public class UnstartedScreensTest extends AppTestCase {

    /** Recharging by WeChat, the screen's first choice: with no WeChat app here nothing is paid. */
    @Test
    public void rechargeActivityHandsTheOrderToWeChat() {
        // Runs before the screen opens; the recharge checked below is then recorded for user "3".
        BusinessmentActivity2Test.salesmanHome();
        RechargeActivity recharge = start(RechargeActivity.class);
        type(R.id.et_payment_amount, "50");
        click(R.id.tv_payment);
        // The screen closes once it has handed the order on, so closing marks the moment the store
        // can be read.
        waitFor("the screen to close", recharge::isFinishing);
        // The store is locked while it is read, so a request the server is still handling cannot
        // change it mid-check.
        synchronized (server.store()) {
            Store.Recharge r = server.store().recharges.get(0);
            assertEquals("3", r.user_id);
            // The typed "50" is stored with two decimals.
            assertEquals("50.00", r.amount);
            assertEquals("0", r.pay_platform);
            assertEquals("0", r.status);
            // The balance is unchanged and the status stays "0": the order was recorded but never
            // paid.
            assertEquals("1000.00", server.store().user("3").account_money);
        }
    }

    @Test
    public void testActivityPaysThroughWeChatWhichIsNotHere() {
        TestActivity test = start(TestActivity.class);
        clickText("支付");
        // No WeChat app is installed, so paying starts no screen and leaves this one open.
        assertNull(shadowOf(test).getNextStartedActivity());
        assertFalse(test.isFinishing());
    }

    @Test
    public void attendanceActivityListsItsRows() {
        start(AttendanceActivity.class);
        assertTrue(shows("考勤"));
        // More than three rows with this label means the list was filled, not just its title.
        assertTrue(Screen.texts().stream().filter("考勤记录"::equals).count() > 3);
    }

    @Test
    public void userAgreementActivityLoadsTheAgreement() {
        start(UserAgreementActivity.class);
        WebView web = view(R.id.webview);
        // The address is the server root plus a relative path, so server.url() ends with a slash.
        assertEquals(server.url() + "admin/user_agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
