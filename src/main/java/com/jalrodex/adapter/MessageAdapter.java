/*
 * Binds each grabbable OrderView to an item_message row and wires up its grab button. A tap is
 * dropped when it is a double click, and refused while the rider is off duty. Otherwise it posts
 * the order to HttpUrl.OrderUpData. Only on a code-0 reply does it copy the order into a local
 * MyOrderDB with status 0, add it to today's EarningsDB row, and ask the host HomeFragmentActivity
 * to reload both lists. For this reason the context must be that activity.
 */
package com.jalrodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.xiaomadelivery.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.contant.HttpUrl;
import com.jalrodex.contant.SpGetSet;
import com.jalrodex.db.EarningsDB;
import com.jalrodex.db.MyOrderDB;
import com.jalrodex.entity.OrderView;
import com.jalrodex.utils.DateUtil;
import com.jalrodex.utils.HttpUtil;
import com.jalrodex.utils.MySmallUtils;
import com.jalrodex.utils.MyToast;
import com.jalrodex.utils.ResponseMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

// 可接订单：抢单成功后存为待取货的 MyOrderDB，计入今日收益
public class MessageAdapter extends BaseAdapter {
    private Context              context;
    private ArrayList<OrderView> orderList;

    public MessageAdapter(Context context, ArrayList<OrderView> orderList) {
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, because every text and the click listener are set
            // again below, so nothing from the previous position remains.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
        }
        // Held as final so that the click handler and the network callback keep this position's
        // order even after the row view is recycled.
        final OrderView order = orderList.get(position);
        ((TextView) convertView.findViewById(R.id.text_order_num)).setText("" + order.getOrderNo());
        ((TextView) convertView.findViewById(R.id.text_earnings)).setText("￥" + order.getDeliveryIncome());
        ((TextView) convertView.findViewById(R.id.text_username)).setText(order.getNickName());
        ((TextView) convertView.findViewById(R.id.text_tel)).setText(order.getUserName());
        ((TextView) convertView.findViewById(R.id.text_shop_addr)).setText(order.getStoreName());
        ((TextView) convertView.findViewById(R.id.text_destination)).setText(order.getAddr());
        ((TextView) convertView.findViewById(R.id.text_time)).setText(DateUtil.dateToStr(order.getDeliTime(), "MM-dd HH:mm"));

        convertView.findViewById(R.id.btn_grab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the duty check, so a fast second tap is dropped without any
                // toast.
                if (MySmallUtils.isFastDoubleClick()) {
                    return;
                }
                // 上下班
                if (SpGetSet.getUpDownWork() == 1) {
                    // Stored 1 means off duty, which is also the default, so a grab needs the work
                    // button pressed first.
                    MyToast.showToast(context, "请先点击上班！", Toast.LENGTH_SHORT);
                    return;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("orderType", order.getOrderType());
                map.put("orderId", order.getOrderId());
                map.put("operateType", 1);

                HttpUtil.post(HttpUrl.OrderUpData, map, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (ResponseMessage.JsonToString(new String(responseBody)) != null) {
                            MyToast.showToast(context, "操作成功！", Toast.LENGTH_SHORT);
                            saveOrder(order);
                        } else {
                            MyToast.showToast(context, "操作失败！", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        MyToast.showToast(context, "请检查网络连接！", Toast.LENGTH_SHORT);
                    }
                });
            }
        });
        return convertView;
    }

    // 保存抢到的订单，计入今日收益
    private void saveOrder(OrderView order) {
        // Copies the order through JSON so that every matching field lands in a new MyOrderDB
        // record, separate from the list item; status 0 puts it in the waiting-for-pickup list.
        MyOrderDB myOrder = JSONObject.parseObject(JSONObject.toJSONString(order), MyOrderDB.class);
        myOrder.setOrderStatus(0);
        myOrder.save();

        String date = DateUtil.dateToStr(new Date(), "yyyy-MM-dd");
        // Finds today's row by its yyyy-MM-dd key, or starts a new one at 0 orders and 0.0. e.g.
        // two grabs worth 5.5 each leave orderCount 2 and earnings 11.0, and save inserts the row
        // or updates the one it found.
        List<EarningsDB> earningsDBs = DataSupport.where("date = ?", date).find(EarningsDB.class);
        EarningsDB earnings = earningsDBs.size() > 0 ? earningsDBs.get(0) : new EarningsDB();
        earnings.setDate(date);
        earnings.setOrderCount(earnings.getOrderCount() + 1);
        earnings.setEarnings(earnings.getEarnings() + order.getDeliveryIncome());
        earnings.save();

        ((HomeFragmentActivity) context).Refresh();
        ((HomeFragmentActivity) context).RefreshWait();
    }
}
