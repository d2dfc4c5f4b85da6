/*
 * Base for fragments that share a LoadingDialog field; it adds nothing else.
 */
package com.jalrodex.app;

import android.support.v4.app.Fragment;

import com.jalrodex.myDialog.LoadingDialog;

// 碎片基类
public class BaseFragment extends Fragment {
    public LoadingDialog loadingDialog;
}
