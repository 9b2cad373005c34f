// Stand-in for Minecraft's net.minecraft.core.registries.Registries (plain host stand-in for argmod; not shipped).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** The keys of the game's registries. */
public final class Registries {
    private Registries() {}

    /** DIMENSION: the registry of levels (dimensions). */
    public static final ResourceKey<Registry<Level>> f_256858_ =
            ResourceKey.m_135788_(new ResourceLocation("dimension"));
}
