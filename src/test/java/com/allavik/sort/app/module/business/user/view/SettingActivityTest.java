/*
 * Tests the settings screen reached from the account screen: clearing a planted cache file, the
 * version label, the privacy policy page, and logout. `openSettings` takes the home screen
 * returned by `logIn` and is reused by the pay settings test. Logout is checked on both sides: the
 * app's cleared preference keys and the login screen it starts, and the backend's token map, which
 * must no longer hold the saved token.
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.WebActivity;
import com.zhehe.common.util.SpEditor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class SettingActivityTest extends AppTestCase {

    /** M→head→设置. */
    static SettingActivity openSettings(Activity home) {
        UserInfoActivity mine = UserInfoActivityTest.openMine(home);
        click(R.id.setting_rv);
        return next(mine, SettingActivity.class);
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheVersionShows() throws Exception {
        // A 2 × 1024 × 1024 byte file under the cache dir makes the shown cache size nonzero
        // before clearing.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);
        openSettings(logIn("zhanzhang", "123456"));
        assertTrue(shows("v5.2.4"));
        assertFalse(shows("0.00MB"));

        click(R.id.cache_rv);
        waitForToast("清理完毕");
        assertEquals("0.00MB", text(R.id.cacheTv));
        // Clearing deletes the file itself, not only the size label.
        assertFalse(cached.exists());
    }

    @Test
    public void thePrivacyPolicyOpensAsAWebPage() throws Exception {
        SettingActivity settings = openSettings(logIn("zhanzhang", "123456"));
        click(R.id.privacy_rv);
        WebActivity privacy = next(settings, WebActivity.class);
        assertTrue(shows("隐私政策"));
        // Reuses the login test's page check with the server's privacy policy URL and its title.
        NewLoginActivityTest.assertPage(privacy, server.url() + "admin/privacy-policy.html", "隐私政策");
    }

    @Test
    public void logOutEndsTheSessionAndGoesBackToTheLogin() {
        Activity home = logIn("zhanzhang", "123456");
        // The token is read before logout so the backend's token map can be checked for it
        // afterwards.
        String token = SpEditor.getInstance(home).loadStringInfo("token");
        SettingActivity settings = openSettings(home);
        click(R.id.exit_btn);
        waitFor("the logout", settings::isFinishing);
        // The next screen started from settings must be the login screen.
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertTrue(settings.isFinishing());
        // Each session key must be empty after logout; the key is passed as the message, so a
        // failure names it.
        for (String key : new String[]{"token", "id", "company_id", "company_name", "role", "name"}) {
            assertEquals(key, "", SpEditor.getInstance(home).loadStringInfo(key));
        }
        synchronized (server.store()) {
            assertFalse(server.store().tokens.containsKey(token));
        }
        // the login form stays: no token skips it now
        assertFalse(start(NewLoginActivity.class, login).isFinishing());
    }
}
