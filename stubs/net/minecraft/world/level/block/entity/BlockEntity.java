// Stand-in for Minecraft's net.minecraft.world.level.block.entity.BlockEntity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data kept at one block position (a chest's items, a sign's text ...). */
public abstract class BlockEntity {
    protected BlockEntity(BlockPos pos, BlockState state) {
    }

    /** setLevel(level): puts it into a level. */
    public void m_142339_(Level level) {}

    /** setChanged(): marks the data as changed (to be saved). */
    public void m_6596_() {}
}
