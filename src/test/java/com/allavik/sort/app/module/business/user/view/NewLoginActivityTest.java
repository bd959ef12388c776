/*
 * Tests the login screen. The launcher opens it under the privacy dialog. A good login stores a
 * token, role and company and opens the new UI's home. The login button waits for a six-character
 * password and the ticked agreement, and a wrong password shows the server's message. A stored
 * token skips the form and picks the home by the saved role. The user agreement opens as a web
 * page served by the stub server, and the eye toggles the password's input type. Device values are
 * read through SpEditor, server ones through server.store().
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.MainNavActivity;
import com.allavik.sort.app.ui.main.MainActivity;
import com.allavik.sort.app.ui.main.WebActivity;
import com.zhehe.common.util.SpEditor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NewLoginActivityTest extends AppTestCase {

    @Test
    public void launcherOpensTheLoginFormUnderThePrivacyDialog() {
        // Resolves the screen the way the launcher would, from the package's launch intent.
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
        // The token saved on the device must map to user 1 in the server's token table.
        String token = SpEditor.getInstance(home).loadStringInfo("token");
        synchronized (server.store()) {
            assertEquals("1", server.store().tokens.get(token));
        }
        assertEquals("1", SpEditor.getInstance(home).loadStringInfo("role"));
        assertEquals("1", SpEditor.getInstance(home).loadStringInfo("company_id"));
        assertEquals("绿源分拣中心", text(R.id.sort_name));
    }

    @Test
    public void theButtonWaitsForSixCharactersAndTheAgreementAndAWrongPasswordShowsTheServersMessage() {
        Activity login = start(NewLoginActivity.class);
        clickText("同意");
        type(R.id.et_input_account, "zhanzhang");
        // 5 characters keep the button disabled, 6 enable it.
        type(R.id.et_input_password, "12345");
        assertFalse(view(R.id.tv_login).isEnabled());
        type(R.id.et_input_password, "123457");
        assertTrue(view(R.id.tv_login).isEnabled());

        click(R.id.tv_login);
        // With the agreement unticked, the tap is refused with a toast.
        assertEquals("请先勾选隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) view(R.id.cb_agree)).setChecked(true);
        click(R.id.tv_login);
        waitForToast("账号或密码错误");
        // A failed login starts no activity and leaves the stored token empty.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SpEditor.getInstance(login).loadStringInfo("token"));
    }

    @Test
    public void aLaterStartSkipsTheLoginWhileATokenIsStored() {
        logIn("zhanzhang", "123456");
        Activity again = start(NewLoginActivity.class);
        // A stored token makes the screen finish at once and start MainNavActivity.
        assertTrue(again.isFinishing());
        assertEquals(MainNavActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // the privacy dialog came once, on the first start
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Saved role 0 sends a later start to MainActivity instead.
        SpEditor.getInstance(again).saveStringInfo("role", "0");
        Activity legacy = start(NewLoginActivity.class);
        assertEquals(MainActivity.class.getName(), shadowOf(legacy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theUserAgreementOpensAsAWebPage() throws Exception {
        Activity login = start(NewLoginActivity.class);
        clickText("同意");
        click(R.id.tv_agreement);
        WebActivity agreement = next(login, WebActivity.class);
        assertTrue(shows("用户协议"));
        assertPage(agreement, server.url() + "h5/www/agreement/user/useragreement.html", "用户协议");
    }

    /** The web view was given this page, and the server serves it. */
    static void assertPage(Activity web, String url, String title) throws Exception {
        // Robolectric's WebView shadow records the last URL loaded.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Fetches the page over HTTP from the stub server and expects the title as an h1.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }
    }

    /** The eye hides the password, and a second tap shows it as text the keyboard still writes. */
    @Test
    public void theEyeShowsThePasswordAsText() {
        start(NewLoginActivity.class);
        clickText("同意");
        type(R.id.et_input_password, "123456");
        click(R.id.img_visit_password);
        // Both input types keep TYPE_CLASS_TEXT; only the variation changes, from hidden to
        // visible password.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) view(R.id.et_input_password)).getInputType());
        click(R.id.img_visit_password);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view(R.id.et_input_password)).getInputType());
    }
}
