/*
 * Broadcasts one title and body to every NotificationService in the Spring-injected list named
 * notifierList.
 */
package com.calnelor.xplat.core.notification.impl;

import com.calnelor.xplat.core.notification.NotificationService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class NotifierManager {
    @Qualifier("notifierList")
    @Autowired
    List<NotificationService> notificationServiceList;
    public void notify(String title, String body) {
        // Each service's boolean result is discarded; an exception from one service stops the
        // loop, so services later in the list are skipped.
        notificationServiceList.forEach(service->service.notify(title, body));
    }
}
