/*
 * Connects BrokeOrderDetailsActivity's annotated fields and its OnClickView handler to the views
 * of the inflated layout. The constructor looks up each view id under a root view and assigns it
 * to the matching field. Five clickable views get debouncing listeners that all call OnClickView,
 * and those five are kept so unbind can detach them. unbind clears the fields and listeners, and
 * it works once per instance.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

/**
 * ButterKnife.bind(this) in the activity's initView creates it, and onDestroy calls unbind on it.
 */
public class BrokeOrderDetailsActivity_ViewBinding implements Unbinder {
  private BrokeOrderDetailsActivity target;

  /**
   * These hold only the click-wired views, so unbind can later remove their listeners.
   */
  private View imgClearPaymentView;
  private View tvConfirmPriceView;
  private View rlWasteClassView;
  private View tvConfirmPayView;
  private View rlSelectPaymentView;

  public BrokeOrderDetailsActivity_ViewBinding(BrokeOrderDetailsActivity target) {
    // The decor view is the root, so lookups search the whole window content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BrokeOrderDetailsActivity_ViewBinding(final BrokeOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.imgOrderStatus = Utils.findRequiredViewAsType(source, R.id.img_order_status, "field 'imgOrderStatus'", ImageView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.tvRecyclingName = Utils.findRequiredViewAsType(source, R.id.tv_recycling_name, "field 'tvRecyclingName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvParentName = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tvParentName'", TextView.class);
    target.tvRoughWeight = Utils.findRequiredViewAsType(source, R.id.tv_rough_weight, "field 'tvRoughWeight'", TextView.class);
    target.tvNetWeight = Utils.findRequiredViewAsType(source, R.id.tv_net_weight, "field 'tvNetWeight'", TextView.class);
    target.tvActualWeight = Utils.findRequiredViewAsType(source, R.id.tv_actual_weight, "field 'tvActualWeight'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llConfirmPrice = Utils.findRequiredViewAsType(source, R.id.ll_confirm_price, "field 'llConfirmPrice'", LinearLayout.class);
    target.tvWasteClass = Utils.findRequiredViewAsType(source, R.id.tv_waste_class, "field 'tvWasteClass'", TextView.class);
    target.etInputPrice = Utils.findRequiredViewAsType(source, R.id.et_input_price, "field 'etInputPrice'", EditText.class);
    target.llWasteNetWeight = Utils.findRequiredViewAsType(source, R.id.ll_waste_net_weight, "field 'llWasteNetWeight'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tvPayType'", TextView.class);
    target.tvFlow = Utils.findRequiredViewAsType(source, R.id.tv_flow, "field 'tvFlow'", TextView.class);
    target.tv_payType = Utils.findRequiredViewAsType(source, R.id.tv_payType, "field 'tv_payType'", TextView.class);
    target.llPayInfo = Utils.findRequiredViewAsType(source, R.id.ll_pay_info, "field 'llPayInfo'", LinearLayout.class);
    target.llConfirmPayment = Utils.findRequiredViewAsType(source, R.id.ll_confirm_payment, "field 'llConfirmPayment'", LinearLayout.class);
    target.etPaymentAmount = Utils.findRequiredViewAsType(source, R.id.et_payment_amount, "field 'etPaymentAmount'", EditText.class);
    // img_clear_payment is both a field and a click target, so it is found once, cast for the
    // field and then wired.
    view = Utils.findRequiredView(source, R.id.img_clear_payment, "field 'imgClearPayment' and method 'OnClickView'");
    target.imgClearPayment = Utils.castView(view, R.id.img_clear_payment, "field 'imgClearPayment'", ImageView.class);
    imgClearPaymentView = view;
    // DebouncingOnClickListener drops a second click that arrives before its posted re-enable
    // runs, so a double tap calls OnClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.llActualPayment = Utils.findRequiredViewAsType(source, R.id.ll_actual_payment, "field 'llActualPayment'", LinearLayout.class);
    target.llOrderSerial = Utils.findRequiredViewAsType(source, R.id.ll_order_serial, "field 'llOrderSerial'", LinearLayout.class);
    target.tvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'tvSerial'", TextView.class);
    target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'tvOrderCreateTime'", TextView.class);
    // tv_confirm_price, rl_waste_class, tv_confirm_pay and rl_select_payment are click targets
    // only and get no field.
    view = Utils.findRequiredView(source, R.id.tv_confirm_price, "method 'OnClickView'");
    tvConfirmPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_waste_class, "method 'OnClickView'");
    rlWasteClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_pay, "method 'OnClickView'");
    tvConfirmPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_select_payment, "method 'OnClickView'");
    rlSelectPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BrokeOrderDetailsActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so any later use of them in the activity
    // fails.
    target.titleBar = null;
    target.imgOrderStatus = null;
    target.tvOrderStatus = null;
    target.tvRecyclingName = null;
    target.tvPhone = null;
    target.tvParentName = null;
    target.tvRoughWeight = null;
    target.tvNetWeight = null;
    target.tvActualWeight = null;
    target.tvPrice = null;
    target.llConfirmPrice = null;
    target.tvWasteClass = null;
    target.etInputPrice = null;
    target.llWasteNetWeight = null;
    target.tvAmount = null;
    target.tvPayAmount = null;
    target.tvPayType = null;
    target.tvFlow = null;
    target.tv_payType = null;
    target.llPayInfo = null;
    target.llConfirmPayment = null;
    target.etPaymentAmount = null;
    target.imgClearPayment = null;
    target.llActualPayment = null;
    target.llOrderSerial = null;
    target.tvSerial = null;
    target.tvOrderCreateTime = null;

    // Removing the listeners stops these views from calling into the released activity.
    imgClearPaymentView.setOnClickListener(null);
    imgClearPaymentView = null;
    tvConfirmPriceView.setOnClickListener(null);
    tvConfirmPriceView = null;
    rlWasteClassView.setOnClickListener(null);
    rlWasteClassView = null;
    tvConfirmPayView.setOnClickListener(null);
    tvConfirmPayView = null;
    rlSelectPaymentView.setOnClickListener(null);
    rlSelectPaymentView = null;
  }
}
