/*
 * Drives the settlement list of clear orders through login, the 待结算 and 已结算 tabs, filtering,
 * paging and paying, and checks each result both on screen and in the test server's store. Every
 * test starts from server.reset() and enters through openNew, and some first add rows to the store
 * with addCleanOrder. A payment waits for the account answer with waitForAccount before the pay
 * button is pressed, and the store is read back with pack and balance after the paying toast.
 */
package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.clearOrder.viewmodel.ClearGoodsViewModel;
import com.allavik.sort.app.module.business.user.view.SetPayPwdActivity;
import com.google.gson.Gson;
import com.zhehe.common.util.SpEditor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;

import stubserver.Store;

public class ClearGoodsActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        // Tests change balances and package statuses in the shared store, so each one starts again
        // from the same data.
        server.reset();
    }

    /** Logs in with the new clear version chosen and opens 待结算 (page 0) or 已结算 (page 1) from the home. */
    static ClearGoodsActivity openNew(String account, String password, int entry) {
        // Stored before logIn, ahead of building the home screen on which entry is then clicked.
        SpEditor.getInstance(RuntimeEnvironment.getApplication()).saveBooleanInfo("new_version", true);
        Activity home = logIn(account, password);
        later();
        click(entry);
        return next(home, ClearGoodsActivity.class);
    }

    /** Waits for the account answer of the 待结算 page, which its pay button rests on. */
    private static void waitForAccount(ClearGoodsActivity goods) {
        // Takes the first ClearGoodsFragment among the activity's fragments; get() throws
        // NoSuchElementException if none is attached. A ViewModelProvider with the fragment as
        // owner returns the ClearGoodsViewModel kept in that fragment's store, creating one only
        // if none is there, so the wait watches the account data of that page.
        Fragment page = goods.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClearGoodsFragment).findFirst().get();
        waitForAccount(new ViewModelProvider(page).get(ClearGoodsViewModel.class).getAccountData());
    }

    /** Adds a clean order of this id and block, with a copy of SO2003 (硬塑料) to settle, on truck 2 or on a truck 沪C{id}. */
    private static void addCleanOrder(String id, String block, boolean newTruck) {
        // Holds the store's lock across all additions, so other code synchronizing on the store
        // never sees the order without its package or truck.
        synchronized (server.store()) {
            Store s = server.store();
            Gson gson = new Gson();
            // The Gson round trip builds a separate copy of the store's second clean order, so
            // setting id and block below leaves the original untouched; the truck and package
            // copies work the same way.
            Store.CleanOrder rco = gson.fromJson(gson.toJson(s.cleanOrders.get(1)), Store.CleanOrder.class);
            rco.id = id;
            rco.block = block;
            // With newTruck each order gets a truck of its own whose id is the order id, e.g. id
            // "93" gives 沪C93; otherwise the copy keeps the transport_id of the order it was
            // copied from and shares that truck.
            if (newTruck) {
                Store.Transport truck = gson.fromJson(gson.toJson(s.transports.get(1)), Store.Transport.class);
                truck.id = id;
                truck.car_number = "沪C" + id;
                s.transports.add(truck);
                rco.transport_id = id;
            }
            s.cleanOrders.add(rco);
            // The package copies SO2003 but takes serial "SO" + id and points at the new order
            // through rco_id, e.g. id "91" gives SO91 on order 91.
            Store.Pack goods = gson.fromJson(gson.toJson(s.pack("SO2003")), Store.Pack.class);
            goods.serial = "SO" + id;
            goods.rco_id = id;
            s.packs.add(goods);
        }
    }

    /** Ticks, one after the other, the box of each category of the clean order shown with this block. */
    private static void tickCategoriesOf(Activity screen, String block) {
        // The count is read once, while the row and its list are looked up again on every pass,
        // since the click and idle() before may have redrawn them. One call clicks each box once,
        // so two calls on one order tick and then untick all its categories.
        int categories = ((RecyclerView) row(screen, block).findViewById(R.id.child_recyclerView)).getChildCount();
        for (int i = 0; i < categories; i++) {
            RecyclerView list = row(screen, block).findViewById(R.id.child_recyclerView);
            list.getChildAt(i).findViewById(R.id.checkBox).performClick();
            idle();
        }
    }

    @Test
    public void settlingACategoryPaysItsGoods() {
        ClearGoodsActivity goods = openNew("zhanzhang", "123456", R.id.new_pend_settle);
        waitForText("沪B67890");
        assertTrue(shows("待支付"));
        assertTrue(shows("黄纸板(2)"));
        assertFalse(shows("PET瓶(1)"));
        // Ticking only 塑料 selects 12.5 kg for 18.75, i.e. 1.50 per kilogram, while 黄纸板 stays
        // unticked.
        tick(goods, "塑料");
        assertEquals("18.75", text(R.id.real_price));
        assertEquals("共12.5公斤,", text(R.id.all_weight));

        waitForAccount(goods);
        later();
        // The first press opens the sheet showing the balance; the second goes on to the password.
        click(R.id.goPay);
        assertEquals("5000.00元", text(R.id.account_money));
        click(R.id.goPay);
        payPassword("666666");
        waitForToast("支付成功");
        waitFor("the refreshed list", () -> !shows("硬塑料(1)"));
        assertTrue(shows("黄纸板(2)"));
        assertEquals("0.0", text(R.id.real_price));
        // Only the ticked package moves on: SO2003 reads "6" while SO2001 keeps "5", and the
        // balance drops by the 18.75 paid, 5000.00 − 18.75 = 4981.25.
        assertEquals("6", pack("SO2003").status);
        assertEquals("5", pack("SO2001").status);
        assertEquals("4981.25", balance("1"));
    }

    @Test
    public void filtersByNameTruckOfTheUnpaidListAndDate() {
        openNew("zhanzhang", "123456", R.id.new_pend_settle);
        waitForText("沪B67890");
        // A name matching no clean order empties the list, so the 阳光 block is gone too.
        click(R.id.selectTv);
        type(R.id.name_edit, "幸福");
        click(R.id.queryTv);
        waitFor("the empty list", () -> shows("暂无数据"));
        assertFalse(shows("阳光小区3号点"));

        click(R.id.selectTv);
        type(R.id.name_edit, "阳光");
        click(R.id.car_num);
        waitForText("请选择车牌");
        // The truck picker offers only the trucks of the unpaid list, here a single plate.
        assertArrayEquals(new String[]{"沪B67890"}, ((NumberPickerView) view(R.id.picker_category)).getDisplayedValues());
        click(R.id.txtConfirm);
        // The chosen plate is shown with a trailing space, which the expected text keeps.
        assertEquals("沪B67890 ", text(R.id.car_num));
        click(R.id.start_time);
        click(R.id.tv_confirm);
        click(R.id.end_time);
        click(R.id.tv_confirm);
        // Confirming both date pickers replaces the 开始时间 placeholder; the query then combines
        // name, truck and dates and still finds the block.
        assertFalse(text(R.id.start_time).equals("开始时间"));
        click(R.id.queryTv);
        waitForText("阳光小区3号点");
    }

    @Test
    public void theSettledTabListsPaidGoodsWithoutSelection() {
        ClearGoodsActivity settled = openNew("zhanzhang", "123456", R.id.new_settled);
        waitForText("沪A12345");
        assertTrue(shows("已支付"));
        assertTrue(shows("阳光小区5号点"));
        assertTrue(shows("137.40"));
        assertFalse(shows("沪B67890"));
        // Rows of the settled tab hide their checkbox, leaving nothing to select.
        assertEquals(View.GONE, row(settled, "沪A12345").findViewById(R.id.checkBox).getVisibility());

        click(R.id.selectTv);
        click(R.id.car_num);
        waitForText("请选择车牌");
        // This tab's picker is built from the settled list, so it offers 沪A12345 and not the
        // unpaid 沪B67890.
        assertArrayEquals(new String[]{"沪A12345"}, ((NumberPickerView) view(R.id.picker_category)).getDisplayedValues());
    }

    @Test
    public void aWrongPasswordThenTooLowABalancePayNothing() {
        openNew("zhanzhang", "123456", R.id.new_pend_settle);
        waitForText("沪B67890");
        click(R.id.check_all);
        // 全选 takes the whole unpaid list, 158.75, which includes the 18.75 of 塑料 ticked alone in
        // settlingACategoryPaysItsGoods.
        assertEquals("158.75", text(R.id.real_price));
        assertEquals("1件", text(R.id.all_num));
        later();
        click(R.id.goPay);
        click(R.id.goPay);
        payPassword("123456");
        waitForText("密码错误");
        assertEquals("5", pack("SO2001").status);

        synchronized (server.store()) {
            // Set inside the lock, below the 158.75 asked.
            server.store().user("1").account_money = "100.00";
        }
        // No new press of goPay comes before this entry, so the test relies on the password prompt
        // staying open after 密码错误; the right password now meets the low balance and neither status
        // nor balance changes.
        payPassword("666666");
        waitForToast("账户余额不足");
        assertEquals("5", pack("SO2003").status);
        assertEquals("100.00", balance("1"));
    }

    @Test
    public void aCommaDecimalLocaleStillEstimates() {
        // The German default locale writes numbers with a decimal comma, yet the estimate must
        // still read 18.75.
        Locale.setDefault(Locale.GERMANY);
        ClearGoodsActivity goods = openNew("zhanzhang", "123456", R.id.new_pend_settle);
        waitForText("沪B67890");
        tick(goods, "塑料");
        assertEquals("18.75", text(R.id.real_price));
    }

    /** A truck with two clean orders: one ticked and unticked again, then the other ticked, leaves 全选 off. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void anUntickedCleanOrderKeepsItsTruckUnselected() {
        // With newTruck false, order 91 shares the truck of 阳光小区3号点, so both orders sit under one
        // truck; h2000dp gives the list room to lay out both rows for the lookups.
        addCleanOrder("91", "阳光小区9号点", false);
        ClearGoodsActivity goods = openNew("zhanzhang", "123456", R.id.new_pend_settle);
        waitForText("阳光小区9号点");
        tickCategoriesOf(goods, "阳光小区9号点");
        tickCategoriesOf(goods, "阳光小区9号点");
        tickCategoriesOf(goods, "阳光小区3号点");
        // 158.75 equals the 全选 total of the list without order 91, so it all comes from 3号点; with
        // order 91 unticked, the truck is not wholly selected and 全选 must stay off.
        assertEquals("158.75", text(R.id.real_price));
        assertFalse(view(R.id.check_all).isSelected());
    }

    /** After a second page of trucks, a query shows only the trucks it finds. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aQueryAfterTheNextPageShowsOnlyItsTrucks() {
        // Five orders 91 to 95, each on its own truck 沪C91 to 沪C95, so that 沪C95 appears only
        // after loadMore.
        for (int i = 91; i <= 95; i++) {
            addCleanOrder(String.valueOf(i), "幸福小区9号点", true);
        }
        openNew("zhanzhang", "123456", R.id.new_pend_settle);
        waitForText("沪C94");
        loadMore();
        waitForText("沪C95");

        click(R.id.selectTv);
        type(R.id.name_edit, "阳光");
        click(R.id.queryTv);
        // The query replaces both pages: 沪C95 from the second page goes and only 阳光 trucks such as
        // 沪B67890 remain.
        waitFor("the filtered list", () -> !shows("沪C95"));
        assertTrue(shows("沪B67890"));
    }

    @Test
    public void withoutAPayPasswordPayingAsksToSetOneFirst() {
        ClearGoodsActivity goods = openNew("yewuyuan", "112233", R.id.new_pend_settle);
        waitForText("沪B67890");
        // Ticking by plate selects the whole truck, 158.75.
        tick(goods, "沪B67890");
        assertEquals("158.75", text(R.id.real_price));
        waitForAccount(goods);
        later();
        click(R.id.goPay);
        Intent set = shadowOf(goods).getNextStartedActivity();
        assertEquals(SetPayPwdActivity.class.getName(), set.getComponent().getClassName());
        // The getIntExtra default of 0 would show if the type extra were missing.
        assertEquals(1, set.getIntExtra("type", 0));
    }
}
