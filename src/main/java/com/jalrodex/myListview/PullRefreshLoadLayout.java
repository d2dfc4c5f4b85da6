/*
 * Vertical layout that puts a hidden status line first and expects a PullAbleListView as its
 * second child. It watches touches without consuming them. A drag of more than 50 px down at the
 * list's top starts a refresh, and more than 50 px up at its bottom starts a load. After either,
 * busy blocks further triggers until refreshFinish hides the line.
 */
package com.jalrodex.myListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// 下拉刷新、上拉加载
public class PullRefreshLoadLayout extends LinearLayout {
    private OnRefreshListener listener;
    private TextView          textState; // 状态行
    private float             downY;
    private boolean           busy;      // 正在刷新或加载

    public interface OnRefreshListener {
        void onRefresh(PullRefreshLoadLayout pullToRefreshLayout);

        void onLoadMore(PullRefreshLoadLayout pullToRefreshLayout);
    }

    public PullRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textState = new TextView(context);
        textState.setVisibility(View.GONE);
        addView(textState);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy) {
            // Index 1, because the constructor already placed the status line at index 0.
            PullAbleListView list = (PullAbleListView) getChildAt(1);
            float dy = ev.getY() - downY;
            // e.g. down at y 200 and a move to 300 gives dy 100, a refresh; a move to 100 gives
            // -100, a load.
            if (dy > 50 && list.canPullDown()) {
                beginRefreshing();
                listener.onRefresh(this);
            } else if (dy < -50 && list.canPullUp()) {
                setState("正在加载…");
                listener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setState(String state) {
        busy = true;
        textState.setText(state);
        textState.setVisibility(View.VISIBLE);
    }

    public void beginRefreshing() {
        setState("正在刷新…");
    }

    /** 结束刷新或加载 */
    public void refreshFinish(int result) {
        busy = false;
        textState.setVisibility(View.GONE);
    }
}
