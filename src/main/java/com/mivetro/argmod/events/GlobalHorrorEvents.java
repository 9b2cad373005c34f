/*
 * Runs per-player server tick logic and a player death handler on the Forge event bus, with a
 * helper that builds a hollow box of blocks. Each end-of-tick pass first reads the overworld's
 * ModWorldData to decide the player's game mode, then advances the story only for players standing
 * in the overworld. Stage 0 is handed to PrologueEvents, stage 1 counts ticks and spawns particles
 * until it moves to stage 2. The static creativeCooldown is shared by every player who passes
 * through the tick handler.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GlobalHorrorEvents {

    /**
     * One counter for all players, set to 80 when a title is shown and lowered once per player
     * tick; with two players online it drops by 2 each server tick, so the next title can come
     * after about 40 ticks.
     */
    private static int creativeCooldown = 0;

    // ================================================================
    // UNIFIED PLAYER TICK
    // ================================================================
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so keeping only END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Only the server-side player passes, so game modes, titles and world data are changed on
        // the server alone.
        if (event.player instanceof ServerPlayer player) {
            
            // 1. ЗАЩИТА ОТ КРЕАТИВА
            // При флаге dim10EndingAVoid игрок принудительно переводится в режим наблюдателя.
            boolean voidLock = false;
            // Any failure while reading the data leaves voidLock false, so the player falls
            // through to the survival reset instead.
            try {
                ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    ModWorldData data = ModWorldData.get(overworld);
                    voidLock = data.dim10EndingAVoid; 
                }
            } catch (Exception e) {}

            // While the flag is set, each tick puts a non-spectator player back into spectator, so
            // no other mode lasts.
            if (voidLock) {
                if (!player.m_5833_()) {
                    player.m_143403_(GameType.SPECTATOR);
                }
            } else if (player.m_7500_() || player.m_5833_()) {
                player.m_143403_(GameType.SURVIVAL);
                
                // Сообщение
                if (creativeCooldown <= 0) {
                    // Timing of 10 ticks fade-in, 60 shown and 20 fade-out is sent before the text
                    // so the title uses it.
                    player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
                    // The language this player's client sent; any value other than "RU" gives
                    // the English text.
                    boolean isRu = "RU".equals(LanguagePacket.getLang(player));
                    final String text = isRu ? "§4Тебе это не поможет" : "§4This won't help you";
                    player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237113_(text)));
                    creativeCooldown = 80; 
                }
            }
            
            if (creativeCooldown > 0) creativeCooldown--;

            // 2. ИГРОВЫЕ ЭВЕНТЫ (Только в Overworld)
            if (player.m_9236_().f_46443_) return;

            // This second lookup is outside the try, so a failure here is not swallowed.
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;
            ModWorldData data = ModWorldData.get(overworld);

            // The world data is fetched first, but the story only advances for players whose
            // current level is the overworld.
            if (player.m_9236_().m_46472_() != Level.f_46428_) return;

            ServerLevel serverLevel = (ServerLevel) player.m_9236_();

            // 3. COMMON OPENING LOGIC
            if (data.storyStage == 0) {
                // These are separate ifs, so if the prologue sets storyStage to 1, the stage-1
                // block runs in the same tick.
                PrologueEvents.tickPrologue(player, serverLevel, data);
            }

            // 4. Stage 1
            if (data.storyStage == 1) {
                // Counts once per overworld player per tick, so one player reaches 20 after 20
                // ticks and two players after 10; the data is then marked for saving.
                data.overworldTimer++;
                data.m_77762_();

                // Every 5th game tick, a 5 by 5 grid around x and z from -2 to 2 gets one particle
                // of each type per cell, 50 per burst, once for each overworld player.
                if (serverLevel.m_46467_() % 5 == 0) {
                    for (int x = -2; x <= 2; x++) {
                        for (int z = -2; z <= 2; z++) {
                            serverLevel.m_8767_(ParticleTypes.f_123745_, x + 0.5, 204.8, z + 0.5, 1, 0.1, 0.0, 0.1, 0.02);
                            serverLevel.m_8767_(ParticleTypes.f_123777_, x + 0.5, 204.5, z + 0.5, 1, 0.1, 0.0, 0.1, 0.01);
                        }
                    }
                }
                
                // Only the player whose tick crosses the threshold is sent SyncEventPacket(2)
                // here.
                if (data.overworldTimer >= 20) {
                    data.storyStage = 2;
                    data.m_77762_();
                    ModMessages.sendToPlayer(new SyncEventPacket(2), player);
                }
            }
        }
    }

    /**
     * Fills a 7 by 6 by 7 box whose bottom centre is c: x and z run -3 to 3, y runs 0 to 5. The
     * 194 outer positions get f_50505_ and the 100 inner positions get f_50016_, each in its
     * default state, replacing whatever was there.
     */
    public static void buildBlackBox(ServerLevel level, net.minecraft.core.BlockPos c) {
        for (int x = -3; x <= 3; x++) {
            for (int y = 0; y <= 5; y++) {
                for (int z = -3; z <= 3; z++) {
                    net.minecraft.core.BlockPos pos = c.m_7918_(x, y, z);
                    
                    // Logic for edges
                    if (x == -3 || x == 3 || y == 0 || y == 5 || z == -3 || z == 3) {
                        level.m_46597_(pos, Blocks.f_50505_.m_49966_());
                    } else {
                        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }
    }

    // ================================================================
    // PLAYER DEATH HANDLER (respawn at the place of death outside the story dimensions)
    // ================================================================
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // LivingDeathEvent fires for every living entity, so only server players are handled.
        if (event.getEntity() instanceof ServerPlayer player) {
            ResourceKey<Level> dim = player.m_9236_().m_46472_();

            // Deaths in these seven dimensions keep the respawn point their own handlers set.
            if (dim == Argmod.DIMENSION_ONE || dim == Argmod.DIMENSION_TWO || dim == Argmod.DIMENSION_THREE || 
                dim == Argmod.DIMENSION_FOUR || dim == Argmod.DIMENSION_FIVE || dim == Argmod.DIMENSION_SIX ||
                dim == Argmod.DIMENSION_EIGHT) return;

            // Sets the respawn point to the death dimension, block position and facing angle, so
            // the next respawn happens where the player died.
            player.m_9158_(player.m_9236_().m_46472_(), player.m_20183_(), player.m_146908_(), true, false);
        }
    }
}
