// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus (plain host stand-in for argmod; not shipped).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus: listeners are registered, events posted to those whose type matches. */
public interface IEventBus {
    /** A Class registers its static @SubscribeEvent methods, an object its instance ones. */
    void register(Object target);

    /** Adds a listener whose event type is its lambda's or method reference's parameter type. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer);

    /** Runs the matching listeners by priority; returns true when the event ended cancelled. */
    boolean post(Event event);
}
