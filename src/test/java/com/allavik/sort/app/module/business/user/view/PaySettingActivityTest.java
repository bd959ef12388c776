/*
 * Toggles password-free payment on the pay settings screen. After each tap the test checks the
 * toast, the "no_secret" boolean kept by SpEditor, and which mipmap the switch icon's drawable was
 * created from. `openPaySettings` logs in and walks account → settings → pay settings; the pay
 * password and forgot-password tests reuse it.
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.zhehe.common.util.SpEditor;

import org.junit.Test;

public class PaySettingActivityTest extends AppTestCase {

    /** M→head→设置→支付设置. */
    static PaySettingActivity openPaySettings(String account, String password) {
        // Reaches settings through the account screen; `logIn` returns the home screen that
        // `openSettings` starts from.
        SettingActivity settings = SettingActivityTest.openSettings(logIn(account, password));
        click(R.id.pay_rv);
        return next(settings, PaySettingActivity.class);
    }

    @Test
    public void passwordFreePaymentTurnsOnAndOff() {
        PaySettingActivity pay = openPaySettings("zhanzhang", "123456");
        ImageView icon = pay.findViewById(R.id.iv_switch);
        // The switch starts off, so the first tap must turn it on.
        assertEquals(R.mipmap.switch_no, shadowOf(icon.getDrawable()).getCreatedFromResId());

        click(R.id.v_no_secret);
        waitForToast("已开通免密支付");
        assertTrue(SpEditor.getInstance(pay).loadBooleanInfo("no_secret"));
        assertEquals(R.mipmap.switch_yes, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A second tap reverses the first, so the flag and the icon return to their starting
        // state.
        click(R.id.v_no_secret);
        waitForToast("已关闭免密支付");
        assertFalse(SpEditor.getInstance(pay).loadBooleanInfo("no_secret"));
        assertEquals(R.mipmap.switch_no, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
