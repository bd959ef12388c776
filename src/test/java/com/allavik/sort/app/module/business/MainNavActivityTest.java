/*
 * Drives the station manager's home screen after a real login against the stub server. The first
 * test walks every home entry and checks which screen each click starts and the one extra it
 * passes. The other two follow the permission request into the update check: with permissions
 * granted and a newer version on the server, the update is downloaded and handed to the installer
 * through the file provider. With permissions refused, or with no newer version, no update is
 * offered.
 */
package com.allavik.sort.app.module.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.OpenableColumns;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.BuildConfig;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.clearOrder.view.ClearCheckActivity;
import com.allavik.sort.app.module.business.clearOrder.view.ClearConfirmActivity;
import com.allavik.sort.app.module.business.deviceOrder.view.BatchPayActivity;
import com.allavik.sort.app.module.business.deviceOrder.view.FinishOrderActivity;
import com.allavik.sort.app.module.business.deviceOrder.view.OrderSummaryActivity;
import com.allavik.sort.app.module.business.deviceOrder.view.SetPriceActivity;
import com.allavik.sort.app.module.business.other.view.IncomeDetailActivity;
import com.allavik.sort.app.module.business.other.view.NumAnalysisActivity;
import com.allavik.sort.app.module.business.outStockOrder.view.OutStockListActivity;
import com.allavik.sort.app.module.business.outStockOrder.view.StockSummaryActivity;
import com.allavik.sort.app.module.business.user.view.ScanActivity;
import com.allavik.sort.app.module.business.user.view.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

public class MainNavActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        // Every test starts from the server's seeded data, so changes made by an earlier test,
        // such as a version code, do not leak into the next one.
        server.reset();
    }

    @Test
    public void theHomeShowsTheNamesAndEachEntryOpensItsScreen() {
        Activity home = logIn("zhanzhang", "123456");
        assertEquals("王站长", text(R.id.business_name));
        assertEquals("绿源分拣中心", text(R.id.sort_name));

        // Each row holds a view id, the screen it must start, the key of the extra to check, and
        // that extra's expected value; a null key skips the extra check.
        Object[][] entries = {
                {R.id.scanIv, ScanActivity.class, null, null},
                {R.id.headIv, UserInfoActivity.class, null, null},
                {R.id.right_arrow, UserInfoActivity.class, null, null},
                {R.id.home_price, SetPriceActivity.class, "status", "1"},
                {R.id.home_batch_pay, BatchPayActivity.class, "status", "4"},
                {R.id.home_order_detail, FinishOrderActivity.class, "status", "3"},
                {R.id.home_census, OrderSummaryActivity.class, "origin", "1"},
                {R.id.home_check, ClearCheckActivity.class, "status", "8"},
                {R.id.home_confirm, ClearConfirmActivity.class, "status", "12"},
                {R.id.home_clear_detail, ClearConfirmActivity.class, "status", "6"},
                {R.id.home_clear_census, OrderSummaryActivity.class, "origin", "2"},
                {R.id.home_out_stock, OutStockListActivity.class, "status", "4"},
                {R.id.home_out_detail, OutStockListActivity.class, "status", "3"},
                {R.id.home_out_census, StockSummaryActivity.class, null, null},
                {R.id.home_profit_detail, IncomeDetailActivity.class, null, null},
                {R.id.home_analyse, NumAnalysisActivity.class, null, null}};
        for (Object[] entry : entries) {
            later();
            click((Integer) entry[0]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            // The entry's resource name is used as the failure message, so a failing row names
            // itself.
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) entry[0]);
            assertEquals(name, ((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            if (entry[2] != null) {
                assertEquals(name, entry[3], started.getStringExtra((String) entry[2]));
            }
        }
    }

    /** The permissions are granted as a user does on the system dialog, before the home asks for them. */
    @Test
    public void withThePermissionsGrantedTheHomeOffersTheNewerVersionAndDownloadsIt() {
        // Granting the permissions before login lets the home go straight on to the version check
        // without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        Activity home = logIn("zhanzhang", "123456");
        waitForText("发现新版本 5.2.5");
        clickText("立即更新");
        waitForToast("下载完成");
        // The download is written to the app's private files folder as update.apk.
        File apk = new File(home.getFilesDir(), "update.apk");
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content address from the app's file provider, not a file path,
        // because the file is private.
        assertEquals("content://com.allavik.sort.app.fileprovider/files/update.apk", install.getData().toString());
        // Without the read grant, the installer could not open the content address.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Querying the provider returns a size equal to the file's length, which proves the
        // address leads to the downloaded file.
        try (Cursor file = home.getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void noUpdateIsOfferedWhenThePermissionsAreRefusedOrTheVersionIsNotNewer() throws Exception {
        synchronized (server.store()) {
            // Setting the server's version code equal to the app's makes the version not newer, so
            // the check must offer nothing.
            server.store().version.code = BuildConfig.VERSION_CODE;
        }
        MainNavActivity home = (MainNavActivity) logIn("zhanzhang", "123456");
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The home must ask for exactly the permissions it lists in getPermissions, in the same
        // order.
        assertEquals(Arrays.asList(home.getPermissions()), Arrays.asList(asked));
        int[] answers = new int[asked.length];
        Arrays.fill(answers, PackageManager.PERMISSION_DENIED);
        // The result is delivered by hand, with request code 100, as if the user had answered the
        // system dialog.
        home.onRequestPermissionsResult(100, asked, answers);
        assertEquals("禁用权限可能会导致功能无法使用", ShadowToast.getTextOfLatestToast());

        Arrays.fill(answers, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(100, asked, answers);
        // An absence cannot be waited for, so the test gives the background check about one second
        // (50 rounds of 20 ms) to show a dialog, and only then checks that none appeared.
        for (int i = 0; i < 50; i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(shows("立即更新"));
    }
}
