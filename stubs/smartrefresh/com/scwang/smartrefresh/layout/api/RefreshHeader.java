// Stand-in for SmartRefreshLayout 1.x (not served): only what this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
