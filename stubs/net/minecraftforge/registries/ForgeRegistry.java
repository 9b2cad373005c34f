// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry (plain host stand-in for argmod; not shipped).
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** The host's registry: insertion-ordered ids, filled while its RegisterEvent is posted. */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    public ForgeRegistry(ResourceLocation name) {
        this.name = name;
    }

    /** Host-side: adds one entry; an id or object already present is an error. */
    public void register(ResourceLocation id, V value) {
        if (value == null) throw new NullPointerException("Null value for " + id + " in " + name);
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + name);
        if (byValue.containsKey(value)) throw new IllegalStateException("Object " + value + " already registered in " + name);
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return byValue.get(value);
    }

    @Override
    public Collection<V> getValues() {
        return Collections.unmodifiableCollection(byId.values());
    }

    @Override
    public Set<Map.Entry<ResourceLocation, V>> getEntries() {
        return Collections.unmodifiableMap(byId).entrySet();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
