/*
 * Drives batch payment of sorting orders: listing them from home, selecting, paying from the
 * balance, the password prompts, setting a first pay password, editing an order's unit price and a
 * cash choice on a sheet. Tests check the result screen, then read order statuses and balances
 * from the store under its lock. selectAll is the common start: it ticks both listed orders and
 * opens the pay sheet once the account answer has come.
 */
package com.allavik.sort.app.module.business.deviceOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity;
import com.zhehe.common.util.SpEditor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import stubserver.Store;

@Config(qualifiers = "h2000dp")
public class BatchPayActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        // Tests change order statuses and balances in the shared store, so each one starts again
        // from the same data.
        server.reset();
    }

    private static Store.User zhanzhang() {
        // Store user "1", whose balance the payments of these tests are checked against.
        return server.store().user("1");
    }

    private static BatchPayActivity selectAll() {
        BatchPayActivity batch = openFromHome(R.id.home_batch_pay, BatchPayActivity.class);
        // The two orders of 141.60 and 100.00 must both be listed before 全选, so that it counts 2.
        waitForText("总额：141.60元");
        assertTrue(shows("总额：100.00元"));
        click(R.id.check_all);
        assertEquals("去支付(2)", text(R.id.goPay));
        // goPay rests on the account answer, so that is awaited before the press; the method
        // returns with the pay sheet open.
        waitForAccount(batch.getMViewModel().getAccountData());
        later();
        click(R.id.goPay);
        return batch;
    }

    @Test
    public void payingTheSelectedOrdersFromTheBalance() {
        BatchPayActivity batch = selectAll();
        // 141.60 + 100.00 = 241.6, and the balance later falls from 5000.00 to 5000.00 − 241.60 =
        // 4758.40.
        assertEquals("241.6", text(R.id.all_money_text));
        assertEquals("5000.00元", text(R.id.account_money_text));
        click(R.id.confirmTv);
        payPassword("666666");

        PayResultActivity result = waitForNext(batch, PayResultActivity.class);
        assertTrue(shows("支付成功"));
        click(R.id.look_order);
        next(result, FinishOrderActivity.class);
        waitForText("已结算");
        assertTrue(shows("总额：141.60元"));
        synchronized (server.store()) {
            assertEquals("3", order("HS1003").status);
            assertEquals("3", order("HS1004").status);
            assertEquals("4758.40", zhanzhang().account_money);
        }
    }

    /** A wrong password asks again; the right one then meets a balance too low, and nothing is paid. */
    @Test
    public void wrongPasswordThenTooLowBalance() {
        synchronized (server.store()) {
            // 200.00 is below the 241.6 needed; it is set inside the lock before the list is
            // opened.
            zhanzhang().account_money = "200.00";
        }
        BatchPayActivity batch = selectAll();
        click(R.id.confirmTv);
        payPassword("123456");
        waitForText("密码错误");
        // After the wrong password HS1004 keeps "4"; the right one then fails on the balance, so
        // 支付失败 shows, HS1003 keeps "5" and the balance is untouched.
        assertEquals("4", order("HS1004").status);

        payPassword("666666");
        waitForNext(batch, PayResultActivity.class);
        assertTrue(shows("支付失败"));
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertEquals("5", order("HS1003").status);
            assertEquals("200.00", zhanzhang().account_money);
        }
    }

    @Test
    public void aPayPasswordIsSetBeforeTheFirstPayment() {
        Activity home = logIn("yewuyuan", "112233");
        click(R.id.home_batch_pay);
        BatchPayActivity batch = next(home, BatchPayActivity.class);
        waitForText("总额：100.00元");
        tick(batch, "供货人：阳光小区回收站");
        assertEquals("去支付(1)", text(R.id.goPay));
        waitForAccount(batch.getMViewModel().getAccountData());
        later();
        // This account has no pay password yet, so the press leads to SetPayPwdActivity instead of
        // the prompt.
        click(R.id.goPay);

        SetPayPwdActivity setPwd = next(batch, SetPayPwdActivity.class);
        // The same six digits are typed twice, to set and then confirm them; they later pay.
        type(R.id.passwordView, "135790");
        type(R.id.passwordView, "135790");
        later();
        click(R.id.tv_finish);
        waitForToast("设置成功");
        backTo(batch, setPwd);
        click(R.id.confirmTv);
        payPassword("135790");
        waitForNext(batch, PayResultActivity.class);
        assertTrue(shows("支付成功"));
        synchronized (server.store()) {
            assertEquals("3", order("HS1004").status);
            assertEquals("5", order("HS1003").status);
            // Only the order of 阳光小区回收站, HS1004, was ticked, so HS1003 stays "5"; the balance read
            // is that of store user "3".
            assertEquals("900.00", server.store().user("3").account_money);
        }
    }

    @Test
    public void noOrderToSelect() {
        openFromHome(R.id.home_batch_pay, BatchPayActivity.class);
        waitForText("总额：100.00元");
        click(R.id.selected_rv);
        // A name that no supplier has empties the list, and 全选 then only shows a toast.
        type(R.id.nameEdit, "无此人");
        click(R.id.queryTv);
        waitForText("暂无数据");
        click(R.id.check_all);
        assertEquals("暂无列表可选", ShadowToast.getTextOfLatestToast());
    }

    /** A new unit price is saved, then the order is paid from the balance without a password. */
    @Test
    public void adjustingThePriceOfOneOrderAndPaying() {
        BatchPayActivity batch = openFromHome(R.id.home_batch_pay, BatchPayActivity.class);
        BatchPayDetailActivity detail = open(batch, "供货人：阳光小区回收站", BatchPayDetailActivity.class);
        waitFor("the order", () -> text(R.id.all_price).equals("100.00元"));
        assertEquals("待支付", text(R.id.order_status));

        type(R.id.unit_price_edit, "");
        click(R.id.saveTv1);
        assertEquals("单价不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.unit_price_edit, "2.5");
        click(R.id.saveTv1);
        waitForToast("保存成功");
        // An order of 100.00 becomes 125.00 at 2.5 per unit, i.e. 50 units that were priced at
        // 2.00.
        waitFor("the new amount", () -> text(R.id.all_price).equals("125.00元"));

        // The no_secret flag is set before paying: the first press shows the sheet at 125.00, the
        // second pays with no password, and 5000.00 − 125.00 = 4875.00.
        SpEditor.getInstance(RuntimeEnvironment.getApplication()).saveBooleanInfo("no_secret", true);
        later();
        click(R.id.submit_pay);
        assertEquals("125.00", text(R.id.sumTv));
        later();
        click(R.id.submit_pay);
        waitForNext(detail, PayResultActivity.class);
        assertTrue(shows("支付成功"));
        synchronized (server.store()) {
            assertEquals("3", order("HS1004").status);
            assertEquals("4875.00", zhanzhang().account_money);
        }
    }

    /** The sums of the ticked rows under a locale that writes a decimal comma. */
    @Test
    public void tickingUnderACommaLocale() {
        Locale.setDefault(Locale.GERMANY);
        BatchPayActivity batch = openFromHome(R.id.home_batch_pay, BatchPayActivity.class);
        waitForText("总额：141.60元");
        tick(batch, "供货人：阳光小区回收站");
        assertEquals("去支付(1)", text(R.id.goPay));
        // Under the German comma locale the sums still use a dot: 100.0 for one row, and 100.0 +
        // 141.6 = 241.6 after 全选.
        assertEquals("实际支付100.0元", text(R.id.real_price));
        click(R.id.check_all);
        assertEquals("实际支付241.6元", text(R.id.real_price));
    }

    /** Cash picked on a payment sheet that is then closed: the next sheet pays from the balance again. */
    @Test
    public void aClosedSheetsCashChoiceIsNotKept() {
        BatchPayActivity batch = openFromHome(R.id.home_batch_pay, BatchPayActivity.class);
        BatchPayDetailActivity detail = open(batch, "供货人：阳光小区回收站", BatchPayDetailActivity.class);
        waitFor("the order", () -> text(R.id.all_price).equals("100.00元"));
        waitForAccount(detail.getMViewModel().getAccountData());
        later();
        click(R.id.submit_pay);
        // Cash is picked, then the sheet is closed; the two later presses open a fresh sheet that
        // takes a password and pays from the balance, so pay_type reads "1" and 5000.00 − 100.00 =
        // 4900.00.
        click(R.id.cash_rv);
        click(R.id.closeIv);
        click(R.id.sureTv);
        later();
        click(R.id.submit_pay);
        later();
        click(R.id.submit_pay);
        payPassword("666666");
        waitForNext(detail, PayResultActivity.class);
        synchronized (server.store()) {
            assertEquals("3", order("HS1004").status);
            assertEquals("1", order("HS1004").pay_type);
            assertEquals("4900.00", zhanzhang().account_money);
        }
    }
}
