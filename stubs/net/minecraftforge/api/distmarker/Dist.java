// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist (plain host stand-in for argmod; not shipped).
package net.minecraftforge.api.distmarker;

/** The physical side: the game client or a dedicated server. */
public enum Dist {
    CLIENT, DEDICATED_SERVER;
}
