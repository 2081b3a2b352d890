// Stand-in for SmartRefreshLayout 1.0.x RefreshLayout, written from this app's calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A pull-to-refresh layout, as its listener and header see it.
 */
public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout finishRefresh();

    boolean isRefreshing();

    RefreshLayout setEnableLoadmore(boolean enable);

    RefreshHeader getRefreshHeader();
}
