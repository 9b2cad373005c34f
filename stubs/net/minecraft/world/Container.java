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
}
