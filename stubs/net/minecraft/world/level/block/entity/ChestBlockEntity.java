// Stand-in for Minecraft's net.minecraft.world.level.block.entity.ChestBlockEntity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A chest's 27 item slots. */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    /** getContainerSize(): 27 slots. */
    @Override
    public int m_6643_() { return items.length; }

    /** getItem(slot): the stack in a slot. */
    @Override
    public ItemStack m_8020_(int slot) { return items[slot]; }

    /** setItem(slot, stack): puts a stack in a slot. */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack == null ? ItemStack.f_41583_ : stack;
        m_6596_();
    }
}
