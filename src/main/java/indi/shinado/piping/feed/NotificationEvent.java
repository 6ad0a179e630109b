package indi.shinado.piping.feed;

/**
 * Posted on the event bus when a notification arrives.
 */
public class NotificationEvent {
}
