/*
 * Drives the scripted run of dimension nine. Each end-phase tick of a server player there advances
 * a world-saved timer once per server tick and runs that player's queued callbacks. The same tick
 * fires timed scares, and at tick 6000 a scripted dialogue that leads into nine one-minute chaos
 * waves, a calm, a closing scene, the shard reward and travel onward. Progress flags live in
 * ModWorldData fetched from the overworld, so they outlast restarts and are shared by every
 * player. Queued callbacks, spawned-figure tracking and per-entity behaviours live only in static
 * in-memory maps. Death and respawn handlers keep a player inside the dimension until the run is
 * marked finished.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.AnomalyEntity;
import com.mivetro.argmod.entity.DarkSteveEntity;
import com.mivetro.argmod.entity.EvilWeWEntity;
import com.mivetro.argmod.entity.GlazasEntity;
import com.mivetro.argmod.entity.JumpscareEntity;
import com.mivetro.argmod.entity.MoragEntity;
import com.mivetro.argmod.entity.PlayerCloneEntity;
import com.mivetro.argmod.entity.StalkerEntity;
import com.mivetro.argmod.entity.VanyaEntity;
import com.mivetro.argmod.entity.WavingSteveEntity;
import com.mivetro.argmod.entity.YounaevEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.OncePerServerTick;
import com.mivetro.argmod.util.SecretBooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim9Events {

    /**
     * A single shared generator feeds every random choice here: scare picks, spawn angles, chaos
     * behaviours, block choices and the fallback spawn search.
     */
    private static final Random RAND = new Random();

    /**
     * Also the upper bound of the pre-reveal scare window. The reveal fires only when the timer
     * equals this value exactly. That is reliable because the timer only moves inside
     * onPlayerTick, which then checks the new value in the same call.
     */
    private static final int REVEAL_TIME = 120 * 50; // 5 минут
    /**
     * 240 ticks. Scares fire when the timer is a multiple of this inside the window (160, 6000),
     * so the first lands at 240 and the last at 5760, which gives 24 chances in all.
     */
    private static final int SCARE_INTERVAL = 12 * 20;
    /**
     * tickChaos derives the phase as chaosTimer / CHAOS_STEP. Wave 1 comes at 1200, wave 8 at
     * 9600, and at 10800 phase 9 ends the chaos.
     */
    private static final int CHAOS_STEP = 1200; // волна раз в минуту игрового времени после reveal

    /**
     * Floor on how long a tracked figure lives, and the age at which a stare entry gives up.
     * scheduleDiscard never waits less than this.
     */
    private static final int ENTITY_LIFETIME = 200;

    /**
     * Per-player queue of pending callbacks, keyed by player UUID. It is held only in memory, so a
     * server restart drops every pending step, which is why onPlayerTick has a timer-based
     * fallback for chaos.
     */
    private static final Map<UUID, List<Scheduled>> delayed = new HashMap<>();
    /**
     * Maps a player's UUID to the UUID of the Vanya figure spawned for them, so onPlayerTick can
     * keep it facing that player until the dialogue or closing scene removes the entry.
     */
    private static final Map<UUID, UUID> vanyaId = new HashMap<>();
    // scare-сущности игрока, которые ещё живы — отслеживаем
    private static final Map<UUID, List<UUID>> activeScareEntities = new HashMap<>();
    // эффект «взгляд в глаза»: сущность уходит в погоню, если на неё посмотреть
    private static final Map<UUID, StareChase> stareChasers = new HashMap<>();
    // продвинутое поведение хаоса
    private enum ChaosType { NORMAL, WEEPING_ANGEL, TELEPORT_BEHIND, ZIGZAG, ORBITER, JUMPSCARE_DROP }
    /**
     * Also keyed by entity UUID. Only hard-mode figures get an entry, and stare entries are only
     * made for non-hard figures, so no entity starts out in both maps.
     */
    private static final Map<UUID, ChaosType> chaosBehaviors = new HashMap<>();

    /**
     * A callback due once the server's tick count reaches at.
     */
    private static class Scheduled {
        final int at; final Runnable run;
        Scheduled(int at, Runnable run) { this.at = at; this.run = run; }
    }

    /** сущность, которая бросится на игрока, если он на неё посмотрит */
    private static class StareChase {
        final UUID entityId;
        boolean chasing; // уже началось преследование
        /**
         * Incremented once per updateStareChasers call. Once it passes ENTITY_LIFETIME the entity
         * is removed even if the chase never started.
         */
        int ticks;
        int variant;    // 0 = генерик-наскок, 1 = джамп-скар в лицо
        StareChase(UUID entityId, int variant) { this.entityId = entityId; this.chasing = false; this.ticks = 0; this.variant = variant; }
    }

    /**
     * The delay is in server ticks, so a respawn or relog, which makes a new player object whose
     * own tick count starts at 0, does not hold it up. A delay of 0 runs on the next
     * processDelayed call, not immediately.
     */
    private static void scheduleLater(ServerPlayer player, int delay, Runnable r) {
        // Stores an absolute due tick. For example, with the server at tick 1000 and delay 40, the
        // callback is due at 1040.
        delayed.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>())
                .add(new Scheduled(player.m_20194_().m_129921_() + delay, r));
    }

    /**
     * The player's live object: a respawn or relog replaces the ServerPlayer that a callback
     * captured with a new one under the same UUID.
     */
    private static ServerPlayer live(ServerPlayer player) {
        ServerPlayer now = player.f_8924_.m_6846_().m_11259_(player.m_20148_());
        return now != null ? now : player;
    }

    /**
     * Runs only from onPlayerTick, after the dimension check, so a player's callbacks wait while
     * that player is elsewhere. Due entries are first moved into a separate list and run
     * afterwards. A callback that calls scheduleLater therefore appends to the queue without
     * disturbing the iterator, and any delay-0 callback it adds waits for the next call.
     */
    private static void processDelayed(ServerPlayer player) {
        List<Scheduled> list = delayed.get(player.m_20148_());
        if (list == null || list.isEmpty()) return;
        List<Runnable> toRun = new ArrayList<>();
        Iterator<Scheduled> it = list.iterator();
        int now = player.m_20194_().m_129921_();
        while (it.hasNext()) {
            Scheduled s = it.next();
            // Uses >= rather than ==, so a callback whose tick passed while the player was away
            // runs on the first call after they return.
            if (now >= s.at) { it.remove(); toRun.add(s.run); }
        }
        for (Runnable r : toRun) {
            // Each callback is isolated: a failing one is printed and the rest in the batch still
            // run.
            try { r.run(); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Records the figure under the player who caused it, so the per-tick sweep turns it toward
     * that player.
     */
    private static void trackEntity(ServerPlayer p, UUID id) {
        activeScareEntities.computeIfAbsent(p.m_20148_(), k -> new ArrayList<>()).add(id);
    }

    /**
     * Registers the figure for tracking, may give it a random chaos behaviour, and queues its
     * removal. The removal callback clears the entity and its entries in all three tracking maps,
     * so nothing lingers once the figure is gone.
     */
    private static void scheduleDiscard(ServerPlayer p, ServerLevel l, UUID id, int delay, boolean hard,
            boolean applyChaosBehavior) {
        trackEntity(p, id);
        // в хаосе сущность получает случайное поведение (кроме NORMAL)
        if (hard && applyChaosBehavior) {
            ChaosType[] types = ChaosType.values();
            // values() has six entries with NORMAL first, so the index is 1 plus a number from 0
            // to 4, that is 1 to 5. Each non-NORMAL behaviour has a one-in-five chance.
            ChaosType type = types[1 + RAND.nextInt(types.length - 1)];
            chaosBehaviors.put(id, type);
        }
        // For example, a requested delay of 10 becomes 200, while 300 stays 300.
        int realDelay = Math.max(delay, ENTITY_LIFETIME);
        scheduleLater(p, realDelay, () -> {
            // The entity is looked up again by UUID in level l at removal time, so a figure that
            // already vanished is simply skipped.
            Entity e = l.m_8791_(id);
            if (e != null) e.m_146870_();
            List<UUID> list = activeScareEntities.get(p.m_20148_());
            if (list != null) list.remove(id);
            stareChasers.remove(id);
            chaosBehaviors.remove(id);
        });
    }

    private static void scheduleDiscard(ServerPlayer p, ServerLevel l, UUID id, int delay, boolean hard) {
        scheduleDiscard(p, l, id, delay, hard, true);
    }

    /**
     * Only non-hard scares qualify, and then with a 50% chance. The variant is 0 or 1 with equal
     * odds and picks how the chase ends in updateStareChasers.
     */
    private static void maybeRegisterStare(ServerPlayer p, Entity e, boolean hard) {
        if (e == null) return;
        if (hard) return;
        if (RAND.nextBoolean()) {
            stareChasers.put(e.m_20148_(), new StareChase(e.m_20148_(), RAND.nextInt(2)));
        }
    }

    /**
     * Resets every stage, chaos and cooldown field, picks a dry spawn point and saves it as the
     * respawn point. It then puts the player there, places the chest beside them, and queues the
     * desktop file at 40 ticks and the system line at 100 ticks.
     */
    public static void beginDimension(ServerPlayer player, ServerLevel level, ModWorldData data) {
        data.dim9Stage = 1;
        data.dim9Timer = 0;
        data.dim9Finished = false;
        data.dim9RevealDone = false;
        data.dim9ChaosActive = false;
        data.dim9ChaosPhase = 0;
        data.dim9ChaosTimer = 0;
        data.dim9ScareCooldown = 0;
        // Called after each change to data in this file, so the saved world data picks up the new
        // values.
        data.m_77762_();

        // Находим сушу
        BlockPos spawn = findDryLandSpawn(level);
        // Adding 0.5 to x and z puts the player in the middle of the chosen block, for example
        // block x 12 becomes 12.5.
        data.dim9RespawnX = spawn.m_123341_() + 0.5;
        data.dim9RespawnY = spawn.m_123342_();
        data.dim9RespawnZ = spawn.m_123343_() + 0.5;
        data.m_77762_();

        // Puts the player in level at the saved point with yaw and pitch 0.
        player.m_8999_(level, data.dim9RespawnX, data.dim9RespawnY, data.dim9RespawnZ, 0, 0);

        // Must follow the move: the chest is placed relative to the player's position, so it lands
        // beside the new spawn.
        placeSecretChest(player, level);

        // The file is sent two seconds after arrival and the system line three seconds later, both
        // through the per-player queue.
        scheduleLater(player, 40, () -> sendWewTxt(player));
        scheduleLater(player, 100, () -> {
            boolean ru = isRu(player);
            msg(player, "§7[System] §f" + (ru
                    ? "Измерение 9. Обычный мир… кажется."
                    : "Dimension 9. A normal world… seemingly."));
        });
    }

    /**
     * Prints a short chat line under the player's own name, sends the long note as a
     * DesktopTxtPacket wrapped in a banner, and plays a sound at the player. The note text follows
     * the player's language.
     */
    private static void sendWewTxt(ServerPlayer player) {
        boolean ru = isRu(player);
        String name = player.m_7755_().getString();

        msg(player, "§a<" + name + "> §f" + (ru ? "Снова файл на рабочем столе..." : "Another desktop file..."));

        String body = ru
                ? "Связь восстановлена.\n\n"
                + "Я снова в консоли. На время вырезал NullWarden из процесса.\n"
                + "Мир выглядит обычным. НЕ ВЕРЬ ТИШИНЕ.\n\n"
                + "1) Не уходи далеко от спавна.\n"
                + "2) Не смотри в глаза фигурам дольше 3 сек.\n"
                + "3) Буква «\u0430» рядом — забери.\n\n"
                + "Я почти понял, как оборвать кошмар досрочно.\n"
                + "Скоро подключусь лично.\n\n"
                + "— WeW1919"
                : "Connection restored.\n\n"
                + "Back in the console. Temporarily purged NullWarden.\n"
                + "World looks normal. DO NOT TRUST THE QUIET.\n\n"
                + "1) Don't wander far from spawn.\n"
                + "2) Don't stare into eyes >3 sec.\n"
                + "3) Letter «a» is nearby — take it.\n\n"
                + "Almost figured how to end this early.\n"
                + "I'll join you soon.\n\n"
                + "— WeW1919";

        ModMessages.sendToPlayer(new DesktopTxtPacket(
                "========== WeW_Console_Unlock.txt ==========\n\n"
                        + body
                        + "\n\n==========================================\n"
        ), player);

        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8f, 0.5f);
    }

    // ================= ПОИСК СПАВНА (заметная суша) =================

    private static BlockPos findDryLandSpawn(ServerLevel level) {
        // спираль по чанкам от (0,0): кольца r=0,1,2,... чанков
        for (int r = 0; r <= 256; r++) { // до ~4км от центра
            // Ring r covers the square of half-width r*16 blocks in steps of one chunk. For r = 0
            // the half-width is 0, so only (0,0) is tried.
            int step = (r == 0) ? 1 : 16;
            int rad = r * 16;
            for (int dx = -rad; dx <= rad; dx += step) {
                for (int dz = -rad; dz <= rad; dz += step) {
                    // Only points on the square's border are tested. For r = 1 the candidates are
                    // the nine points from -16 to 16 in steps of 16 minus the centre, which leaves
                    // 8, and ring r has 8r points in general.
                    if (r > 0 && Math.abs(dx) != rad && Math.abs(dz) != rad) continue; // только край кольца
                    BlockPos surface = level.m_5452_(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(dx, 0, dz));
                    // The first point that passes wins, so nearer rings are always preferred. Up
                    // to 256 rings means up to 4096 blocks from the origin.
                    if (isDryLand(level, surface)) return surface;
                }
            }
        }
        // ничего — пробуем случайные точки
        for (int attempts = 0; attempts < 100000; attempts++) {
            // Each axis is a random magnitude below 50000 with a random sign. Zero can come from
            // either sign, so it is twice as likely as any other value.
            int dx = (RAND.nextBoolean() ? 1 : -1) * RAND.nextInt(50000);
            int dz = (RAND.nextBoolean() ? 1 : -1) * RAND.nextInt(50000);
            BlockPos surface = level.m_5452_(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(dx, 0, dz));
            if (isDryLand(level, surface)) return surface;
        }
        // запасной вариант: в (0,0) ставим опору под ногами и освобождаем два блока над ней
        BlockPos failSafe = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(0, 0, 0));
        level.m_7731_(failSafe.m_7495_(), Blocks.f_50440_.m_49966_(), 3);
        level.m_7731_(failSafe, Blocks.f_50016_.m_49966_(), 3);
        level.m_7731_(failSafe.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        return failSafe;
    }

    /**
     * Four checks in order, and the first failure returns false. The biome must not be in the
     * three tags or have a path naming water-like terrain. The block below must be solid and not
     * in the listed set. The spot and the block above it must hold no liquid. Finally, the surface
     * may be at most 2 below sea level, so with sea level 63 a y of 61 passes and 60 fails.
     */
    private static boolean isDryLand(ServerLevel level, BlockPos surface) {
        // 1. не из запретных биомов
        Holder<Biome> biome = level.m_204166_(surface);
        if (biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207605_) ||
                biome.m_203656_(BiomeTags.f_207604_)) return false;
        // The name test looks only at the path part of the biome key, by substring, so any biome
        // whose path contains one of these words is rejected.
        String biomeId = biome.m_203543_().map(k -> k.m_135782_().m_135815_()).orElse("");
        if (biomeId.contains("ocean") || biomeId.contains("river") || biomeId.contains("beach")
                || biomeId.contains("swamp") || biomeId.contains("mangrove")
                || biomeId.contains("creek") || biomeId.contains("lake")) return false;

        // 2. под блоком твёрдая крепкая поверхность
        BlockPos below = surface.m_7495_();
        BlockState under = level.m_8055_(below);
        // The existing comment says this rejects air and liquid under the feet.
        if (under.m_60795_() || under.m_278721_()) return false;
        // вода и лава под ногами — тоже нет
        if (under.m_60713_(Blocks.f_49990_) || under.m_60713_(Blocks.f_49991_) || under.m_60713_(Blocks.f_50575_)
                || under.m_60713_(Blocks.f_50576_) || under.m_60713_(Blocks.f_50037_)
                || under.m_60713_(Blocks.f_50038_) || under.m_60713_(Blocks.f_50126_)
                || under.m_60713_(Blocks.f_50568_) || under.m_60713_(Blocks.f_50354_)
                || under.m_60713_(Blocks.f_152476_)) {
            return false;
        }
        // Any one of the three shape tests is enough. The block is rejected only when all three
        // fail.
        if (!under.m_60804_(level, below) && !under.m_60838_(level, below) && !under.m_280555_()) {
            return false;
        }

        // 3. в точке спавна и над ней нет жидкости
        BlockState at = level.m_8055_(surface);
        BlockState up = level.m_8055_(surface.m_7494_());
        // Water or lava in the spot itself, or water in the block above it, makes the point
        // unusable.
        if (at.m_278721_() || at.m_60713_(Blocks.f_49990_) || at.m_60713_(Blocks.f_49991_)
                || up.m_60713_(Blocks.f_49990_) || up.m_278721_()) return false;

        // 4. не ниже уровня моря
        if (surface.m_123342_() < level.m_5736_() - 2) return false;

        return true;
    }

    /**
     * Puts a chest at ground height three blocks along x and two along z from the player and fills
     * its first three slots. The letter book's text depends on the player's language.
     */
    private static void placeSecretChest(ServerPlayer player, ServerLevel level) {
        boolean ru = isRu(player);
        BlockPos base = player.m_20183_().m_7918_(3, 0, 2);
        // The height map gives the first free y above the terrain at that column, so the chest
        // sits on top of whatever is there.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, base.m_123341_(), base.m_123343_());
        BlockPos chestPos = new BlockPos(base.m_123341_(), y, base.m_123343_());

        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_(), 3);
        // The slots are filled only when the block entity at that spot really is a chest: the book
        // in slot 0, then a stack of 4 and a stack of 8.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            // буква а
            chest.m_6836_(0, SecretBooks.bookLetter(ru, "\u0430", 6));
            chest.m_6836_(1, new ItemStack(Items.f_42406_, 4));
            chest.m_6836_(2, new ItemStack(Items.f_42000_, 8));
        }
    }

    // ================= ТИК =================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per player per tick, at the end phase, for server players in dimension nine
        // only.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_NINE) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        // Progress is read from the overworld's saved data whatever level the player is in, so all
        // players share one run. Without the overworld nothing runs.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        // таймер измерения идёт один раз за серверный тик
        int serverTick = player.m_20194_().m_129921_();
        // lastServerTick is static, so when several players tick in the same server tick only the
        // first advances the timer and cooldown.
        if (serverTick != lastServerTick) {
            lastServerTick = serverTick;
            // The timer stops once the run is finished and before it starts. The cooldown also
            // drops by one per server tick.
            if (data.dim9Stage >= 1 && !data.dim9Finished) {
                data.dim9Timer++;
                if (data.dim9ScareCooldown > 0) data.dim9ScareCooldown--;
                data.m_77762_();
            }
        }

        // Placed before the finished check on purpose in effect: finishDimension queues the move
        // to the next dimension, and that callback only runs because processing happens even after
        // dim9Finished is set.
        processDelayed(player);

        // A finished run does nothing more here apart from queued callbacks.
        if (data.dim9Finished) return;

        // авто-старт, если измерение ещё не начато
        if (data.dim9Stage == 0) {
            // beginDimension sets the same fields again and does the full setup. Returning skips
            // the rest of this tick.
            data.dim9Stage = 1;
            data.dim9Timer = 0;
            data.m_77762_();
            beginDimension(player, level, data);
            return;
        }

        // Vanya смотрит на игрока
        UUID vid = vanyaId.get(player.m_20148_());
        // Keeps the dialogue's Vanya turned toward the player it was spawned for.
        if (vid != null) {
            Entity e = level.m_8791_(vid);
            if (e instanceof VanyaEntity v) v.facePlayer(player);
        }

        // чистим умершие/исчезнувшие scare-сущности и поворачиваем их к игроку
        List<UUID> scareList = activeScareEntities.get(player.m_20148_());
        if (scareList != null) {
            // Walks a copy because dead entries are removed from the real list during the loop.
            for (UUID sid : new ArrayList<>(scareList)) {
                Entity e = level.m_8791_(sid);
                if (e == null || !e.m_6084_()) {
                    scareList.remove(sid);
                    continue;
                }
                // faceGeneric applies to every figure. The three types with their own facePlayer
                // also get that call, and Morag's is wrapped so any exception it throws is
                // ignored.
                faceGeneric(e, player);
                if (e instanceof GlazasEntity g) g.facePlayer(player);
                else if (e instanceof VanyaEntity v) v.facePlayer(player);
                else if (e instanceof MoragEntity m) {
                    try { m.facePlayer(player); } catch (Exception ignored) {}
                }
            }
        }

        // взгляд на фигуру запускает погоню; поведение сущностей хаоса
        updateStareChasers(player, level);
        updateChaosBehaviors(player, level);

        // базовые скримеры до reveal
        if (!data.dim9RevealDone && data.dim9Timer < REVEAL_TIME && data.dim9Timer > 160) {
            // Example: at timer 480 with cooldown 0 a scare fires and the cooldown becomes 30. A
            // second player ticking in the same server tick sees 30 and skips, so one scare runs
            // per slot. By 720 the cooldown has long reached 0.
            if (data.dim9ScareCooldown <= 0 && data.dim9Timer % SCARE_INTERVAL == 0) {
                runScare(player, level, data, false);
                data.dim9ScareCooldown = 30;
                data.m_77762_();
            }
        }

        // reveal — после 5 минут обычного мира
        if (!data.dim9RevealDone && data.dim9Timer == REVEAL_TIME) {
            // The flag is set and saved before the dialogue starts, so the reveal cannot run
            // twice.
            data.dim9RevealDone = true;
            data.m_77762_();
            startDialogue(player, level, data);
        }
        // The dialogue's callbacks live in memory only. When a restart has lost them, chaos starts
        // from the saved timer once the dialogue would have ended.
        if (data.dim9RevealDone && !data.dim9ChaosActive && data.dim9ChaosPhase == 0
                && data.dim9Timer > REVEAL_TIME + 1220) {
            // 1220 is the dialogue's last step, so with the reveal at 6000 the fallback fires once
            // the timer passes 7220. After the calm, the phase stays 9 and chaos stays off, so
            // this check never starts chaos again.
            startChaos(player, level, data);
        }

        // хаос волнами
        if (data.dim9ChaosActive) {
            // Runs for every player in the dimension on each of their ticks. tickChaos itself
            // makes sure the chaos timer moves only once per server tick.
            tickChaos(player, level, data);
        }

        // случайное искажение раз в 300 тиков (в хаосе чаще)
        if (data.dim9Timer > lastDistortionRoll + 300) {
            // The mark is static and compared with the shared timer, so across all players a roll
            // happens at most once per 300 timer ticks. The first roll is at 301.
            lastDistortionRoll = data.dim9Timer;
            float chance = data.dim9ChaosActive ? 0.4f : 0.2f;
            if (RAND.nextFloat() < chance) {
                // Client event 127 is sent with a 20% chance, or 40% during chaos.
                ModMessages.sendToPlayer(new SyncEventPacket(127), player);
            }
        }
    }

    /**
     * Starts at -1 so the very first tick seen always counts.
     */
    private static int lastServerTick = -1;
    // lets dim9ChaosTimer advance once per server tick
    private static final OncePerServerTick CHAOS_TICK = new OncePerServerTick();
    private static int lastDistortionRoll = 0;

    // ================= ВЗГЛЯД В ГЛАЗА (запал) =================

    private static boolean isPlayerLookingAt(ServerPlayer player, Entity entity) {
        // LOS: игрок смотрит на энтити заметным взглядом
        Vec3 toEnt = entity.m_146892_().m_82546_(player.m_146892_());
        // Squared distance between eye positions. 1600 is 40 squared. Below 0.05 the figure is
        // practically at the player's eyes, and rejecting that keeps the vector from being
        // normalised when it is near zero.
        double d2 = toEnt.m_82556_();
        if (d2 > 1600 /* 40 блоков */ || d2 < 0.05) return false;
        Vec3 dir = toEnt.m_82541_();
        Vec3 look = player.m_20154_().m_82541_();
        // A dot product above 0.85 means the figure is within about 32 degrees of where the player
        // looks. The last call must also pass, which the existing comment calls line of sight.
        return dir.m_82526_(look) > 0.85 && player.m_142582_(entity);
    }

    /**
     * Each entry waits until the ticking player looks at its figure, then pushes the figure at the
     * player each call. Within 2.5 blocks it plays its ending by variant and is removed. Entries
     * whose entity is gone, or which pass ENTITY_LIFETIME calls, are dropped. Removals are
     * collected and applied after the loop, because removing from a HashMap while iterating its
     * entrySet would throw ConcurrentModificationException.
     */
    private static void updateStareChasers(ServerPlayer player, ServerLevel level) {
        if (stareChasers.isEmpty()) return;
        List<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, StareChase> entry : stareChasers.entrySet()) {
            UUID eid = entry.getKey();
            StareChase sc = entry.getValue();
            Entity e = level.m_8791_(eid);
            if (e == null || !e.m_6084_()) { toRemove.add(eid); continue; }
            sc.ticks++;
            // An entry that outlives its limit removes its entity too, not just the map entry.
            if (sc.ticks > ENTITY_LIFETIME) { e.m_146870_(); toRemove.add(eid); continue; }

            if (!sc.chasing) {
                // Checked only until the chase starts. After that the flag stays set and looking
                // away does not stop it.
                if (isPlayerLookingAt(player, e)) {
                    sc.chasing = true;
                    // ор-звук как при активации
                    level.m_5594_(null, e.m_20183_(),
                            SoundEvents.f_215766_, SoundSource.HOSTILE, 0.9f, 0.45f);
                }
            } else {
                // погоня
                Vec3 dir = player.m_20182_().m_82546_(e.m_20182_());
                // Skips the push when the figure is practically on the player, so a zero vector is
                // never normalised.
                if (dir.m_82556_() > 0.01) {
                    Vec3 n = dir.m_82541_();
                    // The unit direction to the player, scaled by 0.65 on each axis, is passed
                    // every call while chasing.
                    e.m_20334_(n.f_82479_ * 0.65, n.f_82480_ * 0.65, n.f_82481_ * 0.65);
                }
                // Both variants send client event 17. Variant 1 also moves the figure 1.2 blocks
                // along the player's look, at their feet height, and sends event 30.
                if (e.m_20270_(player) <= 2.5f) {
                    // ДЖАМП-СКАР или визг
                    if (sc.variant == 0) {
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11860_, SoundSource.HOSTILE, 1.0f, 1.6f);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_215778_, SoundSource.HOSTILE, 1.0f, 0.6f);
                        ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    } else {
                        // телепорт в лицо + визг
                        Vec3 look = player.m_20154_();
                        // Only x and z of the look vector are used, so the figure stays at the
                        // player's feet level whatever their pitch.
                        e.m_6021_(player.m_20185_() + look.f_82479_ * 1.2, player.m_20186_(),
                                player.m_20189_() + look.f_82481_ * 1.2);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_215778_, SoundSource.HOSTILE, 1.2f, 0.5f);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11860_, SoundSource.HOSTILE, 0.9f, 0.8f);
                        ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                        ModMessages.sendToPlayer(new SyncEventPacket(30), player);
                    }
                    // After either ending the figure is removed, so each stare entry can fire at
                    // most once.
                    e.m_146870_();
                    toRemove.add(eid);
                }
            }
        }
        for (UUID id : toRemove) stareChasers.remove(id);
    }

    // ================= ПРОДВИНУТОЕ ПОВЕДЕНИЕ ХАОСА =================

    private static void updateChaosBehaviors(ServerPlayer p, ServerLevel l) {
        // Applies each figure's chaos behaviour relative to the ticking player, and drops entries
        // whose entity is gone or that finished their drop. Several cases read the f_19797_
        // counter for timing and phase.
        if (chaosBehaviors.isEmpty()) return;
        List<UUID> toRemove = new ArrayList<>();
        for (Map.Entry<UUID, ChaosType> entry : chaosBehaviors.entrySet()) {
            UUID eid = entry.getKey();
            Entity e = l.m_8791_(eid);
            if (e == null || !e.m_6084_()) { toRemove.add(eid); continue; }
            ChaosType type = entry.getValue();
            Vec3 pPos = p.m_20182_(), ePos = e.m_20182_();

            switch (type) {
                case WEEPING_ANGEL -> {
                    // While the player looks at it, the horizontal part of its movement is zeroed
                    // and the vertical kept. Once the player looks away, the full unit direction
                    // scaled by 1.2 is passed, so it only closes in unseen.
                    if (isPlayerLookingAt(p, e)) {
                        e.m_20334_(0, e.m_20184_().f_82480_, 0);
                    } else {
                        Vec3 dir = pPos.m_82546_(ePos).m_82541_();
                        e.m_20334_(dir.f_82479_ * 1.2, dir.f_82480_ * 1.2, dir.f_82481_ * 1.2);
                    }
                }
                case TELEPORT_BEHIND -> {
                    // Fires when f_19797_ is a positive multiple of 40, once every 40 ticks of
                    // that counter.
                    if (e.f_19797_ > 0 && e.f_19797_ % 40 == 0) {
                        Vec3 look = p.m_20154_().m_82541_();
                        // Lands two blocks opposite the player's look on x and z, that is behind
                        // them, at their feet height.
                        e.m_6021_(p.m_20185_() - look.f_82479_ * 2.0, p.m_20186_(), p.m_20189_() - look.f_82481_ * 2.0);
                        l.m_5594_(null, e.m_20183_(), SoundEvents.f_11852_,
                                SoundSource.HOSTILE, 1.0f, 0.4f);
                        faceGeneric(e, p);
                    }
                }
                case ZIGZAG -> {
                    Vec3 dir = pPos.m_82546_(ePos).m_82541_();
                    // The sideways vector is perpendicular to the direction to the player and
                    // swings with sin(f_19797_ * 0.8) between -2 and 2, so a forward 0.7 mixes
                    // with a weave of up to two blocks each way.
                    Vec3 right = new Vec3(-dir.f_82481_, 0, dir.f_82479_).m_82490_(Math.sin(e.f_19797_ * 0.8) * 2.0);
                    e.m_20334_(dir.f_82479_ * 0.7 + right.f_82479_, e.m_20184_().f_82480_, dir.f_82481_ * 0.7 + right.f_82481_);
                    faceGeneric(e, p);
                }
                case ORBITER -> {
                    // радиус орбиты сужается со временем
                    double angle = e.f_19797_ * 0.2;
                    // The radius shrinks 0.04 per tick from 6.0 and stops at 1.5. At 50 it is 4.0,
                    // and from about 113 on it stays 1.5. The angle advances 0.2 radians per tick.
                    double radius = Math.max(1.5, 6.0 - e.f_19797_ * 0.04);
                    double nx = p.m_20185_() + Math.cos(angle) * radius;
                    double nz = p.m_20189_() + Math.sin(angle) * radius;
                    // Passes half the horizontal gap to the target orbit point and a fifth of the
                    // height gap, so the figure eases toward the circle rather than snapping onto
                    // it.
                    e.m_20334_((nx - e.m_20185_()) * 0.5, (p.m_20186_() - e.m_20186_()) * 0.2, (nz - e.m_20189_()) * 0.5);
                    faceGeneric(e, p);
                }
                case JUMPSCARE_DROP -> {
                    // At f_19797_ equal to 5 the figure is placed 15 blocks above the player. From
                    // 6 on it keeps getting -2.5 downward until its feet are no more than 2 blocks
                    // above the player's.
                    if (e.f_19797_ == 5) {
                        e.m_6021_(p.m_20185_(), p.m_20186_() + 15, p.m_20189_());
                        e.m_20334_(0, -2.5, 0);
                    } else if (e.f_19797_ > 5) {
                        e.m_20334_(0, -2.5, 0);
                        if (e.m_20186_() - p.m_20186_() <= 2) {
                            l.m_5594_(null, p.m_20183_(), SoundEvents.f_215771_,
                                    SoundSource.HOSTILE, 1.2f, 0.8f);
                            ModMessages.sendToPlayer(new SyncEventPacket(30), p);
                            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
                            e.m_146870_();
                            toRemove.add(eid);
                        }
                    }
                }
                // NORMAL is never assigned by scheduleDiscard but is listed so the switch covers
                // every value.
                case NORMAL -> { }
            }
        }
        for (UUID id : toRemove) chaosBehaviors.remove(id);
    }

    /**
     * Turns a figure toward the player's eyes. Yaw is atan2(dz, dx) in degrees minus 90: a player
     * straight along +z gives atan2 = 90 and yaw 0. Pitch is the negated elevation angle, so a
     * player 3 up and 3 across gives -45.
     */
    private static void faceGeneric(Entity e, ServerPlayer player) {
        double dx = player.m_20185_() - e.m_20185_();
        double dy = (player.m_20186_() + player.m_20192_()) - (e.m_20186_() + e.m_20192_());
        double dz = player.m_20189_() - e.m_20189_();
        // The -90 shifts the atan2 angle measured from +x to a yaw of 0 along +z.
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        float pitch = (float) -(Math.atan2(dy, horiz) * (180.0 / Math.PI));
        e.m_146922_(yaw);
        e.m_146926_(pitch);
        // For living figures the same yaw is also written into the four LivingEntity rotation
        // fields, and yaw and pitch are set again, so body and head point the same way.
        if (e instanceof LivingEntity living) {
            living.f_20883_ = yaw;
            living.f_20885_ = yaw;
            living.f_20884_ = yaw;
            living.f_20886_ = yaw;
            living.m_146922_(yaw);
            living.m_146926_(pitch);
        }
        // Mobs also get the player's eye position passed to m_21563_'s m_24950_ with limits of 90
        // and 90.
        if (e instanceof Mob mob) {
            mob.m_21563_().m_24950_(player.m_20185_(), player.m_20186_() + player.m_20192_(), player.m_20189_(), 90.0f, 90.0f);
        }
    }

    // ================= СКРИМЕРЫ (обычные → проломы хаоса) =================

    private static void runScare(ServerPlayer p, ServerLevel l, ModWorldData data, boolean hard) {
        // hard = режим хаоса: доступны все типы, включая 16–25
        int pick = RAND.nextInt(hard ? 26 : 16);
        switch (pick) {
            case 0 -> scareDarkBehind(p, l, hard);
            case 1 -> scareGlazas(p, l, hard);
            case 2 -> scareStalker(p, l, hard);
            case 3 -> {   // работает в обоих режимах
                ModMessages.sendToPlayer(new SyncEventPacket(17), p);
                l.m_5594_(null, p.m_20183_(),
                        SoundEvents.f_11880_, SoundSource.HOSTILE, 0.9f, 0.5f);
            }
            case 4 -> scareWaving(p, l, hard);
            case 5 -> scareFootsteps(p, l);
            case 6 -> scareClone(p, l, hard);
            case 7 -> {   // шевеление мира (обоих режимов)
                // The extra client event 30 comes with a 70% chance in chaos and 35% otherwise.
                // The sound always plays.
                if (RAND.nextFloat() < (hard ? 0.7f : 0.35f)) {
                    ModMessages.sendToPlayer(new SyncEventPacket(30), p);
                }
                l.m_5594_(null, p.m_20183_(),
                        SoundEvents.f_11922_, SoundSource.HOSTILE, 0.5f, 0.45f);
            }
            case 8 -> scareRush(p, l, hard);
            case 9 -> scareGlazasLine(p, l, hard);
            case 10 -> scareMorag(p, l, hard);
            case 11 -> scareEvilWeW(p, l, hard);
            case 12 -> scareYounaev(p, l, hard);
            case 13 -> scareAnomaly(p, l, hard);
            case 14 -> scareInFaceVanish(p, l, hard);
            case 15 -> scareJumpscare(p, l, hard);

            // ===== только в хаосе =====
            case 16 -> {
                // Sends client events 111 and 17 together, with no spawn.
                ModMessages.sendToPlayer(new SyncEventPacket(111), p);
                ModMessages.sendToPlayer(new SyncEventPacket(17), p);
            }
            case 17 -> scareCrowd(p, l, hard);                    // толпа вокруг игрока
            case 18 -> scareRiseFromGround(p, l, hard);            // вылезание из-под земли перед собой
            case 19 -> scareRunPast(p, l, hard); // пробегает мимо по параллельной линии
            case 20 -> scareTeleportRing(p, l, hard);              // телепорты по кольцу вокруг
            case 21 -> scareFallFromSky(p, l, hard);               // падение с неба
            case 22 -> scareAppearVanishFaceA(p, l, hard);        // появление в лицо и исчезновение
            case 23 -> scareAppearVanishFaceB(p, l, hard);        // другой тип «явить и в лицо»
            case 24 -> scareFormation(p, l, hard);                 // строй перед тобой
            default -> {  // страх
                // Reached only by pick 25, so only in hard mode. The effect lasts 60 ticks there;
                // 35 is the non-hard value.
                l.m_5594_(null, p.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1f, 0.45f);
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, hard ? 60 : 35, 0, false, false));
            }
        }
    }

    // --- фигура на миг появляется прямо перед лицом и исчезает ---
    private static void scareInFaceVanish(ServerPlayer p, ServerLevel l, boolean hard) {
        // The figure is neither tracked nor given a discard callback. Only its own 10-tick
        // callback removes it, and it never gets a stare or chaos behaviour.
        Vec3 look = p.m_20154_();
        double x = p.m_20185_() + look.f_82479_ * 1.0, z = p.m_20189_() + look.f_82481_ * 1.0;
        try {
            DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), l);
            // The player's yaw plus 180 turns the figure to face the player from one step ahead.
            e.m_7678_(x, p.m_20186_(), z, p.m_146908_() + 180, 0);
            e.m_21557_(true);
            l.m_7967_(e);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 1.0f, 1.2f);
            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
            // через 0.5с — исчезновение, в хаосе ещё и вторая вспышка
            scheduleLater(p, 10, () -> {
                // If something else already removed the figure, the callback does nothing, and in
                // that case the hard-mode sound and flash are skipped too.
                if (e.m_6084_()) {
                    e.m_146870_();
                    if (hard) {
                        l.m_5594_(null, p.m_20183_(), SoundEvents.f_11922_, SoundSource.HOSTILE, 0.6f, 0.5f);
                        ModMessages.sendToPlayer(new SyncEventPacket(30), p);
                    }
                }
            });
        } catch (Exception ignored) {}
    }


    /**
     * Spawned five blocks opposite the look direction on x and z, that is behind the player, at
     * their feet height.
     */
    private static void scareDarkBehind(ServerPlayer p, ServerLevel l, boolean hard) {
        Vec3 look = p.m_20154_();
        try {
            DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), l);
            e.m_7678_(p.m_20185_() - look.f_82479_ * 5, p.m_20186_(), p.m_20189_() - look.f_82481_ * 5, 0, 0);
            e.m_21557_(true);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, e, hard);
            l.m_5594_(null, p.m_20183_(),
                    SoundEvents.f_215766_, SoundSource.HOSTILE, 0.55f, 0.65f);
        } catch (Exception ignored) {}
    }

    private static void scareGlazas(ServerPlayer p, ServerLevel l, boolean hard) {
        // Three figures, or six in chaos, at random angles. Separate random radii of 5 to 9 are
        // drawn for x and z, so points are not exactly on one circle. Each gets a height-map y.
        int n = hard ? 6 : 3;
        for (int i = 0; i < n; i++) {
            double a = RAND.nextDouble() * Math.PI * 2;
            double x = p.m_20185_() + Math.cos(a) * (5 + RAND.nextInt(5));
            double z = p.m_20189_() + Math.sin(a) * (5 + RAND.nextInt(5));
            int y = l.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
            try {
                GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), l);
                g.m_7678_(x, y, z, 0, 0);
                l.m_7967_(g);
                scheduleDiscard(p, l, g.m_20148_(), ENTITY_LIFETIME, hard);
                maybeRegisterStare(p, g, hard);
            } catch (Exception ignored) {}
        }
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_11851_, SoundSource.HOSTILE, 0.6f, 0.45f);
        if (hard) l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_215762_, SoundSource.HOSTILE, 0.7f, 0.6f);
    }

    /**
     * Spawned ten blocks ahead, with no chaos behaviour. In hard mode the queued hops below move
     * it instead.
     */
    private static void scareStalker(ServerPlayer p, ServerLevel l, boolean hard) {
        Vec3 look = p.m_20154_();
        try {
            StalkerEntity e = new StalkerEntity(Argmod.STALKER_ENTITY.get(), l);
            e.m_7678_(p.m_20185_() + look.f_82479_ * 10, p.m_20186_(), p.m_20189_() + look.f_82481_ * 10, 0, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard, false);
            maybeRegisterStare(p, e, hard);
            if (!hard) return;
            // в хаосе сталкер рывками подбирается ближе
            for (int t = 1; t <= 6; t++) scheduleLater(p, t * 15, () -> {
                // Six hops, one every 15 ticks, each 0.9 blocks toward the player on x and z at
                // the player's feet height. From ten blocks away that brings it 5.4 blocks closer.
                if (e.m_6084_()) {
                    Vec3 to = p.m_20182_().m_82546_(e.m_20182_()).m_82541_().m_82490_(0.9);
                    e.m_6021_(e.m_20185_() + to.f_82479_, p.m_20186_(), e.m_20189_() + to.f_82481_);
                }
            });
        } catch (Exception ignored) {}
    }

    /**
     * One figure eight blocks away in a random direction at the player's feet height.
     */
    private static void scareWaving(ServerPlayer p, ServerLevel l, boolean hard) {
        double a = RAND.nextDouble() * Math.PI * 2;
        try {
            WavingSteveEntity e = new WavingSteveEntity(Argmod.WAVING_STEVE_ENTITY.get(), l);
            e.m_7678_(p.m_20185_() + Math.cos(a) * 8, p.m_20186_(), p.m_20189_() + Math.sin(a) * 8, 0, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, e, hard);
        } catch (Exception ignored) {}
    }

    /**
     * Eight sounds six ticks apart, from tick 0 to tick 42. Each lands at a random offset of -2 to
     * 2 on x and z around where the player stands when that sound plays.
     */
    private static void scareFootsteps(ServerPlayer p, ServerLevel l) {
        for (int i = 0; i < 8; i++) {
            scheduleLater(p, i * 6, () -> l.m_5594_(null,
                    p.m_20183_().m_7918_(RAND.nextInt(5) - 2, 0, RAND.nextInt(5) - 2),
                    SoundEvents.f_12450_, SoundSource.PLAYERS, 0.85f, 0.8f));
        }
    }

    /**
     * Spawned four blocks ahead and turned to face the player, with flash event 17.
     */
    private static void scareClone(ServerPlayer p, ServerLevel l, boolean hard) {
        try {
            PlayerCloneEntity e = new PlayerCloneEntity(Argmod.PLAYER_CLONE_ENTITY.get(), l);
            Vec3 look = p.m_20154_();
            e.m_7678_(p.m_20185_() + look.f_82479_ * 4, p.m_20186_(), p.m_20189_() + look.f_82481_ * 4, p.m_146908_() + 180, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, e, hard);
            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        } catch (Exception ignored) {}
    }

    /**
     * Spawned 14 blocks away at a random angle, with no chaos behaviour. In hard mode it gets
     * twelve pushes four ticks apart: 0.7 along the direction to the player plus 0.05 upward.
     */
    private static void scareRush(ServerPlayer p, ServerLevel l, boolean hard) {
        try {
            DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), l);
            double a = RAND.nextDouble() * Math.PI * 2;
            e.m_7678_(p.m_20185_() + Math.cos(a) * 14, p.m_20186_(), p.m_20189_() + Math.sin(a) * 14, 0, 0);
            l.m_7967_(e);
            if (hard) for (int t = 1; t <= 12; t++) scheduleLater(p, t * 4, () -> {
                if (e.m_6084_()) {
                    Vec3 to = p.m_20182_().m_82546_(e.m_20182_()).m_82541_().m_82490_(0.7);
                    e.m_20334_(to.f_82479_, 0.05, to.f_82481_);
                }
            });
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard, false);
            maybeRegisterStare(p, e, hard);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 0.7f, 0.7f);
        } catch (Exception ignored) {}
    }

    /**
     * Seven figures in a row eight blocks ahead, 1.4 blocks apart, so 8.4 blocks from end to end.
     * Each stands on the height map.
     */
    private static void scareGlazasLine(ServerPlayer p, ServerLevel l, boolean hard) {
        Vec3 look = p.m_20154_().m_82541_();
        // After normalising, the horizontal length is sqrt(1 - y*y). At y = 0.9 that is about
        // 0.44, so the row would sit only about 3.5 blocks ahead. Above 0.7 the direction is
        // rebuilt from yaw alone.
        if (Math.abs(look.f_82480_) > 0.7) { // если игрок смотрит почти вертикально — кладём строй по yaw
            float yaw = p.m_146908_() * (float) (Math.PI / 180);
            look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        // Perpendicular to the look in the horizontal plane. Looking along +z gives (-1, 0, 0).
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_);
        for (int i = -3; i <= 3; i++) {
            double x = p.m_20185_() + look.f_82479_ * 8 + right.f_82479_ * i * 1.4;
            double z = p.m_20189_() + look.f_82481_ * 8 + right.f_82481_ * i * 1.4;
            int y = l.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
            try {
                GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), l);
                g.m_7678_(x, y, z, 0, 0);
                l.m_7967_(g);
                scheduleDiscard(p, l, g.m_20148_(), ENTITY_LIFETIME, hard);
                maybeRegisterStare(p, g, hard);
            } catch (Exception ignored) {}
        }
    }

    /**
     * Spawned six blocks ahead, with a sound.
     */
    private static void scareMorag(ServerPlayer p, ServerLevel l, boolean hard) {
        try {
            MoragEntity e = new MoragEntity(Argmod.MORAG_ENTITY.get(), l);
            Vec3 look = p.m_20154_();
            e.m_7678_(p.m_20185_() + look.f_82479_ * 6, p.m_20186_(), p.m_20189_() + look.f_82481_ * 6, 0, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, e, hard);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.8f, 0.5f);
        } catch (Exception ignored) {}
    }

    /**
     * risen is set before the entity is added to the level.
     */
    private static void scareEvilWeW(ServerPlayer p, ServerLevel l, boolean hard) {
        try {
            EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), l);
            e.risen = true;
            double a = RAND.nextDouble() * Math.PI * 2;
            e.m_7678_(p.m_20185_() + Math.cos(a) * 5, p.m_20186_(), p.m_20189_() + Math.sin(a) * 5, 0, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, e, hard);
            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        } catch (Exception ignored) {}
    }

    /**
     * Placed at a fixed offset of +7 x and +2 z, whatever way the player faces.
     */
    private static void scareYounaev(ServerPlayer p, ServerLevel l, boolean hard) {
        try {
            YounaevEntity e = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), l);
            e.m_7678_(p.m_20185_() + 7, p.m_20186_(), p.m_20189_() + 2, 0, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, e, hard);
        } catch (Exception ignored) {}
    }

    /**
     * Placed at a fixed offset of -8 x and +4 z, with an ambient sound.
     */
    private static void scareAnomaly(ServerPlayer p, ServerLevel l, boolean hard) {
        try {
            AnomalyEntity e = new AnomalyEntity(Argmod.ANOMALY_ENTITY.get(), l);
            e.m_7678_(p.m_20185_() - 8, p.m_20186_(), p.m_20189_() + 4, 0, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, e, hard);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_12286_, SoundSource.AMBIENT, 0.8f, 0.4f);
        } catch (Exception ignored) {}
    }

    // скример прямо перед игроком; без сущности — только вспышка
    private static void scareJumpscare(ServerPlayer p, ServerLevel l, boolean hard) {
        // Two blocks ahead. No stare entry is ever registered for it.
        try {
            JumpscareEntity e = new JumpscareEntity(Argmod.JUMPSCARE_ENTITY.get(), l);
            Vec3 look = p.m_20154_();
            e.m_7678_(p.m_20185_() + look.f_82479_ * 2, p.m_20186_(), p.m_20189_() + look.f_82481_ * 2, 0, 0);
            l.m_7967_(e);
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard);
            ModMessages.sendToPlayer(new SyncEventPacket(30), p);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 0.7f, 0.8f);
        } catch (Exception ignored) {
            // If creating or adding the entity throws, the client flash still goes out.
            ModMessages.sendToPlayer(new SyncEventPacket(30), p);
        }
    }

    // --- скримеры только для хаоса ---

    /** ТОЛПА: 8 Glazas по кругу радиусом 4 вокруг игрока и Dark Steve рядом. */
    private static void scareCrowd(ServerPlayer p, ServerLevel l, boolean hard) {
        // Eight figures every 45 degrees on a radius of four at the player's feet height. Any one
        // that fails to spawn is skipped without stopping the rest.
        for (int i = 0; i < 8; i++) {
            double a = (Math.PI * 2 * i) / 8.0;
            double x = p.m_20185_() + Math.cos(a) * 4.0;
            double z = p.m_20189_() + Math.sin(a) * 4.0;
            try {
                GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), l);
                g.m_7678_(x, p.m_20186_(), z, 0, 0);
                l.m_7967_(g);
                scheduleDiscard(p, l, g.m_20148_(), ENTITY_LIFETIME, hard);
                maybeRegisterStare(p, g, hard);
            } catch (Exception ignored) {}
        }
        // неподвижный Dark Steve в 5 блоках
        try {
            // Placed five blocks along +z from the player, whatever way they face.
            DarkSteveEntity d = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), l);
            d.m_7678_(p.m_20185_(), p.m_20186_(), p.m_20189_() + 5, 0, 0);
            d.m_21557_(true);
            l.m_7967_(d);
            scheduleDiscard(p, l, d.m_20148_(), ENTITY_LIFETIME, hard);
            maybeRegisterStare(p, d, hard);
        } catch (Exception ignored) {}
        ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        l.m_5594_(null, p.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.2f, 0.4f);
    }

    /** Сталкер медленно вылезает из-под земли в 4 блоках перед игроком. */
    private static void scareRiseFromGround(ServerPlayer p, ServerLevel l, boolean hard) {
        // Four blocks ahead at three blocks below the player's feet. Each of the next 40 ticks
        // lifts it to start + step * 0.08, ending at 39 * 0.08 = 3.12, which is 0.12 above the
        // starting feet level.
        Vec3 look = p.m_20154_().m_82541_();
        double x = p.m_20185_() + look.f_82479_ * 4.0;
        double z = p.m_20189_() + look.f_82481_ * 4.0;
        // The cast truncates, so a player at y 64.7 gives 61.
        int y = (int) p.m_20186_() - 3; // на 3 блока под землёй
        try {
            StalkerEntity e = new StalkerEntity(Argmod.STALKER_ENTITY.get(), l);
            e.m_7678_(x, y, z, 0, 0);
            e.m_21557_(true);
            l.m_7967_(e);
            // анимация вылезания: за 40 тиков телепорт вверх
            for (int t = 0; t < 40; t++) {
                // Copied into its own variable so each lambda keeps its own step value.
                int step = t;
                scheduleLater(p, t, () -> {
                    if (e.m_6084_()) e.m_6021_(e.m_20185_(), y + step * 0.08, e.m_20189_());
                });
            }
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard, false);
            maybeRegisterStare(p, e, hard);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_215753_, SoundSource.BLOCKS, 1.0f, 0.4f);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0f, 0.4f);
            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        } catch (Exception ignored) {}
    }

    /** Dark Steve пробегает сбоку поперёк взгляда игрока. */
    private static void scareRunPast(ServerPlayer p, ServerLevel l, boolean hard) {
        // Starts twelve blocks to a random side and four ahead. Over 30 ticks it is placed 0.9
        // blocks further across each tick, 27 blocks in all, so it ends 15 blocks on the other
        // side.
        Vec3 look = p.m_20154_().m_82541_();
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_);
        double side = RAND.nextBoolean() ? 1.0 : -1.0;
        double startX = p.m_20185_() + right.f_82479_ * side * 12.0 + look.f_82479_ * 4;
        double startZ = p.m_20189_() + right.f_82481_ * side * 12.0 + look.f_82481_ * 4;
        int y = (int) p.m_20186_();
        try {
            DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), l);
            e.m_7678_(startX, y, startZ, 0, 0);
            e.m_21557_(true);
            l.m_7967_(e);
            for (int t = 1; t <= 30; t++) {
                // Each tick's position is computed from the fixed start, not the current spot, so
                // the path stays a straight line.
                int step = t;
                scheduleLater(p, t, () -> {
                    if (e.m_6084_()) e.m_6021_(startX - right.f_82479_ * side * step * 0.9, y,
                            startZ - right.f_82481_ * side * step * 0.9);
                });
            }
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard, false);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_12614_, SoundSource.HOSTILE, 1.2f, 0.35f);
        } catch (Exception ignored) {}
    }

    /** ТЕЛЕПОРТЫ ПО КРУГУ: Glazas встаёт с шагом 45° вокруг игрока на радиусе 6,
     *  звук на каждом прыжке. */
    private static void scareTeleportRing(ServerPlayer p, ServerLevel l, boolean hard) {
        // The figure is added without a position being set. The first callback, delay 0, places it
        // at angle 0 on the next processing pass.
        try {
            GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), l);
            l.m_7967_(g);
            for (int i = 0; i < 8; i++) {
                // Eight jumps ten ticks apart, 0 to 315 degrees on a radius of six around the
                // player's position at each jump, ending after 70 ticks.
                int angle = i * 45;
                scheduleLater(p, i * 10, () -> {
                    // Once the figure is gone the remaining jumps do nothing.
                    if (!g.m_6084_()) return;
                    double a = Math.toRadians(angle);
                    double x = p.m_20185_() + Math.cos(a) * 6;
                    double z = p.m_20189_() + Math.sin(a) * 6;
                    int y = l.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
                    g.m_6021_(x, y, z);
                    l.m_5594_(null, g.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 0.7f, 0.4f);
                });
            }
            scheduleDiscard(p, l, g.m_20148_(), ENTITY_LIFETIME, hard, false);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 0.9f, 0.4f);
        } catch (Exception ignored) {}
    }

    /** ПАДЕНИЕ С НЕБА: фигура висит в 12 блоках над точкой перед игроком
     *  и затем резко оказывается на земле. */
    private static void scareFallFromSky(ServerPlayer p, ServerLevel l, boolean hard) {
        // Spawned five blocks ahead and twelve blocks above the player's feet.
        Vec3 look = p.m_20154_().m_82541_();
        double x = p.m_20185_() + look.f_82479_ * 5.0;
        double z = p.m_20189_() + look.f_82481_ * 5.0;
        try {
            JumpscareEntity e = new JumpscareEntity(Argmod.JUMPSCARE_ENTITY.get(), l);
            e.m_7678_(x, p.m_20186_() + 12, z, 0, 0);
            l.m_7967_(e);
            // через 20 тиков — телепорт вниз на уровень игрока
            scheduleLater(p, 20, () -> {
                // After 20 ticks it is placed at the same x and z but at the player's current feet
                // height, with a scream and two client flashes.
                if (e.m_6084_()) {
                    e.m_6021_(x, p.m_20186_(), z);
                    l.m_5594_(null, p.m_20183_(), SoundEvents.f_215778_,
                            SoundSource.HOSTILE, 1.3f, 0.55f);
                    ModMessages.sendToPlayer(new SyncEventPacket(30), p);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), p);
                }
            });
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard, false);
        } catch (Exception ignored) {}
    }

    /** ТИП А: фигура появляется в 1.5 блоках перед лицом,
     *  через 25 тиков исчезает с визгом. */
    private static void scareAppearVanishFaceA(ServerPlayer p, ServerLevel l, boolean hard) {
        // Spawned 1.5 blocks ahead and turned toward the player. A sound plays at once and
        // another, higher-pitched one plays when it is removed 25 ticks later.
        Vec3 look = p.m_20154_();
        double x = p.m_20185_() + look.f_82479_ * 1.5;
        double z = p.m_20189_() + look.f_82481_ * 1.5;
        try {
            DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), l);
            e.m_7678_(x, p.m_20186_(), z, p.m_146908_() + 180, 0);
            e.m_21557_(true);
            l.m_7967_(e);
            // звук при появлении
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_11860_,
                    SoundSource.HOSTILE, 1.0f, 0.8f);
            // через 25 тиков: визг и исчезновение
            scheduleLater(p, 25, () -> {
                // The discard callback queued below still runs later and only clears the
                // bookkeeping.
                if (e.m_6084_()) {
                    l.m_5594_(null, p.m_20183_(), SoundEvents.f_11860_,
                            SoundSource.HOSTILE, 1.0f, 1.6f);
                    e.m_146870_();
                }
            });
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard, false);
            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        } catch (Exception ignored) {}
    }

    /** ТИП Б: фигура появляется вплотную (1.2 блока) сразу со вспышкой
     *  и исчезает через 15 тиков. */
    private static void scareAppearVanishFaceB(ServerPlayer p, ServerLevel l, boolean hard) {
        // Spawned 1.2 blocks ahead with both flashes at once, then removed after 15 ticks.
        Vec3 look = p.m_20154_();
        double x = p.m_20185_() + look.f_82479_ * 1.2;
        double z = p.m_20189_() + look.f_82481_ * 1.2;
        try {
            DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), l);
            e.m_7678_(x, p.m_20186_(), z, p.m_146908_() + 180, 0);
            e.m_21557_(true);
            l.m_7967_(e);
            l.m_5594_(null, p.m_20183_(), SoundEvents.f_215778_,
                    SoundSource.HOSTILE, 1.3f, 0.5f);
            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
            ModMessages.sendToPlayer(new SyncEventPacket(30), p);
            // The vanish sound plays only if the figure is still there.
            scheduleLater(p, 15, () -> {
                if (e.m_6084_()) {
                    l.m_5594_(null, p.m_20183_(), SoundEvents.f_11860_,
                            SoundSource.HOSTILE, 0.9f, 0.8f);
                    e.m_146870_();
                }
            });
            scheduleDiscard(p, l, e.m_20148_(), ENTITY_LIFETIME, hard, false);
        } catch (Exception ignored) {}
    }

    /** СТРОЙ: три Glazas в 6 блоках перед игроком с шагом 2 блока. */
    private static void scareFormation(ServerPlayer p, ServerLevel l, boolean hard) {
        // Three figures six blocks ahead, two blocks apart, each on the height map.
        Vec3 look = p.m_20154_().m_82541_();
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_);
        for (int i = -1; i <= 1; i++) {
            double x = p.m_20185_() + look.f_82479_ * 6.0 + right.f_82479_ * i * 2.0;
            double z = p.m_20189_() + look.f_82481_ * 6.0 + right.f_82481_ * i * 2.0;
            int y = l.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
            try {
                GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), l);
                g.m_7678_(x, y, z, 0, 0);
                l.m_7967_(g);
                scheduleDiscard(p, l, g.m_20148_(), ENTITY_LIFETIME, hard);
                maybeRegisterStare(p, g, hard);
            } catch (Exception ignored) {}
        }
        l.m_5594_(null, p.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 0.8f, 0.4f);
        ModMessages.sendToPlayer(new SyncEventPacket(17), p);
    }

    // ================= ДИАЛОГ VANYA =================

    private static void startDialogue(ServerPlayer player, ServerLevel level, ModWorldData data) {
        boolean ru = isRu(player);
        String pname = player.m_7755_().getString();

        Vec3 look = player.m_20154_().m_82541_();
        // A threshold of 0.8 here, against 0.7 in scareGlazasLine. Above it the look direction is
        // rebuilt from yaw: yaw 0 gives (0, 0, 1) and yaw 90 gives (-1, 0, 0).
        if (Math.abs(look.f_82480_) > 0.8) {
            float yaw = player.m_146908_() * (float) (Math.PI / 180);
            look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }

        // спавним Vanya под чужим именем и без своего скина
        VanyaEntity v = new VanyaEntity(Argmod.VANYA_ENTITY.get(), level);
        // 3.2 blocks ahead with yaw plus 180, so the figure faces the player.
        v.m_7678_(player.m_20185_() + look.f_82479_ * 3.2, player.m_20186_(), player.m_20189_() + look.f_82481_ * 3.2,
                player.m_146908_() + 180, 0);
        // Starts without its own skin and under the red name, so the player first sees NullWarden.
        v.setVanyaSkin(false);
        v.m_6593_(Component.m_237113_("§cNullWarden"));
        v.m_20340_(true);
        level.m_7967_(v);
        // Stored so onPlayerTick keeps the figure facing this player.
        vanyaId.put(player.m_20148_(), v.m_20148_());

        msg(player, "§e" + (ru
                ? "NullWarden присоединился к игре"
                : "NullWarden joined the game"));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12216_.m_203334_(),
                SoundSource.PLAYERS, 0.8f, 1.2f);

        // Delays count from the reveal tick, and the chat lines follow the language read when the
        // dialogue started.
        scheduleLater(player, 40, () -> {
            msg(player, "§c<NullWarden> §f" + (ru
                    ? "…ты всё ещё слушаешь WeW?"
                    : "…still listening to WeW?"));
            playVoice(player, 471);
        });
        scheduleLater(player, 120, () ->
                msg(player, "§a<" + pname + "> §f" + (ru ? "Ты… NullWarden?" : "You… NullWarden?")));
        scheduleLater(player, 160, () -> {
            msg(player, "§c<NullWarden> §f" + (ru
                    ? "Имена не важны. Важно, кому ты веришь."
                    : "Names don't matter. Who you trust does."));
            playVoice(player, 472);
        });
        scheduleLater(player, 260, () -> {
            msg(player, "§c<NullWarden> §f" + (ru
                    ? "WeW1919 кормит тебя полуправдой. Ему нужна твоя паника, не свобода."
                    : "WeW1919 feeds you half-truths. He needs your panic, not your freedom."));
            playVoice(player, 473);
        });
        scheduleLater(player, 380, () ->
                msg(player, "§a<" + pname + "> §f" + (ru
                        ? "Он помогал мне выбираться…"
                        : "He helped me get out…")));
        scheduleLater(player, 420, () -> {
            msg(player, "§c<NullWarden> §f" + (ru
                    ? "Помогал? Или вёл по кругу, пока сам сидел в консоли?"
                    : "Helped? Or led you in circles while he sat in the console?"));
            playVoice(player, 474);
        });

        // Vanya снимает маску: свой скин и имя Vanya
        scheduleLater(player, 540, () -> {
            // The unmasking is skipped if the figure is already gone. The later chat lines still
            // play.
            if (v.m_6084_()) {
                v.setVanyaSkin(true);
                v.m_6593_(Component.m_237113_("§aVanya"));
                level.m_5594_(null, v.m_20183_(), SoundEvents.f_12513_,
                        SoundSource.PLAYERS, 0.8f, 0.55f);
                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            }
        });
        scheduleLater(player, 560, () -> {
            msg(player, "§a<Vanya> §f" + (ru
                    ? "…хватит маски. NullWarden — сказка WeW. «Злодей в символах», чтобы ты боялся не того."
                    : "…enough mask. NullWarden is WeW's fairy tale. A «villain in symbols» so you fear the wrong one."));
            playVoice(player, 475);
        });
        scheduleLater(player, 700, () -> {
            msg(player, "§a<Vanya> §f" + (ru
                    ? "Я — Vanya. Я был в этой истории с начала. Не как монстр. Как тот, кого вырезали из логов."
                    : "I am Vanya. I've been in this story from the start. Not as a monster. As the one cut from the logs."));
            playVoice(player, 476);
        });
        scheduleLater(player, 860, () -> {
            msg(player, "§a<Vanya> §f" + (ru
                    ? "Доверять WeW1919 — ошибка. Но выбор всё равно твой."
                    : "Trusting WeW1919 is a mistake. But the choice is still yours."));
            playVoice(player, 477);
        });
        scheduleLater(player, 980, () -> {
            msg(player, "§a<Vanya> §f" + (ru
                    ? "Если останешься с ним — останешься в клетке. Если со мной — хотя бы увидишь дверь."
                    : "Stay with him — stay in the cage. Stay with me — at least you'll see a door."));
            playVoice(player, 478);
        });
        scheduleLater(player, 1120, () -> {
            msg(player, "§a<Vanya> §f" + (ru
                    ? "WeW1919 что-то ломает в игре и коде. Берегись."
                    : "WeW1919 is breaking something in the game and the code. Watch out."));
            playVoice(player, 479);
        });
        // Vanya исчезает, начинается хаос
        scheduleLater(player, 1220, () -> {
            // Both clean-up steps run even if the figure is already gone, and startChaos then
            // switches the run into the wave phase.
            if (v.m_6084_()) v.m_146870_();
            vanyaId.remove(player.m_20148_());
            // If a restart loses this callback, onPlayerTick starts chaos from the saved timer.
            startChaos(player, level, data);
        });
    }

    // ================= ХАОС: ВОЛНЫ РАЗРУШЕНИЯ =================

    private static void startChaos(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // Turns chaos on with phase and timer at 0 and saves that. It then does a heavy corruption
        // of radius 18, four debris clusters, client events 112 and 119, and an immediate hard
        // scare.
        boolean ru = isRu(player);
        data.dim9ChaosActive = true;
        data.dim9ChaosPhase = 0;
        data.dim9ChaosTimer = 0;
        data.m_77762_();
        msg(player, "§4§l" + (ru ? "МИР ЛОМАЕТСЯ" : "WORLD BREAKING"));
        // Heavy mode replaces any block not on the skip list, up to 800 changes.
        corruptTerrain(player, level, 18, true);
        spawnSkyDebris(player, level, 4);
        ModMessages.sendToPlayer(new SyncEventPacket(112), player);
        ModMessages.sendToPlayer(new SyncEventPacket(119), player);
        msg(player, "§cERROR: block_palette corrupted");
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12288_, SoundSource.AMBIENT, 0.7f, 0.35f);
        // Passing true lets the pick reach the chaos-only cases.
        runScare(player, level, data, true);
    }

    /**
     * Called once per player tick while chaos is active. The periodic effects below are keyed to
     * multiples of the chaos timer, so each player in dimension nine gets them.
     */
    private static void tickChaos(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // The timer advances once per server tick, however many players call this.
        if (CHAOS_TICK.first(player.f_8924_, data)) data.dim9ChaosTimer++;
        // Several periodic checks can match the same t. At t = 720, for example, the 40, 240 and
        // 180 checks all fire. The checks are per player, so each player in the dimension gets
        // their own terrain damage, debris and scares.
        int t = data.dim9ChaosTimer;
        boolean ru = isRu(player);

        // постоянное нарастающее разрушение ландшафта
        if (t % 40 == 0) corruptTerrain(player, level, 10 + data.dim9ChaosPhase * 2, false);
        // небо сыпет СВЕРХУ
        if (t % 240 == 0) spawnSkyDebris(player, level, 2 + Math.min(3, data.dim9ChaosPhase / 2));
        // частые скримеры пробивают сквозь суету
        if (t % 180 == 0) runScare(player, level, data, true);
        // клиентские глюк-эффекты
        if (t % 100 == 0) { ModMessages.sendToPlayer(new SyncEventPacket(112), player); ModMessages.sendToPlayer(new SyncEventPacket(114), player); }
        // Events 119 and 17 every 160 chaos ticks.
        if (t % 160 == 0) { ModMessages.sendToPlayer(new SyncEventPacket(119), player); ModMessages.sendToPlayer(new SyncEventPacket(17), player); }

        // смена фазы = волна (раз в ~минуту)
        if (t > 0 && t % CHAOS_STEP == 0) {
            // The phase is taken from the timer before the switch, so case 1 runs on the first
            // wave, and every player ticked on a wave tick gets the same wave.
            data.dim9ChaosPhase = t / CHAOS_STEP;
            data.m_77762_();
            int phase = data.dim9ChaosPhase;
            switch (phase) {
                case 1 -> waveRedSky(player, level, ru);
                case 2 -> waveLeaves(player, level, ru);
                case 3 -> waveSunMoon(player, level, ru);
                case 4 -> waveMusic(player, level, ru);
                case 5 -> waveFogWallpaper(player, level, ru);
                case 6 -> waveDarkness(player, level, ru);
                case 7 -> waveDrain(player, level, ru);
                case 8 -> wavePeak(player, level, ru);
                // Phase 9 returns straight away, so no corruption, debris or scare follows the
                // reset, and the health and time rules below stop too, since chaos is now off.
                case 9 -> { softResetClient(player, level, data); return; } // затишье → возврат Vanya
            }
            // After each wave the heavy corruption grows with the phase: phase 8 gives radius 46
            // and 2 + min(4, 8) = 6 debris clusters.
            corruptTerrain(player, level, 22 + phase * 3, true);
            spawnSkyDebris(player, level, 2 + Math.min(4, phase));
            runScare(player, level, data, true);
        }

        // фазы 7–8: постоянный дрейн здоровья
        if (data.dim9ChaosPhase >= 7 && data.dim9ChaosPhase < 9) {
            // Every 15 chaos ticks in phases 7 and 8 one health point is taken, never going below
            // 1. At 5 health the player drops to 4, and at 1.5 to 1.
            if (t % 15 == 0 && player.m_21223_() > 1.0f) {
                player.m_21153_(Math.max(1.0f, player.m_21223_() - 1.0f));
                ModMessages.sendToPlayer(new SyncEventPacket(120), player);
            }
        }
        // в фазах 3–8 время суток застывает на 6000
        if (data.dim9ChaosPhase >= 3 && data.dim9ChaosPhase < 9) {
            // Set again on every call, so the time of day cannot move on during phases 3 to 8.
            level.m_8615_(6000L);
        }
    }

    // ================= ВОЛНЫ =================

    private static void waveRedSky(ServerPlayer p, ServerLevel l, boolean ru) {
        // Wave 1: a run of client events, two chat lines, a ring of six Glazas plus the crowd, and
        // a thunder-weather sound.
        ModMessages.sendToPlayer(new SyncEventPacket(101), p);
        ModMessages.sendToPlayer(new SyncEventPacket(122), p);
        msg(p, "§c§l" + (ru ? "НЕБО КРОВИТ" : "SKY BLEEDS"));
        msg(p, "§cERROR: sky_renderer Access Violation 0xC0000005");
        ModMessages.sendToPlayer(new SyncEventPacket(113), p);
        ModMessages.sendToPlayer(new SyncEventPacket(119), p);
        ModMessages.sendToPlayer(new SyncEventPacket(111), p);
        scareGlazas(p, l, true);
        scareCrowd(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_12090_, SoundSource.WEATHER, 1.0f, 0.5f);
    }

    /**
     * Wave 2: replaces leaves around the player, sends glitch events, and adds a hopping Stalker
     * and a Morag.
     */
    private static void waveLeaves(ServerPlayer p, ServerLevel l, boolean ru) {
        stripLeaves(p, l);
        msg(p, "§8§l" + (ru ? "ЛИСТВА ИСЧЕЗАЕТ" : "LEAVES GONE"));
        msg(p, "§cERROR: leaf_mesh missing // null ref");
        ModMessages.sendToPlayer(new SyncEventPacket(114), p);
        ModMessages.sendToPlayer(new SyncEventPacket(30), p);
        ModMessages.sendToPlayer(new SyncEventPacket(119), p);
        scareStalker(p, l, true);
        scareMorag(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_144073_, SoundSource.BLOCKS, 1.2f, 0.3f);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_11880_, SoundSource.HOSTILE, 1.0f, 0.4f);
    }

    /**
     * Wave 3: client events 103, 121, 122, 126, 115 and 17, the time fixed at 6000, and three
     * figures.
     */
    private static void waveSunMoon(ServerPlayer p, ServerLevel l, boolean ru) {
        ModMessages.sendToPlayer(new SyncEventPacket(103), p);
        ModMessages.sendToPlayer(new SyncEventPacket(121), p);
        ModMessages.sendToPlayer(new SyncEventPacket(122), p);
        ModMessages.sendToPlayer(new SyncEventPacket(126), p);
        // Sets the same value that tickChaos keeps reapplying from this phase on.
        l.m_8615_(6000L);
        msg(p, "§6§l" + (ru ? "СОЛНЦЕ И ЛУНА СЛОМАНЫ" : "SUN AND MOON BROKEN"));
        ModMessages.sendToPlayer(new SyncEventPacket(115), p);
        ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        scareClone(p, l, true);
        scareAnomaly(p, l, true);
        scareEvilWeW(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_11738_, SoundSource.AMBIENT, 1.2f, 0.3f);
    }

    /**
     * Wave 4: client events 107, 116, 119 and 112, a rushing figure and a Younaev.
     */
    private static void waveMusic(ServerPlayer p, ServerLevel l, boolean ru) {
        ModMessages.sendToPlayer(new SyncEventPacket(107), p);
        msg(p, "§8§l" + (ru ? "ЧТО-ТО ИГРАЕТ В ГОЛОВЕ" : "SOMETHING PLAYS IN YOUR HEAD"));
        ModMessages.sendToPlayer(new SyncEventPacket(116), p);
        ModMessages.sendToPlayer(new SyncEventPacket(119), p);
        ModMessages.sendToPlayer(new SyncEventPacket(112), p);
        scareRush(p, l, true);
        scareYounaev(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_215762_, SoundSource.HOSTILE, 1.2f, 0.4f);
    }

    /**
     * Wave 5: fog events, and five flashes queued four ticks apart from 0 to 16.
     */
    private static void waveFogWallpaper(ServerPlayer p, ServerLevel l, boolean ru) {
        ModMessages.sendToPlayer(new SyncEventPacket(105), p);
        msg(p, "§7§l" + (ru ? "ТУМАН ЖРЁТ ДАЛЬ" : "FOG EATS DISTANCE"));
        ModMessages.sendToPlayer(new SyncEventPacket(123), p);
        for (int i = 0; i < 5; i++) {
            scheduleLater(p, i * 4, () -> ModMessages.sendToPlayer(new SyncEventPacket(17), p));
        }
        ModMessages.sendToPlayer(new SyncEventPacket(113), p);
        ModMessages.sendToPlayer(new SyncEventPacket(119), p);
        scareGlazasLine(p, l, true);
        scareCrowd(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_11689_.m_203334_(), SoundSource.AMBIENT, 1.2f, 0.25f);
    }

    /**
     * Wave 6: an effect lasting 2400 ticks, two minutes, then seven scares at once.
     */
    private static void waveDarkness(ServerPlayer p, ServerLevel l, boolean ru) {
        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 20 * 120, 0, false, false));
        msg(p, "§0§l" + (ru ? "ТЬМА" : "DARKNESS"));
        ModMessages.sendToPlayer(new SyncEventPacket(111), p);
        ModMessages.sendToPlayer(new SyncEventPacket(120), p);
        // много скримеров одновременно сыплются с темноты
        scareDarkBehind(p, l, true);
        scareGlazas(p, l, true);
        scareStalker(p, l, true);
        scareRush(p, l, true);
        scareMorag(p, l, true);
        scareEvilWeW(p, l, true);
        scareJumpscare(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_215762_, SoundSource.HOSTILE, 1.3f, 0.35f);
    }

    /**
     * Wave 7: health is set to 15% of the maximum but never below 1. With 20 maximum that is 3.0.
     * The per-tick drain in tickChaos then continues from there.
     */
    private static void waveDrain(ServerPlayer p, ServerLevel l, boolean ru) {
        msg(p, "§4§l" + (ru ? "СЕРДЦА ИСЧЕЗАЮТ" : "HEARTS VANISH"));
        msg(p, "§cERROR: health_sync failed // hearts=null");
        ModMessages.sendToPlayer(new SyncEventPacket(120), p);
        p.m_21153_(Math.max(1.0f, p.m_21233_() * 0.15f));
        ModMessages.sendToPlayer(new SyncEventPacket(30), p);
        ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        ModMessages.sendToPlayer(new SyncEventPacket(113), p);
        ModMessages.sendToPlayer(new SyncEventPacket(119), p);
        ModMessages.sendToPlayer(new SyncEventPacket(111), p);
        scareCrowd(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_12324_, SoundSource.PLAYERS, 1.0f, 0.4f);
    }

    /**
     * Wave 8: most client effect events together, eight flashes, an effect of 250 ticks, heavy
     * corruption of radius 40 and six debris clusters. tickChaos then adds its own corruption of
     * radius 46.
     */
    private static void wavePeak(ServerPlayer p, ServerLevel l, boolean ru) {
        msg(p, "§4§l§n" + (ru ? "ПОЛНЫЙ СБОЙ СИСТЕМЫ" : "TOTAL SYSTEM FAILURE"));
        ModMessages.sendToPlayer(new SyncEventPacket(101), p);
        ModMessages.sendToPlayer(new SyncEventPacket(103), p);
        ModMessages.sendToPlayer(new SyncEventPacket(105), p);
        ModMessages.sendToPlayer(new SyncEventPacket(107), p);
        ModMessages.sendToPlayer(new SyncEventPacket(111), p);
        ModMessages.sendToPlayer(new SyncEventPacket(121), p);
        ModMessages.sendToPlayer(new SyncEventPacket(122), p);
        ModMessages.sendToPlayer(new SyncEventPacket(120), p);
        ModMessages.sendToPlayer(new SyncEventPacket(119), p);
        ModMessages.sendToPlayer(new SyncEventPacket(123), p);
        ModMessages.sendToPlayer(new SyncEventPacket(126), p);
        for (int i = 0; i < 8; i++)
            ModMessages.sendToPlayer(new SyncEventPacket(17), p);
        ModMessages.sendToPlayer(new SyncEventPacket(30), p);
        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 10 * 25, 0, false, false));

        corruptTerrain(p, l, 40, true);
        spawnSkyDebris(p, l, 6);
        scareCrowd(p, l, true);
        scareRush(p, l, true);
        scareClone(p, l, true);
        scareMorag(p, l, true);
        scareJumpscare(p, l, true);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_215771_, SoundSource.HOSTILE, 1.2f, 0.4f);
        l.m_5594_(null, p.m_20183_(),
                SoundEvents.f_12090_, SoundSource.WEATHER, 1.2f, 0.6f);
    }

    // ================= ЗАТИШЬЕ + VANYA ВОЗВРАЩАЕТСЯ =================

    private static void softResetClient(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // Turns chaos off but leaves the phase at 9, which also keeps the fallback in onPlayerTick
        // from restarting chaos. It sends the reset events, removes the effect, restores full
        // health and queues the closing scene.
        boolean ru = isRu(player);
        data.dim9ChaosActive = false;
        data.m_77762_();
        ModMessages.sendToPlayer(new SyncEventPacket(102), player);
        ModMessages.sendToPlayer(new SyncEventPacket(104), player);
        ModMessages.sendToPlayer(new SyncEventPacket(106), player);
        ModMessages.sendToPlayer(new SyncEventPacket(110), player);
        ModMessages.sendToPlayer(new SyncEventPacket(118), player);
        ModMessages.sendToPlayer(new SyncEventPacket(124), player);
        ModMessages.sendToPlayer(new SyncEventPacket(125), player);
        ModMessages.sendToPlayer(new SyncEventPacket(84), player);
        player.m_21195_(MobEffects.f_216964_);
        // Health goes back to the maximum whatever the drain left.
        player.m_21153_(player.m_21233_());
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11736_, SoundSource.AMBIENT, 1.0f, 1.0f);
        msg(player, "§a§o" + (ru
                ? "…тишина. Но мир уже не тот."
                : "…silence. But the world is not the same."));
        // Vanya возвращается со своим скином
        scheduleLater(player, 50, () -> finalVanya(player, level, data));
    }

    /**
     * Spawns Vanya unmasked three blocks ahead and plays two lines, at 30 and 150 ticks. At 290
     * ticks it removes the figure and calls finishDimension on the live player object.
     */
    private static void finalVanya(ServerPlayer player, ServerLevel level, ModWorldData data) {
        boolean ru = isRu(player);
        Vec3 look = player.m_20154_().m_82541_();
        if (Math.abs(look.f_82480_) > 0.8) {
            float yaw = player.m_146908_() * (float) (Math.PI / 180);
            look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        VanyaEntity v = new VanyaEntity(Argmod.VANYA_ENTITY.get(), level);
        v.m_7678_(player.m_20185_() + look.f_82479_ * 3.0, player.m_20186_(), player.m_20189_() + look.f_82481_ * 3.0,
                player.m_146908_() + 180, 0);
        v.setVanyaSkin(true);
        v.m_6593_(Component.m_237113_("§aVanya"));
        v.m_20340_(true);
        level.m_7967_(v);
        vanyaId.put(player.m_20148_(), v.m_20148_());

        scheduleLater(player, 30, () -> {
            msg(player, "§a<Vanya> §f" + (ru
                    ? "Теперь ты видел, на что способен этот «мир». Это не WeW тебя «спасал»."
                    : "Now you've seen what this «world» can do. WeW wasn't «saving» you."));
            playVoice(player, 480);
        });
        scheduleLater(player, 150, () -> {
            msg(player, "§a<Vanya> §f" + (ru
                    ? "Я вытащу тебя дальше. Подробности — потом. Выбор всё ещё за тобой."
                    : "I'll pull you further. Details later. Choice is still yours."));
            playVoice(player, 481);
        });
        // Vanya исчезает
        scheduleLater(player, 290, () -> {
            if (v.m_6084_()) {
                level.m_5594_(null, v.m_20183_(), SoundEvents.f_11852_,
                        SoundSource.PLAYERS, 1.0f, 1.0f);
                v.m_146870_();
            }
            // Removed whether or not the entity was still alive. finishDimension then runs
            // unconditionally, on the live player.
            vanyaId.remove(player.m_20148_());
            finishDimension(live(player), level, data);
        });
    }

    /**
     * Guarded by dim9Finished, so repeat calls return at once. It marks the run finished, grants
     * the shard once per world, announces it, and queues travel to dimension ten after 60 ticks.
     */
    public static void finishDimension(ServerPlayer player, ServerLevel level, ModWorldData data) {
        if (data.dim9Finished) return;
        data.dim9Finished = true;
        data.m_77762_();

        // Shard slot 9 is granted only once per world, even if the dimension is started again. A
        // full inventory drops it at the player's feet.
        if (!data.shards[9]) {
            data.shards[9] = true;
            data.m_77762_();
            ItemStack shard = new ItemStack(ModItems.SHARD_TRUTH.get());
            if (!player.m_36356_(shard)) player.m_36176_(shard, false);
        }

        boolean ru = isRu(player);
        msg(player, "§7[System] §f" + (ru
                ? "Ты получил осколок. Измерение отпущено…"
                : "You received a shard. The dimension releases you…"));

        // This runs even though the run is finished, because onPlayerTick processes callbacks
        // before its finished check. The live player is looked up again in case they respawned
        // during the wait.
        scheduleLater(player, 60, () -> {
            msg(player, "§7Moving to the next dimension...");
            DimensionTravel.go(live(player), Argmod.DIMENSION_TEN, 10);
        });
    }

    // ================= РАЗРУШЕНИЕ МИРА =================

    private static final BlockState[] CORRUPT = new BlockState[] {
            Blocks.f_50505_.m_49966_(),
            Blocks.f_50353_.m_49966_(),
            Blocks.f_50723_.m_49966_(),
            Blocks.f_50505_.m_49966_(),
            Blocks.f_50080_.m_49966_(),
            Blocks.f_50730_.m_49966_()
    };

    /**
     * Replaces blocks within a circle of radius around the player, from 3 below to 4 above the
     * feet. States come from CORRUPT, which lists one state twice, so that one is picked 2 times
     * in 6. Heavy mode replaces anything not skipped, up to 800 blocks. Light mode uses about 35%
     * of columns and only listed terrain blocks, up to 250.
     */
    private static void corruptTerrain(ServerPlayer player, ServerLevel level, int radius, boolean heavy) {
        BlockPos c = player.m_20183_();
        int r2 = radius * radius;
        int count = 0;
        // The cap is checked in both loop conditions and after each change, so work stops the
        // moment it is reached.
        int max = heavy ? 800 : 250;
        for (int dx = -radius; dx <= radius && count < max; dx++) {
            for (int dz = -radius; dz <= radius && count < max; dz++) {
                // Keeps the shape round: radius 10 has 317 columns inside, before the light-mode
                // thinning.
                if (dx * dx + dz * dz > r2) continue;
                // In light mode each column is kept with a 35% chance, so radius 10 touches about
                // 111 columns.
                if (!heavy && RAND.nextFloat() > 0.35f) continue;
                // поверхность + копаем немного вниз — ломается пол
                for (int dy = -3; dy <= 4; dy++) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    BlockState st = level.m_8055_(p);
                    // Air is never changed, and the chest block type used by placeSecretChest is
                    // skipped, so the secret chest survives. Three of the CORRUPT block types are
                    // skipped as well, so their blocks are not counted again.
                    if (st.m_60795_() || st.m_60713_(Blocks.f_50752_) || st.m_60713_(Blocks.f_50087_)
                            || st.m_60713_(Blocks.f_50505_) || st.m_60713_(Blocks.f_50723_)
                            || st.m_60713_(Blocks.f_50353_)) continue;
                    // ломаем почву, листья, брёвна, жидкости
                    if (st.m_60713_(Blocks.f_50440_) || st.m_60713_(Blocks.f_50493_) || st.m_60713_(Blocks.f_50069_)
                            || st.m_60713_(Blocks.f_50546_) || st.m_60713_(Blocks.f_50599_)
                            || st.m_60713_(Blocks.f_152481_) || st.m_60713_(Blocks.f_49992_)
                            || st.m_60713_(Blocks.f_49994_) || st.m_60713_(Blocks.f_50334_)
                            || st.m_60713_(Blocks.f_50228_) || st.m_60713_(Blocks.f_50122_)
                            || st.m_60713_(Blocks.f_152550_)
                            || (st.m_60734_().m_7705_().contains("log") || st.m_60734_().m_7705_().contains("wood"))
                            || st.m_60734_().m_7705_().contains("leaves")
                            || st.m_60713_(Blocks.f_50050_) || st.m_60713_(Blocks.f_50052_)
                            || st.m_60713_(Blocks.f_49990_) || st.m_60713_(Blocks.f_49991_)
                            || heavy) {
                        // Set with flag 2 here, while the spawn fallback and chest placement use
                        // 3.
                        level.m_7731_(p, CORRUPT[RAND.nextInt(CORRUPT.length)], 2);
                        count++;
                        if (count >= max) return;
                    }
                }
            }
        }
    }

    /**
     * Each cluster is a rough ball hanging above the player. Only air blocks are filled, so
     * existing terrain is never overwritten.
     */
    private static void spawnSkyDebris(ServerPlayer player, ServerLevel level, int clusters) {
        for (int i = 0; i < clusters; i++) {
            double a = RAND.nextDouble() * Math.PI * 2;
            // Centre 5 to 19 blocks away on x and z at a random angle.
            double dist = 5 + RAND.nextDouble() * 14;
            int cx = (int) (player.m_20185_() + Math.cos(a) * dist);
            int cz = (int) (player.m_20189_() + Math.sin(a) * dist);
            // кластер висит на 8–19 блоков выше игрока
            int cy = (int) player.m_20186_() + 8 + RAND.nextInt(12);
            // Radius 1 to 3. Blocks inside the sphere are kept with a 55% chance, which gives a
            // ragged shape.
            int size = 1 + RAND.nextInt(3);
            for (int dx = -size; dx <= size; dx++)
                for (int dy = -size; dy <= size; dy++)
                    for (int dz = -size; dz <= size; dz++) {
                        if (dx * dx + dy * dy + dz * dz > size * size) continue;
                        if (RAND.nextFloat() > 0.55f) continue;
                        BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
                        if (level.m_8055_(p).m_60795_())
                            level.m_7731_(p, CORRUPT[RAND.nextInt(CORRUPT.length)], 2);
                    }
        }
    }

    /**
     * Scans a circle of radius 40 from the feet up 30 blocks, about 5027 columns times 31, or some
     * 156,000 block reads. Every leaf-like block found becomes one of two corrupted states at
     * random.
     */
    private static void stripLeaves(ServerPlayer player, ServerLevel level) {
        BlockPos c = player.m_20183_();
        for (int dx = -40; dx <= 40; dx++) {
            for (int dz = -40; dz <= 40; dz++) {
                // 1600 is 40 squared, so only columns within 40 blocks are scanned.
                if (dx * dx + dz * dz > 1600) continue;
                for (int dy = 0; dy <= 30; dy++) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    BlockState st = level.m_8055_(p);
                    String id = st.m_60734_().m_7705_();
                    if (id.contains("leaves") || st.m_60713_(Blocks.f_50050_) || st.m_60713_(Blocks.f_50052_)
                            || st.m_60713_(Blocks.f_50051_) || st.m_60713_(Blocks.f_50053_)
                            || st.m_60713_(Blocks.f_50054_) || st.m_60713_(Blocks.f_50055_)
                            || st.m_60713_(Blocks.f_220838_) || st.m_60713_(Blocks.f_271115_)
                            || st.m_60713_(Blocks.f_152470_) || st.m_60713_(Blocks.f_152471_)) {
                        level.m_7731_(p, RAND.nextBoolean() ? Blocks.f_50505_.m_49966_()
                                        : Blocks.f_50353_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    // ================= ЧАТ =================

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_NINE) return;
    }

    // ================= СМЕРТЬ / РЕСПАВН =================

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // When a player dies in dimension nine, the death spot becomes the run's respawn point and
        // is also passed to m_9158_ with the dimension. It goes there in whole blocks by
        // truncation, so x -3.7 becomes -3.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_NINE) return;
        ServerLevel ow = player.f_8924_.m_129880_(Level.f_46428_);
        if (ow == null) return;
        ModWorldData data = ModWorldData.get(ow);
        data.dim9RespawnX = player.m_20185_();
        data.dim9RespawnY = player.m_20186_();
        data.dim9RespawnZ = player.m_20189_();
        data.m_77762_();
        player.m_9158_(Argmod.DIMENSION_NINE,
                new net.minecraft.core.BlockPos((int) data.dim9RespawnX, (int) data.dim9RespawnY, (int) data.dim9RespawnZ),
                player.m_146908_(), true, false);
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // While a run is active and unfinished, a player who respawns outside dimension nine is
        // placed back at the saved point with the same call beginDimension uses, keeping their
        // rotation. If dimension nine cannot be found they stay where they are.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel ow = player.f_8924_.m_129880_(Level.f_46428_);
        if (ow == null) return;
        ModWorldData data = ModWorldData.get(ow);
        if (data.dim9Stage >= 1 && !data.dim9Finished) {
            if (player.m_9236_().m_46472_() != Argmod.DIMENSION_NINE) {
                ServerLevel dim9 = player.f_8924_.m_129880_(Argmod.DIMENSION_NINE);
                if (dim9 != null) {
                    player.m_8999_(dim9, data.dim9RespawnX, data.dim9RespawnY, data.dim9RespawnZ,
                            player.m_146908_(), player.m_146909_());
                }
            }
        }
    }

    // ================= УТИЛИТЫ =================

    private static boolean isRu(ServerPlayer p) {
        // Only the exact code "RU" picks Russian. Any other value, null included, gets the English
        // text.
        return "RU".equals(LanguagePacket.getLang(p));
    }

    // реплика озвучивается клиентским событием с данным id
    private static void playVoice(ServerPlayer player, int eventId) {
        // Ids of 0 or less send nothing.
        if (eventId > 0) {
            ModMessages.sendToPlayer(new SyncEventPacket(eventId), player);
        }
    }

    private static void msg(ServerPlayer p, String s) {
        // Sends the text as a system message to this player only.
        p.m_213846_(Component.m_237113_(s));
    }

}
