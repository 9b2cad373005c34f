/*
 * Runs a timed, scripted sequence for players in dimension eight. On the first tick it places the
 * player at a village start point, found or built, with a chest beside it. After that a shared
 * tick counter in ModWorldData drives villager deaths, periodic scares, a rotating ring of
 * GlazasEntity mobs, a reveal scene, a closed room, and finally a reward and a move to dimension
 * nine. Progress fields live in ModWorldData loaded from the overworld, so all players share one
 * timeline, while short-lived state (queued actions, ring members, the revealed entity) sits in
 * static maps keyed by player UUID. Follow-up actions are queued with scheduleLater and run by
 * processDelayedTasks from the player tick, so they only advance while the player is in dimension
 * eight. Chat, death and respawn handlers add canned replies and keep the player bound to the
 * dimension until the finish flag is set.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.DarkSteveEntity;
import com.mivetro.argmod.entity.GlazasEntity;
import com.mivetro.argmod.entity.KrakenEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.SecretBooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim8Events {

    /**
     * Shared random source for scare choices, spawn offsets and chat fallback lines.
     */
    private static final Random RAND = new Random();

    // ====== TIMINGS ======
    private static final double VILLAGE_LOCK_R = 42.0;
    /**
     * Timer value at which villagers near the village point die and the forced time of day begins.
     * All timings here are dim8Timer counts, which rise by one per server tick while a player is
     * in the dimension.
     */
    private static final int VILLAGER_DEATH = 1200;
    /**
     * First timer value at which scares may fire. With SCARE_INTERVAL 200 and a window that ends
     * before CIRCLE_START, scares fall on 1400, 1600 and so on up to 8200, which is 35 scares.
     */
    private static final int SCARE_START    = 1400;
    /**
     * Scares fire only on exact multiples of this value. The 40-tick cooldown set after each scare
     * has run out long before the next multiple.
     */
    private static final int SCARE_INTERVAL = 200;
    /**
     * Start of the ring of GlazasEntity mobs. It also closes the scare window, which tests timer <
     * CIRCLE_START.
     */
    private static final int CIRCLE_START   = 8400;
    /**
     * End of the ring. The ring only starts while the timer is below this, so a timer already past
     * it never starts one.
     */
    private static final int CIRCLE_END     = 9600;
    /**
     * Reveal start, 100 ticks after the ring ends. The reveal queues its own steps at +60, +100
     * and +200 ticks, so the room is reached near timer 9900.
     */
    private static final int REVEAL_START   = 9700;
    private static final int BOX_TP         = 10400;
    /**
     * Last-resort finish: if the queued reveal chain has not set dim8Finished by this count,
     * onPlayerTick calls finishDimension directly. Normally the chain finishes near 10170 (9700 +
     * 200 + 240 + 30).
     */
    private static final int FINALE_FAILSAFE = 13800;

    // ====== DELAYED ======
    private static class Delayed { int ticksLeft; Runnable run; Delayed(int t, Runnable r){ticksLeft=t;run=r;} }
    /**
     * Pending delayed actions per player UUID. Entries are only decremented by
     * processDelayedTasks, which onPlayerTick calls for players in dimension eight, so a queued
     * action waits while its player is elsewhere.
     */
    private static final Map<UUID, ArrayList<Delayed>> delayed = new HashMap<>();
    /**
     * Queues r to run after t calls of processDelayedTasks for this player; t of 0 or less runs on
     * the next call. Lambdas queued here keep the ServerPlayer object they captured, not a later
     * one.
     */
    private static void scheduleLater(ServerPlayer p, int t, Runnable r) {
        delayed.computeIfAbsent(p.m_20148_(), k -> new ArrayList<>()).add(new Delayed(t, r));
    }

    /**
     * UUIDs of the ring mobs for each player. spawnCircle fills it, tickCircle reads it and
     * clearCircle empties it.
     */
    private static final Map<UUID, List<UUID>> circleIds = new HashMap<>();
    /**
     * UUID of the entity currently standing in for the reveal figure per player: first the
     * DarkSteveEntity, then a KrakenEntity. onPlayerTick aims it at the player each tick, and the
     * dialogue end and the finish remove it.
     */
    private static final Map<UUID, UUID> revealId = new HashMap<>();

    // ====== HELPERS ======
    private static boolean isRu(ServerPlayer p) { return "RU".equals(LanguagePacket.getLang(p)); }
    /**
     * Sends a SyncEventPacket with the voice id to this player only. Ids of 0 or below are
     * ignored, so callers can pass 0 for no voice.
     */
    private static void playVoice(ServerPlayer p, int id) {
        if (id > 0) ModMessages.sendToPlayer(new SyncEventPacket(id), p);
    }
    /**
     * Sends s as a literal text component to this one player, including any § formatting codes it
     * holds.
     */
    private static void msg(ServerPlayer p, String s) { p.m_213846_(Component.m_237113_(s)); }

    // Последний обработанный серверный тик — таймер растёт один раз за тик сервера
    private static int lastServerTick = -1;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Only the END phase is handled, so each player drives the sequence once per tick, after
        // its own update.
        if (e.phase != TickEvent.Phase.END) return;
        // Client-side player objects are skipped, because everything below needs a ServerPlayer to
        // send packets.
        if (!(e.player instanceof ServerPlayer p)) return;
        // The whole sequence applies only to players standing in dimension eight.
        if (p.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;

        ServerLevel level = (ServerLevel) p.m_9236_();
        // Progress is stored in the overworld's ModWorldData, not in dimension eight's level, so
        // it is one shared record for all players.
        ServerLevel overworld = p.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        // === Инкремент таймера РОВНО 1 раз на серверный тик, независимо от движения игрока ===
        int serverTick = p.m_20194_().m_129921_();
        // Several players in the dimension each fire this handler. Comparing against the last seen
        // server tick makes the timer rise once per server tick, not once per player. Example:
        // with two players at server tick 500, the first sets lastServerTick to 500 and
        // increments; the second sees 500 and skips.
        if (serverTick != lastServerTick) {
            lastServerTick = serverTick;
            // The timer only runs after the start and stops once the finish flag is set. The scare
            // cooldown counts down in step with it.
            if (data.dim8Stage >= 1 && !data.dim8Finished) {
                data.dim8Timer++;
                if (data.dim8ScareCooldown > 0) data.dim8ScareCooldown--;
                data.m_77762_();
            }
        }

        // Queued actions run before the finish check, so actions queued by finishDimension (the
        // move to dimension nine) still run after dim8Finished is set.
        processDelayedTasks(p);
        if (data.dim8Finished) return;

        // === STAGE 0 → старт ===
        if (data.dim8Stage == 0) {
            // First tick in the dimension resets the counters, sets up the start point and
            // returns, so the timeline checks begin on the next tick with timer 0.
            data.dim8Stage = 1;
            data.dim8Timer = 0;
            data.dim8ScareIndex = 0;
            data.dim8ScreamerIndex = 0;
            data.m_77762_();
            beginDimension(p, level, data);
            return;
        }

        // Any stage other than 1 leaves only the delayed queue running.
        if (data.dim8Stage != 1) return;

        // Держим время суток на 6000
        if (data.dim8BloodMoon) level.m_8615_(6000L);

        // === Village lock ===
        if (data.dim8BloodMoon && !data.dim8CircleActive && !data.dim8RevealDone) {
            // Uses horizontal distance only; height is ignored. Example: standing 30 east and 30
            // north of the point gives about 42.4, just over VILLAGE_LOCK_R, so the player is put
            // back at the stored village point with motion zeroed and event 82 is sent.
            double dx = p.m_20185_() - data.dim8VillageX;
            double dz = p.m_20189_() - data.dim8VillageZ;
            if (Math.sqrt(dx*dx+dz*dz) > VILLAGE_LOCK_R) {
                p.m_6021_(data.dim8VillageX, data.dim8VillageY, data.dim8VillageZ);
                p.m_20334_(0, 0, 0);
                ModMessages.sendToPlayer(new SyncEventPacket(82), p);
            }
        }

        // === Круг Glazas ===
        if (data.dim8CircleActive) {
            // Ring mobs are repositioned around the player every tick, and a sound plays whenever
            // the timer is a multiple of 20.
            tickCircle(p, level);
            if (data.dim8Timer % 20 == 0) {
                level.m_5594_(null, p.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.9f, 0.8f);
            }
        }

        // Раскрываемая сущность всё время смотрит на игрока
        UUID rid = revealId.get(p.m_20148_());
        // The stored reveal entity, if found and m_6084_ holds, is re-aimed at the player every
        // tick.
        if (rid != null) {
            Entity re = level.m_8791_(rid);
            if (re != null && re.m_6084_()) faceEntityToPlayer(re, p);
        }

        // === 1200: смерть всех жителей + принудительная Луна ===
        if (!data.dim8VillagersDead && data.dim8Timer >= VILLAGER_DEATH) {
            // Flags are set before the kill so this block runs once. Setting dim8BloodMoon also
            // turns on the village lock, the forced time of day and the scare window.
            data.dim8VillagersDead = true;
            data.dim8BloodMoon = true;
            data.m_77762_();
            killAllVillagers(level, data);
            ModMessages.sendToPlayer(new SyncEventPacket(80), p);
            level.m_8615_(6000L);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11894_, SoundSource.AMBIENT, 0.7f, 0.5f);
            boolean ru = isRu(p);
            msg(p, "§c" + (ru ? "Что-то не так с небом..." : "Something is wrong with the sky..."));
        }

        // === Ночные скримеры (1400..8400) ===
        if (data.dim8BloodMoon && !data.dim8CircleActive && data.dim8Timer >= SCARE_START && data.dim8Timer < CIRCLE_START) {
            // A scare needs both an expired cooldown and an exact multiple of 200; runScare then
            // picks the scene from a fixed rotation.
            if (data.dim8ScareCooldown <= 0 && data.dim8Timer % SCARE_INTERVAL == 0) {
                runScare(p, level, data);
                data.dim8ScareCooldown = 40;
                data.m_77762_();
            }
            // Каждые 900 тиков — одно из событий 88–90
            if (data.dim8Timer % 900 == 0) {
                // Picks event 88, 89 or 90 with equal odds. The multiples of 900 inside the window
                // are 1800 to 8100, which is eight sends.
                int r = RAND.nextInt(3);
                if (r == 0) ModMessages.sendToPlayer(new SyncEventPacket(88), p);
                else if (r == 1) ModMessages.sendToPlayer(new SyncEventPacket(89), p);
                else ModMessages.sendToPlayer(new SyncEventPacket(90), p);
            }
            // The multiples of 1400 inside the window are 1400, 2800, 4200, 5600 and 7000, so
            // event 91 goes out five times; at 1400 it coincides with the first scare.
            if (data.dim8Timer % 1400 == 0) ModMessages.sendToPlayer(new SyncEventPacket(91), p);
        }

        // === КРУГ (8400 → 9600) ===
        if (!data.dim8CircleActive && data.dim8Timer >= CIRCLE_START && data.dim8Timer < CIRCLE_END) {
            // Guarded by dim8CircleActive, and the window check keeps it from starting once the
            // timer has passed CIRCLE_END. While the ring is active, the village lock and the
            // scare window are off.
            data.dim8CircleActive = true;
            data.m_77762_();
            spawnCircle(p, level);
            boolean ru = isRu(p);
            msg(p, "§8[§kIIIIIIII§8] §f" + (ru
                    ? "Не двигайся резко. Они смотрят."
                    : "Don't move suddenly. They are watching."));
            playVoice(p, 455);
        }
        // The ring is cleared once the timer reaches CIRCLE_END: its mobs are removed by UUID and
        // event 83 is sent.
        if (data.dim8CircleActive && data.dim8Timer >= CIRCLE_END) {
            data.dim8CircleActive = false;
            data.m_77762_();
            clearCircle(level, p.m_20148_());
            ModMessages.sendToPlayer(new SyncEventPacket(83), p);
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 1.2f, 0.5f);
        }

        // === РЕВЕЛ (9700) ===
        if (!data.dim8RevealDone && data.dim8Timer >= REVEAL_START) {
            // The flag is set first so the reveal starts once. From here on the village lock no
            // longer applies, because it requires dim8RevealDone to be false.
            data.dim8RevealDone = true;
            data.m_77762_();
            beginReveal(p, level);
        }

        // === ФИНАЛ (13800) fail-safe ===
        if (!data.dim8Finished && data.dim8Timer >= FINALE_FAILSAFE) {
            // Runs only if the reveal chain has not already finished; finishDimension also checks
            // the flag itself.
            finishDimension(p, level, data);
        }
    }

    /**
     * Decrements every queued entry for this player and collects those that reach zero, removing
     * them through the iterator. Example: an entry added with 3 runs on the third call.
     */
    private static void processDelayedTasks(ServerPlayer p) {
        ArrayList<Delayed> list = delayed.get(p.m_20148_());
        if (list == null || list.isEmpty()) return;
        // Due actions run only after the scan, because an action may call scheduleLater and add to
        // this same list, which would break an iterator still in use.
        ArrayList<Runnable> toRun = new ArrayList<>();
        Iterator<Delayed> it = list.iterator();
        while (it.hasNext()) {
            Delayed d = it.next();
            d.ticksLeft--;
            if (d.ticksLeft <= 0) { toRun.add(d.run); it.remove(); }
        }
        for (Runnable r : toRun) {
            // Actions run only while p.m_6084_() holds; otherwise they are dropped, since they
            // were already removed. An exception from one action is printed and the remaining
            // actions still run.
            try { if (p.m_6084_()) r.run(); } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    // ============================================================
    // BEGIN DIMENSION
    // ============================================================
    private static void beginDimension(ServerPlayer p, ServerLevel level, ModWorldData data) {
        boolean ru = isRu(p);

        // 1) Стартовая позиция — по возможности внутри ванильной деревни
        net.minecraft.core.BlockPos village = findOrBuildVillage(p, level);
        // The block position becomes a standing point: +0.5 centres the player on the block in x
        // and z, and +1 puts them one block up. The same point becomes the first respawn point.
        data.dim8VillageX = village.m_123341_() + 0.5;
        data.dim8VillageY = village.m_123342_() + 1.0;
        data.dim8VillageZ = village.m_123343_() + 0.5;
        data.dim8RespawnX = data.dim8VillageX;
        data.dim8RespawnY = data.dim8VillageY;
        data.dim8RespawnZ = data.dim8VillageZ;
        data.m_77762_();
        // The player is placed at the start point with motion cleared and f_19789_ reset.
        p.m_6021_(data.dim8VillageX, data.dim8VillageY, data.dim8VillageZ);
        p.m_20334_(0, 0, 0);
        p.f_19789_ = 0;

        // 2) Desktop — текст WeW_Recovery.txt
        String txt = ru ?
                "========== WeW_Recovery.txt ==========\n\n" +
                "Я расшифровал ТРИ символа.\nПолучилось:  «The»\n\n" +
                "После этого доступ к консоли заблокировали.\nТот игрок с символами понял, что я близко.\n\n" +
                "Советы:\n— Не уходи далеко от деревни.\n— Если небо изменится — не смотри вверх слишком долго.\n" +
                "— Если услышишь сердцебиение — стой на месте.\n\n" +
                "Чтобы выйти: дождись, пока кто-то\nпокажет тебе своё настоящее лицо.\nНе атакуй. Слушай.\n\nЯ почти…\n— W..W1919\n====================================="
            :
                "========== WeW_Recovery.txt ==========\n\n" +
                "I decrypted THREE symbols.\nResult:  «The»\n\n" +
                "After that console access was locked.\nThe symbol player realized I was close.\n\n" +
                "Advice:\n— Don't go far from the village.\n— If the sky changes — don't stare up too long.\n" +
                "— If you hear a heartbeat — stay still.\n\nTo escape: wait until someone\nshows you their real face.\nDon't attack. Listen.\n\nI'm almost…\n— W..W1919\n=====================================";
        // Sends the note text to the client through DesktopTxtPacket. The language is chosen once
        // here, from isRu.
        ModMessages.sendToPlayer(new DesktopTxtPacket(txt), p);
        p.m_213846_(Component.m_237113_("§a<" + p.m_7755_().getString() + "> §f" +
                (ru ? "Что-то на моём рабочем столе..." : "Something appeared on my desktop...")));

        // 3) Стартовый сундук с книгой-буквой «д»
        // Ставим на +2,0,0 от центра, а если там занято — на -2,0,0
        net.minecraft.core.BlockPos chestPos = village.m_7918_(2, 0, 0);
        // Falls back to two blocks the other way when the first spot is not empty.
        if (!level.m_8055_(chestPos).m_60795_()) chestPos = village.m_7918_(-2, 0, 0);
        // Подстелить землю под сундуком
        if (level.m_8055_(chestPos.m_7495_()).m_60795_())
            level.m_46597_(chestPos.m_7495_(), Blocks.f_50440_.m_49966_());
        // The chest is placed after the support block, and it is only filled if the placed block
        // produced a ChestBlockEntity.
        level.m_46597_(chestPos, Blocks.f_50087_.m_49966_());
        net.minecraft.world.level.block.entity.BlockEntity be = level.m_7702_(chestPos);
        if (be instanceof net.minecraft.world.level.block.entity.ChestBlockEntity chest) {
            // Slot 0 holds the letter book from SecretBooks; slots 1 and 2 hold stacks of 8 of two
            // items.
            chest.m_6836_(0, SecretBooks.bookLetter(ru, "д", 5));
            chest.m_6836_(1, new ItemStack(Items.f_42406_, 8));
            chest.m_6836_(2, new ItemStack(Items.f_42000_, 8));
        }
        msg(p, "§7[System] §f" + (ru
                ? "Рядом появился сундук..."
                : "A chest appeared nearby..."));
    }

    /** Проверяет, водный ли биом в точке (по трём тегам биомов). */
    private static boolean isWaterBiome(ServerLevel level, int x, int z) {
        // The biome is sampled at y 64 in the given column, and any one of the three tags counts
        // as water.
        net.minecraft.core.Holder<net.minecraft.world.level.biome.Biome> biome =
                level.m_204166_(new net.minecraft.core.BlockPos(x, 64, z));
        return biome.m_203656_(net.minecraft.tags.BiomeTags.f_207603_)
            || biome.m_203656_(net.minecraft.tags.BiomeTags.f_207605_)
            || biome.m_203656_(net.minecraft.tags.BiomeTags.f_207604_);
    }

    /** Сухая стабильная поверхность для спавна (не вода, не лист, есть коллизия). */
    private static net.minecraft.core.BlockPos drySurfaceAt(ServerLevel level, int x, int z) {
        // Loads the chunk holding the column first. x >> 4 rounds toward negative infinity, so x =
        // -17 gives chunk -2, not -1.
        level.m_6325_(x >> 4, z >> 4);
        // Every failed check returns null, so callers can keep searching. A non-null result is the
        // position just above the surface.
        if (isWaterBiome(level, x, z)) return null;
        // Height comes from the heightmap that ignores leaves, so a tree canopy does not count as
        // ground.
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        net.minecraft.core.BlockPos feet = new net.minecraft.core.BlockPos(x, y, z);
        net.minecraft.core.BlockPos ground = feet.m_7495_();
        // Both the feet block and the block below must hold no fluid.
        if (!level.m_6425_(feet).m_76178_() || !level.m_6425_(ground).m_76178_()) return null;
        if (level.m_46801_(feet) || level.m_46801_(ground)) return null;
        // The ground block must not be empty.
        if (level.m_8055_(ground).m_60795_()) return null;
        if (!level.m_8055_(ground).m_60819_().m_76178_()) return null; // вода-блок не подходит
        return feet;
    }

    /**
     * Ищем ванильную деревню вокруг нескольких seed-позиций с растущим радиусом,
     * затем радиусом 320, затем по жителям; в крайнем случае строим платформу.
     */
    private static net.minecraft.core.BlockPos findOrBuildVillage(ServerPlayer p, ServerLevel level) {
        // Nine search origins: eight fixed points around the world origin plus the player's own
        // position.
        net.minecraft.core.BlockPos[] seeds = {
                new net.minecraft.core.BlockPos(0, 80, 0),
                new net.minecraft.core.BlockPos(512, 80, 0),
                new net.minecraft.core.BlockPos(-512, 80, 0),
                new net.minecraft.core.BlockPos(0, 80, 512),
                new net.minecraft.core.BlockPos(0, 80, -512),
                new net.minecraft.core.BlockPos(1024, 80, 1024),
                new net.minecraft.core.BlockPos(-1024, 80, 512),
                new net.minecraft.core.BlockPos(256, 80, -768),
                p.m_20183_(),
        };
        // Radius is the outer loop, so every seed is tried at 64 before any is tried at 128; at
        // most 36 searches run.
        int[] radii = {64, 128, 192, 256};
        for (int r : radii) {
            for (var seed : seeds) {
                try {
                    level.m_6325_(seed.m_123341_() >> 4, seed.m_123343_() >> 4);
                    // Searches for the tagged structure within r of the seed. A null result moves
                    // on to the next seed, and an exception is printed and skipped the same way.
                    net.minecraft.core.BlockPos found = level.m_215011_(
                            net.minecraft.tags.StructureTags.f_215889_, seed, r, false);
                    if (found == null) continue;
                    // прогружаем чанк и его соседей
                    for (int cx = -2; cx <= 2; cx++)
                        for (int cz = -2; cz <= 2; cz++)
                            level.m_6325_((found.m_123341_() >> 4) + cx, (found.m_123343_() >> 4) + cz);
                    // ищем сухую площадку рядом
                    net.minecraft.core.BlockPos surface = drySurfaceAt(level, found.m_123341_(), found.m_123343_());
                    // When the found point itself is unsuitable, a grid from -8 to 8 in steps of 2
                    // is tried, 81 columns in all, stopping at the first dry one.
                    if (surface == null) {
                        // перебираем сетку вокруг, до 8 блоков в каждую сторону
                        for (int ox = -8; ox <= 8 && surface == null; ox += 2)
                            for (int oz = -8; oz <= 8 && surface == null; oz += 2)
                                surface = drySurfaceAt(level, found.m_123341_() + ox, found.m_123343_() + oz);
                    }
                    if (surface == null) continue;
                    System.out.println("[Dim8] Vanilla village found at " + surface + " (seed=" + seed + ", r=" + r + ")");
                    return surface;
                } catch (Exception ex) { ex.printStackTrace(); }
            }
        }
        // Второй проход — радиус 320 от начала координат
        System.err.println("[Dim8] Village not found in first pass, last attempt radius 320...");
        // Second pass: one wider search, radius 320 from the origin. It loads 7 by 7 chunks around
        // the hit and tries a 13 by 13 grid from -12 to 12.
        net.minecraft.core.BlockPos last = level.m_215011_(
                net.minecraft.tags.StructureTags.f_215889_, new net.minecraft.core.BlockPos(0, 80, 0), 320, false);
        if (last != null) {
            for (int cx = -3; cx <= 3; cx++) for (int cz = -3; cz <= 3; cz++)
                level.m_6325_((last.m_123341_() >> 4) + cx, (last.m_123343_() >> 4) + cz);
            net.minecraft.core.BlockPos surface = drySurfaceAt(level, last.m_123341_(), last.m_123343_());
            if (surface == null) {
                for (int ox = -12; ox <= 12 && surface == null; ox += 2)
                    for (int oz = -12; oz <= 12 && surface == null; oz += 2)
                        surface = drySurfaceAt(level, last.m_123341_() + ox, last.m_123343_() + oz);
            }
            if (surface != null) return surface;
        }
        // Структура не найдена — ищем любое место с жителями
        System.err.println("[Dim8] WARNING: no village structure located. Scanning for villagers...");
        // Third pass scans square rings around the origin every 16 blocks, out to 192. The check
        // inside keeps only cells on a ring's edge, so ring 16 visits 8 cells and ring 0 visits
        // only the origin.
        for (int r = 0; r < 200; r += 16) {
            for (int dx = -r; dx <= r; dx += 16) {
                for (int dz = -r; dz <= r; dz += 16) {
                    if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    BlockPos probe = new BlockPos(dx, 80, dz);
                    level.m_6325_(probe.m_123341_() >> 4, probe.m_123343_() >> 4);
                    // Looks for villagers within 48 blocks of the probe. The first one found gives
                    // the candidate column; if that column is not dry, scanning goes on.
                    java.util.List<net.minecraft.world.entity.npc.Villager> villagers =
                            level.m_45976_(net.minecraft.world.entity.npc.Villager.class, new net.minecraft.world.phys.AABB(probe).m_82400_(48));
                    if (!villagers.isEmpty()) {
                        var v = villagers.get(0);
                        var surface = drySurfaceAt(level, (int) v.m_20185_(), (int) v.m_20189_());
                        if (surface != null) {
                            System.out.println("[Dim8] Found villagers at " + surface);
                            return surface;
                        }
                    }
                }
            }
        }
        // Крайний случай — травяная платформа
        System.err.println("[Dim8] CRITICAL: could not find dry village — building grass platform");
        // Last resort at the origin: while the column is in a water biome, it steps 16 blocks
        // diagonally, up to 64 times, then uses the last column even if it is still wet.
        int x = 0, z = 0;
        for (int shift = 0; shift < 64 && isWaterBiome(level, x, z); shift++) { x += 16; z += 16; level.m_6325_(x >> 4, z >> 4); }
        // The pad is placed at height 70 or higher, even over low ground.
        int y = Math.max(70, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z));
        net.minecraft.core.BlockPos platform = new net.minecraft.core.BlockPos(x, y, z);
        // Builds a 7 by 7 pad: two solid layers at -1 and 0, and two air layers above so the
        // player has room to stand.
        for (int ox = -3; ox <= 3; ox++) for (int oz = -3; oz <= 3; oz++) {
            level.m_46597_(platform.m_7918_(ox, -1, oz), Blocks.f_50493_.m_49966_());
            level.m_46597_(platform.m_7918_(ox, 0, oz),  Blocks.f_50440_.m_49966_());
            level.m_46597_(platform.m_7918_(ox, 1, oz),  Blocks.f_50016_.m_49966_());
            level.m_46597_(platform.m_7918_(ox, 2, oz),  Blocks.f_50016_.m_49966_());
        }
        return platform.m_7494_();
    }

    /**
     * The centre is the stored village point cast to int, which truncates toward zero. Every
     * villager within 80 blocks of it gets particles and 1000 damage.
     */
    private static void killAllVillagers(ServerLevel level, ModWorldData data) {
        BlockPos center = new BlockPos((int) data.dim8VillageX, (int) data.dim8VillageY, (int) data.dim8VillageZ);
        List<net.minecraft.world.entity.npc.Villager> list = level.m_45976_(
                net.minecraft.world.entity.npc.Villager.class,
                new net.minecraft.world.phys.AABB(center).m_82400_(80));
        for (var v : list) {
            level.m_8767_(ParticleTypes.f_123798_, v.m_20185_(), v.m_20186_() + 1, v.m_20189_(), 8, 0.3, 0.5, 0.3, 0.05);
            v.m_6469_(v.m_269291_().m_269264_(), 1000f);
        }
    }

    /** Пул скримеров: Glazas-сцены (20-29) + короткие скримеры (0-14). */
    private static void runScare(ServerPlayer p, ServerLevel level, ModWorldData data) {
        // Пул проходится по очереди: половина — Glazas-сцены, половина — короткие скримеры.
        int[] pool = {20,21,22,23,24,25,26,27,28,29, 20,21,22,25,27,  0,1,2,3,4,5,6,7,8,9,10,11,12,13,14};
        // The pool has 30 entries: 15 scenes (10 plus five repeats), then 15 short scares. The
        // index rises by one per scare, so index 15 gives short scare 0 and index 30 wraps back to
        // 20. With 35 scares in a run, the last five are 20 to 24 again.
        int s = pool[data.dim8ScareIndex % pool.length];
        data.dim8ScareIndex++;
        data.m_77762_();

        // Ids 15 to 19 are not in the pool, so the default branch only acts as a guard.
        switch (s) {
            // ===== короткие скримеры 0-14 =====
            case 0:  whisper(p); break;
            case 1:  distantFootsteps(p, level); break;
            case 2:  flashScreamer(p, data); break;
            case 3:  fakeJoin(p); break;
            case 4:  darknessPulse(p); break;
            case 5:  staringFromHouse(p, level, data); break;
            case 6:  bloodOnGround(p, level); break;
            case 7:  symbolsChat(p); break;
            case 8:  bellRing(p, level); break;
            case 9:  shadowBehind(p, level); break;
            case 10: windowGlitch(p); break;
            case 11: fakeDeathMsg(p); break;
            case 12: animalSilence(p, level); break;
            case 13: redstoneFlash(p, level); break;
            case 14: suddenPush(p); break;
            // ===== Glazas-сцены 20-29 =====
            case 20: glazasStareFar(p, level); break;
            case 21: glazasBehind(p, level); break;
            case 22: glazasRush(p, level); break;
            case 23: glazasPeekHouse(p, level, data); break;
            case 24: glazasLine(p, level); break;
            case 25: glazasAbove(p, level); break;
            case 26: glazasMirror(p, level); break;
            case 27: glazasCloseStare(p, level); break;
            case 28: glazasCrowdFlash(p, level); break;
            case 29: glazasWhisperNear(p, level); break;
            default: glazasStareFar(p, level); break;
        }
    }

    // === SCARES ===
    private static void whisper(ServerPlayer p) {
        // Picks one of five lines in the player's language and plays a quiet, low-pitched sound at
        // the player.
        boolean ru = isRu(p);
        String[] msgs = ru ? new String[]{
            "§8…ты слышишь?…", "§8…не оборачивайся…", "§8…они уже здесь…",
            "§8…деревня пуста…", "§8…посмотри на небо…"} : new String[]{
            "§8…can you hear?…", "§8…don't turn around…", "§8…they are already here…",
            "§8…the village is empty…", "§8…look at the sky…"};
        msg(p, msgs[RAND.nextInt(msgs.length)]);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_144212_, SoundSource.AMBIENT, 0.6f, 0.5f);
    }

    private static void distantFootsteps(ServerPlayer p, ServerLevel level) {
        // The offset uses nextInt(10) - 5, so each axis ranges from -5 to 4. The same spot sounds
        // three times, at 0, 15 and 30 ticks, each quieter and lower.
        BlockPos pos = p.m_20183_().m_7918_(RAND.nextInt(10)-5, 0, RAND.nextInt(10)-5);
        level.m_5594_(null, pos, SoundEvents.f_12614_, SoundSource.HOSTILE, 1f, 0.7f);
        scheduleLater(p, 15, () -> level.m_5594_(null, pos, SoundEvents.f_12614_, SoundSource.HOSTILE, 0.9f, 0.6f));
        scheduleLater(p, 30, () -> level.m_5594_(null, pos, SoundEvents.f_12614_, SoundSource.HOSTILE, 0.7f, 0.5f));
    }

    private static void flashScreamer(ServerPlayer p, ModWorldData data) {
        // Cycles through events 41 to 50 with a stored counter: counter 0 sends 41, counter 9
        // sends 50, and counter 10 sends 41 again.
        int idx = (data.dim8ScreamerIndex % 10) + 1;
        data.dim8ScreamerIndex++;
        data.m_77762_();
        ModMessages.sendToPlayer(new SyncEventPacket(40 + idx), p);
    }

    private static void fakeJoin(ServerPlayer p) {
        boolean ru = isRu(p);
        String[] names = {"xX_void_Xx", "null_player", "???", "The___", "observer"};
        String n = names[RAND.nextInt(names.length)];
        msg(p, "§e" + n + " " + (ru ? "присоединился к игре" : "joined the game"));
        scheduleLater(p, 40, () -> msg(p, "§e" + n + " " + (ru ? "покинул игру" : "left the game")));
    }

    private static void darknessPulse(ServerPlayer p) {
        // Applies two effects, for 60 and 30 ticks, with amplifier 0 and both boolean flags false,
        // then sends event 99.
        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
        p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0, false, false));
        ModMessages.sendToPlayer(new SyncEventPacket(99), p);
    }

    private static void staringFromHouse(ServerPlayer p, ServerLevel level, ModWorldData data) {
        // Spawns a DarkSteveEntity at a random point 10 blocks from the village centre, at the
        // surface height there. It is removed by UUID 50 ticks later, so one already gone is
        // skipped.
        double angle = RAND.nextDouble() * Math.PI * 2;
        double x = data.dim8VillageX + Math.cos(angle) * 10;
        double z = data.dim8VillageZ + Math.sin(angle) * 10;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)x, (int)z);
        DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), level);
        e.m_7678_(x, y, z, 0, 0);
        e.m_21557_(true);
        level.m_7967_(e);
        level.m_5594_(null, e.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 0.8f, 0.6f);
        UUID id = e.m_20148_();
        scheduleLater(p, 50, () -> {
            Entity ent = level.m_8791_(id); if (ent != null) ent.m_146870_();
        });
    }

    private static void bloodOnGround(ServerPlayer p, ServerLevel level) {
        BlockPos under = p.m_20183_().m_7495_();
        for (int i = 0; i < 5; i++) {
            // Five picks in a 5 by 5 square at the level under the player; picks may land on the
            // same block.
            BlockPos bp = under.m_7918_(RAND.nextInt(5)-2, 0, RAND.nextInt(5)-2);
            BlockState old = level.m_8055_(bp);
            level.m_46597_(bp, Blocks.f_50330_.m_49966_());
            // Reverts after 80 ticks only if the block is still the one placed here, so a block
            // the player changed meanwhile is left alone. The revert puts back the block that
            // stood there before. A second pick of the same block took the placed block as its
            // old one, but its revert runs after the first pick's and finds that block gone.
            scheduleLater(p, 80, () -> {
                if (level.m_8055_(bp).m_60713_(Blocks.f_50330_))
                    level.m_46597_(bp, old);
            });
        }
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_11967_, SoundSource.AMBIENT, 0.7f, 0.4f);
    }

    private static void symbolsChat(ServerPlayer p) {
        boolean ru = isRu(p);
        String[] phrases = ru ? new String[]{
            "Я рядом. Не бойся деревни.",
            "WeW расшифровал только «The». Остальное — я.",
            "Когда круг закроется — не беги.",
            "Скоро я покажу лицо.",
            "Буква «д» у тебя. Не потеряй."
        } : new String[]{
            "I'm nearby. Don't fear the village.",
            "WeW only decrypted «The». The rest is me.",
            "When the circle closes — don't run.",
            "Soon I'll show my face.",
            "You have the letter «д». Don't lose it."
        };
        // The voice id is tied to the chosen line: index 0 plays 450 and index 4 plays 454.
        int phraseIndex = RAND.nextInt(phrases.length);
        msg(p, "§8[§kIIIIIIII§8] §f" + phrases[phraseIndex]);
        playVoice(p, 450 + phraseIndex);
    }

    private static void bellRing(ServerPlayer p, ServerLevel level) {
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_11699_, SoundSource.AMBIENT, 1.2f, 0.5f);
        // The second ring plays where the player is 25 ticks later, not where the first one
        // played.
        scheduleLater(p, 25, () ->
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11699_, SoundSource.AMBIENT, 0.8f, 0.4f));
    }

    private static void shadowBehind(ServerPlayer p, ServerLevel level) {
        // The spawn point is 3 blocks opposite the look direction, in x and z only, at the
        // player's truncated height. The figure's yaw is the player's plus 180.
        Vec3 look = p.m_20154_().m_82541_();
        double x = p.m_20185_() - look.f_82479_ * 3;
        double z = p.m_20189_() - look.f_82481_ * 3;
        int y = (int)p.m_20186_();
        DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), level);
        e.m_7678_(x, y, z, p.m_146908_() + 180, 0);
        e.m_21557_(true);
        level.m_7967_(e);
        UUID id = e.m_20148_();
        // After 25 ticks the figure is removed and event 99 is sent in the same action.
        scheduleLater(p, 25, () -> {
            Entity ent = level.m_8791_(id); if (ent != null) ent.m_146870_();
            ModMessages.sendToPlayer(new SyncEventPacket(99), p);
        });
    }

    private static void windowGlitch(ServerPlayer p) {
        ModMessages.sendToPlayer(new SyncEventPacket(35), p);
    }

    private static void fakeDeathMsg(ServerPlayer p) {
        boolean ru = isRu(p);
        // Both languages use the same three English lines.
        String[] msgs = ru ? new String[]{
            "§cVillager was slain by something",
            "§cDev tried to swim in lava",
            "§c??? fell from a high place"
        } : new String[]{
            "§cVillager was slain by something",
            "§cDev tried to swim in lava",
            "§c??? fell from a high place"
        };
        msg(p, msgs[RAND.nextInt(msgs.length)]);
    }

    private static void animalSilence(ServerPlayer p, ServerLevel level) {
        // Every Animal within 24 blocks of the player's bounding box is passed to m_146870_.
        level.m_45976_(net.minecraft.world.entity.animal.Animal.class,
                p.m_20191_().m_82400_(24)).forEach(a -> a.m_146870_());
        boolean ru = isRu(p);
        msg(p, "§8" + (ru ? "…стало тихо…" : "…it went quiet…"));
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_215750_, SoundSource.AMBIENT, 0.4f, 0.5f);
    }

    private static void redstoneFlash(ServerPlayer p, ServerLevel level) {
        BlockPos center = p.m_20183_();
        for (int i = 0; i < 8; i++) {
            // Eight picks in a 7 by 7 square at the player's foot level. The removals are
            // staggered 3 ticks apart, from 40 to 61 ticks.
            BlockPos bp = center.m_7918_(RAND.nextInt(7)-3, 0, RAND.nextInt(7)-3);
            // Only air is lit, so the removal puts back what stood there; a chest, door or plant
            // beside the player is left alone.
            if (!level.m_8055_(bp).m_60795_()) continue;
            level.m_46597_(bp, Blocks.f_50261_.m_49966_());
            scheduleLater(p, 40 + i*3, () -> {
                if (level.m_8055_(bp).m_60713_(Blocks.f_50261_))
                    level.m_46597_(bp, Blocks.f_50016_.m_49966_());
            });
        }
        level.m_5594_(null, center, SoundEvents.f_12374_, SoundSource.BLOCKS, 1f, 0.6f);
    }

    private static void suddenPush(ServerPlayer p) {
        Vec3 look = p.m_20154_().m_82541_();
        // Pushes the player against the look direction: 1.2 times its horizontal parts, plus 0.35
        // upward. Example: looking due +x gives motion (-1.2, 0.35, 0).
        p.m_20334_(-look.f_82479_ * 1.2, 0.35, -look.f_82481_ * 1.2);
        p.f_19864_ = true;
        ModMessages.sendToPlayer(new SyncEventPacket(99), p);
        p.m_9236_().m_5594_(null, p.m_20183_(), SoundEvents.f_215778_,
                SoundSource.HOSTILE, 0.8f, 0.7f);
    }

    // =========================================================================
    // GLAZAS SCARES (20-29) — GlazasEntity появляется на время и исчезает
    // =========================================================================
    private static GlazasEntity spawnGlazasAt(ServerLevel level, double x, double y, double z, ServerPlayer lookAt) {
        // Shared spawner for the scenes: places a GlazasEntity with rotation 0, calls
        // m_21557_(true) and m_6842_(false), adds it, then turns it toward lookAt if one is given.
        // Callers remove it later by UUID.
        GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), level);
        g.m_7678_(x, y, z, 0, 0);
        g.m_21557_(true);
        g.m_6842_(false); // видимая
        level.m_7967_(g);
        if (lookAt != null) g.facePlayer(lookAt);
        return g;
    }

    private static void discardLater(ServerPlayer p, ServerLevel level, UUID id, int ticks) {
        // When due, the entity is looked up again by UUID, so one already removed is skipped.
        scheduleLater(p, ticks, () -> {
            Entity e = level.m_8791_(id);
            if (e != null) e.m_146870_();
        });
    }

    private static void glazasStareFar(ServerPlayer p, ServerLevel level) {
        double angle = RAND.nextDouble() * Math.PI * 2;
        // Distance is 12 to 17 blocks in a random direction, and removal comes 50 to 79 ticks
        // later.
        double dist = 12 + RAND.nextInt(6);
        double x = p.m_20185_() + Math.cos(angle) * dist;
        double z = p.m_20189_() + Math.sin(angle) * dist;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)x, (int)z);
        GlazasEntity g = spawnGlazasAt(level, x, y, z, p);
        level.m_5594_(null, g.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 0.7f, 0.5f);
        discardLater(p, level, g.m_20148_(), 50 + RAND.nextInt(30));
    }

    private static void glazasBehind(ServerPlayer p, ServerLevel level) {
        Vec3 look = p.m_20154_().m_82541_();
        // Placed 2.5 blocks behind the player at their exact height. Event 99 is sent at 28 ticks,
        // just before the removal at 30.
        double x = p.m_20185_() - look.f_82479_ * 2.5;
        double z = p.m_20189_() - look.f_82481_ * 2.5;
        GlazasEntity g = spawnGlazasAt(level, x, p.m_20186_(), z, p);
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_144212_, SoundSource.HOSTILE, 0.9f, 0.4f);
        discardLater(p, level, g.m_20148_(), 30);
        scheduleLater(p, 28, () -> ModMessages.sendToPlayer(new SyncEventPacket(99), p));
    }

    private static void glazasRush(ServerPlayer p, ServerLevel level) {
        double angle = RAND.nextDouble() * Math.PI * 2;
        // Starts 10 blocks away. Eight moves, every 4 ticks, each 1.1 blocks toward the player's
        // current position, cover 8.8 blocks; if the player stands still, the figure ends about
        // 1.2 blocks away at tick 32.
        double x = p.m_20185_() + Math.cos(angle) * 10;
        double z = p.m_20189_() + Math.sin(angle) * 10;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)x, (int)z);
        GlazasEntity g = spawnGlazasAt(level, x, y, z, p);
        UUID id = g.m_20148_();
        // Двигаем её к игроку по 4 тикам по 1.1 блока — иллюзия «бежит»
        for (int t = 1; t <= 8; t++) {
            final int step = t;
            scheduleLater(p, t * 4, () -> {
                Entity e = level.m_8791_(id);
                if (!(e instanceof GlazasEntity ge)) return;
                Vec3 dir = p.m_20182_().m_82546_(ge.m_20182_()).m_82541_();
                ge.m_6021_(ge.m_20185_() + dir.f_82479_ * 1.1, p.m_20186_(), ge.m_20189_() + dir.f_82481_ * 1.1);
                ge.facePlayer(p);
                // The last step deals 1.0 damage, sends event 99 and removes the figure. If the
                // figure was already gone, the step returns early and no damage is dealt.
                if (step == 8) {
                    // Финальный скрим: лёгкий урон игроку, затем исчезновение
                    p.m_6469_(p.m_269291_().m_269264_(), 1.0f);
                    ModMessages.sendToPlayer(new SyncEventPacket(99), p);
                    level.m_5594_(null, p.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 1f, 0.6f);
                    ge.m_146870_();
                }
            });
        }
    }

    private static void glazasPeekHouse(ServerPlayer p, ServerLevel level, ModWorldData data) {
        double angle = RAND.nextDouble() * Math.PI * 2;
        double x = data.dim8VillageX + Math.cos(angle) * (6 + RAND.nextInt(5));
        double z = data.dim8VillageZ + Math.sin(angle) * (6 + RAND.nextInt(5));
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)x, (int)z);
        GlazasEntity g = spawnGlazasAt(level, x, y, z, p);
        level.m_5594_(null, g.m_20183_(), SoundEvents.f_11899_, SoundSource.HOSTILE, 0.5f, 0.4f);
        discardLater(p, level, g.m_20148_(), 60);
    }

    private static void glazasLine(ServerPlayer p, ServerLevel level) {
        // Пятеро в линию перед игроком
        Vec3 look = p.m_20154_().m_82541_();
        // When the player looks steeply up or down (vertical part over 0.7), a flat direction is
        // rebuilt from yaw; 0.017453292 converts degrees to radians. Example: yaw 0 gives (0, 0,
        // 1).
        if (Math.abs(look.f_82480_) > 0.7) {
            float yaw = p.m_146908_() * 0.017453292F;
            look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        // The right vector is the look direction turned 90 degrees in the horizontal plane. The
        // five figures stand 7 blocks ahead, at offsets -2.8, -1.4, 0, 1.4 and 2.8 along it.
        Vec3 right = new Vec3(-look.f_82481_, 0, look.f_82479_).m_82541_();
        for (int i = -2; i <= 2; i++) {
            double x = p.m_20185_() + look.f_82479_ * 7 + right.f_82479_ * i * 1.4;
            double z = p.m_20189_() + look.f_82481_ * 7 + right.f_82481_ * i * 1.4;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int)x, (int)z);
            GlazasEntity g = spawnGlazasAt(level, x, y, z, p);
            discardLater(p, level, g.m_20148_(), 45);
        }
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.8f, 0.7f);
    }

    private static void glazasAbove(ServerPlayer p, ServerLevel level) {
        // Placed 3.5 blocks above the player and removed after 35 ticks, with a 40-tick effect on
        // the player.
        GlazasEntity g = spawnGlazasAt(level, p.m_20185_(), p.m_20186_() + 3.5, p.m_20189_(), p);
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_12230_, SoundSource.HOSTILE, 0.7f, 0.5f);
        discardLater(p, level, g.m_20148_(), 35);
        // кратковременная тьма — эффект, не урон
        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
    }

    private static void glazasMirror(ServerPlayer p, ServerLevel level) {
        // Появляется на месте игрока, потом держится у него за спиной
        GlazasEntity g = spawnGlazasAt(level, p.m_20185_(), p.m_20186_(), p.m_20189_(), p);
        UUID id = g.m_20148_();
        // Twelve moves, every 5 ticks, keep the figure 2.2 blocks behind the player's current
        // look; the twelfth move, at tick 60, removes it.
        for (int t = 1; t <= 12; t++) {
            final int step = t;
            scheduleLater(p, t * 5, () -> {
                Entity e = level.m_8791_(id);
                if (!(e instanceof GlazasEntity ge)) return;
                Vec3 look = p.m_20154_().m_82541_();
                ge.m_6021_(p.m_20185_() - look.f_82479_ * 2.2, p.m_20186_(), p.m_20189_() - look.f_82481_ * 2.2);
                ge.facePlayer(p);
                if (step == 12) ge.m_146870_();
            });
        }
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 0.5f, 0.6f);
    }

    private static void glazasCloseStare(ServerPlayer p, ServerLevel level) {
        // Один прямо перед лицом — единственный jumpscare-кадр, потом исчезает.
        Vec3 look = p.m_20154_().m_82541_();
        // Placed 1.6 blocks ahead at the player's height. The figure is removed after 40 ticks,
        // while the effect lasts 50.
        double x = p.m_20185_() + look.f_82479_ * 1.6;
        double z = p.m_20189_() + look.f_82481_ * 1.6;
        GlazasEntity g = spawnGlazasAt(level, x, p.m_20186_(), z, p);
        // Надпись + тьма на 50 тиков
        boolean ru = isRu(p);
        msg(p, "§4" + (ru ? "СМОТРИ." : "LOOK."));
        p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 50, 0, false, false));
        ModMessages.sendToPlayer(new SyncEventPacket(99), p);
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 0.6f, 0.8f);
        discardLater(p, level, g.m_20148_(), 40);
    }

    private static void glazasCrowdFlash(ServerPlayer p, ServerLevel level) {
        // Толпа из 8 вокруг игрока, через 25 тиков исчезает
        java.util.List<UUID> ids = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            // Eight figures 45 degrees apart on a 3.5-block circle, at the player's truncated
            // height. Their UUIDs are kept so one queued action removes all of them after 25
            // ticks.
            double angle = Math.PI * 2 * i / 8.0;
            double x = p.m_20185_() + Math.cos(angle) * 3.5;
            double z = p.m_20189_() + Math.sin(angle) * 3.5;
            int y = (int) p.m_20186_();
            GlazasEntity g = spawnGlazasAt(level, x, y, z, p);
            ids.add(g.m_20148_());
        }
        level.m_5594_(null, p.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.1f, 0.5f);
        ModMessages.sendToPlayer(new SyncEventPacket(99), p);
        scheduleLater(p, 25, () -> {
            for (UUID id : ids) {
                Entity e = level.m_8791_(id);
                if (e != null) e.m_146870_();
            }
        });
    }

    private static void glazasWhisperNear(ServerPlayer p, ServerLevel level) {
        // Placed three blocks away in a random direction, with voice 456 and removal after 55
        // ticks.
        double angle = RAND.nextDouble() * Math.PI * 2;
        double x = p.m_20185_() + Math.cos(angle) * 3;
        double z = p.m_20189_() + Math.sin(angle) * 3;
        GlazasEntity g = spawnGlazasAt(level, x, p.m_20186_(), z, p);
        boolean ru = isRu(p);
        msg(p, "§8[§kIIIIIIII§8] §f" + (ru ? "…я вижу тебя…" : "…I see you…"));
        playVoice(p, 456);
        level.m_5594_(null, g.m_20183_(), SoundEvents.f_144212_, SoundSource.HOSTILE, 1.0f, 0.35f);
        discardLater(p, level, g.m_20148_(), 55);
    }

    // ============================================================
    // CIRCLE
    // ============================================================
    private static void spawnCircle(ServerPlayer p, ServerLevel level) {
        // Twelve figures 30 degrees apart on a 4-block circle. Their UUIDs go into circleIds so
        // tickCircle can move them.
        List<UUID> ids = new ArrayList<>();
        int count = 12;
        double radius = 4.0;
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2 * i / count;
            double x = p.m_20185_() + Math.cos(angle) * radius;
            double z = p.m_20189_() + Math.sin(angle) * radius;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int)Math.floor(x), (int)Math.floor(z));
            // Surface height is used only when it is within 4 blocks of the player's height.
            // Example: a player at 64 with the surface at 70 gives a gap of 6, so 64 is used.
            if (Math.abs(y - p.m_20186_()) > 4) y = (int) p.m_20186_();
            GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), level);
            g.m_7678_(x, y, z, 0, 0);
            g.m_21557_(true);
            level.m_7967_(g);
            g.facePlayer(p);
            ids.add(g.m_20148_());
        }
        circleIds.put(p.m_20148_(), ids);
    }

    private static void tickCircle(ServerPlayer p, ServerLevel level) {
        List<UUID> ids = circleIds.get(p.m_20148_());
        if (ids == null) return;
        int count = ids.size();
        double radius = 4.0;
        for (int i = 0; i < count; i++) {
            Entity e = level.m_8791_(ids.get(i));
            // Missing or replaced figures are skipped but keep their slot, so the spacing of the
            // rest does not change.
            if (!(e instanceof GlazasEntity g)) continue;
            // Angles keep the 30-degree spacing and add 0.01 radians per unit of the player's
            // f_19797_ value, so the ring turns as that value grows. Each figure is set at the
            // player's height, not at the surface.
            double angle = Math.PI * 2 * i / count + p.f_19797_ * 0.01;
            double x = p.m_20185_() + Math.cos(angle) * radius;
            double z = p.m_20189_() + Math.sin(angle) * radius;
            double y = p.m_20186_();
            g.m_6021_(x, y, z);
            g.facePlayer(p);
        }
    }

    private static void clearCircle(ServerLevel level, UUID playerId) {
        // The map entry is removed first, so a second call finds null and does nothing.
        List<UUID> ids = circleIds.remove(playerId);
        if (ids == null) return;
        for (UUID id : ids) {
            Entity e = level.m_8791_(id);
            if (e != null) e.m_146870_();
        }
    }

    /**
     * HARD face: sets yaw, pitch, body and head rotation aimed at the player's
     * eye position, so the entity looks straight at the player.
     */
    private static void faceEntityToPlayer(Entity e, ServerPlayer p) {
        // Yaw is atan2(dz, dx) in degrees, minus 90. Example: a player 5 blocks toward +z gives
        // atan2 = 90, so yaw is 0; a player toward +x gives -90.
        double dx = p.m_20185_() - e.m_20185_();
        // The vertical offset runs from eye to eye, using m_20192_ on both entities.
        double dy = (p.m_20186_() + p.m_20192_()) - (e.m_20186_() + e.m_20192_());
        double dz = p.m_20189_() - e.m_20189_();
        float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Pitch is negated, so a player above the entity gives a negative pitch.
        float pitch = (float) -(Math.atan2(dy, horiz) * (180.0 / Math.PI));
        e.m_146922_(yaw);
        e.m_146926_(pitch);
        // For living entities, the current and last body and head values are all set to the same
        // yaw, leaving no difference between them to turn through.
        if (e instanceof LivingEntity le) {
            le.f_20883_ = yaw;   // body
            le.f_20885_ = yaw;   // head
            le.f_20884_ = yaw;   // last body
            le.f_20886_ = yaw;   // last head
            le.m_146922_(yaw);
            le.m_146926_(pitch);
        }
        if (e instanceof net.minecraft.world.entity.Mob mob) {
            // Also point the look control at the player's eyes.
            mob.m_21563_().m_24950_(
                p.m_20185_(), p.m_20186_() + p.m_20192_(), p.m_20189_(), 90f, 90f);
        }
    }

    // ============================================================
    // REVEAL @9700 → KRAKEN → BOX → DIALOGUE END
    // ============================================================
    private static void beginReveal(ServerPlayer p, ServerLevel level) {
        boolean ru = isRu(p);
        String name = p.m_7755_().getString();

        // Точка появления — перед игроком
        Vec3 look = p.m_20154_().m_82541_();
        // Steep looks (vertical part over 0.8) are flattened from yaw, as in glazasLine but with a
        // higher threshold.
        if (Math.abs(look.f_82480_) > 0.8) {
            float yaw = p.m_146908_() * 0.017453292F;
            look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        double x = p.m_20185_() + look.f_82479_ * 3.0;
        double z = p.m_20189_() + look.f_82481_ * 3.0;
        // The spawn point is 3 blocks ahead at the player's truncated height, and the figure's yaw
        // is the player's plus 180.
        int y = (int)p.m_20186_();

        // 1) Появляется DarkSteve
        DarkSteveEntity dark = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), level);
        dark.m_7678_(x, y, z, p.m_146908_() + 180, 0);
        dark.m_21557_(true);
        dark.m_6593_(Component.m_237113_("§kIIIIIIII"));
        dark.m_20340_(true);
        level.m_7967_(dark);
        // Storing the UUID here makes onPlayerTick aim the figure at the player every tick.
        revealId.put(p.m_20148_(), dark.m_20148_());

        msg(p, "§8[§kIIIIIIII§8] §f" + (ru
                ? "Слушай, мы почти на финишной прямой. Я хочу показать, кто я, но прошу — не пугайся. Я не хочу тебе навредить."
                : "Listen, we're almost at the finish line. I want to show who I am, but please — don't be scared. I don't want to hurt you."));
        playVoice(p, 457);

        // 3 с — ответ
        scheduleLater(p, 60, () -> msg(p, "§a<" + name + "> §f" + (ru ? "Я готов." : "I'm ready.")));

        // 2) Через 5 секунд — DarkSteve превращается в Kraken (просто спавним Kraken и удаляем Dark)
        scheduleLater(p, 100, () -> {
            // The swap reads revealId again when it runs, so it follows whatever entity is stored
            // then. If that entity is gone, the Kraken appears at the spot captured when the swap
            // was queued.
            UUID oldId = revealId.get(p.m_20148_());
            Entity old = oldId != null ? level.m_8791_(oldId) : null;
            // точка появления — на месте DarkSteve
            double ox = x, oy = y, oz = z;
            if (old != null) {
                ox = old.m_20185_(); oy = old.m_20186_(); oz = old.m_20189_();
                old.m_146870_();
            }
            // The Kraken takes the player's yaw plus 180 as it is at this later tick, and its UUID
            // replaces the old one in revealId.
            KrakenEntity kraken = new KrakenEntity(Argmod.KRAKEN_ENTITY.get(), level);
            kraken.m_7678_(ox, oy, oz, p.m_146908_() + 180, 0);
            kraken.m_6593_(Component.m_237113_("§cHollowVeil"));
            kraken.m_20340_(true);
            kraken.m_21557_(true);
            level.m_7967_(kraken);
            revealId.put(p.m_20148_(), kraken.m_20148_());
            msg(p, "§8[§kIIIIIIII§8] §f→ §cHollowVeil");
            level.m_5594_(null, p.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1f, 0.7f);
            ModMessages.sendToPlayer(new SyncEventPacket(99), p);
        });

        // 3) Через 10 секунд — телепорт в чёрную бокс-комнату и диалог
        scheduleLater(p, 200, () -> {
            // Runs 200 ticks after the reveal began, near timer 9900.
            teleportToBlackBox(p, level);
        });
    }

    /** Чёрная комната 9x9, высотой 6 блоков, на (2000, 120, 2000). */
    private static void teleportToBlackBox(ServerPlayer p, ServerLevel level) {
        // Rebuilds the room on every call. For dx and dz from -4 to 4 and dy from 0 to 5, a cell
        // on any side, the floor or the ceiling gets the wall block and the rest is air, leaving a
        // 7 by 7 by 4 space inside.
        BlockPos box = new BlockPos(2000, 120, 2000);
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                for (int dy = 0; dy <= 5; dy++) {
                    boolean wall = (Math.abs(dx) == 4 || Math.abs(dz) == 4 || dy == 0 || dy == 5);
                    level.m_46597_(box.m_7918_(dx, dy, dz),
                        wall ? Blocks.f_50505_.m_49966_() : Blocks.f_50016_.m_49966_());
                }
            }
        }
        // блок в центре под потолком
        level.m_46597_(box.m_7918_(0, 4, 0), Blocks.f_50682_.m_49966_());

        // The player stands at the room's centre, one block above the base level, with motion
        // cleared.
        p.m_6021_(box.m_123341_() + 0.5, box.m_123342_() + 1, box.m_123343_() + 0.5);
        p.m_20334_(0, 0, 0);

        // Спавним Kraken перед игроком
        KrakenEntity kraken = new KrakenEntity(Argmod.KRAKEN_ENTITY.get(), level);
        // The Kraken stands 3 blocks toward +z from the player with yaw 180. Its UUID replaces the
        // reveal entry, so the dialogue end removes this one.
        kraken.m_7678_(box.m_123341_() + 0.5, box.m_123342_() + 1, box.m_123343_() + 3.5, 180f, 0f);
        kraken.m_6593_(Component.m_237113_("§cHollowVeil"));
        kraken.m_20340_(true);
        kraken.m_21557_(true);
        level.m_7967_(kraken);
        revealId.put(p.m_20148_(), kraken.m_20148_());
        ModMessages.sendToPlayer(new SyncEventPacket(85), p);
        // Запасной таймер: завершает диалог, если он ещё не завершён.
        scheduleLater(p, 240, () -> {
            // The fallback runs 240 ticks after arrival and reads the record again from the
            // overworld, so if the finish was set in the meantime it does nothing.
            ServerLevel ovr = p.f_8924_.m_129880_(Level.f_46428_);
            if (ovr == null) return;
            ModWorldData d = ModWorldData.get(ovr);
            if (!d.dim8Finished) onKrakenDialogueEnd(p, level, d);
        });
    }

    /** Конец диалога с Kraken: он рассыпается дымом, затем измерение завершается. */
    public static void onKrakenDialogueEnd(ServerPlayer p, ServerLevel level, ModWorldData data) {
        // Returns at once when the finish flag is already set.
        if (data.dim8Finished) return;
        UUID kid = revealId.get(p.m_20148_());
        Entity e = kid != null ? level.m_8791_(kid) : null;
        if (e != null) {
            // Дым
            for (int i = 0; i < 40; i++) {
                level.m_8767_(ParticleTypes.f_123746_, e.m_20185_(),
                    e.m_20186_() + 1.0, e.m_20189_(), 1, 0.4, 0.6, 0.4, 0.02);
                level.m_8767_(ParticleTypes.f_123745_, e.m_20185_(),
                    e.m_20186_() + 1.0, e.m_20189_(), 1, 0.3, 0.5, 0.3, 0.01);
                level.m_8767_(ParticleTypes.f_123762_, e.m_20185_(),
                    e.m_20186_() + 1.0, e.m_20189_(), 1, 0.2, 0.4, 0.2, 0.01);
            }
            level.m_5594_(null, e.m_20183_(), SoundEvents.f_215779_, SoundSource.HOSTILE, 1.2f, 0.6f);
            level.m_5594_(null, e.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 0.5f, 1.2f);
            e.m_146870_();
        }
        // The entry is dropped even when no entity was found.
        revealId.remove(p.m_20148_());
        boolean ru = isRu(p);
        msg(p, "§8[§kIIIIIIII§8] §f" + (ru
                ? "…нет… не сейчас… беги…"
                : "…no… not now… run…"));
        playVoice(p, 461);
        // завершаем измерение через 30 тиков (1.5 с), чтобы эффект дыма успел отыграть
        ModMessages.sendToPlayer(new SyncEventPacket(84), p);
        // The shard goes to the player now joined under this UUID, as a respawn or relog makes a
        // new player object.
        scheduleLater(p, 30, () -> finishDimension(p.f_8924_.m_6846_().m_11259_(p.m_20148_()), level, data));
    }

    // ============ FINISH / COMPLETE ============
    public static void finishDimension(ServerPlayer p, ServerLevel level, ModWorldData data) {
        // The flag is set first, so a second call returns at once; both the fail-safe in
        // onPlayerTick and the dialogue chain may reach here.
        if (data.dim8Finished) return;
        data.dim8Finished = true;
        data.m_77762_();
        // Removes any ring still present and the reveal entity, so neither outlives the sequence.
        clearCircle(level, p.m_20148_());
        UUID rid = revealId.remove(p.m_20148_());
        if (rid != null) {
            Entity e = level.m_8791_(rid);
            if (e != null) e.m_146870_();
        }
        // Награда — осколок-маска
        p.m_36356_(new ItemStack(ModItems.SHARD_MASK.get()));
        boolean ru = isRu(p);
        msg(p, "§7[System] §f" + (ru
                ? "Ты получил осколок. Измерение отпущено..."
                : "You received a shard. The dimension releases you..."));
        // Телепорт в измерение 9
        scheduleLater(p, 60, () -> {
            // Runs 60 ticks after the flag is set, through the delayed queue, on the player now
            // joined under this UUID: a respawn or relog since then made a new player object.
            ServerPlayer now = p.f_8924_.m_6846_().m_11259_(p.m_20148_());
            // Hands the current player object to DimensionTravel.go with DIMENSION_NINE and 9.
            msg(now, "§7Moving...");
            DimensionTravel.go(now, Argmod.DIMENSION_NINE, 9);
        });
    }

    // ============================================================
    // CHAT — premade responses
    // ============================================================
    @SubscribeEvent
    public static void onChat(ServerChatEvent e) {
        ServerPlayer p = e.getPlayer();
        if (p.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;
        // The text is lowercased and trimmed, so "Truth " matches. The first two words need an
        // exact match; the others are substring checks tried in order, and the first match wins.
        String m = e.getRawText().toLowerCase().trim();
        boolean ru = isRu(p);
        if (m.equals("правда") || m.equals("truth")) {
            p.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru
                    ? "Ещё не время. Собери все буквы."
                    : "Not yet. Collect all letters.")));
            playVoice(p, 462);
            return;
        }
        // Checked before the later branches, so a message with both "veil" and "village" gets this
        // reply; "veil" alone already covers "hollowveil".
        if (m.contains("hollowveil") || m.contains("вейл") || m.contains("veil")) {
            p.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru
                    ? "Скоро. Дождись круга."
                    : "Soon. Wait for the circle.")));
            playVoice(p, 463);
            return;
        }
        if (m.contains("wew")) {
            p.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru
                    ? "Он видит только «The». Я вижу больше."
                    : "He only sees «The». I see more.")));
            playVoice(p, 464);
            return;
        }
        if (m.contains("деревн") || m.contains("village")) {
            p.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru
                    ? "Не уходи далеко. Небо уже смотрит."
                    : "Don't go far. The sky is already watching.")));
            playVoice(p, 465);
            return;
        }
        // Random fallback line
        String[] answersRu = {"Я слушаю.", "Держись.", "Скоро круг.", "Не бойся лица.", "Буква при тебе?"};
        String[] answersEn = {"I'm listening.", "Hold on.", "Circle soon.", "Don't fear the face.", "Got the letter?"};
        // One index picks both the line and the voice, so the two arrays must stay the same
        // length. Example: index 2 gives the third line and voice 468.
        int answerIndex = RAND.nextInt(answersRu.length);
        p.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru ? answersRu[answerIndex] : answersEn[answerIndex])));
        playVoice(p, 466 + answerIndex);
    }

    // ============ DEATH / RESPAWN ============
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        // The death position becomes the respawn point, unless it is deadly: feet in lava or
        // water, or below the world. Then the last respawn point stays, so the player does not
        // come back to die there again. The coordinates are floored, so x = -3.7 becomes -4
        // while 3.7 becomes 3.
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        if (p.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;
        ServerLevel overworld = p.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // The death point is kept only when the player is at or above the world's minimum height
        // and the fluid at the feet block is empty.
        if (p.m_20186_() >= p.m_9236_().m_141937_() && p.m_9236_().m_6425_(p.m_20183_()).m_76178_()) {
            data.dim8RespawnX = p.m_20185_();
            data.dim8RespawnY = p.m_20186_();
            data.dim8RespawnZ = p.m_20189_();
            data.m_77762_();
        }
        // Passes the stored point, floored to a block by BlockPos.m_274561_, together with
        // dimension eight to m_9158_ on every death, whether or not the point changed.
        p.m_9158_(Argmod.DIMENSION_EIGHT,
            BlockPos.m_274561_(data.dim8RespawnX, data.dim8RespawnY, data.dim8RespawnZ),
            p.m_146908_(), true, false);
    }

    @SubscribeEvent
    public static void onRespawn(net.minecraftforge.event.entity.player.PlayerEvent.PlayerRespawnEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        ServerLevel overworld = p.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // Acts only between the start and the finish; after that, respawns are left alone.
        if (data.dim8Stage < 1 || data.dim8Finished) return;
        // A player who respawned outside dimension eight is moved into it at the stored respawn
        // point, keeping yaw and pitch. If that level is not loaded, nothing happens.
        if (p.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) {
            ServerLevel dim8 = p.f_8924_.m_129880_(Argmod.DIMENSION_EIGHT);
            if (dim8 != null) {
                p.m_8999_(dim8,
                    data.dim8RespawnX, data.dim8RespawnY, data.dim8RespawnZ,
                    p.m_146908_(), p.m_146909_());
            }
        }
    }
}
