/*
 * Stands in the NotificationService list as a notifier built from NotificationSettings, but notify
 * never sends anything. It always throws a RuntimeException instead of returning false, so a
 * broadcast through NotifierManager ends there.
 */
package com.calnelor.xplat.core.notification.impl;

import com.calnelor.xplat.configuration.notification.NotificationSettings;
import com.calnelor.xplat.core.notification.NotificationService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QQRobotNotifier implements NotificationService {
    private NotificationSettings notificationSettings;
    Logger logger = LoggerFactory.getLogger(this.getClass());
    public QQRobotNotifier(NotificationSettings notificationSettings){
        this.notificationSettings= notificationSettings;
    }

    @Override
    public boolean notify( String title, String content) {
        // Throws whatever the arguments are; the stored settings and logger are not used.
        throw new RuntimeException("暂时未实现！");
    }
}
