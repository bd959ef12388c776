// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): only what this app calls.
package com.chad.library.adapter.base.entity;

/**
 * An item of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
