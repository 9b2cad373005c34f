/*
 * Ends dimension seven once, when a server player uses this block there. It loads ModWorldData
 * from the overworld and, unless dim7Finished is already set, removes the block at pos and passes
 * the player, level and data to Dim7Events.finishDimension. Every path returns SUCCESS, including
 * the client side, other dimensions and a missing overworld.
 */
package com.mivetro.argmod.block;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.events.Dim7Events;
import com.mivetro.argmod.saveddata.ModWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class HeartBlock extends Block {
    public HeartBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            if (level.m_46472_() != Argmod.DIMENSION_SEVEN)
                return InteractionResult.SUCCESS;
            ServerLevel dim7 = (ServerLevel) level;
            ServerLevel overworld = sp.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return InteractionResult.SUCCESS;
            ModWorldData data = ModWorldData.get(overworld);
            // dim7Finished is read from the overworld's data, so once it is set, later uses do
            // nothing and cannot finish the dimension twice.
            if (data.dim7Finished) return InteractionResult.SUCCESS;
            // The block is removed first, so it is already gone when finishDimension runs.
            level.m_7471_(pos, false);
            Dim7Events.finishDimension(sp, dim7, data);
        }
        return InteractionResult.SUCCESS;
    }
}
