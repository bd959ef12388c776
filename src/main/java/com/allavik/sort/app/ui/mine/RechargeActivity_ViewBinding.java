/*
 * Connects a RechargeActivity to its layout: the constructor looks up the two payment-choice
 * images, the amount field and the pay button, stores them in the activity's fields, and routes
 * clicks on the pay button and both choice rows to the activity's onViewClicked. unbind reverses
 * this and may run only once per instance, and it assumes the constructor has stored every view.
 */
package com.allavik.sort.app.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View tvPaymentView;

  private View rlWxSelectView;

  private View rlZhifubaoSelectView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set when
   * this runs.
   */
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.imgWxSelect = Utils.findRequiredViewAsType(source, R.id.img_wx_select, "field 'imgWxSelect'", ImageView.class);
    target.imgZhifubaoSelect = Utils.findRequiredViewAsType(source, R.id.img_zhifubao_select, "field 'imgZhifubaoSelect'", ImageView.class);
    target.etPaymentAmount = Utils.findRequiredViewAsType(source, R.id.et_payment_amount, "field 'etPaymentAmount'", EditText.class);
    // The pay button is both a field and a click source, so it is fetched once as a plain View and
    // then cast; a missing id or wrong type fails here with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_payment, "field 'tvPayment' and method 'onViewClicked'");
    target.tvPayment = Utils.castView(view, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    tvPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both choice rows only take clicks, so just the View is kept, for unbind to detach.
    view = Utils.findRequiredView(source, R.id.rl_wx_select, "method 'onViewClicked'");
    rlWxSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhifubao_select, "method 'onViewClicked'");
    rlZhifubaoSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // Because target is cleared right after this check, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWxSelect = null;
    target.imgZhifubaoSelect = null;
    target.etPaymentAmount = null;
    target.tvPayment = null;

    tvPaymentView.setOnClickListener(null);
    tvPaymentView = null;
    rlWxSelectView.setOnClickListener(null);
    rlWxSelectView = null;
    rlZhifubaoSelectView.setOnClickListener(null);
    rlZhifubaoSelectView = null;
  }
}
