/*
 * Binds properties under xplat.notification into a top-level enabled flag, e-mail channel settings
 * and two on/off channels named robot and sms. The nested Email and Switch classes hold each
 * channel's own fields.
 */
package com.calnelor.xplat.configuration.notification;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 通知设置: the channels NotifierManager notifies through.
 */
@ConfigurationProperties("xplat.notification")
public class NotificationSettings {

    private boolean enabled;

    /**
     * Has no initializer, so it is null unless the binder creates it. The same holds for robot and
     * sms, so readers must allow for null.
     */
    private Email email;

    private Switch robot;

    private Switch sms;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Email getEmail() {
        return email;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public Switch getRobot() {
        return robot;
    }

    public void setRobot(Switch robot) {
        this.robot = robot;
    }

    public Switch getSms() {
        return sms;
    }

    public void setSms(Switch sms) {
        this.sms = sms;
    }

    /**
     * The e-mail channel: an SMTP server over SSL and who gets the notices.
     */
    public static class Email {

        /**
         * A separate boolean from the top-level enabled flag; both are kept independently here.
         */
        private boolean enabled;

        /**
         * Host name only; the port lives in smtpPort.
         */
        private String smtpServer;

        /**
         * Held as text, like the port in EmailSettings, with no default.
         */
        private String smtpPort;

        private String username;

        /**
         * No default; stays null until configured.
         */
        private String password;

        /**
         * The sender's address.
         */
        private String emailAccount;

        /**
         * Comma-separated addresses.
         */
        private String sendTo;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getSmtpServer() {
            return smtpServer;
        }

        public void setSmtpServer(String smtpServer) {
            this.smtpServer = smtpServer;
        }

        public String getSmtpPort() {
            return smtpPort;
        }

        public void setSmtpPort(String smtpPort) {
            this.smtpPort = smtpPort;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getEmailAccount() {
            return emailAccount;
        }

        public void setEmailAccount(String emailAccount) {
            this.emailAccount = emailAccount;
        }

        /**
         * Returns the raw comma-separated string. Splitting it into addresses is left to the
         * caller.
         */
        public String getSendTo() {
            return sendTo;
        }

        public void setSendTo(String sendTo) {
            this.sendTo = sendTo;
        }

    }

    /**
     * A channel that is on or off.
     */
    public static class Switch {

        /**
         * False unless configured, so a Switch that the binder creates without this key stays off.
         */
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }

}
