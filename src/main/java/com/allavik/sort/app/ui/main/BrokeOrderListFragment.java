/*
 * Shows a paged list of broke orders for the user's company in a pull-to-refresh RecyclerView. The
 * fields page, totalPage and status hold the paging state that refresh, load-more, updateData and
 * the presenter callbacks share. Responses arrive as SortListResponse: page 1 replaces the adapter
 * data and later pages are appended. Tapping a row's payment view opens the details screen for a
 * result, and a RESULT_OK return reloads page 1. initVariables must run before any request because
 * it creates the presenter.
 */
package com.allavik.sort.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.fragment.AbstractMutualBaseFragment;
import cn.com.zenvifen.httpclient.network.model.AppointMentListResponse;
import cn.com.zenvifen.httpclient.network.model.BrokeListResponse;
import cn.com.zenvifen.httpclient.network.model.SortListResponse;
import cn.com.zenvifen.repository.Injection;
import cn.com.zenvifen.repository.datasource.local.UserLocalData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.OrderListListener;
import com.allavik.sort.app.presenter.OrderListPresenter;
import com.allavik.sort.app.ui.adapter.BrokeOrderListAdapter;
import com.allavik.sort.app.ui.home.BrokeOrderDetailsActivity;
import com.zhehe.common.util.DtLog;

import java.util.Objects;

public class BrokeOrderListFragment extends AbstractMutualBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, OrderListListener {
    private final static     int  CODE_SELECTYEARMONTHACTIVITY=0;
    private static final int CODE_WITHDRAWACTIVITY = 1;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    BrokeOrderListAdapter orderListAdapter;
    OrderListPresenter presenter;
    private Unbinder unbinder;
    /**
     * Holds the 1-based number of the page last requested: refresh, updateData and a RESULT_OK
     * return reset it, load-more raises it, and a failed later page steps it back.
     */
    private int page = 1;
    private int pageSize=20;
    /**
     * Holds the page count from the last successful response; it stays zero until one arrives, so
     * an earlier load-more only ends loading.
     */
    private int totalPage;

    private  String status = "";
    @BindView(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    public static BrokeOrderListFragment newInstance() {
        BrokeOrderListFragment fragment = new BrokeOrderListFragment();
        Bundle newInstance = new Bundle();
        fragment.setArguments(newInstance);
        return fragment;
    }
    @Override
    protected void initVariables() {
        super.initVariables();
        presenter = new OrderListPresenter(this, Injection.provideUserRepository(getActivity()));

    }
    @Override
    protected void loadData() {
        // Company id comes from the locally stored user. status is the filter updateData stored, so
        // refreshes and later pages keep it.
        presenter.brokeOrderList(UserLocalData.getInstance(mContext).getCompanyId(), status, page, pageSize);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broke_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        orderListAdapter = new BrokeOrderListAdapter(R.layout.adapter_item_broke_view_admin);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binding load-more to the RecyclerView makes the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        orderListAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(orderListAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.drawable.shape_recycleview_item_dirvider_height)));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Stops load-more from firing while the first page does not fill the screen.
        orderListAdapter.disableLoadMoreIfNotFullPage();

        orderListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()){
                    // Only the payment child view reacts, and other child clicks fall through the
                    // switch.
                    case R.id.tv_payment:
                    BrokeListResponse.DataBean.ListBean  data= (BrokeListResponse.DataBean.ListBean) adapter.getData().get(position);
                                    Intent   intent=new Intent(getActivity(),BrokeOrderDetailsActivity.class);
                                    intent.putExtra("serial",data.getSerial());
                                    // onActivityResult does not check request code 1, so any
                                    // RESULT_OK return reloads the list.
                                    startActivityForResult(intent, 1);
                        break;
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more stays off while page 1 reloads, so a scroll cannot ask for a later
                // page mid-refresh; the callbacks turn it back on.
                orderListAdapter.setEnableLoadMore(false);
                page = 1;

                loadData();
            }
        });

        return view;
    }

    /**
     * Stores the new filter, asks for page 1 and shows the loading progress once the request has
     * been sent.
     */
    public void updateData(String status) {
        this.status=status;
        page = 1;
        presenter.brokeOrderList(UserLocalData.getInstance(mContext).getCompanyId(), status, page, pageSize);
        showLoadingProgress();
    }

    public void refreshTabData() {


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled details screen leaves the list as it was, and RESULT_OK reloads page 1 with
        // the current filter.
        if (resultCode == Activity.RESULT_OK) {
            page = 1;
            loadData();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With totalPage 3, this fetches page 2 and then page 3; at page 3 the adapter is told the
        // list has ended. Swipe refresh is turned off meanwhile so a refresh cannot reset page
        // during the load.
        if (page < totalPage) {
            mSwipeRefreshLayout.setEnabled(false);
            page++;
            loadData();
        } else {
            orderListAdapter.loadMoreEnd();
        }
    }



    @Override
    public void onSuccess(SortListResponse response) {
        // Here the page count is read from the response's data object, not from the response
        // itself.
        totalPage = response.getData().getTotal_page();
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        orderListAdapter.setEnableLoadMore(true);

        // The empty view appears only when the first page has no items; an empty later page leaves
        // the rows already shown.
        if (page == 1&&response.getData().getList().size()<=0) {
            ll_empty_view.setVisibility(View.VISIBLE);
        }else {
            ll_empty_view.setVisibility(View.GONE);
        }



        // page still holds the number of the request being answered, and that number decides
        // between replacing and appending.
        if (page == 1) {
            orderListAdapter.setNewData(response.getData().getList());

        } else {
            orderListAdapter.addData(response.getData().getList());
        }

        orderListAdapter.notifyDataSetChanged();

        orderListAdapter.loadMoreComplete();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references bound in initView; a second unbind would throw.
        unbinder.unbind();
    }

    @Override
    public void basicFailure(String errorMessage) {
        // Shows the message and ends the refresh or load-more as onSuccess does. A failed later page
        // is stepped back, so the next load-more asks for it again.
        DtLog.showMessage(mContext, errorMessage);
        if (page > 1) page--;
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        orderListAdapter.setEnableLoadMore(true);
        orderListAdapter.loadMoreComplete();
    }

    @Override
    public void onSuccess(AppointMentListResponse response) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // presenter stays null until initVariables has run, so a visibility change before then
        // sends nothing.
        if (isVisibleToUser&&presenter!=null){
            updateData(status);
        }
    }
}
