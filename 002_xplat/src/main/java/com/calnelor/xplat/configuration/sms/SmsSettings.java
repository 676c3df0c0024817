/*
 * Binds properties under xplat.sms into the verify-code rules (length, bound, resend interval and
 * lifetime) and the access settings of the Aliyun SMS API. Defaults apply to every field except
 * the keys and sign name.
 */
package com.calnelor.xplat.configuration.sms;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 短信设置: verify codes and the Aliyun SMS endpoint.
 */
@ConfigurationProperties("xplat.sms")
public class SmsSettings {

    /**
     * Digits of a verify code.
     */
    private int verifyCodeLength = 6;

    /**
     * A verify code is a random number below this bound.
     */
    private int verifyCodeBound = 1000000;

    /**
     * Milliseconds before a phone can get another code.
     */
    private long verifyCodeInterval = 60000;

    /**
     * Minutes a code stays valid.
     */
    private int verifyCodeValidTime = 5;

    /**
     * regionId and endPoint share the default cn-hangzhou but are set separately.
     */
    private String regionId = "cn-hangzhou";

    /**
     * No default; both key parts must come from configuration.
     */
    private String accessKeyId;

    private String accessKeySecret;

    private String endPoint = "cn-hangzhou";

    /**
     * The API host name.
     */
    private String domain = "sms.aliyuncs.com";

    private String signName;

    /**
     * Keep length and bound in step. The default bound 1000000 gives codes from 0 to 999999, which
     * need at most six digits, the default length.
     */
    public int getVerifyCodeLength() {
        return verifyCodeLength;
    }

    public void setVerifyCodeLength(int verifyCodeLength) {
        this.verifyCodeLength = verifyCodeLength;
    }

    public int getVerifyCodeBound() {
        return verifyCodeBound;
    }

    public void setVerifyCodeBound(int verifyCodeBound) {
        this.verifyCodeBound = verifyCodeBound;
    }

    /**
     * The default 60000 ms is one minute, so a phone waits 60 s between codes.
     */
    public long getVerifyCodeInterval() {
        return verifyCodeInterval;
    }

    public void setVerifyCodeInterval(long verifyCodeInterval) {
        this.verifyCodeInterval = verifyCodeInterval;
    }

    /**
     * Counted in minutes, unlike the interval: the default 5 equals 300000 ms.
     */
    public int getVerifyCodeValidTime() {
        return verifyCodeValidTime;
    }

    public void setVerifyCodeValidTime(int verifyCodeValidTime) {
        this.verifyCodeValidTime = verifyCodeValidTime;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * No default; stays null until configured.
     */
    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

}
