/*
 * Sends a notification as a plain-text email over SMTP, with every server, login and address
 * detail read from NotificationSettings on each call. The constructor stores the settings, and
 * notify builds mail properties and an authenticated session, fills one message, and sends it.
 * Failures become a false return instead of an exception.
 */
package com.calnelor.xplat.core.notification.impl;

import com.calnelor.xplat.configuration.notification.NotificationSettings;
import com.calnelor.xplat.core.notification.NotificationService;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmailNotifier implements NotificationService {
    private NotificationSettings notificationSettings;
    Logger logger = LoggerFactory.getLogger(this.getClass());
    public EmailNotifier(NotificationSettings notificationSettings){
        this.notificationSettings= notificationSettings;
    }

    @Override
    public boolean notify( String title, String messageBody) {
        // Stays true unless the try block below throws; any exception, whether from address
        // parsing or from sending, flips it to false.
        boolean sendStatus = true;
        Properties props = new Properties();
        props.put("mail.smtp.ssl.enable", "false");
        props.put("mail.smtp.host", notificationSettings.getEmail().getSmtpServer());
        props.put("mail.smtp.socketFactory.port", notificationSettings.getEmail().getSmtpPort());
        props.put("mail.smtp.socketFactory.class",
                "javax.net.ssl.SSLSocketFactory");
        // Turning auth on makes the session ask the Authenticator below for credentials, which
        // come from the email username and password settings.
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.port", notificationSettings.getEmail().getSmtpPort());
        Session session = Session.getDefaultInstance(props,
                new Authenticator() {
                    protected PasswordAuthentication getPasswordAuthentication() {
                        return new PasswordAuthentication(notificationSettings.getEmail().getUsername(), notificationSettings.getEmail().getPassword());
                    }
                });
        // -- Create a new message --
        try {
            Message message = new MimeMessage(session);
            // The sender address comes from the configured email account, which is separate from
            // the login username.
            message.setFrom(new InternetAddress(notificationSettings.getEmail().getEmailAccount()));
            logger.debug("emails is {}", notificationSettings.getEmail().getSendTo());
            // -- Set the TO field --
            message.setRecipients(Message.RecipientType.TO,
                    InternetAddress.parse(notificationSettings.getEmail().getSendTo()));
            message.setSubject(title);
            message.setText(messageBody);
            logger.debug("prepare sending email...");
            // Blocks until the SMTP server accepts the message or throws; only a normal return
            // here keeps sendStatus true.
            Transport.send(message);

            System.out.println("Email send Done!");
        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged, not rethrown, so NotifierManager and other callers see only the
            // boolean.
            sendStatus = false;
            logger.error("发送email异常", e);
        }
        return sendStatus;
    }

}
