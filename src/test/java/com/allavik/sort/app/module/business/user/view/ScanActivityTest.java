/*
 * Tests the scanner screen without a camera. `openScanner` grants the camera permission and opens
 * the screen from home; `scan` hands decoded text straight to the callback the screen registered
 * on its capture view. A package code opens the order detail and finishes the scanner. Text that
 * is not a package code starts nothing, manual entry refuses empty and unknown codes, and a user
 * QR URL opens in a web page that the stub server also serves.
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.webkit.WebView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.clearOrder.view.ClearDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class ScanActivityTest extends AppTestCase {

    /** The camera allowed, as a user does when the home screen asks. */
    private static ScanActivity openScanner() {
        // Granting before the screen opens lets it start without asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return openFromHome(R.id.scanIv, ScanActivity.class);
    }

    /** The camera is a device: hands a decoded code to the callback the screen gave the capture view. */
    private static void scan(ScanActivity scanner, String text) {
        DecoratedBarcodeView capture = scanner.findViewById(R.id.barCodeView);
        // The callback is not exposed by the barcode view, so it is read by reflection from the
        // field named "callback".
        BarcodeCallback callback = ReflectionHelpers.getField(capture.getBarcodeView(), "callback");
        // The result carries only the text and the QR format; raw bytes, result points and source
        // image are null.
        callback.barcodeResult(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
        idle();
    }

    @Test
    public void scanningAPackageCodeOpensItsOrder() {
        ScanActivity scanner = openScanner();
        // Turning the torch on swaps the button label to its turn-off text.
        click(R.id.flash_light);
        assertEquals("关闭手电筒", text(R.id.flash_light));
        // JBT0002 is a seed package whose order is awaiting review.
        scan(scanner, "JBT0002");
        waitForNext(scanner, ClearDetailActivity.class);
        waitForText("JBT0002");
        assertEquals("待复核", text(R.id.order_status));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void typedCodesAreChecked() {
        ScanActivity scanner = openScanner();
        scan(scanner, "HELLO");
        // Scanned text that is no package code starts no screen at all.
        assertNull(shadowOf(scanner).peekNextStartedActivity());

        click(R.id.manual_input);
        // Confirming with an empty field is refused before any lookup.
        click(R.id.btn_ok);
        waitForToast("包裹码不能为空");
        // The code is well formed but unknown to the backend, so the refusal comes from the
        // lookup.
        type(R.id.package_edit, "JBT9999");
        click(R.id.btn_ok);
        waitForToast("包裹码错误");

        click(R.id.manual_input);
        // A known, settled package code typed by hand follows the same path as a scan.
        type(R.id.package_edit, "JBT0011");
        click(R.id.btn_ok);
        waitForNext(scanner, ClearDetailActivity.class);
        waitForText("已结算");
    }

    @Test
    public void scanningAUserQrOpensItsPage() throws Exception {
        ScanActivity scanner = openScanner();
        // A user QR URL for uid 1 on the stub server's own address, so the page can really be
        // fetched.
        String url = server.url() + "h5/www/activity/user/common/qrcode/index.html?uid=1";
        scan(scanner, url);
        PackageResultActivity page = next(scanner, PackageResultActivity.class);
        WebView web = page.findViewById(R.id.webView);
        // The web view must load the scanned URL unchanged.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Fetches the same URL outside the app to show the server answers 200 with the user QR
        // page.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("用户二维码"));
        }
    }
}
