/*
 * ListView that reports when it can scroll no further up or down; PullRefreshLoadLayout checks
 * these before it treats a drag as a refresh or a load.
 */
package com.jalrodex.myListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

// 能告知是否到顶、到底的列表
public class PullAbleListView extends ListView {

    public PullAbleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 已到顶部 */
    public boolean canPullDown() {
        return !canScrollVertically(-1);
    }

    /** 已到底部 */
    public boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
