package com.allavik.sort.app.module.business.deviceOrder.view;

import static com.allavik.sort.app.module.business.deviceOrder.view.SetPriceActivityTest.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@Config(qualifiers = "h2000dp")
public class OrderSummaryActivityTest extends AppTestCase {

    /** Picks a date on the picker the field opens, the given number of years before today. */
    private static void pick(int field, int yearsBack) {
        click(field);
        WheelView year = view(R.id.year);
        year.setCurrentItem(year.getCurrentItem() - yearsBack);
        click(R.id.tv_finish);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void summaryOfTheCompletedOrders() {
        OrderSummaryActivity summary = openFromHome(R.id.home_census, OrderSummaryActivity.class);
        waitForText("废铁");
        assertTrue(shows("收货汇总"));
        assertTrue(shows("315.00"));
        assertTrue(shows("书本纸"));
        assertEquals("255.0", text(R.id.all_weight));
        assertEquals("395.0", text(R.id.all_money));

        pick(R.id.start_time, 0);
        click(R.id.tv_query);
        waitFor("the empty summary", () -> !shows("废铁"));
        assertFalse(summary.findViewById(R.id.total_rv).isShown());

        pick(R.id.start_time, 1);
        pick(R.id.end_time, 0);
        click(R.id.tv_query);
        waitForText("废铁");
        assertEquals("255.0", text(R.id.all_weight));
    }

    @Test
    public void startAfterEndIsRefused() {
        openFromHome(R.id.home_census, OrderSummaryActivity.class);
        waitForText("废铁");
        pick(R.id.start_time, 0);
        pick(R.id.end_time, 1);
        click(R.id.tv_query);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
    }
}
