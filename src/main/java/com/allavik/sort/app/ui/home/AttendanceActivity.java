/*
 * Shows a pull-to-refresh list of twenty empty strings through AttendanceAdapter, with
 * RefreshLoadMoreAdapter tying the RecyclerView, adapter and SwipeRefreshLayout together. The
 * refresh and load-more callbacks and the back and title click handlers do nothing.
 */
package com.allavik.sort.app.ui.home;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.zenvifen.generalui.activity.MutualBaseActivity;

import com.allavik.sort.app.R;
import com.allavik.sort.app.ui.adapter.AttendanceAdapter;
import com.allavik.sort.app.ui.common.RefreshLoadMoreAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttendanceActivity extends MutualBaseActivity {

    private AttendanceAdapter mAdapter;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, since binding looks views up in the
        // window and throws if any is missing.
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        ButterKnife.bind(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each of the twenty rows is backed by an empty string.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            list.add("");
        }
        mAdapter = new AttendanceAdapter(list);
        mRecyclerView.setAdapter(mAdapter);
        // The list, adapter and refresh layout are handed over together, and refresh and load-more
        // events come back through this listener.
        RefreshLoadMoreAdapter refreshLoadMoreAdapter = new RefreshLoadMoreAdapter(mRecyclerView, mAdapter, mSwipeRefreshLayout);
        refreshLoadMoreAdapter.setOnRefreshLoadMoreListener(new RefreshLoadMoreAdapter.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLoadMoreAdapter refreshLoadMoreAdapter) {
                // no-op
            }

            @Override
            public void onLoadMore(RefreshLoadMoreAdapter refreshLoadMoreAdapter) {
                // no-op
            }
        });
    }

    /**
     * Both ids are wired by the binding, but each case is empty, so taps on them have no effect.
     */
    @OnClick({R.id.back, R.id.view_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                break;
            case R.id.view_title:
                break;
        }
    }
}
