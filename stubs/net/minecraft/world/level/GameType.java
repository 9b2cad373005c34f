// Stand-in for Minecraft's net.minecraft.world.level.GameType (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR;
}
