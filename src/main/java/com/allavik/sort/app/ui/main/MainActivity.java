/*
 * Shows a two-page order list screen with a side drawer. initView copies stored user details into
 * the drawer header and fills a ViewPager with BrokeOrderListFragment and
 * AppointmentOrderListFragment, titled from a string array. setIndicator then links a
 * MagicIndicator tab strip to that pager. Tapping the tab that is already selected opens a bottom
 * filter popup for that page, and choosing a row sends a status string to the current page's
 * fragment through callSubclass. While a popup shows, the window is dimmed and touches to the
 * activity are dropped; onDismiss undoes both by restoring alpha and clearing mPopupWindow, the
 * state that these paths share.
 */
package com.allavik.sort.app.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.model.Event;
import cn.com.zenvifen.common.util.FrescoHelper;
import cn.com.zenvifen.common.util.RxBusUtil;
import cn.com.zenvifen.common.util.statusbar.StatusBarUtil;
import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.generalui.util.ActivityJumpHelper;
import cn.com.zenvifen.generalui.view.SimplePagerIconTitleView;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.ChangePswListener;
import com.allavik.sort.app.ui.home.CardManagerActivity;
import com.allavik.sort.app.ui.mine.MessageCenterActivity;
import com.allavik.sort.app.ui.mine.SettingActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhehe.common.util.DtLog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import rx.functions.Action1;

/**
 * Registered as the dismiss listener of every popup it builds; of the ChangePswListener callbacks,
 * success does nothing and failure shows the message through DtLog.
 */
public class MainActivity extends MutualBaseActivity implements ChangePswListener, PopupWindow.OnDismissListener {

    /**
     * Returned by ButterKnife.bind in initView; onDestroy calls unbind on it, so initView must
     * have run before the activity is destroyed.
     */
    private Unbinder unbinder;


    private String tag = "MainActivity";

    @BindView(R.id.img_user_pic)
    SimpleDraweeView imgUserPic;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.main_drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_call_service_phone)
    TextView tvCallServicePhone;
    @BindView(R.id.ll_service_phone)
    LinearLayout llServicePhone;
    @BindView(R.id.tv_sorting_name)
    TextView tvSortingName;
    /**
     * Loaded from R.array.order_status; its length drives getCount in both the pager adapter and
     * the navigator adapter.
     */
    private String[] orderStatusTitle;

    /**
     * The popup now showing, or null when there is none; it is set by initPopWindow or
     * initAppointPopWindow, cleared in onDismiss, and read by dispatchTouchEvent and onDestroy.
     */
    private PopupWindow mPopupWindow;
    private List<Fragment> listFragments;
    String userNmae, userPhone, userIcon;


    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void loadData() {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(activity);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // setContentView must come before ButterKnife.bind, because the binding finds its views in
        // the inflated layout.
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        orderStatusTitle = getResources().getStringArray(R.array.order_status);
        listFragments = new ArrayList<>();

        // User name, phone and icon path are read once here; nothing else in this class refreshes
        // the header.
        userNmae = UserLocalData.getInstance(mContext).getUserName();
        userPhone = UserLocalData.getInstance(mContext).getUserPhone();
        userIcon = UserLocalData.getInstance(mContext).getUserIcon();
        tvSortingName.setText(UserLocalData.getInstance(mContext).getCompanyName());
        // The image URL is the server.url system property, or the fallback base, with the stored
        // icon path appended as is, so the path must carry any separator it needs.
        FrescoHelper.loadResPic(mContext, imgUserPic, System.getProperty("server.url", "https://apis.example") + userIcon);
        tvUserPhone.setText(userPhone);
        tvUserName.setText(userNmae);

        // The order of the adds fixes the page positions: 0 is BrokeOrderListFragment and 1 is
        // AppointmentOrderListFragment; the title click handler and callSubclass both depend on
        // this.
        BrokeOrderListFragment brokeFragment = new BrokeOrderListFragment();
        AppointmentOrderListFragment appointFragment = new AppointmentOrderListFragment();
        listFragments.add(brokeFragment);
        listFragments.add(appointFragment);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return listFragments.get(position);
            }

            @Override
            public int getCount() {
                // The page count follows the title array, not listFragments, and getItem indexes
                // the two-entry list by position, so the array must not have more than two titles.
                return orderStatusTitle.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return orderStatusTitle[position];
            }
        });


        // Runs after setAdapter because ViewPagerHelper.bind ties the indicator to the pager that
        // is already set up.
        setIndicator();
    }

    private void setIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the whole strip, and with getTitleWeight returning 1
        // each of the two tabs gets half the width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return orderStatusTitle.length;
            }


            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerIconTitleView titleView = new SimplePagerIconTitleView(context);
                titleView.setTextSize(16);
                titleView.setNormalColor(ContextCompat.getColor(mContext, R.color.auxiliary_white_font_color));
                titleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.white));
                titleView.setText(orderStatusTitle[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab of the page already shown opens that page's filter
                        // popup: index 0 opens initPopWindow and any other index opens
                        // initAppointPopWindow; tapping the other tab only switches pages.
                        if (mViewPager.getCurrentItem() == index) {
                            if (index == 0) {
                                initPopWindow();
                            } else {
                                initAppointPopWindow();
                            }
                        }
                        // Runs in both cases; when index is already the current item, the pager
                        // stays where it is.
                        mViewPager.setCurrentItem(index);


                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.white));
                // MODE_WRAP_CONTENT sizes the underline to the title's content rather than the
                // whole tab; its height is 2dp converted to pixels.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(mContext.getApplicationContext(), 2));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1f;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Forwards pager scrolling and selection to the indicator, so the underline follows swipes
        // as well as taps.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    @Override
    public void onDestroy() {
        // A filter popup still showing goes with the activity's window.
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
        super.onDestroy();
        // unbind nulls the bound view fields and removes their click listeners, and a second
        // unbind throws, so this must run only once per instance.
        unbinder.unbind();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


    }

    @Override
    public void changePasswordSuccess() {

    }

    @Override
    public void basicFailure(String msg) {
        DtLog.showMessage(mContext, msg);
    }


    /**
     * 初始化商家订单状态弹窗
     */
    private void initPopWindow() {
        // Dims the whole activity window to 0.6 alpha; onDismiss sets it back to 1.
        backgroundAlpha(0.6f);
        // Each call builds a new PopupWindow that replaces the field; it spans the full screen
        // width and is as tall as its content.
        mPopupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The popup is neither focusable nor outside-touchable, and dispatchTouchEvent drops
        // activity touches while it shows, so it closes only through one of its own rows.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        View mMenuView = getLayoutInflater().inflate(R.layout.dailog_bottom_businessmen, null);
        mPopupWindow.setContentView(mMenuView);
        mPopupWindow.setAnimationStyle(R.style.popupAnimation);
        mPopupWindow.setOnDismissListener(this);
        // Anchored to the bottom of the window that holds drawerLayout.
        mPopupWindow.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0);
        LinearLayout selectAllLayout = mMenuView.findViewById(R.id.select_all);
        LinearLayout selectForPriceLayout = mMenuView.findViewById(R.id.select_for_price);
        LinearLayout selectPayLayout = mMenuView.findViewById(R.id.select_pay);
        LinearLayout selectCompletedLayout = mMenuView.findViewById(R.id.select_completed);
        LinearLayout cancelLayout = mMenuView.findViewById(R.id.cancel);
        // Each row first dismisses the popup, which triggers onDismiss to restore alpha and null
        // the field, and then passes its status string unchanged to the current page's fragment
        // through callSubclass.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("");
            }
        });

        selectForPriceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("1");
            }
        });

        selectPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("4");
            }
        });
        selectCompletedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("3");
            }
        });

        // Cancel only dismisses, leaving the current list's filter unchanged.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * 上门预约弹窗
     */

    private void initAppointPopWindow() {
        backgroundAlpha(0.6f);
        mPopupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(false);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        View mMenuView = getLayoutInflater().inflate(R.layout.dailog_bottom_select_appoint, null);
        mPopupWindow.setContentView(mMenuView);
        mPopupWindow.setAnimationStyle(R.style.popupAnimation);
        mPopupWindow.setOnDismissListener(this);
        mPopupWindow.showAtLocation(drawerLayout, Gravity.BOTTOM, 0, 0);
        LinearLayout selectAllLayout = mMenuView.findViewById(R.id.select_all);
        LinearLayout selectForDoorLayout = mMenuView.findViewById(R.id.select_for_door);
        LinearLayout selectNoPaymentLayout = mMenuView.findViewById(R.id.select_no_payment);
        LinearLayout selectVerifyWeightLayout = mMenuView.findViewById(R.id.select_verify_weight);
        LinearLayout selectCompletedLayout = mMenuView.findViewById(R.id.select_completed);
        LinearLayout cancelLayout = mMenuView.findViewById(R.id.cancel);
        // Follows the same pattern as initPopWindow, using the appointment layout and its own set
        // of status strings; the select_all rows of both menus send the same string.
        selectAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("");
            }
        });

        selectForDoorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("7");
            }
        });

        selectVerifyWeightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("8");
            }
        });
        selectNoPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("4");
            }
        });
        selectCompletedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                callSubclass("6");
            }
        });
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });


    }

    /**
     * Sets the alpha of the activity window's layout parameters, from 0 for invisible to 1 for
     * opaque; every dimming call here is matched by the call with 1f in onDismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private void callSubclass(String status) {
        FragmentManager fm = getSupportFragmentManager();
        int viewPagerId = mViewPager.getId();
        Fragment f;
        int currentItem = mViewPager.getCurrentItem();
        // Finds the live fragment by the tag FragmentPagerAdapter gives it instead of reading
        // listFragments, because after the activity is recreated the pager reuses restored
        // fragments while the list holds new instances that were never attached.
        String name = makeFragmentName(viewPagerId, currentItem);
        f = fm.findFragmentByTag(name);

        // Any fragment that is not a BrokeOrderListFragment is cast to
        // AppointmentOrderListFragment, which matches the two-page layout.
        if (f instanceof BrokeOrderListFragment) {
            BrokeOrderListFragment brokeOrderListFragment =
                    (BrokeOrderListFragment) f;
            brokeOrderListFragment.updateData(status);

        } else {
            AppointmentOrderListFragment appointOrderListFragment =
                    (AppointmentOrderListFragment) f;
            appointOrderListFragment.updateData(status);
        }

    }

    /**
     * Rebuilds FragmentPagerAdapter's tag format; with the default getItemId the id equals the
     * position, so viewId 42 and position 1 give "android:switcher:42:1".
     */
    public String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


    /**
     * Requests CALL_PHONE at runtime; requestEach emits one Permission for each requested name,
     * only a granted result places an ACTION_CALL to the number in R.string.app_back, and a denial
     * does nothing.
     */
    public void requestPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {


                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + getResources().getString(R.string.app_back)));
                            startActivity(intent);

                        }


                    }
                });
    }


    /**
     * Returning false without calling super drops the event for every view of the activity; the
     * popup has its own window, so its rows still receive touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (null != mPopupWindow && mPopupWindow.isShowing()) { //当popwindow显示时，点击事件无效
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Posts an Event with code 1 to the bus first and only then subscribes with a handler that
     * ignores every event; the returned subscription is not kept.
     */
    private void receiveEvent() {
        // 模拟一个事件
        RxBusUtil.getDefault().post(new Event(1, ""));
        // 监听事件的分发
        RxBusUtil.getDefault().toObservable(Event.class)
                .subscribe(new Action1<Event>() {
                    @Override
                    public void call(Event event) {
                    }
                });

    }

    /**
     * Called whenever either popup closes, whether through a row, cancel or onDestroy; restoring
     * alpha and nulling the field ends the touch block in dispatchTouchEvent.
     */
    @Override
    public void onDismiss() {
        if (mPopupWindow != null) {
            backgroundAlpha(1f);
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }

    }

    /**
     * Clicks on these five views arrive here through the debouncing listeners that
     * MainActivity_ViewBinding attaches.
     */
    @OnClick({R.id.tv_sideslip_menu, R.id.img_card_manager, R.id.rl_msg_center, R.id.rl_setting, R.id.ll_service_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_sideslip_menu:
                // Toggles the left drawer, opening it when closed and closing it otherwise.
                if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                } else {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
                break;
            case R.id.img_card_manager:
                startActivity(new Intent(mContext, CardManagerActivity.class));
                break;

            case R.id.rl_msg_center:
                ActivityJumpHelper.startActivity(this, MessageCenterActivity.class);
                break;
            case R.id.rl_setting:
                ActivityJumpHelper.startActivity(this, SettingActivity.class);
                break;
            case R.id.ll_service_phone:
                // ACTION_DIAL only opens the dialer with the number shown in tvCallServicePhone
                // filled in, so unlike requestPermission it needs no CALL_PHONE grant.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tvCallServicePhone.getText());
                intent.setData(data);
                startActivity(intent);

                break;

        }
    }
}
