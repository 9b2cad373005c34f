// Stand-in for Minecraft's net.minecraft.world.Container (plain host stand-in for argmod; not shipped).
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** A fixed number of item slots. */
public interface Container {
    /** getContainerSize(): the number of slots. */
    int m_6643_();

    /** getItem(slot): the stack in a slot (EMPTY if none). */
    ItemStack m_8020_(int slot);

    /** setItem(slot, stack): puts a stack in a slot. */
    void m_6836_(int slot, ItemStack stack);

    /** removeItem(slot, count): takes up to count items out of a slot and returns them. */
    default ItemStack m_7407_(int slot, int count) {
        ItemStack s = m_8020_(slot);
        if (s.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = s.m_41620_(count);
        if (s.m_41619_()) m_6836_(slot, ItemStack.f_41583_);
        m_6596_();
        return taken;
    }

    /** isEmpty(): whether every slot is empty. */
    default boolean m_7983_() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }

    /** clearContent(): empties every slot. */
    default void m_6211_() {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
    }

    /** setChanged(): marks the contents as changed. */
    default void m_6596_() {}
}
