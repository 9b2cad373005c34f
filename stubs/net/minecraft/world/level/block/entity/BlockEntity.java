// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.entity;

/** Extra data kept at one block position (a chest's items, a sign's text ...). */
public abstract class BlockEntity {
    /** setChanged(): marks the data as changed (to be saved). */
    public void m_6596_() {}
}
