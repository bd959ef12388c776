/*
 * Joins a SwipeRefreshLayout pull-to-refresh and a BaseQuickAdapter load-more into one
 * OnRefreshLoadMoreListener. Both triggers pass this helper back to the listener so the caller can
 * end the matching indicator. The caller closes each cycle with finishRefresh or finishLoadMore
 * once its data arrives. Both triggers are wired in the constructor, so the listener may be set
 * afterwards.
 */
package com.allavik.sort.app.ui.common;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.allavik.sort.app.R;

public class RefreshLoadMoreAdapter {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private OnRefreshLoadMoreListener mOnRefreshLoadMoreListener;

    /**
     * Applied once in the constructor; changing this field later has no effect on the adapter.
     */
    private int mPreLoadNumber = 2;

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener onRefreshLoadMoreListener) {
        this.mOnRefreshLoadMoreListener = onRefreshLoadMoreListener;
    }

    public RefreshLoadMoreAdapter(RecyclerView recyclerView, BaseQuickAdapter baseQuickAdapter, SwipeRefreshLayout swipeRefreshLayout) {
        mRecyclerView = recyclerView;
        mAdapter = baseQuickAdapter;
        mSwipeRefreshLayout = swipeRefreshLayout;
        mAdapter.setPreLoadNumber(mPreLoadNumber);//屏幕下面剩余两条开始加载更多

        BaseQuickAdapter.RequestLoadMoreListener mRequestLoadMoreListener = new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The listener is read at event time, so a listener set after construction is
                // still used. With no listener set, the event is ignored.
                if (mOnRefreshLoadMoreListener != null) {
                    mOnRefreshLoadMoreListener.onLoadMore(RefreshLoadMoreAdapter.this);
                }
            }
        };
        mAdapter.setOnLoadMoreListener(mRequestLoadMoreListener, mRecyclerView);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mOnRefreshLoadMoreListener != null) {
                    mOnRefreshLoadMoreListener.onRefresh(RefreshLoadMoreAdapter.this);
                }
            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_green);
    }

    public void finishRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ends only the current load-more round; it does not tell the adapter that no more data
     * exists.
     */
    public void finishLoadMore() {
        mAdapter.loadMoreComplete();
    }

    public interface OnRefreshLoadMoreListener {
        /**
         * 下拉刷新
         */
        void onRefresh(RefreshLoadMoreAdapter refreshLoadMoreAdapter);

        /**
         * 加载更多
         */
        void onLoadMore(RefreshLoadMoreAdapter refreshLoadMoreAdapter);
    }
}
