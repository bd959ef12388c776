/*
 * Finds ClearFinishFragment's list, refresh layout, empty text and date label in the inflated
 * layout, and sends clicks on the time row and time_filter to onViewClicked. Each lookup throws if
 * its id is missing or the view has the wrong type. unbind works only once: it sets the four
 * fields to null and removes both click listeners, and a later call throws.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ClearFinishFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; set to null by unbind, which makes a repeated unbind throw.
   */
  private ClearFinishFragment target;

  /**
   * This and the next field keep the two clicked views, so unbind can remove their listeners.
   */
  private View view7f090212;

  private View view7f0902f7;

  public ClearFinishFragment_ViewBinding(final ClearFinishFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    view7f090212 = view;
    // The debouncing listener ignores a click that arrives before the main thread re-enables it,
    // so a double tap opens the picker only once.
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
    // Sets the fields to null first, so the fragment's null check in its bus observer sees a
    // released view.
    ClearFinishFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.empty = null;
    target.timeTv = null;

    view7f090212.setOnClickListener(null);
    view7f090212 = null;
    view7f0902f7.setOnClickListener(null);
    view7f0902f7 = null;
  }
}
