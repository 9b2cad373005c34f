// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry (plain host stand-in for argmod; not shipped).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** A game registry: ids mapped to objects and back. */
public interface IForgeRegistry<V> {
    /** The id the value was registered under, or null. */
    ResourceLocation getKey(V value);

    Collection<V> getValues();

    Set<Map.Entry<ResourceLocation, V>> getEntries();
}
