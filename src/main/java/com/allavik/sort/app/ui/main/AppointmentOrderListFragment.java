/*
 * Shows a paged list of appointment orders in a pull-to-refresh RecyclerView and opens a details
 * screen for a tapped row. The fields page, totalPage and status hold the paging state that
 * refresh, load-more, updateData and the presenter callbacks share. A request goes out through the
 * presenter, and onSuccess or basicFailure then stops the spinner, resets the load-more state and
 * fills the adapter. Page 1 replaces the list and later pages are appended to it. initVariables
 * must run before any request because it creates the presenter.
 */
package com.allavik.sort.app.ui.main;

import android.content.Intent;
import android.net.Uri;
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
import cn.com.zenvifen.httpclient.network.model.SortListResponse;
import cn.com.zenvifen.repository.Injection;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.OrderListListener;
import com.allavik.sort.app.presenter.OrderListPresenter;
import com.allavik.sort.app.ui.adapter.AppointmentOrderListAdapter;
import com.allavik.sort.app.ui.home.AppointOrderDetailsActivity;
import com.zhehe.common.util.DtLog;

import java.util.Objects;

public class AppointmentOrderListFragment extends AbstractMutualBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener,OrderListListener {
    private final static     int  CODE_SELECTYEARMONTHACTIVITY=0;
    private static final int CODE_WITHDRAWACTIVITY = 1;
    /**
     * ButterKnife fills these fields from the inflated layout in initView and clears them in
     * onDestroyView, so the fields cannot be private.
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    AppointmentOrderListAdapter orderListAdapter;
    OrderListPresenter presenter;
    private Unbinder unbinder;
    /**
     * Holds the 1-based number of the page last requested: refresh and updateData reset it to 1,
     * load-more raises it, and a failed later page steps it back.
     */
    private int page = 1;
    private int pageSize=20;
    private String ak="YOUR_AK";
    private long  fleetTransportPassId;
    /**
     * Holds the page count from the last successful response; it stays zero until one arrives, so
     * an earlier load-more only ends loading.
     */
    private int totalPage;
    /**
     * Holds the filter sent with every request; it stays empty until updateData sets it.
     */
    private  String status = "";
    @BindView(R.id.ll_empty_view)
    LinearLayout ll_empty_view;
    public static AppointmentOrderListFragment newInstance() {
        AppointmentOrderListFragment fragment = new AppointmentOrderListFragment();
        Bundle newInstance = new Bundle();
        fragment.setArguments(newInstance);
        return fragment;
    }
    @Override
    protected void initVariables() {
        super.initVariables();
        // The presenter reports back to this fragment through the OrderListListener callbacks
        // below.
        presenter = new OrderListPresenter(this, Injection.provideUserRepository(getActivity()));

    }

    public void callPhone(String phone){
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still has to
        // press call.
        Intent intent=new Intent(Intent.ACTION_DIAL);
        Uri data=Uri.parse("tel:"+phone);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page with the current filter each time the fragment resumes, including
        // a return from the details screen.
        updateData(status);
    }

    @Override
    protected void loadData() {
        // Sends the filter updateData stored, so refreshes and later pages keep it.
        presenter.appointOrderList(status, page, pageSize);
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_order_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        orderListAdapter = new AppointmentOrderListAdapter(R.layout.adapter_item_appointment_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Binding load-more to the RecyclerView makes the adapter call onLoadMoreRequested when
        // the list is scrolled to its end.
        orderListAdapter.setOnLoadMoreListener(this, recyclerView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(Objects.requireNonNull(getActivity()), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(getActivity(), R.drawable.shape_recycleview_item_dirvider_height)));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(orderListAdapter);
        // Stops load-more from firing while the first page does not fill the screen.
        orderListAdapter.disableLoadMoreIfNotFullPage();
        orderListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because onSuccess hands the adapter the list items of the
                // appointment response.
                AppointMentListResponse.DataBean.ListBean data= (AppointMentListResponse.DataBean.ListBean) adapter.getData().get(position);
                Intent   intent=new Intent(getActivity(),AppointOrderDetailsActivity.class);
                intent.putExtra("serial",data.getSerial());
                startActivity(intent);
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.primary_color);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more stays off while page 1 reloads, so a scroll cannot ask for a later
                // page mid-refresh; onSuccess or basicFailure turns it back on.
                orderListAdapter.setEnableLoadMore(false);
                page = 1;

                loadData();
            }
        });

        return view;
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

    public void updateData(String status) {
        this.status = status;
        page=1;
        // Unlike loadData, this shows the loading progress.
        showLoadingProgress();
        presenter.appointOrderList(status, page, pageSize);
    }

    @Override
    public void onSuccess(AppointMentListResponse response) {
        totalPage = response.getTotalPage();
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

        // Ends the load-more footer so that the adapter can ask for the next page.
        orderListAdapter.loadMoreComplete();
    }



    @Override
    public void onSuccess(SortListResponse response) {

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // presenter stays null until initVariables has run, so a visibility change before then
        // sends nothing.
        if (isVisibleToUser&&presenter!=null){
            updateData(status);
        }
    }
}
