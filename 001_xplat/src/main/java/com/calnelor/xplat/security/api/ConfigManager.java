/*
 * Declares a configuration contract with paired int setters and getters for the user, password and
 * token expiry intervals, plus string settings looked up by key.
 */
package com.calnelor.xplat.security.api;

/**
 * @description: 管理配置信息
 */
public interface ConfigManager {
    void setUserExpireDateInterval(int value);

    void setUserPasswordExpireDateInterval(int value);

    void setTokenExpireTimeInterval(int value);

    int getUserExpireDateInterval();

    int getUserPasswordExpireDateInterval();

    int getTokenExpireTimeInterval();

    void setConfig(String key, String value);

    String getConfig(String key);
}
