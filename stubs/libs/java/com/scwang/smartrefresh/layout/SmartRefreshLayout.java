// Stand-in for SmartRefreshLayout 1.x (not served here): only what this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays out its content (the first child, usually a list) as a FrameLayout does. Pulling down where the content
 * can't scroll further up refreshes; pulling up where it can't scroll further down, or scrolling a RecyclerView
 * content to its end, loads more.
 * Each starts only when enabled and not already running, and runs until the matching finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMoreData;

    private final int mTouchSlop;
    /** How far a pull must go, in pixels, to start a refresh or a load-more. */
    private final int mTriggerDistance;
    private float mDownY;
    /** +1 while pulling down, -1 while pulling up, 0 when not pulling. */
    private int mPulling;
    private RecyclerView mWatchedList;

    private final RecyclerView.OnScrollListener mEndListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
    }

    @Override
    public void autoRefresh() {
        // after the current event, as a pull would
        post(this::startRefresh);
    }

    @Override
    public void finishRefresh() {
        mRefreshing = false;
    }

    @Override
    public void finishLoadMore() {
        mLoadingMore = false;
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mLoadingMore = false;
        mNoMoreData = true;
    }

    @Override
    public void resetNoMoreData() {
        mNoMoreData = false;
    }

    @Override
    public void setLoadmoreFinished(boolean finished) {
        if (finished) {
            finishLoadMoreWithNoMoreData();
        } else {
            resetNoMoreData();
        }
    }

    private void startRefresh() {
        if (!mEnableRefresh || mRefreshing || mRefreshListener == null) {
            return;
        }
        mRefreshing = true;
        mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mNoMoreData || mLoadingMore || mRefreshing || mLoadMoreListener == null) {
            return;
        }
        mLoadingMore = true;
        mLoadMoreListener.onLoadMore(this);
    }

    private View getContent() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    // ---- auto load-more: watch the content list's scrolling

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mWatchedList == null && child instanceof RecyclerView) {
            mWatchedList = (RecyclerView) child;
            mWatchedList.addOnScrollListener(mEndListener);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mWatchedList) {
            mWatchedList.removeOnScrollListener(mEndListener);
            mWatchedList = null;
        }
    }

    // ---- pull gestures

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mPulling = pullDirection(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = 0;
                break;
        }
        return mPulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0) {
                    mPulling = pullDirection(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float distance = ev.getY() - mDownY;
                if (mPulling > 0 && distance >= mTriggerDistance) {
                    startRefresh();
                } else if (mPulling < 0 && -distance >= mTriggerDistance) {
                    startLoadMore();
                }
                mPulling = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * +1 for a pull down past the slop with the content at its top, -1 for a pull up with it at its end, else 0.
     */
    private int pullDirection(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (dy > mTouchSlop && mEnableRefresh && mRefreshListener != null
                && !canScroll(getContent(), -1, ev.getX(), ev.getY())) {
            return 1;
        }
        if (-dy > mTouchSlop && mEnableLoadMore && mLoadMoreListener != null
                && !canScroll(getContent(), 1, ev.getX(), ev.getY())) {
            return -1;
        }
        return 0;
    }

    /**
     * Whether the view, or a view inside it under the point (in its parent's coordinates), can scroll further
     * that way (-1 up, 1 down).
     */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE
                || x < view.getLeft() || x >= view.getRight() || y < view.getTop() || y >= view.getBottom()) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() + view.getScrollX();
            float localY = y - view.getTop() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScroll(group.getChildAt(i), direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
