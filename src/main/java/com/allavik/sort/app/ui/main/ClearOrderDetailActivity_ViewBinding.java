/*
 * Binds the detail screen's views into ClearOrderDetailActivity's fields and clears them again.
 * The constructor looks up each view by id in a root view, checks its type and assigns it, while
 * unbind drops the target and nulls every field it set.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

public class ClearOrderDetailActivity_ViewBinding implements Unbinder {
  private ClearOrderDetailActivity target;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run when binding
   * the activity.
   */
  public ClearOrderDetailActivity_ViewBinding(ClearOrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or the view has another type, naming the field in the
   * message; binding therefore fails at once rather than leaving a null field behind.
   */
  public ClearOrderDetailActivity_ViewBinding(ClearOrderDetailActivity target, View source) {
    this.target = target;

    target.userTv = Utils.findRequiredViewAsType(source, R.id.userTv, "field 'userTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.orderSn = Utils.findRequiredViewAsType(source, R.id.orderSn, "field 'orderSn'", TextView.class);
    target.goods_sn = Utils.findRequiredViewAsType(source, R.id.goods_sn, "field 'goods_sn'", TextView.class);
    target.big_category = Utils.findRequiredViewAsType(source, R.id.big_category, "field 'big_category'", TextView.class);
    target.small_category = Utils.findRequiredViewAsType(source, R.id.small_category, "field 'small_category'", TextView.class);
    target.weightTv = Utils.findRequiredViewAsType(source, R.id.weightTv, "field 'weightTv'", TextView.class);
    target.free_edit = Utils.findRequiredViewAsType(source, R.id.free_edit, "field 'free_edit'", EditText.class);
    target.net_weight = Utils.findRequiredViewAsType(source, R.id.net_weight, "field 'net_weight'", TextView.class);
    target.unit_price = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unit_price'", TextView.class);
    target.all_price = Utils.findRequiredViewAsType(source, R.id.all_price, "field 'all_price'", TextView.class);
    target.order_date = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'order_date'", TextView.class);
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.addressTv, "field 'addressTv'", TextView.class);
    target.finish_date_tv = Utils.findRequiredViewAsType(source, R.id.finish_date_tv, "field 'finish_date_tv'", TextView.class);
    target.ll_small_category = Utils.findRequiredViewAsType(source, R.id.ll_small_category, "field 'll_small_category'", RelativeLayout.class);
    target.ll_finish_date = Utils.findRequiredViewAsType(source, R.id.ll_finish_date, "field 'll_finish_date'", LinearLayout.class);
    // The field is submit_btn but the layout id is R.id.submit, so renaming either one means
    // updating this line.
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearOrderDetailActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTv = null;
    target.phoneTv = null;
    target.orderSn = null;
    target.goods_sn = null;
    target.big_category = null;
    target.small_category = null;
    target.weightTv = null;
    target.free_edit = null;
    target.net_weight = null;
    target.unit_price = null;
    target.all_price = null;
    target.order_date = null;
    target.addressTv = null;
    target.finish_date_tv = null;
    target.ll_small_category = null;
    target.ll_finish_date = null;
    target.submit_btn = null;
  }
}
