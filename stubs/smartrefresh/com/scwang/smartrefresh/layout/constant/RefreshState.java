// Stand-in for SmartRefreshLayout 1.x (not served): only what this app calls.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false),
    ReleaseToRefresh(true, false),
    Refreshing(true, false),
    RefreshFinish(true, false),
    PullUpToLoad(false, true),
    ReleaseToLoad(false, true),
    Loading(false, true),
    LoadFinish(false, true);

    /** Whether the header (isHeader) or the footer (isFooter) is told about this state. */
    public final boolean isHeader;
    public final boolean isFooter;

    RefreshState(boolean isHeader, boolean isFooter) {
        this.isHeader = isHeader;
        this.isFooter = isFooter;
    }
}
