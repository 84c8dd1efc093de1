// Stand-in for SmartRefreshLayout 1.x: a header view placed inside the layout, shown while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
    /** colors[0] is the background, colors[1] (if given) the accent. */
    void setPrimaryColors(int... colors);

    void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight);

    /** Returns how long (ms) the finish animation lasts. */
    int onFinish(RefreshLayout layout, boolean success);
}
