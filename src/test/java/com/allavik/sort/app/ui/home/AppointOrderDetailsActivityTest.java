/*
 * Covers appointments opened from the legacy home's second tab. `openAppointment` finds a row by
 * its scrap list and waits for the first recycling entry. Tests navigate and call, correct a
 * weight and confirm, pay from the account, meet a low balance and a wrong password, and tap the
 * address of an appointment whose details failed. Store reads go through `appointment` and, like
 * every store access here, hold the store's lock.
 */
package com.allavik.sort.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.MainActivity;
import com.allavik.sort.app.ui.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** An appointment of the legacy home: view it, navigate, call, verify its weights, pay it. */
public class AppointOrderDetailsActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /** Opens the appointment whose row lists these scraps from the home's second tab. */
    private static AppointOrderDetailsActivity openAppointment(String scraps) {
        MainActivity home = MainActivityTest.legacyHome();
        clickText("预约订单");
        // Rows are told apart by the scrap names they list, so the argument must match the row
        // text exactly.
        AppointOrderDetailsActivity detail = open(home, scraps, AppointOrderDetailsActivity.class);
        // The first recycling entry shows once the details have loaded.
        waitForText("订单1");
        return detail;
    }

    private static Store.Appointment appointment(String serial) {
        return server.store().appointment(serial);
    }

    @Test
    public void navigatingAndCalling() {
        // Registers a fake installed package, so the map chooser offers the option tapped below.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        AppointOrderDetailsActivity detail = openAppointment("黄纸板、PET瓶");
        assertTrue(shows("待上门"));
        assertTrue(shows("上海市浦东新区环保路88号"));
        assertTrue(shows("30.00元"));

        click(R.id.rl_sorting_address);
        clickText("高德地图");
        waitFor("the map app", () -> shadowOf(detail).peekNextStartedActivity() != null);
        String navigation = shadowOf(detail).getNextStartedActivity().getData().toString();
        assertTrue(navigation, navigation.startsWith("androidamap://navi?"));
        // The navigation URI carries the seed address's coordinates.
        assertTrue(navigation, navigation.contains("&lat=31.221326&lon=121.550887&"));

        click(R.id.rl_dispatch_phone);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13600000001", dial.getData().toString());
    }

    @Test
    public void verifyingTheWeightsAndConfirming() {
        AppointOrderDetailsActivity detail = openAppointment("黄纸板、废铁、硬塑...");
        assertTrue(shows("待核重"));
        clickText("订单1");
        AppointOrderItemActivity item = next(detail, AppointOrderItemActivity.class);
        assertTrue(shows("98.50公斤"));
        // Opens the weight editor for the first scrap row.
        clickRowChild("黄纸板", R.id.ll_center_weight);
        WasteWeightActivity weight = next(item, WasteWeightActivity.class);
        // "99" is shown back as "99公斤" and stored as "99.00".
        type(R.id.et_center_weight, "99");
        click(R.id.title_bar_right);
        backTo(item, weight);
        assertTrue(shows("99公斤"));
        clickText("保存");
        backTo(detail, item);

        // Confirming asks in a dialog; the second tap submits.
        click(R.id.tv_confirm_weigh);
        assertTrue(shows("确认提交订单？"));
        click(R.id.tv_confirm);
        waitFor("the screen to close", detail::isFinishing);
        synchronized (server.store()) {
            Store.Appointment a = appointment("YY1002");
            // Status "4" after confirming; the edited scrap holds 99.00 and the other keeps its
            // 51.00.
            assertEquals("4", a.status);
            assertEquals("99.00", a.recycling.get(0).scraps.get(0).center_weight);
            assertEquals("51.00", a.recycling.get(0).scraps.get(1).center_weight);
        }
    }

    @Test
    public void payingFromTheAccount() {
        AppointOrderDetailsActivity detail = openAppointment("书本纸、废铝");
        assertTrue(shows("待付款"));
        click(R.id.tv_payment);
        AccountPayActivity pay = next(detail, AccountPayActivity.class);
        // The amount due is 96.40 against a 3000.00 balance.
        assertTrue(shows("96.40"));
        assertTrue(shows("账户余额：3000.00元"));

        click(R.id.tv_pay);
        payPassword("888888");
        waitForNext(pay, PayResultActivity.class);
        assertTrue(shows("支付成功"));
        synchronized (server.store()) {
            assertEquals("6", appointment("YY1003").status);
            // 3000.00 − 96.40 = 2903.60.
            assertEquals("2903.60", server.store().user("2").account_money);
        }
    }

    /** A balance below the amount is told at once; a wrong password fails the payment. */
    @Test
    public void insufficientBalanceAndAWrongPassword() {
        synchronized (server.store()) {
            // 50.00 is below the 96.40 due.
            server.store().user("2").account_money = "50.00";
        }
        AppointOrderDetailsActivity detail = openAppointment("书本纸、废铝");
        click(R.id.tv_payment);
        AccountPayActivity pay = next(detail, AccountPayActivity.class);
        assertTrue(shows("账户余额不足"));
        // Dismisses the low-balance notice; paying can still be attempted.
        click(R.id.tv_confirm);

        click(R.id.tv_pay);
        // The wrong password is refused before the balance matters; the correct one then fails on
        // the balance.
        payPassword("123456");
        waitForToast("支付密码错误");
        next(pay, PayResultActivity.class);
        assertTrue(shows("支付失败"));

        // Finish on the result screen returns to the pay screen for another try.
        click(R.id.tv_finish);
        click(R.id.tv_pay);
        payPassword("888888");
        waitForToast("账户余额不足");
        synchronized (server.store()) {
            // Both failures leave the status and the balance unchanged.
            assertEquals("4", appointment("YY1003").status);
            assertEquals("50.00", server.store().user("2").account_money);
        }
    }

    /** An appointment withdrawn after the list was read: its details fail, and a tap on the address does nothing. */
    @Test
    public void theAddressOfAnAppointmentWhoseDetailsFailed() {
        MainActivity home = MainActivityTest.legacyHome();
        clickText("预约订单");
        waitForText("黄纸板、PET瓶");
        synchronized (server.store()) {
            // Removed after the list loaded, so the row still shows but its details request fails.
            server.store().appointments.remove(appointment("YY1001"));
        }
        AppointOrderDetailsActivity detail = open(home, "黄纸板、PET瓶", AppointOrderDetailsActivity.class);
        waitForAnswer();
        click(R.id.rl_sorting_address);
        // The address tap neither closes the screen nor offers the map chooser.
        assertFalse(detail.isFinishing());
        assertFalse(shows("高德地图"));
    }
}
