// Stand-in for Minecraft's net.minecraft.tags.BiomeTags (plain host stand-in for argmod; not shipped).
package net.minecraft.tags;

import net.minecraft.world.level.biome.Biome;

/** Biome tags the mod asks about (a biome carries none unless the host gives it one). */
public final class BiomeTags {
    private BiomeTags() {}

    /** IS_DEEP_OCEAN */
    public static final TagKey<Biome> f_207603_ = TagKey.of("worldgen/biome", "is_deep_ocean");
    /** IS_OCEAN */
    public static final TagKey<Biome> f_207604_ = TagKey.of("worldgen/biome", "is_ocean");
    /** IS_BEACH */
    public static final TagKey<Biome> f_207605_ = TagKey.of("worldgen/biome", "is_beach");
}
