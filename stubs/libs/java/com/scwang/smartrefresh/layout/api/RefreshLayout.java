// Stand-in for SmartRefreshLayout 1.x (not served here): only what this app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A container that refreshes its content (pull down) and loads more of it (pull up at its end).
 */
public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Whether load-more starts by itself when the content is scrolled to its end. */
    void setEnableAutoLoadMore(boolean enabled);

    /** Starts a refresh as if the user had pulled down. */
    void autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    /** Ends the load-more and asks for no more until resetNoMoreData. */
    void finishLoadMoreWithNoMoreData();

    void resetNoMoreData();

    /** true: there is no more data (as finishLoadMoreWithNoMoreData); false: as resetNoMoreData. */
    void setLoadmoreFinished(boolean finished);
}
