// Stand-in for Minecraft's net.minecraft.network.syncher.SynchedEntityData (plain host stand-in for argmod; not shipped).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

/** An entity's synced values, kept in memory (nothing is sent over a network in the stand-in). */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();
    private final Map<Integer, Object> values = new HashMap<>();

    /** defineId(class, serializer): a new key, numbered after those of the superclasses. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = nextId(owner);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id);
    }

    private static int nextId(Class<?> c) {
        if (NEXT_ID.containsKey(c)) return NEXT_ID.get(c);
        Class<?> sup = c.getSuperclass();
        return sup == null || !Entity.class.isAssignableFrom(sup) ? 0 : nextId(sup);
    }

    /** define(key, default): adds the key with its starting value. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.getId())) throw new IllegalArgumentException("Duplicate id value for " + key.getId());
        values.put(key.getId(), value);
    }

    /** get(key). */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data id " + key.getId());
        return (T) values.get(key.getId());
    }

    /** set(key, value). */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (!values.containsKey(key.getId())) throw new IllegalArgumentException("Unknown data id " + key.getId());
        values.put(key.getId(), value);
    }
}
