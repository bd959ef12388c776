/*
 * Tests the account screen. `openMine` taps the head image on a home screen and returns the
 * account screen; recharge and settings tests reach their screens through it. Tests change the
 * store before opening the screen so its first load sees the change. They cover the balance and
 * frozen amount, the service phone behind the call permission, the about screen, and a session the
 * backend has dropped, which sends the user back to login.
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.mine.AboutUsActivity;
import com.zhehe.common.util.SpEditor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    /** M→head: the account screen. */
    static UserInfoActivity openMine(Activity home) {
        later();
        click(R.id.headIv);
        return next(home, UserInfoActivity.class);
    }

    @Test
    public void theBalanceAndTheFrozenAmount() {
        synchronized (server.store()) {
            // Set on the first seed user before the screen loads, so the frozen label shows
            // 150.00.
            server.store().users.get(0).frozen_money = "150.00";
        }
        openMine(logIn("zhanzhang", "123456"));
        waitForText("5000.00");
        assertTrue(shows("已冻结：150.00"));
    }

    @Test
    public void theServicePhoneOpensTheDialerOnceCallingIsAllowed() {
        UserInfoActivity mine = openMine(logIn("zhanzhang", "123456"));
        waitForText("5000.00");
        // Without the frozen amount set here, the freeze row stays hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.freeze_ll).getVisibility());

        // the user answers the system's permission dialog: first no, then yes
        click(R.id.phoneTv);
        // Tapping the phone asks for CALL_PHONE instead of dialing at once.
        String[] asked = shadowOf(mine).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        // The system's answer is delivered directly, with request code 100.
        mine.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开权限设置", ShadowToast.getTextOfLatestToast());
        // the last screen started is still the system's permission dialog, not the dialer
        assertNull(shadowOf(mine).getNextStartedActivity().getComponent());
        // Once permission is granted, the screen dials the service number.
        mine.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    @Test
    public void aboutUs() {
        UserInfoActivity mine = openMine(logIn("zhanzhang", "123456"));
        click(R.id.about_us_rv);
        next(mine, AboutUsActivity.class);
        assertTrue(shows("v5.2.4"));
        assertTrue(shows("4000000000"));
    }

    @Test
    public void aSessionTheBackendNoLongerKnowsLogsOut() {
        Activity home = logIn("zhanzhang", "123456");
        synchronized (server.store()) {
            // With every token gone, the backend no longer knows the saved session, so the account
            // screen's load leads to logout.
            server.store().tokens.clear();
        }
        UserInfoActivity mine = openMine(home);
        waitFor("the logout", mine::isFinishing);
        // The login screen is started on the application, not from the account screen, so the
        // application's shadow is read.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(mine.isFinishing());
        // Token, id and role are cleared, so a restart would not skip the login.
        assertEquals("", SpEditor.getInstance(mine).loadStringInfo("token"));
        assertEquals("", SpEditor.getInstance(mine).loadStringInfo("id"));
        assertEquals("", SpEditor.getInstance(mine).loadStringInfo("role"));
    }
}
