// Stand-in for SmartRefreshLayout 1.0.x OnRefreshListener, written from this app's calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Told when the user has pulled the layout down far enough and let go.
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshlayout);
}
