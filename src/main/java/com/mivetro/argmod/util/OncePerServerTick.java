package com.mivetro.argmod.util;

import com.mivetro.argmod.saveddata.ModWorldData;

import net.minecraft.server.MinecraftServer;

/**
 * Lets a timer shared by every player in a dimension advance once per server tick, however many
 * players tick it. Each timer's handler keeps its own instance.
 */
public final class OncePerServerTick {
    private ModWorldData lastData;
    private int lastTick = -1;

    /**
     * Whether this is the first call in the server's current tick. The world's data is part of the
     * key, as a new world's server ticks start again at 0.
     */
    public boolean first(MinecraftServer server, ModWorldData data) {
        int tick = server.m_129921_();
        boolean first = tick != lastTick || data != lastData;
        lastTick = tick;
        lastData = data;
        return first;
    }
}
