package com.mivetro.argmod.block;

import com.mivetro.argmod.events.PrologueEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Карантинный блок пролога. Breaking it on the server hands the break to PrologueEvents, which
 * decides whether it counts (only the first break in prologue stage 1 does).
 */
public class QuarantineBlock extends Block {
    public QuarantineBlock(BlockBehaviour.Properties props) { super(props); }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        super.m_5707_(level, pos, state, player);
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            PrologueEvents.onQuarantineBroken(sp, (ServerLevel) level, pos);
        }
    }
}
