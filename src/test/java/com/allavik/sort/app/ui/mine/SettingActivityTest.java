package com.allavik.sort.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.user.view.NewLoginActivity;
import com.allavik.sort.app.ui.login.LoginActivity;
import com.allavik.sort.app.ui.main.MainActivity;
import com.allavik.sort.app.ui.main.MainActivityTest;
import com.suke.widget.SwitchButton;
import com.zhehe.common.util.SpEditor;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;

/** The legacy settings, from the legacy home's drawer: push, feedback, about, log out. */
public class SettingActivityTest extends AppTestCase {

    @Before
    public void freshData() {
        server.reset();
    }

    static SettingActivity settings() {
        MainActivity home = MainActivityTest.legacyHome();
        drawer(R.id.rl_setting);
        return next(home, SettingActivity.class);
    }

    private static String push() {
        synchronized (server.store()) {
            return server.store().user("2").cid_push;
        }
    }

    /**
     * The switch sends the setting it is shown back to the server (its listener runs on the answer's check too):
     * with the legacy calls answered in turn, that echo is through before the user's tap, as it is for a user.
     */
    @Test
    public void turningPushOff() {
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.trampoline());
        settings();
        SwitchButton push = view(R.id.switch_button);
        waitFor("the push setting", push::isChecked);
        push.toggle();
        waitFor("the server to hold it", () -> "0".equals(push()));
        assertFalse(push.isChecked());
    }

    @Test
    public void feedbackAndAbout() {
        SettingActivity settings = settings();
        click(R.id.txtFeedback);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        click(R.id.tv_submit);
        waitForToast("请输入反馈内容");
        type(R.id.et_feedback, "预约订单希望能按日期筛选");
        click(R.id.tv_submit);
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        synchronized (server.store()) {
            assertEquals("预约订单希望能按日期筛选", server.store().feedback.get(0).get("content"));
            assertEquals("2", server.store().feedback.get(0).get("user_id"));
        }

        click(R.id.txtAbout);
        next(settings, AboutUsActivity.class);
        assertTrue(shows("v5.2.4"));
        assertTrue(shows("4000000000"));
    }

    @Test
    public void loggingOut() {
        SettingActivity settings = settings();
        click(R.id.tv_login_out);
        next(settings, LoginActivity.class);
        view(R.id.etInputAccount);
        assertTrue(shows("登录"));
        // the launcher's session is gone too: a new start shows its login
        assertEquals("", SpEditor.getInstance(settings).loadStringInfo("token"));
        assertFalse(start(NewLoginActivity.class).isFinishing());
    }
}
