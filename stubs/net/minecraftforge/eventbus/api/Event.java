// Stand-in for Forge's net.minecraftforge.eventbus.api.Event (plain host stand-in for argmod; not shipped).
package net.minecraftforge.eventbus.api;

/** Base of every event posted on an event bus: its cancellation flag. */
public class Event {
    /** The answer a listener gives to events that ask for one. */
    public enum Result { DENY }

    private boolean canceled;

    /** True when the event class (or a superclass) carries @Cancelable. */
    public boolean isCancelable() {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(Cancelable.class)) return true;
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (cancel && !isCancelable()) {
            throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
        }
        canceled = cancel;
    }

    public void setResult(Result value) {
    }
}
