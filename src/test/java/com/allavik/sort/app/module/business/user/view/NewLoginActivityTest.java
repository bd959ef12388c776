package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewLoginActivityTest extends AppTestCase {

    @Test
    public void launcherOpensTheLoginFormUnderThePrivacyDialog() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(NewLoginActivity.class.getName(), launch.getComponent().getClassName());
        start(NewLoginActivity.class, launch);

        assertTrue(shows("用户协议和隐私政策"));
        assertTrue(shows("同意"));
        view(R.id.et_input_account);
        view(R.id.et_input_password);
        assertTrue(shows("登录"));
    }
}
