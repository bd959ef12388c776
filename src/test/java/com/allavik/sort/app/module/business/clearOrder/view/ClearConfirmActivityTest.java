package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h2000dp")
public class ClearConfirmActivityTest extends AppTestCase {

    @Test
    public void awaitingConfirmationShowsOldAndNewValues() {
        ClearConfirmActivity list = openFromHome(R.id.home_confirm, ClearConfirmActivity.class);
        assertEquals("待确认", ((TextView) list.findViewById(R.id.titleTv)).getText().toString());
        waitForText("标签码：JBT0003");
        assertEquals("报纸", text(R.id.name));
        assertEquals("书本纸", text(R.id.child_name));
        assertEquals("41.00", text(R.id.name2));
        assertEquals("39.00", text(R.id.child_name2));
        assertEquals("-2.00", text(R.id.child_name3));
        assertEquals("1.10", text(R.id.name3));
        assertEquals("1.00", text(R.id.child_name4));
        assertFalse(shows("标签码：JBT0004"));

        clickText("标签码：JBT0003");
        ClearDetailActivity detail = next(list, ClearDetailActivity.class);
        waitForText("已支付，待管家确认");
        assertEquals("夹杂塑料袋，已扣杂", text(R.id.remark_edit));
        assertFalse(detail.findViewById(R.id.unit_price_edit).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_liner).getVisibility());
    }

    @Test
    public void settledOrdersFilteredByBlock() {
        ClearConfirmActivity list = openFromHome(R.id.home_clear_detail, ClearConfirmActivity.class);
        assertEquals("清运明细", ((TextView) list.findViewById(R.id.titleTv)).getText().toString());
        waitForText("标签码：JBT0004");
        waitForText("标签码：JBT0011");
        assertFalse(shows("标签码：JBT0003"));

        click(R.id.selected_rv);
        type(R.id.nameEdit, "阳光");
        click(R.id.queryTv);
        waitFor("the filtered list", () -> !shows("标签码：JBT0004"));
        waitForText("标签码：JBT0012");

        clickText("标签码：JBT0012");
        next(list, ClearDetailActivity.class);
        waitForText("已结算");
        assertEquals("已支付：78.40元", text(R.id.moneyTv));
    }
}
