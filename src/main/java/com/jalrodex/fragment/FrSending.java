/*
 * Reuses FrWaitGet's loading and list but asks for status "1" instead of "0". The constructor sets
 * the status before onCreateView runs, and the adapter factory is overridden to hide each row's
 * button after WaitGetAdapter has built it.
 */
package com.jalrodex.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.example.xiaomadelivery.R;
import com.jalrodex.adapter.WaitGetAdapter;
import com.jalrodex.db.MyOrderDB;

import java.util.ArrayList;

// 配送中：本地 orderStatus 为 1 的订单，没有按钮
public class FrSending extends FrWaitGet {

    public FrSending() {
        orderStatus = "1";
    }

    @Override
    protected WaitGetAdapter newAdapter(ArrayList<MyOrderDB> orderList) {
        return new WaitGetAdapter(getActivity(), orderList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.findViewById(R.id.btn_grab).setVisibility(View.GONE);
                return view;
            }
        };
    }
}
