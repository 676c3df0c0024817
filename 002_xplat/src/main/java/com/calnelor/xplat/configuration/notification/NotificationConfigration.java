/*
 * Builds the "notifierList" bean from NotificationSettings. It returns an empty list when
 * notification is disabled; otherwise it adds one notifier per enabled channel in the order email,
 * QQ robot, SMS. Each notifier receives the whole settings object rather than only its own
 * section.
 */
package com.calnelor.xplat.configuration.notification;

import com.google.common.collect.Lists;
import com.calnelor.xplat.core.notification.NotificationService;
import com.calnelor.xplat.core.notification.impl.EmailNotifier;
import com.calnelor.xplat.core.notification.impl.QQRobotNotifier;
import com.calnelor.xplat.core.notification.impl.SmsNotifier;

import java.util.List;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({
        NotificationSettings.class,
})
public class NotificationConfigration {


    @Bean(name = "notifierList")
    public List<NotificationService> notifierList(NotificationSettings notificationSettings){
        // The global switch overrides the channel flags, and consumers still get an empty,
        // non-null list.
        if(!notificationSettings.isEnabled()){
            return Lists.newArrayList();
        }
        List<NotificationService> notificationServices = Lists.newArrayList();
        // A missing channel section counts as disabled, so absent configuration does not throw
        // here.
        if(notificationSettings.getEmail() != null && notificationSettings.getEmail().isEnabled()) {
            EmailNotifier emailNotifier = new EmailNotifier(notificationSettings);
            notificationServices.add(emailNotifier);
        }
        if(notificationSettings.getRobot() != null && notificationSettings.getRobot().isEnabled()) {
            QQRobotNotifier notifier = new QQRobotNotifier(notificationSettings);
            notificationServices.add(notifier);
        }
        if(notificationSettings.getSms() != null && notificationSettings.getSms().isEnabled()){
            SmsNotifier smsNotifier = new SmsNotifier(notificationSettings);
            notificationServices.add(smsNotifier);
        }
        // The list can be empty even when notification is enabled, if no channel is switched on.
        return notificationServices;
    }

}
