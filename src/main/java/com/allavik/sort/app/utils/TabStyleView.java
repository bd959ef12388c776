/*
 * A pager tab title that adds a typeface change to SimplePagerIconTitleView's own selection
 * handling.
 */
package com.allavik.sort.app.utils;

import android.content.Context;
import android.graphics.Typeface;

import cn.com.zenvifen.generalui.view.SimplePagerIconTitleView;

/**
 * MagicIndicator 的标题：选中时用选中颜色并加粗，未选中时用普通颜色
 */
public class TabStyleView extends SimplePagerIconTitleView {

    public TabStyleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Set after the super call, so this typeface is the last one applied, whatever the base
        // class does.
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}
