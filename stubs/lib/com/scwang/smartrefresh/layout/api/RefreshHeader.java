// Stand-in for SmartRefreshLayout 1.0.x RefreshHeader, written from this app's calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Marks the child View of a SmartRefreshLayout that is its header; the layout tells it each state
 * change so it can show pull, release and refreshing texts.
 */
public interface RefreshHeader {

    default void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}
