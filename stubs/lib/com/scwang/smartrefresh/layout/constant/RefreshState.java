// Stand-in for SmartRefreshLayout 1.0.x RefreshState, written from this app's calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * The states a SmartRefreshLayout passes its header through.
 */
public enum RefreshState {
    /** At rest, header hidden. */
    None,
    /** Being pulled, not far enough to refresh on release. */
    PullDownToRefresh,
    /** Pulled far enough: releasing refreshes. */
    ReleaseToRefresh,
    /** Refreshing until finishRefresh. */
    Refreshing
}
