/*
 * Binds a list of locally stored orders to row views and lets the courier report each one as
 * picked up. getView fills a recycled row from orderList, colors the delivery time by how close it
 * is to the user's warning time, and attaches a MyListener that carries the row's position. A
 * click posts an update for that order to the server while a loading dialog is shown. When the
 * reply parses to a non-null value, the listener marks the matching local rows with orderStatus 1
 * and asks the host activity to reload the waiting list. The adapter keeps a reference to the
 * caller's list, so the caller must notify it after changing that list.
 */
package com.jalrodex.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.xiaomadelivery.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.jalrodex.activity.HomeFragmentActivity;
import com.jalrodex.contant.BaseInfoSingle;
import com.jalrodex.contant.HttpUrl;
import com.jalrodex.contant.SpGetSet;
import com.jalrodex.db.MyOrderDB;
import com.jalrodex.myDialog.LoadingDialog;
import com.jalrodex.utils.DateUtil;
import com.jalrodex.utils.HttpUtil;
import com.jalrodex.utils.MySmallUtils;
import com.jalrodex.utils.MyToast;
import com.jalrodex.utils.ResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.litepal.crud.DataSupport;

public class WaitGetAdapter extends BaseAdapter {

    /**
     * Created once per adapter and made non-cancelable, so the user cannot dismiss it while an
     * update request is in flight.
     */
    public LoadingDialog                            loadingDialog = null;

    private Context                                 context;
    /**
     * Held by reference, not copied; a null list shows as zero rows.
     */
    private ArrayList<MyOrderDB>                    orderList;

    public WaitGetAdapter(Context context, ArrayList<MyOrderDB> orderList) {
        super();
        this.context = context;
        this.orderList = orderList;
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(false);
    }

    @Override
    public int getCount() {
        return orderList == null ? 0 : orderList.size();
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
        final ViewHolder viewHolder;
        // ViewHolder pattern: a new row inflates the layout and caches its views in the tag, and a
        // recycled row reuses them. Every field below must therefore be rewritten on each call, or
        // the row keeps showing the previous order's data.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            viewHolder.btnGrab = convertView.findViewById(R.id.btn_grab);//取货
            viewHolder.textOrderNum = convertView.findViewById(R.id.text_order_num);
            viewHolder.textEarnings = convertView.findViewById(R.id.text_earnings);
            viewHolder.textUserName = convertView.findViewById(R.id.text_username);
            viewHolder.textTel = convertView.findViewById(R.id.text_tel);
            viewHolder.textShopAddr = convertView.findViewById(R.id.text_shop_addr);
            viewHolder.textDestination = convertView.findViewById(R.id.text_destination);
            viewHolder.textTime = convertView.findViewById(R.id.text_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.btnGrab.setText("已取货");
        if (orderList != null) {
            if (orderList.size() > 0) {
                viewHolder.textOrderNum.setText("" + orderList.get(position).getOrderNo());
                viewHolder.textEarnings.setText("￥" + orderList.get(position).getDeliveryIncome());
                viewHolder.textUserName.setText(orderList.get(position).getNickName());
                viewHolder.textTel.setText(orderList.get(position).getUserName());
                viewHolder.textShopAddr.setText(orderList.get(position).getStoreName());
                viewHolder.textDestination.setText(orderList.get(position).getAddr());
                viewHolder.textTime.setText(DateUtil.dateToStr(orderList.get(position).getDeliTime(), "MM-dd HH:mm"));

                if (BaseInfoSingle.getInstance().getUser() != null && BaseInfoSingle.getInstance().getUser().getWarningTime() != null) {
                    // Minutes left until the delivery time. Integer division truncates, so 90
                    // seconds ahead counts as 1 minute, and an overdue order gives a negative
                    // value.
                    long minutes = (orderList.get(position).getDeliTime().getTime() - System.currentTimeMillis()) / DateUtils.MINUTE_IN_MILLIS;
                    // With a warning time of 30, an order due in 25 minutes or already late turns
                    // red, and one due in 45 minutes turns green.
                    if (minutes < BaseInfoSingle.getInstance().getUser().getWarningTime()) {
                        viewHolder.textTime.setTextColor(this.context.getResources().getColor(R.color.red));
                    } else {
                        viewHolder.textTime.setTextColor(this.context.getResources().getColor(R.color.green));
                    }
                }
            }
        }

        // A fresh listener is attached on every bind, so a recycled button acts on the position it
        // currently shows.
        viewHolder.btnGrab.setOnClickListener(new MyListener(viewHolder, position));

        return convertView;
    }

    final class ViewHolder {
        Button   btnGrab;
        TextView textOrderNum;  // 订单号
        TextView textEarnings;  // 收益
        TextView textUserName;  // 昵称
        TextView textTel;       // 联系电话
        TextView textShopAddr;  // 店铺地址
        TextView textDestination;// 收货地址
        TextView textTime;      // 配送时间
    }

    /**
     * Click handler for one row's button. It keeps the holder only to check which view was
     * clicked, and keeps the position to find the order in orderList.
     */
    class MyListener implements View.OnClickListener {
        ViewHolder viewHolder;
        int        position = 0;

        public MyListener(ViewHolder viewHolder, int position) {
            this.viewHolder = viewHolder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Returns early whenever MySmallUtils.isFastDoubleClick reports true, so a tap it
            // flags as a rapid repeat sends no request.
            if (MySmallUtils.isFastDoubleClick()) {
                return;
            }

            if (v == this.viewHolder.btnGrab) {
                // 上下班
                if (SpGetSet.getUpDownWork() == 1) {
                    // A work state of 1 blocks the update and only shows a toast.
                    MyToast.showToast(context, "请先点击上班！", Toast.LENGTH_SHORT);
                } else {
                    // Any other work state sends the update. The order's type and id go with
                    // operateType 2, serialized by fastjson into the jsonData field alongside
                    // serialCode and the session token.
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("orderType", orderList.get(position).getOrderType());
                    map.put("orderId", orderList.get(position).getOrderId());
                    map.put("operateType", 2);

                    RequestParams params = new RequestParams();
                    params.put("jsonData", JSONObject.toJSONString(map));
                    params.put("serialCode", "QRweIZR1Ja72o136SZlUVA==");
                    params.put("token", BaseInfoSingle.getInstance().getTOKEN());

                    // The dialog opens before the post and is closed in both onSuccess and
                    // onFailure.
                    loadingDialog.show();
                    loadingDialog.setContent("加载中……");

                    HttpUtil.post(HttpUrl.OrderUpData, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Success means ResponseMessage.JsonToString returns non-null for the
                            // body. An HTTP success whose body yields null is still reported as a
                            // failed operation and leaves local data untouched.
                            if (ResponseMessage.JsonToString(new String(responseBody)) != null) {
                                MyToast.showToast(context, "操作成功！", Toast.LENGTH_SHORT);
                                UpOrderDb(position);
                            } else {
                                MyToast.showToast(context, "操作失败！", Toast.LENGTH_SHORT);
                            }
                            loadingDialog.cancel();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            loadingDialog.cancel();
                            MyToast.showToast(context, "请检查网络连接！", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }

        /**
         * Sets orderStatus to 1 on every local MyOrderDB row with this order's number via LitePal,
         * then has the host activity reload the waiting list. The context must be a
         * HomeFragmentActivity, or the cast throws ClassCastException.
         */
        protected void UpOrderDb(int position) {

            ContentValues values = new ContentValues();
            values.put("orderStatus", 1);
            DataSupport.updateAll(MyOrderDB.class, values, "orderNo = ?", orderList.get(position).getOrderNo().toString());

            ((HomeFragmentActivity) context).RefreshWait();
        }
    }
}
