/*
 * Holds values from properties under calnelor.api: an on/off flag, the platform address, and a
 * corp id with its secret. All fields are plain getters and setters for the binder.
 */
package com.calnelor.xplat.configuration.openapi;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * The open platform that the open-API client calls, and the corp it calls as.
 */
@ConfigurationProperties("calnelor.api")
public class CalneLorOpenApiSettings {

    /**
     * False unless configured.
     */
    private boolean enabled;

    /**
     * No default, so it is null when the property is absent; the same holds for corpId and
     * corpSecret.
     */
    private String apiAddress;

    private String corpId;

    private String corpSecret;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getApiAddress() {
        return apiAddress;
    }

    public void setApiAddress(String apiAddress) {
        this.apiAddress = apiAddress;
    }

    public String getCorpId() {
        return corpId;
    }

    public void setCorpId(String corpId) {
        this.corpId = corpId;
    }

    public String getCorpSecret() {
        return corpSecret;
    }

    public void setCorpSecret(String corpSecret) {
        this.corpSecret = corpSecret;
    }

}
