/*
 * Holds the diagnose options bound from properties under xplat.diagnose. Each field's initializer
 * is the value used when its property is absent, and relaxed binding maps names such as
 * xplat.diagnose.max-exceptions onto them.
 */
package com.calnelor.xplat.configuration.diagnose;

import ch.qos.logback.classic.Level;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("xplat.diagnose")
public class DiagnoseSettings {

    /**
     * The diagnose configurations switch on through their own condition on xplat.diagnose.enabled,
     * so this field only mirrors that property.
     */
    private boolean enabled = false;

    private Integer maxExceptions = 20;

    private boolean loggerEnabled = false;

    private String loggerNamePrefix = "com.calnelor.";

    private Level loggerLevel = Level.ERROR;

    /**
     * Has no default, so it stays null unless configured.
     */
    private String loggerMessagePrefix;

    //二级缓存刷新到redis频率
    private String flushCron = "0 0 */4 * * *";

    //redis缓存定时清理周期
    private String clearExpiredCron = "0 0 5 * * *";

    //缓存保留天数
    private long exceptionTtlDays = 2L;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getMaxExceptions() {
        return maxExceptions;
    }

    public void setMaxExceptions(Integer maxExceptions) {
        this.maxExceptions = maxExceptions;
    }

    public boolean isLoggerEnabled() {
        return loggerEnabled;
    }

    public void setLoggerEnabled(boolean loggerEnabled) {
        this.loggerEnabled = loggerEnabled;
    }

    public String getLoggerNamePrefix() {
        return loggerNamePrefix;
    }

    public void setLoggerNamePrefix(String loggerNamePrefix) {
        this.loggerNamePrefix = loggerNamePrefix;
    }

    public Level getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(Level loggerLevel) {
        this.loggerLevel = loggerLevel;
    }

    public String getLoggerMessagePrefix() {
        return loggerMessagePrefix;
    }

    public void setLoggerMessagePrefix(String loggerMessagePrefix) {
        this.loggerMessagePrefix = loggerMessagePrefix;
    }

    public String getFlushCron() {
        return flushCron;
    }

    public void setFlushCron(String flushCron) {
        this.flushCron = flushCron;
    }

    public String getClearExpiredCron() {
        return clearExpiredCron;
    }

    public void setClearExpiredCron(String clearExpiredCron) {
        this.clearExpiredCron = clearExpiredCron;
    }

    public long getExceptionTtlDays() {
        return exceptionTtlDays;
    }

    public void setExceptionTtlDays(long exceptionTtlDays) {
        this.exceptionTtlDays = exceptionTtlDays;
    }
}
