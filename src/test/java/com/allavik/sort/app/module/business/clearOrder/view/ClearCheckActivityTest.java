package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.deviceOrder.view.PayResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** A long screen: the whole list is laid out, as a user sees it by scrolling. */
@Config(qualifiers = "h2000dp")
public class ClearCheckActivityTest extends AppTestCase {
    private static final int[] KEYS = {R.id.pay_pass_key0, R.id.pay_pass_key1, R.id.pay_pass_key2,
            R.id.pay_pass_key3, R.id.pay_pass_key4, R.id.pay_pass_key5, R.id.pay_pass_key6,
            R.id.pay_pass_key7, R.id.pay_pass_key8, R.id.pay_pass_key9};

    @Before
    public void freshData() {
        server.reset();
    }

    /** Logs in and, a moment later, taps a block of the home screen. */
    public static <T extends Activity> T openFromHome(int block, Class<T> screen) {
        Activity home = logIn("zhanzhang", "123456");
        later();
        click(block);
        T opened = next(home, screen);
        // the home's request for permissions (a system dialog) stays unanswered
        while (shadowOf(home).getNextStartedActivity() != null) {
            idle();
        }
        return opened;
    }

    /** A moment later: the guard against double taps (ClickUtil, on the wall clock) lets a tap through again. */
    static void later() {
        try {
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Types a pay password on the keypad of the password dialog. */
    static void payPassword(String digits) {
        for (char c : digits.toCharArray()) {
            click(KEYS[c - '0']);
        }
    }

    /** Taps the category picker one row (40sp) below its middle, as a user does to pick the next value. */
    static void pickNext() {
        View picker = view(R.id.picker_category);
        float y = picker.getHeight() / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                picker.getResources().getDisplayMetrics());
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
    }

    static Store.Pack pack(String serial) {
        synchronized (server.store()) {
            return server.store().pack(serial);
        }
    }

    static String balance() {
        synchronized (server.store()) {
            return server.store().user("1").account_money;
        }
    }

    private static void select(ClearCheckActivity list, String code) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(R.id.lable_tv)).getText().toString().equals("标签码：" + code)) {
                row.findViewById(R.id.checkBox).performClick();
                idle();
                return;
            }
        }
        fail("no row " + code);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void payingSelectedOrdersSettlesThem() {
        ClearCheckActivity list = openFromHome(R.id.home_check, ClearCheckActivity.class);
        waitForText("标签码：JBT0001");
        waitForText("标签码：JBT0002");
        select(list, "JBT0001");
        assertEquals("去支付(1)", text(R.id.goPay));
        assertEquals("实际支付60.6元", text(R.id.real_price));

        later();
        click(R.id.goPay);
        assertEquals("5000.00元", text(R.id.pay_money));
        click(R.id.requestPay);
        payPassword("666666");
        waitFor("the pay result", () -> shadowOf(list).peekNextStartedActivity() != null);
        PayResultActivity result = next(list, PayResultActivity.class);
        assertTrue(shows("支付成功"));

        click(R.id.look_order);
        next(result, ClearConfirmActivity.class);
        waitForText("标签码：JBT0001");
        assertTrue(shows("清运明细"));
        assertEquals("6", pack("SO1001").status);
        assertEquals("8", pack("SO1002").status);
        assertEquals("4939.40", balance());
    }

    @Test
    public void filtersByTruckStewardCategoryAndDate() {
        openFromHome(R.id.home_check, ClearCheckActivity.class);
        waitForText("标签码：JBT0002");

        click(R.id.selected_rv);
        click(R.id.dialog_name);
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
        assertEquals("黄纸板 ", text(R.id.dialog_small_category));
        click(R.id.queryTv);
        waitFor("the filtered list", () -> !shows("标签码：JBT0002"));
        assertTrue(shows("标签码：JBT0001"));

        // today only: the orders to review came in yesterday
        click(R.id.selected_rv);
        click(R.id.start_time);
        click(R.id.tv_finish);
        click(R.id.end_time);
        click(R.id.tv_finish);
        click(R.id.queryTv);
        waitFor("the empty list", () -> shows("暂无数据"));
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
        payPassword("123456");
        waitForText("密码错误");
        assertEquals("8", pack("SO1001").status);

        synchronized (server.store()) {
            server.store().user("1").account_money = "100.00";
        }
        payPassword("666666");
        waitFor("the pay result", () -> shadowOf(list).peekNextStartedActivity() != null);
        next(list, PayResultActivity.class);
        assertTrue(shows("支付失败"));
        assertEquals("账户余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals("8", pack("SO1002").status);
        assertEquals("100.00", balance());
    }
}
