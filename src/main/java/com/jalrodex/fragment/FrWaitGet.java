/*
 * Lists local MyOrderDB rows whose orderStatus equals the protected status string, in a plain
 * ListView. onCreateView creates the adapter through newAdapter before it calls Refresh, which
 * notifies that adapter, so Refresh can't run before the view exists. Subclasses change only the
 * status and the adapter.
 */
package com.jalrodex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrodex.adapter.WaitGetAdapter;
import com.jalrodex.app.BaseFragment;
import com.jalrodex.db.MyOrderDB;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

// 待取货：本地 orderStatus 为 0 的订单
public class FrWaitGet extends BaseFragment {
    /** 列出的订单状态 */
    protected String             orderStatus = "0";
    private ArrayList<MyOrderDB> orderList   = new ArrayList<MyOrderDB>();
    private WaitGetAdapter       adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = newAdapter(orderList);
        listView.setAdapter(adapter);
        Refresh();
        return listView;
    }

    protected WaitGetAdapter newAdapter(ArrayList<MyOrderDB> orderList) {
        return new WaitGetAdapter(getActivity(), orderList);
    }

    // 刷新
    public void Refresh() {
        orderList.clear();
        // The same list object is refilled in place, so the adapter that holds it sees the new
        // rows after notifyDataSetChanged.
        orderList.addAll(DataSupport.where("orderStatus = ?", orderStatus).find(MyOrderDB.class));
        adapter.notifyDataSetChanged();
    }
}
