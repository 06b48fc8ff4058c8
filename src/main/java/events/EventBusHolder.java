package events;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: the default EventBus, the same one ImapMailService posts send results to.
 */
public class EventBusHolder {
    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
