package com.allavik.sort.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.allavik.sort.app.module.business.user.view.NewLoginActivity;
import com.allavik.sort.app.network.utils.ClickUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubhost.Screen;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the backend replacement: one server for the sandbox (the app keeps
 * its base URL), fresh seed data for each test class. A user's input goes through the views on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StubServer server;
    private static final Locale LOCALE = Locale.getDefault();

    @BeforeClass
    public static void freshServer() {
        if (server == null) {
            server = StubServer.start();
            System.setProperty("server.url", server.url());
        } else {
            server.reset();
        }
    }

    /**
     * A new process: Robolectric gives each test a new Application but keeps the app's static fields, so those
     * that hold a context, a login or a clock reading (and a test's scheduler hook) go back to their first values.
     */
    @Before
    public void freshProcess() throws Exception {
        for (String name : new String[]{
                "cn.com.zenvifen.repository.datasource.remote.UserRemoteData",
                "cn.com.zenvifen.repository.datasource.local.UserLocalData",
                "cn.com.zenvifen.repository.repository.UserRepository",
                "cn.com.zenvifen.httpclient.network.AddCookiesInterceptor",
                "cn.com.zenvifen.httpclient.network.ReceivedCookiesInterceptor",
                "cn.com.zenvifen.httpclient.network.HttpClientHelper",
                "com.allavik.sort.app.contants.GlobalEnv",
                "com.allavik.sort.app.network.utils.ClickUtil",
                "com.allavik.sort.app.updata.UpdateManager",
                "com.allavik.sort.app.utils.AppManager",
                "com.allavik.sort.app.utils.LiveDataBus",
                "com.zhehe.common.util.SpEditor",
                "io.reactivex.plugins.RxJavaPlugins",
                "org.greenrobot.eventbus.EventBus"}) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    field.set(null, Array.get(Array.newInstance(field.getType(), 1), 0));
                }
            }
        }
    }

    /** A test may set another default locale (one that writes a decimal comma); the next starts with the JVM's. */
    @After
    public void defaultLocale() {
        Locale.setDefault(LOCALE);
    }

    /** Starts a screen as its caller does, through to onResume. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    /**
     * Follows the screen that {@code from} started last, with the intent it gave. Robolectric keeps one queue of
     * started intents for the whole app, so a permission request (an intent with no component) is passed over.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return start(expected, intent);
    }

    /**
     * Logs in from the launcher as a user does (agreeing to the privacy dialog first) and returns the home
     * screen the login opens.
     */
    protected static Activity logIn(String account, String password) {
        Activity login = start(NewLoginActivity.class);
        clickText("同意");
        type(R.id.et_input_account, account);
        type(R.id.et_input_password, password);
        CheckBox agree = view(R.id.cb_agree);
        agree.setChecked(true);
        click(R.id.tv_login);
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        try {
            return start(Class.forName(home.getComponent().getClassName()).asSubclass(Activity.class), home);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in as the station manager and taps a block of the home screen. */
    protected static <T extends Activity> T openFromHome(int block, Class<T> screen) {
        Activity home = logIn("zhanzhang", "123456");
        click(block);
        T opened = next(home, screen);
        // the home's request for permissions (a system dialog) stays unanswered: no screen a test waits for
        shadowOf(home).clearNextStartedActivities();
        return opened;
    }

    /** Waits until {@code from} has started a screen (a permission request is none) and follows it. */
    protected static <T extends Activity> T waitForNext(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null);
        return next(from, screen);
    }

    /** Waits for the row that shows this text, taps it and follows the screen it opens. */
    protected static <T extends Activity> T open(Activity from, String text, Class<T> screen) {
        waitForText(text);
        clickText(text);
        return next(from, screen);
    }

    /** A closed screen leaves the display, as Android removes its window. */
    protected static void closed(Activity screen) {
        waitFor("the screen to close", screen::isFinishing);
        screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
        idle();
    }

    /** Hands a finished screen's result back to the screen that started it for one. */
    protected static void backTo(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    /**
     * Waits until ClickUtil takes a guarded tap again: it drops one within 2 s of the last it let through, by the
     * wall clock (the app's classes are not instrumented, so idling the looper does not move it).
     */
    protected static void later() {
        try {
            Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            while (System.currentTimeMillis() - last.getLong(null) < 2000) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, while the backend answers on OkHttp's threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + "; the screen shows " + Screen.texts());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the account answer (the balance, whether a pay password is set) that a pay button rests on. */
    protected static void waitForAccount(LiveData<?> account) {
        waitFor("the account", () -> account.getValue() != null);
    }

    /** Waits until the loading dialog a legacy screen shows while its request runs is gone. */
    protected static void waitForAnswer() {
        waitFor("the answer", () -> Screen.windows().stream().noneMatch(w -> w.findViewById(R.id.frame) != null));
    }

    protected static void waitForText(String text) {
        waitFor("\"" + text + "\"", () -> shows(text));
    }

    protected static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether a shown view of any window has exactly this text. */
    protected static boolean shows(String text) {
        return Screen.texts().contains(text);
    }

    /** The shown view with this id in the topmost window that has one. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(int id) {
        List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = windows.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return (V) v;
            }
        }
        fail("no shown view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id)
                + "; the screen shows " + Screen.texts());
        return null;
    }

    protected static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected static void type(int id, String text) {
        EditText edit = view(id);
        edit.setText(text);
        idle();
    }

    protected static void click(int id) {
        View v = view(id);
        if (!v.performClick()) {
            fail("nothing happens on a click of " + v);
        }
        idle();
    }

    /** Clicks the topmost shown view whose text is {@code text} (or its clickable parent). */
    protected static void clickText(String text) {
        List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), text);
            if (v != null) {
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                idle();
                return;
            }
        }
        fail("no shown \"" + text + "\"; the screen shows " + Screen.texts());
    }

    /** Clicks the view {@code child} of the topmost shown list row that shows {@code text}. */
    protected static void clickRowChild(String text, int child) {
        List<View> windows = Screen.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = find(windows.get(i), text);
            while (v != null && v.findViewById(child) == null) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                v.findViewById(child).performClick();
                idle();
                return;
            }
        }
        fail("no row shows " + text + "; the screen shows " + Screen.texts());
    }

    /** The list row (a direct child of a RecyclerView) of the screen that shows this text. */
    protected static View row(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull("no row " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The rows of the screen's list, loaded pages included. */
    protected static List<?> rows(Activity screen) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    /**
     * Scrolls the shown list to its end, or pulls it up where it has no more to scroll, as a user does for the next
     * page; waits for that page, with no row twice, and scrolls to its end.
     */
    protected static void loadMore() {
        RecyclerView list = view(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int rows = adapter.getData().size();
        if (list.canScrollVertically(1)) {
            list.scrollBy(0, 100_000);
        } else {
            View layout = list.getRootView().findViewById(R.id.refreshLayout);
            float x = layout.getWidth() / 2f;
            float y = layout.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y - 300, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y - 300, 0));
        }
        waitFor("the next page", () -> adapter.getData().size() > rows);
        assertEquals("a row twice", new HashSet<>(adapter.getData()).size(), adapter.getData().size());
        list.scrollBy(0, 100_000);
        idle();
    }

    /** Ticks the box of the list row that shows this text. */
    protected static void tick(Activity screen, String text) {
        row(screen, text).findViewById(R.id.checkBox).performClick();
        idle();
    }

    /** Types a pay password on the keypad of the pay dialog. */
    protected static void payPassword(String digits) {
        for (char c : digits.toCharArray()) {
            click(RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier("pay_pass_key" + c, "id", RuntimeEnvironment.getApplication().getPackageName()));
        }
    }

    /** Taps a date field of a filter and confirms the picker on today, or on the same day a year back. */
    protected static void pickDate(int field, boolean yearBack) {
        click(field);
        if (yearBack) {
            WheelView year = view(R.id.year);
            year.setCurrentItem(year.getCurrentItem() - 1);
        }
        click(R.id.tv_finish);
    }

    /** Taps the category picker one row (40sp) below its middle, as a user does to pick the next value. */
    protected static void pickNext() {
        View picker = view(R.id.picker_category);
        float y = picker.getHeight() / 2f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                picker.getResources().getDisplayMetrics());
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    /** Opens a home's drawer and taps one of its rows: the drawer slides in as the host draws frames. */
    protected static void drawer(int row) {
        click(R.id.tv_sideslip_menu);
        View screen = view(R.id.tv_sideslip_menu).getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && !screen.findViewById(row).isShown(); i++) {
            screen.draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        click(row);
    }

    protected static Store.DeviceOrder order(String serial) {
        synchronized (server.store()) {
            return server.store().order(serial);
        }
    }

    protected static Store.Pack pack(String serial) {
        synchronized (server.store()) {
            return server.store().pack(serial);
        }
    }

    /** The balance the backend holds for a seed user. */
    protected static String balance(String user) {
        synchronized (server.store()) {
            return server.store().user(user).account_money;
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
