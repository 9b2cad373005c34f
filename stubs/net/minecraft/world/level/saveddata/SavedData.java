// Stand-in for Minecraft's net.minecraft.world.level.saveddata.SavedData (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data a mod keeps with the world; written out by the level's DimensionDataStorage when dirty. */
public abstract class SavedData {
    private boolean dirty;

    /** save(tag): writes the data into tag and returns it. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty(): marks the data as changed, so it is written at the next save. */
    public void m_77762_() { m_77760_(true); }

    /** setDirty(value): sets or clears the changed mark. */
    public void m_77760_(boolean value) { this.dirty = value; }

    /** isDirty(): whether the data changed since it was last written. */
    public boolean m_77764_() { return dirty; }
}
