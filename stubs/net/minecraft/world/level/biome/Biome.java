// Stand-in for Minecraft's net.minecraft.world.level.biome.Biome (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.biome;

/** A biome; no terrain is generated, so every position has the same plain default biome. */
public class Biome {
    /** Host-side: the plain default biome. */
    public static final Biome PLAINS = new Biome();
}
