/*
 * Sends a server player into one of the mod's numbered dimensions and picks where they land. `go`
 * first resets that dimension's progress fields in the `ModWorldData` read from the overworld. It
 * then chooses arrival coordinates: a built platform for dimension 10, the heightmap at the origin
 * for 4, and `findLandSpawn` for the rest. It stores those coordinates as respawn data for
 * dimensions 5 to 10 and moves the player with a custom `ITeleporter`. `findLandSpawn` searches
 * outward from the origin for a dry, standable column and builds a small platform if none
 * qualifies.
 */
package com.mivetro.argmod.util;

import com.mivetro.argmod.saveddata.ModWorldData;

import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.util.ITeleporter;

public final class DimensionTravel {
    private DimensionTravel() {}

    /**
     * Returns the feet position of the first column that passes every check, scanning square rings
     * of growing radius around the origin, so a nearer ring always wins. If no column within
     * radius 96 passes, it builds a platform and returns the spot above it.
     */
    public static BlockPos findLandSpawn(ServerLevel level, int preferY) {
        int minY = level.m_6042_().f_156647_();
        // Two below the top of the world, so a head block always fits. For example, minY -64 and
        // height 384 give maxY 318, and surfaces at or above that are rejected.
        int maxY = minY + level.m_6042_().f_63865_() - 2;

        // Ring r visits 8r columns once the interior is skipped, for example 16 columns at r = 2;
        // r = 0 visits only the origin.
        for (int r = 0; r <= 96; r++) {
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    // only visit the outer ring of each square radius
                    if (r > 0 && Math.abs(x) != r && Math.abs(z) != r) continue;
                    // Loads the chunk holding the column before the biome and heightmap are read.
                    // The arithmetic shift floors, so x = -1 maps to chunk -1.
                    level.m_6325_(x >> 4, z >> 4);
                    // The biome is sampled at `preferY` but never lower than minY + 8, so low
                    // preferences such as -58 still probe inside the world.
                    BlockPos probe = new BlockPos(x, Math.max(preferY, minY + 8), z);
                    Holder<Biome> biome = level.m_204166_(probe);
                    // A column whose biome carries either tag is skipped outright.
                    if (biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207605_)) {
                        continue;
                    }

                    // The heightmap gives the first free y above the top motion-blocking non-leaf
                    // block, so surface - 1 is the block stood on.
                    int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    if (surface <= minY + 1 || surface >= maxY) continue;

                    BlockPos ground = new BlockPos(x, surface - 1, z);
                    BlockPos feet = new BlockPos(x, surface, z);
                    BlockPos head = new BlockPos(x, surface + 1, z);
                    BlockState gs = level.m_8055_(ground);

                    // The ground block must not be air, must hold no fluid, and must not be any of
                    // the block types listed below.
                    if (gs.m_60795_()) continue;
                    if (!gs.m_60819_().m_76178_()) continue;
                    if (gs.m_60713_(Blocks.f_49990_) || gs.m_60713_(Blocks.f_49991_)) continue;
                    if (gs.m_60713_(Blocks.f_50575_) || gs.m_60713_(Blocks.f_50037_) || gs.m_60713_(Blocks.f_50038_)) continue;
                    if (gs.m_60713_(Blocks.f_50628_) || gs.m_60713_(Blocks.f_50126_)) continue;
                    if (gs.m_60713_(Blocks.f_50568_) || gs.m_60713_(Blocks.f_50354_)) continue;
                    if (gs.m_60713_(Blocks.f_50449_)) continue;
                    // Feet and head cells must hold no fluid and pass the state tests, so the
                    // player is not placed inside a block or a liquid.
                    if (!level.m_6425_(feet).m_76178_() || !level.m_6425_(head).m_76178_()) continue;
                    if (!level.m_8055_(feet).m_60795_() && !level.m_8055_(feet).m_247087_()) continue;
                    if (!level.m_8055_(head).m_60795_() && !level.m_8055_(head).m_247087_()) continue;

                    // A ground block with an empty collision shape cannot hold the player, so it
                    // is rejected.
                    if (gs.m_60812_(level, ground).m_83281_()) continue;
                    return feet;
                }
            }
        }

        // Clamps the fallback height into [minY+4, maxY-4], using 70 when `preferY` is 0. For
        // example, `preferY` -58 with minY -64 and maxY 318 gives y = -58, so the platform top
        // sits at -59.
        int y = Math.max(minY + 4, Math.min(preferY != 0 ? preferY : 70, maxY - 4));
        BlockPos base = new BlockPos(0, y - 1, 0);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                // Lays a 5x5 platform whose top layer is at y-1 with a second layer beneath it,
                // and clears two layers above. Flag 3 updates neighbours and notifies clients.
                level.m_7731_(base.m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_(), 3);
                level.m_7731_(base.m_7918_(dx, -1, dz), Blocks.f_50493_.m_49966_(), 3);
                level.m_7731_(base.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(base.m_7918_(dx, 2, dz), Blocks.f_50016_.m_49966_(), 3);
            }
        }
        return base.m_7494_();
    }

    /**
     * Unknown destinations only get a chat message, with no state changed. Otherwise the order is:
     * reset progress, prepare the arrival spot, save respawn data, then teleport.
     */
    public static void go(ServerPlayer player, ResourceKey<Level> destKey, int dimNum) {
        ServerLevel dest = player.f_8924_.m_129880_(destKey);
        if (dest == null) {
            player.m_213846_(Component.m_237113_("§c[Argmod] Dimension " + dimNum + " not loaded"));
            return;
        }

        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        // Returns silently if the overworld is absent, before any state is touched.
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        // Resetting on every entry means re-entering a dimension restarts its sequence from stage
        // 0.
        resetStage(data, dimNum);
        // Loads the origin chunk, because the platform and heightmap branches both work on column
        // 0,0.
        dest.m_6325_(0, 0);

        // Each branch assigns these exactly once, which keeps them effectively final for capture
        // by the anonymous teleporter; a second assignment would stop compilation.
        double tx, ty, tz;

        // Dimension 10 always gets a fixed platform with its top at y -61, a layer at -62 and one
        // cleared layer above. The player lands at -60, centred on block 0,0.
        if (dimNum == 10) {
            BlockPos base = new BlockPos(0, -61, 0);
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    dest.m_7731_(base.m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_(), 3);
                    dest.m_7731_(base.m_7918_(dx, -1, dz), Blocks.f_50493_.m_49966_(), 3);
                    dest.m_7731_(base.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_(), 3);
                }
            }
            tx = 0.5; ty = -60; tz = 0.5;
        } else if (dimNum == 4) {
            int y = dest.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0);
            // A heightmap value at or near the minimum build height means no solid column was
            // found, so the player is dropped in at y 100 instead.
            if (y <= dest.m_141937_() + 2) y = 100;
            tx = 0.5; ty = y + 1.0; tz = 0.5;
        } else {
            // The preferred y only sets the biome probe height and the fallback platform height;
            // it does not force the landing height when land is found.
            int prefer = switch (dimNum) {
                case 1 -> 5;
                case 2 -> -58;
                case 3 -> -57;
                case 5 -> 70;
                case 6 -> 90;
                case 7 -> 80;
                default -> 70;
            };
            BlockPos land = findLandSpawn(dest, prefer);
            tx = land.m_123341_() + 0.5;
            ty = land.m_123342_();
            tz = land.m_123343_() + 0.5;
        }

        // Only dimensions 5 to 10 keep these coordinates; see `setRespawnCoords`.
        setRespawnCoords(data, dimNum, tx, ty, tz);
        data.m_77762_();

        // Applies three effects lasting 40, 60 and 100 ticks, the last at amplifier 5, all without
        // ambient flag or particles.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 5, false, false));

        // `reposition.apply(false)` moves the entity across without a portal search. The computed
        // position then overrides wherever it landed, and motion and fall distance are zeroed.
        player.changeDimension(dest, new ITeleporter() {
            @Override
            public Entity placeEntity(Entity entity, ServerLevel current, ServerLevel destLevel,
                                      float yaw, Function<Boolean, Entity> reposition) {
                Entity placed = reposition.apply(false);
                placed.m_7678_(tx, ty, tz, 0.0F, 0.0F);
                placed.m_20334_(0, 0, 0);
                placed.f_19789_ = 0;
                return placed;
            }
        });

        // Repeats the position, velocity and fall reset on the player after the transfer. The
        // respawn point is then set to the arrival block in the destination, forced and without a
        // message.
        player.m_6021_(tx, ty, tz);
        player.m_20334_(0, 0, 0);
        player.f_19789_ = 0;
        player.m_9158_(destKey, BlockPos.m_274561_(tx, ty, tz), 0, true, false);

        player.m_213846_(Component.m_237113_("§8[System] → Dimension " + dimNum));
    }

    /**
     * A dimension number outside 1 to 10 changes nothing, but the data is still marked dirty. In
     * dimension 10, `dim10DoubleKillTimer` resets to -1 rather than 0.
     */
    private static void resetStage(ModWorldData data, int dim) {
        switch (dim) {
            case 1 -> { data.dim1Stage = 0; data.dim1Timer = 0; }
            case 2 -> { data.dim2Stage = 0; data.dim2Timer = 0; }
            case 3 -> { data.dim3Stage = 0; data.dim3Timer = 0; }
            case 4 -> { data.dim4Stage = 0; data.dim4Timer = 0; data.dim4VillageBuilt = false; data.dim4TrapActive = false; }
            case 5 -> {
                data.dim5Stage = 0; data.dim5Timer = 0; data.dim5IslandBuilt = false;
                data.dim5MemoryIndex = 0; data.dim5DialogueDone = false; data.dim5MemoriesDone = false;
                data.dim5HuntActive = false; data.dim5HuntTimer = 0; data.dim5ScareFlags = 0;
            }
            case 6 -> {
                data.dim6Stage = 0; data.dim6Timer = 0; data.dim6HouseBuilt = false;
                data.dim6CloneActive = false; data.dim6CloneTimer = 0;
                data.dim6DarknessPhase = false; data.dim6DarknessTimer = 0;
                data.dim6SymbolsStarted = false; data.dim6SymbolsIndex = 0; data.dim6SymbolsTimer = 0;
                data.dim6YounaevBehind = false; data.dim6YounaevBehindTimer = 0;
                data.dim6Finished = false; data.dim6ScareCooldown = 0;
            }
            case 7 -> {
                data.dim7Stage = 0; data.dim7Timer = 0; data.dim7Finished = false;
                data.dim7MoragSpawned = false; data.dim7Angry = false; data.dim7LabSpawned = false;
                data.dim7ScareIndex = 0; data.dim7MoragPhraseIndex = 0; data.dim7ScreamerIndex = 0;
                data.dim7ScareCooldown = 0;
            }
            case 8 -> {
                data.dim8Stage = 0; data.dim8Timer = 0; data.dim8Finished = false;
                data.dim8VillagersDead = false; data.dim8BloodMoon = false; data.dim8CircleActive = false;
                data.dim8RevealDone = false; data.dim8ScareIndex = 0; data.dim8ScreamerIndex = 0;
                data.dim8ScareCooldown = 0;
            }
            case 9 -> {
                data.dim9Stage = 0; data.dim9Timer = 0; data.dim9Finished = false;
                data.dim9ChaosActive = false; data.dim9ChaosPhase = 0; data.dim9ChaosTimer = 0;
            }
            case 10 -> {
                data.dim10Stage = 0; data.dim10Timer = 0; data.dim10Finished = false;
                data.dim10RestoreDone = false; data.dim10WewJoined = false;
                data.dim10JudgmentUsed = false; data.dim10DialogueDone = false;
                data.dim10Ending = 0; data.dim10DoubleKillTimer = -1;
                data.dim10WewDead = false; data.dim10VanyaDead = false;
                data.dim10SecretUsed = false; data.dim10SecretHint = false;
                data.dim10SecretKill = false; data.dim10EndingAVoid = false;
            }
        }
        data.m_77762_();
    }

    /**
     * Any dimension not listed, such as 1 to 4, stores nothing here. The caller marks the data
     * dirty afterwards.
     */
    private static void setRespawnCoords(ModWorldData data, int dim, double x, double y, double z) {
        switch (dim) {
            case 5 -> { data.dim5RespawnX = x; data.dim5RespawnY = y; data.dim5RespawnZ = z; }
            case 6 -> { data.dim6RespawnX = x; data.dim6RespawnY = y; data.dim6RespawnZ = z; }
            case 7 -> { data.dim7RespawnX = x; data.dim7RespawnY = y; data.dim7RespawnZ = z; }
            case 8 -> { data.dim8RespawnX = x; data.dim8RespawnY = y; data.dim8RespawnZ = z; }
            case 9 -> { data.dim9RespawnX = x; data.dim9RespawnY = y; data.dim9RespawnZ = z; }
            case 10 -> { data.dim10RespawnX = x; data.dim10RespawnY = y; data.dim10RespawnZ = z; }
        }
    }
}
