// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (plain host stand-in for argmod; not shipped).
package net.minecraft.network.syncher;

/** Key of one synced entity value: an id and its serializer. */
public class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    /** getId(). */
    public int getId() { return id; }
}
