/*
 * Checks the received-goods summary opened from home: per-category rows and the weight, money and
 * average totals, how a date range empties the summary and then restores it, the refusal of a
 * start after the end, and the number format under a German default locale.
 */
package com.allavik.sort.app.module.business.deviceOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h2000dp")
public class OrderSummaryActivityTest extends AppTestCase {

    @Test
    public void summaryOfTheCompletedOrders() {
        OrderSummaryActivity summary = openFromHome(R.id.home_census, OrderSummaryActivity.class);
        waitForText("废铁");
        assertTrue(shows("收货汇总"));
        assertTrue(shows("315.00"));
        assertTrue(shows("书本纸"));
        assertEquals("255.0", text(R.id.all_weight));
        assertEquals("395.0", text(R.id.all_money));
        // 1.55 is 395.0 money over 255.0 weight, 1.549…, rounded to two places.
        assertEquals("1.55", text(R.id.all_average));

        pickDate(R.id.start_time, false);
        click(R.id.tv_query);
        waitFor("the empty summary", () -> !shows("废铁"));
        // With no orders in the range, the totals list is not shown.
        assertFalse(summary.findViewById(R.id.total_rv).isShown());

        // A second pair of picks widens the range again, so the rows return with the same total
        // weight.
        pickDate(R.id.start_time, true);
        pickDate(R.id.end_time, false);
        click(R.id.tv_query);
        waitForText("废铁");
        assertEquals("255.0", text(R.id.all_weight));
    }

    @Test
    public void startAfterEndIsRefused() {
        openFromHome(R.id.home_census, OrderSummaryActivity.class);
        waitForText("废铁");
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, true);
        click(R.id.tv_query);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void totalsUnderACommaDecimalLocale() {
        // Under Locale.GERMANY a locale-dependent format would write a comma; the totals must
        // still use a point.
        Locale.setDefault(Locale.GERMANY);
        openFromHome(R.id.home_census, OrderSummaryActivity.class);
        waitForText("废铁");
        assertEquals("255.0", text(R.id.all_weight));
        assertEquals("1.55", text(R.id.all_average));
    }
}
