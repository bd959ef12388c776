/*
 * Finds the fragment's empty view, swipe layout and list by id in the inflated view and stores
 * them in its fields. unbind sets the same fields to null and works only once.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

public class AppointmentOrderListFragment_ViewBinding implements Unbinder {
    private AppointmentOrderListFragment target;

    public AppointmentOrderListFragment_ViewBinding(AppointmentOrderListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, and its
        // message names the field.
        target.ll_empty_view = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'll_empty_view'", LinearLayout.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AppointmentOrderListFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_empty_view = null;
        target.mSwipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
