/*
 * Exercises the salesman home against the stub server: device orders, clear orders, recharges and
 * out-stock orders, each checked on screen and then in the server's store. Most tests start with
 * `salesmanHome`, which logs in on the legacy login and waits for the home's order list. Tests
 * open a detail screen from the home, act on it, wait for the toast and for the screen to close,
 * then read the store. Setup changes to the store are made under its lock before the app starts,
 * and the balance math follows from a seeded balance of 1000.00. `shown`, `pullUp` and
 * `finishedSerials` work on the visible tab only, because hidden tabs reuse the same view ids.
 */
package com.allavik.sort.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.login.LoginActivity;
import com.allavik.sort.app.ui.mine.MyRechargeActivity;
import com.allavik.sort.app.ui.mine.SettingActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import stubhost.Screen;
import stubserver.Store;

/** The salesman home (BusinessmentActivity2), opened by a legacy login whose broke is 1 (yewuyuan). A long screen. */
@Config(qualifiers = "h2000dp")
public class BusinessmentActivity2Test extends AppTestCase {

    @Before
    public void freshData() {
        // Tests pay orders and move balances, so each needs the seed data back first.
        server.reset();
    }

    /** Logs in on the legacy login screen as the salesman and returns the home it opens. */
    public static BusinessmentActivity2 salesmanHome() {
        return logInLegacy(start(LoginActivity.class));
    }

    static BusinessmentActivity2 logInLegacy(LoginActivity login) {
        tapLogIn();
        // The login starts the home from the login screen; the wait covers the server round trip.
        BusinessmentActivity2 home = waitForNext(login, BusinessmentActivity2.class);
        // This text appears once the home's order list is laid out, which callers depend on before
        // tapping tabs or rows.
        waitForText("兔管家订单");
        return home;
    }

    /** Agrees, types the salesman's account and password on the legacy login screen and taps 登录. */
    static void tapLogIn() {
        clickText("同意");
        type(R.id.etInputAccount, "yewuyuan");
        type(R.id.etInputPassword, "112233");
        ((CheckBox) view(R.id.cb_agree)).setChecked(true);
        click(R.id.tvLogin);
    }

    /** Waits for the category picker and returns the value it shows first. */
    static String picker() {
        // The picker lives in a separate dialog window, so every window is searched rather than
        // only the activity's.
        waitFor("the picker", () -> Screen.windows().stream().anyMatch(w -> w.findViewById(R.id.picker_category) != null));
        // The picker's value before any scrolling is its first entry, which tests compare with the
        // category or pay type expected first.
        return ((NumberPickerView) view(R.id.picker_category)).getContentByCurrValue();
    }

    @Test
    public void todaysDataAndTheBalance() {
        BusinessmentActivity2 home = salesmanHome();
        // The balance arrives in its own request after the rest of the home, so it is waited for
        // before any other field is read.
        waitForText("1000.00");
        assertEquals("绿源分拣中心", text(R.id.tv_sorting_name));
        assertEquals("100.00", text(R.id.receipt_num));
        assertEquals("1", text(R.id.order_num));
        assertEquals("1", text(R.id.expand_num));

        click(R.id.eyeIv);
        // Masking replaces each character with a star: "1000.00" has seven characters, so seven
        // stars.
        assertEquals("*******", text(R.id.balanceTv));
        click(R.id.eyeIv);
        assertEquals("1000.00", text(R.id.balanceTv));

        synchronized (server.store()) {
            // The balance changes on the server only; the home sees it once it asks again.
            server.store().user("3").account_money = "12500.50";
        }
        // The balance is masked before the refresh, to check that the new balance stays masked
        // when it arrives.
        click(R.id.eyeIv);
        View pull = home.findViewById(R.id.swipeLayout);
        long now = SystemClock.uptimeMillis();
        // A drag from y 10 to 600 over 100 ms pulls the swipe layout down far enough to trigger
        // its refresh.
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // The refreshed balance "12500.50" has eight characters, so eight stars show while it is
        // still masked.
        waitForText("********");
        click(R.id.eyeIv);
        assertEquals("12500.50", text(R.id.balanceTv));
    }

    /**
     * Paying one clear order, reached from the launcher: the legacy home of jingli, its drawer's 设置, 退出登录,
     * then the legacy login. The payment is the salesman's.
     */
    @Test
    public void payingOneClearOrderFromTheLauncher() {
        // `logIn` goes through the launcher, and this account lands on the legacy home.
        Activity legacy = logIn("jingli", "654321");
        assertTrue(legacy instanceof MainActivity);
        drawer(R.id.rl_setting);
        SettingActivity settings = next(legacy, SettingActivity.class);
        click(R.id.tv_login_out);
        // Logging out opens the legacy login, and the salesman logs in there; this is the same
        // path `salesmanHome` takes from a fresh start.
        BusinessmentActivity2 home = logInLegacy(next(settings, LoginActivity.class));
        waitForText("1000.00");

        clickText("清运订单");
        clickText("待付款");
        ClearPayDetailActivity detail = open(home, "货品编号：SO1005", ClearPayDetailActivity.class);
        waitForText("总         价：36.30");
        assertTrue(shows("37.40"));
        click(R.id.submitTv);
        assertTrue(shows("是否确定支付？"));
        click(R.id.logout_sure);
        waitForToast("支付成功");
        closed(detail);
        waitForText("暂无订单");
        assertEquals("6", pack("SO1005").status);
        // The order's total of 36.30 leaves 1000.00 − 36.30 = 963.70 on the salesman's balance.
        assertEquals("963.70", balance("3"));
        // The other user's balance stays as seeded, since the payment is taken from the salesman
        // alone.
        assertEquals("3000.00", balance("2"));
    }

    @Test
    public void pricingAndPayingADeviceOrder() {
        BusinessmentActivity2 home = salesmanHome();
        // The list shows the order's status before it is opened, and the amount "120.50" picks
        // that order's row.
        waitForText("待定价");
        OrderDetailActivity detail = open(home, "120.50", OrderDetailActivity.class);
        waitForText("HS1001");
        click(R.id.ll_big_category);
        assertEquals("废纸", picker());
        click(R.id.txtConfirm);
        click(R.id.ll_small_category);
        assertEquals("黄纸板", picker());
        click(R.id.txtConfirm);
        // Picking the small category fills in its unit price.
        assertEquals("1.20", text(R.id.unit_price));
        type(R.id.free_edit, "2");
        // The total is recomputed as soon as the impurity is typed, before anything is sent.
        assertEquals("117.60", text(R.id.all_price));
        click(R.id.submit_btn);
        waitForToast("定价成功");
        closed(detail);
        Store.DeviceOrder o = order("HS1001");
        assertEquals("4", o.status);
        assertEquals("11", o.category_id);
        assertEquals("2.00", o.impurity_weight);
        // The home reloads its list after the detail closes, so the order now shows in its new
        // state.
        waitForText("待支付");

        detail = open(home, "120.50", OrderDetailActivity.class);
        waitForText("117.60");
        click(R.id.submit_btn);
        waitForToast("支付成功");
        closed(detail);
        assertEquals("3", order("HS1001").status);
        // Paying the total of 117.60 from the balance leaves 1000.00 − 117.60 = 882.40.
        assertEquals("882.40", balance("3"));
        waitForText("已完成");
    }

    /** The form's own checks, then the server's: an impurity over the net weight is refused. */
    @Test
    public void thePricingFormChecksItsFields() {
        BusinessmentActivity2 home = salesmanHome();
        OrderDetailActivity detail = open(home, "86.00", OrderDetailActivity.class);
        waitForText("HS1002");
        click(R.id.submit_btn);
        // The big category is already set for this order, so the first missing field the form
        // reports is the small one.
        assertEquals("请选择小类", ShadowToast.getTextOfLatestToast());
        click(R.id.ll_small_category);
        assertEquals("黄纸板", picker());
        click(R.id.txtConfirm);
        type(R.id.unit_price, "");
        click(R.id.submit_btn);
        assertEquals("请输入单价", ShadowToast.getTextOfLatestToast());
        // A zero unit price passes the empty check but is refused by a later price check, reached
        // once the impurity is filled.
        type(R.id.unit_price, "0");
        type(R.id.free_edit, "");
        click(R.id.submit_btn);
        assertEquals("请输入杂质重量", ShadowToast.getTextOfLatestToast());
        type(R.id.free_edit, "1");
        click(R.id.submit_btn);
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        type(R.id.unit_price, "1.2");
        type(R.id.free_edit, "71");
        click(R.id.submit_btn);
        // The form lets 71 through, and the server refuses it, so the toast has to be waited for.
        waitForToast("扣杂重量不能大于净重");
        assertFalse(detail.isFinishing());
        // The refused request leaves the order in its seeded status.
        assertEquals("1", order("HS1002").status);
    }

    /**
     * A priced order (已定价 to the new UI) that the balance can't cover is refused; paid in cash it leaves the
     * balance alone.
     */
    @Test
    public void payingADeviceOrderInCash() {
        synchronized (server.store()) {
            // 50.00 is less than the order's 141.60, so paying from the balance must fail.
            server.store().user("3").account_money = "50.00";
        }
        BusinessmentActivity2 home = salesmanHome();
        OrderDetailActivity detail = open(home, "150.00", OrderDetailActivity.class);
        waitForText("141.60");
        click(R.id.submit_btn);
        waitForToast("账户余额不足");
        assertEquals("5", order("HS1003").status);

        click(R.id.ll_pay_type);
        assertEquals("账户余额", picker());
        // The entry after the balance option is cash, as the field then shows.
        pickNext();
        click(R.id.txtConfirm);
        assertEquals("现金支付", text(R.id.pay_type));
        click(R.id.submit_btn);
        waitForToast("支付成功");
        closed(detail);
        assertEquals("3", order("HS1003").status);
        assertEquals("3", order("HS1003").pay_type);
        // A cash payment takes nothing from the account, so the balance stays 50.00.
        assertEquals("50.00", balance("3"));
    }

    @Test
    public void reviewingAClearOrder() {
        BusinessmentActivity2 home = salesmanHome();
        clickText("清运订单");
        ClearOrderDetailActivity detail = open(home, "货品编号：SO1001", ClearOrderDetailActivity.class);
        waitForText("黄纸板");
        click(R.id.ll_small_category);
        assertEquals("黄纸板", picker());
        // Moving off 黄纸板 changes the category, which the store later shows as category "12" and
        // price "1.00".
        pickNext();
        click(R.id.txtConfirm);
        type(R.id.free_edit, "1.5");
        // With the new category priced at 1.00, a net weight of 49.00 gives a total of 49.00 ×
        // 1.00 = 49.00.
        assertEquals("49.00", text(R.id.net_weight));
        assertEquals("49.00", text(R.id.all_price));
        click(R.id.submit);
        assertTrue(shows("确定修改订单信息？"));
        click(R.id.logout_sure);
        waitForToast("保存成功");
        closed(detail);
        // A reviewed order leaves this tab, so the wait ends once its row is gone.
        waitFor("the list without SO1001", () -> !shows("货品编号：SO1001"));

        Store.Pack p = pack("SO1001");
        assertEquals("4", p.status);
        assertEquals("12", p.category_id);
        assertEquals("1.00", p.price);
        assertEquals("1.50", p.impurity);
        clickText("待付款");
        waitForText("货品编号：SO1001");
        assertTrue(shows("书本纸"));
        assertTrue(shows("-11.60"));
        open(home, "货品编号：SO1001", ClearPayDetailActivity.class);
        waitForText("总         价：49.00");
        // The pay screen shows the old and new unit price side by side.
        assertEquals("1.20", text(R.id.origin_unitPrice));
        assertEquals("1.00", text(R.id.update_unitPrice));
    }

    @Test
    public void theReviewChecksTheImpurity() {
        BusinessmentActivity2 home = salesmanHome();
        clickText("清运订单");
        ClearOrderDetailActivity detail = open(home, "货品编号：SO1002", ClearOrderDetailActivity.class);
        waitForText("29.60");
        type(R.id.free_edit, "30");
        // The check runs while typing: the toast appears at once and the field is cleared.
        assertEquals("扣杂不能大于毛重", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.free_edit));
        click(R.id.submit);
        click(R.id.logout_sure);
        // Since the field was cleared, the submit is refused for an empty impurity, and nothing
        // reaches the server.
        assertEquals("扣杂重量不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        assertEquals("8", pack("SO1002").status);
    }

    /** Paying checked orders to review, then all orders to pay, two at once. */
    @Test
    public void batchPayingClearOrders() {
        synchronized (server.store()) {
            // Giving SO1002 the status a reviewed order gets ("4") puts it under 待付款 next to
            // SO1005, so the batch there pays two orders.
            server.store().pack("SO1002").status = "4";
        }
        BusinessmentActivity2 home = salesmanHome();
        clickText("清运订单");
        waitForText("货品编号：SO1001");
        clickText("支付");
        // With nothing ticked, 支付 answers with a toast and no request.
        assertEquals("请先勾选订单", ShadowToast.getTextOfLatestToast());
        tick(home, "货品编号：SO1001");
        clickText("支付");
        assertTrue(shows("是否确定支付？"));
        click(R.id.logout_sure);
        waitForToast("支付成功");
        waitForText("暂无订单");
        assertEquals("6", pack("SO1001").status);
        // Paying SO1001 left 939.40 of the seeded 1000.00.
        assertEquals("939.40", balance("3"));

        clickText("待付款");
        waitForText("货品编号：SO1002");
        waitForText("货品编号：SO1005");
        // 全选 ticks every order in the tab, so one confirmation pays SO1002 and SO1005 together.
        clickText("全选");
        clickText("确认支付");
        click(R.id.logout_sure);
        waitFor("the paid orders to leave", () -> !shows("货品编号：SO1005"));
        assertEquals("6", pack("SO1002").status);
        assertEquals("6", pack("SO1005").status);
        // The two orders cost 939.40 − 843.90 = 95.50 in all.
        assertEquals("843.90", balance("3"));
    }

    @Test
    public void viewingAFinishedClearOrder() {
        BusinessmentActivity2 home = salesmanHome();
        clickText("清运订单");
        clickText("已完成");
        ClearPayDetailActivity detail = open(home, "货品编号：SO1004", ClearPayDetailActivity.class);
        waitForText("总         价：44.10");
        assertTrue(shows("废铁"));
        // On a finished order the submit button only closes the screen, so the balance stays
        // untouched.
        assertEquals("返回", text(R.id.submitTv));
        click(R.id.submitTv);
        assertTrue(detail.isFinishing());
        assertEquals("1000.00", balance("3"));
    }

    /**
     * Recharging by Alipay: the order is made and handed to Alipay, whose stand-in answers unpaid; the home then
     * re-reads the balance, which here shows a credit the payment service made meanwhile (set by the test).
     */
    @Test
    public void rechargingTheAccount() {
        MyRechargeActivity recharge = recharge("200");
        click(R.id.ali_check);
        // Lets the recharge screen settle on the Alipay choice before the test changes the store.
        later();
        synchronized (server.store()) {
            // This credit of 80.00 is what the home shows afterwards: 1000.00 + 80.00 = 1080.00,
            // not the 200 requested.
            server.store().addFlow(server.store().user("3"), "23", new BigDecimal("80.00"), "", "1", "CZ3002");
        }
        click(R.id.pay_btn);
        waitForToast("请求成功");
        closed(recharge);
        waitForText("1080.00");
        synchronized (server.store()) {
            Store.Recharge r = server.store().recharges.get(0);
            assertEquals("3", r.user_id);
            assertEquals("200.00", r.amount);
            assertEquals("1", r.pay_platform);
            // The recharge stays at status "0" because the payment step never confirms it.
            assertEquals("0", r.status);
        }
    }

    @Test
    public void creatingAnOutStockOrder() {
        BusinessmentActivity2 home = salesmanHome();
        drawer(R.id.rl_out_stock);
        OutStockListActivity list = next(home, OutStockListActivity.class);
        waitForText("出库编号：CK1001");
        click(R.id.create_btn);
        CreateOutStockActivity create = next(list, CreateOutStockActivity.class);
        type(R.id.car_number_edit, "沪F55555");
        type(R.id.name_edit, "吴师傅");
        click(R.id.big_category_rv);
        assertEquals("废纸", picker());
        pickNext();
        click(R.id.txtConfirm);
        click(R.id.small_category_rv);
        assertEquals("PET瓶", picker());
        click(R.id.txtConfirm);
        // The small category's text is trimmed since the field pads it.
        assertEquals("PET瓶", text(R.id.small_category).trim());
        click(R.id.submit_btn);
        closed(create);
        Store.OutStock o;
        synchronized (server.store()) {
            // Three out-stock orders are seeded (the form-check test asserts this), so the new one
            // is the fourth, at index 3.
            o = server.store().outStocks.get(3);
        }
        // The serial is made by the server, so the list is checked for the one the store holds.
        waitForText("出库编号：" + o.serial);
        assertEquals("3", o.user_id);
        assertEquals("沪F55555", o.drive_num);
        assertEquals("吴师傅", o.drive_name);
        // Picking the entry after 废纸 made the big category "2", and PET瓶 under it is category
        // "21".
        assertEquals("2", o.parent_id);
        assertEquals("21", o.category_id);
        assertEquals("4", o.status);
    }

    /** Each empty field stops the submit with its own toast, in the order of the form. */
    @Test
    public void theOutStockFormChecksItsFields() {
        BusinessmentActivity2 home = salesmanHome();
        drawer(R.id.rl_out_stock);
        OutStockListActivity list = next(home, OutStockListActivity.class);
        click(R.id.create_btn);
        next(list, CreateOutStockActivity.class);
        click(R.id.submit_btn);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        type(R.id.car_number_edit, "沪F55555");
        click(R.id.submit_btn);
        assertEquals("请输入司机名称", ShadowToast.getTextOfLatestToast());
        type(R.id.name_edit, "吴师傅");
        click(R.id.submit_btn);
        assertEquals("请选择大类", ShadowToast.getTextOfLatestToast());
        click(R.id.small_category_rv);
        // The small-category picker refuses to open until a big category is chosen.
        assertEquals("请先选择大类", ShadowToast.getTextOfLatestToast());
        click(R.id.big_category_rv);
        waitForText("选择大类");
        // Confirming without scrolling takes the first big category; the small one is still
        // missing.
        click(R.id.txtConfirm);
        click(R.id.submit_btn);
        assertEquals("请选择小类", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            // No refused submit reached the server: the seeded three are still all there.
            assertEquals(3, server.store().outStocks.size());
        }
    }

    @Test
    public void searchingAndViewingOutStockOrders() {
        BusinessmentActivity2 home = salesmanHome();
        drawer(R.id.rl_out_stock);
        OutStockListActivity list = next(home, OutStockListActivity.class);
        waitForText("出库编号：CK1001");
        type(R.id.edit_order, "CK9");
        click(R.id.searchTv);
        // "CK9" matches no serial, so the list shows its empty text.
        waitForText("暂无数据");
        type(R.id.edit_order, "CK1003");
        click(R.id.searchTv);
        // The search for CK1003 is done once the first seeded order is gone from the list.
        waitFor("the one order found", () -> !shows("出库编号：CK1001"));
        OutStockDetailActivity detail = open(list, "出库编号：CK1003", OutStockDetailActivity.class);
        waitForText("孙师傅");
        assertTrue(shows("沪E33333"));
        assertTrue(shows("书本纸"));
        assertTrue(shows("2200.00"));
        assertTrue(shows("1600.00"));
        ImageView qr = view(R.id.img_code);
        // A bitmap drawable shows that the detail turned the order into a QR image.
        assertTrue(qr.getDrawable() instanceof BitmapDrawable);
        // The detail is closed by finishing it directly; the test does not use a back button.
        detail.finish();
        closed(detail);
        // Resetting the search brings back the full list.
        click(R.id.resetTv);
        waitForText("出库编号：CK1001");
    }

    /** The eye tapped while the balance is still on its way: nothing to mask yet, and the balance shows once it comes. */
    @Test
    public void theEyeBeforeTheBalanceArrives() {
        LoginActivity login = start(LoginActivity.class);
        tapLogIn();
        // Waiting for a started activity with a component means the login got its answer and
        // started the home. Only after that may the test take the store's lock, or the login
        // itself would be blocked.
        waitFor("the home", () -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent() != null);
        synchronized (server.store()) {
            // the server answers nothing while the test holds its data
            next(login, BusinessmentActivity2.class);
            // The eye is tapped while the balance request is held up by the lock, so the home has
            // no balance yet.
            click(R.id.eyeIv);
        }
        // Once the lock is released the balance arrives and shows unmasked, so the early tap had
        // no effect.
        waitForText("1000.00");
    }

    /** An order to weigh (2) is priced like one to price (1). */
    @Test
    public void pricingAnOrderToWeigh() {
        synchronized (server.store()) {
            // Status "2" comes before pricing, so the order needs no unit price and shows its own
            // button label.
            server.store().order("HS1001").status = "2";
        }
        BusinessmentActivity2 home = salesmanHome();
        OrderDetailActivity detail = open(home, "120.50", OrderDetailActivity.class);
        waitForText("HS1001");
        assertEquals("确认扣杂", text(R.id.submit_btn));
        click(R.id.ll_big_category);
        assertEquals("废纸", picker());
        click(R.id.txtConfirm);
        click(R.id.ll_small_category);
        assertEquals("黄纸板", picker());
        click(R.id.txtConfirm);
        type(R.id.free_edit, "2");
        click(R.id.submit_btn);
        waitForToast("定价成功");
        closed(detail);
        assertEquals("4", order("HS1001").status);
        assertEquals("11", order("HS1001").category_id);
    }

    /** An order to pay whose pay type is cash is paid in cash, as the screen shows, without opening the picker. */
    @Test
    public void payingAnOrderLoadedAsCash() {
        synchronized (server.store()) {
            // The order comes from the server already set to cash, so the screen should show and
            // use cash without the picker.
            server.store().order("HS1003").pay_type = "3";
        }
        BusinessmentActivity2 home = salesmanHome();
        OrderDetailActivity detail = open(home, "150.00", OrderDetailActivity.class);
        waitForText("141.60");
        assertEquals("现金支付", text(R.id.pay_type));
        click(R.id.submit_btn);
        waitForToast("支付成功");
        closed(detail);
        assertEquals("3", order("HS1003").status);
        assertEquals("3", order("HS1003").pay_type);
        // Cash leaves the seeded 1000.00 balance as it was.
        assertEquals("1000.00", balance("3"));
    }

    /** Ten more finished clear orders from yesterday: more than a page of ten. */
    static void tenMoreFinishedOrders() {
        synchronized (server.store()) {
            Store.Pack seed = server.store().pack("SO1004");
            // Adding ten orders to the seeded finished ones gives more than one page of ten.
            for (int i = 1; i <= 10; i++) {
                Store.Pack p = new Store.Pack();
                // Pads the number to two digits, giving SO4001 through SO4010.
                p.serial = "SO40" + (i < 10 ? "0" : "") + i;
                p.package_code = "JBT40" + i;
                // Every other field is copied from SO1004 so the new orders are listed under the
                // same filters as the seeded one.
                p.rco_id = seed.rco_id;
                p.batch = seed.batch;
                p.parent_id = seed.parent_id;
                p.category_id = seed.category_id;
                p.weight = seed.weight;
                p.weight_amount = seed.weight_amount;
                p.price = seed.price;
                p.impurity = seed.impurity;
                p.status = "6";
                p.rwa_status = "0";
                // Replaces the two characters at index 14 and 15 of the seed's time with i padded
                // to two digits (i = 3 gives "03"), so each order has its own time.
                p.created_at = seed.created_at.substring(0, 14) + (i < 10 ? "0" : "") + i + seed.created_at.substring(16);
                p.updated_at = seed.updated_at;
                server.store().packs.add(p);
            }
        }
    }

    /** The shown view with this id under {@code view}, of the tab on show (the hidden tabs hold the same ids). */
    static View shown(View view, int id) {
        // The view itself is checked before its children, so the first match in depth-first order
        // wins. `isShown` is false when the view or any ancestor is hidden.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        // With nothing matching, null comes back, and callers that use the result at once would
        // then fail.
        return null;
    }

    /** The finished tab's list scrolled to its end and pulled up, as a user asks for the next page. */
    static void pullUp(Activity home) {
        RecyclerView list = (RecyclerView) shown(home.getWindow().getDecorView(), R.id.recycleView);
        // Scrolling to the last row puts the list at its end, which the refresh layout needs
        // before a pull-up can load more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll is laid out only when the main looper runs, so it is run for 100 ms before
        // the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View pull = shown(home.getWindow().getDecorView(), R.id.refreshLayout);
        // The drag starts at 80% of the layout's height and moves up 600 px, enough to trigger
        // loading more.
        float x = pull.getWidth() / 2f, y = pull.getHeight() * 0.8f;
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - 600, 0));
        idle();
    }

    /** The serials the finished tab lists, in order. */
    static List<String> finishedSerials(Activity home) {
        RecyclerView list = (RecyclerView) shown(home.getWindow().getDecorView(), R.id.recycleView);
        List<String> serials = new ArrayList<>();
        // The adapter's data is read rather than the rows on screen, so rows scrolled out of view
        // count too.
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            // Every row is cast to the clear-order list type; any other row type would throw here.
            serials.add(((ClearOrderResponse.DataBean.ListBean) row).getOrderserial());
        }
        return serials;
    }

    /** Back on the finished tab after its second page: each order is listed once. */
    @Test
    public void finishedClearOrdersShownAgain() {
        tenMoreFinishedOrders();
        BusinessmentActivity2 home = salesmanHome();
        clickText("清运订单");
        clickText("已完成");
        waitForText("货品编号：SO4010");
        pullUp(home);
        // More than ten rows means the second page was added to the first.
        waitFor("the second page", () -> finishedSerials(home).size() > 10);
        int twoPages = finishedSerials(home).size();

        clickText("待付款");
        waitForText("货品编号：SO1005");
        clickText("已完成");
        // A change in size shows that returning to the tab reloaded the list rather than keeping
        // the old rows.
        waitFor("the list reloaded", () -> finishedSerials(home).size() != twoPages);
        List<String> serials = finishedSerials(home);
        // A `LinkedHashSet` keeps the first of each serial in order, so the lists are equal only
        // if no serial repeats.
        assertEquals(new ArrayList<>(new LinkedHashSet<>(serials)), serials);
        pullUp(home);
        waitFor("the second page again", () -> finishedSerials(home).size() > 10);
    }

    /** A day with no finished order, then the filter cleared: the second page of all orders still loads. */
    @Test
    public void finishedClearOrdersAfterTheDateFilter() {
        tenMoreFinishedOrders();
        BusinessmentActivity2 home = salesmanHome();
        clickText("清运订单");
        clickText("已完成");
        waitForText("货品编号：SO4010");
        // The filter views are found among the visible tab's, since the hidden tabs hold the same
        // ids.
        shown(home.getWindow().getDecorView(), R.id.ll_time).performClick();
        // Confirming the date picker as it opens filters to a day with no finished order, so the
        // list empties.
        click(R.id.tv_finish);
        waitForText("暂无订单");
        // Clearing the filter reloads the first page, and the pull-up after it must still fetch
        // the second.
        shown(home.getWindow().getDecorView(), R.id.time_filter).performClick();
        waitForText("货品编号：SO4010");
        pullUp(home);
        waitFor("the second page", () -> finishedSerials(home).size() > 10);
    }

    /** Under a locale that writes a decimal comma, the reviewed impurity still reaches the server as 1.50. */
    @Test
    public void reviewingAClearOrderUnderACommaLocale() {
        // Sets the default locale for the whole JVM to German, which writes decimals with a comma
        // (1,50).
        Locale.setDefault(Locale.GERMANY);
        BusinessmentActivity2 home = salesmanHome();
        clickText("清运订单");
        ClearOrderDetailActivity detail = open(home, "货品编号：SO1001", ClearOrderDetailActivity.class);
        waitForText("黄纸板");
        type(R.id.free_edit, "1.5");
        click(R.id.submit);
        click(R.id.logout_sure);
        waitForToast("保存成功");
        closed(detail);
        // Only the decimal point is checked here; the order's other fields follow the other review
        // test.
        assertEquals("1.50", pack("SO1001").impurity);
    }

    /** Recharging by WeChat, the option the screen starts with: the order is made and handed to WeChat (none here). */
    @Test
    public void rechargingByWeChat() {
        MyRechargeActivity recharge = recharge("50");
        // WeChat is selected when the screen opens, so paying needs no choice first.
        click(R.id.pay_btn);
        waitForToast("请求成功");
        closed(recharge);
        synchronized (server.store()) {
            Store.Recharge r = server.store().recharges.get(0);
            assertEquals("50.00", r.amount);
            // Platform "0" is WeChat, and "1" was stored for Alipay in the other recharge test.
            assertEquals("0", r.pay_platform);
            assertEquals("0", r.status);
        }
    }

    /** Opens the recharge screen from the salesman home's drawer and types the amount. */
    private static MyRechargeActivity recharge(String amount) {
        BusinessmentActivity2 home = salesmanHome();
        // The drawer is opened only after the balance is shown, so the home has finished loading.
        waitForText("1000.00");
        drawer(R.id.rl_recharge);
        MyRechargeActivity recharge = next(home, MyRechargeActivity.class);
        type(R.id.et_payment_amount, amount);
        return recharge;
    }
}
