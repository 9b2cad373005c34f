// Stand-in for Minecraft's net.minecraft.world.level.chunk.ChunkAccess (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.chunk;

/** A 16x16 column of a level; blocks live in the level's map, so it holds nothing. */
public class ChunkAccess {
}
