// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority (plain host stand-in for argmod; not shipped).
package net.minecraftforge.eventbus.api;

/** Listener order on a bus: HIGHEST runs first. */
public enum EventPriority {
    HIGHEST, NORMAL
}
