/*
 * A behavior for an AppBarLayout that stops any running fling when a new touch begins. On each
 * ACTION_DOWN it reads the private mScroller field from a superclass by reflection and aborts that
 * OverScroller's animation, then always hands the event to normal interception.
 */
package com.allavik.sort.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FixAppBarLayout extends AppBarLayout.Behavior {

    private static final String TAG = "AppBarLayoutBehavior";

    public FixAppBarLayout() {
        super();
    }

    public FixAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // If the field lookup fails, null comes back and the abort is skipped, so interception
            // goes on as usual.
            Object scroller = getSuperSuperField(this, "mScroller");
            if (scroller != null && scroller instanceof OverScroller) {
                ((OverScroller) scroller).abortAnimation();
            }
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    /**
     * The lookup starts two levels above the runtime class, so a subclass of this class would
     * search a different class. Any reflection failure is printed and yields null.
     */
    private Object getSuperSuperField(Object target, String fieldName) {
        Object result = null;
        try {
            Field field =
                    target.getClass().getSuperclass().getSuperclass().getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
