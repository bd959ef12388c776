/*
 * Shows the paged order list. page is the page being requested: a pull-to-refresh or a
 * "refresh_list" event resets it to 1, and load-more increments it. onSuccess replaces the list
 * and toggles the empty view for page 1, appends later pages that contain items, and marks the end
 * when a later page comes back empty. hideLoadingProgress stops both spinners, whichever one
 * started the request. Tapping an order opens OrderDetailActivity with its serial.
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
import butterknife.Unbinder;

import cn.com.zenvifen.httpclient.network.model.ClearOrderResponse;
import cn.com.zenvifen.httpclient.network.model.OrderListResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.TuOrderListListener;
import com.allavik.sort.app.presenter.TuOrderListPresenter;
import com.allavik.sort.app.tool.ToastTools;
import com.allavik.sort.app.ui.adapter.OrderListAdapter;
import com.allavik.sort.app.utils.LiveDataBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhehe.common.fragment.BaseFragment;

/**
 * 兔管家订单列表，点击订单进入 OrderDetailActivity，详情提交或支付后经 "refresh_list" 刷新
 */
public class OrderListFragment extends BaseFragment implements TuOrderListListener {

    /**
     * Created in initView and released in onDestroyView.
     */
    private Unbinder unbinder;

    /**
     * One-based. It is sent as a string, e.g. "2".
     */
    private int page = 1;
    private OrderListAdapter adapter;

    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty)
    TextView empty;

    private TuOrderListPresenter presenter;

    @Override
    protected void initVariables() {
        // requireContext throws if the fragment is not attached.
        presenter = new TuOrderListPresenter(this, Injection.provideUserRepository(requireContext()));
    }

    /**
     * The bundle is empty; the list needs no arguments.
     */
    public static OrderListFragment newInstance() {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Starts with no data; the first successful response fills it.
        adapter = new OrderListAdapter(R.layout.adapter_order_item_view, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> {
            // The serial is the only value the detail screen receives.
            OrderListResponse.DataBean.ListBean item = (OrderListResponse.DataBean.ListBean) baseQuickAdapter.getData().get(position);
            Intent intent = new Intent(mContext, OrderDetailActivity.class);
            intent.putExtra("serial", item.getSerial());
            startActivity(intent);
        });

        // The fragment is the lifecycle owner, so the observer is removed when the fragment is
        // destroyed. The null check covers bindings that are already cleared.
        LiveDataBus.get().with("refresh_list").observe(this, aBoolean -> {
            if (null != refreshLayout) {
                refreshLayout.resetNoMoreData();
            }
            // Starting again from page 1 makes onSuccess replace the list instead of appending to
            // it.
            page = 1;
            loadData();
        });

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // This refreshLayout is the lambda parameter, the layout that fired the event. The
            // no-more-data flag is cleared so that load-more works again.
            refreshLayout.resetNoMoreData();
            page = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Advanced before the request, so onSuccess sees page > 1 and appends.
            page++;
            loadData();
        });

        return view;
    }

    /**
     * Requests whatever page currently holds, so callers set page before calling.
     */
    @Override
    protected void loadData() {
        // 参数顺序与 UserRepository.getOrderList 一致：手机号（不筛选）、页码
        presenter.getOrderList("", page + "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the superclass has destroyed the view.
        unbinder.unbind();
    }

    @Override
    public void basicFailure(String info) {
        ToastTools.showToast(info);
    }

    @Override
    public void showLoadingProgress() {

    }

    @Override
    public void hideLoadingProgress() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onSuccess(ClearOrderResponse response) {

    }

    @Override
    public void onSuccess(OrderListResponse response) {
        // Example: a refresh loads page 1 with 10 items, which replaces the list and hides the
        // empty view. Scrolling loads page 2 with 0 items, so load-more is marked finished until
        // the next refresh.
        if (page == 1) {
            adapter.setNewData(response.getData().getList());
            // The empty view is only updated for page 1. A later empty page leaves the list and
            // the empty view as they were.
            empty.setVisibility(response.getData().getList().size() > 0 ? View.GONE : View.VISIBLE);
        } else if (response.getData().getList().size() > 0) {
            adapter.addData(response.getData().getList());
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
