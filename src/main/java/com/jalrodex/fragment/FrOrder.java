/*
 * Hosts three child fragments, FrWaitGet, FrSending and FrDone, and switches between them with
 * three tab buttons. initView adds all three to fm_content at once and shows only the first. The
 * index in the buttons array matches the index in the fragments array. Switching tabs hides the
 * current child, shows the chosen one and asks it to reload its list. The Refresh methods let
 * other code reload one child directly.
 */
package com.jalrodex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.xiaomadelivery.R;
import com.jalrodex.app.BaseFragment;

public class FrOrder extends BaseFragment implements View.OnClickListener {
    // 控件
    private Button[]          views;

    // 当前选中的标签
    public int                currentTabIndex = 1;
    /**
     * index is the tab picked by the latest click, and currentTabIndex is the one shown. initView
     * sets currentTabIndex to 0 whatever its initial value.
     */
    public int                index           = 1;

    private FragmentManager   mFragmentManager;
    private FrWaitGet         frWaitGet;                                 // 待取货
    private FrSending         frSending;                                 // 配送中
    private FrDone            frDone;                                    // 已完成

    // fragment数组
    private Fragment[]        fragments;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fr_order, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        mFragmentManager = getChildFragmentManager();
        // 重建时先移除恢复的子页
        for (Fragment fragment : mFragmentManager.getFragments()) {
            // commitNow removes each restored child synchronously, so the old children are gone
            // before the fresh ones are added and only one set occupies fm_content.
            mFragmentManager.beginTransaction().remove(fragment).commitNow();
        }

        frWaitGet = new FrWaitGet();
        frSending = new FrSending();
        frDone = new FrDone();

        fragments = new Fragment[] { frWaitGet, frSending, frDone };
        // All three are added in one transaction with only frWaitGet left visible, matching the
        // currentTabIndex of 0 set below.
        mFragmentManager.beginTransaction().add(R.id.fm_content, frWaitGet).add(R.id.fm_content, frSending).add(R.id.fm_content, frDone).hide(frDone).hide(frSending).show(frWaitGet).commit();

        views = new Button[3];
        views[0] = getView().findViewById(R.id.btn_wait_get);
        views[1] = getView().findViewById(R.id.btn_sending);
        views[2] = getView().findViewById(R.id.btn_done);

        currentTabIndex = 0;
        for (int i = 0; i < views.length; i++) {
            views[i].setOnClickListener(this);
        }
        views[currentTabIndex].setSelected(true);
    }

    /**
     * Public hooks that reload one child's list without switching tabs.
     */
    public void RefreshWait() {
        frWaitGet.Refresh();
    }

    public void RefreshSending() {
        frSending.Refresh();
    }

    public void RefreshDone() {
        frDone.Refresh();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wait_get:
                index = 0;
                break;
            case R.id.btn_sending:
                index = 1;
                break;
            case R.id.btn_done:
                index = 2;
                break;
        }

        // A tap on the current tab only reasserts its selection. Otherwise, for example, a tap on
        // btn_done from tab 0 gives index 2, hides frWaitGet, shows frDone and calls
        // frDone.Refresh, which clears and reloads its list from page 1.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getChildFragmentManager().beginTransaction();
            if (fragments != null) {
                if (fragments[currentTabIndex] != null) {
                    trx.hide(fragments[currentTabIndex]);
                }
            }
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fm_content, fragments[index]);
            }

            if (fragments != null) {
                if (fragments[index] != null) {
                    trx.show(fragments[index]).commit();
                }
            }

            if (index == 0) {
                frWaitGet.Refresh();
            }
            if (index == 1) {
                frSending.Refresh();
            }
            if (index == 2) {
                frDone.Refresh();
            }
        }

        // Selection moves after the transaction, so only the shown tab's button stays selected.
        views[currentTabIndex].setSelected(false);
        views[index].setSelected(true);
        currentTabIndex = index;
    }
}
