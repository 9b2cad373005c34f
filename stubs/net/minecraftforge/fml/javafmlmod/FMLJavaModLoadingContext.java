// Stand-in for Forge's net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (plain host stand-in for argmod; not shipped).
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** The loading context of the mod being constructed: gives its mod event bus. */
public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(String modId) {
        this.modEventBus = new EventBus("MOD:" + modId);
    }

    /** The context of the mod currently loading (set by the loader). */
    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    /** Host-side: the loader makes this the current context. */
    public static void set(FMLJavaModLoadingContext context) {
        current = context;
    }

    /** The mod's lifecycle bus: registries, setup and client registration events. */
    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
