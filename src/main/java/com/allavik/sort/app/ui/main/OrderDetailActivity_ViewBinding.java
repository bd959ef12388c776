/*
 * Connects OrderDetailActivity's view fields to the views found by id under a given root, and
 * sends clicks on the two category rows, the pay type row and the submit button to its OnClickView
 * method through debouncing listeners. Each lookup is required, so a layout missing an id, or
 * holding a view of another type, makes construction fail. unbind undoes all of it: it nulls every
 * field it set and removes the four click listeners, and a second call throws.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which marks the bindings as cleared.
   */
  private OrderDetailActivity target;

  /**
   * Each of these four fields keeps one clickable view so that unbind can remove its listener.
   */
  private View view7f0901f6;

  private View view7f090210;

  private View view7f09020b;

  private View view7f090382;

  /**
   * Searches under the activity's window decor view, so setContentView must have run before this.
   */
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.userTv = Utils.findRequiredViewAsType(source, R.id.userTv, "field 'userTv'", TextView.class);
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    target.orderSn = Utils.findRequiredViewAsType(source, R.id.orderSn, "field 'orderSn'", TextView.class);
    // The same view fills the field and gets the click listener; castView checks that it is a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ll_big_category, "field 'll_big_category' and method 'OnClickView'");
    target.ll_big_category = Utils.castView(view, R.id.ll_big_category, "field 'll_big_category'", RelativeLayout.class);
    view7f0901f6 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so several quick taps reach OnClickView
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.big_category = Utils.findRequiredViewAsType(source, R.id.big_category, "field 'big_category'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_small_category, "field 'll_small_category' and method 'OnClickView'");
    target.ll_small_category = Utils.castView(view, R.id.ll_small_category, "field 'll_small_category'", RelativeLayout.class);
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.small_category = Utils.findRequiredViewAsType(source, R.id.small_category, "field 'small_category'", TextView.class);
    target.gross_weight = Utils.findRequiredViewAsType(source, R.id.gross_weight, "field 'gross_weight'", TextView.class);
    target.tare_weight = Utils.findRequiredViewAsType(source, R.id.tare_weight, "field 'tare_weight'", TextView.class);
    target.free_edit = Utils.findRequiredViewAsType(source, R.id.free_edit, "field 'free_edit'", EditText.class);
    target.net_weight = Utils.findRequiredViewAsType(source, R.id.net_weight, "field 'net_weight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pay_type, "field 'll_pay_type' and method 'OnClickView'");
    target.ll_pay_type = Utils.castView(view, R.id.ll_pay_type, "field 'll_pay_type'", RelativeLayout.class);
    view7f09020b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.pay_type = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'pay_type'", TextView.class);
    target.unit_price = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unit_price'", EditText.class);
    target.all_price = Utils.findRequiredViewAsType(source, R.id.all_price, "field 'all_price'", TextView.class);
    target.order_date = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'order_date'", TextView.class);
    target.finish_date = Utils.findRequiredViewAsType(source, R.id.finish_date, "field 'finish_date'", TextView.class);
    target.ll_finish_date = Utils.findRequiredViewAsType(source, R.id.ll_finish_date, "field 'll_finish_date'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submit_btn' and method 'OnClickView'");
    target.submit_btn = Utils.castView(view, R.id.submit_btn, "field 'submit_btn'", TextView.class);
    view7f090382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.recycler_first = Utils.findRequiredViewAsType(source, R.id.recycler_first, "field 'recycler_first'", RecyclerView.class);
    target.recycler_second = Utils.findRequiredViewAsType(source, R.id.recycler_second, "field 'recycler_second'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTv = null;
    target.phoneTv = null;
    target.orderSn = null;
    target.ll_big_category = null;
    target.big_category = null;
    target.ll_small_category = null;
    target.small_category = null;
    target.gross_weight = null;
    target.tare_weight = null;
    target.free_edit = null;
    target.net_weight = null;
    target.ll_pay_type = null;
    target.pay_type = null;
    target.unit_price = null;
    target.all_price = null;
    target.order_date = null;
    target.finish_date = null;
    target.ll_finish_date = null;
    target.submit_btn = null;
    target.recycler_first = null;
    target.recycler_second = null;

    // Listeners are removed through the kept views, because the activity's fields were set to null
    // above.
    view7f0901f6.setOnClickListener(null);
    view7f0901f6 = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
    view7f09020b.setOnClickListener(null);
    view7f09020b = null;
    view7f090382.setOnClickListener(null);
    view7f090382 = null;
  }
}
