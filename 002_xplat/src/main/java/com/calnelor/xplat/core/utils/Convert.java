/*
 * Null-tolerant conversions between strings, numbers, dates and booleans. Most overloads map null
 * to null for object results and to 0 for primitive results, while booleans travel as the strings
 * "1" and "0". toBigDecimal(Object) dispatches on runtime type to the typed overloads.
 */
package com.calnelor.xplat.core.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 数据转换类
 */
public class Convert {
    
    /**
     * 24-hour pattern for toString(Date, String) and toDate, e.g. 2020-01-02 13:04:05.
     */
    public static final String XlsPattern = "yyyy-MM-dd HH:mm:ss";
    public static final String IS_TRUE = "1";
    public static final String IS_FALSE = "0";


    public static String toString(BigDecimal dec) {
        return dec != null ? dec.toString() : null;
    }

    public static String toString(Date date, String pattern) {
        if (date != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            return dateFormat.format(date);
        } else {
            return null;
        }
    }


    public static int toInt(String s) {
        // Empty input, as judged by XStringUtil.isEmpty, gives 0; text like "1.5" or "abc" throws
        // NumberFormatException from the Integer constructor.
        return !XStringUtil.isEmpty(s) ? new Integer(s).intValue() : 0;
    }

    public static int toInt(BigDecimal s) {
        // intValue drops the fraction, so 2.9 gives 2; values beyond int range wrap to their
        // low-order bits.
        return s != null ? s.intValue() : 0;
    }

    public static int toInt(Integer s) {
        return s != null ? s.intValue() : 0;
    }


    /**
     * Long 长整型转换
     *
     * @param s string
     * @return long
     */
    public static long toLong(String s) {
        // Same rules as toInt(String), but parsed as long, so "3000000000" succeeds here while
        // toInt would throw.
        return !XStringUtil.isEmpty(s) ? new Long(s).longValue() : 0L;
    }

    public static long toLong(BigDecimal s) {
        return s != null ? s.longValue() : 0L;
    }

    public static long toLong(Integer s) {
        return s != null ? s.longValue() : 0L;
    }

    public static long toLong(Long s) {
        return s != null ? s.longValue() : 0L;
    }

    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    public static String toString(String s) {
        return s;
    }

    public static String toString(boolean b) {
        return b ? IS_TRUE : IS_FALSE;
    }

    public static boolean toboolean(String s) {
        // Only the exact string "1" is true; "true", " 1", "0" and null all give false.
        if (s != null && s.equals(IS_TRUE)) {
            return true;
        } else {
            return false;
        }
    }


    public static BigDecimal toBigDecimal(String s) {
        // Only null and "" give null; whitespace such as " " reaches the BigDecimal constructor
        // and throws NumberFormatException.
        if (s == null || "".equals(s)) {
            return null;
        }
        return new BigDecimal(s);
    }

    public static BigDecimal toBigDecimal(BigDecimal dec) {
        return dec == null ? null : dec;
    }

    public static BigDecimal toBigDecimal(int i) {

        return new BigDecimal(i);
    }

    public static BigDecimal toBigDecimal(long l) {

        return new BigDecimal(l);
    }

    public static BigDecimal toBigDecimal(Long l) {

        // Unboxes directly, so a null Long throws NullPointerException instead of returning null.
        return new BigDecimal(l.longValue());
    }

    public static BigDecimal toBigDecimal(Integer i) {

        if (i != null) {
            return new BigDecimal(i.intValue());
        } else {
            return null;
        }

    }

    public static BigDecimal toBigDecimal(float f) {

        // The float is widened to double before valueOf, so 0.1f gives 0.10000000149011612, not
        // 0.1.
        return BigDecimal.valueOf(f);
    }

    public static BigDecimal toBigDecimal(Float f) {

        return BigDecimal.valueOf(f.floatValue());
    }

    public static BigDecimal toBigDecimal(double d) {

        // valueOf uses the double's canonical string, so 0.1 gives 0.1 rather than the long binary
        // expansion that new BigDecimal(0.1) produces.
        return BigDecimal.valueOf(d);
    }


    public static BigDecimal toBigDecimal(Double d) {

        // toString(d) resolves to toString(Object), i.e. Double.toString, so 1.0 becomes 1.0 with
        // scale 1.
        return d != null ? toBigDecimal(toString(d)) : null;
    }


    public static BigDecimal toBigDecimal(Object obj) {

        // Only String, Integer, BigDecimal and Long are converted; empty strings and any other
        // type, including Double and Float, give null.
        return obj != null ?
                (obj instanceof String ?
                        (!XStringUtil.isEmpty((String) obj) ? toBigDecimal((String) obj) : null)
                        :
                        (obj instanceof Integer ? toBigDecimal((Integer) obj)
                                : (obj instanceof BigDecimal ? toBigDecimal((BigDecimal) obj)
                                : (obj instanceof Long ? toBigDecimal((Long) obj) : null)))) :
                null;
    }


    public static Date toDate(String s, String pattern) throws ParseException {
        if (s == null || "".equals(s)) {
            return null;
        }
        // A new formatter each call keeps this static method usable from several threads, since
        // SimpleDateFormat is not thread-safe; default lenient parsing accepts values such as
        // month 13.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.parse(s);
    }
}
