/*
 * Exercises the pricing screens against the stub server: the list of orders waiting for a price,
 * the tab of priced orders with its supplier filter, and the detail screen where an order is
 * priced or cancelled. After each action the tests go back to the list and read the order from the
 * store, checking what was saved: status, category, price and impurity weight. The paging tests
 * add copies of order HS1002, so the list needs a second page, and check that a reload or a new
 * query starts again from page one. Each test begins after server.reset().
 */
package com.allavik.sort.app.module.business.deviceOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/** A tall screen, so that a list shows all its rows without scrolling. */
@Config(qualifiers = "h2000dp")
public class SetPriceActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /**
     * Opens the row showing this supplier text and waits until the detail has loaded the order,
     * which the filled gross weight shows.
     */
    private static PriceDetailActivity openOrder(SetPriceActivity list, String supplier) {
        PriceDetailActivity detail = open(list, supplier, PriceDetailActivity.class);
        waitFor("the order", () -> text(R.id.gross_weight).length() > 0);
        return detail;
    }

    @Test
    public void pricingAnOrderMovesItToPayment() {
        SetPriceActivity list = openFromHome(R.id.home_price, SetPriceActivity.class);
        PriceDetailActivity detail = openOrder(list, "供货人：阳光小区回收站");
        assertEquals("86.00kg", text(R.id.gross_weight));

        // Both pickers are confirmed as they open; the chosen category fills the unit price with
        // 1.20 and is saved as category 11, checked below.
        click(R.id.big_category);
        waitForText("选择大类");
        click(R.id.txtConfirm);
        click(R.id.small_category);
        waitForText("选择小类");
        click(R.id.txtConfirm);
        assertEquals("1.20", text(R.id.unit_price_edit));
        type(R.id.free_edit, "2");
        // saveTv1 opens the confirm dialog, and sureTv sends the price.
        click(R.id.saveTv1);
        click(R.id.sureTv);
        waitForToast("定价成功");

        backTo(list, detail);
        waitFor("the list without the order", () -> !shows("供货人：阳光小区回收站"));
        // Reads under the store's monitor, like the other direct store accesses here; the impurity
        // typed as 2 comes back as 2.00.
        synchronized (server.store()) {
            Store.DeviceOrder o = server.store().order("HS1002");
            assertEquals("4", o.status);
            assertEquals("11", o.category_id);
            assertEquals("1.20", o.price);
            assertEquals("2.00", o.impurity_weight);
        }
    }

    @Test
    public void cancellingAnOrder() {
        SetPriceActivity list = openFromHome(R.id.home_price, SetPriceActivity.class);
        PriceDetailActivity detail = openOrder(list, "供货人：幸福小区回收站");
        click(R.id.cancel_order);
        assertTrue(shows("是否取消该订单？"));
        click(R.id.sureTv);
        waitForToast("取消成功");

        backTo(list, detail);
        waitFor("the list without the order", () -> !shows("供货人：幸福小区回收站"));
        // Cancelling gives HS1001 status 0 rather than removing it from the store.
        assertEquals("0", order("HS1001").status);
    }

    @Test
    public void pricedOrdersWithTheFilter() {
        SetPriceActivity list = openFromHome(R.id.home_price, SetPriceActivity.class);
        waitForText("供货人：阳光小区回收站");
        // The priced tab shows the priced orders and hides the waiting-orders title.
        click(R.id.pricedTv);
        waitForText("单价：2.00元/kg");
        assertTrue(shows("已定价"));
        assertTrue(shows("单价：1.20元/kg"));
        assertFalse(shows("待定价订单"));

        click(R.id.selected_rv);
        type(R.id.nameEdit, "幸福");
        click(R.id.queryTv);
        // Filtering by 幸福 drops the 2.00/kg order and leaves the one with 2.00 kg impurity.
        waitFor("the filtered list", () -> !shows("单价：2.00元/kg"));
        assertTrue(shows("扣杂：2.00公斤"));

        click(R.id.selected_rv);
        type(R.id.nameEdit, "无此人");
        click(R.id.queryTv);
        // A name that matches no order gives the empty view with the list hidden.
        waitFor("the empty list", () -> list.findViewById(R.id.empty_ll).isShown());
        assertEquals(View.GONE, list.findViewById(R.id.refreshLayout).getVisibility());

        // Back from the priced tab returns to the waiting list instead of closing the screen.
        list.onBackPressed();
        waitForText("供货人：阳光小区回收站");
        assertTrue(shows("待定价"));
    }

    /** The checks before the confirm dialog, and the server's refusal of too much impurity. */
    @Test
    public void wrongPriceInputIsRefused() {
        SetPriceActivity list = openFromHome(R.id.home_price, SetPriceActivity.class);
        openOrder(list, "供货人：阳光小区回收站");
        // The checks run in form order: empty price, then empty impurity, then zero price, each
        // stopping the save with its own toast.
        click(R.id.saveTv1);
        assertEquals("单价不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.unit_price_edit, "0");
        type(R.id.free_edit, "");
        click(R.id.saveTv1);
        assertEquals("扣杂重量不能为空", ShadowToast.getTextOfLatestToast());
        // "0" passes the empty check but fails the zero check.
        type(R.id.free_edit, "1");
        click(R.id.saveTv1);
        assertEquals("单价不能为零", ShadowToast.getTextOfLatestToast());

        // An impurity of 80 passes the local checks, but the server refuses it, and HS1002 keeps
        // status 1.
        type(R.id.unit_price_edit, "1.5");
        type(R.id.free_edit, "80");
        click(R.id.saveTv1);
        click(R.id.sureTv);
        waitForToast("扣杂重量不能大于净重");
        assertEquals("1", order("HS1002").status);
    }

    /** Ten more orders of 阳光小区回收站 to price: with the seed's two, the list has two pages. */
    private static SetPriceActivity openWithTwoPages() {
        synchronized (server.store()) {
            for (int i = 0; i < 10; i++) {
                // Gson round-trip for a separate copy of HS1002; serials run HS2010 to HS2019.
                Store.DeviceOrder o = new Gson().fromJson(new Gson().toJson(order("HS1002")), Store.DeviceOrder.class);
                o.serial = "HS20" + (10 + i);
                server.store().orders.add(o);
            }
        }
        SetPriceActivity list = openFromHome(R.id.home_price, SetPriceActivity.class);
        // 12 = 10 copies + the 2 seeded orders: 10 on page one, 2 after loadMore.
        waitFor("the first page", () -> rows(list).size() == 10);
        loadMore();
        assertEquals(12, rows(list).size());
        return list;
    }

    /** An order priced or cancelled from the second page reloads the list once, with no row twice. */
    @Test
    public void theListReloadsFromItsFirstPageAfterTheDetail() {
        SetPriceActivity list = openWithTwoPages();
        List<?> loaded = rows(list);
        PriceDetailActivity detail = openOrder(list, "供货人：阳光小区回收站");
        click(R.id.cancel_order);
        click(R.id.sureTv);
        waitForToast("取消成功");
        backTo(list, detail);
        // A new list object or a size other than 12 shows the reload has happened.
        waitFor("the reload", () -> rows(list) != loaded || rows(list).size() != 12);
        // 11 orders remain after one cancel; the reload shows page one with 10, and loadMore adds
        // the last one, with no row from the earlier second page repeated.
        assertEquals(10, rows(list).size());
        loadMore();
        assertEquals(11, rows(list).size());
    }

    /** A query after the last page of the list before it still loads all its own pages. */
    @Test
    public void aNewQueryLoadsItsLaterPages() {
        SetPriceActivity list = openWithTwoPages();
        click(R.id.selected_rv);
        type(R.id.nameEdit, "阳光");
        click(R.id.queryTv);
        // 阳光 matches the ten copies plus HS1002, 11 in all: 10 first, then 11.
        waitFor("the filtered list", () -> rows(list).size() == 10);
        loadMore();
        assertEquals(11, rows(list).size());
    }

    /** A price that is no number is refused with a message. */
    @Test
    public void aPriceThatIsNoNumberIsRefused() {
        SetPriceActivity list = openFromHome(R.id.home_price, SetPriceActivity.class);
        PriceDetailActivity detail = openOrder(list, "供货人：阳光小区回收站");
        // "." is no number; it gets the zero-price toast and the screen stays open.
        type(R.id.unit_price_edit, ".");
        type(R.id.free_edit, "1");
        click(R.id.saveTv1);
        assertEquals("单价不能为零", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
