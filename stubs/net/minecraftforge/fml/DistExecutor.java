// Stand-in for Forge's net.minecraftforge.fml.DistExecutor (plain host stand-in for argmod; not shipped).
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Runs side-specific code only on the matching physical side. */
public class DistExecutor {
    /** Runs the supplied runnable when the game runs on that side. */
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (FMLEnvironment.dist == dist) toRun.get().run();
    }
}
