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
        return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= 0);
    }

    /** 已到底部 */
    public boolean canPullUp() {
        return getChildCount() == 0 || (getLastVisiblePosition() == getCount() - 1 && getChildAt(getChildCount() - 1).getBottom() <= getHeight());
    }
}
