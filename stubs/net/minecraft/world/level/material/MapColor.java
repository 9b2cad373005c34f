// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.material;

/** The colour a block shows on maps. */
public class MapColor {
    /** A colour given to the mod's quarantine block. */
    public static final MapColor f_283772_ = new MapColor();
    /** A colour given to the mod's judgment block. */
    public static final MapColor f_283927_ = new MapColor();
}
