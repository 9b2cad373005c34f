// Stand-in for Minecraft's net.minecraft.world.level.material.MapColor (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.material;

/** The colour a block shows on maps (an index and an RGB value). */
public class MapColor {
    /** NONE: no colour (air). */
    public static final MapColor f_283808_ = new MapColor(0, 0x000000);
    /** A colour given to the mod's quarantine block. */
    public static final MapColor f_283772_ = new MapColor(28, 0x993333);
    /** A colour given to the mod's judgment block. */
    public static final MapColor f_283927_ = new MapColor(29, 0x191919);

    /** id: the colour's index. */
    public final int f_283805_;
    /** col: the RGB value. */
    public final int f_283871_;

    public MapColor(int id, int col) {
        this.f_283805_ = id;
        this.f_283871_ = col;
    }
}
