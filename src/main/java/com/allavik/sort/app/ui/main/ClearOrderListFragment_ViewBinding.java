/*
 * Binds ClearOrderListFragment's three tab views and routes their clicks to onViewClicked. The
 * constructor finds each view, casts it into its field and attaches a debouncing click listener,
 * keeping the view so unbind can remove that listener and null the fields.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

public class ClearOrderListFragment_ViewBinding implements Unbinder {
  private ClearOrderListFragment target;

  private View checkTvView;
  private View payTvView;
  private View finishTvView;

  /**
   * Needs the inflated fragment view as source; each lookup throws if its id is missing.
   */
  public ClearOrderListFragment_ViewBinding(final ClearOrderListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.checkTv, "field 'checkTv' and method 'onViewClicked'");
    target.checkTv = Utils.castView(view, R.id.checkTv, "field 'checkTv'", TextView.class);
    checkTvView = view;
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, then passes the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payTv, "field 'payTv' and method 'onViewClicked'");
    target.payTv = Utils.castView(view, R.id.payTv, "field 'payTv'", TextView.class);
    payTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finishTv, "field 'finishTv' and method 'onViewClicked'");
    target.finishTv = Utils.castView(view, R.id.finishTv, "field 'finishTv'", TextView.class);
    finishTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClearOrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkTv = null;
    target.payTv = null;
    target.finishTv = null;

    // Listeners are removed so the views no longer reference the fragment after unbinding.
    checkTvView.setOnClickListener(null);
    checkTvView = null;
    payTvView.setOnClickListener(null);
    payTvView = null;
    finishTvView.setOnClickListener(null);
    finishTvView = null;
  }
}
