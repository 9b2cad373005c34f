/*
 * Runs a scripted sequence for players in Argmod.DIMENSION_FOUR from Forge events. Each
 * server-side player tick there advances a stage machine kept in ModWorldData, read from the level
 * fetched with Level.f_46428_. Stage 0 sets a village point and respawn coordinates. Stage 1 fires
 * timed events keyed to dim4Timer. Stage 2 runs a chase by the EvilWeWEntity held in activeEvil,
 * and at its limit sets stage 3 and calls DimensionTravel.go toward DIMENSION_FIVE. While
 * dim4TrapActive is set, tickTrap replaces all of that, and dim4SpawnHorror fills the static
 * HORROR_QUEUE that onLevelTickHorror advances once per tick of the dimension's level. Two more
 * handlers cancel other mob spawns in the dimension and pass the stored respawn coordinates to
 * m_9158_ when a player dies there.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.AnomalyEntity;
import com.mivetro.argmod.entity.DarkSteveEntity;
import com.mivetro.argmod.entity.EvilWeWEntity;
import com.mivetro.argmod.entity.JumpscareEntity;
import com.mivetro.argmod.entity.StalkerEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.Dim4ClientPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.EntityNames;
import com.mivetro.argmod.util.OncePerServerTick;
import com.mivetro.argmod.util.SecretBooks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim4Events {

    /**
     * Horizontal radius around the stored village point; onPlayerTick compares sqrt(dx² + dz²)
     * against it and ignores height, so an offset of (50, 40) gives about 64.03 and already counts
     * as outside.
     */
    private static final double VILLAGE_R = 64.0;
    /**
     * Corner of the trap corridor; buildTrapBox fills x 199..201, y 120..124, z 200..217 from it,
     * and tickTrap holds players at (200.5, 121, 201.5), the first hollow cell behind the z = 200
     * end wall.
     */
    private static final int TRAP_X = 200, TRAP_Y = 120, TRAP_Z = 200;

    // Единый активный EvilWeW на уровне измерения — переиспользуется фазой погони (stage 2).
    private static EvilWeWEntity activeEvil = null;
    /**
     * Shared gate for the per-server-tick counters: onPlayerTick stores its answer in
     * firstThisTick before anything else, so dim4Timer and dim4TrapTimer rise by one per server
     * tick whether one or several players tick in the dimension.
     */
    private static final OncePerServerTick TICK = new OncePerServerTick();
    /** Whether the player tick being handled is the first here in its server tick. */
    private static boolean firstThisTick;

    // --- очередь ужасов 4-го измерения (server-side ticked horror entities) ---
    // Веса режимов для DarkSteve.
    private static final int DARK_W_STARE  = 40;   // стоит и смотрит
    /**
     * For DarkSteve entries dim4Roll sums 40 + 35 + 25 = 100; a draw r of 0–39 picks stare, 40–74
     * chase, and 75 or more front.
     */
    private static final int DARK_W_CHASE  = 35;   // бежит к игроку
    private static final int DARK_W_FRONT  = 25;   // стоит впереди
    // Веса режимов для Anomaly: без режима front.
    private static final int ANOM_W_STARE  = 50;
    /**
     * dim4SpawnHorror passes 0 as the front weight for Anomaly entries, so the sum is 100 and
     * front would need a draw of at least 100.
     */
    private static final int ANOM_W_CHASE  = 50;
    /**
     * Damage passed to m_6469_ only when a dark chaser reaches its player; an AnomalyEntity that
     * arrives is removed without dealing damage.
     */
    private static final float DARK_HIT_DAMAGE = 4.0f;  // 2 сердца
    /**
     * Per-tick step lengths handed to dim4MoveTowards during a running chase; at 0.36 a dark
     * chaser 12 blocks out covers the 10.4 blocks down to the 1.6 reach margin in about 29 ticks,
     * well inside CHASE_RUN_TICKS.
     */
    private static final double DARK_RUN_SPEED = 0.36;
    /**
     * The same 10.4 blocks take about 35 ticks at 0.30.
     */
    private static final double ANOM_RUN_SPEED = 0.30;

    // Длительности (тики).
    private static final int STARE_TICKS = 200;   // ~10 c смотрит
    /**
     * Front entries never chase; onLevelTickHorror checks only this deadline for them, so a front
     * spawn is removed 35 level ticks after it was queued.
     */
    private static final int FRONT_TICKS = 35;    // появился→исчез ~1.75 c
    /**
     * Wait limit before a chase starts; a dark entry starts only once dim4Noticed holds, so a
     * player who never looks toward it lets it expire after 400 ticks.
     */
    private static final int CHASE_WAIT_TICKS = 400; // исчезнет, если погоня так и не началась
    /**
     * When a chase starts, deadline is reset to the start tick plus this value, so each run gets
     * 260 ticks however long it waited.
     */
    private static final int CHASE_RUN_TICKS = 260;  // лимит фазы бега

    // Режимы очереди.
    private static final int MODE_STARE = 0, MODE_CHASE = 1, MODE_FRONT = 2, MODE_GLITCH = 3;

    /**
     * One queued scare. mode decides which fields matter: deadline, readyAt and running for entity
     * entries, glitchLeft and nextGlitch for MODE_GLITCH entries, whose entity is null. The player
     * is kept as a UUID and looked up again on each pass, so an entry outlives a player only until
     * that lookup returns null.
     */
    private static final class HorrorEntry {
        final Entity entity;       // null для GLITCH
        final boolean dark;        // тёмный/изображение (важно для проверки взгляда)
        final int mode;
        final UUID playerId;
        /**
         * For stare and front entries this is the removal tick; for chase entries it first ends
         * the waiting phase and is overwritten with the end of the run when running becomes true.
         */
        long deadline;             // тик, когда убрать, если не сработало
        /**
         * Set only for chase entries: spawn tick plus 10 for dark entries, plus 30 for Anomaly
         * entries.
         */
        long readyAt;              // тик, когда можно начать погоню
        boolean running = false;   // фаза бега погони
        int glitchLeft;
        long nextGlitch;
        HorrorEntry(Entity entity, boolean dark, int mode, UUID playerId) {
            this.entity = entity; this.dark = dark; this.mode = mode; this.playerId = playerId;
        }
    }
    /**
     * Held in a static field, not in ModWorldData, and shared by every player in the dimension;
     * dim4SpawnHorror adds under synchronized, and onLevelTickHorror walks it under the same lock.
     */
    private static final List<HorrorEntry> HORROR_QUEUE = new ArrayList<>();

    /**
     * Handles the end phase of each server player's tick in DIMENSION_FOUR. The branches compare
     * dim4Timer with exact values, and only the first player tick of a server tick increments it,
     * so every player ticking in that server tick sees the same value and each scripted event runs
     * once per player present.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_FOUR) return;
        ServerLevel level = (ServerLevel) player.m_9236_();
        // Stage, timers, trap flag and village coordinates come from this level's ModWorldData, so
        // they are one set for the whole dimension, not one per player.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // Must come before the trap branch, because tickTrap reads firstThisTick as well and would
        // otherwise see the value from an earlier call.
        firstThisTick = TICK.first(player.f_8924_, data);
        // время суток зафиксировано на ночи
        level.m_8615_(13000L);

        // --- ТРАП: игрок заперт в коридоре ---
        if (data.dim4TrapActive) {
            tickTrap(player, data, level);
            return;
        }
        // The stage timer lives in the overworld data. It is one counter for the whole dimension,
        // it is kept across restarts, and it advances once per server tick however many players
        // tick here; a trap pauses it.
        if (firstThisTick) {
            data.dim4Timer++;
            data.m_77762_();
        }

        // --- граница: тп назад к деревне ---
        if (data.dim4VillageBuilt) {
            // Skipped until stage 0 has set dim4VillageBuilt, so the distance is never measured
            // from coordinates stage 0 has not written.
            double dx = player.m_20185_() - data.dim4VillageX;
            double dz = player.m_20189_() - data.dim4VillageZ;
            if (Math.sqrt(dx*dx + dz*dz) > VILLAGE_R) {
                // Outside the radius the village coordinates go to m_6021_, m_20334_ gets zeros,
                // and Dim4ClientPacket(2, 60) plus a sound follow; this repeats on each tick the
                // player is still outside.
                player.m_6021_(data.dim4VillageX, data.dim4VillageY, data.dim4VillageZ);
                player.m_20334_(0.0, 0.0, 0.0);
                ModMessages.sendToPlayer(new Dim4ClientPacket(2, 60), player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.7f, 0.5f);
            }
        }

        switch (data.dim4Stage) {
            case 0 -> {
                // STAGE 0: тп в деревню, чат
                if (data.dim4Timer == 1) {
                    // Runs for each player present when the timer is 1, while the building below
                    // runs once thanks to dim4VillageBuilt; a player who arrives after that tick
                    // is not given this setup.
                    ModMessages.sendToPlayer(new Dim4ClientPacket(0, 0), player);
                    if (!data.dim4VillageBuilt) {
                        // 1) ищем ванильную деревню поблизости
                        BlockPos village = findVanillaVillage(level);
                        if (village != null) {
                            // The found block gets +0.5 on X and Z to centre the point in its
                            // column and +1.0 on Y to sit on top of it, so (120, 63, −40) becomes
                            // (120.5, 64.0, −39.5).
                            data.dim4VillageX = village.m_123341_() + 0.5;
                            data.dim4VillageY = village.m_123342_() + 1.0;
                            data.dim4VillageZ = village.m_123343_() + 0.5;
                            // убираем жителей — деревня должна быть пустой
                            level.m_45976_(Villager.class, new AABB(village).m_82400_(80.0))
                                 .forEach(Entity::m_146870_);
                            // Only this branch calls placeSecretBookNear; buildTinyFallback puts
                            // the book in its own chest. The book's language follows the player
                            // whose tick did the setup.
                            placeSecretBookNear(level, village, player); // книга в деревне
                        } else {
                            // 2) деревню не нашли — крошечный фоллбек
                            buildTinyFallback(level, player);
                            // These match buildTinyFallback: feet on the hut floor (y=101),
                            // beside the chest at the origin.
                            data.dim4VillageX = 0.5; data.dim4VillageY = 102.0; data.dim4VillageZ = -0.5;
                        }
                        // Respawn coordinates are copied from the village point here and nowhere
                        // else in this class; onDeath reads them back for every death in the
                        // dimension.
                        data.dim4VillageBuilt = true;
                        data.dim4RespawnX = data.dim4VillageX;
                        data.dim4RespawnY = data.dim4VillageY;
                        data.dim4RespawnZ = data.dim4VillageZ;
                        data.m_77762_();
                    }
                    // Runs for every player present at timer 1, not only the one whose tick built
                    // the village, so all of them start at the same point.
                    player.m_6021_(data.dim4VillageX, data.dim4VillageY, data.dim4VillageZ);
                    player.m_20334_(0.0, 0.0, 0.0);
                    player.f_19789_ = 0.0F;
                    // точка возрождения — в деревне
                    player.m_9158_(Argmod.DIMENSION_FOUR,
                            BlockPos.m_274561_(data.dim4VillageX, data.dim4VillageY, data.dim4VillageZ), 0.0F, true, false);
                }
                // Stage 0 lasts 100 server ticks: setup at 1, sendWeWTxt at 50, and at 100 the
                // stage switches and the timer restarts at 0, so the first value stage 1 checks is
                // 1.
                if (data.dim4Timer == 50) sendWeWTxt(player);
                if (data.dim4Timer == 100) { data.dim4Stage = 1; data.dim4Timer = 0; data.m_77762_(); }
            }
            case 1 -> {
                // STAGE 1: события по таймеру с длинными паузами между ними.
                int t = data.dim4Timer;

                // --- открывающий акцент ---
                if (t == 1200) {
                    // At 20 ticks per second this cue comes one minute into stage 1, and the
                    // hand-off to stage 2 at 11100 comes 555 seconds in.
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12626_, SoundSource.BLOCKS, 1.0f, 0.55f);
                    level.m_5594_(null, player.m_20183_().m_7918_(4, 0, 2), SoundEvents.f_12627_, SoundSource.BLOCKS, 0.8f, 0.7f);
                    level.m_5594_(null, player.m_20183_().m_7918_(-3, 0, 5), SoundEvents.f_12614_, SoundSource.HOSTILE, 0.6f, 0.25f);
                }

                // --- СОБЫТИЕ №1: убираем выбранные блоки вокруг игрока ---
                if (t == 2400) {
                    // The scan covers offsets −14..14 on X and Z and −3..5 on Y, 29 × 29 × 9 =
                    // 7569 positions, and hands each match of the three block types to m_46597_
                    // with the default state of f_50016_.
                    BlockPos c = player.m_20183_();
                    for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-14, -3, -14), c.m_7918_(14, 5, 14))) {
                        if (level.m_8055_(p).m_60713_(Blocks.f_50081_)
                         || level.m_8055_(p).m_60713_(Blocks.f_50082_)
                         || level.m_8055_(p).m_60713_(Blocks.f_50681_)) {
                            level.m_46597_(p, Blocks.f_50016_.m_49966_());
                        }
                    }
                    level.m_5594_(null, c, SoundEvents.f_11937_, SoundSource.BLOCKS, 1.2f, 0.8f);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
                }

                // --- СОБЫТИЕ №2: StalkerEntity #1 ---
                if (t == 3600) {
                    // spawnStalkerNear does nothing while a stalker is already within 32 blocks,
                    // but dim4SpawnHorror still queues a horror, so this tick adds one or two
                    // entities.
                    spawnStalkerNear(level, player);
                    dim4SpawnHorror(level, player, false);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.m_203334_(), SoundSource.AMBIENT, 0.8f, 0.4f);
                }

                // --- морок ---
                if (t == 4800) {
                    // The getLang result is tested with "RU".equals, so only that exact value
                    // gives Russian text; any other value, null included, gives English.
                    String lang = LanguagePacket.getLang(player);
                    player.m_213846_(Component.m_237113_("§8§o"
                        + ("RU".equals(lang) ? "...кто-то смотрит..." : "...someone is watching...")));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.9f, 0.45f);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                }

                // --- СОБЫТИЕ №3 ---
                if (t == 5400) {
                    ModMessages.sendToPlayer(new SyncEventPacket(30), player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_, SoundSource.HOSTILE, 0.7f, 0.5f);
                }

                // --- кресты над деревней ---
                if (t == 6000) {
                    // Each of the eight spawnCross calls gets its own X and Z offsets of
                    // m_188503_(50) − 25 around the village point and draws its own height inside
                    // spawnCross.
                    for (int i = 0; i < 8; i++) spawnCross(level, data, level.f_46441_.m_188503_(50) - 25, level.f_46441_.m_188503_(50) - 25);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.BLOCKS, 0.6F, 0.3F);
                }

                // --- звуки вокруг игрока ---
                if (t == 6600) {
                    for (int i = 0; i < 5; i++) {
                        // Offsets of m_188503_(12) − 6 on X and Z at the player's height spread
                        // the five sounds over points near the player instead of stacking them at
                        // the player.
                        BlockPos p = player.m_20183_().m_7918_(level.f_46441_.m_188503_(12) - 6, 0, level.f_46441_.m_188503_(12) - 6);
                        level.m_5594_(null, p, SoundEvents.f_12614_, SoundSource.HOSTILE, 0.5F, 0.2F);
                    }
                }

                // --- порча блоков с растущим радиусом ---
                if (t >= 7200 && t < 9600 && t % 10 == 0) corruptNear(level, player.m_20183_(), 8 + (t - 7200) / 200);
                // The corruption line above runs on every tenth tick from 7200 to 9590, 240 calls
                // of corruptNear; its radius 8 + (t − 7200) / 200 uses integer division and gives
                // 8 at 7200, 14 at 8400 and 19 at 9590.
                if (t == 7200) level.m_5594_(null, player.m_20183_(), SoundEvents.f_215735_, SoundSource.BLOCKS, 1.0F, 0.5F);
                if (t == 8400) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 3.0F, 0.4F);
                    // Same helper as at 3600, so no second stalker appears while the first is
                    // still within 32 blocks of the player.
                    spawnStalkerNear(level, player);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0, false, false));
                }
                // Repeats the SyncEventPacket(30) cue first sent at 5400, with a different sound.
                if (t == 9000) { ModMessages.sendToPlayer(new SyncEventPacket(30), player); level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 0.8F, 0.6F); }

                // --- ПРОЛОГ ВСТРЕЧИ: дождь, гром, сообщение о входе WeW1919 ---
                if (t == 9600) {
                    // dim4StartRain sends its two ClientboundGameEventPacket objects through this
                    // player's f_8906_ only; the other calls here also target this player or play
                    // at this player's position.
                    dim4StartRain(player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 4.0F, 0.6F);
                    // Dim4ClientPacket carries two ints in this class: (0, 0) at stage 0, (2, 60)
                    // at the border, (1, 0) here, and (3, 100) or (3, 35) for the chase.
                    ModMessages.sendToPlayer(new Dim4ClientPacket(1, 0), player);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 70, 0, false, false)); // ~3.5 c
                    String lang = LanguagePacket.getLang(player);
                    player.m_213846_(Component.m_237113_("§c§l"
                            + ("RU".equals(lang) ? "WeW1919 присоединился к игре" : "WeW1919 joined the game")));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 0.5F, 0.5F);
                }
                // повторные раскаты грома
                if (t == 9625) {
                    // The thunder repeats 25 and 55 ticks after 9600 at the same volume, with
                    // pitch falling from 0.6 to 0.5 and 0.42.
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 4.0F, 0.5F);
                }
                if (t == 9655) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 4.0F, 0.42F);
                }

                // --- СОБЫТИЕ: спавн EvilWeW ---
                if (t == 10200) {
                    // Placed from the village point (2 lower, 8 toward +Z), not from the player,
                    // and kept in the static activeEvil, which lives only in memory; after a
                    // restart the field is null, so the window below does nothing until stage 2
                    // creates a new entity.
                    EvilWeWEntity evil = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
                    evil.m_7678_(data.dim4VillageX, data.dim4VillageY - 2.0, data.dim4VillageZ + 8.0, 0.0F, 0.0F);
                    level.m_7967_(evil);
                    activeEvil = evil;
                }

                // --- EvilWeW: частицы, медленный подход и порча блоков под ним ---
                if (activeEvil != null && activeEvil.m_6084_() && t >= 10200 && t < 11100) {
                    // The whole window needs activeEvil alive by m_6084_ and t in 10200..11099;
                    // particles go out on every second tick, three kinds at the entity's position.
                    if (t % 2 == 0) {
                        level.m_8767_(ParticleTypes.f_123744_,
                                activeEvil.m_20185_(), activeEvil.m_20186_() + 0.3, activeEvil.m_20189_(), 5, 0.3, 0.4, 0.3, 0.02);
                        level.m_8767_(ParticleTypes.f_123745_,
                                activeEvil.m_20185_(), activeEvil.m_20186_(), activeEvil.m_20189_(), 3, 0.25, 0.3, 0.25, 0.01);
                        level.m_8767_(ParticleTypes.f_123755_,
                                activeEvil.m_20185_(), activeEvil.m_20186_(), activeEvil.m_20189_(), 2, 0.2, 0.25, 0.2, 0.01);
                    }
                    // Подход к игроку: медленно идёт, пока дальше 3.5 блоков.
                    double dx = player.m_20185_() - activeEvil.m_20185_();
                    // Aims 0.5 above the player's feet; each step is 0.06 along the unit
                    // direction, so from 20 blocks a still player is reached to within 3.5 after
                    // about 275 ticks ((20 − 3.5) / 0.06).
                    double dy = player.m_20186_() + 0.5 - activeEvil.m_20186_();
                    double dz = player.m_20189_() - activeEvil.m_20189_();
                    double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    if (dist > 3.5) {
                        double sp = 0.06;
                        activeEvil.m_6034_(activeEvil.m_20185_() + dx / dist * sp,
                                activeEvil.m_20186_() + dy / dist * sp,
                                activeEvil.m_20189_() + dz / dist * sp);
                    }
                    // Порча блоков под ним каждые 4 тика.
                    if (t % 4 == 0) {
                        // Floors each coordinate and takes the layer one below; the 3 × 3 loop
                        // replaces a position with f_50330_ when it fails m_60795_, is not
                        // f_50752_, and m_188501_() falls below 0.55f, checked every fourth tick,
                        // 225 times over the window.
                        BlockPos under = new BlockPos((int) Math.floor(activeEvil.m_20185_()),
                                (int) Math.floor(activeEvil.m_20186_()) - 1,
                                (int) Math.floor(activeEvil.m_20189_()));
                        for (int ox = -1; ox <= 1; ox++) {
                            for (int oz = -1; oz <= 1; oz++) {
                                BlockPos p = under.m_7918_(ox, 0, oz);
                                if (!level.m_8055_(p).m_60795_()
                                        && !level.m_8055_(p).m_60713_(Blocks.f_50752_)
                                        && level.f_46441_.m_188501_() < 0.55f) {
                                    level.m_46597_(p, Blocks.f_50330_.m_49966_());
                                }
                            }
                        }
                    }
                    // Sits inside the window check, so this message and SyncEventPacket(260) are
                    // skipped when activeEvil is null or fails m_6084_ on this tick.
                    if (t == 10860) {
                        String lang = LanguagePacket.getLang(player);
                        player.m_213846_(Component.m_237113_("§c§l"
                            + ("RU".equals(lang) ? "Вот мы снова и встретились)" : "We've met again)")));
                        ModMessages.sendToPlayer(new SyncEventPacket(260), player);
                    }
                }

                // --- СОБЫТИЕ: Evil поднимается и начинает погоню, переход в стейт 2 ---
                if (t == 11100) {
                    // Ends stage 1: risen and chasing are set on the existing entity when there is
                    // one, and the timer restarts so the stage 2 modulo checks count from here.
                    ModMessages.sendToPlayer(new Dim4ClientPacket(3, 100), player);
                    if (activeEvil != null) {
                        activeEvil.risen = true;
                        activeEvil.chasing = true;
                    }
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12084_, SoundSource.RECORDS, 1.2f, 0.85f);
                    data.dim4Stage = 2;
                    data.dim4Timer = 0;
                    data.m_77762_();
                }

                // --- волны ужасов ---
                if (t == 1800) dim4SpawnHorror(level, player, true);
                // The horror waves interleave with the events above; 4200 and 7500 queue two at
                // once. A call with behind = true always yields a DarkSteveEntity.
                if (t == 3000) dim4SpawnHorror(level, player, false);
                if (t == 4200) { dim4SpawnHorror(level, player, true); dim4SpawnHorror(level, player, false); }

                if (t == 5100) {
                    dim4SpawnHorror(level, player, true);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12627_, SoundSource.BLOCKS, 0.9f, 0.5f);
                }
                if (t == 6300) {
                    dim4SpawnHorror(level, player, false);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 50, 0, false, false));
                }
                if (t == 7500) { dim4SpawnHorror(level, player, true); dim4SpawnHorror(level, player, false); }
                if (t == 8700) {
                    dim4SpawnHorror(level, player, true);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                }

                // --- фоновые звуки ---
                if (t % 180 == 90) { // ~раз в 9 с
                    // t % 180 == 90 hits 90, 270, 450…, and t % 350 == 200 hits 200, 550, 900…;
                    // both sounds fall on one tick first at 4050 and then every 6300 ticks.
                    level.m_5594_(null, player.m_20183_().m_7918_(level.f_46441_.m_188503_(16) - 8, 0, level.f_46441_.m_188503_(16) - 8),
                            SoundEvents.f_11689_.m_203334_(), SoundSource.AMBIENT, 0.3f, 0.45f);
                }
                if (t % 350 == 200) {
                    level.m_5594_(null, player.m_20183_().m_7918_(level.f_46441_.m_188503_(10) - 5, 0, level.f_46441_.m_188503_(10) - 5),
                            SoundEvents.f_12614_, SoundSource.HOSTILE, 0.25f, 0.2f);
                }

                // Трекинг Stalker'ов: срабатываем на касание.
                tickStalkers(player, data, level);
            }
            case 2 -> {
                // STAGE 2: погоня EvilWeW, через CHASE тиков — переход в 5-е измерение.
                final int CHASE = 900; // 45 c
                // A new activeEvil is made when the field is null or the entity fails m_6084_, so
                // the chase also runs after a restart or after the stage 1 entity is gone; it is
                // placed at (+10, +0.5, +8) from the player with risen and chasing already set.
                if (activeEvil == null || !activeEvil.m_6084_()) {
                    activeEvil = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
                    activeEvil.risen = true;
                    activeEvil.chasing = true;
                    activeEvil.m_7678_(player.m_20185_() + 10.0, player.m_20186_() + 0.5, player.m_20189_() + 8.0, 0.0F, 0.0F);
                    level.m_7967_(activeEvil);
                }
                // Fires on multiples of 30 of the restarted timer, and the music below on
                // multiples of 280, so at 280, 560 and 840 within the 900-tick chase.
                if (data.dim4Timer % 30 == 0) ModMessages.sendToPlayer(new Dim4ClientPacket(3, 35), player);
                // музыка каждые 14 сек
                if (data.dim4Timer % 280 == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12084_, SoundSource.RECORDS, 1.0F, 0.8F);
                }
                // Движение к игроку.
                double ex = player.m_20185_() - activeEvil.m_20185_();
                // Aims 0.4 above the player's feet; a new entity at (+10, +0.5, +8) is about 12.8
                // blocks out and at 0.22 per tick closes to 2 blocks in roughly 50 ticks if the
                // player stands still.
                double ey = (player.m_20186_() + 0.4) - activeEvil.m_20186_();
                double ez = player.m_20189_() - activeEvil.m_20189_();
                double ed = Math.sqrt(ex * ex + ey * ey + ez * ez);
                double speed = 0.22;
                if (ed > 2.0) {
                    // в 2-3 блоках от игрока периодически замирает
                    boolean pause = (ed < 3.0) && ((data.dim4Timer % 55) > 40);
                    // pause holds when the timer modulo 55 is 41..54, 14 of every 55 ticks, and
                    // only while the distance is between 2 and 3.
                    if (!pause) activeEvil.m_6034_(activeEvil.m_20185_() + ex / ed * speed, activeEvil.m_20186_() + ey / ed * speed, activeEvil.m_20189_() + ez / ed * speed);
                } else if (data.dim4Timer % 15 == 0) {
                    // урон каждые ~0.75 c
                    player.m_6469_(player.m_269291_().m_269264_(), 1.0f);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 0.8f, 0.7f);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                }
                // At 900: shards[4] is set and SHARD_VILLAGE handed over only if the shard was not
                // yet recorded, activeEvil is removed and cleared, stage becomes 3, and
                // DimensionTravel.go runs for this player. Stage 3 hits the empty default branch,
                // so later ticks in the dimension run only the timer and the border check.
                if (data.dim4Timer >= CHASE) {
                    // убрать страшилку, выдать осколок, телепорт в следующее измерение
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 1.5f, 0.5f);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_, SoundSource.HOSTILE, 1.0f, 0.4f);
                    if (!data.shards[4]) { data.shards[4] = true; data.m_77762_();
                        player.m_36356_(new ItemStack(ModItems.SHARD_VILLAGE.get())); }
                    if (activeEvil != null) { activeEvil.m_146870_(); activeEvil = null; }
                    data.dim4Stage = 3;
                    data.m_77762_();
                    player.m_213846_(Component.m_237113_("§8[System] Transferring to Dimension 5..."));
                    DimensionTravel.go(player, Argmod.DIMENSION_FIVE, 5);
                }
            }
            default -> { }
        }
    }

    /* ===================== SECRET BOOK / VILLAGE ===================== */

    /** Кладёт сундук с секретной книгой рядом с найденной точкой деревни. */
    private static void placeSecretBookNear(ServerLevel level, BlockPos village, ServerPlayer player) {
        // The chest goes at (2, 1, 2) from the village block; if the block below that position
        // passes m_60795_ it is first set to f_50652_. Slot 0 gets the book only when the block
        // entity there is a ChestBlockEntity.
        BlockPos chestPos = village.m_7918_(2, 1, 2);
        if (level.m_8055_(chestPos.m_7495_()).m_60795_()) {
            level.m_46597_(chestPos.m_7495_(), Blocks.f_50652_.m_49966_());
        }
        level.m_46597_(chestPos, Blocks.f_50087_.m_49966_());
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, SecretBooks.bookDim4(
                    "RU".equals(LanguagePacket.getLang(player))));
        }
    }

    /** Ищет ванильную деревню в радиусе 150 от (0, 80, 0) и опускается до поверхности в её точке. */
    @Nullable
    private static BlockPos findVanillaVillage(ServerLevel level) {
        BlockPos center = new BlockPos(0, 80, 0);
        // Searches StructureTags.f_215889_ from (0, 80, 0) with radius 150 and false as the last
        // argument; a null result makes onPlayerTick use buildTinyFallback.
        BlockPos p = level.m_215011_(StructureTags.f_215889_, center, 150, false);
        if (p == null) return null;
        // Спускаемся сверху до первого непустого блока с двумя пустыми над ним
        for (int y = level.m_151558_() - 1; y > level.m_141937_() + 5; y--) {
            // Scans the found column from m_151558_() − 1 down while y stays above m_141937_() + 5
            // and returns the first block that fails m_60795_ while the two above pass it; with no
            // such block the search result p is returned with its own Y.
            BlockPos t = new BlockPos(p.m_123341_(), y, p.m_123343_());
            if (!level.m_8055_(t).m_60795_() && level.m_8055_(t.m_7494_()).m_60795_()
                    && level.m_8055_(t.m_6630_(2)).m_60795_()) {
                return t;
            }
        }
        return p;
    }

    /** Совсем крошечный фоллбек 11×11 на y=100, если ваниллу не нашли. */
    private static void buildTinyFallback(ServerLevel level, ServerPlayer player) {
        // Built at the origin wherever the player is: an 11 × 11 pad from −5 to 5 on X and Z, one
        // layer at y = 100, one at 99, and layers 101 to 105 set to f_50016_.
        int y = 100;
        for (int x = -5; x <= 5; x++) for (int z = -5; z <= 5; z++) {
            level.m_46597_(new BlockPos(x, y, z), Blocks.f_50440_.m_49966_());
            level.m_46597_(new BlockPos(x, y - 1, z), Blocks.f_50493_.m_49966_());
            for (int yy = 1; yy <= 5; yy++) level.m_46597_(new BlockPos(x, y + yy, z), Blocks.f_50016_.m_49966_());
        }
        // The 6 × 6 hut spans (−3, −3) to (2, 2); its floor at y = 101 overwrites the pad's
        // f_50016_ there, and the ring where x or z is 0 or 5 gets f_49999_ at y 102 and 103 and
        // f_50705_ at 104.
        BlockPos o = new BlockPos(-3, y + 1, -3);
        for (int x = 0; x < 6; x++) for (int z = 0; z < 6; z++) {
            level.m_46597_(o.m_7918_(x, 0, z), Blocks.f_50705_.m_49966_());
            boolean wall = x == 0 || x == 5 || z == 0 || z == 5;
            if (wall) {
                level.m_46597_(o.m_7918_(x, 1, z), Blocks.f_49999_.m_49966_());
                level.m_46597_(o.m_7918_(x, 2, z), Blocks.f_49999_.m_49966_());
                level.m_46597_(o.m_7918_(x, 3, z), Blocks.f_50705_.m_49966_());
            }
        }
        // Sets the wall blocks at (−1, 102, −3) and (−1, 103, −3) to f_50016_, opening a gap in
        // the z = −3 side of the ring.
        level.m_46597_(o.m_7918_(2, 1, 0), Blocks.f_50016_.m_49966_());
        level.m_46597_(o.m_7918_(2, 2, 0), Blocks.f_50016_.m_49966_());
        // The chest stands at (0, 102, 0); onPlayerTick sets the village point to (0.5, 102,
        // −0.5), the column just toward −Z from it. Slots 0–2 get two f_42406_, three f_42000_ and
        // the book.
        BlockPos c = o.m_7918_(3, 1, 3);
        level.m_46597_(c, Blocks.f_50087_.m_49966_());
        if (level.m_7702_(c) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42406_, 2));
            chest.m_6836_(1, new ItemStack(Items.f_42000_, 3));
            chest.m_6836_(2, SecretBooks.bookDim4(
                    "RU".equals(LanguagePacket.getLang(player))));
        }
    }

    /* ===================== FACING / STALKER LOGIC ===================== */

    private static void tickStalkers(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Checks StalkerEntity instances within 64 of the player's bounding box and skips those
        // whose active flag is false, including the stalker tickTrap creates.
        for (StalkerEntity s : level.m_45976_(StalkerEntity.class,
                player.m_20191_().m_82400_(64.0))) {
            if (!s.active) continue;
            // Без ИИ, но всегда развёрнуты к игроку.
            s.m_21557_(true);
            s.m_21530_();
            facePlayer(s, player);
            // Проверка касания — горизонтальная дистанция, разница по высоте мала.
            double dx = player.m_20185_() - s.m_20185_();
            double dz = player.m_20189_() - s.m_20189_();
            double hd = Math.sqrt(dx * dx + dz * dz);
            // Touch means at most 2 blocks apart horizontally and under 3 vertically; the return
            // stops the loop, so one call starts at most one trap and leaves the remaining
            // stalkers unmoved for this tick.
            if (hd <= 2.0 && Math.abs(player.m_20186_() - s.m_20186_()) < 3.0) {
                startTrap(player, data, level, s);
                return;
            }
            // Медленно подходим к игроку.
            dim4MoveTowards(level, s, player, 0.11);
        }
    }

    /* ===================== ТРАП ===================== */

    private static void startTrap(ServerPlayer player, ModWorldData data, ServerLevel level, StalkerEntity stalker) {
        // Убрать сталкера
        stalker.active = false;
        // active is cleared before m_146870_, so tickStalkers also skips this stalker if it is
        // listed again before it is gone.
        stalker.m_146870_();
        // Строим коридор ловушки
        buildTrapBox(level);
        // Переносим игрока в начало коридора и обездвиживаем эффектами на время трапа.
        data.dim4TrapActive = true;
        // The trap state lives in ModWorldData like the stage, so with dim4TrapActive set
        // onPlayerTick sends every player in the dimension into tickTrap, not only the one who
        // touched the stalker.
        data.dim4TrapTimer = 0;
        data.m_77762_();
        // The same point tickTrap enforces on every tick; both effects last 600 ticks with
        // amplifier 250, longer than the 210-tick trap, and tickTrap removes them on release.
        player.m_6021_(TRAP_X + 0.5, TRAP_Y + 1.0, TRAP_Z + 1.5);
        player.m_20334_(0.0, 0.0, 0.0);
        player.f_19789_ = 0.0F;
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 600, 250, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 600, 250, false, false));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 0.35f);
    }

    /**
     * Replaces the stage logic while dim4TrapActive is set and plays out on dim4TrapTimer: flashes
     * of f_19610_ from 0, a stalker at 25, its approach until 120, a hold until 145, a dash until
     * 160, the shock at 158 and the release at 210.
     */
    private static void tickTrap(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // The trap timer is saved, so an interrupted trap resumes at the same step. Like the stage
        // timer it moves once per server tick, so every player held here meets each step.
        if (firstThisTick) {
            data.dim4TrapTimer++;
            data.m_77762_();
        }
        // Игрок фиксирован в начале коридора, взгляд вдоль +Z.
        player.m_6021_(TRAP_X + 0.5, TRAP_Y + 1.0, TRAP_Z + 1.5);
        // m_146922_ and m_146926_ are set to 0 together with the position on every tick, so any
        // change the player makes is reset on the next tick.
        player.m_20334_(0.0, 0.0, 0.0);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        // Мигание эффекта каждые полсекунды; на тике 25 спавним сталкера в 14 блоках по Z.
        if (data.dim4TrapTimer % 20 == 0) player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 12, 0, false, false));
        // The 12-tick effect added on multiples of 20 is removed at 10 past each, so it is on for
        // 10 ticks and off for 10.
        if (data.dim4TrapTimer % 20 == 10) player.m_21195_(MobEffects.f_19610_);
        // Created with active false so tickStalkers ignores it, placed at z = 215.5 with yaw 180
        // near the far end of the hollow, and moved only by the lambda below.
        if (data.dim4TrapTimer == 25) {
            StalkerEntity stalk = new StalkerEntity(Argmod.STALKER_ENTITY.get(), level);
            stalk.active = false; // двигаем вручную
            stalk.m_7678_(TRAP_X + 0.5, TRAP_Y + 1.0, TRAP_Z + 15.5, 180.0F, 0.0F);
            level.m_7967_(stalk);
        }
        // Сдвигаем сталкера к игроку: медленный подход, пауза, резкий рывок.
        level.m_45976_(StalkerEntity.class, player.m_20191_().m_82400_(40.0)).forEach(s -> {
            // Every stalker within 40 of the player is driven along x = 200.5, y = 121. From z =
            // 215.5 at tick 25, 95 slow steps of 0.08 reach about 207.9, the hold sets 206.5 at
            // once, and the dash gives 204.9, 203.3 and 201.7 at 145 to 147, past the player's
            // 201.5 on tick 148.
            double targetZ = TRAP_Z + 6.5; // точка остановки
            double z = s.m_20189_();
            if (data.dim4TrapTimer < 120) {
                // медленный подход (0.08 блока/тик)
                if (z > targetZ) s.m_6034_(TRAP_X + 0.5, TRAP_Y + 1.0, z - 0.08);
            } else if (data.dim4TrapTimer < 145) {
                // стоит на месте
                s.m_6034_(TRAP_X + 0.5, TRAP_Y + 1.0, targetZ);
            } else if (data.dim4TrapTimer < 160) {
                // быстрый рывок к игроку (1.6 блока/тик)
                s.m_6034_(TRAP_X + 0.5, TRAP_Y + 1.0, z - 1.6);
            }
        });
        // ШОК: в момент рывка — пакет 30 и жёсткий звук
        if (data.dim4TrapTimer == 158) {
            // Runs on a single server tick, since the trap timer passes 158 once; each player held
            // in the trap gets the packet and effect on that tick.
            ModMessages.sendToPlayer(new SyncEventPacket(30), player);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 1.4f, 0.5f);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 50, 0, false, false));
        }
        // ~10.5 с в ловушке — выпускаем: снимаем эффекты и телепортим обратно в деревню.
        if (data.dim4TrapTimer >= 210) {
            // Release moves the player to the village point, not to the respawn coordinates, and
            // the removal of stalkers within 60 also takes the trap stalker.
            data.dim4TrapActive = false;
            data.dim4TrapTimer = 0;
            data.m_77762_();
            player.m_21195_(MobEffects.f_19597_);
            player.m_21195_(MobEffects.f_19603_);
            player.m_21195_(MobEffects.f_19610_);
            player.m_6021_(data.dim4VillageX, data.dim4VillageY, data.dim4VillageZ);
            player.m_20334_(0.0, 0.0, 0.0);
            // Удаляем сталкеров поблизости.
            level.m_45976_(StalkerEntity.class, player.m_20191_().m_82400_(60.0)).forEach(Entity::m_146870_);
        }
    }

    /**
     * Writes 18 × 3 × 5 = 270 positions, f_50505_ on the shell and f_50016_ inside, leaving a 1 ×
     * 3 × 16 hollow; rebuilt at each trap start, which also replaces whatever was left inside.
     */
    private static void buildTrapBox(ServerLevel level) {
        // Коридор 3 шириной, 5 высотой, 18 длиной, закрыт со всех сторон, внутри пусто.
        for (int z = 0; z <= 17; z++) {
            for (int x = -1; x <= 1; x++) {
                for (int y = 0; y <= 4; y++) {
                    boolean wall = (x == -1 || x == 1 || y == 0 || y == 4 || z == 0 || z == 17);
                    level.m_46597_(new BlockPos(TRAP_X + x, TRAP_Y + y, TRAP_Z + z),
                            wall ? Blocks.f_50505_.m_49966_() : Blocks.f_50016_.m_49966_());
                }
            }
        }
    }

    /* ===================== ОЧЕРЕДЬ УЖАСОВ 4-го ===================== */

    /** Weighted roll: 0=stare,1=chase,2=front. */
    private static int dim4Roll(ServerLevel level, int wStare, int wChase, int wFront) {
        // The draw covers the sum of all three weights and each return compares with a running
        // sum, so front needs a draw of at least wStare + wChase.
        int r = level.f_46441_.m_188503_(wStare + wChase + wFront);
        if (r < wStare) return MODE_STARE;
        if (r < wStare + wChase) return MODE_CHASE;
        return MODE_FRONT;
    }

    /** Ищет Y ног в столбе (bx,bz) от aroundY+4 вниз до aroundY-8: твёрдый пол и два свободных блока над ним. */
    private static int dim4FindFeetY(ServerLevel level, int bx, int bz, int aroundY) {
        // Tries 13 heights from aroundY + 4 down to aroundY − 8 and returns y + 1 for the first
        // position whose m_60812_ shape fails m_83281_ while the two above pass it. A position
        // failing m_46805_ ends the search at once with Integer.MIN_VALUE, the same sentinel as
        // finding nothing, which each caller in this class checks before use.
        for (int y = aroundY + 4; y >= aroundY - 8; y--) {
            BlockPos floor = new BlockPos(bx, y, bz);
            if (!level.m_46805_(floor)) return Integer.MIN_VALUE;
            boolean solid = !level.m_8055_(floor).m_60812_(level, floor).m_83281_();
            boolean free1 = level.m_8055_(floor.m_7494_()).m_60812_(level, floor.m_7494_()).m_83281_();
            boolean free2 = level.m_8055_(floor.m_6630_(2)).m_60812_(level, floor.m_6630_(2)).m_83281_();
            if (solid && free1 && free2) return y + 1;
        }
        return Integer.MIN_VALUE;
    }

    /** Шаг к цели по XZ с подстройкой по полу; возвращает оставшуюся горизонтальную дистанцию. */
    private static double dim4MoveTowards(ServerLevel level, Entity e, Entity target, double speed) {
        // Moves e by at most speed along the horizontal direction to target and returns the
        // distance left, which onLevelTickHorror compares with 1.6; at 5 blocks and 0.36 it
        // returns 4.64, at 0.2 blocks the step is cut to 0.2 and it returns 0.
        double dx = target.m_20185_() - e.m_20185_();
        double dz = target.m_20189_() - e.m_20189_();
        double hd = Math.sqrt(dx * dx + dz * dz);
        // Below 0.001 the division by hd for the direction is skipped and nothing moves.
        if (hd < 0.001) return 0.0;
        double step = Math.min(speed, hd);
        double nx = e.m_20185_() + dx / hd * step;
        double nz = e.m_20189_() + dz / hd * step;
        double ny = e.m_20186_();
        // The floor search starts from e's block Y − 2, so it covers Y + 2 down to Y − 10; a feet
        // level at most 1.3 above the current Y is taken, as is any lower one, so drops of up to
        // about ten blocks are followed. With no floor, Y moves at most 0.25 toward the target per
        // call.
        int fy = dim4FindFeetY(level, (int) Math.floor(nx), (int) Math.floor(nz), e.m_146904_() - 2);
        if (fy == Integer.MIN_VALUE) {
            // нет пола (провал/обрыв) — не проваливаемся насквозь, слегка тянем по Y к цели
            ny += Math.max(-0.25, Math.min(0.25, target.m_20186_() - ny));
        } else if (fy - e.m_20186_() <= 1.3) {
            ny = fy;
        }
        // шаг вверх > порога — высоту не меняем
        e.m_6034_(nx, ny, nz);
        e.m_20256_(Vec3.f_82478_);
        return hd - step;
    }

    /** Смотрит ли игрок на сущность: до 48 блоков, в узком конусе взгляда и с прямой видимостью. */
    private static boolean dim4Noticed(ServerPlayer p, Entity e) {
        // The target point is 70% of m_20206_ above e's position, measured from p.m_146892_();
        // within 0.1 counts as noticed at once and beyond 48 as not noticed.
        Vec3 to = e.m_20182_().m_82520_(0.0, e.m_20206_() * 0.7, 0.0).m_82546_(p.m_146892_());
        double dist = to.m_82553_();
        if (dist < 0.1) return true;
        if (dist > 48.0) return false;
        // With both vectors of unit length, the 0.8 bound is an angle under about 36.9°: an entity
        // 10 ahead and 5 aside gives 10/√125 ≈ 0.894 and passes, 10 ahead and 10 aside gives 0.707
        // and fails; m_142582_ must then also hold.
        double dot = p.m_20252_(1.0f).m_82526_(to.m_82490_(1.0 / dist));
        return dot > 0.8 && p.m_142582_(e);
    }

    /** Серия глитч-вспышек: одна сразу, остальные через очередь с интервалом 6 тиков. */
    private static void dim4GlitchBurst(ServerPlayer p, long now, int count, List<HorrorEntry> out) {
        // The first flash goes out immediately and only count − 1 are queued: count 4 sends at
        // now, now + 6, now + 12 and now + 18, and count 1 queues nothing. The entry goes into
        // out, not HORROR_QUEUE, because the caller is iterating HORROR_QUEUE when it calls this.
        ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        if (count > 1) {
            HorrorEntry g = new HorrorEntry(null, false, MODE_GLITCH, p.m_20148_());
            g.glitchLeft = count - 1; g.nextGlitch = now + 6L;
            out.add(g);
        }
    }

    /**
     * Спавнит одну сущность (DarkSteveEntity / AnomalyEntity) рядом с игроком и ставит её в очередь ужасов.
     * Front — прямо перед игроком, behind — за спиной, иначе — в секторе обзора. До 12 попыток найти место,
     * иначе фоллбек рядом с игроком.
     */
    private static void dim4SpawnHorror(ServerLevel level, ServerPlayer player, boolean behind) {
        // dark is true whenever behind is set, otherwise m_188499_ decides. Dark entries roll with
        // all three weights, so a behind call can still yield MODE_FRONT, and the front branch
        // then places the entity ahead of the player.
        try {
            boolean dark = behind || level.f_46441_.m_188499_();
            int mode = dark ? dim4Roll(level, DARK_W_STARE, DARK_W_CHASE, DARK_W_FRONT)
                    : dim4Roll(level, ANOM_W_STARE, ANOM_W_CHASE, 0);
            Entity e = dark
                    ? new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), level)
                    : new AnomalyEntity(Argmod.ANOMALY_ENTITY.get(), level);

            // fx, fz form the heading from m_146908_ in degrees; baseAng is the angle of that
            // vector, so cos and sin of baseAng + off turn it by off. For yaw 90 the heading is
            // (−1, 0) and baseAng is π.
            double yawRad = Math.toRadians(player.m_146908_());
            double fx = -Math.sin(yawRad), fz = Math.cos(yawRad);
            double baseAng = Math.atan2(fz, fx);
            double x = 0.0, y = 0.0, z = 0.0;
            boolean found = false;
            for (int attempt = 0; attempt < 12 && !found; attempt++) {
                double px, pz;
                if (mode == MODE_FRONT) {
                    // лицом к лицу: от 1.9 блока, с каждой попыткой ближе, минимум 0.9
                    double dist = Math.max(0.9, 1.9 - attempt * 0.12);
                    // Front distances fall by 0.12 per attempt, 1.9, 1.78 … 0.94 at attempt 8,
                    // then stay at 0.9 for attempts 9 to 11.
                    px = player.m_20185_() + fx * dist;
                    pz = player.m_20189_() + fz * dist;
                } else if (behind) {
                    // за спиной, со смещением вбок по попыткам
                    double dist = (mode == MODE_CHASE ? 9.0 : 5.5) - attempt * 0.3;
                    // side alternates sign and grows by 0.8 every two attempts, 0, 0, +0.8, −0.8,
                    // +1.6, −1.6…, along (−fz, fx), the heading turned sideways, while dist drops
                    // by 0.3, from 9.0 to 5.7 for a chase over 12 attempts.
                    double side = (attempt % 2 == 0 ? 1 : -1) * (attempt / 2) * 0.8;
                    px = player.m_20185_() - fx * dist + (-fz) * side;
                    pz = player.m_20189_() - fz * dist + fx * side;
                } else {
                    // в секторе ±70° от направления взгляда
                    double off = (level.f_46441_.m_188500_() - 0.5) * 2.0 * Math.toRadians(70.0);
                    // The angle offset spans ±70° and dist adds 4 × m_188500_() to a base of 12
                    // for chase or 8 otherwise, minus 0.4 per attempt, with both drawn afresh each
                    // attempt.
                    double dist = (mode == MODE_CHASE ? 12.0 + level.f_46441_.m_188500_() * 4.0 : 8.0 + level.f_46441_.m_188500_() * 4.0) - attempt * 0.4;
                    px = player.m_20185_() + Math.cos(baseAng + off) * dist;
                    pz = player.m_20189_() + Math.sin(baseAng + off) * dist;
                }
                double feet;
                // Front spawns take the player's own feet height and skip the floor search; other
                // modes drop the attempt when dim4FindFeetY finds no floor near the player's block
                // Y.
                if (mode == MODE_FRONT) {
                    feet = player.m_20186_();
                } else {
                    int fy = dim4FindFeetY(level, (int) Math.floor(px), (int) Math.floor(pz), player.m_146904_());
                    if (fy == Integer.MIN_VALUE) continue;
                    feet = fy;
                }
                e.m_7678_(px, feet, pz, 0.0F, 0.0F);
                // Each attempt places e at the candidate and keeps it only when m_45786_(e) is
                // true; after 12 failures the fallback sets 1.5 ahead for front or 3 behind
                // otherwise, at the player's height, without that check.
                if (level.m_45786_(e)) { x = px; y = feet; z = pz; found = true; }
            }
            if (!found) {
                // фоллбек: front — перед игроком, иначе позади
                x = player.m_20185_() + fx * (mode == MODE_FRONT ? 1.5 : -3.0); y = player.m_20186_();
                z = player.m_20189_() + fz * (mode == MODE_FRONT ? 1.5 : -3.0);
            }
            e.m_7678_(x, y, z, 0.0F, 0.0F);
            // m_21530_ and m_21557_(true) apply only to a Mob; m_20331_(true) and the name apply
            // to both types: "§0§kxx" for dark behind spawns, "§8???" for other dark ones,
            // "§4Anomaly" for the rest.
            if (e instanceof Mob mob) {
                mob.m_21530_(); mob.m_21557_(true);
            }
            e.m_20331_(true);
            if (dark) EntityNames.name(e, behind ? "§0§kxx" : "§8???"); else EntityNames.name(e, "§4Anomaly");
            facePlayer(e, player);
            // When m_7967_ returns false no HorrorEntry is made, so the queue never holds an
            // entity that was not added.
            if (!level.m_7967_(e)) return;

            // Deadlines use the level's m_46467_, the same value onLevelTickHorror reads, not
            // dim4Timer; a stare spawned at 5000 goes at 5200, and a dark chaser spawned there may
            // start at 5010 but goes at 5400 if it never starts.
            long now = level.m_46467_();
            HorrorEntry h = new HorrorEntry(e, dark, mode, player.m_20148_());
            switch (mode) {
                case MODE_STARE -> h.deadline = now + STARE_TICKS;
                case MODE_FRONT -> h.deadline = now + FRONT_TICKS;
                default -> { h.readyAt = now + (dark ? 10 : 30); h.deadline = now + CHASE_WAIT_TICKS; }
            }

            if (mode == MODE_FRONT) {
                level.m_5594_(null, e.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 0.8F, 0.5F);
            } else if (dark) {
                level.m_5594_(null, e.m_20183_(), SoundEvents.f_12614_, SoundSource.HOSTILE, 0.5F, 0.28F);
            } else {
                level.m_5594_(null, e.m_20183_(), SoundEvents.f_11689_.m_203334_(), SoundSource.AMBIENT, 0.55F, 0.4F);
            }
            // Both this add and the loop in onLevelTickHorror lock on HORROR_QUEUE itself, so an
            // entry is never added while that loop runs.
            synchronized (HORROR_QUEUE) { HORROR_QUEUE.add(h); }
        } catch (Throwable ex) { ex.printStackTrace(); }
    }

    /** Тикаем очередь ужасов по тику уровня. Только в 4-м измерении. */
    @SubscribeEvent
    public static void onLevelTickHorror(TickEvent.LevelTickEvent event) {
        // Runs at the end of each tick of the dimension's level, apart from dim4Timer, so queued
        // entries keep advancing while a trap holds the stage timer.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        if (level.m_46472_() != Argmod.DIMENSION_FOUR) return;
        long now = level.m_46467_();
        List<HorrorEntry> toAdd = new ArrayList<>();
        synchronized (HORROR_QUEUE) {
            Iterator<HorrorEntry> it = HORROR_QUEUE.iterator();
            while (it.hasNext()) {
                HorrorEntry h = it.next();
                // The player is looked up by UUID on each pass; null ends a glitch entry, and for
                // entity entries a missing player, a player in another level, or m_20280_ above
                // 3600 (60 × 60) discards the entity with its entry.
                ServerPlayer p = level.m_7654_().m_6846_().m_11259_(h.playerId);
                if (h.mode == MODE_GLITCH) {
                    if (p == null) { it.remove(); continue; }
                    // A glitch entry sends at most one SyncEventPacket(17) per level tick, then
                    // reschedules 6 ticks on, and is removed once glitchLeft reaches 0.
                    if (now >= h.nextGlitch) {
                        ModMessages.sendToPlayer(new SyncEventPacket(17), p);
                        h.glitchLeft--;
                        h.nextGlitch = now + 6L;
                    }
                    if (h.glitchLeft <= 0) it.remove();
                    continue;
                }
                Entity e = h.entity;
                // An entity whose m_213877_ is true is dropped from the queue without another
                // m_146870_ call.
                if (e == null || e.m_213877_()) { it.remove(); continue; }
                if (p == null || p.m_9236_() != level || p.m_20280_(e) > 3600.0) {
                    e.m_146870_(); it.remove(); continue;
                }
                // Every remaining entity is turned toward its player on each tick before its mode
                // is handled, so stare entries keep facing the player until their deadline.
                facePlayer(e, p);
                switch (h.mode) {
                    case MODE_STARE, MODE_FRONT -> {
                        if (now >= h.deadline) { e.m_146870_(); it.remove(); }
                    }
                    case MODE_CHASE -> {
                        if (!h.running) {
                            // Anomaly chasers start as soon as readyAt passes; dark chasers also
                            // need dim4Noticed, so they wait, facing the player, until looked at
                            // or removed at the deadline.
                            boolean trigger = now >= h.readyAt && (!h.dark || dim4Noticed(p, e));
                            if (trigger) {
                                h.running = true;
                                h.deadline = now + CHASE_RUN_TICKS;
                                level.m_5594_(null, e.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE,
                                        0.9F, h.dark ? 0.4f : 0.3f);
                            } else if (now >= h.deadline) {
                                e.m_146870_(); it.remove(); // погоня не началась — исчез тихо
                            }
                        } else {
                            double left = dim4MoveTowards(level, e, p, h.dark ? DARK_RUN_SPEED : ANOM_RUN_SPEED);
                            // Arrival needs a horizontal remainder of at most 1.6 and a height gap
                            // under 2.5; a chaser with a larger gap keeps running until its
                            // deadline and then leaves with two flashes.
                            boolean reached = left <= 1.6 && Math.abs(p.m_20186_() - e.m_20186_()) < 2.5;
                            if (reached) {
                                if (h.dark) {
                                    if (e instanceof LivingEntity le) {
                                        le.m_6674_(InteractionHand.MAIN_HAND);
                                        // With a LivingEntity the source comes from m_269333_(le)
                                        // after m_6674_ on the main hand, otherwise from
                                        // m_269264_(); both deal DARK_HIT_DAMAGE.
                                        p.m_6469_(level.m_269111_().m_269333_(le), DARK_HIT_DAMAGE);
                                    } else p.m_6469_(level.m_269111_().m_269264_(), DARK_HIT_DAMAGE);
                                    level.m_5594_(null, p.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 1.0f, 0.6f);
                                }
                                e.m_146870_(); it.remove();
                                // The entity is removed on arrival whether or not it hit; the
                                // burst of 4 flashes for dark or 3 otherwise goes into toAdd.
                                dim4GlitchBurst(p, now, h.dark ? 4 : 3, toAdd);
                            } else if (now >= h.deadline) {
                                // не добежал за отведённое время — исчез с короткой серией глитчей
                                e.m_146870_(); it.remove();
                                dim4GlitchBurst(p, now, 2, toAdd);
                            }
                        }
                    }
                    default -> { e.m_146870_(); it.remove(); }
                }
            }
            // Adding after the loop keeps the iterator valid; a glitch entry added here is first
            // checked on the next level tick, and its nextGlitch lies 6 ticks ahead anyway.
            HORROR_QUEUE.addAll(toAdd);
        }
    }

    /* ===================== HELPERS ===================== */

    /** Шлёт игроку пакеты смены погоды для начала дождя. */
    private static void dim4StartRain(ServerPlayer player) {
        // Both packets go through this player's f_8906_.m_9829_: f_132154_ with 0.0F, then
        // f_132160_ with 1.0F.
        player.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132154_, 0.0F));
        player.f_8906_.m_9829_(new ClientboundGameEventPacket(ClientboundGameEventPacket.f_132160_, 1.0F));
    }

    /** Дополнительный скример; kind не используется. */
    private static void spawnDim4ExtraScare(ServerLevel level, ServerPlayer player, int kind) {
        // Forwards to dim4SpawnHorror with behind = false, so the result is picked the same way as
        // the non-behind waves of stage 1.
        dim4SpawnHorror(level, player, false);
    }

    /** Спавнит StalkerEntity в 13 блоках от игрока, если рядом (32) ещё нет ни одного. */
    private static void spawnStalkerNear(ServerLevel level, ServerPlayer player) {
        // Any StalkerEntity within 32 of the player's box, active or not, blocks a new one. The
        // new stalker goes 13 blocks out at angle m_188500_() × 2π, on the floor found near the
        // player's block Y or, without one, at the player's own Y.
        if (!level.m_45976_(StalkerEntity.class, player.m_20191_().m_82400_(32.0)).isEmpty()) return;
        StalkerEntity s = new StalkerEntity(Argmod.STALKER_ENTITY.get(), level);
        double ang = player.m_217043_().m_188500_() * Math.PI * 2.0;
        double dist = 13.0;
        double x = player.m_20185_() + Math.cos(ang) * dist;
        double z = player.m_20189_() + Math.sin(ang) * dist;
        int fy = dim4FindFeetY(level, (int) Math.floor(x), (int) Math.floor(z), player.m_146904_());
        double y = fy == Integer.MIN_VALUE ? player.m_20186_() : fy;
        s.m_7678_(x, y, z, 0.0F, 0.0F);
        s.m_21557_(true);
        s.m_21530_();
        level.m_7967_(s);
        level.m_5594_(null, s.m_20183_(), SoundEvents.f_12614_, SoundSource.HOSTILE, 0.45f, 0.25f);
    }

    private static void spawnCross(ServerLevel level, ModWorldData data, int ox, int oz) {
        // The int cast truncates toward zero, unlike the flooring in onDeath, so a village X of
        // −12.5 gives −12 here. The base height is village Y + 12 plus m_188503_(6).
        int x = (int) data.dim4VillageX + ox;
        int z = (int) data.dim4VillageZ + oz;
        int y = (int) data.dim4VillageY + 12 + level.f_46441_.m_188503_(6);
        // простой крест: столб 5 блоков и перекладина
        for (int i = 0; i < 5; i++) level.m_46597_(new BlockPos(x, y + i, z), Blocks.f_50752_.m_49966_());
        // The crossbar sits at y + 3, the fourth of the five column blocks, one block to each side
        // along X.
        level.m_46597_(new BlockPos(x - 1, y + 3, z), Blocks.f_50752_.m_49966_());
        level.m_46597_(new BlockPos(x + 1, y + 3, z), Blocks.f_50752_.m_49966_());
    }

    private static void corruptNear(ServerLevel level, BlockPos center, int r) {
        // Портим 10 случайных блоков в радиусе — визуальная деградация уровня.
        for (int i = 0; i < 10; i++) {
            // Each of the 10 picks offsets center by m_188503_(2r) − r on X and Z and m_188503_(4)
            // − 1 on Y. Positions passing m_60795_ or holding f_50752_ are kept, which also keeps
            // the blocks spawnCross places.
            BlockPos p = center.m_7918_(level.f_46441_.m_188503_(r * 2) - r, level.f_46441_.m_188503_(4) - 1, level.f_46441_.m_188503_(r * 2) - r);
            if (!level.m_8055_(p).m_60795_() && !level.m_8055_(p).m_60713_(Blocks.f_50752_)) {
                // One m_188501_ draw picks among the three replacements by the thresholds 0.33 and
                // 0.66.
                float f = level.f_46441_.m_188501_();
                if (f < 0.33f) level.m_46597_(p, Blocks.f_50353_.m_49966_());
                else if (f < 0.66f) level.m_46597_(p, Blocks.f_50505_.m_49966_());
                else level.m_46597_(p, Blocks.f_50723_.m_49966_());
            }
        }
    }

    private static void facePlayer(Entity e, ServerPlayer player) {
        double dx = player.m_20185_() - e.m_20185_();
        double dz = player.m_20189_() - e.m_20189_();
        // atan2(−dx, dz) in degrees: a player straight along +Z (dx 0, dz 5) gives 0, one along +X
        // (dx 5, dz 0) gives −90, and one along −X gives 90; m_146922_ and m_5616_ get the same
        // value.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        e.m_146922_(yaw);
        e.m_5616_(yaw);
    }

    private static void sendWeWTxt(ServerPlayer player) {
        // Both the chat line and the text take their language from one getLang result; the chat
        // line shows the player's own m_7755_().getString() in angle brackets.
        String lang = LanguagePacket.getLang(player);
        boolean ru = "RU".equals(lang);
        // 1) сообщение в чат от имени игрока
        String name = player.m_7755_().getString();
        player.m_213846_(Component.m_237113_("§a<" + name + "> §f"
            + (ru ? "Что-то на моём рабочем столе..." : "Something's on my desktop...")));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_,
                SoundSource.PLAYERS, 0.8f, 0.45f);
        // 2) и txt-файл через DesktopTxtPacket
        String body = ru
            ? "Я всё ещё в логах.\nЭта деревня пуста не просто так.\nНе уходи далеко — выхода за краем нет.\nЕсли увидишь кого-то, кто просто стоит и смотрит — не подходи ближе трёх блоков.\nДеревня уже мертва. Тебе нужно лишь дождаться, пока она это покажет.\n\n— WeW"
            : "I'm still in the logs.\nThis village is empty for a reason.\nDon't go far — there is no exit beyond the edge.\nIf you see someone just standing and staring — don't get closer than three blocks.\nThe village is already dead. You only need to wait until it shows you.\n\n— WeW";
        // The body is framed with a header and footer line before DesktopTxtPacket gets it, so a
        // text change goes into the two body variants above.
        ModMessages.sendToPlayer(new DesktopTxtPacket(
            "========== WeW_Recovery.txt ==========\n\n" + body + "\n\n=====================================\n"), player);
    }

    /* ===================== CLEANUP MOB SPAWNS ===================== */

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Cancels FinalizeSpawn for every Mob in DIMENSION_FOUR except the five listed types; the
        // tests use instanceof, so subclasses of those types are kept too.
        if (event.getLevel().m_6018_().m_46472_() != Argmod.DIMENSION_FOUR) return;
        Mob e = event.getEntity();
        // В 4-м спавнятся только сущности событий
        if (!(e instanceof StalkerEntity) && !(e instanceof EvilWeWEntity)
                && !(e instanceof DarkSteveEntity)
                && !(e instanceof AnomalyEntity)
                && !(e instanceof JumpscareEntity)) {
            event.setSpawnCancelled(true);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Runs for each player death in the dimension, during the trap and after stage 3 too, and
        // gives m_9158_ the stored dim4Respawn coordinates with the same flags as the stage 0
        // call.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_FOUR) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // The coordinates are floored: 0.5 becomes 0, and -12.5 becomes -13.
        player.m_9158_(Argmod.DIMENSION_FOUR,
                BlockPos.m_274561_(data.dim4RespawnX, data.dim4RespawnY, data.dim4RespawnZ),
                0.0F, true, false);
    }
}
