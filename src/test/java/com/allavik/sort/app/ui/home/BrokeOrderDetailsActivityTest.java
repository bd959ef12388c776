/*
 * Covers broker orders from the legacy home: pricing, paying from the balance, paying cash, and a
 * wrong password. `openOrder` taps the row's action button and waits for the details;
 * `payFromTheBalance` filters to unpaid merchant orders, opens HS1004, picks the balance, types
 * 100.00 and confirms, leaving the pay password prompt open for the caller. Each test resets the
 * server, and outcomes are read from the store under its lock.
 */
package com.allavik.sort.app.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.MainActivity;
import com.allavik.sort.app.ui.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Pricing and paying a broker order from the legacy home's list. */
public class BrokeOrderDetailsActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /** Taps the "去处理" of the list row that shows the serial, and waits for the order to load. */
    static BrokeOrderDetailsActivity openOrder(MainActivity home, String serial) {
        // A row's button can only be tapped once the row shows.
        waitForText(serial);
        clickRowChild(serial, R.id.tv_payment);
        BrokeOrderDetailsActivity detail = next(home, BrokeOrderDetailsActivity.class);
        // Callers read fields from the details, so they must have loaded first.
        waitForAnswer();
        return detail;
    }

    /** 商户订单 → 待支付 → HS1004, to be paid from the balance: confirming asks for the pay password. */
    private static BrokeOrderDetailsActivity payFromTheBalance(MainActivity home) {
        clickText("商户订单");
        clickText("待支付");
        BrokeOrderDetailsActivity detail = openOrder(home, "HS1004");
        click(R.id.rl_select_payment);
        clickText("账户余额");
        // The chosen method now shows in the payment row.
        assertTrue(shows("账户余额"));
        type(R.id.et_payment_amount, "100.00");
        click(R.id.tv_confirm_pay);
        return detail;
    }

    @Test
    public void pricingWithAChosenWaste() {
        // HS1002 is awaiting a price, so it has no pay button.
        BrokeOrderDetailsActivity detail = openOrder(MainActivityTest.legacyHome(), "HS1002");
        assertEquals("HS1002", text(R.id.tv_serial));
        assertEquals("废纸", text(R.id.tv_parent_name));
        assertEquals("待定价", text(R.id.tv_order_status));
        assertFalse(shows("确认支付"));
        click(R.id.tv_confirm_price);
        // Pricing without a waste is refused first.
        assertEquals("请选择废品", ShadowToast.getTextOfLatestToast());

        click(R.id.rl_waste_class);
        SelectWasteActivity select = next(detail, SelectWasteActivity.class);
        waitForText("黄纸板");
        assertTrue(shows("报纸"));
        // An item outside the order's category is not offered.
        assertFalse(shows("PET瓶"));
        clickText("黄纸板");
        click(R.id.title_bar_right);
        backTo(detail, select);
        assertTrue(shows("黄纸板"));
        click(R.id.tv_confirm_price);
        // With a waste chosen, the missing price is refused next.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        type(R.id.et_input_price, "1.30");
        click(R.id.tv_confirm_price);
        waitFor("the screen to close", detail::isFinishing);
        // The screen closes with RESULT_OK after pricing.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        synchronized (server.store()) {
            Store.DeviceOrder o = server.store().order("HS1002");
            assertEquals("4", o.status);
            // "1" and "11" are the parent and category ids of the chosen waste.
            assertEquals("1", o.parent_id);
            assertEquals("11", o.category_id);
            assertEquals("1.30", o.price);
        }
    }

    @Test
    public void payingFromTheBalance() {
        MainActivity home = MainActivityTest.legacyHome();
        BrokeOrderDetailsActivity detail = payFromTheBalance(home);
        payPassword("888888");
        PayResultActivity result = waitForNext(detail, PayResultActivity.class);
        assertTrue(shows("支付成功"));
        synchronized (server.store()) {
            assertEquals("3", server.store().order("HS1004").status);
            assertEquals("1", server.store().order("HS1004").pay_type);
            // 3000.00 − 100.00 = 2900.00; pay_type "1" marks the balance.
            assertEquals("2900.00", server.store().user("2").account_money);
        }

        // back on the list filtered to 待支付, which reloads without the paid order; its detail now shows the payment
        click(R.id.tv_finish);
        // Closes the result and then the detail to return to the list.
        closed(result);
        detail.finish();
        closed(detail);
        backTo(home, detail);
        // The unpaid filter reloads without the paid order; HS1001 is not shown there either.
        waitFor("the list without HS1004", () -> !shows("HS1004"));
        assertFalse(shows("HS1001"));
        clickText("商户订单");
        clickText("已完成");
        openOrder(home, "HS1004");
        assertEquals("已完成", text(R.id.tv_order_status));
        assertEquals("100.00", text(R.id.tv_amount));
        assertEquals("账户余额", text(R.id.tv_pay_type));
        // The detail shows the flow serial that the store recorded with the payment.
        assertEquals(order("HS1004").flow_serial, text(R.id.tv_flow));
        assertFalse(shows("确认支付"));
    }

    /** Cash needs no password; a wrong password fails the payment and leaves the order unpaid. */
    @Test
    public void cashAndAWrongPassword() {
        MainActivity home = MainActivityTest.legacyHome();
        BrokeOrderDetailsActivity detail = payFromTheBalance(home);
        payPassword("123456");
        waitForToast("支付密码错误");
        next(detail, PayResultActivity.class);
        assertTrue(shows("支付失败"));
        synchronized (server.store()) {
            // The wrong password leaves status "4" and the full 3000.00 balance.
            assertEquals("4", server.store().order("HS1004").status);
            assertEquals("3000.00", server.store().user("2").account_money);
        }

        // HS1003 is paid in cash, so confirming skips the password prompt.
        BrokeOrderDetailsActivity cash = openOrder(home, "HS1003");
        type(R.id.et_payment_amount, "141.60");
        click(R.id.tv_confirm_pay);
        waitForNext(cash, PayResultActivity.class);
        assertTrue(shows("支付成功"));
        synchronized (server.store()) {
            assertEquals("3", server.store().order("HS1003").status);
            // pay_type "3" marks cash, and the balance is untouched.
            assertEquals("3", server.store().order("HS1003").pay_type);
            assertEquals("3000.00", server.store().user("2").account_money);
        }
    }
}
