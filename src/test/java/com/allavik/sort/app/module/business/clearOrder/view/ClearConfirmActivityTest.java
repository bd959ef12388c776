/*
 * Tests the two lists built from the same screen: orders awaiting confirmation and settled orders,
 * opened by different home entries. It checks the old and new values shown for a corrected order
 * and the read-only detail screen. It also covers filtering settled orders by block and paging a
 * filtered query. The copies helper adds packages to the stub store so that a list spans more
 * pages.
 */
package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.Store;

@Config(qualifiers = "h2000dp")
public class ClearConfirmActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /** Adds copies of a sorting package, serials SO9100.. and codes JBT9100.., so that its list has more pages. */
    static void copies(String serial, int count) {
        // The store is locked while it grows, so a request being served cannot see a half-added
        // copy.
        synchronized (server.store()) {
            Gson gson = new Gson();
            for (int i = 0; i < count; i++) {
                // A round trip through Gson makes a separate copy, so the new serial and code do
                // not change the original package.
                Store.Pack copy = gson.fromJson(gson.toJson(server.store().pack(serial)), Store.Pack.class);
                // For i from 0 to 9 this gives SO9100 to SO9109; the code follows the same
                // numbers.
                copy.serial = "SO" + (9100 + i);
                copy.package_code = "JBT" + (9100 + i);
                server.store().packs.add(copy);
            }
        }
    }

    @Test
    public void awaitingConfirmationShowsOldAndNewValues() {
        // This entry opens the screen with status "12", the orders awaiting confirmation.
        ClearConfirmActivity list = openFromHome(R.id.home_confirm, ClearConfirmActivity.class);
        assertEquals("待确认", ((TextView) list.findViewById(R.id.titleTv)).getText().toString());
        waitForText("标签码：JBT0003");
        assertEquals("报纸", text(R.id.name));
        assertEquals("书本纸", text(R.id.child_name));
        assertEquals("41.00", text(R.id.name2));
        assertEquals("39.00", text(R.id.child_name2));
        // The change is the new weight minus the old one: 39.00 minus 41.00 gives -2.00.
        assertEquals("-2.00", text(R.id.child_name3));
        assertEquals("1.10", text(R.id.name3));
        assertEquals("1.00", text(R.id.child_name4));
        // JBT0004 is a settled order, so it belongs only to the other list.
        assertFalse(shows("标签码：JBT0004"));

        clickText("标签码：JBT0003");
        ClearDetailActivity detail = next(list, ClearDetailActivity.class);
        waitForText("已支付，待管家确认");
        assertEquals("夹杂塑料袋，已扣杂", text(R.id.remark_edit));
        // Once paid, the price can no longer be edited and the bottom bar is gone.
        assertFalse(detail.findViewById(R.id.unit_price_edit).isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.bottom_liner).getVisibility());
    }

    @Test
    public void settledOrdersFilteredByBlock() {
        // The same screen with status "6" lists settled orders.
        ClearConfirmActivity list = openFromHome(R.id.home_clear_detail, ClearConfirmActivity.class);
        assertEquals("清运明细", ((TextView) list.findViewById(R.id.titleTv)).getText().toString());
        waitForText("标签码：JBT0004");
        waitForText("标签码：JBT0011");
        assertFalse(shows("标签码：JBT0003"));

        click(R.id.selected_rv);
        // Filters by a block name, which leaves only the orders from matching blocks, such as
        // JBT0012.
        type(R.id.nameEdit, "阳光");
        click(R.id.queryTv);
        waitFor("the filtered list", () -> !shows("标签码：JBT0004"));
        waitForText("标签码：JBT0012");

        clickText("标签码：JBT0012");
        next(list, ClearDetailActivity.class);
        waitForText("已结算");
        assertEquals("已支付：78.40元", text(R.id.moneyTv));
    }

    /** A category query after the last page loads its own further pages, also after the filter is opened and closed. */
    @Test
    public void aQueryPagesItsOwnList() {
        // Ten copies of SO1004 make the settled list need a second page.
        copies("SO1004", 10);
        openFromHome(R.id.home_clear_detail, ClearConfirmActivity.class);
        waitForText("标签码：JBT0004");
        loadMore();
        waitForText("标签码：JBT0011");

        click(R.id.selected_rv);
        click(R.id.dialog_big_category);
        waitForText("选择大类");
        pickNext();
        // Two steps past the first category reach "金属".
        pickNext();
        click(R.id.txtConfirm);
        assertEquals("金属 ", text(R.id.dialog_big_category));
        click(R.id.queryTv);
        waitFor("the filtered list", () -> !shows("标签码：JBT0011"));

        click(R.id.selected_rv);
        click(R.id.closeIv);
        loadMore();
        // JBT0012 comes from the query's own next page; JBT0011 stays absent because the filter
        // still applies.
        waitForText("标签码：JBT0012");
        assertFalse(shows("标签码：JBT0011"));
    }
}
