package com.calnelor.xplat.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The current time as text.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /**
     * @return the current time as yyyyMMddHHmmssSSS (17 characters)
     */
    public static String curDateMselStr17() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /**
     * @return the current time as yyyy-MM-dd HH:mm:ss.SSS (23 characters)
     */
    public static String curDateTimeStr23() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    }
}
