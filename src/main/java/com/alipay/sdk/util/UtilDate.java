/*
 * Formats the current time with a new SimpleDateFormat on each call, so no formatter instance is
 * shared between threads.
 */
package com.alipay.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilDate {

    /**
     * 当前时间, yyyy-MM-dd HH:mm:ss
     */
    public static String getDateFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
