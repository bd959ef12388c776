package com.allavik.sort.app.module.business.other.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Before;
import org.junit.Test;

public class IncomeDetailActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    @Test
    public void rechargesAndTheBillOfOne() {
        IncomeDetailActivity income = openFromHome(R.id.home_profit_detail, IncomeDetailActivity.class);
        waitForText("清运支付");
        assertTrue(shows("-315.00"));
        assertTrue(shows("余额：￥5000.00"));

        click(R.id.selected_rv);
        clickText("充值");
        click(R.id.queryTv);
        waitFor("the recharges", () -> !shows("清运支付"));
        assertTrue(shows("余额：￥5535.50"));
        clickText("5535.50");
        next(income, BillDetailActivity.class);
        waitForText("充值成功");
        assertTrue(shows("支付宝充值"));
        assertTrue(shows("￥5535.50"));
        assertEquals("CZ1001", text(R.id.pay_orderSn));
        assertTrue(text(R.id.pay_serial).startsWith("LS"));
        assertEquals("订单号", ((TextView) ((ViewGroup) view(R.id.pay_orderSn).getParent()).getChildAt(0)).getText().toString());
        assertEquals("流水号", ((TextView) ((ViewGroup) view(R.id.pay_serial).getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void aFilterWithNoFlowsShowsTheEmptyView() {
        openFromHome(R.id.home_profit_detail, IncomeDetailActivity.class);
        waitForText("订单支付");
        click(R.id.selected_rv);
        clickText("清运");
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, false);
        click(R.id.queryTv);
        waitForText("暂无数据");
    }
}
