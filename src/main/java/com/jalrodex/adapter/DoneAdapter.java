/*
 * Reuses MessageAdapter's row layout and binding for finished orders, and hides the grab button
 * after the parent has built each row, so its inherited listener can't be reached.
 */
package com.jalrodex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.xiaomadelivery.R;
import com.jalrodex.entity.OrderView;

import java.util.ArrayList;

// 已完成订单：同可接订单的行，没有按钮
public class DoneAdapter extends MessageAdapter {

    public DoneAdapter(Context context, ArrayList<OrderView> orderList) {
        super(context, orderList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.btn_grab).setVisibility(View.GONE);
        return view;
    }
}
