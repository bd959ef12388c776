/*
 * Opens the packages of the 黄纸板 row of a clear order and changes a package's category, the unit
 * price and the impurity deduction, reports a loss and pays. Each step is checked on screen and
 * then in the store. Every test starts from server.reset() and openPackages, and centred custom
 * toasts are matched by the text of their view through waitForCustomToast.
 */
package com.allavik.sort.app.module.business.clearOrder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PackageListActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /** Detail → the 黄纸板 row: its packages JBT0006 and JBT0007. */
    private static PackageListActivity openPackages() {
        ClearGoodsDetailActivity detail = ClearGoodsDetailActivityTest.openDetail();
        clickText("黄纸板(2)");
        PackageListActivity packages = next(detail, PackageListActivity.class);
        waitForText("废纸/黄纸板");
        return packages;
    }

    /** A centred CustomToast carries its text in its view. */
    private static void waitForCustomToast(String text) {
        // Waits until the latest toast has a TextView as its view with exactly this text; the null
        // and instanceof checks keep it waiting while there is no toast or the latest is a plain
        // one.
        waitFor("toast \"" + text + "\"", () -> ShadowToast.getLatestToast() != null
                && ShadowToast.getLatestToast().getView() instanceof TextView
                && text.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
    }

    @Test
    public void changeTheCategoryThePriceDeductImpuritiesAndPay() {
        PackageListActivity packages = openPackages();
        assertEquals("2", text(R.id.package_num));
        assertEquals("1.20元/kg", text(R.id.price_tv));

        // Moving JBT0006 to 书本纸 takes it out of this list and reprices its package SO2001 at that
        // category's 1.00.
        row(packages, "JBT0006").findViewById(R.id.update_category_tv).performClick();
        UpdateCategoryActivity category = next(packages, UpdateCategoryActivity.class);
        assertEquals("废纸", text(R.id.big_category));
        waitForText("书本纸");
        clickText("书本纸");
        waitForToast("修改成功");
        backTo(packages, category);
        waitFor("the list without JBT0006", () -> !shows("JBT0006"));
        assertEquals("12", pack("SO2001").category_id);
        assertEquals("1.00", pack("SO2001").price);

        click(R.id.update_price_tv);
        // The range is the 1.20 price ± 10 %, 1.08 to 1.32; 1.30 lies inside and is saved on
        // SO2002, the remaining JBT0007.
        assertEquals("价格区间:1.08~1.32元/公斤", text(R.id.float_range));
        type(R.id.unit_price_edit, "1.30");
        click(R.id.sureTv);
        waitForCustomToast("回收单价修改成功");
        waitForText("1.30元/kg");
        assertEquals("1.30", pack("SO2002").price);

        click(R.id.selectTv);
        ReduceWeightActivity reduce = next(packages, ReduceWeightActivity.class);
        // 34.80 kg is the remaining package's weight, and 34.80 − 4.8 = 30.0 kg real.
        assertEquals("34.80", text(R.id.weight_tv));
        type(R.id.weight_edit, "4.8");
        assertEquals("实际重量:30.0公斤", text(R.id.real_weight));
        later();
        click(R.id.finishTv);
        waitForToast("扣杂成功");
        backTo(packages, reduce);
        // 30.0 kg at 1.30 gives the 39.00 the pay sheet then asks.
        waitForText("39.00");
        assertEquals("4.80", text(R.id.free_weight));

        later();
        click(R.id.goPay);
        assertEquals("39.00", text(R.id.pay_price_tv));
        click(R.id.paySureTv);
        payPassword("666666");
        waitForToast("支付成功");
        assertTrue(packages.isFinishing());
        assertEquals("6", pack("SO2002").status);
        assertEquals("5", pack("SO2001").status);
        // SO2001 left the list before paying and keeps "5"; the balance falls by 39.00, 5000.00 −
        // 39.00 = 4961.00.
        assertEquals("4961.00", balance("1"));
    }

    @Test
    public void aLostPackageIsLeftOutAndPricesAndDeductionsStayInTheirBounds() {
        PackageListActivity packages = openPackages();
        row(packages, "JBT0006").findViewById(R.id.report_loss_tv).performClick();
        idle();
        click(R.id.declareTv);
        waitForCustomToast("申报成功\n请耐心等待工作人员处理");
        waitForText("已报损");
        // The lost JBT0006 gets rwa_status "8" and drops out of the total, leaving 34.80 kg × 1.20
        // = 41.76 for JBT0007.
        assertEquals("8", pack("SO2001").rwa_status);
        assertEquals("41.76", text(R.id.total_price_tv));

        click(R.id.update_price_tv);
        // 2.00 is above the 1.32 limit; an empty field and a lone "." are both refused as empty or
        // zero, and the stored price stays 1.20.
        type(R.id.unit_price_edit, "2.00");
        click(R.id.sureTv);
        assertEquals("价格超出可修改区间", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        type(R.id.unit_price_edit, "");
        click(R.id.sureTv);
        assertEquals("价格不能为空或者零", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        type(R.id.unit_price_edit, ".");
        click(R.id.sureTv);
        assertEquals("价格不能为空或者零", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("1.20", pack("SO2002").price);
        click(R.id.closeIv);

        click(R.id.selectTv);
        next(packages, ReduceWeightActivity.class);
        // Deducting all 34.8 kg would leave no real weight, so the entry is refused and cleared,
        // and finishing with the field empty then fails too.
        type(R.id.weight_edit, "34.8");
        assertEquals("", text(R.id.weight_edit));
        assertEquals("实际重量不可超过预约重量", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        later();
        click(R.id.finishTv);
        assertEquals("扣杂重量不能为空", ShadowToast.getTextOfLatestToast());

        later();
        click(R.id.goPay);
        click(R.id.paySureTv);
        // A wrong password leaves SO2002 at "5"; the right one, entered without a new press, pays
        // 41.76, so 5000.00 − 41.76 = 4958.24.
        payPassword("123456");
        waitForText("密码错误");
        assertEquals("5", pack("SO2002").status);
        payPassword("666666");
        waitForToast("支付成功");
        assertEquals("6", pack("SO2002").status);
        assertEquals("5", pack("SO2001").status);
        assertEquals("4958.24", balance("1"));
    }
}
