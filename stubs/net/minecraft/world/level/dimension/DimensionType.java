// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.dimension;

import net.minecraft.resources.ResourceLocation;

/**
 * The fixed shape of a dimension: its lowest block row f_156647_ (minY), its build height f_63865_
 * (height) and the id of its client sky effects, as in the dimension type JSON's "min_y", "height"
 * and "effects".
 */
public record DimensionType(int f_156647_, int f_63865_, ResourceLocation effectsLocation) {
    /** Host-side: the overworld's type (min Y -64, height 384, the overworld's effects). */
    public static final DimensionType OVERWORLD = new DimensionType(-64, 384, new ResourceLocation("overworld"));
}
