/*
 * Finds ClearCheckFragment's views in the inflated layout, assigns them to its bound fields, and
 * routes clicks on select-all, pay, the time row and time_filter to onViewClicked. Each lookup
 * throws if its id is missing or the view has the wrong type. unbind undoes this once: it sets the
 * fields to null and removes the four click listeners, and a second call throws.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClearCheckFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private ClearCheckFragment target;

  /**
   * This and the next three fields keep the views that got click listeners, so unbind can remove
   * those listeners.
   */
  private View view7f090058;

  private View view7f0902aa;

  private View view7f090212;

  private View view7f0902f7;

  public ClearCheckFragment_ViewBinding(final ClearCheckFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", RelativeLayout.class);
    // all_check is both a field and a click source, so it is found as a plain view, cast
    // separately, and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.all_check, "field 'all_check' and method 'onViewClicked'");
    target.all_check = Utils.castView(view, R.id.all_check, "field 'all_check'", CheckBox.class);
    view7f090058 = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables it,
    // so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payTv, "field 'payTv' and method 'onViewClicked'");
    target.payTv = Utils.castView(view, R.id.payTv, "field 'payTv'", TextView.class);
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    // ll_time and time_filter have no field in the fragment; they are kept here only so their
    // listeners can be removed.
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    view7f090212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_filter, "method 'onViewClicked'");
    view7f0902f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Sets the fragment's fields to null before detaching the listeners, so the fragment's null
    // checks see a cleared view.
    ClearCheckFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
    target.ll_bottom = null;
    target.all_check = null;
    target.payTv = null;
    target.timeTv = null;

    view7f090058.setOnClickListener(null);
    view7f090058 = null;
    view7f0902aa.setOnClickListener(null);
    view7f0902aa = null;
    view7f090212.setOnClickListener(null);
    view7f090212 = null;
    view7f0902f7.setOnClickListener(null);
    view7f0902f7 = null;
  }
}
