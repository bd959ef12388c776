/*
 * Wires AppointOrderDetailsActivity's annotated fields and click handler to its layout. The
 * constructor finds each required view by id in the source view and stores it in the activity's
 * field. It routes clicks on the two buttons and three rows to OnCLickView through debouncing
 * listeners. unbind reverses this by nulling the fields and detaching the listeners, and the
 * activity calls it in onDestroy.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

public class AppointOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live. unbind clears it, and a second unbind call throws.
   */
  private AppointOrderDetailsActivity target;

  /**
   * These five fields keep the clickable views so that unbind can detach their listeners.
   * view7f090449 holds tv_payment, view7f09040c holds tv_confirm_weigh, view7f090309 holds
   * rl_sorting_address, view7f09030a holds rl_sorting_phone and view7f090301 holds
   * rl_dispatch_phone.
   */
  private View view7f090449;

  private View view7f09040c;

  private View view7f090309;

  private View view7f09030a;

  private View view7f090301;

  public AppointOrderDetailsActivity_ViewBinding(AppointOrderDetailsActivity target) {
    // With no source given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AppointOrderDetailsActivity_ViewBinding(final AppointOrderDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type. The
    // quoted text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.imgOrderStatus = Utils.findRequiredViewAsType(source, R.id.img_order_status, "field 'imgOrderStatus'", ImageView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.llOrderContainer = Utils.findRequiredViewAsType(source, R.id.ll_order_container, "field 'llOrderContainer'", LinearLayout.class);
    target.tvSortingAddress = Utils.findRequiredViewAsType(source, R.id.tv_sorting_address, "field 'tvSortingAddress'", TextView.class);
    target.tvSortingContacts = Utils.findRequiredViewAsType(source, R.id.tv_sorting_contacts, "field 'tvSortingContacts'", TextView.class);
    target.tvSortingPhone = Utils.findRequiredViewAsType(source, R.id.tv_sorting_phone, "field 'tvSortingPhone'", TextView.class);
    target.tvDispatchName = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_name, "field 'tvDispatchName'", TextView.class);
    target.tvDispatchPhone = Utils.findRequiredViewAsType(source, R.id.tv_dispatch_phone, "field 'tvDispatchPhone'", TextView.class);
    target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tvCreateTime'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvFreight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tvFreight'", TextView.class);
    target.tvSerial = Utils.findRequiredViewAsType(source, R.id.tv_serial, "field 'tvSerial'", TextView.class);
    // The payment view is both a field and a click source, so it is found once, cast into the
    // field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_payment, "field 'tvPayment' and method 'OnCLickView'");
    target.tvPayment = Utils.castView(view, R.id.tv_payment, "field 'tvPayment'", TextView.class);
    view7f090449 = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeats before
    // calling doClick and then the activity's single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_weigh, "field 'tvConfirmWeigh' and method 'OnCLickView'");
    target.tvConfirmWeigh = Utils.castView(view, R.id.tv_confirm_weigh, "field 'tvConfirmWeigh'", TextView.class);
    view7f09040c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    // The three rows are only click sources and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.rl_sorting_address, "method 'OnCLickView'");
    view7f090309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sorting_phone, "method 'OnCLickView'");
    view7f09030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_dispatch_phone, "method 'OnCLickView'");
    view7f090301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnCLickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppointOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast.
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.titleBar = null;
    target.imgOrderStatus = null;
    target.tvOrderStatus = null;
    target.llOrderContainer = null;
    target.tvSortingAddress = null;
    target.tvSortingContacts = null;
    target.tvSortingPhone = null;
    target.tvDispatchName = null;
    target.tvDispatchPhone = null;
    target.tvCreateTime = null;
    target.tvCarType = null;
    target.tvFreight = null;
    target.tvSerial = null;
    target.tvPayment = null;
    target.tvConfirmWeigh = null;

    // Listeners are detached so that the views stop calling into the activity after unbinding.
    view7f090449.setOnClickListener(null);
    view7f090449 = null;
    view7f09040c.setOnClickListener(null);
    view7f09040c = null;
    view7f090309.setOnClickListener(null);
    view7f090309 = null;
    view7f09030a.setOnClickListener(null);
    view7f09030a = null;
    view7f090301.setOnClickListener(null);
    view7f090301 = null;
  }
}
