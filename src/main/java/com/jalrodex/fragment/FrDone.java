/*
 * Shows completed orders in a pull-to-refresh list loaded from the OrderMyData endpoint, ten at a
 * time. Each request sends pageIndex and pageSize as JSON and appends the parsed order array to
 * orderList, which DoneAdapter reads by reference. A pull down or a call to Refresh clears the
 * list and starts again at page 1. A load-more advances the page and steps back if the request
 * fails.
 */
package com.jalrodex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.xiaomadelivery.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalrodex.adapter.DoneAdapter;
import com.jalrodex.app.BaseFragment;
import com.jalrodex.contant.BaseInfoSingle;
import com.jalrodex.contant.HttpUrl;
import com.jalrodex.entity.OrderView;
import com.jalrodex.myListview.PullAbleListView;
import com.jalrodex.myListview.PullRefreshLoadLayout;
import com.jalrodex.utils.HttpUtil;
import com.jalrodex.utils.MyToast;
import com.jalrodex.utils.ResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

// 已完成订单
public class FrDone extends BaseFragment {

    private PullAbleListView         lvDone;
    public PullRefreshLoadLayout     layout;
    private ArrayList<OrderView>     orderList = new ArrayList<OrderView>();
    private DoneAdapter              adapter;

    /**
     * Page number last requested. Refresh, load-more and the failure handler all share it.
     */
    private int                      pageIndex = 1;
    private int                      pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fr_done, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        lvDone = getView().findViewById(R.id.dateher_listview);
        layout = getView().findViewById(R.id.dateher_layout);
        layout.setOnRefreshListener(listener);
        adapter = new DoneAdapter(getActivity(), orderList);
        lvDone.setAdapter(adapter);
        // The first load passes flag 0 because no pull gesture is in progress, so the handlers
        // skip refreshFinish.
        getOrder(0);
    }

    PullRefreshLoadLayout.OnRefreshListener listener = new PullRefreshLoadLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PullRefreshLoadLayout pullToRefreshLayout) {
            orderList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            getOrder(1);
        }

        @Override
        public void onLoadMore(PullRefreshLoadLayout pullToRefreshLayout) {
            pageIndex += 1;
            getOrder(1);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * flag 1 means the pull layout has an indicator open. refreshFinish(0) closes it when the
     * request ends, whether the request succeeded or failed.
     */
    private void getOrder(final int flag) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        RequestParams params = new RequestParams();
        params.put("jsonData", JSONObject.toJSONString(map));
        params.put("serialCode", "QRweIZR1Ja72o136SZlUVA==");
        params.put("token", BaseInfoSingle.getInstance().getTOKEN());
        HttpUtil.post(HttpUrl.OrderMyData, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if (ResponseMessage.JsonToString(response) != null) {
                    // Pages are appended, not replaced; only a refresh clears the list first, so
                    // page 2 adds its rows after page 1's.
                    ArrayList<OrderView> pageOrders = (ArrayList<OrderView>) JSONObject.parseArray(ResponseMessage.JsonToString(response), OrderView.class);
                    if (pageOrders != null) {
                        orderList.addAll(pageOrders);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (flag == 1)
                    layout.refreshFinish(0);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyToast.showToast(getActivity(), "加载失败！", Toast.LENGTH_SHORT);
                // Rolls back the page that a load-more advanced. If page 3 fails, pageIndex
                // returns to 2 and the next load-more asks for 3 again; page 1 is never lowered to
                // 0.
                if (pageIndex > 1)
                    pageIndex -= 1;
                if (flag == 1)
                    layout.refreshFinish(0);
            }
        });
    }

    // 刷新
    public void Refresh() {
        // Same reset as a pull down, but called from outside. Flag 1 is passed, so refreshFinish
        // runs even though no pull started.
        orderList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        getOrder(1);
    }
}
