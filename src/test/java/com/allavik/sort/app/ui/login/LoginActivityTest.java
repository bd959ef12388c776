/*
 * Reaches the legacy login by logging out from the legacy home's settings, then logs in again
 * there. `loggedOut` walks home → settings → logout and accepts the agreement dialog the login
 * screen opens with. `logInAs` fills in the form on that same screen and submits it, so the tests
 * can log in several times on one screen. Which screen follows depends on the account: one opens
 * the legacy home, the other the salesman home.
 */
package com.allavik.sort.app.ui.login;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.main.BusinessmentActivity2;
import com.allavik.sort.app.ui.main.MainActivity;
import com.allavik.sort.app.ui.main.MainActivityTest;
import com.allavik.sort.app.ui.mine.SettingActivity;
import com.suke.widget.SwitchButton;

import org.junit.Test;

/** The legacy login, reached from the legacy home's settings by logging out. */
public class LoginActivityTest extends AppTestCase {

    private static LoginActivity loggedOut() {
        MainActivity home = MainActivityTest.legacyHome();
        drawer(R.id.rl_setting);
        SettingActivity settings = next(home, SettingActivity.class);
        // Logging out starts the login screen from the settings screen, so the login is looked up
        // as the activity settings started.
        click(R.id.tv_login_out);
        LoginActivity login = next(settings, LoginActivity.class);
        // The login screen opens with an agreement dialog that must be accepted before the form
        // can be used.
        clickText("同意");
        return login;
    }

    private static void logInAs(LoginActivity login, String account, String password) {
        type(R.id.etInputAccount, account);
        type(R.id.etInputPassword, password);
        ((CheckBox) view(R.id.cb_agree)).setChecked(true);
        click(R.id.tvLogin);
    }

    /** The home of the role, whose screens then work on the legacy login (here: the push setting). */
    @Test
    public void loggingInAgain() {
        LoginActivity login = loggedOut();
        logInAs(login, "jingli", "654321");
        MainActivity home = waitForNext(login, MainActivity.class);
        // The order serial appears only once the home has loaded its data under the new login,
        // proving the session works.
        waitForText("HS1001");
        drawer(R.id.rl_setting);
        next(home, SettingActivity.class);
        SwitchButton push = view(R.id.switch_button);
        // The switch reflects a setting fetched from the server with the new login, so it is
        // waited for rather than read at once.
        waitFor("the push setting", push::isChecked);
    }

    @Test
    public void wrongPasswordAndTheSalesman() {
        LoginActivity login = loggedOut();
        logInAs(login, "jingli", "111111");
        // The server's error message comes back inside a failure dialog, whose title is checked as
        // well.
        waitForText("账号或密码错误");
        assertTrue(shows("登录失败"));
        // The failure dialog must be closed to reach the form again; the second login reuses the
        // same screen.
        click(R.id.img_close);

        logInAs(login, "yewuyuan", "112233");
        // This account opens the salesman home instead of the legacy home.
        waitForNext(login, BusinessmentActivity2.class);
    }
}
