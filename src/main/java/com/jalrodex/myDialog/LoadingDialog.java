/*
 * ProgressDialog whose setContent only sets the message text; BaseFragment exposes one to its
 * fragments.
 */
package com.jalrodex.myDialog;

import android.app.ProgressDialog;
import android.content.Context;

// 加载框
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        setMessage(content);
    }
}
