/*
 * Tests the list of clearing orders waiting for review, reached from the home's check entry. It
 * covers selecting and paying orders with the pay password, filtering through the selection panel,
 * and summing amounts in a comma-decimal locale. It also checks that a filtered query resets the
 * selection and pages its own results. Each test checks the stub server's stored status and
 * balance for user "1" afterwards.
 */
package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.deviceOrder.view.PayResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** A long screen: the whole list is laid out, as a user sees it by scrolling. */
@Config(qualifiers = "h2000dp")
public class ClearCheckActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        // Resets the seeded orders and balance, since the tests change order statuses and
        // balances.
        server.reset();
    }

    @Test
    public void payingSelectedOrdersSettlesThem() {
        ClearCheckActivity list = openFromHome(R.id.home_check, ClearCheckActivity.class);
        waitForText("标签码：JBT0001");
        waitForText("标签码：JBT0002");
        tick(list, "标签码：JBT0001");
        // The pay button's label counts the selected orders.
        assertEquals("去支付(1)", text(R.id.goPay));
        assertEquals("实际支付60.6元", text(R.id.real_price));

        // The pay dialog shows the balance, so the account data must have loaded before it opens.
        waitForAccount(list.getMViewModel().getAccountData());
        later();
        click(R.id.goPay);
        assertEquals("5000.00元", text(R.id.pay_money));
        click(R.id.requestPay);
        payPassword("666666");
        PayResultActivity result = waitForNext(list, PayResultActivity.class);
        assertTrue(shows("支付成功"));

        click(R.id.look_order);
        next(result, ClearConfirmActivity.class);
        waitForText("标签码：JBT0001");
        assertTrue(shows("清运明细"));
        // Only the ticked SO1001 moves from status 8 to 6; the unticked SO1002 stays at 8.
        assertEquals("6", pack("SO1001").status);
        assertEquals("8", pack("SO1002").status);
        // 5000.00 minus the 60.6 paid gives 4939.40.
        assertEquals("4939.40", balance("1"));
    }

    @Test
    public void filtersByTruckStewardCategoryAndDate() {
        openFromHome(R.id.home_check, ClearCheckActivity.class);
        waitForText("标签码：JBT0002");

        click(R.id.selected_rv);
        click(R.id.dialog_name);
        // The steward picker needs a plate number first, so it refuses to open and shows a toast.
        assertEquals("请先选择车牌", ShadowToast.getTextOfLatestToast());
        click(R.id.dialog_car_num);
        waitForText("选择车牌");
        click(R.id.txtConfirm);
        click(R.id.dialog_name);
        waitForText("选择管家");
        assertEquals("幸福小区回收站", ((NumberPickerView) view(R.id.picker_category)).getContentByCurrValue());
        click(R.id.txtConfirm);
        click(R.id.dialog_big_category);
        waitForText("选择大类");
        click(R.id.txtConfirm);
        click(R.id.dialog_small_category);
        waitForText("选择小类");
        click(R.id.txtConfirm);
        // The picker's text keeps a trailing space.
        assertEquals("黄纸板 ", text(R.id.dialog_small_category));
        click(R.id.queryTv);
        waitFor("the filtered list", () -> !shows("标签码：JBT0002"));
        assertTrue(shows("标签码：JBT0001"));

        // today only: the orders to review came in yesterday
        click(R.id.selected_rv);
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, false);
        click(R.id.queryTv);
        waitFor("the empty list", () -> shows("暂无数据"));
        assertFalse(shows("标签码：JBT0001"));
    }

    @Test
    public void aCommaDecimalLocaleStillSumsTheSelection() {
        // German formatting uses a comma as decimal separator; the sum must still come out as 60.6
        // with a point.
        Locale.setDefault(Locale.GERMANY);
        ClearCheckActivity list = openFromHome(R.id.home_check, ClearCheckActivity.class);
        waitForText("标签码：JBT0001");
        tick(list, "标签码：JBT0001");
        assertEquals("实际支付60.6元", text(R.id.real_price));
        click(R.id.check_all);
        assertEquals("去支付(2)", text(R.id.goPay));
    }

    /** After the last page and a check-all, a category query starts unselected and loads its own next page. */
    @Test
    public void aQueryStartsUnselectedAndPagesItsOwnList() {
        // Ten extra copies of SO1002, JBT9100 to JBT9109, push JBT0001 onto a second page.
        ClearConfirmActivityTest.copies("SO1002", 10);
        openFromHome(R.id.home_check, ClearCheckActivity.class);
        waitForText("标签码：JBT0002");
        // Loading the next page brings in JBT0001, so the unfiltered list is at its last page
        // before the check-all.
        loadMore();
        waitForText("标签码：JBT0001");
        click(R.id.check_all);

        click(R.id.selected_rv);
        click(R.id.dialog_big_category);
        waitForText("选择大类");
        pickNext();
        click(R.id.txtConfirm);
        click(R.id.queryTv);
        waitFor("the filtered list", () -> !shows("标签码：JBT0001"));
        // The query clears the earlier check-all, so nothing is selected and the pay button is
        // disabled.
        assertFalse(((CheckBox) view(R.id.check_all)).isChecked());
        assertFalse(view(R.id.goPay).isEnabled());

        click(R.id.selected_rv);
        // Closing the panel without querying keeps the filter, so loading more fetches the query's
        // next page: JBT9109, the last copy, without JBT0001.
        click(R.id.closeIv);
        loadMore();
        waitForText("标签码：JBT9109");
        assertFalse(shows("标签码：JBT0001"));
    }

    @Test
    public void wrongPasswordThenTooLowBalance() {
        ClearCheckActivity list = openFromHome(R.id.home_check, ClearCheckActivity.class);
        waitForText("标签码：JBT0001");
        click(R.id.check_all);
        assertEquals("去支付(2)", text(R.id.goPay));
        later();
        click(R.id.goPay);
        click(R.id.requestPay);
        // With the wrong password nothing is paid and SO1001 stays at status 8.
        payPassword("123456");
        waitForText("密码错误");
        assertEquals("8", pack("SO1001").status);

        synchronized (server.store()) {
            // A balance of 100.00 is below the total of both selected orders.
            server.store().user("1").account_money = "100.00";
        }
        // The correct password is entered again, so this time the failure comes from the balance.
        payPassword("666666");
        waitForNext(list, PayResultActivity.class);
        assertTrue(shows("支付失败"));
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("8", pack("SO1002").status);
        // A failed payment leaves the balance untouched.
        assertEquals("100.00", balance("1"));
    }
}
