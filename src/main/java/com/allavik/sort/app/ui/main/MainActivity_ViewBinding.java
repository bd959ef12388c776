/*
 * Connects MainActivity's @BindView fields and @OnClick handler for ButterKnife. The constructor
 * finds each view in a source hierarchy, checks its type and stores it in the activity's field. It
 * then attaches debouncing listeners that forward clicks on five views to onViewClicked. unbind
 * reverses both steps, nulling the fields and removing the listeners.
 */
package com.allavik.sort.app.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.allavik.sort.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private MainActivity target;

  /**
   * Views with click listeners are kept so unbind can detach them; tv_sideslip_menu,
   * img_card_manager, rl_msg_center and rl_setting are click targets only and have no field on the
   * activity.
   */
  private View viewServicePhone;

  private View viewSideslipMenu;

  private View viewCardManager;

  private View viewMsgCenter;

  private View viewSetting;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that names the quoted field if the id is missing or the
    // view has a different type.
    target.imgUserPic = Utils.findRequiredViewAsType(source, R.id.img_user_pic, "field 'imgUserPic'", SimpleDraweeView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.main_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.tvCallServicePhone = Utils.findRequiredViewAsType(source, R.id.tv_call_service_phone, "field 'tvCallServicePhone'", TextView.class);
    // ll_service_phone is both a field and a click target, so it is found once, then cast and
    // given a listener.
    view = Utils.findRequiredView(source, R.id.ll_service_phone, "field 'llServicePhone' and method 'onViewClicked'");
    target.llServicePhone = Utils.castView(view, R.id.ll_service_phone, "field 'llServicePhone'", LinearLayout.class);
    viewServicePhone = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has accepted, and
    // otherwise calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSortingName = Utils.findRequiredViewAsType(source, R.id.tv_sorting_name, "field 'tvSortingName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sideslip_menu, "method 'onViewClicked'");
    viewSideslipMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_card_manager, "method 'onViewClicked'");
    viewCardManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_msg_center, "method 'onViewClicked'");
    viewMsgCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgUserPic = null;
    target.tvUserPhone = null;
    target.tvUserName = null;
    target.drawerLayout = null;
    target.mIndicator = null;
    target.mViewPager = null;
    target.tvCallServicePhone = null;
    target.llServicePhone = null;
    target.tvSortingName = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity, which they
    // hold through target.
    viewServicePhone.setOnClickListener(null);
    viewServicePhone = null;
    viewSideslipMenu.setOnClickListener(null);
    viewSideslipMenu = null;
    viewCardManager.setOnClickListener(null);
    viewCardManager = null;
    viewMsgCenter.setOnClickListener(null);
    viewMsgCenter = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
  }
}
