/*
 * Opens the clear order of 阳光小区3号点 from the 待结算 list and checks its header, its counts per status
 * and its categories, then copying the order number and calling the contact.
 * PackageListActivityTest starts from the same screen through openDetail.
 */
package com.allavik.sort.app.module.business.clearOrder.view;

import static com.allavik.sort.app.module.business.clearOrder.view.ClearGoodsActivityTest.openNew;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Intent;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ClearGoodsDetailActivityTest extends AppTestCase {

    /** 待结算 → the clean order of 阳光小区3号点. */
    static ClearGoodsDetailActivity openDetail() {
        ClearGoodsActivity goods = openNew("zhanzhang", "123456", R.id.new_pend_settle);
        ClearGoodsDetailActivity detail = open(goods, "阳光小区3号点", ClearGoodsDetailActivity.class);
        // Waiting for the order number QY1002 ensures the order answer is on screen before callers
        // read any field.
        waitForText("QY1002");
        return detail;
    }

    @Test
    public void theOrderItsCountsPerCategoryTheCopyAndTheCall() {
        ClearGoodsDetailActivity detail = openDetail();
        assertEquals("YS1002", text(R.id.trans_sn_tv));
        assertEquals("阳光小区回收站", text(R.id.recycler_name));
        assertEquals("陈师傅", text(R.id.driver_name));
        // Counts per status: 4 unpaid, none paid, 1 lost and 1 other.
        assertEquals("4", text(R.id.un_pay_tv));
        assertEquals("0", text(R.id.pay_finish_tv));
        assertEquals("1", text(R.id.lost_tv));
        assertEquals("1", text(R.id.other_tv));
        assertEquals("158.75", text(R.id.receive_price));
        assertTrue(shows("黄纸板(2)"));
        // A category line gives weight times unit price, here 75.00 kg at 1.20.
        assertTrue(shows("75.00公斤x1.20"));
        assertTrue(shows("待支付"));

        click(R.id.order_copy);
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // The clipboard holds exactly the order number awaited in openDetail.
        assertEquals("QY1002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Granted before the click, so the test covers the path with CALL_PHONE held; the started
        // intent must be a dial with a tel: number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.contact_user);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000002", dial.getData().toString());
    }
}
