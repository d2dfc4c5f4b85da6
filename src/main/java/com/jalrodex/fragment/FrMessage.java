/*
 * Shows orders open for taking, under a header with the user's nickname and today's order count
 * and earnings, both read from local EarningsDB rows. The list is paged from the OrderData
 * endpoint, ten orders per page, with the user's community list in each request, and pages are
 * appended into orderList, which MessageAdapter reads. It reloads from page 1 on a pull down, a
 * tap on the refresh icon, a call to Refresh, or a broadcast with action "Push". A pull calls
 * HideOrShow(false) on the host HomeFragmentActivity, and a push calls HideOrShow(true). The
 * header is rebuilt on resume and through RefreshData.
 */
package com.jalrodex.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.xiaomadelivery.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.adapter.MessageAdapter;
import com.jalrodex.app.BaseFragment;
import com.jalrodex.contant.BaseInfoSingle;
import com.jalrodex.contant.HttpUrl;
import com.jalrodex.db.EarningsDB;
import com.jalrodex.entity.OrderView;
import com.jalrodex.myDialog.LoadingDialog;
import com.jalrodex.myListview.PullAbleListView;
import com.jalrodex.myListview.PullRefreshLoadLayout;
import com.jalrodex.utils.DateUtil;
import com.jalrodex.utils.HttpUtil;
import com.jalrodex.utils.MyToast;
import com.jalrodex.utils.ResponseMessage;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

// 可接订单
public class FrMessage extends BaseFragment {
    /** 刷新 */
    private ImageView                    imageRefresh;

    /** 名称 */
    private TextView                     userName;
    /** 订单数 */
    private TextView                     orderCount;
    /** 今日收入 */
    private TextView                     todayEarnings;
    /** 列表 */
    private PullAbleListView             lvMessage;
    /** 刷新 */
    public PullRefreshLoadLayout         layout;

    private ArrayList<OrderView>         orderList = new ArrayList<OrderView>();
    private MessageAdapter               adapter;

    /**
     * Page last requested. Every reload path resets it to 1, and it is rolled back by one when a
     * later page fails.
     */
    private int                          pageIndex = 1;
    private int                          pageSize = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fr_message, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        imageRefresh = getView().findViewById(R.id.image_refresh);
        userName = getView().findViewById(R.id.text_username);
        orderCount = getView().findViewById(R.id.text_order_count);
        todayEarnings = getView().findViewById(R.id.text_today_earnings);
        // setData needs the three header views bound above and a non-null user in BaseInfoSingle,
        // otherwise getNickName throws.
        setData();

        // 注册推送广播接收
        registerBroadcastReceiver();

        // 列表
        lvMessage = getView().findViewById(R.id.dateher_listview);
        layout = getView().findViewById(R.id.dateher_layout);
        layout.setOnRefreshListener(listener);
        adapter = new MessageAdapter(getActivity(), orderList);
        lvMessage.setAdapter(adapter);
        // The initial load uses flag 0, so no refreshFinish call is made for a pull that never
        // started.
        getOrder(0);

        imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Refresh();
            }
        });
    }

    private void setData() {
        BigDecimal bg;
        // Today's key in yyyy-MM-dd form; only the first EarningsDB row with that date is shown.
        String date = DateUtil.dateToStr(new Date(), "yyyy-MM-dd");
        userName.setText(BaseInfoSingle.getInstance().getUser().getNickName());
        ArrayList<EarningsDB> earningsDBs = (ArrayList<EarningsDB>) DataSupport.where("date = ?", date).find(EarningsDB.class);
        if (earningsDBs != null && earningsDBs.size() > 0) {
            // BigDecimal.valueOf goes through the double's canonical decimal string. So 12.345
            // rounds HALF_UP to 12.35, and 7.5 shows as ￥7.50.
            bg = BigDecimal.valueOf(earningsDBs.get(0).getEarnings().doubleValue());
            orderCount.setText("" + earningsDBs.get(0).getOrderCount());
            todayEarnings.setText("￥" + bg.setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            // With no row for today, the header shows zero orders and ￥0.0, with one decimal place
            // rather than the two used above.
            orderCount.setText("0");
            todayEarnings.setText("￥0.0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userName is only set in initView, so this guard skips setData on any resume that comes
        // before the views are bound.
        if (userName != null) {
            setData();
        }
    }

    PullRefreshLoadLayout.OnRefreshListener listener = new PullRefreshLoadLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PullRefreshLoadLayout pullToRefreshLayout) {
            orderList.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            getOrder(1);
            ((HomeFragmentActivity) getActivity()).HideOrShow(false);
        }

        @Override
        public void onLoadMore(PullRefreshLoadLayout pullToRefreshLayout) {
            pageIndex += 1;
            getOrder(1);
        }
    };

    /**
     * flag 1 closes the pull indicator when the request ends. Success appends the parsed page, and
     * failure rolls pageIndex back by one above page 1. The request carries the user's
     * communityList, so BaseInfoSingle must hold a user.
     */
    private void getOrder(final int flag) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("communityList", BaseInfoSingle.getInstance().getUser().getCommunityList());
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        RequestParams params = new RequestParams();
        params.put("jsonData", JSONObject.toJSONString(map));
        params.put("serialCode", "QRweIZR1Ja72o136SZlUVA==");
        params.put("token", BaseInfoSingle.getInstance().getTOKEN());
        HttpUtil.post(HttpUrl.OrderData, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                if (ResponseMessage.JsonToString(response) != null) {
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
                if (pageIndex > 1)
                    pageIndex -= 1;
                if (flag == 1)
                    layout.refreshFinish(0);
            }
        });
    }

    // 刷新可接订单
    public void Refresh() {
        // Puts the layout into its refreshing state before reloading, to match the
        // refreshFinish(0) that flag 1 triggers when the request ends. The header is re-read from
        // the database as well.
        layout.beginRefreshing();
        orderList.clear();
        adapter.notifyDataSetChanged();
        pageIndex = 1;
        getOrder(1);
        setData();
    }

    // 刷新收益
    public void RefreshData() {
        setData();
    }

    // 推送广播相关
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // 接收推送广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {
                                           // Runs for each "Push" broadcast while registered. It
                                           // reloads the list from page 1, calls HideOrShow(true)
                                           // on the host activity, and shows the intent's "str"
                                           // extra as a long toast. getActivity() is cast to
                                           // HomeFragmentActivity, so this fragment must live in
                                           // that activity.
                                           public void onReceive(Context context, Intent intent) {
                                               // 接收到推送通知处理
                                               orderList.clear();
                                               adapter.notifyDataSetChanged();
                                               pageIndex = 1;
                                               getOrder(1);
                                               ((HomeFragmentActivity) getActivity()).HideOrShow(true);
                                               MyToast.showToast(getActivity(), intent.getStringExtra("str"), Toast.LENGTH_LONG);
                                           }
                                       };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in initView. The receiver is tied to the activity
        // rather than the view, so it is removed when the view is destroyed. Unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }

    // 注册广播
    public void registerBroadcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("Push");
        // Registered on the host activity, so pushes are handled only between initView and
        // onDestroyView.
        getActivity().registerReceiver(receiver, myIntentFilter);
    }
}
