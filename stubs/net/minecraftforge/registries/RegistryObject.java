// Stand-in for Forge's net.minecraftforge.registries.RegistryObject (plain host stand-in for argmod; not shipped).
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/** A reference to a registry entry that is filled when its registry event fires. */
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The registered object; throws before its registry was filled. */
    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry Object not present: " + id);
        return value;
    }

    public ResourceLocation getId() {
        return id;
    }

    void fill(T registered) {
        value = registered;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + id + "]";
    }
}
