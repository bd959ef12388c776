/*
 * Connects ClearPayFragment's fields to views found by id in its inflated layout and sends clicks
 * on four views to onViewClicked. The constructor fills the fields and sets the listeners; unbind
 * reverses both. The views that carry listeners are kept here so unbind can detach them.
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

public class ClearPayFragment_ViewBinding implements Unbinder {
  private ClearPayFragment target;

  /**
   * Each holds a view with a click listener so unbind can remove that listener later.
   */
  private View view7f090058;

  private View view7f0902aa;

  private View view7f090212;

  private View view7f0902f7;

  public ClearPayFragment_ViewBinding(final ClearPayFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.all_check, "field 'all_check' and method 'onViewClicked'");
    target.all_check = Utils.castView(view, R.id.all_check, "field 'all_check'", CheckBox.class);
    view7f090058 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks; every listener here calls
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.payTv, "field 'payTv' and method 'onViewClicked'");
    target.payTv = Utils.castView(view, R.id.payTv, "field 'payTv'", TextView.class);
    view7f0902aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    // ll_time and ll_clear only get listeners, no fragment fields.
    view = Utils.findRequiredView(source, R.id.ll_time, "method 'onViewClicked'");
    view7f090212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear, "method 'onViewClicked'");
    view7f0902f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ClearPayFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields become null here, which is why its bus observer checks refreshLayout
    // before use.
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
