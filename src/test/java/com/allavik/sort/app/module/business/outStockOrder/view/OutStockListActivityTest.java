/*
 * Tests the out-stock screens against the stub server: the list opened from two home entries, the
 * form that creates an order, and one order's detail. There a waiting order can be cancelled, and
 * a shipped one shows its weights and photos. Tests read and change server.store() under its
 * monitor, either to check what a screen saved or to change an order behind an open screen.
 * openRow is the usual way into a detail. Each test begins after server.reset().
 */
package com.allavik.sort.app.module.business.outStockOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Store;

public class OutStockListActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /** Opens the first row that shows this text. */
    private static NewStockDetailActivity openRow(OutStockListActivity list, String text) {
        NewStockDetailActivity detail = open(list, text, NewStockDetailActivity.class);
        // The detail counts as loaded once it shows the serial it was started with, taken from its
        // own intent.
        waitFor("the detail", () -> shows(detail.getIntent().getStringExtra("serial")));
        return detail;
    }

    @Test
    public void creatingAnOutStockOrder() {
        OutStockListActivity list = openFromHome(R.id.home_out_stock, OutStockListActivity.class);
        waitForText("车牌号：沪C11111");
        click(R.id.createTv);
        NewOutStockActivity create = next(list, NewOutStockActivity.class);
        type(R.id.car_number_edit, "沪A12345");
        type(R.id.name_edit, "周师傅");
        // Both category pickers are confirmed as they open; the pair shows as 黄纸板 and is saved as
        // parent 1, category 11.
        click(R.id.big_category_rv);
        waitForText("选择大类");
        click(R.id.txtConfirm);
        click(R.id.small_category_rv);
        waitForText("选择小类");
        click(R.id.txtConfirm);
        assertTrue(shows("黄纸板"));
        click(R.id.saveTv1);
        // A successful save closes the form.
        waitFor("the screen to close", create::isFinishing);

        backTo(list, create);
        waitForText("车牌号：沪A12345");
        assertTrue(shows("品类：废纸/黄纸板"));
        synchronized (server.store()) {
            // The new order is the last entry of outStocks.
            Store.OutStock o = server.store().outStocks.get(server.store().outStocks.size() - 1);
            assertEquals("沪A12345", o.drive_num);
            assertEquals("周师傅", o.drive_name);
            assertEquals("1", o.parent_id);
            assertEquals("11", o.category_id);
            assertEquals("4", o.status);
        }
    }

    /** Each empty field stops the save with its own toast, in the order of the form. */
    @Test
    public void theCreateFormChecksItsFields() {
        OutStockListActivity list = openFromHome(R.id.home_out_stock, OutStockListActivity.class);
        click(R.id.createTv);
        next(list, NewOutStockActivity.class);
        click(R.id.saveTv1);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        type(R.id.car_number_edit, "沪A12345");
        // The second save button runs the same checks as the first.
        click(R.id.saveTv2);
        assertEquals("请输入司机名称", ShadowToast.getTextOfLatestToast());
        type(R.id.name_edit, "周师傅");
        click(R.id.saveTv1);
        assertEquals("请选择大类", ShadowToast.getTextOfLatestToast());
        // The small category can't be picked before a big one.
        click(R.id.small_category_rv);
        assertEquals("请先选择大类", ShadowToast.getTextOfLatestToast());
        click(R.id.big_category_rv);
        waitForText("选择大类");
        click(R.id.txtConfirm);
        click(R.id.saveTv1);
        assertEquals("请选择小类", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            // No refused save added an order: only the three seeded ones are there.
            assertEquals(3, server.store().outStocks.size());
        }
    }

    @Test
    public void cancellingAWaitingOrder() {
        OutStockListActivity list = openFromHome(R.id.home_out_stock, OutStockListActivity.class);
        assertTrue(shows("出库列表"));
        NewStockDetailActivity detail = openRow(list, "车牌号：沪C11111");
        assertTrue(shows("待出库"));
        assertTrue(shows("赵师傅"));
        ImageView qr = view(R.id.qr_code_iv);
        // The QR view holds a bitmap; the cast fails if the drawable is no BitmapDrawable.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());

        click(R.id.cancelTv);
        assertTrue(shows("是否取消本次出库"));
        click(R.id.sureTv);
        waitForToast("取消成功");

        backTo(list, detail);
        waitForText("暂无数据");
        synchronized (server.store()) {
            // A cancelled waiting order is removed from the store, not just given another status.
            assertNull(server.store().outStock("CK1001"));
        }
    }

    @Test
    public void aShippedOrderShowsItsWeights() {
        synchronized (server.store()) {
            // Two second-weighing images, so the detail has a second_two image to tap.
            server.store().outStock("CK1002").second_image = Arrays.asList("uploads/cat-21.png", "uploads/cat-22.png");
        }
        // The home_out_detail entry opens the same activity as the shipped list: another title, no
        // 新建 button, and the waiting CK1001 left out.
        OutStockListActivity list = openFromHome(R.id.home_out_detail, OutStockListActivity.class);
        assertTrue(shows("出库明细"));
        assertFalse(shows("新建"));
        waitForText("净重：990.00");
        assertFalse(shows("车牌号：沪C11111"));
        NewStockDetailActivity detail = openRow(list, "车牌号：沪D22222");
        assertTrue(shows("已出库"));
        assertTrue(shows("1500.00"));
        assertTrue(shows("990.00"));
        assertFalse(shows("取消出库"));
        click(R.id.second_two);
        // Tapping the image shows it in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The detail is closed before the list's filter is used.
        detail.finish();
        click(R.id.selected_rv);
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, false);
        click(R.id.queryTv);
        // The shipped order falls outside the picked range, so the list is empty.
        waitForText("暂无数据");
    }

    /** The weighbridge ships the order while its detail is open: the cancel is refused and the screen stays. */
    @Test
    public void aShippedOrderCannotBeCancelled() {
        OutStockListActivity list = openFromHome(R.id.home_out_stock, OutStockListActivity.class);
        NewStockDetailActivity detail = openRow(list, "车牌号：沪C11111");
        synchronized (server.store()) {
            // Changed after the detail loaded, so the screen still offers the cancel the server
            // now refuses.
            server.store().outStock("CK1001").status = "3";
        }
        click(R.id.cancelTv);
        click(R.id.sureTv);
        waitForToast("该出库单已出库，不能取消");
        // The refusal keeps the detail open and the order in the store.
        assertFalse(detail.isFinishing());
        synchronized (server.store()) {
            assertNotNull(server.store().outStock("CK1001"));
        }
    }
}
