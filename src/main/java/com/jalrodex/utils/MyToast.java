/*
 * Builds and shows a toast in one call with the given duration.
 */
package com.jalrodex.utils;

import android.content.Context;
import android.widget.Toast;

// 提示
public class MyToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
