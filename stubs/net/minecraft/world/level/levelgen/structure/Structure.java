// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.Structure (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.levelgen.structure;

/** A kind of generated structure; no terrain or structures are generated here, so none exist. */
public abstract class Structure {
}
