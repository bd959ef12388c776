/*
 * Covers the pay password screen from three ways in: a first password requested by batch pay, a
 * change after the old password is checked, and two entries that differ. Each test resets the
 * server. Results are checked by comparing the MD5 the store holds for the login with
 * `MD5Tool.encryptionStr` of the typed digits. `storedPayPassword` and `setTwice` are shared with
 * the forgot-password test.
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.deviceOrder.view.BatchPayActivity;

import org.junit.Before;
import org.junit.Test;

import cn.com.zenvifen.generalui.util.MD5Tool;

public class SetPayPwdActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /** The pay password the backend holds for a seed user. */
    static String storedPayPassword(String login) {
        synchronized (server.store()) {
            // `get()` throws when no stored user has that login, which fails the calling test.
            return server.store().users.stream().filter(u -> u.login.equals(login)).findFirst().get().pay_password_md5;
        }
    }

    /** Types the new password twice and finishes. */
    static void setTwice(String password) {
        type(R.id.passwordView, password);
        // The prompt must switch to the confirmation step before the second entry; typing sooner
        // would land in the first step.
        waitForText("请再次填写以确认");
        type(R.id.passwordView, password);
        later();
        click(R.id.tv_finish);
        // Finish is tapped only after two matching entries, and the success toast marks the save.
        waitForToast("设置成功");
    }

    @Test
    public void aFirstPayPasswordIsSetWhenAPayScreenNeedsOne() {
        // This seed user has no pay password yet, so paying sends them to the set screen.
        Activity home = logIn("yewuyuan", "112233");
        later();
        click(R.id.home_batch_pay);
        BatchPayActivity batch = next(home, BatchPayActivity.class);
        // The order list and the account must both be loaded before select-all and pay can act on
        // them.
        waitFor("the orders and the account", () -> batch.getMViewModel().getData().getValue() != null
                && batch.getMViewModel().getAccountData().getValue() != null);
        click(R.id.check_all);
        later();
        click(R.id.goPay);
        SetPayPwdActivity set = next(batch, SetPayPwdActivity.class);
        assertTrue(shows("请设置支付密码,用于支付验证"));
        setTwice("135790");

        assertTrue(set.isFinishing());
        // RESULT_OK is how the set screen tells the batch pay screen that a password now exists.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals(MD5Tool.encryptionStr("135790"), storedPayPassword("yewuyuan"));
    }

    @Test
    public void theOldPayPasswordIsCheckedBeforeANewOneIsSet() {
        PaySettingActivity pay = PaySettingActivityTest.openPaySettings("zhanzhang", "123456");
        click(R.id.v_update_pay);
        SetPayPwdActivity set = next(pay, SetPayPwdActivity.class);
        assertTrue(shows("修改支付密码"));
        // A wrong old password shows an error and keeps the screen on the check step.
        type(R.id.passwordView, "123123");
        waitForText("密码错误");
        // "666666" is the seed user's current pay password, as the last test confirms; it unlocks
        // the set step.
        type(R.id.passwordView, "666666");
        waitForText("请设置支付密码,用于支付验证");
        setTwice("246802");

        assertTrue(set.isFinishing());
        assertEquals(MD5Tool.encryptionStr("246802"), storedPayPassword("zhanzhang"));
    }

    @Test
    public void twoDifferentEntriesAreNotSet() {
        PaySettingActivity pay = PaySettingActivityTest.openPaySettings("zhanzhang", "123456");
        click(R.id.v_update_pay);
        next(pay, SetPayPwdActivity.class);
        type(R.id.passwordView, "666666");
        waitForText("请设置支付密码,用于支付验证");
        type(R.id.passwordView, "111111");
        // The second entry differs from the first, so the screen warns and keeps finish disabled.
        type(R.id.passwordView, "222222");
        assertTrue(shows("两次密码输入不一致"));
        assertFalse(view(R.id.tv_finish).isEnabled());
        // Nothing is saved: the stored hash is still that of the old password.
        assertEquals(MD5Tool.encryptionStr("666666"), storedPayPassword("zhanzhang"));
    }
}
