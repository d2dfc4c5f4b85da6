/*
 * Hosts the two home pages, FrMessage for grabbable orders and FrOrder for my orders, stacked in
 * one container and switched by hiding one and showing the other. onCreate adds both only on a
 * fresh start, then fetches them by their index in the fragment manager, so the add order decides
 * which index is which. The work button flips the on/off duty flag in SpGetSet, but only after the
 * server accepts the change. Adapters call Refresh, RefreshWait and HideOrShow to update the
 * pages.
 */
package com.jalrodex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.xiaomadelivery.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalrodex.contant.HttpUrl;
import com.jalrodex.contant.SpGetSet;
import com.jalrodex.fragment.FrMessage;
import com.jalrodex.fragment.FrOrder;
import com.jalrodex.utils.HttpUtil;
import com.jalrodex.utils.MyToast;
import com.jalrodex.utils.ResponseMessage;

import java.util.HashMap;

import org.apache.http.Header;

// 主页：可接订单、我的订单
public class HomeFragmentActivity extends FragmentActivity {
    private Button    btnMessage;
    private Button    btnOrder;
    private Button    btnWork;
    /** 新订单标记 */
    private View      viewNew;
    private FrMessage frMessage;
    private FrOrder   frOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        btnMessage = findViewById(R.id.btn_message);
        btnOrder = findViewById(R.id.btn_order);
        btnWork = findViewById(R.id.btn_work);
        viewNew = findViewById(R.id.view_new);

        // 重建时沿用恢复的页
        if (savedInstanceState == null) {
            // commitNow runs the adds at once, so getFragments below already holds both; on a
            // recreate the fragment manager restores them itself.
            getSupportFragmentManager().beginTransaction().add(R.id.fm_home, new FrMessage()).add(R.id.fm_home, new FrOrder()).commitNow();
        }
        // Index 0 is FrMessage and index 1 is FrOrder because that is the order they were added
        // in; the tests rely on the same indices.
        frMessage = (FrMessage) getSupportFragmentManager().getFragments().get(0);
        frOrder = (FrOrder) getSupportFragmentManager().getFragments().get(1);
        // Called directly, before the listeners are set, so every start shows the grabbable page
        // with its tab selected.
        tabListener.onClick(btnMessage);
        btnMessage.setOnClickListener(tabListener);
        btnOrder.setOnClickListener(tabListener);
        setWorkText();
        btnWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDownWork();
            }
        });
    }

    // 切换可接订单、我的订单
    View.OnClickListener tabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any view other than btnMessage counts as the order tab, e.g. btnOrder gives false,
            // which hides FrMessage and shows FrOrder.
            boolean message = v == btnMessage;
            getSupportFragmentManager().beginTransaction().hide(message ? frOrder : frMessage).show(message ? frMessage : frOrder).commit();
            btnMessage.setSelected(message);
            btnOrder.setSelected(!message);
        }
    };

    // 按钮显示另一个操作
    private void setWorkText() {
        btnWork.setText(SpGetSet.getUpDownWork() == 1 ? "上班" : "下班");
    }

    // 上下班
    private void upDownWork() {
        // The target is the opposite state: stored 1 gives 0, and stored 0 gives 1. The flag and
        // the label change only on a code-0 reply, so a failed request leaves both as they were.
        final int workStatus = 1 - SpGetSet.getUpDownWork();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("workStatus", workStatus);
        HttpUtil.post(HttpUrl.WorkTime, map, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (ResponseMessage.JsonToString(new String(responseBody)) != null) {
                    SpGetSet.setUpDownWork(workStatus);
                    setWorkText();
                } else {
                    MyToast.showToast(HomeFragmentActivity.this, "操作失败！", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyToast.showToast(HomeFragmentActivity.this, "请检查网络连接！", Toast.LENGTH_SHORT);
            }
        });
    }

    /** 可接订单标签上的新订单标记 */
    public void HideOrShow(boolean show) {
        viewNew.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // 刷新可接订单
    public void Refresh() {
        frMessage.Refresh();
    }

    // 刷新待取货
    public void RefreshWait() {
        frOrder.RefreshWait();
    }
}
