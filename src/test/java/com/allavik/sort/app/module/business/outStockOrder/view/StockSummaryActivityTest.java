/*
 * Checks the shipped-goods summary: the per-category rows, the total weight and the number of
 * shipments. After an order is shipped in the store, a one-day range changes those figures. A
 * start date after the end date is refused.
 */
package com.allavik.sort.app.module.business.outStockOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class StockSummaryActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    @Test
    public void shippedTotalsPerCategoryInADateRange() {
        openFromHome(R.id.home_out_census, StockSummaryActivity.class);
        waitForText("PET瓶");
        assertTrue(shows("书本纸"));
        assertEquals("2590.00", text(R.id.all_weight));
        assertEquals("2", text(R.id.all_once));

        synchronized (server.store()) { // the weighbridge weighs out today's order
            Store.OutStock o = server.store().outStock("CK1001");
            o.status = "3";
            o.total_weight = "800.00";
            o.actual_weight = "300.00";
            // The day's expected total below, 500.00, equals 800.00 less 300.00 with no impurity.
            o.impurity_weight = "0.00";
        }
        click(R.id.selected_rv);
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, false);
        click(R.id.queryTv);
        // PET瓶 gone marks the day's reply; only today's 黄纸板 order remains, one shipment.
        waitFor("today's totals", () -> !shows("PET瓶"));
        assertTrue(shows("黄纸板"));
        assertEquals("500.00", text(R.id.all_weight));
        assertEquals("1", text(R.id.all_once));
    }

    @Test
    public void aStartAfterTheEndIsRefused() {
        openFromHome(R.id.home_out_census, StockSummaryActivity.class);
        waitForText("PET瓶");
        click(R.id.selected_rv);
        pickDate(R.id.end_time, true);
        pickDate(R.id.start_time, false);
        click(R.id.queryTv);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        // The refused query leaves the filter dialog open, its 查询 button still shown.
        assertTrue(shows("查询"));
    }
}
