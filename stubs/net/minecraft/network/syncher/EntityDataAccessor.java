// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataAccessor (plain host stand-in for argmod; not shipped).
package net.minecraft.network.syncher;

/** Key of one synced entity value: its id. */
public class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id) {
        this.id = id;
    }

    /** getId(). */
    public int getId() { return id; }
}
