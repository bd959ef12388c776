// Stand-in for zxing-android-embedded's IntentIntegrator (com.google.zxing.integration.android), which it shadows:
// the members the app calls, plus setScanCodeType, which no published version has; the capture screen reads it.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;
    /** Intent extra (int) that tells the capture screen what the scanned code is for. */
    public static final String SCAN_CODE_TYPE = "scan_code_type";

    private final Activity activity;
    private final Bundle extras = new Bundle();
    private Class<?> captureActivity = CaptureActivity.class;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setCaptureActivity(Class<?> captureActivity) {
        this.captureActivity = captureActivity;
        return this;
    }

    public final IntentIntegrator setPrompt(String prompt) {
        if (prompt != null) {
            extras.putString(Intents.Scan.PROMPT_MESSAGE, prompt);
        }
        return this;
    }

    public IntentIntegrator setOrientationLocked(boolean locked) {
        extras.putBoolean(Intents.Scan.ORIENTATION_LOCKED, locked);
        return this;
    }

    public IntentIntegrator setScanCodeType(int scanCodeType) {
        extras.putInt(SCAN_CODE_TYPE, scanCodeType);
        return this;
    }

    /** Starts the capture screen for a result with REQUEST_CODE. */
    public final void initiateScan() {
        Intent intent = new Intent(activity, captureActivity);
        intent.setAction(Intents.Scan.ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
