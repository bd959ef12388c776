/*
 * Tests the detail screen for one order under review, opened from the check list. The order's
 * category, price and deduction can be changed, a photo and a remark can be added, and the order
 * can be paid with the pay password. The tests check the rules that block paying and the total
 * after a deduction. They also check the stored package and balance the stub server ends with.
 */
package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.deviceOrder.view.PayResultActivity;
import com.luck.picture.lib.PicturePickActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Store;

@Config(qualifiers = "h2000dp")
public class ClearDetailActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    private static ClearDetailActivity openOrder(String code) {
        // Opens a fresh check list from the home, then the order.
        return openOrder(openFromHome(R.id.home_check, ClearCheckActivity.class), code);
    }

    /**
     * Takes an open list so a test can return to it and open the same order again.
     */
    private static ClearDetailActivity openOrder(ClearCheckActivity list, String code) {
        ClearDetailActivity detail = open(list, "标签码：" + code, ClearDetailActivity.class);
        // The order loads after the screen opens, so the status text stays empty until it arrives.
        waitFor("the order", () -> ((TextView) detail.findViewById(R.id.order_status)).length() > 0);
        assertEquals("待复核", text(R.id.order_status));
        return detail;
    }

    /** Picks a photo from the gallery: the picker hands back the image put in the files folder "pictures". */
    private static void addPhoto(Activity detail) throws Exception {
        File folder = new File(detail.getFilesDir(), PicturePickActivity.FOLDER);
        // The picker reads from this folder, so it must exist before the image is written.
        folder.mkdirs();
        Files.write(new File(folder, "dirt.png").toPath(), Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        clickText("＋ 添加图片");
        click(R.id.fromPhotos);
        Intent pick = shadowOf(detail).getNextStartedActivity();
        // The picker is built from the intent the detail screen sent and taken through its
        // lifecycle, so it sets its result as it would on a device.
        Activity picker = Robolectric.buildActivity(PicturePickActivity.class, pick).setup().get();
        // That result is handed back to the detail screen as if the user returned from the picker.
        shadowOf(detail).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The photo grid shows only after the upload, so the next step must wait for it.
        waitFor("the uploaded photo", () -> detail.findViewById(R.id.grid_image).isShown());
    }

    @Test
    public void correctingAndDeductingThenPaying() throws Exception {
        ClearDetailActivity detail = openOrder("JBT0002");
        assertEquals("29.60kg", text(R.id.weightTv));
        // 59.20 for 29.60 kg means 2.00 per kg before any change.
        assertEquals("调整后总额：59.20元", text(R.id.moneyTv));

        click(R.id.small_category);
        waitForText("选择小类");
        pickNext();
        click(R.id.txtConfirm);
        assertEquals("硬塑料 ", text(R.id.small_category));
        assertEquals("1.50", text(R.id.unit_price_edit));
        type(R.id.free_edit, "1.6");
        // (29.60 − 1.6) × 1.50 = 28.00 × 1.50 = 42.00.
        assertEquals("调整后总额：42.00元", text(R.id.moneyTv));
        addPhoto(detail);
        type(R.id.remark_edit, "混有泥土");

        click(R.id.payBtn);
        click(R.id.submit);
        payPassword("123456");
        waitForText("密码错误");
        payPassword("666666");
        PayResultActivity result = waitForNext(detail, PayResultActivity.class);
        waitForText("支付成功");
        click(R.id.look_order);
        ClearConfirmActivity confirm = next(result, ClearConfirmActivity.class);
        assertEquals("待确认", ((TextView) confirm.findViewById(R.id.titleTv)).getText().toString());
        waitForText("标签码：JBT0002");

        Store.Pack p = pack("SO1002");
        // A deducted order moves to 12, awaiting the steward's confirmation, not straight to
        // settled.
        assertEquals("12", p.status);
        assertEquals("22", p.category_id);
        assertEquals("1.50", p.price);
        assertEquals("1.60", p.impurity);
        assertEquals("混有泥土", p.comment);
        assertEquals(1, p.images.size());
        assertTrue(p.images.get(0).startsWith(server.url() + "uploads/"));
        // 5000.00 minus 42.00 gives 4958.00.
        assertEquals("4958.00", balance("1"));
    }

    /** A deduction needs a photo and a remark, may not pass the weight; a price is needed. */
    @Test
    public void deductionAndPriceRules() throws Exception {
        ClearDetailActivity detail = openOrder("JBT0001");
        assertFalse(view(R.id.big_category).isEnabled());
        type(R.id.free_edit, "60");
        // A deduction above the total weight is refused with a toast and reset to 0.
        assertEquals("扣杂不能大于总重量", ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(R.id.free_edit));

        type(R.id.free_edit, "2");
        click(R.id.payBtn);
        // A deduction without a photo stops payment with a dialog that infoSureTv dismisses.
        waitForText("请上传图片");
        click(R.id.infoSureTv);
        addPhoto(detail);
        click(R.id.payBtn);
        waitForText("请输入订单问题说明");
        click(R.id.infoSureTv);

        type(R.id.free_edit, "0");
        // With no deduction, the missing price is what blocks payment.
        type(R.id.unit_price_edit, "");
        click(R.id.payBtn);
        assertEquals("请填写单价", ShadowToast.getTextOfLatestToast());
        assertEquals("8", pack("SO1001").status);
    }

    /** A station of one big category (stored category_id not "0") keeps it; one of all picks it, then a small one. */
    @Test
    public void bigCategoryOnlyForAStationOfAll() {
        synchronized (server.store()) {
            // A category_id of "0" makes user 1 a station of all categories, so the big category
            // becomes selectable.
            server.store().user("1").category_id = "0";
        }
        openOrder("JBT0001");
        click(R.id.big_category);
        waitForText("选择大类");
        pickNext();
        click(R.id.txtConfirm);
        assertEquals("塑料 ", text(R.id.big_category));
        // Changing the big category clears the small one, so payment is blocked until one is
        // picked.
        assertEquals("请选择小类", text(R.id.small_category));
        click(R.id.payBtn);
        assertEquals("请选择小类", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payingWithoutDeductionSettlesOrFailsOnTheBalance() {
        synchronized (server.store()) {
            // 50.00 is below this order's 60.6, so the first payment fails.
            server.store().user("1").account_money = "50.00";
        }
        ClearCheckActivity list = openFromHome(R.id.home_check, ClearCheckActivity.class);
        ClearDetailActivity detail = openOrder(list, "JBT0001");
        type(R.id.free_edit, "");
        click(R.id.payBtn);
        click(R.id.submit);
        payPassword("666666");
        waitForNext(detail, PayResultActivity.class);
        waitForText("支付失败");
        assertEquals("8", pack("SO1001").status);
        // Returns from the result screen to the list, so the order can be opened again.
        click(R.id.continue_pay);

        synchronized (server.store()) {
            server.store().user("1").account_money = "5000.00";
        }
        ClearDetailActivity again = openOrder(list, "JBT0001");
        type(R.id.free_edit, "");
        click(R.id.payBtn);
        click(R.id.submit);
        payPassword("666666");
        // Peeking leaves the intent in place for the next line to take.
        waitFor("the pay result", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent paid = shadowOf(again).getNextStartedActivity();
        // Without a deduction the order is settled at once, status 6, and 5000.00 minus 60.6
        // leaves 4939.40.
        assertEquals("2", paid.getStringExtra("origin"));
        assertEquals("6", pack("SO1001").status);
        assertEquals("4939.40", balance("1"));
    }
}
