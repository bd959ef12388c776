/*
 * Shows a list of clearing orders that can be ticked and paid. The presenter fetches one page at a
 * time, filtered by an optional day, and answers through onSuccess or basicFailure, which fill the
 * adapter or show the empty text. The newest response is kept in orderResponse, and select-all,
 * the per-row flags and the pay button all work on that response's list. Picking a day, clearing
 * the filter or a "refresh_list" bus event unticks select-all and reloads. loadData depends on the
 * presenter that initVariables creates.
 */
package com.allavik.sort.app.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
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
import com.allavik.sort.app.ui.adapter.ClearOrderListAdapter;
import com.allavik.sort.app.utils.LiveDataBus;
import com.allavik.sort.app.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhehe.common.fragment.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClearCheckFragment extends BaseFragment implements TuOrderListListener, ClearOrderListAdapter.AllSelectCallBack {

    /**
     * Holds the bindings made in initView; onDestroyView releases them, which sets the bound view
     * fields back to null.
     */
    private Unbinder unbinder;

    /**
     * Page number sent to the presenter, starting at 1; onSuccess replaces the list on page 1 and
     * appends on any later page.
     */
    private int page = 1;
    private ClearOrderListAdapter adapter;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty)
    TextView empty;

    @BindView(R.id.ll_bottom)
    RelativeLayout ll_bottom;
    @BindView(R.id.all_check)
    CheckBox all_check;
    @BindView(R.id.payTv)
    TextView payTv;
    @BindView(R.id.timeTv)
    TextView timeTv;

    private ClearOrderListPresenter presenter;

    /**
     * Day filter sent with every load: empty means no filter, otherwise it holds the seconds value
     * that getTime computes for the chosen day.
     */
    private String date_ = "";

    /**
     * Day picker built once per view by initLunarPicker; its finish button hands the chosen date
     * to the builder's callback.
     */
    private TimePickerView pvCustomLunar;
    /**
     * Kept in a field because the button lambdas are created before build returns, and they read
     * the field only when a button is clicked.
     */
    CustomDialog dialog;

    /**
     * Newest successful response, null until the first load finishes; select-all and pay both read
     * its list.
     */
    private ClearOrderResponse orderResponse;

    @Override
    protected void initVariables() {
        // Passes this fragment as the listener, so the presenter's results arrive in onSuccess,
        // onPaySuccess and basicFailure.
        presenter = new ClearOrderListPresenter(this, Injection.provideUserRepository(requireContext()));
    }

    public static ClearCheckFragment newInstance() {
        ClearCheckFragment fragment = new ClearCheckFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_child_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        ll_bottom.setVisibility(View.VISIBLE);

        // The adapter gets this fragment as its AllSelectCallBack, so it can update the select-all
        // box through allSelect.
        adapter = new ClearOrderListAdapter(R.layout.clear_order_list_item, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        initLunarPicker();

        // The observer is tied to the view's lifecycle, so a rebuilt view adds no second one, while
        // unbind nulls the views when the view is destroyed. The null check guards an event that
        // arrives after that. Any event starts again from page 1 and unticks select-all.
        LiveDataBus.get().with("refresh_list").observe(getViewLifecycleOwner(), aBoolean -> {
            if (null != refreshLayout) {
                refreshLayout.resetNoMoreData();

                all_check.setChecked(false);
            }
            page = 1;
            loadData();
        });

        // Advances page before asking; onSuccess appends whatever rows come back for that page.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadData();
        });

        return view;
    }

    @Override
    protected void loadData() {
        // Sends the page and the day filter as strings, with the fixed "8" between them; an empty
        // date_ is sent as an empty string.
        presenter.clearOrderList(page + "", "8", date_ + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void basicFailure(String info) {
        // Shows the failure text only, leaving the list, the page and the select-all box
        // unchanged.
        ToastTools.showToast(info);
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void onSuccess(ClearOrderResponse clearOrderResponse) {
        // Replaced on every success, so after a later page the select-all and pay loops see only
        // that page's rows.
        orderResponse = clearOrderResponse;

        // Example: page 1 with no rows hides the list and shows the empty text, but the adapter
        // keeps its earlier rows; page 3 with total_page 3 appends and then blocks further
        // load-more.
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
            if (page == clearOrderResponse.getData().getTotal_page()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPaySuccess() {
        ToastTools.showToast("支付成功");

        // Reloads with the current page and filter, so the list reflects the new state after
        // payment.
        loadData();
    }

    private void initLunarPicker() {
        // Builds a picker that shows only year, month and day, because the first three type flags
        // are on and the time flags are off. The picker uses a custom layout with its own finish
        // and cancel buttons.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        //时间选择器 ，自定义布局
        pvCustomLunar = new TimePickerBuilder(requireContext(), (date, v) -> {
            try {
                // getTime also stores the day's start in date_, so it has to run before loadData
                // reads the filter.
                timeTv.setText(getTime(date));
                all_check.setChecked(false);

                loadData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }).setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);

                    TextView tv_cancel = v.findViewById(R.id.tv_cancel);
                    tvSubmit.setOnClickListener(v1 -> {
                        // returnData runs the select callback above with the date currently on the
                        // wheels.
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

    @OnClick({R.id.ll_time, R.id.payTv, R.id.all_check, R.id.time_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check:
                // Copies the box's new checked state onto every row of the newest response and
                // then redraws. With no response, or with an empty list, it only shows a toast.
                if (null != orderResponse && orderResponse.getData().getList().size() > 0) {
                    for (int i = 0; i < orderResponse.getData().getList().size(); i++) {
                        orderResponse.getData().getList().get(i).setSelected(all_check.isChecked());
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    ToastTools.showToast("暂无列表可选");
                }

                break;
            case R.id.payTv:
                if (null != orderResponse && orderResponse.getData().getList().size() > 0) {
                    // Joins the order serials of the ticked rows, each followed by a comma. For
                    // example, ticked rows A and C give "A,C,", and the trailing comma is removed
                    // below.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < orderResponse.getData().getList().size(); i++) {
                        if (orderResponse.getData().getList().get(i).isSelected()) {
                            buffer.append(orderResponse.getData().getList().get(i).getOrderserial()).append(",");
                        }
                    }

                    // An empty buffer means no row is ticked, so the dialog is not built.
                    if (!TextUtils.isEmpty(buffer)) {
                        buffer.deleteCharAt(buffer.length() - 1);

                        dialog = new CustomDialog.Builder(getContext()).view(R.layout.dialog_remind)
                                .style(R.style.dialog)
                                .widthdp(230).heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .cancelTouchout(false)
                                .addViewOnclick(R.id.logout_cancle, v -> dialog.dismiss())
                                .addViewOnclick(R.id.logout_sure, v -> {
                                    // Pays every collected serial in one request with "1" as the
                                    // second argument. The lambda reads the buffer only when the
                                    // user confirms.
                                    presenter.wasteGreenPay(buffer.toString(), "1", null, null);
                                    dialog.dismiss();
                                }).build();
                        dialog.show();

                        final TextView content = dialog.findViewById(R.id.logout_info);
                        content.setText("是否确定支付？");
                    } else {
                        ToastTools.showToast("请先勾选订单");
                    }
                } else {
                    ToastTools.showToast("暂无订单可支付");
                }
                break;

            case R.id.ll_time:
                // Resets the wheels to today on each opening, not to the day chosen before.
                pvCustomLunar.setDate(Calendar.getInstance());
                pvCustomLunar.show();
                break;
            case R.id.time_filter:
                // Clears the day filter, restores the label and unticks select-all before
                // reloading.
                date_ = "";
                timeTv.setText("时间筛选");
                all_check.setChecked(false);

                loadData();
                break;
        }
    }

    /**
     * Formatting to yyyy-MM-dd and parsing back drops the time of day in the default time zone, so
     * 15:30 on a day becomes 00:00 of that day. Cutting the last three characters of the
     * millisecond string divides it by 1000, for example 1234567890000 becomes "1234567890".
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
    public void allSelect(boolean isAllSelect) {
        all_check.setChecked(isAllSelect);
    }
}
