/*
 * Connects BusinessmentActivity2 to its layout. The constructor finds each needed view by id in a
 * source view, casts it into the matching activity field, and attaches click listeners that
 * forward to onViewClicked. Clickable views are also kept here, because four of them, the
 * service-phone, message-centre, setting and recharge rows and the out-stock row among them, have
 * no field on the activity. unbind reverses this once: it nulls the activity fields and removes
 * every listener, so the views no longer point back at the activity.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.allavik.sort.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BusinessmentActivity2_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here marks the binding as already cleared.
   */
  private BusinessmentActivity2 target;

  /**
   * These clickable views are kept only so unbind can detach their listeners.
   */
  private View menuIvView;
  private View selectIvView;
  private View eyeIvView;
  private View llServicePhoneView;
  private View rlMsgCenterView;
  private View rlSettingView;
  private View rlRechargeView;
  private View rlOutStockView;

  public BusinessmentActivity2_ViewBinding(BusinessmentActivity2 target) {
    // Binding an activity uses its window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public BusinessmentActivity2_ViewBinding(final BusinessmentActivity2 target, View source) {
    this.target = target;

    // A required lookup throws an exception that names the description string if the id is missing
    // or the view has the wrong type, so a layout lacking any of these views fails while binding
    // in onCreate.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvCallServicePhone = Utils.findRequiredViewAsType(source, R.id.tv_call_service_phone, "field 'tvCallServicePhone'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_sorting_name, "field 'title'", TextView.class);
    View view;
    // A view that is both a field and a click target is found once, cast into the field, then
    // given the listener.
    view = Utils.findRequiredView(source, R.id.tv_sideslip_menu, "field 'menuIv' and method 'onViewClicked'");
    target.menuIv = Utils.castView(view, R.id.tv_sideslip_menu, "field 'menuIv'", ImageView.class);
    menuIvView = view;
    // The debouncing listener ignores further clicks until its re-enable has run on the main
    // thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_card_manager, "field 'selectIv' and method 'onViewClicked'");
    target.selectIv = Utils.castView(view, R.id.img_card_manager, "field 'selectIv'", ImageView.class);
    selectIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.viewPager2, "field 'viewPager2'", ViewPager2.class);
    target.receipt_num = Utils.findRequiredViewAsType(source, R.id.receipt_num, "field 'receipt_num'", TextView.class);
    target.order_num = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'order_num'", TextView.class);
    target.expand_num = Utils.findRequiredViewAsType(source, R.id.expand_num, "field 'expand_num'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balanceTv, "field 'balanceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.eyeIv, "field 'eyeIv' and method 'onViewClicked'");
    target.eyeIv = Utils.castView(view, R.id.eyeIv, "field 'eyeIv'", ImageView.class);
    eyeIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_phone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tv_user_phone'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // These rows are click targets only, so the view is kept here and not assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_service_phone, "method 'onViewClicked'");
    llServicePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg_center, "method 'onViewClicked'");
    rlMsgCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recharge, "method 'onViewClicked'");
    rlRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_out_stock, "method 'onViewClicked'");
    rlOutStockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BusinessmentActivity2 target = this.target;
    // Calling unbind a second time throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the work, so the binding counts as cleared from this
    // point on.
    this.target = null;

    // Nulling the fields drops the activity's references to its views once it is destroyed.
    target.drawerLayout = null;
    target.tvCallServicePhone = null;
    target.title = null;
    target.menuIv = null;
    target.selectIv = null;
    target.refreshLayout = null;
    target.viewPager2 = null;
    target.receipt_num = null;
    target.order_num = null;
    target.expand_num = null;
    target.tabs = null;
    target.balanceTv = null;
    target.eyeIv = null;
    target.tv_user_name = null;
    target.tv_user_phone = null;
    target.appBarLayout = null;

    // Each anonymous listener holds the activity through target, so removing them breaks the link
    // from the views back to the activity.
    menuIvView.setOnClickListener(null);
    menuIvView = null;
    selectIvView.setOnClickListener(null);
    selectIvView = null;
    eyeIvView.setOnClickListener(null);
    eyeIvView = null;
    llServicePhoneView.setOnClickListener(null);
    llServicePhoneView = null;
    rlMsgCenterView.setOnClickListener(null);
    rlMsgCenterView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    rlRechargeView.setOnClickListener(null);
    rlRechargeView = null;
    rlOutStockView.setOnClickListener(null);
    rlOutStockView = null;
  }
}
