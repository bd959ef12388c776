/*
 * Lists the user's messages page by page: MessageCenterPresenter loads page number page with
 * pageSize entries and answers in onSuccess or basicFailure. Pull-to-refresh resets to page 1 and
 * replaces the list, while pulling up advances page and appends. page is the state shared between
 * the two listeners and the callback, and onSuccess uses it to tell a refresh answer from a
 * load-more answer. A first page with no entries shows the empty view.
 */
package com.allavik.sort.app.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;
import cn.com.zenvifen.httpclient.network.model.MessageCenterResponse;
import cn.com.zenvifen.repository.Injection;

import com.allavik.sort.app.R;
import com.allavik.sort.app.listener.MessageCenterListener;
import com.allavik.sort.app.presenter.MessageCenterPresenter;
import com.allavik.sort.app.ui.adapter.MessageAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhehe.common.util.DtLog;

/**
 * 消息中心：下拉刷新第一页，上拉加载下一页
 */
public class MessageCenterActivity extends MutualBaseActivity implements MessageCenterListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty)
    TextView empty;
    Unbinder unbinder;

    private int page = 1;
    private int pageSize = 20;
    MessageCenterPresenter messageCenterPresenter;
    MessageAdapter messageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        unbinder = ButterKnife.bind(this);

        // Starts with no data; the first page arrives through setNewData in onSuccess.
        messageAdapter = new MessageAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(messageAdapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 1;
            // Clears a no-more-data state left by an earlier short page, or pulling up would stay
            // disabled after a refresh.
            refreshLayout.resetNoMoreData();
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            page++;
            loadData();
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        messageCenterPresenter = new MessageCenterPresenter(this, Injection.provideUserRepository(mContext));
    }

    @Override
    protected void loadData() {
        super.loadData();
        messageCenterPresenter.messageList(page, pageSize);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void basicFailure(String msg) {
        // Both are finished because the failed request may have been either a refresh or a
        // load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        DtLog.showMessage(mContext, msg);
    }

    @Override
    public void onSuccess(MessageCenterResponse response) {
        if (page == 1) {
            refreshLayout.finishRefresh();
            messageAdapter.setNewData(response.getData().getList());
            // Only page 1 decides the empty view: for example, 0 entries shows it and 3 entries
            // hide it.
            empty.setVisibility(response.getData().getList().size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            refreshLayout.finishLoadMore();
            messageAdapter.addData(response.getData().getList());
        }
        // 不足一页即没有更多
        if (response.getData().getList().size() < pageSize) {
            // With pageSize 20, a page of 20 entries leaves load-more on, while a page of 13 marks
            // the end and stops further pulls until the next refresh.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
