// Stand-in for Android-PickerView 4.x (not served here): only what this app calls.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A date picker over the given layout: its WheelViews (ids year, month, day, hour, min, second) show the parts
 * of the date that the type asks for, and returnData hands the date on them to the OnTimeSelectListener.
 * Shown as a dialog, or over the bottom of the activity's content.
 */
public class TimePickerView {
    private static final String[] WHEEL_NAMES = {"year", "month", "day", "hour", "min", "second"};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;

    private final Context context;
    private final OnTimeSelectListener timeSelectListener;
    private final boolean isDialog;
    private final View contentView;
    private final WheelView[] wheels = new WheelView[WHEEL_NAMES.length];

    private Dialog dialog;
    private FrameLayout overlay;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, boolean cyclic, boolean isDialog, int itemVisibleCount,
                          float lineSpacingMultiplier) {
        this.context = context;
        this.timeSelectListener = listener;
        this.isDialog = isDialog;
        contentView = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
        if (contentView.getBackground() == null) {
            contentView.setBackgroundColor(Color.WHITE);
        }
        findWheels(contentView);
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            wheel.setVisibility(i < type.length && type[i] ? View.VISIBLE : View.GONE);
            wheel.setCyclic(cyclic);
            wheel.setItemsVisibleCount(itemVisibleCount);
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
        }
        // The year wheel always spans 1900 to 2100, the library's default range, because this stub
        // builder offers no way to set a range.
        fill(YEAR, START_YEAR, END_YEAR);
        fill(MONTH, 1, 12);
        fill(HOUR, 0, 23);
        fill(MINUTE, 0, 59);
        fill(SECOND, 0, 59);
        // the number of days follows the year and month on the wheels
        WheelView.OnItemSelectedListener refreshDays = index -> fillDays();
        if (wheels[YEAR] != null) {
            wheels[YEAR].setOnItemSelectedListener(refreshDays);
        }
        if (wheels[MONTH] != null) {
            wheels[MONTH].setOnItemSelectedListener(refreshDays);
        }
        if (customListener != null) {
            customListener.customLayout(contentView);
        }
    }

    /** Finds the wheels in the layout by their id names. */
    private void findWheels(View view) {
        if (view instanceof WheelView && view.getId() != View.NO_ID) {
            String name = view.getResources().getResourceEntryName(view.getId());
            for (int i = 0; i < WHEEL_NAMES.length; i++) {
                if (WHEEL_NAMES[i].equals(name)) {
                    wheels[i] = (WheelView) view;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findWheels(group.getChildAt(i));
            }
        }
    }

    private void fill(int wheel, int from, int to) {
        if (wheels[wheel] == null) {
            return;
        }
        List<String> items = new ArrayList<>();
        for (int value = from; value <= to; value++) {
            // Every item carries its unit label, and the builder's isCenterLabel is ignored; in
            // the library, isCenterLabel(true) draws the label once, at the centre line.
            items.add(value + LABELS[wheel]);
        }
        wheels[wheel].setItems(items);
    }

    private void fillDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(value(YEAR, START_YEAR, 1970), value(MONTH, 1, 1) - 1, 1);
        int current = wheels[DAY] == null ? 0 : wheels[DAY].getCurrentItem();
        fill(DAY, 1, month.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (wheels[DAY] != null) {
            wheels[DAY].setCurrentItem(current);
        }
    }

    /** The value on a wheel whose first item is first; fallback when the layout has no such wheel. */
    private int value(int wheel, int first, int fallback) {
        return wheels[wheel] == null ? fallback : first + wheels[wheel].getCurrentItem();
    }

    public void setDate(Calendar date) {
        set(YEAR, date.get(Calendar.YEAR) - START_YEAR);
        set(MONTH, date.get(Calendar.MONTH));
        fillDays();
        set(DAY, date.get(Calendar.DAY_OF_MONTH) - 1);
        set(HOUR, date.get(Calendar.HOUR_OF_DAY));
        set(MINUTE, date.get(Calendar.MINUTE));
        set(SECOND, date.get(Calendar.SECOND));
    }

    private void set(int wheel, int index) {
        if (wheels[wheel] != null) {
            wheels[wheel].setCurrentItem(index);
        }
    }

    /** Hands the date on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(value(YEAR, START_YEAR, 1970), value(MONTH, 1, 1) - 1, value(DAY, 1, 1),
                value(HOUR, 0, 0), value(MINUTE, 0, 0), value(SECOND, 0, 0));
        Date date = calendar.getTime();
        timeSelectListener.onTimeSelect(date, null);
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup activityContent = !isDialog && context instanceof Activity
                ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
        if (activityContent == null) {
            if (dialog == null) {
                dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(contentView);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            dialog.show();
        } else {
            if (overlay == null) {
                // a dimmed layer over the screen; a tap outside the picker dismisses it
                overlay = new FrameLayout(context);
                overlay.setBackgroundColor(Color.argb(0x60, 0, 0, 0));
                overlay.setOnClickListener(v -> dismiss());
                contentView.setClickable(true);
                overlay.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            // The stub adds the picker to the activity's content view; the library, when no decor
            // view is given, adds it to the window's decor view.
            activityContent.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private boolean isShowing() {
        return dialog != null ? dialog.isShowing() : overlay != null && overlay.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
