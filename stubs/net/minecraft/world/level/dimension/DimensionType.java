// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.dimension;

/**
 * The fixed shape of a dimension: its lowest block row f_156647_ (minY) and its build height
 * f_63865_ (height), as in the dimension type JSON's "min_y" and "height".
 */
public record DimensionType(int f_156647_, int f_63865_) {
    /** Host-side: the overworld's type (min Y -64, height 384). */
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384);

    /** Host-side: a type from the dimension type JSON's "min_y" and "height". */
    public static DimensionType of(int minY, int height) { return new DimensionType(minY, height); }
}
