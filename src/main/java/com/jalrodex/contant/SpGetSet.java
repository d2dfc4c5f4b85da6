/*
 * Keeps the duty flag in a private preferences file, reached through LitePal's application
 * context, so it survives restarts; setUpDownWork writes synchronously with commit.
 */
package com.jalrodex.contant;

import android.content.Context;
import android.content.SharedPreferences;

import org.litepal.LitePalApplication;

// 本地设置
public class SpGetSet {

    private static SharedPreferences sp() {
        return LitePalApplication.getContext().getSharedPreferences("xiaoma", Context.MODE_PRIVATE);
    }

    /** 上下班：1 下班（默认），0 上班 */
    public static int getUpDownWork() {
        return sp().getInt("upDownWork", 1);
    }

    public static void setUpDownWork(int upDownWork) {
        sp().edit().putInt("upDownWork", upDownWork).commit();
    }
}
