/*
 * Tests the forgot pay password flow. Setup resets the server and opens identity verification from
 * pay settings. `sendCode` types a phone number, requests the SMS and waits for the countdown; the
 * code the stub server issued is then typed back. The happy path ends in the shared `setTwice`;
 * the other test shows that a short phone number and a wrong code both stop the flow.
 */
package com.allavik.sort.app.module.business.user.view;

import static com.allavik.sort.app.module.business.user.view.SetPayPwdActivityTest.storedPayPassword;
import static com.allavik.sort.app.module.business.user.view.SetPayPwdActivityTest.setTwice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.zenvifen.generalui.util.MD5Tool;

public class VerifyIdCardActivityTest extends AppTestCase {

    private VerifyIdCardActivity verify;

    @Before
    public void openForgotPassword() {
        server.reset();
        PaySettingActivity pay = PaySettingActivityTest.openPaySettings("zhanzhang", "123456");
        click(R.id.v_forget_pwd);
        verify = next(pay, VerifyIdCardActivity.class);
    }

    private void sendCode() {
        // The phone the stub server sends to; `server.smsCode` reads back the code issued for it.
        type(R.id.edit_phone, "13800000001");
        click(R.id.tv_send_sms);
        // The send button is disabled during the countdown, which shows the request was accepted.
        waitFor("the countdown", () -> !view(R.id.tv_send_sms).isEnabled());
    }

    @Test
    public void aForgottenPayPasswordIsResetBySms() {
        sendCode();
        type(R.id.edit_sms, server.smsCode("13800000001"));
        click(R.id.tv_next);
        SetPayPwdActivity set = waitForNext(verify, SetPayPwdActivity.class);
        assertTrue(shows("设置支付密码"));
        setTwice("975310");

        assertTrue(set.isFinishing());
        // Saving closes the set screen and the verify screen under it.
        assertTrue(verify.isFinishing());
        assertEquals(MD5Tool.encryptionStr("975310"), storedPayPassword("zhanzhang"));
    }

    @Test
    public void aShortPhoneOrAWrongCodeGoesNoFurther() {
        // Seven digits are refused locally, and next stays disabled.
        type(R.id.edit_phone, "1380000");
        click(R.id.tv_send_sms);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(view(R.id.tv_next).isEnabled());

        sendCode();
        // An extra digit after the issued code makes it wrong.
        type(R.id.edit_sms, server.smsCode("13800000001") + "9");
        click(R.id.tv_next);
        waitForToast("验证码错误");
        // the last screen started is still the home's permission request
        assertNull(shadowOf(verify).getNextStartedActivity().getComponent());
    }
}
