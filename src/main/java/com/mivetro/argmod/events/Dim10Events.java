/*
 * Runs a scripted sequence in Argmod.DIMENSION_TEN for server players, driven by player ticks,
 * deaths, chat and respawns, and by calls from other classes (beginDimension, onJudgmentUse,
 * onFinaleDialogueEnd, onSecretExit). Progress flags and the phase timer live in the overworld's
 * ModWorldData, so all players share them, while spawned-entity IDs and pending tasks sit in
 * static in-memory maps keyed by player UUID. The timer walks a quiet phase, a
 * collapse-and-regrowth phase and a scripted join with dialogue; the judgment block then spawns
 * two entities, and which of them dies, or both, picks ending A, B (handed to Dim10BossFight) or
 * C. Timed effects go through scheduleLater, and onPlayerTick drains them through processDelayed,
 * also outside the dimension.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.DarkSteveEntity;
import com.mivetro.argmod.entity.GlazasEntity;
import com.mivetro.argmod.entity.PlayerCloneEntity;
import com.mivetro.argmod.entity.VanyaEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus, so the static handlers marked with SubscribeEvent are called
 * by the platform. The remaining public methods are entry points that other classes call directly.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim10Events {

    /**
     * One generator shared by the ambient sound pitch, restoreStep's random block picks and
     * chances, and restoreScare's choice of case.
     */
    private static final Random RAND = new Random();

    /**
     * Phase boundaries counted in ticks of data.dim10Timer. From 1 to 1199 is the quiet phase;
     * 1200 starts the collapse and regrowth; 2400 triggers wewJoin. The checks compare the timer
     * with these values exactly, which works because the timer rises by exactly one per server
     * tick.
     */
    private static final int SILENCE_END            = 1200;
    private static final int RESTORE_END            = 2400;
    /**
     * With the rule "timer < SILENCE_END and timer % 700 == 0", the ambient sound plays only once,
     * at timer 700, because the next multiple, 1400, is already past 1200.
     */
    private static final int AMBIENT_EVERY          = 700;
    /**
     * Length of the window after the first of the two judged entities dies. At 20 ticks per
     * printed second, the countdown shows 10, 9 … 1 before the ending is chosen.
     */
    private static final int DOUBLE_KILL_TICKS      = 200;

    /**
     * Pending tasks for each player, keyed by player UUID. Only processDelayed for that same
     * player runs them, so a player's tasks move forward only while that player is ticking on the
     * server.
     */
    private static final Map<UUID, List<Scheduled>> delayed        = new HashMap<>();
    /**
     * Map each player's UUID to the UUID of an entity spawned for them: WeW1919 and Vanya in
     * onJudgmentUse, and the clone or its fallback in startEndingC. These maps are plain static
     * fields, so unlike the ModWorldData flags they do not survive a server restart.
     */
    private static final Map<UUID, UUID>            wewId          = new HashMap<>();
    private static final Map<UUID, UUID>            vanyaId        = new HashMap<>();
    private static final Map<UUID, UUID>            ceilingSteveId = new HashMap<>();

    /**
     * Last server tick on which dim10Timer was advanced. The field is static, so it is shared by
     * every player ticking in the dimension.
     */
    private static int lastServerTick = -1;

    /**
     * Only an exact "RU" picks the Russian text. Any other value, including null, gives English,
     * because the call is made on the literal.
     */
    private static boolean isRu(ServerPlayer p) { return "RU".equals(LanguagePacket.getLang(p)); }
    /**
     * Sends s to the player as a literal text component; the § formatting codes inside the strings
     * are passed through as part of the text.
     */
    private static void msg(ServerPlayer p, String s) { p.m_213846_(Component.m_237113_(s)); }

    /**
     * Ids of zero or below send nothing, so a caller can pass 0 to mean no voice line.
     */
    private static void playVoice(ServerPlayer player, int eventId) {
        if (eventId > 0) {
            ModMessages.sendToPlayer(new SyncEventPacket(eventId), player);
        }
    }

    /**
     * The due time is counted on the server's tick count, so a respawn or relog, which makes a new
     * player object whose own tick count starts at 0, does not hold it up. A delay of 0 runs on
     * the next processDelayed call, not immediately.
     */
    private static void scheduleLater(ServerPlayer player, int delay, Runnable r) {
        // computeIfAbsent creates the player's list on first use. A list that processDelayed has
        // emptied stays in the map and is reused, so the map never shrinks.
        delayed.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>())
                .add(new Scheduled(player.m_20194_().m_129921_() + delay, r));
    }
    /**
     * The player's live object: a respawn or relog replaces the ServerPlayer that a task captured
     * with a new one under the same UUID.
     */
    private static ServerPlayer live(ServerPlayer player) {
        // If no online player has that UUID, for example after a logout, the captured object is
        // returned so the task still has a target.
        ServerPlayer now = player.f_8924_.m_6846_().m_11259_(player.m_20148_());
        return now != null ? now : player;
    }
    /**
     * Worked example: a task scheduled at server tick 500 with delay 40 gets at = 540. Calls at
     * ticks 500 to 539 leave it in the list, and the first call with now >= 540 removes and runs
     * it. A task that throws is logged and does not stop the others.
     */
    private static void processDelayed(ServerPlayer player) {
        List<Scheduled> list = delayed.get(player.m_20148_());
        if (list == null || list.isEmpty()) return;
        List<Runnable> toRun = new ArrayList<>();
        Iterator<Scheduled> it = list.iterator();
        int now = player.m_20194_().m_129921_();
        while (it.hasNext()) {
            // Due tasks are removed through the iterator, the only way to delete during a for-each
            // pass without a ConcurrentModificationException.
            Scheduled s = it.next(); if (now >= s.at) { it.remove(); toRun.add(s.run); }
        }
        // run outside the iteration so tasks may schedule further tasks
        for (Runnable r : toRun) { try { r.run(); } catch (Exception e) { e.printStackTrace(); } }
    }
    /**
     * A pending task with its absolute due tick on the server's tick count.
     */
    private static class Scheduled {
        final int at; final Runnable run;
        Scheduled(int at, Runnable run) { this.at = at; this.run = run; }
    }

    /**
     * Turns e toward the player. Null entities and those failing m_6084_ are ignored, so stale IDs
     * from the maps are harmless here. Worked yaw: with the player straight along +z (dx 0, dz 1),
     * atan2 gives 90°, so yaw is 0. With the player along +x, atan2 gives 0°, so yaw is −90. The
     * pitch is negative when the player is higher (dy > 0). dy compares the two y values, each
     * raised by its m_20192_().
     */
    private static void face(Entity e, ServerPlayer player) {
        if (e == null || !e.m_6084_()) return;
        double dx = player.m_20185_() - e.m_20185_();
        double dy = (player.m_20186_() + player.m_20192_()) - (e.m_20186_() + e.m_20192_());
        double dz = player.m_20189_() - e.m_20189_();
        float yaw = (float)(Math.atan2(dz, dx) * (180D / Math.PI)) - 90f;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        float pitch = (float)-(Math.atan2(dy, horiz) * (180D / Math.PI));
        e.m_146922_(yaw); e.m_146926_(pitch);
        // Living entities also get f_20883_ and f_20885_ set to the same yaw, and the angles are
        // applied again, so the separately stored angles agree with the new yaw.
        if (e instanceof LivingEntity living) {
            living.f_20883_ = yaw;
            living.f_20885_ = yaw;
            living.m_146922_(yaw);
            living.m_146926_(pitch);
        }
        // For mobs, the look-at point on m_21563_() is set to the player's position at the raised
        // y, with both limits at 90, so the head tracks the player as well.
        if (e instanceof Mob mob) {
            mob.m_21563_().m_24950_(player.m_20185_(), player.m_20186_() + player.m_20192_(), player.m_20189_(), 90f, 90f);
        }
        if (e instanceof VanyaEntity v) v.facePlayer(player);
    }

    /**
     * Empties every inventory slot whose stack carries the boolean tag ArgmodJudgmentSword, the
     * marker onFinaleDialogueEnd writes on the sword it hands out. Untagged stacks, and stacks
     * with no tag, are left alone.
     */
    private static void removeJudgmentSword(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            CompoundTag tag = stack.m_41783_();
            if (tag != null && tag.m_128471_("ArgmodJudgmentSword")) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
        // The off-hand slot is checked on its own and cleared through m_21008_ with
        // InteractionHand.OFF_HAND.
        ItemStack off = player.m_21206_();
        if (!off.m_41619_()) {
            CompoundTag tag = off.m_41783_();
            if (tag != null && tag.m_128471_("ArgmodJudgmentSword")) {
                player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            }
        }
        player.f_36096_.m_38946_();
    }

    /**
     * Resets every dim10 flag so a new run starts clean: stage 1, timer 0, no ending (0), and
     * countdown off (−1). It then builds the starting platform, moves the player onto it and
     * records that spot as the dimension's respawn point.
     */
    public static void beginDimension(ServerPlayer player, ServerLevel level, ModWorldData data) {
        data.dim10Stage = 1; data.dim10Timer = 0;
        data.dim10Finished = false; data.dim10RestoreDone = false; data.dim10WewJoined = false;
        data.dim10JudgmentUsed = false; data.dim10DialogueDone = false;
        data.dim10Ending = 0; data.dim10DoubleKillTimer = -1;
        data.dim10WewDead = false; data.dim10VanyaDead = false;
        data.dim10SecretUsed = false; data.dim10SecretHint = false;
        data.m_77762_();
        // The spawn y of −60 is one above the top platform layer at −61, so the player stands on
        // it. That same y of −61 is the fixed ground height restoreStep later fills in.
        double sx = 0.5, sy = -60, sz = 0.5;
        BlockPos base = new BlockPos(0, -61, 0);
        // Builds a 5×5 square (dx and dz from −2 to 2) around the origin: f_50440_ at y −61 over
        // f_50493_ at y −62. The blocks are set with flag 3.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                level.m_7731_(base.m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_(), 3);
                level.m_7731_(base.m_7918_(dx, -1, dz), Blocks.f_50493_.m_49966_(), 3);
            }
        }
        player.m_8999_(level, sx, sy, sz, 0f, 0f);
        data.dim10RespawnX = sx; data.dim10RespawnY = sy; data.dim10RespawnZ = sz;
        data.m_77762_();
        // Sets the level's value to 1000 and switches off two game rules. onJudgmentUse later sets
        // the same value to 18000.
        level.m_8615_(1000L);
        level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, level.m_7654_());
        level.m_46469_().m_46170_(GameRules.f_46135_).m_46246_(false, level.m_7654_());
        boolean ru = isRu(player);
        msg(player, "§7[System] §f" + (ru ? "Тишина." : "Silence."));
    }

    /**
     * Per-player driver, run at the end of each player's tick. Outside the dimension it only
     * drains delayed tasks and ticks the boss fight. Inside, it advances the shared timer, then
     * runs due tasks, the boss fight, first-entry setup, facing, the kill countdown and the timed
     * phases, in that order.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in two phases. Acting only in END means the work runs once per tick
        // rather than twice.
        if (event.phase != TickEvent.Phase.END) return;

        if (event.player instanceof ServerPlayer player) {
            // All state is read from the overworld's saved data, wherever the player is. Without a
            // loaded overworld nothing runs.
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;
            ModWorldData data = ModWorldData.get(overworld);

            if (data.dim10SecretHint && !data.dim10SecretUsed
                    && player.m_9236_().m_46472_() == Level.f_46428_) {
            }

            // Outside dimension ten, tasks scheduled earlier still fire, for example the ending A
            // chain after a respawn in another dimension, and the boss fight still ticks in
            // whatever ServerLevel the player is in.
            if (player.m_9236_().m_46472_() != Argmod.DIMENSION_TEN) {
                processDelayed(player);
                if (player.m_9236_() instanceof ServerLevel currentLevel) Dim10BossFight.tick(player, currentLevel, data);
                return;
            }
            ServerLevel level = (ServerLevel) player.m_9236_();

            // the timer advances once per server tick, not once per player
            int serverTick = player.m_20194_().m_129921_();
            if (serverTick != lastServerTick) {
                lastServerTick = serverTick;
                // The timer counts only from stage 1 until an ending or the secret exit sets
                // dim10Finished, so it stops at the value it had then.
                if (data.dim10Stage >= 1 && !data.dim10Finished) {
                    data.dim10Timer++; data.m_77762_();
                }
            }

            // Delayed tasks and the boss fight run before the stage and finished checks, so they
            // keep going after the sequence has ended.
            processDelayed(player);

            Dim10BossFight.tick(player, level, data);

            // Stage 0 means this world has never run the sequence. The first player tick in the
            // dimension sets it up through beginDimension and skips the rest of this tick.
            if (data.dim10Stage == 0) {
                data.dim10Stage = 1; data.dim10Timer = 0; data.m_77762_();
                beginDimension(player, level, data); return;
            }
            // Once an ending or the secret's exit has finished, facing and timers stop, but delayed
            // tasks and the boss fight above keep running.
            if (data.dim10Finished) return;

            // Each tick turns this player's WeW1919, Vanya and ceiling entity toward them. An ID
            // is null until the entity has been spawned.
            UUID wid = wewId.getOrDefault(player.m_20148_(), null);
            UUID vid = vanyaId.getOrDefault(player.m_20148_(), null);
            UUID sid = ceilingSteveId.getOrDefault(player.m_20148_(), null);
            face(level.m_8791_(wid), player);
            face(level.m_8791_(vid), player);
            face(level.m_8791_(sid), player);

            // The countdown runs only while no ending has been chosen. onDeath sets it to −1 when
            // both entities die, so it cannot pick an ending after ending C.
            if (data.dim10DoubleKillTimer >= 0 && data.dim10Ending == 0) {
                // On reaching 0, the countdown switches off and the sword is taken away. Ending A
                // is chosen if only WeW1919 died, and B if only Vanya died; if both flags are
                // somehow set, neither starts here.
                if (data.dim10DoubleKillTimer == 0) {
                    data.dim10DoubleKillTimer = -1; data.m_77762_();
                    removeJudgmentSword(player);
                    if (data.dim10WewDead && !data.dim10VanyaDead) startEndingA(player, level, data);
                    else if (data.dim10VanyaDead && !data.dim10WewDead) startEndingB(player, level, data);
                } else {
                    // Prints the remaining seconds on exact multiples of 20. From 200 this gives
                    // 10 at 200, 9 at 180 … 1 at 20; 0 is handled above and is never printed.
                    if (data.dim10DoubleKillTimer % 20 == 0) {
                        int sec = data.dim10DoubleKillTimer / 20;
                        msg(player, "§c§l" + sec);
                    }
                    // The value drops by one on every call that reaches this point, that is, once
                    // per tick of a player in the dimension, not once per server tick.
                    data.dim10DoubleKillTimer--; data.m_77762_();
                }
            }

            if (data.dim10Timer < SILENCE_END && data.dim10Timer > 0
                    && data.dim10Timer % AMBIENT_EVERY == 0) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.m_203334_(),
                        SoundSource.AMBIENT, 0.15f, 0.5f + RAND.nextFloat() * 0.2f);
            }

            // Runs once: dim10RestoreDone is saved before startRestore, so no later tick at timer
            // 1200 can run it again.
            if (!data.dim10RestoreDone && data.dim10Timer == SILENCE_END) {
                data.dim10RestoreDone = true; data.m_77762_();
                startRestore(player, level, data);
            }
            // Worked timings: t = timer − 1200 runs from 0 to 1199 in this window. restoreStep
            // fires at t = 40, 80 … 1160 (29 times). restoreScare fires when t > 40 and t % 100 ==
            // 0, that is, at 100, 200 … 1100 (11 times).
            if (data.dim10RestoreDone && !data.dim10WewJoined && data.dim10Timer < RESTORE_END) {
                int t = data.dim10Timer - SILENCE_END;
                if (t > 0 && t % 40 == 0) restoreStep(player, level, t);
                if (t > 40 && t % 100 == 0) restoreScare(player, level);
            }
            // At timer 2400 WeW1919 joins, once, guarded by the saved dim10WewJoined flag. The
            // restore window above ends on the same tick because it needs timer < 2400.
            if (!data.dim10WewJoined && data.dim10Timer == RESTORE_END) {
                data.dim10WewJoined = true; data.m_77762_();
                wewJoin(player, level, data);
            }
        }
    }

    /**
     * Starts the collapse phase: sends a message, clears the land outside a two-chunk radius
     * around the player, and plays a sound.
     */
    private static void startRestore(ServerPlayer player, ServerLevel level, ModWorldData data) {
        boolean ru = isRu(player);
        msg(player, "§8§o" + (ru ? "Чанки осыпаются…" : "Chunks are falling away…"));
        collapseOutside(player, level, 2);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.AMBIENT, 0.4f, 0.5f);
    }

    /**
     * Clears every non-empty block in a 193×193 square (±96) whose horizontal distance from the
     * player is more than keep, across y −64 to 320. Then it raises a square wall of f_50375_ just
     * beyond keep. With chunkRadius 2, keep = max(4, 2·16 + 8) = 40.
     */
    private static void collapseOutside(ServerPlayer player, ServerLevel level, int chunkRadius) {
        BlockPos c = player.m_20183_();
        int keep = Math.max(4, chunkRadius * 16 + 8);
        int keep2 = keep * keep;
        int wipe = 96;
        for (int dx = -wipe; dx <= wipe; dx++) {
            for (int dz = -wipe; dz <= wipe; dz++) {
                // Compares squared distances, so no square root is needed. With keep 40, columns
                // with dx² + dz² > 1600 are cleared; about 32,000 of the 37,249 columns, each 385
                // blocks tall, are scanned.
                if (dx*dx + dz*dz > keep2) {
                    for (int dy = -64; dy <= 320; dy++) {
                        BlockPos bp = c.m_7918_(dx, dy, dz);
                        if (!level.m_8055_(bp).m_60795_())
                            level.m_7731_(bp, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
        // The wall stands at distance 41 on every side, from 4 below to 16 above the player's y,
        // so 83 positions per side over 21 layers. It is built after the clearing because every
        // wall position lies outside the kept circle (41² > 1600) and would otherwise be wiped.
        int edge = keep + 1;
        int by = c.m_123342_();
        for (int i = -edge; i <= edge; i++) {
            for (int y = by - 4; y <= by + 16; y++) {
                level.m_7731_(new BlockPos(c.m_123341_() + i, y, c.m_123343_() + edge), Blocks.f_50375_.m_49966_(), 2);
                level.m_7731_(new BlockPos(c.m_123341_() + i, y, c.m_123343_() - edge), Blocks.f_50375_.m_49966_(), 2);
                level.m_7731_(new BlockPos(c.m_123341_() + edge, y, c.m_123343_() + i), Blocks.f_50375_.m_49966_(), 2);
                level.m_7731_(new BlockPos(c.m_123341_() - edge, y, c.m_123343_() + i), Blocks.f_50375_.m_49966_(), 2);
            }
        }
    }

    /**
     * Regrows land near the player in one pass: 18 random columns within r blocks on each axis.
     * Each picked column is filled at the fixed ground y of −61, and may also get a small tree or
     * a flower.
     */
    private static void restoreStep(ServerPlayer player, ServerLevel level, int t) {
        int groundY = -61;
        BlockPos c = player.m_20183_();
        // The radius grows with t: t = 40 gives 4 + 1 = 5, t = 400 gives 14, and from t = 640
        // onward it stays at the cap of 20.
        int r = 4 + t / 40; if (r > 20) r = 20;
        for (int i = 0; i < 18; i++) {
            int dx = RAND.nextInt(r * 2 + 1) - r;
            int dz = RAND.nextInt(r * 2 + 1) - r;
            int x = c.m_123341_() + dx, z = c.m_123343_() + dz;
            BlockPos ground = new BlockPos(x, groundY, z);
            // The ground is laid only where the spot is empty or holds the wall block f_50375_, so
            // the regrowth also cuts through the collapse wall. The column gets f_50440_ with two
            // f_50493_ blocks set relative to it, matching the two platform layers.
            if (level.m_8055_(ground).m_60795_() || level.m_8055_(ground).m_60713_(Blocks.f_50375_)) {
                level.m_7731_(ground, Blocks.f_50440_.m_49966_(), 2);
                level.m_7731_(ground.m_7495_(), Blocks.f_50493_.m_49966_(), 2);
                level.m_7731_(ground.m_6625_(2), Blocks.f_50493_.m_49966_(), 2);
            }
            // A 12% chance per pick: two f_49999_ blocks above the ground spot, then a 3×3 crown
            // of f_50050_ two to three blocks above the lower one. Every piece is placed only into
            // empty positions.
            if (RAND.nextFloat() < 0.12f) {
                BlockPos trunk = ground.m_7494_();
                if (level.m_8055_(trunk).m_60795_()) {
                    level.m_7731_(trunk, Blocks.f_49999_.m_49966_(), 2);
                    level.m_7731_(trunk.m_7494_(), Blocks.f_49999_.m_49966_(), 2);
                    for (int lx = -1; lx <= 1; lx++) for (int lz = -1; lz <= 1; lz++) for (int ly = 2; ly <= 3; ly++) {
                        BlockPos lp = trunk.m_7918_(lx, ly, lz);
                        if (level.m_8055_(lp).m_60795_()) level.m_7731_(lp, Blocks.f_50050_.m_49966_(), 2);
                    }
                }
            }
            // An 8% chance per pick of f_50112_ on the spot above the ground. It is checked
            // separately from the tree, so if a tree took that spot first, nothing is placed.
            if (RAND.nextFloat() < 0.08f) {
                BlockPos flower = ground.m_7494_();
                if (level.m_8055_(flower).m_60795_())
                    level.m_7731_(flower, Blocks.f_50112_.m_49966_(), 2);
            }
        }
    }

    /**
     * Picks one of six outcomes with equal chance. Cases 0 and 1 spawn entities that scheduled
     * tasks later remove; the other cases only send a packet or play a sound.
     */
    private static void restoreScare(ServerPlayer player, ServerLevel level) {
        switch (RAND.nextInt(6)) {
            case 0 -> {
                DarkSteveEntity e = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), level);
                // The DarkSteveEntity is placed 6 blocks against the player's look vector on x and
                // z, that is, behind them, at their y. It is removed after 80 ticks if it still
                // passes m_6084_.
                Vec3 look = player.m_20154_();
                e.m_7678_(player.m_20185_() - look.f_82479_ * 6, player.m_20186_(),
                        player.m_20189_() - look.f_82481_ * 6, 0f, 0f);
                e.m_21557_(true); level.m_7967_(e);
                scheduleLater(player, 80, () -> { if (e.m_6084_()) e.m_146870_(); });
            }
            case 1 -> {
                // Three GlazasEntity at random angles on a circle of radius 7 around the player,
                // each removed after 100 ticks if still present.
                for (int i = 0; i < 3; i++) {
                    GlazasEntity g = new GlazasEntity(Argmod.GLAZAS_ENTITY.get(), level);
                    double a = RAND.nextDouble() * Math.PI * 2;
                    g.m_7678_(player.m_20185_() + Math.cos(a) * 7,
                            player.m_20186_(),
                            player.m_20189_() + Math.sin(a) * 7, 0f, 0f);
                    level.m_7967_(g);
                    scheduleLater(player, 100, () -> { if (g.m_6084_()) g.m_146870_(); });
                }
            }
            case 2 -> ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            case 3 -> level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.5f, 0.6f);
            case 4 -> {
                // Packet 30 is sent only in 40% of this case, so its overall chance per scare is
                // 1/6 × 0.4 = 1/15.
                if (RAND.nextFloat() < 0.4f) ModMessages.sendToPlayer(new SyncEventPacket(30), player);
            }
            default -> level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.m_203334_(),
                    SoundSource.AMBIENT, 0.4f, 0.4f);
        }
    }

    /**
     * Plays the join message and sound at once, then uses scheduled tasks for four dialogue lines
     * at +40, +100, +160 and +220 ticks (voices 500–503). At +260 a block is placed. The language
     * is read once, here, and captured by every task.
     */
    private static void wewJoin(ServerPlayer player, ServerLevel level, ModWorldData data) {
        boolean ru = isRu(player);
        msg(player, "§eWeW1919 joined the game");
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12216_.m_203334_(),
                SoundSource.PLAYERS, 0.9f, 1.1f);

        scheduleLater(player, 40, () -> {
            msg(player, "§b<WeW1919> §f" + (ru
                    ? "Помнишь, в начале я говорил: если всё пойдёт не по плану…"
                    : "Remember, at the start I told you: if everything goes off-plan…"));
            playVoice(player, 500);
        });
        scheduleLater(player, 100, () -> {
            msg(player, "§b<WeW1919> §f" + (ru
                    ? "…не выбрасывай то, что мир будет ронять. Даже осколки."
                    : "…don't throw away what the world drops. Even the shards."));
            playVoice(player, 501);
        });
        scheduleLater(player, 160, () -> {
            msg(player, "§b<WeW1919> §f" + (ru
                    ? "Когда-нибудь девять таких смогут стать единственным, что остановит это."
                    : "Someday nine of them could become the only thing that stops this."));
            playVoice(player, 502);
        });
        scheduleLater(player, 220, () -> {
            msg(player, "§b<WeW1919> §f" + (ru
                    ? "Время пришло. Соедини их и нажми по блоку."
                    : "The time has come. Combine them and right-click the block."));
            playVoice(player, 503);
        });
        scheduleLater(player, 260, () -> {
            // The block goes 2 blocks along +x from where the player stands when the task runs,
            // not where they stood at the join.
            BlockPos pos = player.m_20183_().m_7918_(2, 0, 0);
            level.m_7731_(pos, Blocks.f_50091_.m_49966_(), 3);
            msg(player, "§7[System] §f" + (ru ? "Перед тобой верстак." : "A crafting table appears before you."));
            level.m_5594_(null, pos, SoundEvents.f_12635_, SoundSource.BLOCKS, 1f, 1f);
        });
    }

    /**
     * Builds the judgment arena and spawns the two entities the player must choose between. Only
     * the first call in a run does anything, because dim10JudgmentUsed is saved at once; the
     * second check returns early after that.
     */
    public static void onJudgmentUse(ServerPlayer player, ServerLevel level, BlockPos pos, ModWorldData data) {
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_TEN) {
            msg(player, "§8[Правосудие] §7Только в измерении 10."); return;
        }
        if (data.dim10JudgmentUsed) { msg(player, "§8[Правосудие] §7Уже активировано."); return; }
        data.dim10JudgmentUsed = true; data.m_77762_();

        BlockPos c = player.m_20183_();

        // The floor is the layer just below the player's block y.
        int gy = c.m_123342_() - 1;

        // Lays a 13×13 floor of f_50505_ (±6 on both axes) and empties the 8 layers above it, so
        // the two entities always have open space.
        for (int dx = -6; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                level.m_7731_(new BlockPos(c.m_123341_() + dx, gy, c.m_123343_() + dz),
                        Blocks.f_50505_.m_49966_(), 2);
                for (int dy = 1; dy <= 8; dy++) {
                    BlockPos air = new BlockPos(c.m_123341_() + dx, gy + dy, c.m_123343_() + dz);
                    if (!level.m_8055_(air).m_60795_())
                        level.m_7731_(air, Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }
        level.m_8615_(18000L);
        // If the player stands below the new floor's top, they are put onto its centre.
        if (player.m_20186_() < gy + 1) player.m_6021_(c.m_123341_() + 0.5, gy + 1, c.m_123343_() + 0.5);

        // WeW1919 spawns 3.5 blocks along +z at yaw 180, and Vanya 3.5 along −z at yaw 0. By
        // face's rule (yaw 0 looks along +z), both start facing the player between them. Both get
        // the f_22276_ attribute base set to 40 and m_21153_(40). requireNonNull throws if the
        // type lacks that attribute.
        WeW1919Entity wew = new WeW1919Entity(Argmod.WEW1919_ENTITY.get(), level);
        wew.m_7678_(player.m_20185_(), gy + 1, player.m_20189_() + 3.5, 180f, 0f);
        wew.m_6593_(Component.m_237113_("§bWeW1919"));
        wew.m_20340_(true); wew.m_21557_(true);
        Objects.requireNonNull(wew.m_21051_(Attributes.f_22276_)).m_22100_(40.0);
        wew.m_21153_(40f);
        level.m_7967_(wew);
        // Recording the UUIDs is what lets onDeath tell these two apart from any other death, and
        // lets the tick loop and the endings find them again.
        wewId.put(player.m_20148_(), wew.m_20148_());

        VanyaEntity vanya = new VanyaEntity(Argmod.VANYA_ENTITY.get(), level);
        vanya.setVanyaSkin(true);
        vanya.m_7678_(player.m_20185_(), gy + 1, player.m_20189_() - 3.5, 0f, 0f);
        vanya.m_6593_(Component.m_237113_("§aVanya"));
        vanya.m_20340_(true);
        Objects.requireNonNull(vanya.m_21051_(Attributes.f_22276_)).m_22100_(40.0);
        vanya.m_21153_(40f);
        level.m_7967_(vanya);
        vanyaId.put(player.m_20148_(), vanya.m_20148_());

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 0.6f, 0.8f);
        ModMessages.sendToPlayer(new SyncEventPacket(130), player);
    }

    /**
     * Hands out the judgment sword once per run, guarded by the saved dim10DialogueDone flag.
     */
    public static void onFinaleDialogueEnd(ServerPlayer player, ModWorldData data) {
        if (data.dim10DialogueDone) return;
        data.dim10DialogueDone = true; data.m_77762_();
        ItemStack sword = new ItemStack(Items.f_42393_);
        sword.m_41714_(Component.m_237113_("§4§lПриговор / Verdict"));

        // Enchantment level 100 is applied directly through m_41663_.
        sword.m_41663_(Enchantments.f_44977_, 100);

        // The boolean ArgmodJudgmentSword tag is the only marker removeJudgmentSword checks, so
        // the tag name must stay the same in both places.
        CompoundTag tag = sword.m_41784_();
        tag.m_128379_("ArgmodJudgmentSword", true);
        sword.m_41721_(0);
        // A full inventory drops it at the player's feet.
        if (!player.m_36356_(sword)) player.m_36176_(sword, false);
        boolean ru = isRu(player);
        msg(player, "§7[System] §f" + (ru
                ? "Ударь того, кого считаешь виновным."
                : "Strike the one you judge guilty."));
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12019_, SoundSource.PLAYERS, 1f, 0.5f);
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Acts only on deaths in dimension ten on the server side, and only for the two entities
        // recorded for the player credited with the kill.
        if (event.getEntity().m_9236_().f_46443_) return;
        Entity dead = event.getEntity();
        Level lvl = dead.m_9236_();
        if (lvl.m_46472_() != Argmod.DIMENSION_TEN) return;
        if (!(lvl instanceof ServerLevel level)) return;
        ServerPlayer killer = null;
        // The killer is the damage source's entity if that is a server player. Otherwise it is the
        // nearest player within 32 blocks; if there is none, the death is ignored.
        if (event.getSource().m_7639_() instanceof ServerPlayer sp) killer = sp;
        if (killer == null) {
            Player nearest = level.m_45930_(dead, 32);
            if (nearest instanceof ServerPlayer sp2) killer = sp2; else return;
        }
        ServerLevel overworld = killer.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // Once an ending is chosen (non-zero), later deaths change nothing.
        if (data.dim10Ending != 0) return;
        UUID wid = wewId.get(killer.m_20148_());
        UUID vid = vanyaId.get(killer.m_20148_());
        // A death counts only if its UUID matches the entity recorded for this particular killer.
        // Another player's pair, or any other mob, is ignored.
        boolean isWew   = wid != null && dead.m_20148_().equals(wid);
        boolean isVanya = vid != null && dead.m_20148_().equals(vid);
        if (!isWew && !isVanya) return;
        if (isWew)   data.dim10WewDead   = true;
        if (isVanya) data.dim10VanyaDead = true;
        data.m_77762_();
        // Both dead, whether in one tick or within the countdown: ending C starts at once, and the
        // countdown is switched off.
        if (data.dim10WewDead && data.dim10VanyaDead) {
            data.dim10DoubleKillTimer = -1; data.m_77762_();
            startEndingC(killer, level, data); return;
        }
        // The first death starts the 200-tick countdown only if none is running, so the second
        // death cannot restart it.
        if (data.dim10DoubleKillTimer < 0) {
            data.dim10DoubleKillTimer = DOUBLE_KILL_TICKS; data.m_77762_();
            boolean ru = isRu(killer);
            msg(killer, "§c§l" + (ru ? "10… У тебя есть время закончить обоих." : "10… You have time to finish both."));
        }
    }

    /**
     * Ending A (only WeW1919 killed): records ending 1 and stops the tick logic. It then removes
     * WeW1919 with particles and sound, turns Vanya into HollowMirror, and plays a timed monologue
     * that leads into stripMaxHearts.
     */
    private static void startEndingA(ServerPlayer player, ServerLevel level, ModWorldData data) {
        removeJudgmentSword(player);
        data.dim10Ending = 1; data.dim10Finished = true; data.m_77762_();
        boolean ru = isRu(player);

        // Thirty particle calls of one particle each at WeW1919's position, then a sound, then the
        // entity is removed.
        Entity wew = level.m_8791_(wewId.getOrDefault(player.m_20148_(), null));
        if (wew != null) {
            for (int i = 0; i < 30; i++)
                level.m_8767_(ParticleTypes.f_123746_, wew.m_20185_(), wew.m_20186_() + 1, wew.m_20189_(),
                        1, 0.3, 0.5, 0.3, 0.02);
            level.m_5594_(null, wew.m_20183_(), SoundEvents.f_215779_, SoundSource.HOSTILE, 1f, 0.7f);
            wew.m_146870_();
        }

        // Only a live VanyaEntity is changed. Its skin is switched off and it is renamed, so the
        // same entity now speaks as HollowMirror.
        Entity v = level.m_8791_(vanyaId.getOrDefault(player.m_20148_(), null));
        if (v instanceof VanyaEntity ve) {
            ve.setVanyaSkin(false);
            ve.m_6593_(Component.m_237113_("§4HollowMirror"));
            ve.m_20340_(true);
        }

        ModMessages.sendToPlayer(new SyncEventPacket(17), player);
        ModMessages.sendToPlayer(new SyncEventPacket(111), player);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 0.8f, 0.6f);

        msg(player, "§4<HollowMirror> §f" + (ru ? "…спасибо." : "…thank you."));
        playVoice(player, 527);

        // The monologue timeline after the first line: +40, +140, +360 and +600 ticks (voices
        // 528–531). The heart removal is scheduled from inside the +600 task, so it starts at
        // +760.
        scheduleLater(player, 40, () -> {
            msg(player, "§4<HollowMirror> §f" + (ru ? "Нет. Правда в другом." : "No. The truth is different."));
            playVoice(player, 528);
        });
        scheduleLater(player, 140, () -> {
            msg(player, "§4<HollowMirror> §f" + (ru
                    ? "WeW был старым ником. Ребёнком до перелома. Его «освободили» в первом моде — и он стал мешать мне прятать то, что не должно выйти наружу."
                    : "WeW was an old nick. A child before the break. They «freed» him in the first mod — and he started stopping me from hiding what must not get out."));
            playVoice(player, 529);
        });
        scheduleLater(player, 360, () -> {
            msg(player, "§4<HollowMirror> §f" + (ru
                    ? "Я — сторона, которая не хочет, чтобы игроки узнали всю подноготную. Раскол. Автора. Секреты модов. Ты только что убрал того, кто пытался это остановить."
                    : "I am the side that doesn't want players to learn the whole underside. The split. The author. The secrets of the mods. You just removed the one trying to stop that."));
            playVoice(player, 530);
        });
        scheduleLater(player, 600, () -> {
            msg(player, "§4<HollowMirror> §f" + (ru
                    ? "Смотри, как у тебя забирают жизнь… по одному сердцу. Не суй нос куда не нужно."
                    : "Watch as your life is taken… one heart at a time. Don't stick your nose where it doesn't belong."));
            playVoice(player, 531);
            scheduleLater(player, 160, () -> stripMaxHearts(player, level, data));
        });
    }

    /**
     * Lowers the player's maximum health in eight steps, at 30, 65 … 275 ticks (30 + 35·i). The
     * last step starts a chain that ends by killing the player and setting dim10EndingAVoid.
     */
    private static void stripMaxHearts(ServerPlayer player, ServerLevel level, ModWorldData data) {
        boolean ru = isRu(player);
        for (int i = 0; i < 8; i++) {
            final int step = i;
            scheduleLater(player, 30 + i * 35, () -> {
                // The live player: one who died and came back since is a new object.
                ServerPlayer now = live(player);
                AttributeInstance attr = now.m_21051_(Attributes.f_22276_);
                if (attr != null) {
                    // Each step takes 2 off the f_22276_ base value, with a floor of 2.0, and cuts
                    // current health down to the new limit if needed. From 20 the base falls 18,
                    // 16 … 4 after all eight steps; from 10 it stops at 2.
                    double next = Math.max(2.0, attr.m_22115_() - 2.0);
                    attr.m_22100_(next);
                    now.m_21153_((float)Math.min(now.m_21223_(), next));
                }
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.8f, 0.5f);
                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                // Only the last step continues the chain. The final lines follow at +40 and a
                // further +100; after another +100, the flag is saved and the live player is
                // dropped to 0.1 health and takes 1000 damage. That is 275 + 240 = 515 ticks after
                // this method starts.
                if (step == 7) {
                    scheduleLater(player, 40, () -> {
                        msg(player, "§4<HollowMirror> §f" + (ru
                                ? "Я же говорил — не суй нос куда не нужно."
                                : "I told you — don't stick your nose where it doesn't belong."));
                        playVoice(player, 532);
                        scheduleLater(player, 100, () -> {
                            msg(player, "§8§o" + (ru
                                    ? "В коде уже нет пути назад. Только пустота."
                                    : "There's no way back in the code. Only void."));
                            playVoice(player, 523);

                            scheduleLater(player, 100, () -> {
                                msg(player, "§4§l" + (ru ? "СИСТЕМА СЛОМАНА" : "SYSTEM BROKEN"));
                                // Saving dim10EndingAVoid before the lethal hit lets onRespawn
                                // catch the respawn that follows and put the player into spectator
                                // mode in dimension ten.
                                data.dim10EndingAVoid = true; data.m_77762_();
                                ServerPlayer target = live(player);
                                target.m_21153_(0.1f);
                                target.m_6469_(target.m_269291_().m_269264_(), 1000f);
                            });
                        });
                    });
                }
            });
        }
    }

    /**
     * Ending B (only Vanya killed): the sword is removed and the rest is left to
     * Dim10BossFight.start.
     */
    private static void startEndingB(ServerPlayer player, ServerLevel level, ModWorldData data) {
        removeJudgmentSword(player);
        Dim10BossFight.start(player, level, data);
    }

    /**
     * Ending C (both killed): records ending 3, stops the tick logic, sends error lines, packets
     * and sounds, and removes both entities. After 40 ticks it shuts the player in a bedrock box
     * facing a copy of themselves.
     */
    private static void startEndingC(ServerPlayer player, ServerLevel level, ModWorldData data) {
        removeJudgmentSword(player);
        data.dim10Ending = 3; data.dim10Finished = true; data.m_77762_();
        boolean ru = isRu(player);

        msg(player, "§4§l" + (ru ? "СИСТЕМА СЛОМАНА" : "SYSTEM BROKEN"));
        msg(player, "§cERROR: dual_anchor_null");
        msg(player, "§cERROR: world_save integrity 0%");
        msg(player, "§cERROR: fatal_damage both anchors");

        // 18 tasks send packet 17 every 2 ticks, from delay 0 to 34. The delay-0 task runs on the
        // next processDelayed call.
        for (int i = 0; i < 18; i++) {
            scheduleLater(player, i * 2, () -> ModMessages.sendToPlayer(new SyncEventPacket(17), player));
        }
        ModMessages.sendToPlayer(new SyncEventPacket(30), player);
        ModMessages.sendToPlayer(new SyncEventPacket(111), player);
        ModMessages.sendToPlayer(new SyncEventPacket(113), player);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 1.2f, 0.4f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 1f, 0.5f);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.AMBIENT, 0.8f, 0.3f);

        Entity oldW = level.m_8791_(wewId.getOrDefault(player.m_20148_(), null));
        if (oldW != null) oldW.m_146870_();
        Entity oldV = level.m_8791_(vanyaId.getOrDefault(player.m_20148_(), null));
        if (oldV != null) oldV.m_146870_();

        scheduleLater(player, 40, () -> {
            // The box base is 3 above the player's block. A y below −55 is raised to −55, and a y
            // above 200 is replaced by 100.
            int bx = player.m_146903_(), by = player.m_146904_() + 3, bz = player.m_146907_();
            if (by < -55) by = -55;
            if (by > 200) by = 100;
            // Shifting right by 4 turns block x and z into chunk coordinates, rounding down for
            // negatives (−1 >> 4 is −1). The chunk is fetched before blocks are written into it.
            level.m_6325_(bx >> 4, bz >> 4);
            // closed bedrock box around the player
            for (int dx = -4; dx <= 4; dx++)
                for (int dz = -4; dz <= 4; dz++)
                    for (int dy = 0; dy <= 5; dy++) {
                        // A 9×9×6 shell: positions with |dx| or |dz| equal to 4, or dy of 0 or 5,
                        // become f_50505_, and the rest become f_50016_. That leaves a closed
                        // 7×7×4 interior from by+1 to by+4.
                        boolean wall = Math.abs(dx) == 4 || Math.abs(dz) == 4
                                || dy == 0 || dy == 5;
                        BlockPos bp = new BlockPos(bx + dx, by + dy, bz + dz);
                        level.m_7731_(bp,
                                wall ? Blocks.f_50505_.m_49966_() : Blocks.f_50016_.m_49966_(), 3);
                    }

            // A single f_152480_ hangs at the centre of the interior's top layer, just under the
            // roof.
            level.m_7731_(new BlockPos(bx, by + 4, bz),
                    Blocks.f_152480_.m_49966_(), 3);

            // The player goes to z + 2.5 and the copy to z − 1.5, both on the interior floor at
            // by+1, 4 blocks apart on the centre x line.
            double px = bx + 0.5, py = by + 1.0, pz = bz + 2.5;

            double cx = bx + 0.5, cy = by + 1.0, cz = bz - 1.5;
            // The live player is moved: one who died and came back since is a new object.
            ServerPlayer now = live(player);
            // Yaw 180 turns the player toward −z, where the copy stands. Velocity and f_19789_ are
            // then zeroed so the move does not carry any earlier motion.
            now.m_8999_(level, px, py, pz, 180f, 0f);
            now.m_146922_(180f);
            now.m_146926_(0f);
            now.m_20334_(0, 0, 0);
            now.f_19789_ = 0f;

            Entity shown = null;
            // The copy is built from the captured player object and given three boolean settings.
            // Its UUID is stored in ceilingSteveId.
            try {
                PlayerCloneEntity clone = new PlayerCloneEntity(Argmod.PLAYER_CLONE_ENTITY.get(), level);
                clone.setFromPlayer(player);
                clone.m_7678_(cx, cy, cz, 0f, 0f);
                clone.m_146922_(0f);
                clone.m_21557_(true); clone.m_20225_(true); clone.m_20331_(true);
                level.m_7967_(clone);
                shown = clone;
                ceilingSteveId.put(player.m_20148_(), clone.m_20148_());
            } catch (Exception ex) {
                DarkSteveEntity steve = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), level);
                steve.m_7678_(cx, cy, cz, 0f, 0f);
                steve.m_146922_(0f); steve.m_21557_(true);
                steve.m_6593_(Component.m_237113_("§7" + player.m_7755_().getString()));
                steve.m_20340_(true); steve.m_20331_(true);
                level.m_7967_(steve);
                shown = steve;
                ceilingSteveId.put(player.m_20148_(), steve.m_20148_());
            }
            // Turned toward the player once here; the per-tick facing loop is past the
            // dim10Finished return and does not reach it.
            if (shown != null) face(shown, now);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1f, 0.45f);

            ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            scheduleLater(player, 100, () -> {
                ModMessages.sendToPlayer(new SyncEventPacket(131), player);
            });
        });
    }

    /**
     * Secret trigger: a chat message of exactly "правда", "pravda" or "truth" (after trimming and
     * ignoring case) is taken only once per run. It counts either in dimension ten before the
     * judgment block is used, or when the ending value is 2 with dim10SecretHint set.
     */
    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        // Locale.ROOT keeps lower-casing the same on every system locale. For example, " Truth "
        // becomes "truth" and matches.
        String raw = event.getRawText().trim().toLowerCase(Locale.ROOT);

        if (!raw.equals("правда") && !raw.equals("pravda") && !raw.equals("truth")) return;

        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        boolean inDim10 = player.m_9236_().m_46472_() == Argmod.DIMENSION_TEN;
        boolean beforeJudgment = inDim10 && !data.dim10JudgmentUsed;
        boolean afterB = data.dim10Ending == 2 && data.dim10SecretHint;

        // A second use is refused, and so is any message outside both windows. In that case the
        // chat line is left alone and goes out normally.
        if (data.dim10SecretUsed) return;
        if (!beforeJudgment && !afterB) return;

        data.dim10SecretUsed = true;
        data.m_77762_();
        // Cancelling stops the word from being broadcast as chat. The player sees only the
        // scripted line sent below.
        event.setCanceled(true);

        boolean ru = isRu(player);
        String name = player.m_7755_().getString();

        msg(player, "§a<" + name + "> §f" + (ru
                ? "хм.. что-то появилось у меня на рабочем столе"
                : "hmm.. something appeared on my desktop"));

        // The name is read in this server process, and the article text is built around it and
        // sent to the player under the file name article.txt.
        String pcName = getPcName();
        String article = buildArticle(pcName, ru);
        ModMessages.sendToPlayer(new DesktopTxtPacket(article, "article.txt"), player);

        // 30 ticks after the article, dim10SecretKill is saved and packet 132 is sent.
        scheduleLater(player, 30, () -> {
            data.dim10SecretKill = true;
            data.m_77762_();
            ModMessages.sendToPlayer(new SyncEventPacket(132), player);
        });
    }

    /**
     * Returns the first non-blank value from the user.name property, then the USERNAME, USER and
     * COMPUTERNAME environment variables. Missing values and security exceptions fall through to
     * the next source, and "Unknown" is the final fallback.
     */
    private static String getPcName() {
        try {
            String n = System.getProperty("user.name");
            if (n != null && !n.isBlank()) return n;
        } catch (Exception ignored) {}
        try {
            String n = System.getenv("USERNAME");
            if (n != null && !n.isBlank()) return n;
            n = System.getenv("USER");
            if (n != null && !n.isBlank()) return n;
            n = System.getenv("COMPUTERNAME");
            if (n != null && !n.isBlank()) return n;
        } catch (Exception ignored) {}
        return "Unknown";
    }

    /**
     * Returns one of two fixed texts, Russian when ru is true and English otherwise, with pcName
     * inserted in the same two places in each.
     */
    private static String buildArticle(String pcName, boolean ru) {
        if (ru) {
            return "══════════════════════════════════════════════\n"
                    + "  АРХИВ СЛЕДСТВИЯ  /  ДЕЛО № 404-W19\n"
                    + "  СТАТУС: НЕ ЗАКРЫТО\n"
                    + "══════════════════════════════════════════════\n\n"
                    + "Дата составления: [ОТРЕДАКТИРОВАНО]\n"
                    + "Ответственный отдел: киберпреступления / особые происшествия\n"
                    + "Гриф: ДЛЯ СЛУЖЕБНОГО ПОЛЬЗОВАНИЯ\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "КРАТКАЯ ФАБУЛА\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "Серия модификаций Minecraft, опубликованных под ником\n"
                    + "«HollowMirror», на протяжении нескольких лет сопровождалась\n"
                    + "одинаковым паттерном: игроки сообщали о «голосах в чате»,\n"
                    + "файлах на рабочем столе, которых они не создавали, и о том,\n"
                    + "что после прохождения «последнего измерения» мир сохранения\n"
                    + "исчезал с диска.\n\n"
                    + "Большинство обращений списывали на розыгрыш. До тех пор,\n"
                    + "пока в одном из регионов не совпали три факта:\n"
                    + "  1) на жёстком диске погибшего найден JAR без подписи;\n"
                    + "  2) на мониторе — однострочное окно;\n"
                    + "  3) в логах Minecraft — ник, которого не было в whitelist.\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "ПОТЕРПЕВШИЙ / КЛЮЧЕВОЙ УЗЕЛ\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "Имя учётной записи ПК: «"+pcName+"»\n"
                    + "Обнаружен: мёртв, сидя у компьютера.\n"
                    + "Время смерти (приблизительно): за часы до того, как\n"
                    + "следственная группа рассчитывала получить полную расшифровку\n"
                    + "цепочки модов WeW1919 → YouNaev → Morag → Project404.\n\n"
                    + "На экране оставалось открытым окно. Одна строка. Без курсора:\n\n"
                    + "        «Никто не узнает правду.»\n\n"
                    + "Клавиатура и мышь не отключались. В диспетчере задач\n"
                    + "числился процесс javaw.exe с аргументом, указывающим на\n"
                    + "модифицированный клиент. Сохранение мира в папке saves\n"
                    + "на момент осмотра отсутствовало — каталог был пуст, как\n"
                    + "будто его никогда не создавали.\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "СВЯЗЬ С МОДАМИ\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "• WeW1919Horror — «старый ник», дружба, обещание играть\n"
                    + "  до закрытия сервера. В финале — «освобождение» через смерть.\n"
                    + "• YouNaevHorror — сиквел, «сердце ошибки», 30-дневный цикл.\n"
                    + "• Morag The Living Code — живой код, контракт, выбор\n"
                    + "  убить или простить.\n"
                    + "• Project404 — ник и настоящее имя в одном теле, skinwalker,\n"
                    + "  чулан, статуя. Секретная концовка предлагает переписать\n"
                    + "  историю до удара.\n\n"
                    + "Во всех четырёх продуктах фигурирует сущность, которая\n"
                    + "«помогает» игроку и одновременно знает об авторе больше,\n"
                    + "чем должен знать персонаж. В материалах дела она\n"
                    + "обозначается как WeW1919 / «старый якорь».\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "ВЫВОД СЛЕДСТВИЯ (ЧЕРНОВИК)\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "Есть основания полагать, что «HollowMirror» и лицо,\n"
                    + "скрытое за старым ником WeW1919, — не два независимых\n"
                    + "персонажа, а отражение одного раскола. Моды работают\n"
                    + "как дневник: каждый следующий слой приближает читателя\n"
                    + "к имени, которое не должно было стать публичным.\n\n"
                    + "Пользователь «"+pcName+"» оказался в точке,\n"
                    + "где дневник закрывается. Либо он узнал слишком много.\n"
                    + "Либо дневник узнал его.\n\n"
                    + "Смерти в выборке не прекращаются. География расширяется.\n"
                    + "Одинаковая строка на мониторах повторяется в трёх регионах.\n\n"
                    + "Дело не закрыто.\n"
                    + "Рекомендация: не запускать клиент с указанными модами\n"
                    + "на машинах, привязанных к реальным ФИО.\n\n"
                    + "Если вы читаете этот файл — вы уже внутри цепочки.\n"
                    + "Удаление article.txt не прерывает её.\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "Приложение: хэш JAR / отпечатки / [УДАЛЕНО]\n"
                    + "Подпись: [неразборчиво] / архив 404-W19\n"
                    + "══════════════════════════════════════════════\n";
        } else {
            return "══════════════════════════════════════════════\n"
                    + "  INVESTIGATION ARCHIVE  /  CASE No. 404-W19\n"
                    + "  STATUS: UNRESOLVED\n"
                    + "══════════════════════════════════════════════\n\n"
                    + "Date compiled: [REDACTED]\n"
                    + "Unit: cybercrime / special incidents\n"
                    + "Classification: INTERNAL USE ONLY\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "SUMMARY\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "A series of Minecraft modifications published under the\n"
                    + "handle «HollowMirror» has, for several years, been followed\n"
                    + "by the same pattern: players report voices in chat, files on\n"
                    + "the desktop they did not create, and world saves vanishing\n"
                    + "from disk after the «final dimension».\n\n"
                    + "Most reports were dismissed as pranks — until three facts\n"
                    + "aligned in one region:\n"
                    + "  1) an unsigned JAR on the deceased's hard drive;\n"
                    + "  2) a single-line window left on the monitor;\n"
                    + "  3) a Minecraft log entry for a nick that was never\n"
                    + "     on the whitelist.\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "VICTIM / KEY NODE\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "PC account name: «"+pcName+"»\n"
                    + "Found: dead, seated at the computer.\n"
                    + "Approximate time of death: hours before investigators\n"
                    + "expected a full decryption of the mod chain\n"
                    + "WeW1919 → YouNaev → Morag → Project404.\n\n"
                    + "On the screen, one window remained open. One line.\n"
                    + "No cursor:\n\n"
                    + "        «Nobody will know the truth.»\n\n"
                    + "Keyboard and mouse were still responsive. Task Manager\n"
                    + "listed javaw.exe with arguments pointing to a modified\n"
                    + "client. The world folder under saves was empty at the\n"
                    + "time of inspection — as if it had never existed.\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "LINK TO THE MODS\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "• WeW1919Horror — old nick, friendship, a promise to play\n"
                    + "  until the server closes. Finale: «freedom» through death.\n"
                    + "• YouNaevHorror — sequel, heart of the error, 30-day cycle.\n"
                    + "• Morag The Living Code — living code, a contract, the\n"
                    + "  choice to kill or forgive.\n"
                    + "• Project404 — nick and real name in one body, skinwalker,\n"
                    + "  closet, statue. Secret ending offers to rewrite history\n"
                    + "  before the strike.\n\n"
                    + "Across all four products appears an entity that «helps»\n"
                    + "the player while knowing more about the author than a\n"
                    + "character should. Case files label it WeW1919 / «old anchor».\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "DRAFT CONCLUSION\n"
                    + "──────────────────────────────────────────────\n\n"
                    + "There are grounds to believe «HollowMirror» and the figure\n"
                    + "behind the old nick WeW1919 are not two independent characters,\n"
                    + "but reflections of one split. The mods function as a diary:\n"
                    + "each layer pulls the reader closer to a name that was never\n"
                    + "meant to become public.\n\n"
                    + "User «"+pcName+"» reached the point where the diary closes.\n"
                    + "Either they learned too much. Or the diary learned them.\n\n"
                    + "Deaths in the sample have not stopped. Geography is expanding.\n"
                    + "The same line on monitors has now appeared in three regions.\n\n"
                    + "The case is not closed.\n"
                    + "Recommendation: do not run the listed mods on machines\n"
                    + "tied to real legal names.\n\n"
                    + "If you are reading this file — you are already inside the chain.\n"
                    + "Deleting article.txt does not break it.\n\n"
                    + "──────────────────────────────────────────────\n"
                    + "Annex: JAR hash / fingerprints / [REDACTED]\n"
                    + "Sign-off: [illegible] / archive 404-W19\n"
                    + "══════════════════════════════════════════════\n";
        }
    }

    /**
     * The secret exit ends the run the same way as the void state of ending A.
     */
    public static void onSecretExit(ServerPlayer player, ModWorldData data) {
        enterPermanentVoid(player, data);
    }

    /**
     * Puts the player into the final state: it saves dim10EndingAVoid and dim10Finished, moves the
     * player to (0.5, 200, 0.5) in dimension ten if that level exists, switches them to spectator
     * mode, and sends packets 133 and 134 plus a closing line.
     */
    public static void enterPermanentVoid(ServerPlayer player, ModWorldData data) {
        data.dim10EndingAVoid = true;
        data.dim10Finished    = true;
        data.m_77762_();

        // A failed move is swallowed, so the mode switch and packets below still happen.
        try {
            ServerLevel dim10 = player.f_8924_.m_129880_(Argmod.DIMENSION_TEN);
            if (dim10 != null) {
                player.m_8999_(dim10, 0.5, 200.0, 0.5, 0f, 0f);
            }
        } catch (Exception ignored) {}

        player.m_143403_(GameType.SPECTATOR);

        ModMessages.sendToPlayer(new SyncEventPacket(133), player);

        ModMessages.sendToPlayer(new SyncEventPacket(134), player);

        msg(player, "§4§lThe End");
    }

    private static void deleteWorld(MinecraftServer server) {
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        if (data.dim10SecretKill) return;

        if (data.dim10EndingAVoid) return;
    }

    /**
     * While dim10EndingAVoid is saved, every respawn puts the player back at (0.5, 200, 0.5) in
     * dimension ten in spectator mode and resends packets 133 and 134. The final state therefore
     * lasts through deaths.
     */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        if (data.dim10EndingAVoid) {
            ServerLevel dim10 = player.f_8924_.m_129880_(Argmod.DIMENSION_TEN);
            if (dim10 != null) player.m_8999_(dim10, 0.5, 200.0, 0.5, 0f, 0f);
            player.m_143403_(GameType.SPECTATOR);
            ModMessages.sendToPlayer(new SyncEventPacket(133), player);
            ModMessages.sendToPlayer(new SyncEventPacket(134), player);
        }
    }
}
