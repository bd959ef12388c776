/*
 * Shows finished clearing orders page by page, with an optional day filter, and opens a detail
 * screen when a row is tapped. loadData asks the presenter with page, the fixed "6" and date_. The
 * answer arrives in onSuccess, which replaces the list on page 1 and appends on later pages, or in
 * basicFailure, which steps a failed later page back. Picking a day, clearing the filter, a
 * "refresh_list" event and the fragment being shown again each reset page to 1 and reopen
 * load-more before reloading.
 */
package com.allavik.sort.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;
import cn.com.zenvifen.repository.Injection;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.TuOrderListListener;
import com.allavik.sort.app.presenter.ClearOrderListPresenter;
import com.allavik.sort.app.tool.ToastTools;
import com.allavik.sort.app.ui.adapter.ClearFinishListAdapter;
import com.allavik.sort.app.utils.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhehe.common.fragment.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClearFinishFragment extends BaseFragment implements TuOrderListListener {

    /**
     * Holds the bindings from initView; onDestroyView releases them and sets the bound view fields
     * to null.
     */
    private Unbinder unbinder;

    /**
     * Page number starting at 1; page 1 replaces the list and a later page appends to it.
     */
    private int page = 1;
    private ClearFinishListAdapter adapter;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty)
    TextView empty;
    @BindView(R.id.timeTv)
    TextView timeTv;

    private ClearOrderListPresenter presenter;

    /**
     * Day filter for every load: empty for none, otherwise the seconds value that getTime
     * computes.
     */
    private String date_ = "";

    /**
     * Day picker built by initLunarPicker; its finish button calls the select callback, which
     * reloads from page 1.
     */
    private TimePickerView pvCustomLunar;

    @Override
    protected void initVariables() {
        presenter = new ClearOrderListPresenter(this, Injection.provideUserRepository(requireContext()));
    }

    public static ClearFinishFragment newInstance() {
        ClearFinishFragment fragment = new ClearFinishFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_child_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Only pull-to-refresh is turned off; load-more stays on, so the listener below pages
        // through the results.
        refreshLayout.setEnableRefresh(false);

        adapter = new ClearFinishListAdapter(R.layout.clear_finish_list_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        initLunarPicker();

        // Any "refresh_list" event restarts from page 1. The observer lives with this view, so a
        // rebuilt view adds no second one; the null check covers an event arriving after unbind.
        LiveDataBus.get().with("refresh_list").observe(getViewLifecycleOwner(), aBoolean -> {
            if (null != refreshLayout) {
                refreshLayout.resetNoMoreData();
            }
            page = 1;
            loadData();
        });

        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Sends the tapped row's order serial as the goods_sn extra. The cast expects the
            // adapter to hold ListBean rows.
            Intent intent = new Intent(getContext(), ClearPayDetailActivity.class);
            intent.putExtra("goods_sn", ((ClearOrderResponse.DataBean.ListBean) adapter.getItem(position)).getOrderserial());
            startActivity(intent);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadData();
        });




        return view;
    }

    @Override
    protected void loadData() {
        // Sends the page and the day filter as strings, with the fixed "6" between them.
        presenter.clearOrderList(page + "", "6", date_ + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void basicFailure(String info) {
        ToastTools.showToast(info);
        // A failed later page is stepped back and its load-more ended, so the next pull asks for it
        // again.
        if (page > 1) {
            page--;
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void onSuccess(ClearOrderResponse clearOrderResponse) {
        if (page == 1) {
            if (clearOrderResponse.getData().getList().size() > 0) {
                adapter.setNewData(clearOrderResponse.getData().getList());
                recyclerView.setVisibility(View.VISIBLE);
                empty.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                empty.setVisibility(View.VISIBLE);
            }
        } else {
            adapter.addData(clearOrderResponse.getData().getList());
            refreshLayout.finishLoadMore();
        }

        if (page == clearOrderResponse.getData().getTotal_page()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        adapter.notifyDataSetChanged();
    }

    @OnClick({R.id.ll_time, R.id.time_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                // Opens the picker set to today, not to the day chosen before.
                pvCustomLunar.setDate(Calendar.getInstance());
                pvCustomLunar.show();
                break;
            case R.id.time_filter:
                date_ = "";
                timeTv.setText("时间筛选");
                // Going back to page 1 makes the unfiltered result replace the list instead of
                // appending, and its later pages can be loaded again.
                refreshLayout.resetNoMoreData();
                page = 1;
                loadData();
                break;
        }
    }

    private void initLunarPicker() {
        // Builds a year-month-day picker with a custom layout; the finish button commits the
        // choice and the cancel button only closes the picker.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        //时间选择器 ，自定义布局
        pvCustomLunar = new TimePickerBuilder(requireContext(), (date, v) -> {
            try {
                timeTv.setText(getTime(date));
                // A new date restarts paging so the filtered result replaces the list, and its
                // later pages can be loaded again.
                refreshLayout.resetNoMoreData();
                page = 1;
                loadData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }).setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);

                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    tvSubmit.setOnClickListener(v1 -> {
                        // returnData passes the wheels' date to the select callback above.
                        pvCustomLunar.returnData();
                        pvCustomLunar.dismiss();
                    });
                    tv_cancel.setOnClickListener(v1 -> pvCustomLunar.dismiss());
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .isCyclic(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3)
                .build();
    }

    /**
     * Formatting and parsing back drops the time of day in the default time zone. Removing the
     * last three digits turns milliseconds into seconds, for example 1234567890000 becomes
     * "1234567890".
     */
    private String getTime(Date date) throws ParseException {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day = format.format(date);
        Date dayStart = format.parse(day);
        // start of the selected day as a timestamp in seconds
        date_ = String.valueOf(dayStart.getTime()).substring(0, String.valueOf(dayStart.getTime()).length() - 3);
        return day;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Shown again, the list restarts from page 1, as a "refresh_list" event does.
        if (!hidden) {
            refreshLayout.resetNoMoreData();
            page = 1;
            loadData();
        }
    }

}
