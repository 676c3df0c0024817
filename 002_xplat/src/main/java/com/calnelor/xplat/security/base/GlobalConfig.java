/*
 * Shared constants for the security module: member type codes, default expiry intervals, the
 * date-time text format and error codes. The exception classes store an error code in
 * SecurityException's msg next to a readable message. ConfigManagerImpl falls back to the three
 * defaults when a stored setting is missing or not an integer, and UserManagerImpl formats and
 * parses its date strings with DATE_TIME_PATTERN. UsersetManagerImpl both writes and queries
 * membership rows with TYPE_USER, so changing its value would leave existing rows unmatched. The
 * String fields that are not final are read at run time rather than copied into callers at compile
 * time.
 */
package com.calnelor.xplat.security.base;

public class GlobalConfig {

    //Type
    public  static final String TYPE_USER = "TYP_ES00";
    public  static final String TYPE_USERSET = "TYP_ES01";
    public  static final String TYPE_RESOURCESET = "TYP_ES02";
    public  static final String TYPE_ROLETYPE = "Roletype";
    public  static final String TYPE_ROLE = "Role";
    public  static final String TYPE_POST = "Post";
    public  static final String TYPE_GROUP = "Group";
    public  static final String TYPE_ADMINGROUP = "Admingroup";

    /**
     * Seconds, 20 * 60 = 1200, returned by ConfigManagerImpl.getTokenExpireTimeInterval when the
     * stored value is absent or not an integer.
     */
    final public static int DEFALT_TOKEN_EXPIRE_TIME_INTERVAL = 20 * 60; //20mins
    /**
     * Fallback for the months UserManagerImpl.createUser adds to the creation time when no account
     * expiry is given.
     */
    final public static int DEFALT_USER_EXPIRE_TIME_INTERVAL = 60; //60 months
    /**
     * Fallback for the days added to now by createUser and updatePassword to set the password
     * expiry.
     */
    final public static int DEFALT_USER_PASSWORD_EXPIRE_TIME_INTERVAL = 90;//90 days

    //DateTime
    public static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    //ErrorCode
    //Common
    public static String INVALID_ARG = "INVALID_ARG";
    /**
     * Codes like these are what the exception classes pass as msg, kept apart from the readable
     * message so callers can branch on the code.
     */
    public static String ADMIN_CANNOT_DELETE = "ADMIN_CANNOT_DELETE";

    //User
    public static String USER_ALREADY_EXIST = "USER_ALREADY_EXIST";
    public static String USER_NOT_EXIST = "USER_NOT_EXIST";
    public static String USER_INVALID = "USER_INVALID";
    public static String USER_EXPIRED = "USER_EXPIRED";
    public static String USER_PASSWORD_INCORRECT = "USER_PASSWORD_INCORRECT";

    //UserSet
    public static String USERSET_ALREADY_EXIST = "USERSET_ALREADY_EXIST";
    public static String USERSET_NOT_EXIST = "USERSET_NOT_EXIST";
    public static String USERSET_INVALID_NESTED = "USERSET_INVALID_NESTED";

    //ResourceSet
    public static String RESOURCESET_ALREADY_EXIST = "RESOURCESET_ALREADY_EXIST";
    public static String RESOURCESET_NOT_EXIST = "RESOURCESET_NOT_EXIST";
    public static String RESOURCESET_INVALID_NESTED = "RESOURCESET_INVALID_NESTED";
    public static String OVER_ONE_SORT_CONDITION = "OVER_ONE_SORT_CONDITION";
    public static String INVALID_SORT_VALUE = "INVALID_SORT_VALUE";

    //Autho
    public static String AUTHENTOKEN_NOT_EXIST = "AUTHENTOKEN_NOT_EXIST";
    public static String AUTHENTOKEN_IS_EXPIRED = "AUTHENTOKEN_IS_EXPIRED";
    public static String AUTHORIZATION_NODE_ALREADY_EXIST = "AUTHORIZATION_NODE_ALREADY_EXIST";
    public static String AUTHORIZATION_NODE_NOT_EXIST = "AUTHORIZATION_NODE_NOT_EXIST";
    public static String TYPE_NOT_MATCH = "TYPE_NOT_MATCH";
    public static String ROLE_TYPE_NOT_EXIST = "ROLE_TYPE_NOT_EXIST";
    public static String ROLE_NOT_EXIST = "ROLE_NOT_EXIST";
    public static String ROLE_TYPE_ALREADY_EXIST = "ROLE_TYPE_ALREADY_EXIST";
    public static String GROUP_NOT_EXIST = "GROUP_NOT_EXIST";
    public static String GROUP_ALREADY_EXIST = "GROUP_ALREADY_EXIST";
    public static String GROUP_NAME_USED_BY_ROLE = "GROUP_NAME_USED_BY_ROLE";
    public static String GROUP_NAME_USED_BY_ROLE_TYPE = "GROUP_NAME_USED_BY_ROLE_TYPE";

    public static String GROUP_NAME_USED_BY_OTHER_USERSET = "GROUP_NAME_USED_BY_OTHER_USERSET";
    public static String ROLE_TYPE_NAME_USED_BY_ROLE = "ROLE_TYPE_NAME_USED_BY_ROLE";
    public static String ROLE_TYPE_NAME_USED_BY_OTHER_USERSET = "ROLE_TYPE_NAME_USED_BY_OTHER_USERSET";
    public static String ROLE_ALREADY_EXIST = "ROLE_ALREADY_EXIST";
    public static String ROLE_NAME_USED_BY_ROLE_TYPE = "ROLE_NAME_USED_BY_ROLE_TYPE";
    public static String ROLE_NAME_USED_BY_OTHER_USERSET = "ROLE_NAME_USED_BY_OTHER_USERSET";
    public static String PARENT_AUTHORIZATION_NODE_NOT_EXIST = "PARENT_AUTHORIZATION_NODE_NOT_EXIST";
    public static String DYNAMIC_TYPE_NOT_EXIST = "DYNAMIC_TYPE_NOT_EXIST";
    public static String DYNAMIC_TYPE_ALREADY_EXIST = "DYNAMIC_TYPE_ALREADY_EXIST";
}
