/*
 * Tests the income list against the stub server: the unfiltered flows with their balances, a type
 * filter down to recharges, the bill of one recharge, an empty result for a type and date, and
 * paging. The paging tests add eleven recharges through store().addFlow, so the list has a second
 * page. They then check that a new query, or a filter dialog closed without one, still uses the
 * right query for the later pages.
 */
package com.allavik.sort.app.module.business.other.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Before;
import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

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
        // Tapping the recharge's amount opens its bill.
        clickText("5535.50");
        next(income, BillDetailActivity.class);
        waitForText("充值成功");
        assertTrue(shows("支付宝充值"));
        assertTrue(shows("￥5535.50"));
        assertEquals("CZ1001", text(R.id.pay_orderSn));
        assertTrue(text(R.id.pay_serial).startsWith("LS"));
        // The label beside each value is the first child of the value's parent, so these check the
        // two rows are labelled 订单号 and 流水号.
        assertEquals("订单号", ((TextView) ((ViewGroup) view(R.id.pay_orderSn).getParent()).getChildAt(0)).getText().toString());
        assertEquals("流水号", ((TextView) ((ViewGroup) view(R.id.pay_serial).getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void aFilterWithNoFlowsShowsTheEmptyView() {
        openFromHome(R.id.home_profit_detail, IncomeDetailActivity.class);
        waitForText("订单支付");
        click(R.id.selected_rv);
        // The 清运 type within the picked range has no flows, so the empty view's 暂无数据 appears.
        clickText("清运");
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, false);
        click(R.id.queryTv);
        waitForText("暂无数据");
    }

    /** Eleven more recharges of the station manager, made today: with the seed's four flows, two pages. */
    private static IncomeDetailActivity openWithTwoPages() {
        synchronized (server.store()) {
            for (int i = 0; i < 11; i++) {
                // Each recharge is 10.00 for user 1, with serials CZ2010 to CZ2020, added under
                // the store's monitor.
                server.store().addFlow(server.store().user("1"), "23", new BigDecimal("10.00"), "", "1", "CZ20" + (10 + i));
            }
        }
        IncomeDetailActivity income = openFromHome(R.id.home_profit_detail, IncomeDetailActivity.class);
        // 15 flows (11 + 4): 10 on page one.
        waitFor("the first page", () -> rows(income).size() == 10);
        return income;
    }

    /** A query after the last page of the list before it still loads all its own pages. */
    @Test
    public void aNewQueryLoadsItsLaterPages() {
        IncomeDetailActivity income = openWithTwoPages();
        loadMore();
        assertEquals(15, rows(income).size());
        click(R.id.selected_rv);
        clickText("充值");
        click(R.id.queryTv);
        // The recharges are the eleven added plus the seeded one, 12 in all: 10, then 2 more after
        // loadMore.
        waitFor("the recharges", () -> rows(income).size() == 10);
        loadMore();
        assertEquals(12, rows(income).size());
    }

    /** The filter dialog closed without a query leaves the date filter on the later pages. */
    @Test
    public void laterPagesKeepTheDateFilter() {
        IncomeDetailActivity income = openWithTwoPages();
        List<?> unfiltered = rows(income);
        click(R.id.selected_rv);
        pickDate(R.id.start_time, false);
        click(R.id.queryTv);
        // Identity comparison: waits for a new list object from the reload.
        waitFor("the filtered list", () -> rows(income) != unfiltered);
        click(R.id.selected_rv);
        click(R.id.closeIv);
        loadMore();
        // Only today's eleven recharges pass the kept date filter: 10 + 1.
        assertEquals(11, rows(income).size());
    }
}
