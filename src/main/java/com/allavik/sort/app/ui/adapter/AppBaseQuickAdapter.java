/*
 * Keeps a placeholder view inside the library's empty view in step with the row count. Each
 * constructor registers a data observer. Each way of setting or reshaping the empty view takes its
 * first child, hides it and stores it. Later, change, insert, remove and move notifications call
 * setEmptyVisiable, which shows that child only when no data rows are left. Range-change
 * notifications leave the child as it is.
 */
package com.allavik.sort.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class AppBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public AppBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
        // super() has already run and the observer field initializer runs before this body, so the
        // observer registered here is never null.
        addObserver();
    }

    public AppBaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        addObserver();
    }

    public AppBaseQuickAdapter(@Nullable List<T> data) {
        super(data);
        addObserver();
    }

    private void addObserver() {
        registerAdapterDataObserver(observer);
    }

    /**
     * Shared by all three constructors, so every instance gets exactly one registration.
     */
    private RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            setEmptyVisiable();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }

        // Inserts, removes and moves all end in the same visibility check as a full change.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
            setEmptyVisiable();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
            setEmptyVisiable();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
            setEmptyVisiable();
        }
    };

    /**
     * Takes the first child of the empty view as the view whose visibility follows the item count.
     */
    private void initEmptyView() {
        if (getEmptyView() != null) {
            // The cast needs the empty view to be a ViewGroup, otherwise a ClassCastException is
            // thrown.
            mEmptyView = ((ViewGroup) getEmptyView()).getChildAt(0);
            if (mEmptyView != null) {
                // Hidden at first, until the next data notification decides from the row count.
                mEmptyView.setVisibility(View.GONE);
                mEmptyView.getLayoutParams();
            }
        }
    }

    @Override
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        super.setEmptyView(layoutResId, parent);
        initEmptyView();
    }

    @Override
    public void setEmptyView(int layoutResId) {
        super.setEmptyView(layoutResId);
        initEmptyView();
    }

    @Override
    public void setEmptyView(View emptyView) {
        super.setEmptyView(emptyView);
        initEmptyView();
    }

    /**
     * These settings reshape the empty view, so the stored child is read again to match it.
     */
    @Override
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        super.setHeaderAndEmpty(isHeadAndEmpty);
        initEmptyView();
    }

    @Override
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        super.setHeaderFooterEmpty(isHeadAndEmpty, isFootAndEmpty);
        initEmptyView();
    }


    private View mEmptyView;

    private void setEmptyVisiable() {
        if (mEmptyView != null) {
            // getItemCount counts the empty-view slot too, so subtracting getEmptyViewCount leaves
            // only data rows. For example, 3 data rows and no empty slot give 3 - 0 = 3, which
            // hides the child; no data with the empty slot shown gives 1 - 1 = 0, which shows it.
            if (getItemCount() - getEmptyViewCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
        }
    }


}
