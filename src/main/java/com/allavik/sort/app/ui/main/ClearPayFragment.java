/*
 * Shows a list of clear orders awaiting payment, lets the user tick orders (one by one or all at
 * once), filter by a day, and pay for the ticked ones after a confirm dialog. loadData hands the
 * current page, a fixed "4" and the date_ filter to the presenter, which answers through
 * onSuccess, onPaySuccess or basicFailure. onSuccess keeps the latest response in orderResponse,
 * and the select-all and pay clicks read that response's list. page, date_ and orderResponse are
 * the state shared by the click handler, the date picker, the bus observer and the presenter
 * callbacks.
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
import com.allavik.sort.app.ui.adapter.ClearPayListAdapter;
import com.allavik.sort.app.utils.LiveDataBus;
import com.allavik.sort.app.widget.dialog.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhehe.common.fragment.BaseFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 待支付
 */
public class ClearPayFragment extends BaseFragment implements TuOrderListListener, ClearPayListAdapter.AllSelectCallBack {
    /**
     * Receives this fragment as its listener, so results come back through onSuccess, onPaySuccess
     * and basicFailure; loadData needs it to exist first.
     */
    private ClearOrderListPresenter presenter;

    @BindView(R.id.empty)
    TextView empty;
    /**
     * 1-based page sent with each load; onSuccess replaces the list when it is 1 and appends
     * otherwise.
     */
    private int page = 1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ClearPayListAdapter adapter;
    private Unbinder unbinder;
    @BindView(R.id.ll_bottom)
    RelativeLayout ll_bottom;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.all_check)
    CheckBox all_check;
    @BindView(R.id.payTv)
    TextView payTv;

    /**
     * Built once in initLunarPicker and reopened on every ll_time click.
     */
    private TimePickerView pvCustomLunar;
    /**
     * Start of the chosen day in seconds as text; empty until a date is picked and again after
     * ll_clear.
     */
    private String date_="";
    /**
     * Most recent response; select-all and pay walk only this response's list, not everything the
     * adapter holds.
     */
    private ClearOrderResponse orderResponse;

    @Override
    protected void initVariables() {
        presenter = new ClearOrderListPresenter(this, Injection.provideUserRepository(requireContext()));
    }

    public static ClearPayFragment newInstance() {
        ClearPayFragment fragment = new ClearPayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_clear_child_list, container, false);
        unbinder=ButterKnife.bind(this,view);
        // Pull-to-refresh and load-more gestures are off, so reloads come from the bus event, the
        // picker, the clear button and a successful payment.
        ll_bottom.setVisibility(View.VISIBLE);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        payTv.setText("确认支付");
        // Passing this as the AllSelectCallBack lets the adapter drive allSelect to keep the
        // header checkbox in step.
        adapter =new ClearPayListAdapter(R.layout.clear_pay_list_item,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        initLunarPicker();

        // The observer lives with this view, so a rebuilt view adds no second one. The null check
        // covers bindings already cleared by onDestroyView. page and the reload are reset either way.
        LiveDataBus.get().with("refresh_list").observe(getViewLifecycleOwner(), o -> {
            if (refreshLayout!=null) {
                refreshLayout.resetNoMoreData();
                all_check.setChecked(false);
            }
            page=1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // page is raised before loading so onSuccess takes the append branch.
            page++;
            loadData();
        });

        return view;
    }

    @Override
    protected void loadData() {
        // page and date_ are sent as strings, e.g. page 2 with no filter sends "2", "4", "".
        presenter.clearOrderList(page+"","4",date_+"");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound views to null, which the bus observer checks for.
        unbinder.unbind();
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {

    }

    @Override
    public void basicFailure(String message) {
        ToastTools.showToast(message);

    }
    @Override
    public void onPaySuccess() {
        ToastTools.showToast("支付成功");
        // Reloads with page and date_ unchanged, so the paid orders drop out of the refreshed
        // list.
        loadData();
    }

    @Override
    public void onSuccess(ClearOrderResponse clearOrderResponse) {
        orderResponse=clearOrderResponse;
        // On page 1 an empty list only hides the RecyclerView and shows the empty view; the
        // adapter keeps its old items.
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
            // Ends load-more once the last page is reached, e.g. total_page 3 stops after page 3
            // arrives.
            if (page == clearOrderResponse.getData().getTotal_page()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Kept as a field so the dialog's own button lambdas can dismiss it.
     */
    CustomDialog dialog;

    @OnClick({R.id.all_check, R.id.payTv, R.id.ll_time,
            R.id.ll_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_check:
                // The click has already toggled the checkbox, so its new state is copied to every
                // item of orderResponse's list.
                if(orderResponse!=null&&orderResponse.getData().getList().size()>0) {
                    for (int i = 0; i < orderResponse.getData().getList().size(); i++) {
                        orderResponse.getData().getList().get(i).setSelected(all_check.isChecked());
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    ToastTools.showToast("暂无列表可选");
                }
                break;
            case R.id.payTv:
                if(orderResponse!=null&&orderResponse.getData().getList().size()>0) {
                    // Joins the orderserial of each selected item with commas, e.g. selected A and
                    // C give "A,C" after the trailing comma is dropped.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < orderResponse.getData().getList().size(); i++) {
                        if (orderResponse.getData().getList().get(i).isSelected()) {
                            buffer.append(orderResponse.getData().getList().get(i).getOrderserial());
                            buffer.append(",");
                        }
                    }
                    // An empty buffer means no item was selected.
                    if(!TextUtils.isEmpty(buffer)) {
                        // drop the trailing comma
                        buffer.deleteCharAt(buffer.length() - 1);
                        dialog = new CustomDialog.Builder(getContext())
                                .view(R.layout.dialog_remind)
                                .style(R.style.dialog)
                                .widthdp(230)
                                .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .cancelTouchout(false)
                                .addViewOnclick(R.id.logout_cancle, cancelView -> dialog.dismiss())
                                .addViewOnclick(R.id.logout_sure, sureView -> {
                                    presenter.wasteGreenPay(buffer.toString(), "1", null, null);
                                    dialog.dismiss();
                                })
                                .build();
                        dialog.show();
                        // The message view is looked up only after show, once the dialog's layout
                        // is in place.
                        TextView info = dialog.findViewById(R.id.logout_info);
                        info.setText("是否确定支付？");
                    }else{
                        ToastTools.showToast("请先勾选订单");
                    }
                }else{
                    ToastTools.showToast("暂无订单可支付");
                }
                break;
            case R.id.ll_clear:
                // Clears the day filter and the label, unticks select-all and reloads.
                date_="";
                timeTv.setText("时间筛选");
                all_check.setChecked(false);
                loadData();
                break;
            case R.id.ll_time:
                // The picker is reset to today each time it opens.
                pvCustomLunar.setDate(Calendar.getInstance());
                pvCustomLunar.show();
                break;
            default:
                break;
        }
    }

    private void initLunarPicker() {
        Calendar selectedDate = Calendar.getInstance();

        // On a chosen date, getTime fills date_ and the label, select-all is cleared and the list
        // reloads; a ParseException is only printed, leaving date_ and the label as they were.
        pvCustomLunar = new TimePickerBuilder(requireContext(), (date, v) -> {
            try {
                String day=getTime(date);
               timeTv.setText(day+"");
                all_check.setChecked(false);
                loadData();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }).setDate(selectedDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, v -> {
                    final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                    tvSubmit.setOnClickListener(submitView -> {
                        // returnData passes the picked date to the listener above before the
                        // picker closes; cancel only closes it.
                        pvCustomLunar.returnData();
                        pvCustomLunar.dismiss();
                    });
                    tvCancel.setOnClickListener(cancelView -> pvCustomLunar.dismiss());
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .isCyclic(true)
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(3.0f)
                .build();
    }
    // Formats the date as yyyy-MM-dd and stores the start of that day in seconds in date_
    private String getTime(Date date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String day=format.format(date);
        // Formatting then parsing drops the time of day, so 15:30 becomes local midnight of the
        // same day.
        date = format.parse(day);
        // Removing the last three digits of the millisecond count divides it by 1000, e.g.
        // 86400000 becomes "86400".
        date_= String.valueOf(date.getTime()).substring(0,String.valueOf(date.getTime()).length()-3);
        return day;
    }
    @Override
    public void allSelect(boolean isAllSelect) {
        // Called by the adapter when item ticks change, so the header checkbox matches the items.
        all_check.setChecked(isAllSelect);
    }
}
