/*
 * Builds a new SimpleDateFormat on each call, using the default time zone and locale.
 */
package com.jalrodex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

// 日期工具
public class DateUtil {

    public static String dateToStr(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }
}
