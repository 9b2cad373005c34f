// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment (plain host stand-in for argmod; not shipped).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The physical side the game runs as; the host runs a client with an integrated server. */
public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
