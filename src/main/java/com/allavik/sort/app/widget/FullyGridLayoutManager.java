package com.allavik.sort.app.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 在 ScrollView 里也能完整显示所有行的网格布局
 * GridLayoutManager's auto-measure already measures every row when the RecyclerView wraps its
 * content, so a list inside a scroll view shows in full without its own scrolling.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
