/*
 * Opens the sorting-order statistics from the home screen, checks the money per category and the
 * totals, then narrows the dates until no row is left.
 */
package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.deviceOrder.view.OrderSummaryActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The sorting-order statistics: OrderSummaryActivity opened from the clear block (origin 2). */
@Config(qualifiers = "h2000dp")
public class ClearSummaryTest extends AppTestCase {

    @Test
    public void paidSortingOrdersPerCategory() {
        OrderSummaryActivity summary = openFromHome(R.id.home_clear_census, OrderSummaryActivity.class);
        waitForText("清运汇总");
        waitForText("书本纸");
        waitForText("98.00");
        waitForText("废铁");
        waitForText("44.10");
        waitForText("78.40");
        // 98.00 + 44.10 + 78.40 = 220.5 over 132.3 kg, and 220.5 / 132.3 ≈ 1.667, shown as 1.67.
        assertEquals("132.3", text(R.id.all_weight));
        assertEquals("220.5", text(R.id.all_money));
        assertEquals("1.67", text(R.id.all_average));

        // today only: these orders came in on earlier days
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, false);
        click(R.id.tv_query);
        waitFor("the empty summary", () -> !shows("书本纸"));
        // With no rows the total list is not shown at all.
        assertFalse(summary.findViewById(R.id.total_rv).isShown());
    }
}
