/*
 * Hosts three order tabs, shown one at a time in R.id.container through the child fragment
 * manager. Each tab fragment is created and added the first time its tab is chosen, and is later
 * shown or hidden rather than rebuilt. Tab clicks reach onViewClicked, which maps each tab to an
 * index for showFragment; that method opens one transaction, clears the tab highlights, hides
 * every existing tab, then adds or shows the chosen one and commits. The first tab is selected
 * when the view is built and again in loadData.
 */
package com.allavik.sort.app.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allavik.sort.app.R;
import com.zhehe.common.fragment.BaseFragment;

public class ClearOrderListFragment extends BaseFragment {


    @BindView(R.id.checkTv)
    TextView checkTv;
    @BindView(R.id.payTv)
    TextView payTv;
    @BindView(R.id.finishTv)
    TextView finishTv;
    private Unbinder unbinder;

    /**
     * Each tab stays null until first shown; showFragment uses that null to choose between add and
     * show.
     */
    ClearCheckFragment checkFragment;
    ClearPayFragment payFragment;
    ClearFinishFragment finishFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public static ClearOrderListFragment newInstance(){
        ClearOrderListFragment orderListFragment = new ClearOrderListFragment();
        Bundle bundle = new Bundle();
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_order_list, parent, false);
        unbinder = ButterKnife.bind(this, view);

        // The tabs are added through this fragment's child manager, so they live and are rebuilt
        // with its view.
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Runs through the click binding into onViewClicked, so the first tab is added before the
        // view is returned.
        checkTv.performClick();
        return view;
    }

    @Override
    protected void loadData() {
        showFragment(0);
    }

    private void showFragment(int pos) {
        // A fresh transaction per call, because a committed transaction cannot be reused;
        // hideAllFragment adds its hides to this one.
        fragmentTransaction = fragmentManager.beginTransaction();
        resetSelected();
        hideAllFragment();
        switch (pos) {
            case 0://待审核
                checkTv.setSelected(true);
                if (checkFragment == null) {
                    checkFragment = new ClearCheckFragment();
                    fragmentTransaction.add(R.id.container, checkFragment);
                } else fragmentTransaction.show(checkFragment);
                break;
            case 1://待付款
                payTv.setSelected(true);
                if (payFragment == null) {
                    payFragment = new ClearPayFragment();
                    fragmentTransaction.add(R.id.container, payFragment);
                } else fragmentTransaction.show(payFragment);
                break;
            case 2://已完成
                finishTv.setSelected(true);
                if (finishFragment == null) {
                    finishFragment = new ClearFinishFragment();
                    fragmentTransaction.add(R.id.container, finishFragment);
                } else fragmentTransaction.show(finishFragment);
                break;
            // An unknown index leaves every tab hidden and none highlighted, since the reset and
            // hide steps have already run.
            default:
        }
        // Allows the commit even after state is saved, at the risk of that change being lost if
        // the host is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound tab views and their click listeners when the view goes away.
        unbinder.unbind();
    }

    @OnClick({R.id.checkTv, R.id.payTv, R.id.finishTv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checkTv:
                showFragment(0);
                break;
            case R.id.payTv:
                showFragment(1);
                break;
            case R.id.finishTv:
                showFragment(2);
                break;
            default:

        }
    }

    private void hideAllFragment() {
        // Detached tabs are skipped; every other created tab is hidden so only the chosen one
        // remains visible.
        if (checkFragment != null && !checkFragment.isDetached())
            fragmentTransaction.hide(checkFragment);
        if (payFragment != null && !payFragment.isDetached())
            fragmentTransaction.hide(payFragment);
        if (finishFragment != null && !finishFragment.isDetached())
            fragmentTransaction.hide(finishFragment);
    }

    private void resetSelected() {
        checkTv.setSelected(false);
        payTv.setSelected(false);
        finishTv.setSelected(false);
    }
}
