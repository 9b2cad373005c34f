// Stand-in for Minecraft's net.minecraft.world.level.ServerLevelAccessor (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

/** A level accessor on the server side; ServerLevel implements it. */
public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel(): the server level behind this accessor. */
    ServerLevel m_6018_();
}
