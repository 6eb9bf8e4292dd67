/*
 * Registers, unregisters and posts on the process-wide default EventBus, so every caller shares
 * one bus.
 */
package cloud.dravenix.speedcnx.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Wrapper over the default EventBus.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws on a second registration of the same subscriber, so a repeated call is
        // skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(Event event) {
        EventBus.getDefault().post(event);
    }
}
