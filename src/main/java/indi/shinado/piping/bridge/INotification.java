package indi.shinado.piping.bridge;

import indi.shinado.piping.feed.NotificationEvent;

/**
 * A theme that shows notifications.
 */
public interface INotification {

    void onNotificationEvent(NotificationEvent event);
}
