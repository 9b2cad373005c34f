// Stand-in for Forge's net.minecraftforge.registries.RegisterEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once per registry; listeners add their entries to it. */
public class RegisterEvent extends Event {
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry) {
        this.registry = registry;
    }

    /** The registry being filled. */
    public IForgeRegistry<?> getForgeRegistry() {
        return registry;
    }

    /** Adds one entry when this event is for the given registry; returns the value added or null. */
    @SuppressWarnings("unchecked")
    public <T> T register(IForgeRegistry<T> target, ResourceLocation id, Supplier<? extends T> value) {
        if (target != registry) return null;
        T made = value.get();
        ((ForgeRegistry<T>) registry).register(id, made);
        return made;
    }
}
