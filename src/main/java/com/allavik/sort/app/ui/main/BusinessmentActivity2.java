/*
 * Runs the main business screen. On creation it fills the header from the stored login response,
 * sets up two order-list fragments that change only through their tabs, and asks the presenter for
 * the day's figures and the account balance. The callbacks getDataSuccess, getAccountSuccess and
 * basicFailure write their data into the bound views. The account result is kept so the eye button
 * can hide or show the balance without another request. Pull-to-refresh, the "refresh_account"
 * LiveDataBus channel and BalanceEvent all request the data again, and each of these, like
 * initData, needs the presenter that initVariables assigns.
 */
package com.allavik.sort.app.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.common.util.statusbar.StatusBarUtil;
import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.generalui.util.ActivityJumpHelper;
import cn.com.zenvifen.httpclient.network.model.AccountResponse;
import cn.com.zenvifen.httpclient.network.model.DayDataResponse;
import cn.com.zenvifen.repository.Injection;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.allavik.sort.app.R;
import com.allavik.sort.app.contants.GlobalEnv;
import com.allavik.sort.app.event.BalanceEvent;
import com.allavik.sort.app.listener.BrokeDetailsListener;
import com.allavik.sort.app.presenter.MainPresenter;
import com.allavik.sort.app.tool.ToastTools;
import com.allavik.sort.app.ui.mine.MessageCenterActivity;
import com.allavik.sort.app.ui.mine.MyRechargeActivity;
import com.allavik.sort.app.ui.mine.SettingActivity;
import com.allavik.sort.app.utils.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessmentActivity2 extends MutualBaseActivity implements BrokeDetailsListener {

    @BindView(R.id.main_drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.tv_call_service_phone)
    TextView tvCallServicePhone;
    @BindView(R.id.tv_sorting_name)
    TextView title;
    @BindView(R.id.tv_sideslip_menu)
    ImageView menuIv;
    @BindView(R.id.img_card_manager)
    ImageView selectIv;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;
    @BindView(R.id.receipt_num)
    TextView receipt_num;
    @BindView(R.id.order_num)
    TextView order_num;
    @BindView(R.id.expand_num)
    TextView expand_num;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.balanceTv)
    TextView balanceTv;
    @BindView(R.id.eyeIv)
    ImageView eyeIv;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;
    @BindView(R.id.tv_user_phone)
    TextView tv_user_phone;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    /**
     * Holds the binding made in onCreate so onDestroy can clear the view fields and click
     * listeners.
     */
    Unbinder unbinder;
    public MainPresenter presenter;
    /**
     * Whether the balance is shown in full. It starts true and only the eye button flips it;
     * getAccountSuccess reads it, so a new balance arrives already masked while hidden.
     */
    private boolean isOpen = true;
    /**
     * Last account response. It stays null until the first getAccountSuccess, and the eye button
     * checks for that.
     */
    private AccountResponse result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessment2);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // every view field is null until this line runs.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.transparencyBar(activity);
        // Each of these lines dereferences the stored login response and its data, so a login
        // response must already be stored when this screen opens.
        title.setText(GlobalEnv.getLoginResponese().getData().getCompany_name());
        tv_user_name.setText(GlobalEnv.getLoginResponese().getData().getPhone());
        tv_user_phone.setText(GlobalEnv.getLoginResponese().getData().getPhone());

        // Both fragments are built once here and handed out by position, so tab 0 is
        // OrderListFragment and tab 1 is ClearOrderListFragment. The list size of two is also the
        // tab count.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(OrderListFragment.newInstance());
        fragments.add(ClearOrderListFragment.newInstance());

        // Swiping is turned off, so pages change only when a tab is tapped.
        viewPager2.setUserInputEnabled(false);
        viewPager2.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // The mediator creates one tab per adapter item and labels it by position. The true
        // argument makes the tabs rebuild if the adapter's data changes.
        new TabLayoutMediator(tabs, viewPager2,
                        true,
                        (tab, position) -> {
                            if (position == 0)
                                tab.setText("兔管家订单");
                            else
                                tab.setText("清运订单");

                        })
                .attach();

        refreshLayout.setEnableAutoLoadMore(false);
        // A pull requests both header values again and posts true on "refresh_list" for any list
        // observers. The spinner is closed at once, not when the responses arrive.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            initData();
            LiveDataBus.get().with("refresh_list").setValue(true);
            refreshLayout.finishRefresh();
        });

        // With this activity as lifecycle owner, the re-fetch runs only while the screen is
        // active, and the observer is dropped on destroy.
        LiveDataBus.get().with("refresh_account").observe(this, m -> presenter.getAccount());

        initAppbar();
        initData();
    }

    /**
     * Lets the user drag the app bar by touching it directly. The cast expects appBarLayout to sit
     * in a CoordinatorLayout whose layout params carry an AppBarLayout.Behavior.
     */
    public void initAppbar() {
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(AppBarLayout appBarLayout) {
                return true;
            }
        });
    }

    /**
     * Requests the day's figures and the account balance from the presenter.
     */
    private void initData() {
        presenter.getDataInfo();
        presenter.getAccount();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        // This activity is passed to the presenter along with the user repository from Injection.
        presenter = new MainPresenter(this, Injection.provideUserRepository(this));
    }

    /**
     * One handler serves every view id listed in the annotation and branches on the clicked view's
     * id.
     */
    @OnClick({R.id.tv_sideslip_menu, R.id.img_card_manager, R.id.eyeIv, R.id.ll_service_phone, R.id.rl_msg_center, R.id.rl_setting, R.id.rl_recharge, R.id.rl_out_stock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sideslip_menu:
                // Toggles the left drawer: it opens the drawer if closed and closes it if open.
                if (!drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.openDrawer(Gravity.LEFT);
                else
                    drawerLayout.closeDrawer(Gravity.LEFT);
                break;

            case R.id.img_card_manager:

                break;

            // isOpen true means the balance is shown in full. Hiding it writes one asterisk per
            // character, so "123.45" becomes "******". Both branches read the last stored account
            // result, so a tap before one has arrived does nothing.
            case R.id.eyeIv:
                if (result == null)
                    break;
                if (isOpen) {
                    isOpen = false;
                    eyeIv.setImageResource(R.mipmap.eye_close);
                    String money = result.getData().getAccount_money();
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int x = 0; x < money.length(); x++)
                        stringBuffer.append("*");
                    balanceTv.setText(stringBuffer);
                } else {
                    isOpen = true;
                    eyeIv.setImageResource(R.mipmap.eye_open);
                    balanceTv.setText(result.getData().getAccount_money());
                }
                break;

            case R.id.ll_service_phone:
                // ACTION_DIAL opens the dialer with the shown service number filled in, and the
                // user confirms there; the call is not placed from here.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + tvCallServicePhone.getText());
                intent.setData(data);
                startActivity(intent);
                break;

            case R.id.rl_msg_center:
                ActivityJumpHelper.startActivity(this, MessageCenterActivity.class);
                break;

            case R.id.rl_setting:
                ActivityJumpHelper.startActivity(this, SettingActivity.class);
                break;

            case R.id.rl_recharge:
                ActivityJumpHelper.startActivity(this, MyRechargeActivity.class);
                break;

            case R.id.rl_out_stock:
                ActivityJumpHelper.startActivity(this, OutStockListActivity.class);
                break;
        }
    }

    @Override
    public void getDataSuccess(DayDataResponse result) {
        // Copies the response's order weight, order count and order_out strings straight into the
        // three counters.
        receipt_num.setText(result.getData().getOrder_weight());
        order_num.setText(result.getData().getOrder_num());
        expand_num.setText(result.getData().getOrder_out());
    }

    @Override
    public void getAccountSuccess(AccountResponse result) {
        // Stored so the eye button can mask or unmask the balance without a new request.
        this.result = result;
        String money = result.getData().getAccount_money();
        // replaceAll takes a regex, and "." matches every character, so "123.45" also becomes
        // "******", the same as the eye toggle gives.
        balanceTv.setText(isOpen ? money : money.replaceAll(".", "*"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreate never reached the bind call, so this check avoids a crash
        // on an early destroy.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void basicFailure(String error) {
        // Failures reported here are shown to the user as a toast carrying the error text.
        ToastTools.showToast(error);
    }

    /**
     * Runs on the main thread, so the account request starts from the UI thread whatever thread
     * posted the BalanceEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BalanceEvent event) {
        presenter.getAccount();
    }
}
