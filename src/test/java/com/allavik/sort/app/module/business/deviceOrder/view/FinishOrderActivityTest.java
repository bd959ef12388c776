package com.allavik.sort.app.module.business.deviceOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h2000dp")
public class FinishOrderActivityTest extends AppTestCase {

    @Test
    public void completedOrdersAndTheirDetail() {
        FinishOrderActivity list = openFromHome(R.id.home_order_detail, FinishOrderActivity.class);
        waitForText("总额：315.00元");
        assertTrue(shows("总额：80.00元"));

        click(R.id.selected_rv);
        type(R.id.nameEdit, "阳光");
        click(R.id.queryTv);
        waitFor("the filtered list", () -> !shows("总额：315.00元"));
        clickText("供货人：阳光小区回收站");
        next(list, BatchPayDetailActivity.class);
        waitFor("the order", () -> text(R.id.all_price).length() > 0);
        assertEquals("80.00元", text(R.id.all_price));
        assertEquals("现金支付", text(R.id.pay_type_tv));
        assertTrue(shows("已结算"));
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
        assertEquals(View.GONE, list.findViewById(R.id.refreshLayout).getVisibility());
    }
}
