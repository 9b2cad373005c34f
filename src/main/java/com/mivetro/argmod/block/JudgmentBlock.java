/*
 * On the server, passes each use of this block to Dim10Events.onJudgmentUse with the player,
 * level, block position and ModWorldData loaded from the overworld. Outside dimension ten the
 * player gets a chat message instead, and with no overworld loaded nothing happens at all.
 */
package com.mivetro.argmod.block;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.events.Dim10Events;
import com.mivetro.argmod.saveddata.ModWorldData;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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

/**
 * Блок правосудия. Правый клик работает только в измерении 10.
 */
public class JudgmentBlock extends Block {
    public JudgmentBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_ && player instanceof ServerPlayer sp) {
            // World data is loaded before the dimension check, so a missing overworld also
            // suppresses the chat message below.
            ServerLevel overworld = sp.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return InteractionResult.SUCCESS;
            ModWorldData data = ModWorldData.get(overworld);

            // The check uses the player's current level, not the level argument, before level is
            // cast to ServerLevel for the event call.
            if (sp.m_9236_().m_46472_() != Argmod.DIMENSION_TEN) {
                sp.m_213846_(Component.m_237113_("§8[Правосудие] §7Нужно измерение 10."));
                return InteractionResult.SUCCESS;
            }
            Dim10Events.onJudgmentUse(sp, (ServerLevel) level, pos, data);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
