/*
 * Fully qualified names of common Java types plus primitive names, for comparison with
 * Class.getName(). The fields are public static and non-final, so any code can reassign them.
 */
package com.calnelor.xplat.core.utils;

/**
 * @Description 类型信息常量
 */

public final class ClassConstants {
    public static  String STRING_DEAL = "java.lang.String" ;
    public static  String BIGDECIMAL_DEAL  = "java.math.BigDecimal";
    public static  String LONG_DEAL  = "java.lang.Long";

    public static  String INTEGER_DEAL  = "java.lang.Integer";

    public static  String DATE_DEAL  = "java.util.Date";

    /** 长整型 */
    public static  String LONG_LOW_DEAL  = "long";
    /** 整型值 */
    public static  String INT_LOW_DEAL  = "int";
}
