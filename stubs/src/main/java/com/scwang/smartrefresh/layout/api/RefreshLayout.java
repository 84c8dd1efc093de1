// Stand-in for SmartRefreshLayout 1.x: the refresh layout as listeners and headers see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    boolean autoRefresh();

    RefreshLayout finishRefresh();
}
