package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.MainNavActivity;
import com.zhehe.common.util.SpEditor;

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

    @Test
    public void loginOpensTheHomeOfTheNewUi() {
        Activity home = logIn("zhanzhang", "123456");

        assertTrue(home instanceof MainNavActivity);
        assertFalse(SpEditor.getInstance(home).loadStringInfo("token").isEmpty());
        assertEquals("绿源分拣中心", ((TextView) view(R.id.sort_name)).getText().toString());
    }
}
