/*
 * Drives the completed-orders list through the app's UI against the stub server. It opens the list
 * from the home screen, filters it by supplier name or start date, pages it with loadMore and
 * opens one order's read-only detail. Each test starts after server.reset(). The paging tests
 * first add copies of order HS1005 to the store, so the list needs a second page. The assertions
 * read the rows the list holds and the texts on screen, so they depend on the seed's two completed
 * orders, of 315.00 and 80.00.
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

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import stubserver.Store;

/**
 * A screen 2000dp tall, so the list lays out all its rows without scrolling.
 */
@Config(qualifiers = "h2000dp")
public class FinishOrderActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    @Test
    public void completedOrdersAndTheirDetail() {
        FinishOrderActivity list = openFromHome(R.id.home_order_detail, FinishOrderActivity.class);
        waitForText("总额：315.00元");
        assertTrue(shows("总额：80.00元"));

        click(R.id.selected_rv);
        type(R.id.nameEdit, "阳光");
        click(R.id.queryTv);
        // The 315.00 order going away marks the filtered reply; only the 阳光小区回收站 order, 80.00,
        // should remain.
        waitFor("the filtered list", () -> !shows("总额：315.00元"));
        clickText("供货人：阳光小区回收站");
        next(list, BatchPayDetailActivity.class);
        waitFor("the order", () -> text(R.id.all_price).length() > 0);
        assertEquals("80.00元", text(R.id.all_price));
        assertEquals("现金支付", text(R.id.pay_type_tv));
        assertTrue(shows("已结算"));
        // A settled order opens read-only: the price field is disabled and there is no pay button.
        assertFalse(view(R.id.unit_price_edit).isEnabled());
        assertFalse(shows("去支付"));
    }

    /** A date range that holds no completed order gives the empty list. */
    @Test
    public void noOrderInTheDateRange() {
        FinishOrderActivity list = openFromHome(R.id.home_order_detail, FinishOrderActivity.class);
        waitForText("总额：315.00元");
        click(R.id.selected_rv);
        pickDate(R.id.start_time, false);
        click(R.id.queryTv);
        waitFor("the empty list", () -> list.findViewById(R.id.empty_ll).isShown());
        // The empty view replaces the list: refreshLayout goes GONE rather than showing zero rows.
        assertEquals(View.GONE, list.findViewById(R.id.refreshLayout).getVisibility());
    }

    /** Eleven more completed orders of 幸福小区回收站, made today: with the seed's two, two pages. */
    private static FinishOrderActivity openWithTwoPages() {
        synchronized (server.store()) {
            for (int i = 0; i < 11; i++) {
                // Round-trips HS1005 through Gson to get a separate object, so setting the copy's
                // serial and date leaves the seeded order as it was; serials run HS2010 to HS2020.
                Store.DeviceOrder o = new Gson().fromJson(new Gson().toJson(order("HS1005")), Store.DeviceOrder.class);
                o.serial = "HS20" + (10 + i);
                // Stamped now, so the date filter in laterPagesKeepTheDateFilter keeps these
                // eleven and none of the seed's orders.
                o.created_at = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                server.store().orders.add(o);
            }
        }
        FinishOrderActivity list = openFromHome(R.id.home_order_detail, FinishOrderActivity.class);
        // Ten rows mean the first page of 13 (11 added plus 2 seeded) has arrived.
        waitFor("the first page", () -> rows(list).size() == 10);
        return list;
    }

    /** A query after the last page of the list before it still loads all its own pages. */
    @Test
    public void aNewQueryLoadsItsLaterPages() {
        FinishOrderActivity list = openWithTwoPages();
        loadMore();
        assertEquals(13, rows(list).size());
        click(R.id.selected_rv);
        type(R.id.nameEdit, "幸福");
        click(R.id.queryTv);
        // Only 幸福 orders match: the eleven copies plus the seeded HS1005, 12 in all, 10 on page
        // one and 2 after loadMore. The count of 12 shows the query restarted from page one
        // instead of continuing past the old list's last page.
        waitFor("the filtered list", () -> rows(list).size() == 10);
        loadMore();
        assertEquals(12, rows(list).size());
    }

    /** The filter dialog closed without a query leaves the date filter on the later pages. */
    @Test
    public void laterPagesKeepTheDateFilter() {
        FinishOrderActivity list = openWithTwoPages();
        List<?> unfiltered = rows(list);
        click(R.id.selected_rv);
        pickDate(R.id.start_time, false);
        click(R.id.queryTv);
        // Compares by identity, so it waits for rows to return a new list object, not for
        // different contents.
        waitFor("the filtered list", () -> rows(list) != unfiltered);
        // Reopening the dialog and closing it with closeIv must not drop the chosen start date for
        // the next page.
        click(R.id.selected_rv);
        click(R.id.closeIv);
        loadMore();
        // 10 + 1: the eleven orders made today, with no seeded order coming back on the second
        // page.
        assertEquals(11, rows(list).size());
        assertFalse(shows("总额：80.00元"));
    }
}
