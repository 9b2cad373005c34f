// Stand-in for Minecraft's net.minecraft.world.phys.HitResult (plain host stand-in for argmod; not shipped).
package net.minecraft.world.phys;

/** Where a player's aim hit something. */
public abstract class HitResult {
}
