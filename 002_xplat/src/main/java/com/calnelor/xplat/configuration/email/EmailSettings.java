/*
 * Binds properties under xplat.email into the SMTP host and port, an optional login and the sender
 * identity. Each field has a plain getter and setter for the binder, and fields left unset keep
 * the defaults below.
 */
package com.calnelor.xplat.configuration.email;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 邮件设置: the SMTP server EmailService sends through.
 */
@ConfigurationProperties("xplat.email")
public class EmailSettings {

    private String smtpHost = "localhost";

    /**
     * Held as a string rather than a number. The default is 25, the standard SMTP port.
     */
    private String smtpPort = "25";

    /**
     * False unless configured. userName and password beside it have no default and stay null until
     * set.
     */
    private boolean smtpAuth;

    private String userName;

    private String password;

    /**
     * Empty rather than null by default. The from address itself has no default and stays null
     * until configured.
     */
    private String fromName = "";

    private String from;

    public String getSmtpHost() {
        return smtpHost;
    }

    public void setSmtpHost(String smtpHost) {
        this.smtpHost = smtpHost;
    }

    public String getSmtpPort() {
        return smtpPort;
    }

    public void setSmtpPort(String smtpPort) {
        this.smtpPort = smtpPort;
    }

    public boolean isSmtpAuth() {
        return smtpAuth;
    }

    public void setSmtpAuth(boolean smtpAuth) {
        this.smtpAuth = smtpAuth;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

}
