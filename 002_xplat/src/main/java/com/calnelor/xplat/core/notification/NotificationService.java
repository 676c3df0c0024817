package com.calnelor.xplat.core.notification;

/**
 *
 * Service interface definition for notification.
 */
public interface NotificationService {
    /**
     * Returns whether delivery succeeded. EmailNotifier uses the first argument as the subject and
     * takes recipients only from its settings.
     */
    boolean notify(String title, String content);
}
