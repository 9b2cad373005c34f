// Stand-in for Forge's net.minecraftforge.common.MinecraftForge (plain host stand-in for argmod; not shipped).
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holds the game event bus (the FORGE bus). */
public class MinecraftForge {
    /** The game event bus: ticks, players, blocks, living entities, chat, commands. */
    public static final IEventBus EVENT_BUS = new EventBus("FORGE");
}
