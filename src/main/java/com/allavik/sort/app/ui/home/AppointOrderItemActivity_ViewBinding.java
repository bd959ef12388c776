/*
 * Binds AppointOrderItemActivity's views: ButterKnife.bind(activity) creates it, each annotated
 * view is looked up in the source view and assigned to the activity's field, and debounced click
 * listeners forward to OnClickView. The two clickable views are also kept in fields so unbind,
 * which the activity calls in onDestroy, can detach their listeners and null every bound field.
 */
package com.allavik.sort.app.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allavik.sort.app.R;
import com.allavik.sort.app.widget.TitleBar;

public class AppointOrderItemActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as cleared.
   */
  private AppointOrderItemActivity target;

  /**
   * Held only so unbind can remove the address row's click listener.
   */
  private View view7f090300;

  /**
   * Held only so unbind can remove the phone row's click listener; that row has no activity field.
   */
  private View view7f090305;

  /**
   * Searches the whole window from the decor view, so it works only after the activity has called
   * setContentView.
   */
  public AppointOrderItemActivity_ViewBinding(AppointOrderItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppointOrderItemActivity_ViewBinding(final AppointOrderItemActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so binding never finishes with a bound field left null.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvVisitingDay = Utils.findRequiredViewAsType(source, R.id.tv_visiting_day, "field 'tvVisitingDay'", TextView.class);
    target.tvAddressRecycling = Utils.findRequiredViewAsType(source, R.id.tv_address_recycling, "field 'tvAddressRecycling'", TextView.class);
    target.tvRecyclingName = Utils.findRequiredViewAsType(source, R.id.tv_recycling_name, "field 'tvRecyclingName'", TextView.class);
    target.tvRecyclingPhone = Utils.findRequiredViewAsType(source, R.id.tv_recycling_phone, "field 'tvRecyclingPhone'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llActualPriceAmount = Utils.findRequiredViewAsType(source, R.id.ll_actual_price_amount, "field 'llActualPriceAmount'", LinearLayout.class);
    target.tvActualPriceAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_price_amount, "field 'tvActualPriceAmount'", TextView.class);
    target.tvActualWeightAmount = Utils.findRequiredViewAsType(source, R.id.tv_actual_weight_amount, "field 'tvActualWeightAmount'", TextView.class);
    target.llActualWeightAmount = Utils.findRequiredViewAsType(source, R.id.ll_actual_weight_amount, "field 'llActualWeightAmount'", LinearLayout.class);
    // The address row is both a field and a click target, so it is found once, cast for the field,
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_address_recycling, "field 'rlAddressRecycling' and method 'OnClickView'");
    target.rlAddressRecycling = Utils.castView(view, R.id.rl_address_recycling, "field 'rlAddressRecycling'", RelativeLayout.class);
    view7f090300 = view;
    // DebouncingOnClickListener ignores a click that follows too closely on the previous one, so a
    // double tap does not open the map or dialer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
    target.tvWeightAmount = Utils.findRequiredViewAsType(source, R.id.tv_weight_amount, "field 'tvWeightAmount'", TextView.class);
    target.llWeightAmount = Utils.findRequiredViewAsType(source, R.id.ll_weight_amount, "field 'llWeightAmount'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_recycling_phone, "method 'OnClickView'");
    view7f090305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppointOrderItemActivity target = this.target;
    // Calling unbind twice throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvVisitingDay = null;
    target.tvAddressRecycling = null;
    target.tvRecyclingName = null;
    target.tvRecyclingPhone = null;
    target.recyclerView = null;
    target.llActualPriceAmount = null;
    target.tvActualPriceAmount = null;
    target.tvActualWeightAmount = null;
    target.llActualWeightAmount = null;
    target.rlAddressRecycling = null;
    target.tvWeightAmount = null;
    target.llWeightAmount = null;

    // Removing the listeners drops their reference to the activity.
    view7f090300.setOnClickListener(null);
    view7f090300 = null;
    view7f090305.setOnClickListener(null);
    view7f090305 = null;
  }
}
