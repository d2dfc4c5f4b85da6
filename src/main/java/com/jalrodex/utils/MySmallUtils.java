/*
 * The single static timestamp is shared by all callers and updated on every call, so taps on
 * different buttons within 500 ms also count.
 */
package com.jalrodex.utils;

// 小工具
public class MySmallUtils {
    private static long lastClickTime;

    /** 500 毫秒内的第二次点击 */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }
}
