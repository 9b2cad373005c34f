// Stand-in for Minecraft's net.minecraft.world.level.LevelAccessor (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Read/write access to a level's blocks (Level implements it). */
public interface LevelAccessor {
    /** getBlockState(pos): the block at pos. */
    BlockState m_8055_(BlockPos pos);

    /** setBlock(pos, state, flags): puts a block at pos. */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
