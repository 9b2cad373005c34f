// Stand-in for Minecraft's net.minecraft.tags.StructureTags (plain host stand-in for argmod; not shipped).
package net.minecraft.tags;

import net.minecraft.world.level.levelgen.structure.Structure;

/** Structure tags the mod searches for. */
public final class StructureTags {
    private StructureTags() {}

    /** VILLAGE: the vanilla villages. */
    public static final TagKey<Structure> f_215889_ = TagKey.of("worldgen/structure", "village");
}
