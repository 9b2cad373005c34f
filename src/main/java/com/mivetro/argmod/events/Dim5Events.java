/*
 * Runs the scripted fifth dimension on the server, driven by each player's end-of-tick event while
 * that player is inside it. One timer, stored in the overworld's ModWorldData and shared by every
 * player, goes up once per server tick and picks out exact moments for dialogue, memory lines,
 * scare scenes, hunts, block rot and the finale. The stage field moves 0 → 1 → 3 → 2 → 4, and each
 * move sets the timer back to 0. Stage, timers and scare flags sit in that shared data, while
 * scene progress, pending chat replies, the friend's countdown and the last picked horrors sit in
 * static maps keyed by player UUID. Chat, block-break, spawn and death events add replies, rare
 * figures, spawn blocking and a respawn point.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.ArdyzeEntity;
import com.mivetro.argmod.entity.EvilWeWEntity;
import com.mivetro.argmod.entity.KrakenEntity;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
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
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Dimension 5 stages:
 *   0: enter, pick a safe home and build the houses.
 *   1: MAIN — dialogue, memory drops, scare scenes and hunts until CONTENT_END.
 *   3: CORRUPT — nearby blocks rot, last horrors.
 *   2: FINALE — final dialogue, the shard of hatred, transfer to dimension 6.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim5Events {

    /**
     * Horizontal radius, counted from the stored home, that the player may not leave. A player at
     * dx = 50, dz = 45 is about 67.3 blocks out, so the next tick sends them back.
     */
    private static final double MAX_R = 64.0;
    /**
     * From this horizontal distance out to MAX_R the client gets the edge variant of the fog
     * packet instead of the normal one, refreshed every 10 timer ticks.
     */
    private static final double FOG_EDGE = 48.0;
    /**
     * Main-act timer value that moves the dimension to the corrupt stage. The last scripted scene
     * starts at 14400 and runs 500 scene ticks, so it has ended by 14900, well before this.
     */
    private static final int CONTENT_END = 15600;
    /**
     * Length of the corrupt stage in timer ticks. When it is reached, tickCorrupt switches to the
     * finale and sets the timer back to zero.
     */
    private static final int CORRUPT_DURATION = 2400;
    /**
     * Decides which player-tick handler is the first one in a given server tick, so shared
     * counters go up once per server tick and not once per player.
     */
    private static final OncePerServerTick TICK = new OncePerServerTick();
    /** Whether the player tick being handled is the first here in its server tick. */
    private static boolean firstThisTick;

    /**
     * Players for whom the friend figure has already appeared. Entries are added in
     * maybeSpawnArdyze and nothing in this class removes them, so in memory the appearance happens
     * at most once per player.
     */
    private static final Set<UUID> ardyzeSpawned = ConcurrentHashMap.newKeySet();
    /**
     * Player UUID to the UUID of that player's friend entity. tickArdyze uses it to find the
     * entity again in the level.
     */
    private static final Map<UUID, UUID> ardyzeId = new HashMap<>();
    /**
     * Player ticks left before the friend speaks and is removed. It starts at 100 and goes down
     * once per handled tick of that player.
     */
    private static final Map<UUID, Integer> ardyzeLeft = new HashMap<>();
    /**
     * Reply chosen by onChat, kept until the per-player countdown runs out. A newer chat message
     * replaces an older reply that has not been delivered yet.
     */
    private static final Map<UUID, String> pendingChatReply = new HashMap<>();
    /**
     * Countdown for the pending chat reply. It counts that player's handled ticks, not server
     * ticks.
     */
    private static final Map<UUID, Integer> pendingChatLeft = new HashMap<>();
    /**
     * Scripted scene running for each player; 0 means none. Kept apart from the shared timer so
     * each player runs the scene on their own.
     */
    private static final Map<UUID, Integer> scareScene = new HashMap<>();
    /**
     * Ticks each player has spent in the current scene. It goes up once per handled tick of that
     * player and resets to 0 at 500 ticks or at the end of the main act.
     */
    private static final Map<UUID, Integer> scareTimer = new HashMap<>();

    // Scripted memories, one per interval after the dialogue.
    private static final String[] MEM_RU = {
            "Толя сменил ник… а меня заперли в прошлом. Я слышал, как мир идёт дальше — без меня.",
            "Он клялся Mirrel5678 в вечной дружбе. Меня в этот круг не пустили. Только гнить.",
            "Mirrel5678… из-за тебя он отвернулся. Я видел, как мой ник стирают из его мира.",
            "Прости, Mirrel, за грубость тогда. Но боль не просит прощения. Она жрёт.",
            "GreyLantern — могильная плита. Под ней похоронили меня живым.",
            "Я не просил дышать снова. Меня выплюнули смотреть, как меня забыли.",
            "В детстве было тепло. Потом — только логи, пустые ники и тишина, которая орёт.",
            "Секрет: третий уже внутри. Символы кикали «доброго» Zelt из консоли. Я — то, что осталось, когда его вырезали. Я не ухожу."
    };
    /**
     * Must match MEM_RU in length and order, because tickMain checks the index against
     * MEM_RU.length and then reads from whichever array fits the player's language.
     */
    private static final String[] MEM_EN = {
            "Tolya changed his name… and locked me in the past. I heard the world move on without me.",
            "He swore eternal friendship to Mirrel5678. I wasn't allowed in. Only rot.",
            "Mirrel5678… because of you he turned away. I watched my name get erased from his world.",
            "Sorry, Mirrel, for how cruel I was. Pain doesn't apologize. It eats.",
            "GreyLantern is a tombstone. They buried me under it while I was still breathing.",
            "I never asked to breathe again. They spat me out to watch myself be forgotten.",
            "Childhood was warm. Then only logs, empty names, and silence that screams.",
            "Secret: the third is already inside. The symbols kicked the 'good' Zelt from the console. I am what remained when they cut him out. I don't leave."
    };

    /**
     * Block states the corrupt stage writes into the world. tickCorrupt also skips these same
     * three types, so a block that has already rotted is never rolled again.
     */
    private static final BlockState[] CORRUPT_BLOCKS = {
            Blocks.f_50353_.m_49966_(), Blocks.f_50505_.m_49966_(),
            Blocks.f_50723_.m_49966_()
    };

    /**
     * Order per tick: update the shared timer, count down the chat reply, enforce the ring and the
     * fog edge, repair unsafe or void positions, run the friend countdown and the delayed tasks,
     * advance any hunt, and only then run the stage handler. Every stage handler therefore sees
     * the timer value already updated for this tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases. Handling END only runs this once per
        // player tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Only players currently in dimension five are handled. Players anywhere else neither
        // advance the shared timer nor trigger any part of this script.
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_FIVE) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        // All dimension-five state lives in the overworld's data, so the script cannot run if that
        // level is not available.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        ModWorldData data = ModWorldData.get(overworld);
        // dim5Timer lives in the shared ModWorldData and goes up once per server tick, however
        // many players are in the dimension. Every stage timing below is counted in these
        // increments. An exact check such as t == 200 fires for each player here on that tick.
        firstThisTick = TICK.first(player.f_8924_, data);
        if (firstThisTick) {
            // Only the first handler of the server tick increments, so with three players the
            // timer still goes up by one per server tick, and all three handlers then read the
            // same value.
            data.dim5Timer++;
            data.m_77762_();
        }

        level.m_8615_(18000L);

        // deliver the pending chat reply after a short delay
        {
            // Chat replies are delayed here instead of being sent inside the chat event, so the
            // reply lands a few ticks after the player's own message.
            UUID uuid = player.m_20148_();
            Integer chatLeft = pendingChatLeft.get(uuid);
            if (chatLeft != null) {
                // onChat stores 4; the next three ticks lower it to 3, 2 and 1, and the fourth
                // sees 1 and delivers, so the reply comes on the fourth handled tick after the
                // message.
                if (chatLeft <= 1) {
                    String msg = pendingChatReply.remove(uuid);
                    pendingChatLeft.remove(uuid);
                    if (msg != null) wew(player, msg);
                } else {
                    pendingChatLeft.put(uuid, chatLeft - 1);
                }
            }
        }

        // soft wall around the zone
        double dx = player.m_20185_() - data.dim5RespawnX;
        double dz = player.m_20189_() - data.dim5RespawnZ;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // The distance is measured only on the horizontal plane from the stored home, so digging
        // down or building up never sets off the ring.
        if (dist > MAX_R) {
            player.m_6021_(data.dim5RespawnX, data.dim5RespawnY, data.dim5RespawnZ);
            player.m_20334_(0.0, 0.0, 0.0);
            ModMessages.sendToPlayer(new Dim4ClientPacket(2, 40), player);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.6F, 0.5F);
            // Setting the distance to zero after the pull-back lets the fog check below treat the
            // player as back in the middle during this same tick.
            dist = 0.0;
        }
        // Fires on timer multiples of 10. Because the timer changes once per server tick, each
        // player in the dimension gets exactly one fog packet on those ticks.
        if (data.dim5Timer % 10 == 0) {
            if (dist >= FOG_EDGE) {
                ModMessages.sendToPlayer(new Dim4ClientPacket(4, 0), player);
            } else {
                ModMessages.sendToPlayer(new Dim4ClientPacket(1, 0), player);
            }
        }

        // Every 40 ticks, a player whose feet or head are in a solid block or a fluid gets a new
        // home, searched from the old home's column with radius 48. findSafeSpawn widens that to
        // at least 128.
        if (data.dim5Timer % 40 == 0 && isUnsafe(level, player.m_20183_())) {
            // The home is moved for everyone, because the new coordinates are written into the
            // shared data and not just applied to this player.
            BlockPos safe = findSafeSpawn(level, (int) data.dim5RespawnX, (int) data.dim5RespawnZ, 48);
            data.dim5RespawnX = safe.m_123341_() + 0.5;
            data.dim5RespawnY = safe.m_123342_();
            data.dim5RespawnZ = safe.m_123343_() + 0.5;
            data.m_77762_();
            player.m_6021_(data.dim5RespawnX, data.dim5RespawnY, data.dim5RespawnZ);
            player.m_20334_(0.0, 0.0, 0.0);
            player.f_19789_ = 0.0F;
        }
        // A player within two blocks of the level's bottom is sent home, so falling out of the
        // world ends back at the stored position instead of in the void.
        if (player.m_20186_() < level.m_141937_() + 2) {
            player.m_6021_(data.dim5RespawnX, data.dim5RespawnY, data.dim5RespawnZ);
            player.f_19789_ = 0.0F;
        }

        // The friend countdown runs here, outside the stage switch, so it finishes even if the
        // stage changes while it is running.
        tickArdyze(player, level);

        // Delayed tasks are drained before the stage handler, so a task scheduled during this
        // tick's handler waits at least until the next server tick.
        processDelayed(player);
        // The hunt runs alongside whatever stage is current, so a hunt started by chat also moves
        // forward during stages that never start one themselves.
        if (data.dim5HuntActive) tickHunt(player, data, level);

        // Stage 4, set at the end of the finale, has no branch, so after the transfer only the
        // ring, fog, safety, friend and delayed-task parts above keep running for a player left
        // here.
        switch (data.dim5Stage) {
            case 0 -> tickEnter(player, data, level);
            case 1 -> tickMain(player, data, level);
            case 2 -> tickFinale(player, data, level);
            case 3 -> tickCorrupt(player, data, level);
        }
    }

    // ===================================================================
    //   0: ENTER
    // ===================================================================
    private static void tickEnter(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Arrival work happens only on timer value 1, which is the first handled tick after the
        // timer was left at 0. It sends the fog packet, adds a short set of hidden effects, picks
        // the home around the origin, builds the houses and places the player there.
        if (data.dim5Timer == 1) {
            ModMessages.sendToPlayer(new Dim4ClientPacket(1, 0), player);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 80, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 200, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 5, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 200, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19608_, 200, 0, false, false));

            // Fetches the chunk at chunk coordinates 0, 0 before the search, the same call safeAt
            // makes with x >> 4 and z >> 4 for each column it checks.
            level.m_6325_(0, 0);
            // Searches outward from the world origin with the minimum search radius of 128. Its
            // result becomes the home that the ring, the safety checks and death all use.
            BlockPos safe = findSafeSpawn(level, 0, 0, 64);
            data.dim5RespawnX = safe.m_123341_() + 0.5;
            data.dim5RespawnY = safe.m_123342_();
            data.dim5RespawnZ = safe.m_123343_() + 0.5;
            data.m_77762_();

            // the houses are built only once
            if (!data.dim5IslandBuilt) {
                // The houses are built around the origin whether or not the home ended up there,
                // so a home found far away may have no houses nearby.
                placeFiveHouses(level, player);
                data.dim5IslandBuilt = true;
                data.m_77762_();
            }

            // After placing the player at the home, the zeroing call and the reset of f_19789_
            // stop any speed or fall build-up carried over from travel into the dimension.
            player.m_6021_(data.dim5RespawnX, data.dim5RespawnY, data.dim5RespawnZ);
            player.m_20334_(0.0, 0.0, 0.0);
            player.f_19789_ = 0.0F;
            player.m_21153_(player.m_21233_());
            // Passes dimension five and the found block position to m_9158_, the same call onDeath
            // makes later with the stored coordinates.
            player.m_9158_(Argmod.DIMENSION_FIVE, safe, 0.0F, true, false);
        }

        // The upper bound is 200, but the stage ends at 120, so this extra check only ever runs on
        // timer values 2 to 119, on top of the regular 40-tick check in onPlayerTick.
        if (data.dim5Timer > 1 && data.dim5Timer < 200 && isUnsafe(level, player.m_20183_())) {
            BlockPos safe = findSafeSpawn(level, (int) data.dim5RespawnX, (int) data.dim5RespawnZ, 64);
            data.dim5RespawnX = safe.m_123341_() + 0.5;
            data.dim5RespawnY = safe.m_123342_();
            data.dim5RespawnZ = safe.m_123343_() + 0.5;
            data.m_77762_();
            player.m_6021_(data.dim5RespawnX, data.dim5RespawnY, data.dim5RespawnZ);
            player.m_20334_(0.0, 0.0, 0.0);
            player.f_19789_ = 0.0F;
        }

        // Fifty ticks after arrival the player gets the desktop text file, once, because the exact
        // check matches a single timer value.
        if (data.dim5Timer == 50) {
            sendFriendTxt(player);
        }

        // intro ends after a short arrival sequence
        if (data.dim5Timer == 120) {
            // The timer is set to 0 here and incremented on the next server tick, so tickMain
            // first sees t = 1.
            data.dim5Stage = 1;
            data.dim5Timer = 0;
            data.m_77762_();
        }
    }

    // ------------------------------------------------------------------
    //   Search for land: try the center first, then outward in square rings
    //   (at least 128 blocks). If nothing is found, build a 5x5 platform
    //   at the center and return the spot above it, so this never fails.
    // ------------------------------------------------------------------
    public static BlockPos findSafeSpawn(ServerLevel level, int cx, int cz, int radius) {
        // Search radius is never below 128. A request of 48 or 64 still checks up to 128 rings,
        // which is 1 + 4 × 128 × 129 = 66049 columns in the worst case, each with a chunk fetch.
        int search = Math.max(radius, 128);
        // The centre column is tried on its own first. A good spot right at the home is kept
        // instead of being replaced by one in the first ring.
        BlockPos p = safeAt(level, cx, cz);
        if (p != null) return p;
        // Ring r covers the square border at distance r: the two full rows at z − r and z + r,
        // then the two columns without their corners. That is 8r columns, so ring 1 checks 8 and
        // ring 2 checks 16.
        for (int r = 1; r <= search; r++) {
            for (int dx = -r; dx <= r; dx++) {
                p = safeAt(level, cx + dx, cz - r);
                if (p != null) return p;
                p = safeAt(level, cx + dx, cz + r);
                if (p != null) return p;
            }
            // The dz range stops one short of ±r because the corners were already covered by the
            // row loop above.
            for (int dz = -r + 1; dz <= r - 1; dz++) {
                p = safeAt(level, cx - r, cz + dz);
                if (p != null) return p;
                p = safeAt(level, cx + r, cz + dz);
                if (p != null) return p;
            }
        }
        // fallback: 5x5 platform with two free blocks above it
        level.m_6325_(cx >> 4, cz >> 4);
        // Platform height is the larger of the level's bottom plus 10 and 70. With a bottom of −64
        // that is max(−54, 70) = 70.
        int y = Math.max(level.m_141937_() + 10, 70);
        BlockPos platform = new BlockPos(cx, y, cz);
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
            level.m_7731_(platform.m_7918_(dx, -1, dz), Blocks.f_50493_.m_49966_(), 3);
            level.m_7731_(platform.m_7918_(dx, 0, dz),  Blocks.f_50440_.m_49966_(), 3);
            level.m_7731_(platform.m_7918_(dx, 1, dz),  Blocks.f_50016_.m_49966_(), 3);
            level.m_7731_(platform.m_7918_(dx, 2, dz),  Blocks.f_50016_.m_49966_(), 3);
        }
        // The platform occupies heights y − 1 and y, with air at y + 1 and y + 2. The returned
        // spot is y + 1, so the player stands on the top platform layer with two clear blocks for
        // body and head.
        return platform.m_7494_();
    }

    /**
     * Looks up the biome at height 64 of the column and reports whether it carries any of three
     * biome tags. safeAt uses it to turn down a column before reading any blocks.
     */
    private static boolean isWaterBiome(ServerLevel level, int x, int z) {
        Holder<Biome> biome =
                level.m_204166_(new BlockPos(x, 64, z));
        return biome.m_203656_(BiomeTags.f_207603_)
                || biome.m_203656_(BiomeTags.f_207605_)
                || biome.m_203656_(BiomeTags.f_207604_);
    }

    /**
     * Returns the first standable feet position in one column, trying heights from the surface up
     * to six blocks above it, or null if the column is rejected or none of the seven heights pass.
     */
    private static BlockPos safeAt(ServerLevel level, int x, int z) {
        // Fetches the chunk holding this column before the biome and heightmap lookups below,
        // which read from it.
        level.m_6325_(x >> 4, z >> 4);
        if (isWaterBiome(level, x, z)) return null;
        // The heightmap type leaves out leaves, so the surface is measured below tree canopies.
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Levels with no ground leave the heightmap at the bottom. The + 2 margin also rejects
        // columns with only a thin layer of blocks at the very bottom.
        if (surface <= level.m_141937_() + 2) return null; // the void is not land
        // Heights run from surface to surface + 6 in order, so the lowest passing height is
        // chosen.
        for (int dy = 0; dy <= 6; dy++) {
            int y = surface + dy;
            BlockPos feet = new BlockPos(x, y, z);
            BlockPos head = feet.m_7494_();
            BlockPos ground = feet.m_7495_();
            // A candidate is skipped when isUnsafe already flags the feet or head block, before
            // the more specific ground checks below.
            if (isUnsafe(level, feet)) continue;
            BlockState g = level.m_8055_(ground);
            BlockState f = level.m_8055_(feet);
            BlockState h = level.m_8055_(head);
            // A fluid in the ground block or the feet block rules out the candidate.
            if (!g.m_60819_().m_76178_() || !f.m_60819_().m_76178_()) continue;
            // The ground may not be any of three named block types, even if it passes the other
            // checks.
            if (g.m_60713_(Blocks.f_49990_) || g.m_60713_(Blocks.f_49991_) || g.m_60713_(Blocks.f_152499_)) continue;
            if (f.m_60713_(Blocks.f_49990_) || f.m_60713_(Blocks.f_49991_)) continue;
            if (level.m_46801_(feet) || level.m_46801_(ground)) continue;
            // The feet need something under them. An air ground block means the spot is in
            // mid-air.
            if (g.m_60795_()) continue;
            // Feet and head must both be air, not merely blocks without collision.
            if (!f.m_60795_() || !h.m_60795_()) continue;
            // The ground must pass at least one of the two block-state tests; a ground block that
            // fails both is not accepted.
            if (!g.m_60804_(level, ground) && !g.m_60815_()) continue;
            return feet;
        }
        return null;
    }

    /**
     * Marks a feet position unsafe if the feet or head block is non-air with a non-empty collision
     * shape, if either holds fluid, or if m_46801_ reports true for the feet position.
     */
    private static boolean isUnsafe(ServerLevel level, BlockPos feet) {
        BlockPos head = feet.m_7494_();
        BlockState f = level.m_8055_(feet);
        BlockState h = level.m_8055_(head);
        // anything with collision at feet or head level would suffocate the player
        if (!f.m_60795_() && !f.m_60812_(level, feet).m_83281_()) return true;
        if (!h.m_60795_() && !h.m_60812_(level, head).m_83281_()) return true;
        // liquid at feet or head level
        if (!f.m_60819_().m_76178_() || !h.m_60819_().m_76178_()) return true;
        if (level.m_46801_(feet)) return true;
        return false;
    }

    // ===================================================================
    //   1: THE MAIN ACT
    // ===================================================================
    private static void tickMain(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // t is read once from the shared timer, so every exact-match check below fires on the same
        // server tick for every player in the dimension.
        int t = data.dim5Timer;
        // The language reported by the client picks between the two texts. Anything other than
        // "RU", including no reported language, gives English.
        boolean ru = "RU".equals(LanguagePacket.getLang(player));
        UUID uuid = player.m_20148_();

        // the player's first impressions
        if (t == 200) {
            // The three early lines at t = 200, 500 and 900 are not gated by any flag, so they
            // show again whenever the main act's timer passes those values.
            playerSay(player, ru ? "Хм… вроде обычный мир. Только этот красный туман…" : "Huh… looks like a normal world. Except this red fog…");
        }
        if (t == 500) {
            playerSay(player, ru ? "Может, всё закончилось? Пойду добуду ресурсы, осмотрю дома…" : "Maybe it's over? I'll gather resources and check the houses…");
        }
        if (t == 900) {
            playerSay(player, ru ? "Тихо слишком. Но раз тишина — надо запастись едой и деревом." : "Too quiet. If it's calm, I should stock food and wood.");
        }

        // one-time dialogue
        if (!data.dim5DialogueDone) {
            // The dialogue lines are 80 ticks apart, from t = 3600 to 3920. They share the exact
            // timer checks, so if the timer skipped a value, that line would simply not appear.
            if (t == 3600) { wew(player, ru ? "Ты думал, я буду защищать тебя?" : "You thought I would protect you?"); }
            if (t == 3680) { playerSay(player, ru ? "Я не понимаю, что с тобой стало? Зачем ты это делаешь?" : "I don't understand what happened to you. Why are you doing this?"); }
            if (t == 3760) { wew(player, ru ? "Игры закончились. Не нужно было пихать нос куда не стоит." : "Games are over. You shouldn't have stuck your nose where it doesn't belong."); }
            if (t == 3840) { wew(player, ru ? "Ты заплатишь за то, что убил меня тогда." : "You'll pay for killing me back then."); }
            if (t == 3920) {
                playerSay(player, ru ? "Я тебя не убивал. Ты сам просил освободить тебя…" : "I didn't kill you. You asked me to set you free…");
                // The flag is set only on the last line. After it is set, the dialogue block is
                // skipped for good and the memory lines become possible.
                data.dim5DialogueDone = true;
                data.m_77762_();
            }
        }

        // memories: one every 1200 ticks, after the dialogue
        if (data.dim5DialogueDone && data.dim5MemoryIndex < MEM_RU.length) {
            // Memory i is due at 4200 + 1200 × i: index 0 at 4200, index 3 at 7800, index 7 at
            // 12600. Because the index is shared, each memory fires on its tick for every player
            // present.
            int memAt = 4200 + data.dim5MemoryIndex * 1200;
            if (t == memAt) {
                // The line is shown with the same index in either language, which relies on the
                // two arrays lining up.
                String line = ru ? MEM_RU[data.dim5MemoryIndex] : MEM_EN[data.dim5MemoryIndex];
                player.m_213846_(Component.m_237113_("§c[Zelt404] §7§o" + line));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.5F, 0.6F);
                // The packet id is 269 plus the memory index, so the eight memories send ids 269
                // through 276.
                ModMessages.sendToPlayer(new SyncEventPacket(269 + data.dim5MemoryIndex), player);
                // Index 3 lowercases to contain the apology phrase, so the friend shows up at t =
                // 7800. The other memory lines do not contain it.
                maybeSpawnArdyze(player, level, line);
                data.dim5MemoryIndex++;
                // The done flag is set once the index passes the last memory. The check on the
                // index already stops further memories on its own.
                if (data.dim5MemoryIndex >= MEM_RU.length) data.dim5MemoriesDone = true;
                data.m_77762_();
            }
        }

        // ====== SCARE SCENES ======
        int scene = scareScene.getOrDefault(uuid, 0);
        // A running scene blocks both new scene starts and the small jumpscares below. New scenes
        // start only when no hunt is active, at t = 3600 and then every 900 ticks up to 14400.
        // Scenes 1 to 9 come once each, then 1, 3, 5 and 7 again.
        if (scene > 0) {
            int st = scareTimer.getOrDefault(uuid, 0) + 1;
            scareTimer.put(uuid, st);
            // Scene ticks start at 1, because the increment comes before the call. Timings inside
            // runScareScene such as st == 1 are written with that in mind.
            runScareScene(player, data, level, scene, st);
            // A scene lasts 500 scene ticks, and scene starts are 900 ticks apart, so two scenes
            // never overlap.
            if (st >= 500) { scareScene.put(uuid, 0); scareTimer.put(uuid, 0); clearEvilNear(level, player, 80.0); }
        } else if (!data.dim5HuntActive) {
            // start scripted scenes
            if (t == 3600) startScene(uuid, 1);
            else if (t == 4500) startScene(uuid, 2);
            else if (t == 5400) startScene(uuid, 3);
            else if (t == 6300) startScene(uuid, 4);
            else if (t == 7200) startScene(uuid, 5);
            else if (t == 8100) startScene(uuid, 6);
            else if (t == 9000) startScene(uuid, 7);
            else if (t == 9900) startScene(uuid, 8);
            else if (t == 10800) startScene(uuid, 9);
            else if (t == 11700) startScene(uuid, 1);
            else if (t == 12600) startScene(uuid, 3);
            else if (t == 13500) startScene(uuid, 5);
            else if (t == 14400) startScene(uuid, 7);
        }

        // small jumpscares between scenes
        if (!data.dim5HuntActive && scene == 0) {
            // These single-figure jumpscares only happen when no hunt is active and this player
            // has no scene running, so a jumpscare on the same tick as a scene start is skipped.
            if (t == 2400 || t == 3000 || t == 3900 || t == 5100 || t == 6900
                    || t == 8700 || t == 10500 || t == 12300 || t == 14100) {
                spawnBehind(level, player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12614_, SoundSource.HOSTILE, 0.5F, 0.3F);
            }
            // All five listed times are even, and they double as the face scares' schedule; t =
            // 7800 is also the tick of the apology memory.
            if (t == 2700 || t == 5700 || t == 7800 || t == 10200 || t == 13000) {
                spawnFace(level, player);
                if (t % 2 == 0) ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            }
            // Rush figures spawned here are moved toward the player by tickEvilNear on later
            // ticks.
            if (t == 3300 || t == 6600 || t == 9500 || t == 12000) {
                spawnRush(level, player);
            }
        }

        // Figures from jumpscares and scenes are moved and cleaned up here every tick, but only
        // while no hunt is active. During a hunt tickHunt handles movement.
        if (!data.dim5HuntActive) tickEvilNear(player, data, level);

        // periodic random horrors
        if (!data.dim5HuntActive && t >= HORROR_OFFSET && (t - HORROR_OFFSET) % HORROR_INTERVAL == 0) runRandomHorror(player, data, level);
        // With offset 600 and interval 1200, environmental horrors fall on 600, 1800, 3000 and so
        // on, and entity horrors on 1200, 2400, 3600 and so on, so one or the other comes every
        // 600 ticks.
        if (!data.dim5HuntActive && t >= HORROR_INTERVAL && t % HORROR_INTERVAL == 0) runEntityHorror(player, data, level, false);

        // Leaving the main act clears figures within 80 blocks, the player's scene state and any
        // hunt before the stage moves to 3, so nothing from the main act carries into the corrupt
        // stage.
        if (t >= CONTENT_END) {
            clearEvilNear(level, player, 80.0);
            scareScene.put(uuid, 0);
            scareTimer.put(uuid, 0);
            // endHunt does not check whether a hunt is running; called with none active, it just
            // writes false and clears figures again.
            endHunt(player, data, level);
            data.dim5Stage = 3;
            data.dim5Timer = 0;
            data.m_77762_();
        }
    }

    // ===================================================================
    //   RANDOM HORRORS and a small delayed-task scheduler
    // ===================================================================
    private static final Map<UUID, Integer> lastHorror = new HashMap<>();
    /**
     * Last horror index picked per player. The pickers reroll when a pick equals it, so the same
     * horror never comes twice in a row for one player.
     */
    private static final Map<UUID, Integer> lastEntityHorror = new HashMap<>();
    /**
     * First timer value for environmental horrors in the main act. Horrors come every
     * HORROR_INTERVAL ticks after it.
     */
    private static final int HORROR_OFFSET = 600;
    /**
     * Gap between horrors of each kind. Entity horrors use it directly, environmental ones shifted
     * by HORROR_OFFSET.
     */
    private static final int HORROR_INTERVAL = 1200;

    /**
     * A scheduled task with its remaining server ticks. The count is changed in place by
     * processDelayed.
     */
    private static final class Delayed {
        int left; final Runnable task;
        Delayed(int left, Runnable task) { this.left = left; this.task = task; }
    }

    /**
     * One list for all players. A copy-on-write list lets processDelayed remove entries while
     * looping, and lets later() add new ones from within a running task without breaking the loop.
     */
    private static final List<Delayed> DELAYED = new CopyOnWriteArrayList<>();
    /**
     * Server tick count of the last drain, so the list counts down once per server tick however
     * many players call processDelayed.
     */
    private static int lastDelayedTick = -1;

    /**
     * Delays below 1 become 1, so later(0, …) runs on the next drain, not at once.
     */
    private static void later(int ticks, Runnable r) { DELAYED.add(new Delayed(Math.max(1, ticks), r)); }

    // counts down once per server tick, even with several players in the dimension
    private static void processDelayed(ServerPlayer player) {
        // The server's own tick counter is used here, unlike the shared timer. Delayed tasks keep
        // counting even when the stage or timer is reset.
        int now = player.m_20194_().m_129921_();
        if (now == lastDelayedTick) return;
        lastDelayedTick = now;
        // A task with left = 3 is lowered to 2, 1 and then 0 over three drains and runs on the
        // third. Tasks added during this loop are not in the loop's snapshot and start counting on
        // the next drain.
        for (Delayed d : DELAYED) {
            if (--d.left <= 0) {
                // The task is removed before it runs, so a task that throws or schedules more work
                // is never run twice.
                DELAYED.remove(d);
                // A failing task is caught and its stack trace printed, so one failure does not
                // stop the rest of the list from being processed.
                try { d.task.run(); } catch (Exception ex) { ex.printStackTrace(); }
            }
        }
    }

    /**
     * Checked at the start of each delayed task, because the player may have died or changed level
     * since the task was scheduled.
     */
    private static boolean ok(ServerPlayer p, ServerLevel l) {
        return p.m_6084_() && p.m_9236_() == l;
    }

    /**
     * Plays a sound at exact coordinates instead of a block position, for sounds placed at a point
     * behind the player.
     */
    private static void snd(ServerLevel level, double x, double y, double z, SoundEvent s, SoundSource src, float vol, float pitch) {
        level.m_6263_(null, x, y, z, s, src, vol, pitch);
    }

    /**
     * Returns an offset of the given length pointing opposite to where the player faces, flattened
     * onto the horizontal plane. Facing +z with distance 9 gives (0, 0, −9).
     */
    private static Vec3 behindVec(ServerPlayer p, double dist) {
        Vec3 look = p.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        // Looking straight up or down leaves almost no horizontal part, so +z is used in that
        // case; normalising a near-zero vector would give unusable values.
        if (flat.m_82556_() < 1.0E-4) flat = new Vec3(0.0, 0.0, 1.0);
        flat = flat.m_82541_();
        return flat.m_82490_(-dist);
    }

    /**
     * Removes an entity by UUID if it is still in this level. Tasks hold the UUID instead of the
     * entity, so an entity already gone is simply skipped.
     */
    private static void discardById(ServerLevel level, UUID id) {
        Entity e = level.m_8791_(id);
        if (e != null) e.m_146870_();
    }

    /** Pick a random horror and start it; never repeat the previous pick. */
    private static void runRandomHorror(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Chooses one of nine environmental scares for this player, sets scare flag bit 1 in the
        // shared data, and starts the scare, with its later steps going through the delayed-task
        // list.
        UUID id = player.m_20148_();
        int last = lastHorror.getOrDefault(id, -1);
        int pick;
        // nextInt(9) gives 0 to 8, and a pick equal to the last is redrawn. With last = 4, a draw
        // of 4 is rolled again until another value comes up.
        do { pick = level.f_46441_.m_188503_(9); } while (pick == last);
        lastHorror.put(id, pick);
        // Bit 1 of the shared scare flags is set by every horror and scene. startHunt sets bit 2.
        data.dim5ScareFlags |= 1;
        data.m_77762_();

        switch (pick) {
            // Eight footstep sounds at delays 0, 12, …, 84 ticks, placed 9, 8, …, 2 blocks behind
            // the player's facing at the moment each one plays, so the steps close in even if the
            // player turns.
            case 0 -> { // footsteps coming closer from behind
                for (int i = 0; i < 8; i++) {
                    final int step = i;
                    later(i * 12, () -> {
                        if (!ok(player, level)) return;
                        Vec3 b = behindVec(player, 9 - step);
                        snd(level, player.m_20185_() + b.f_82479_, player.m_20186_(), player.m_20189_() + b.f_82481_,
                                SoundEvents.f_12614_, SoundSource.HOSTILE, 0.8F, 0.35F);
                    });
                }
                // The final sting comes 22 ticks after the last footstep at delay 84.
                later(106, () -> {
                    if (!ok(player, level)) return;
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    snd(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.4F);
                });
            }
            case 1 -> { // lights out
                // Scans a box 25 wide, 11 high and 25 deep around the player, from 4 below to 6
                // above, and replaces each of five listed block types with air.
                BlockPos c = player.m_20183_();
                for (int dx = -12; dx <= 12; dx++) for (int dy = -4; dy <= 6; dy++) for (int dz = -12; dz <= 12; dz++) {
                    BlockPos p = c.m_7918_(dx, dy, dz);
                    BlockState st = level.m_8055_(p);
                    if (st.m_60713_(Blocks.f_50081_) || st.m_60713_(Blocks.f_50082_) || st.m_60713_(Blocks.f_50681_)
                            || st.m_60713_(Blocks.f_50139_) || st.m_60713_(Blocks.f_50682_)) {
                        level.m_46597_(p, Blocks.f_50016_.m_49966_());
                    }
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.BLOCKS, 1.0F, 0.4F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.9F, 0.45F);
            }
            case 2 -> { // slot shuffle
                // Picks any of the nine hotbar slots at random, which may be the one already
                // selected.
                int slot = level.f_46441_.m_188503_(9);
                player.m_150109_().f_35977_ = slot;
                // The new slot is written on the server and then sent to the client, so both sides
                // agree on the selected slot.
                player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(slot));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 1.0F, 0.6F);
                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                later(40, () -> {
                    if (ok(player, level)) level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.4F);
                });
            }
            case 3 -> { // warp floor
                for (int i = 0; i < 18; i++) {
                    // Eighteen tries at random points on a ring 4 to 8 blocks out. Each changes
                    // the block just under the surface at that column.
                    double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
                    double r = 4.0 + level.f_46441_.m_188500_() * 4.0;
                    int x = (int) Math.floor(player.m_20185_() + Math.cos(a) * r);
                    int z = (int) Math.floor(player.m_20189_() + Math.sin(a) * r);
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    // The heightmap gives the first position above the surface, so y − 1 is the
                    // top solid block.
                    BlockPos g = new BlockPos(x, y - 1, z);
                    BlockState gs = level.m_8055_(g);
                    // skip air, liquids and unbreakable blocks
                    if (gs.m_60795_() || !gs.m_60819_().m_76178_() || gs.m_60800_(level, g) < 0.0F) continue;
                    // Tries 0, 3, 6, 9, 12 and 15 place the first block type and the other twelve
                    // the second, so about a third of the changed blocks are the first kind.
                    level.m_46597_(g, i % 3 == 0 ? Blocks.f_50451_.m_49966_() : Blocks.f_50504_.m_49966_());
                }
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215766_, SoundSource.HOSTILE, 1.0F, 0.5F);
            }
            case 4 -> { // lightning
                // The strike lands at a random point 22 blocks away on the horizontal ring, at the
                // surface height of that column.
                double a = level.f_46441_.m_188500_() * Math.PI * 2.0;
                double lx = player.m_20185_() + Math.cos(a) * 22.0;
                double lz = player.m_20189_() + Math.sin(a) * 22.0;
                int ly = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(lx), (int) Math.floor(lz));
                LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                // Only used if the entity type could create an instance; otherwise the delayed
                // sound and effect steps still run.
                if (bolt != null) { bolt.m_6027_(lx, ly, lz); bolt.m_20874_(true); level.m_7967_(bolt); }
                later(10, () -> { if (ok(player, level)) level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 1.2F, 0.5F); });
                later(30, () -> {
                    if (!ok(player, level)) return;
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                });
            }
            case 5 -> { // distant sound, then one right behind
                // The distant sound uses a fixed world offset of +25 x and −25 z, not the player's
                // facing.
                snd(level, player.m_20185_() + 25.0, player.m_20186_(), player.m_20189_() - 25.0, SoundEvents.f_11922_, SoundSource.HOSTILE, 1.4F, 0.4F);
                later(50, () -> {
                    if (!ok(player, level)) return;
                    Vec3 b = behindVec(player, 1.5);
                    snd(level, player.m_20185_() + b.f_82479_, player.m_20186_(), player.m_20189_() + b.f_82481_, SoundEvents.f_11837_, SoundSource.HOSTILE, 1.3F, 0.7F);
                });
                later(90, () -> {
                    if (!ok(player, level)) return;
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.4F);
                });
            }
            // Crosses float 8 blocks above the player and stay in the world, because nothing here
            // removes them.
            case 6 -> { // crosses
                placeCrossesAbove(level, player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12554_, SoundSource.HOSTILE, 0.9F, 0.4F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.4F);
            }
            case 7 -> { // four slow beats
                // Four beats at delays 0, 40, 80 and 120. Only the fourth, with n == 3, also sends
                // the flash packet.
                for (int i = 0; i < 4; i++) {
                    final int n = i;
                    later(i * 40, () -> {
                        if (!ok(player, level)) return;
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 2.0F, 0.4F);
                        if (n == 3) ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    });
                }
            }
            // Reached only for pick 8, the single value not named by a case.
            default -> { // static
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 120, 0, false, false));
                // Three sounds at delays 0, 25 and 50 ticks, each checking first that the player
                // is still alive and in this level.
                for (int i = 0; i < 3; i++) later(i * 25, () -> { if (ok(player, level)) level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.4F, 0.4F); });
                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            }
        }
    }

    /** Pick an entity-based scare, never the previous one; staticOnly allows only the last two. */
    private static void runEntityHorror(ServerPlayer player, ModWorldData data, ServerLevel level, boolean staticOnly) {
        // Chooses one of eight figure-based scares. With staticOnly, only picks 6 and 7 are
        // allowed, which is what the corrupt stage asks for.
        UUID id = player.m_20148_();
        int last = lastEntityHorror.getOrDefault(id, -1);
        int pick;
        // nextInt(8) gives 0 to 7. With staticOnly and last = 6, every draw except 7 is rolled
        // again, so the corrupt stage alternates 6, 7, 6, … for a player.
        do { pick = level.f_46441_.m_188503_(8); } while (pick == last || (staticOnly && pick < 6));
        lastEntityHorror.put(id, pick);
        data.dim5ScareFlags |= 1;
        data.m_77762_();

        switch (pick) {
            case 0 -> { // figure at the edge of vision
                // This figure is not chasing, so tickEvilNear, while it runs, lets it drift toward
                // the player and removes it later.
                EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
                EntityNames.name(e, "§cZelt404");
                e.risen = true;
                double ang = level.f_46441_.m_188500_() * Math.PI * 2.0;
                e.m_7678_(player.m_20185_() + Math.cos(ang) * 20.0, player.m_20186_(), player.m_20189_() + Math.sin(ang) * 20.0, 0.0F, 0.0F);
                level.m_7967_(e);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 0.8F, 0.5F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.8F, 0.4F);
            }
            case 1 -> { // four around the player
                double base = level.f_46441_.m_188500_() * Math.PI * 2.0;
                for (int k = 0; k < 4; k++) {
                    // Four figures a quarter-turn apart, starting at a random angle, each 15
                    // blocks from the player.
                    double ang = base + k * (Math.PI / 2);
                    EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
                    EntityNames.name(e, "§cZelt404");
                    e.risen = true;
                    e.m_7678_(player.m_20185_() + Math.cos(ang) * 15.0, player.m_20186_(), player.m_20189_() + Math.sin(ang) * 15.0, 0.0F, 0.0F);
                    level.m_7967_(e);
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 1.0F, 0.4F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.2F, 0.4F);
                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            }
            // Darkness first, then four footsteps 12 ticks apart, a face at 55 ticks and a figure
            // behind at 100, each step scheduled from this single call.
            case 2 -> { // darkness → face close → one behind
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));
                for (int i = 0; i < 4; i++) later(i * 12, () -> { if (ok(player, level)) level.m_5594_(null, player.m_20183_(), SoundEvents.f_12614_, SoundSource.HOSTILE, 0.9F, 0.3F); });
                later(55, () -> {
                    if (!ok(player, level)) return;
                    spawnFace(level, player);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                });
                later(100, () -> {
                    if (!ok(player, level)) return;
                    spawnBehind(level, player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215766_, SoundSource.HOSTILE, 1.2F, 0.5F);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                });
            }
            // Three chasing figures at delays 0, 45 and 90, each at a fresh random angle 12 blocks
            // away.
            case 3 -> { // three charges
                spawnRush(level, player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11850_, SoundSource.HOSTILE, 1.0F, 0.5F);
                later(45, () -> {
                    if (!ok(player, level)) return;
                    spawnRush(level, player);
                });
                later(90, () -> {
                    if (!ok(player, level)) return;
                    spawnRush(level, player);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                });
            }
            case 4 -> { // behind and in front at once
                spawnBehind(level, player);
                spawnFace(level, player);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.4F, 0.4F);
                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            }
            case 5 -> { // floating above the head
                EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
                EntityNames.name(e, "§cZelt404");
                e.risen = true;
                // Placed 7 blocks above and one block diagonally from the player, without chasing,
                // so tickEvilNear slowly pulls it down and in when it runs.
                e.m_7678_(player.m_20185_() + 1.0, player.m_20186_() + 7.0, player.m_20189_() + 1.0, 0.0F, 0.0F);
                level.m_7967_(e);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12554_, SoundSource.HOSTILE, 1.0F, 0.4F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.4F);
            }
            case 6 -> { // behind-sting
                EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
                EntityNames.name(e, "§cZelt404");
                e.risen = true;
                Vec3 b = behindVec(player, 1.8);
                // Facing the player's yaw plus 180, so the figure faces the player's back, 1.8
                // blocks behind.
                e.m_7678_(player.m_20185_() + b.f_82479_, player.m_20186_(), player.m_20189_() + b.f_82481_, player.m_146908_() + 180.0F, 0.0F);
                level.m_7967_(e);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215766_, SoundSource.HOSTILE, 1.3F, 0.45F);
                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                UUID eid = e.m_20148_();
                // Removed 20 server ticks later by UUID, whether or not tickEvilNear has already
                // taken it out.
                later(20, () -> discardById(level, eid));
            }
            default -> { // frozen figure in the distance
                // A frozen figure 22 blocks away at a random angle, removed by UUID after 160
                // server ticks.
                KrakenEntity k = new KrakenEntity(Argmod.KRAKEN_ENTITY.get(), level);
                EntityNames.name(k, "§4§k||||");
                double ang = level.f_46441_.m_188500_() * Math.PI * 2.0;
                k.m_7678_(player.m_20185_() + Math.cos(ang) * 22.0, player.m_20186_(), player.m_20189_() + Math.sin(ang) * 22.0, 0.0F, 0.0F);
                k.m_21557_(true);
                level.m_7967_(k);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_, SoundSource.HOSTILE, 0.9F, 0.5F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.4F);
                UUID kid = k.m_20148_();
                later(160, () -> discardById(level, kid));
            }
        }
    }

    /**
     * Starts a scene for one player only, setting its scene tick to 0, so the first tick of the
     * scene sees st = 1.
     */
    private static void startScene(UUID id, int scene) {
        scareScene.put(id, scene);
        scareTimer.put(id, 0);
    }

    /**
     * Runs one tick of a scene for one player at scene tick st. Each tick sets scare flag bit 1
     * and marks the data. Scenes that call tickEvilNear here move their figures twice that tick,
     * since tickMain calls it too while no hunt is active.
     */
    private static void runScareScene(ServerPlayer player, ModWorldData data, ServerLevel level, int scene, int st) {
        data.dim5ScareFlags |= 1;
        data.m_77762_();
        switch (scene) {
            case 1 -> { // behind → face
                // Scene 1: figure behind at st = 1, a face at 200, footsteps every 35 ticks and
                // flashes at 300 and 500. The flash at 500 is on the scene's last tick.
                if (st == 1) spawnBehind(level, player);
                if (st == 200) spawnFace(level, player);
                // The footstep position is offset by −5 to +4 on x and z, since nextInt(10) − 5
                // gives −5…4.
                if (st % 35 == 0) level.m_5594_(null, player.m_20183_().m_7918_(level.f_46441_.m_188503_(10) - 5, 0, level.f_46441_.m_188503_(10) - 5), SoundEvents.f_12614_, SoundSource.HOSTILE, 0.45F, 0.25F);
                if (st == 300 || st == 500) ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                tickEvilNear(player, data, level);
            }
            case 2 -> { // hunt
                // Scenes 2 and 6 only start a hunt. For the rest of their 500 ticks nothing else
                // happens, while tickHunt runs its own timeline beside them.
                if (st == 1) startHunt(player, data, level);
            }
            case 3 -> { // charges
                if (st == 1 || st == 200 || st == 400) spawnRush(level, player);
                if (st % 90 == 0) ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                tickEvilNear(player, data, level);
            }
            case 4 -> { // darkness pulses
                // Three pulses 180 ticks apart, at st = 1, 180 and 360, each with a sound and a
                // 60-tick effect.
                if (st == 1 || st == 180 || st == 360) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12626_, SoundSource.BLOCKS, 1.2F, 0.35F);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                }
                if (st % 25 == 0) level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.85F, 0.45F);
                if (st == 450) ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            }
            case 5 -> { // behind → charge
                if (st == 1) spawnBehind(level, player);
                if (st == 120) spawnRush(level, player);
                // Packet 30 and a sound at st = 280, after the rush at 120 has had time to close
                // in.
                if (st == 280) { ModMessages.sendToPlayer(new SyncEventPacket(30), player); level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_, SoundSource.HOSTILE, 1.1F, 0.45F); }
                if (st == 400) ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                tickEvilNear(player, data, level);
            }
            case 6 -> { // hunt again
                if (st == 1) startHunt(player, data, level);
            }
            case 7 -> { // flashes + faces
                if (st % 35 == 0) ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                // The sound event here is a holder, so it is unwrapped before it is played.
                if (st % 70 == 0) level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.m_203334_(), SoundSource.AMBIENT, 1.0F, 0.2F);
                if (st == 80 || st == 320) spawnFace(level, player);
                if (st == 500) { ModMessages.sendToPlayer(new SyncEventPacket(30), player); level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 0.7F, 0.6F); }
            }
            case 8 -> { // crosses + behind + face
                // Crosses are placed only at st = 1, so a scene with this id places one set of
                // four per run.
                if (st == 1) { spawnBehind(level, player); placeCrossesAbove(level, player); }
                if (st == 250) spawnFace(level, player);
                if (st % 50 == 0) level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.6F, 0.35F);
                tickEvilNear(player, data, level);
            }
            case 9 -> { // charges with darkness flashes
                // Rushes at st = 1, 220 and 440. Every 45 ticks there is a flash and a 25-tick
                // effect.
                if (st == 1 || st == 220 || st == 440) spawnRush(level, player);
                if (st % 45 == 0) {
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 25, 0, false, false));
                }
                tickEvilNear(player, data, level);
            }
        }
    }

    // ===================================================================
    //   3: CORRUPT — the surroundings rot into wrong blocks.
    // ===================================================================
    private static void tickCorrupt(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Runs the corrupt stage: one opening hit at t = 1, rot of nearby blocks every 4 ticks, a
        // low sound every 40, two environmental and two restricted figure horrors, then the finale
        // at CORRUPT_DURATION.
        int t = data.dim5Timer;
        if (t == 1) {
            clearEvilNear(level, player, 80.0);
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 160, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.4F);
            ModMessages.sendToPlayer(new SyncEventPacket(17), player);
        }
        // surroundings rot
        if (t % 4 == 0) {
            BlockPos center = player.m_20183_();
            // Eight tries per rot tick. Tries that land outside the circle or on a skipped block
            // are dropped, not redrawn, so fewer than eight blocks may change.
            for (int i = 0; i < 8; i++) {
                // Offsets range over −6 to 6 on x and z and −2 to 4 on y, so the rot reaches more
                // above the player than below.
                int ox = level.f_46441_.m_188503_(13) - 6, oy = level.f_46441_.m_188503_(7) - 2, oz = level.f_46441_.m_188503_(13) - 6;
                // The square of offsets is trimmed to a circle of radius 6: ox = 5, oz = 4 gives
                // 41 > 36 and is skipped, while ox = 4, oz = 4 gives 32 and is kept.
                if (ox * ox + oz * oz > 36) continue;
                BlockPos p = center.m_7918_(ox, oy, oz);
                BlockState st = level.m_8055_(p);
                // Air, the cross block, the house chest block type and the three rot blocks are
                // left alone, so chests and already-rotted blocks survive.
                if (st.m_60795_() || st.m_60713_(Blocks.f_50752_) || st.m_60713_(Blocks.f_50087_)
                        || st.m_60713_(Blocks.f_50353_) || st.m_60713_(Blocks.f_50505_) || st.m_60713_(Blocks.f_50723_)) continue;
                // Fluid positions are skipped as well, so water and lava are not turned into rot
                // blocks.
                if (!st.m_60819_().m_76178_()) continue;
                // Written with flag 3, the same flag used for the fallback platform, unlike the
                // flag 2 writes used for crosses.
                level.m_7731_(p, CORRUPT_BLOCKS[level.f_46441_.m_188503_(CORRUPT_BLOCKS.length)], 3);
            }
        }
        if (t % 40 == 0) level.m_5594_(null, player.m_20183_(), SoundEvents.f_12442_, SoundSource.BLOCKS, 0.4F, 0.3F);
        // Environmental horrors at t = 600 and 1500. Both pickers still avoid repeating the
        // player's previous pick, carried over from the main act.
        if (t == 600 || t == 1500) runRandomHorror(player, data, level);
        // staticOnly limits these to the behind-sting and the distant frozen figure. The other
        // figure scares need tickEvilNear, which this stage does not call.
        if (t == 1000 || t == 1900) runEntityHorror(player, data, level, true);
        // After 2400 ticks the finale starts, with the timer set back to 0, so tickFinale first
        // sees t = 1.
        if (t >= CORRUPT_DURATION) {
            data.dim5Stage = 2;
            data.dim5Timer = 0;
            data.m_77762_();
        }
    }

    // ===================================================================
    //   HUNT
    // ===================================================================
    private static void startHunt(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // A second start while a hunt runs is ignored, so two scenes or chat triggers cannot reset
        // the countdown.
        if (data.dim5HuntActive) return;
        // Existing figures within 80 blocks are cleared first, so the hunt's chaser is the only
        // figure around once it spawns.
        clearEvilNear(level, player, 80.0);
        data.dim5HuntActive = true;
        data.dim5HuntTimer = 0;
        // Bit 2 records that a hunt has happened, next to bit 1 set by ordinary scares.
        data.dim5ScareFlags |= 2;
        data.m_77762_();
        // The countdown starts at "5" here. tickHunt sends 4 to 1 at 20-tick steps of the hunt
        // timer.
        player.m_213846_(Component.m_237113_("§c§l5"));
    }

    private static void endHunt(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Sets the flag off first and then clears figures within 80 blocks, which removes the
        // chaser that ended the hunt along with any others.
        data.dim5HuntActive = false;
        data.m_77762_();
        clearEvilNear(level, player, 80.0);
    }

    // countdown, then a chaser that hurts on contact and ends the hunt
    private static void tickHunt(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Counted per server tick like dim5Timer: "5" at start, 4 to 1 every 20 ticks, the chaser
        // at 100, and a forced end after 450.
        if (firstThisTick) {
            // The hunt timer shares the once-per-server-tick gate with dim5Timer, so its timings
            // are in server ticks however many players are present.
            data.dim5HuntTimer++;
            data.m_77762_();
        }
        // Every player in the dimension reads the same shared hunt timer, so all of them see the
        // countdown messages on the same ticks.
        int ht = data.dim5HuntTimer;
        if (ht == 20) player.m_213846_(Component.m_237113_("§c§l4"));
        if (ht == 40) player.m_213846_(Component.m_237113_("§c§l3"));
        if (ht == 60) player.m_213846_(Component.m_237113_("§c§l2"));
        if (ht == 80) player.m_213846_(Component.m_237113_("§c§l1"));
        // The chaser spawns 9 blocks out on x and z and one block up, a straight-line distance of
        // about 12.8 blocks.
        if (ht == 100) {
            EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
            e.risen = true;
            e.chasing = true;
            e.m_7678_(player.m_20185_() + 9.0, player.m_20186_() + 1.0, player.m_20189_() + 9.0, 0.0F, 0.0F);
            level.m_7967_(e);
        }
        // From tick 101 on, every chasing figure within 48 blocks is moved directly in this loop,
        // 0.48 blocks per handled player tick toward a point 0.4 above the player's feet.
        if (ht > 100) {
            level.m_45976_(EvilWeWEntity.class, player.m_20191_().m_82400_(48.0)).forEach(e -> {
                if (!e.chasing) return;
                // Aims 0.4 above the player's feet instead of at the body centre, so the figure
                // closes in about at torso height.
                double ddx = player.m_20185_() - e.m_20185_(), ddy = player.m_20186_() + 0.4 - e.m_20186_(), ddz = player.m_20189_() - e.m_20189_();
                double d = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
                // Starting 12.8 blocks away from a player who does not move, the chaser needs
                // about (12.8 − 1.2) / 0.48 ≈ 24 ticks to get within contact range.
                if (d > 1.2) {
                    e.m_6034_(e.m_20185_() + ddx / d * 0.48, e.m_20186_() + ddy / d * 0.48, e.m_20189_() + ddz / d * 0.48);
                } else {
                    // Contact deals 4 damage, shows the taunt and ends the hunt. The figure is not
                    // removed here; endHunt removes it with the rest.
                    player.m_6469_(player.m_269291_().m_269264_(), 4.0F);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    boolean ru = "RU".equals(LanguagePacket.getLang(player));
                    wew(player, ru ? "Я не убил тебя пока. Мне нравится над тобой издеваться.)" : "I didn't kill you yet. I enjoy tormenting you.)");
                    endHunt(player, data, level);
                }
            });
        }
        // A hunt still running after 450 ticks is ended, about 350 ticks after the chaser spawned,
        // even if the chaser never reached the player.
        if (ht > 450) endHunt(player, data, level);
    }

    // rare spawn when breaking certain blocks
    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        // Breaking one of five listed block types in dimension five has a 1 percent chance to
        // place a figure where the block was and to set scare flag bit 1.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_FIVE) return;
        BlockState st = event.getState();
        if (!st.m_60713_(Blocks.f_49999_) && !st.m_60713_(Blocks.f_50001_) && !st.m_60713_(Blocks.f_50000_)
                && !st.m_60713_(Blocks.f_50011_) && !st.m_60713_(Blocks.f_50013_)) return;
        // nextFloat gives values in [0, 1), and anything above 0.01 returns early, so only about
        // one break in a hundred goes on.
        if (player.m_217043_().m_188501_() > 0.01F) return;
        ServerLevel level = (ServerLevel) player.m_9236_();
        EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
        EntityNames.name(e, "§cZelt404");
        e.risen = true;
        // Placed at the centre of the broken block's column, at the block's own height.
        e.m_7678_(event.getPos().m_123341_() + 0.5, event.getPos().m_123342_(), event.getPos().m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(e);
        // The shared data is fetched here on its own, because this handler does not get it passed
        // in from onPlayerTick.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld != null) {
            ModWorldData d = ModWorldData.get(overworld);
            d.dim5ScareFlags |= 1;
            d.m_77762_();
        }
    }

    // moves nearby spawned figures toward the player and removes old ones
    private static void tickEvilNear(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Handles non-hunt figures within 40 blocks: removes old ones, moves chasers quickly and
        // others slowly toward the player, and applies contact damage.
        level.m_45976_(EvilWeWEntity.class, player.m_20191_().m_82400_(40.0)).forEach(e -> {
            // During a hunt the chaser belongs to tickHunt and is skipped here, so the two loops
            // never move it on the same tick.
            if (e.chasing && data.dim5HuntActive) return;
            // Any figure whose f_19797_ counter is above 400 is removed before it can move again.
            if (e.f_19797_ > 400) { e.m_146870_(); return; }
            // Chasing figures move 0.42 per call, a little slower than the hunt chaser's 0.48,
            // deal 2 damage on contact and remove themselves.
            if (e.chasing) {
                double ddx = player.m_20185_() - e.m_20185_(), ddy = player.m_20186_() + 0.3 - e.m_20186_(), ddz = player.m_20189_() - e.m_20189_();
                double dd = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
                if (dd > 1.2) {
                    e.m_6034_(e.m_20185_() + ddx / dd * 0.42, e.m_20186_() + ddy / dd * 0.42, e.m_20189_() + ddz / dd * 0.42);
                } else {
                    player.m_6469_(player.m_269291_().m_269264_(), 2.0F);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    e.m_146870_();
                }
                return;
            }
            // Figures that do not chase use the distance from m_20270_ for the contact test, but
            // the vector toward the player's raised point for their movement.
            double d = player.m_20270_(e);
            if (d > 1.15) {
                double ddx = player.m_20185_() - e.m_20185_(), ddy = player.m_20186_() + 0.3 - e.m_20186_(), ddz = player.m_20189_() - e.m_20189_();
                double dd = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
                // At 0.08 per call, a figure spawned 4.5 blocks behind a still player needs about
                // (4.5 − 1.15) / 0.08 ≈ 42 calls to reach contact.
                e.m_6034_(e.m_20185_() + ddx / dd * 0.08, e.m_20186_() + ddy / dd * 0.08, e.m_20189_() + ddz / dd * 0.08);
            } else {
                // Contact hurts only when the figure's f_19797_ counter is above 180. Earlier
                // contacts just remove it, so quick jumpscares vanish without damage.
                if (e.f_19797_ > 180) {
                    player.m_6469_(player.m_269291_().m_269264_(), 1.0F);
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    data.dim5ScareFlags |= 1;
                    data.m_77762_();
                }
                e.m_146870_();
            }
        });
    }

    // ===================================================================
    //   2: FINALE — last confrontation, the shard of hatred,
    //    then the transfer to dimension 6.
    // ===================================================================
    private static void tickFinale(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Runs the finale on the fresh timer. Each tick the player is pinned in place with strong
        // effects, and the figure and voice lines play on exact ticks. The second figure appears
        // at 1200, and at 1600 the shard is given, the stage becomes 4 and the player is
        // transferred.
        int t = data.dim5Timer;
        boolean ru = "RU".equals(LanguagePacket.getLang(player));
        // hold the player in place
        player.m_20334_(0.0, 0.0, 0.0);
        player.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
        // The effects last 30 ticks at amplifier 250 and are reapplied each tick, so they never
        // run out during the finale.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 250, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 30, 250, false, false));

        // A low sound every 20 ticks through the whole finale, including t = 0 if the timer is
        // ever at that value.
        if (t % 20 == 0) level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.0F, 0.45F);
        // On the first tick, figures within 40 blocks are cleared and a single standing figure is
        // placed 4 blocks along the player's look direction, facing back at the player.
        if (t == 1) {
            clearEvilNear(level, player, 40.0);
            // single figure in front, facing the player
            Vec3 look = player.m_20154_();
            EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
            e.risen = true; e.chasing = false;
            // The look vector's x and z are used without flattening or normalising, so looking
            // steeply up or down puts the figure closer than 4 blocks.
            e.m_7678_(player.m_20185_() + look.f_82479_ * 4.0, player.m_20186_(), player.m_20189_() + look.f_82481_ * 4.0, player.m_146908_() + 180.0F, 0.0F);
            level.m_7967_(e);
        }
        // Dialogue ticks: 40, 280, 480 and 840 are the figure's lines, which also send their voice
        // ids. 200 and 760 are the player's replies.
        if (t == 40) wew(player, ru ? "Вот и всё. Твоё время вышло. Пора расплатиться за моё убийство." : "That's it. Your time is up. Time to pay for my murder.");
        if (t == 200) playerSay(player, ru ? "Я ещё раз повторю: я тебя не убивал. Тогда ты сам сказал, что устал, хочешь покоя, и попросил освободить." : "I'll say it again: I didn't kill you. You said you were tired, wanted peace, and asked to be freed.");
        if (t == 280) wew(player, ru ? "Ничего подобного. Я хотел жить. Знаешь, как я мучился, когда Толя оставил меня гнить? Когда он отказался от меня?" : "No. I wanted to live. Do you know how I suffered when Tolya left me to rot? When he rejected me?");
        if (t == 480) wew(player, ru ? "Ты думаешь, я хотел быть таким, какой я есть сейчас? НЕТ! Думаешь, я просил вселенную сделать меня живым? НЕТ! Я возненавидел каждого. Я горю желанием причинять боль." : "You think I wanted to be what I am now? NO! You think I asked the universe to make me alive? NO! I hate everyone. I burn with the need to hurt.");
        if (t == 760) playerSay(player, ru ? "Но это не выход. Боль невинных не искупит предательство. Они не выбирали твою пустоту — и не обязаны за неё платить." : "But this isn't the way. Hurting the innocent won't redeem betrayal. They didn't choose your void — and shouldn't pay for it.");
        if (t == 840) wew(player, ru ? "Хах. А меня боль других делает счастливее. Прощай)" : "Heh. Other people's pain makes me happier. Goodbye)");

        // nearby figures creep slowly toward the player
        if (t > 980 && t < 1140) {
            // Figures within 24 blocks drift 0.035 per tick between t = 981 and 1139, 159 ticks in
            // all, which is at most about 5.6 blocks.
            level.m_45976_(EvilWeWEntity.class, player.m_20191_().m_82400_(24.0)).forEach(e -> {
                e.chasing = false;
                double ddx = player.m_20185_() - e.m_20185_(), ddy = player.m_20186_() - e.m_20186_(), ddz = player.m_20189_() - e.m_20189_();
                double d = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
                // The figure from t = 1 starts about 4 blocks away and stops at 1.05 blocks, so it
                // needs about (4 − 1.05) / 0.035 ≈ 84 of those ticks and then stays put.
                if (d > 1.05) e.m_6034_(e.m_20185_() + ddx / d * 0.035, e.m_20186_() + ddy / d * 0.035, e.m_20189_() + ddz / d * 0.035);
            });
        }
        // All figures within 40 blocks are removed together with the chat line, leaving a 40-tick
        // gap before the next figure.
        if (t == 1160) {
            clearEvilNear(level, player, 40.0);
            player.m_213846_(Component.m_237113_("§7Zelt404 was slain by §k||||"));
        }
        // A frozen-free figure 2.2 blocks east of the player, facing yaw 180, with blindness and
        // another effect for 90 ticks.
        if (t == 1200) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 90, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 90, 0, false, false));
            KrakenEntity k = new KrakenEntity(Argmod.KRAKEN_ENTITY.get(), level);
            EntityNames.name(k, "§4§k||||");
            k.m_7678_(player.m_20185_() + 2.2, player.m_20186_(), player.m_20189_(), 180.0F, 0.0F);
            level.m_7967_(k);
        }
        // The long line and packet 254 go out on the same tick, 40 ticks after the figure appears.
        if (t == 1240) player.m_213846_(Component.m_237113_("§4§k||||§r §c" + (ru
                ? "Ну и уродец. И снова я тебя «спас» от этого Zelt404. Не замечаешь? Он вечно твердит про защиту, а сам сидит в стороне как мышь и только портит всё. Затащил тебя в эту историю — и сейчас чуть не убил. Задумайся, ведь я теб..."
                : "What a freak. And once again I 'saved' you from that Zelt404. Don't you notice? He always talks about protection, but sits aside like a mouse and only ruins everything. Dragged you into this story — almost killed you. Think, because I..."))
                );
        if (t == 1240) ModMessages.sendToPlayer(new SyncEventPacket(254), player);
        // the shard is taken
        if (t == 1600) {
            // The shard moment sends a flash packet to every player who reaches this tick.
            ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            // The shared shard flag makes the item a one-time gift: whoever reaches this point
            // first with the flag false gets it, and later runs skip the grant.
            if (!data.shards[5]) {
                data.shards[5] = true;
                data.m_77762_();
                player.m_36356_(new ItemStack(ModItems.SHARD_HATRED.get()));
            }
            // Stage 4 has no branch in onPlayerTick. Other players handled later in the same
            // server tick do not run this finale code again.
            data.dim5Stage = 4;
            data.m_77762_();
            level.m_45976_(KrakenEntity.class, player.m_20191_().m_82400_(20.0)).forEach(Entity::m_146870_);
            level.m_45976_(EvilWeWEntity.class, player.m_20191_().m_82400_(40.0)).forEach(Entity::m_146870_);
            player.m_213846_(Component.m_237113_("§8[System] Transferring to Dimension 6..."));
            // The transfer comes last, after the shard, the stage change and the entity cleanup
            // have all been done in this dimension.
            DimensionTravel.go(player, Argmod.DIMENSION_SIX, 6);
        }
    }

    // ===================================================================
    //   CHAT ANSWERS
    // ===================================================================
    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        // Each chat message sent from dimension five gets one immediate random consequence and one
        // delayed reply. Messages from other dimensions are ignored.
        ServerPlayer player = event.getPlayer();
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_FIVE) return;
        // Lowercased and trimmed once, so every keyword check after it, and the filler hash,
        // ignore case and outer spaces.
        String low = event.getRawText().toLowerCase().trim();
        boolean ru = "RU".equals(LanguagePacket.getLang(player));

        // mentioning a name gets a harsher consequence
        boolean nameTrigger = low.contains("zelt") || low.contains("толя") || low.contains("tolya")
                || low.contains("mirr") || low.contains("lantern") || low.contains("лантерн") || low.contains("greylantern");

        // Mentioning a listed name raises the odds of harsher outcomes: the roll drops from six
        // options to five, and the fifth option becomes a hunt.
        applyChatConsequence(player, nameTrigger);

        // the reply is delivered a few ticks later from onPlayerTick
        pendingChatReply.put(player.m_20148_(), pickAnswer(low, ru));
        // Four handled ticks of this player until the reply is sent. A new message before then
        // replaces both the reply and the count.
        pendingChatLeft.put(player.m_20148_(), 4);
    }

    /**
     * Rolls one outcome. Soft rolls use nextInt(6), so 5 reaches the default sound. Hard rolls use
     * nextInt(5), so 0 to 4 only, and the default never happens.
     */
    private static void applyChatConsequence(ServerPlayer player, boolean hard) {
        ServerLevel level = (ServerLevel) player.m_9236_();
        // Outcomes 0 to 3 are shared. Only 0 differs, with 50 instead of 25 ticks of its effect
        // when hard.
        int r = player.m_217043_().m_188503_(hard ? 5 : 6);
        switch (r) {
            case 0 -> player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, hard ? 50 : 25, 0, false, false));
            case 1 -> player.m_6469_(player.m_269291_().m_269264_(), 1.0F);
            case 2 -> ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            case 3 -> level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 0.9F, 0.8F);
            case 4 -> {
                if (hard) {
                    ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
                    if (overworld != null) {
                        ModWorldData d = ModWorldData.get(overworld);
                        // The hunt starts only if none is running, on top of startHunt's own
                        // check. It shares the same hunt state as scene-started hunts.
                        if (!d.dim5HuntActive) startHunt(player, d, level);
                    }
                } else {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 30, 0, false, false));
                }
            }
            // Soft rolls of 5 only play a sound.
            default -> level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.7F, 0.4F);
        }
    }

    /**
     * Keyword groups are checked in a fixed order and the first match wins. "hi zelt" matches the
     * greeting before the name group. "hi" counts only as a whole word, so "this" does not match,
     * and (?s) lets the regex match across line breaks.
     */
    private static String pickAnswer(String low, boolean ru) {
        // keyword replies first, otherwise a filler picked by the message hash
        if (contains(low, "привет", "hello") || low.matches("(?s).*\\bhi\\b.*")) return ru
                ? "Я знал, что ты напишешь. Ещё до того, как открыл чат."
                : "I knew you'd type that. Before you opened chat.";
        if (contains(low, "помоги", "help", "спаси")) return ru
                ? "Помощь — это слово, которое я вырезал из себя ножом."
                : "Help is a word I carved out of myself with a knife.";
        if (contains(low, "кто ты", "who are", "ты кто")) return ru
                ? "Посмотри за красный край. Я смотрю оттуда — только ближе."
                : "Look past the red edge. I'm looking from there — only closer.";
        if (contains(low, "выйти", "exit", "leave", "как выйти")) return ru
                ? "Край уже здесь. Дальше — только возврат."
                : "The edge is here. Beyond — only return.";
        if (contains(low, "толя", "tolya")) return ru
                ? "…Он ещё слышит, когда произносят это. И я вместе с ним."
                : "…He still hears when that is said. And I hear with him.";
        if (contains(low, "mirr", "mirrel")) return ru
                ? "Ему обещали навсегда. Мне — никогда."
                : "He was promised forever. I was promised never.";
        if (contains(low, "zelt", "zelt404")) return ru
                ? "Ты зовёшь меня по имени мёртвого. Отвечает то, что осталось в ране."
                : "You call me by a dead name. What answers is what's left in the wound.";
        if (contains(low, "lantern", "лантерн", "greylantern")) return ru
                ? "Под этим ником меня замуровали. Стучу. Слышишь?"
                : "Under that name they walled me in. I'm knocking. Hear it?";
        if (contains(low, "шахта", "mine", "копай", "ресурс")) return ru
                ? "Копай вглубь. Край только по сторонам — вниз я тебя пускаю."
                : "Dig deeper. The edge is only sideways — down, I let you go.";
        if (contains(low, "не убивал", "didn't kill")) return ru
                ? "Ты выключил меня ласково. Как лампу. Я помню щелчок."
                : "You turned me off gently. Like a lamp. I remember the click.";
        // The six Russian fillers must stay in the same order as the English ones, because one
        // index picks from both.
        String[] ruD = {
                "Я подставил курсор под твои пальцы. Ты сам нажал.",
                "Между твоими словами пауза. В ней я живу.",
                "Не иди к красному краю. Или иди — я всё равно верну.",
                "Твой ник в логах иногда мигает моим цветом.",
                "Я не в измерении. Измерение во мне.",
                "Скажи ещё что-нибудь. Мне нужно чем кормить тишину."
        };
        // Same length as ruD. The index is computed with ruD.length and used for either array.
        String[] enD = {
                "I put the cursor under your fingers. You pressed it yourself.",
                "There's a pause between your words. I live in it.",
                "Don't walk to the red edge. Or do — I'll bring you back.",
                "Your name in the logs sometimes blinks in my color.",
                "I'm not in the dimension. The dimension is in me.",
                "Say something else. I need something to feed the silence."
        };
        // floorMod keeps the index in 0 to 5 even for negative hash codes: a hash of −7 gives 5,
        // where −7 % 6 would give −1. The same text always gets the same filler.
        int i = Math.floorMod(low.hashCode(), ruD.length);
        return ru ? ruD[i] : enD[i];
    }

    /**
     * True if the lowered text contains any of the given keys as a substring, so "mine" also
     * matches words like "mineral".
     */
    private static boolean contains(String low, String... keys) {
        for (String k : keys) if (low.contains(k)) return true;
        return false;
    }

    // ===================================================================
    //   HELPERS: scripted messages
    // ===================================================================

    private static void wew(ServerPlayer p, String s) {
        // Shows a line as the figure's chat, sends a voice packet when the line's start is known,
        // and checks for the apology phrase. Dialogue, hunt taunts and chat replies all go through
        // here.
        p.m_213846_(Component.m_237113_("§c[Zelt404] §f" + s));
        // A return value of 0 means no known start, and no voice packet is sent.
        int voice = voiceIdForEvilLine(s);
        if (voice > 0) ModMessages.sendToPlayer(new SyncEventPacket(voice), p);
        // the apology line also summons the friend
        if (p.m_9236_() instanceof ServerLevel sl) {
            // The phrase check runs on every figure line. The memory lines call maybeSpawnArdyze
            // directly from tickMain instead.
            maybeSpawnArdyze(p, sl, s);
        }
    }

    /** Voice clip id for a known line, matched by its start; 0 if none. */
    private static int voiceIdForEvilLine(String s) {
        // Matches by prefix in a fixed order and returns the first hit. Russian and English
        // versions of a line return the same id: dialogue 261 to 268, chat replies 277 to 292.
        if (s == null) return 0;
        // dialogue lines
        if (s.startsWith("Ты думал, я буду защищать")) return 261;
        // Only the start of each line is checked, so a reply may change after its opening words
        // and keep its voice id.
        if (s.startsWith("Игры закончились"))           return 262;
        if (s.startsWith("Ты заплатишь"))              return 263;
        if (s.startsWith("Я не убил тебя пока"))       return 264;
        if (s.startsWith("Вот и всё. Твоё время вышло")) return 265;
        if (s.startsWith("Ничего подобного. Я хотел жить")) return 266;
        if (s.startsWith("Ты думаешь, я хотел быть таким")) return 267;
        if (s.startsWith("Хах. А меня боль других")) return 268;
        // chat answers
        if (s.startsWith("Я знал, что ты напишешь")) return 277;
        if (s.startsWith("Помощь — это слово")) return 278;
        if (s.startsWith("Посмотри за красный край")) return 279;
        if (s.startsWith("Край уже здесь")) return 280;
        // Both the single ellipsis character and three dots are accepted for this opening.
        if (s.startsWith("…Он ещё слышит") || s.startsWith("...Он ещё слышит")) return 281;
        if (s.startsWith("Ему обещали навсегда")) return 282;
        if (s.startsWith("Ты зовёшь меня по имени мёртвого")) return 283;
        if (s.startsWith("Под этим ником меня замуровали")) return 284;
        if (s.startsWith("Копай вглубь")) return 285;
        if (s.startsWith("Ты выключил меня ласково")) return 286;
        if (s.startsWith("Я подставил курсор")) return 287;
        if (s.startsWith("Между твоими словами пауза")) return 288;
        if (s.startsWith("Не иди к красному краю")) return 289;
        if (s.startsWith("Твой ник в логах")) return 290;
        if (s.startsWith("Я не в измерении")) return 291;
        if (s.startsWith("Скажи ещё что-нибудь")) return 292;

        // EN
        if (s.startsWith("You thought I would protect")) return 261;
        // English prefixes follow the Russian ones with the same ids, so the client plays one clip
        // per line whatever the language.
        if (s.startsWith("Games are over"))             return 262;
        if (s.startsWith("You'll pay for killing"))     return 263;
        if (s.startsWith("I didn't kill you yet"))      return 264;
        if (s.startsWith("That's it. Your time is up")) return 265;
        if (s.startsWith("No. I wanted to live"))       return 266;
        if (s.startsWith("You think I wanted to be what I am")) return 267;
        if (s.startsWith("Heh. Other people's pain"))   return 268;

        if (s.startsWith("I knew you'd type")) return 277;
        if (s.startsWith("Help is a word")) return 278;
        if (s.startsWith("Look past the red edge")) return 279;
        if (s.startsWith("The edge is here") || s.startsWith("The edge is already here")) return 280;
        if (s.startsWith("…He still hears") || s.startsWith("...He still hears")) return 281;
        if (s.startsWith("He was promised forever")) return 282;
        if (s.startsWith("You call me by a dead name")) return 283;
        if (s.startsWith("Under that name they walled") || s.startsWith("Under that nick")) return 284;
        if (s.startsWith("Dig deeper")) return 285;
        if (s.startsWith("You turned me off gently")) return 286;
        if (s.startsWith("I put the cursor")) return 287;
        if (s.startsWith("There's a pause between")) return 288;
        if (s.startsWith("Don't walk to the red edge")) return 289;
        if (s.startsWith("Your name in the logs")) return 290;
        if (s.startsWith("I'm not in the dimension")) return 291;
        if (s.startsWith("Say something else")) return 292;

        // Memory lines, player lines and unknown text fall through to 0.
        return 0;
    }

    /** Spawns the friend once per player when the apology line appears. */
    private static void maybeSpawnArdyze(ServerPlayer player, ServerLevel level, String line) {
        // Spawns the friend figure only for a line containing the apology phrase in either
        // language, case-insensitively, and only the first time for each player.
        if (line == null) return;
        String low = line.toLowerCase();
        // The phrase is checked in lowercase, so the line's capital first letter still matches.
        if (!low.contains("прости, mirrel") && !low.contains("sorry, mirrel")) return;
        UUID id = player.m_20148_();
        // The player is marked before the spawn, so if the spawn fails the friend is not tried
        // again.
        if (ardyzeSpawned.contains(id)) return;
        ardyzeSpawned.add(id);
        try {
            // spawn right in front of the player, frozen
            ArdyzeEntity a = new ArdyzeEntity(Argmod.ARDYZE_ENTITY.get(), level);
            Vec3 look = player.m_20154_();
            // Placed 3.5 blocks along the player's look direction, using only its x and z parts,
            // at the player's height.
            a.m_7678_(player.m_20185_() + look.f_82479_ * 3.5, player.m_20186_(), player.m_20189_() + look.f_82481_ * 3.5, 0.0F, 0.0F);
            EntityNames.name(a, "§aMirrel5678");
            // The true flag makes the friend stay put. tickArdyze turns it to face the player each
            // tick.
            a.m_21557_(true);
            level.m_7967_(a);
            ardyzeId.put(id, a.m_20148_());
            // Starts the 100-tick countdown that tickArdyze counts down before the friend speaks
            // and disappears.
            ardyzeLeft.put(id, 100);
        } catch (Exception e) {
            // A failed spawn is printed and dropped. The player is already marked, so no second
            // attempt comes.
            e.printStackTrace();
        }
    }

    /**
     * Each tick the friend faces its player. When the countdown ends, the reply line and packet
     * 540 are sent and the friend is removed, but only if it is still in this level.
     */
    private static void tickArdyze(ServerPlayer player, ServerLevel level) {
        UUID id = player.m_20148_();
        Integer left = ardyzeLeft.get(id);
        if (left == null) return;
        UUID eid = ardyzeId.get(id);
        // The entity is looked up in the player's current level, so if the player has moved to
        // another level the lookup gives null.
        Entity e = (eid != null) ? level.m_8791_(eid) : null;
        if (e != null && e.m_6084_()) EntityNames.facePlayer(e, player);
        // Starting from 100, the count goes down to 1 over 99 ticks, and the friend speaks on the
        // 100th handled tick.
        if (left <= 1) {
            ardyzeLeft.remove(id);
            if (e != null) {
                boolean ru = "RU".equals(LanguagePacket.getLang(player));
                player.m_213846_(Component.m_237113_("§a<Mirrel5678> §f" + (ru ? "прости и меня Zelt404, я тоже был не прав" : "forgive me too Zelt404, I was also wrong")));
                ModMessages.sendToPlayer(new SyncEventPacket(540), player);
                e.m_146870_();
            }
            // Both maps are cleared even when the entity is gone, so the countdown never runs
            // again for this player.
            ardyzeId.remove(id);
        } else {
            ardyzeLeft.put(id, left - 1);
        }
    }

    /** player-side line in the green nick format */
    private static void playerSay(ServerPlayer p, String s) {
        // Shows a line as the player's own chat, with the player's display name in green.
        p.m_213846_(Component.m_237113_("§a<" + p.m_7755_().getString() + "> §f" + s));
    }

    /** the desktop recovery file moment */
    private static void sendFriendTxt(ServerPlayer player) {
        // Shows a player line and a sound, then sends the recovery text to the client. The text is
        // built for the player's language.
        boolean ru = "RU".equals(LanguagePacket.getLang(player));
        String name = player.m_7755_().getString();
        player.m_213846_(Component.m_237113_("§a<" + name + "> §f" +
                (ru ? "Что-то на моём рабочем столе..." : "Something's on my desktop...")));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.8F, 0.45F);
        String body = ru
                ? "Св..зь рвётся........\nКто-то глушит консоль кусками.\nИгроков трое: ты, я, и .....символы.\nСущности...... код слишком зн..ком.\nЯ п..таюсь...... держ——\n\n— Z..t"
                : "Conn..ction breaking........\nSomeone is jamming the console in pieces.\nThree players: you, me, and .....symbols.\nEntities...... code looks too famil..ar.\nI'll tr.. to...... ho——\n\n— Z..t";
        // The banner and body are joined here, and the packet carries the finished text.
        ModMessages.sendToPlayer(new DesktopTxtPacket(
                "========== Zelt_Recovery.txt ==========\n\n" + body + "\n\n=====================================\n"), player);
    }

    // ===================================================================
    //   HELPERS: spawned figures and crosses
    // ===================================================================

    private static void spawnFace(ServerLevel level, ServerPlayer player) {
        // Places a standing figure 2.4 blocks along the player's look vector and 0.3 above the
        // feet. It does not chase, so tickEvilNear moves it slowly when it runs.
        EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
        EntityNames.name(e, "§cZelt404");
        e.risen = true;
        Vec3 look = player.m_20154_();
        // Only the look vector's x and z parts are used, without normalising, so looking steeply
        // up or down brings the face closer.
        e.m_7678_(player.m_20185_() + look.f_82479_ * 2.4, player.m_20186_() + 0.3, player.m_20189_() + look.f_82481_ * 2.4, 0.0F, 0.0F);
        level.m_7967_(e);
    }

    private static void spawnBehind(ServerLevel level, ServerPlayer player) {
        // Places a standing figure 4.5 blocks against the player's look direction, again using the
        // look vector's x and z parts.
        EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
        EntityNames.name(e, "§cZelt404");
        e.risen = true;
        Vec3 look = player.m_20154_();
        e.m_7678_(player.m_20185_() - look.f_82479_ * 4.5, player.m_20186_(), player.m_20189_() - look.f_82481_ * 4.5, 0.0F, 0.0F);
        level.m_7967_(e);
    }

    /**
     * Places a chasing figure 12 blocks away at a random angle drawn from the player's random
     * source. tickEvilNear then moves it at 0.42 per call while no hunt is running.
     */
    private static void spawnRush(ServerLevel level, ServerPlayer player) {
        EvilWeWEntity e = new EvilWeWEntity(Argmod.EVIL_WEW_ENTITY.get(), level);
        EntityNames.name(e, "§cZelt404");
        e.risen = true;
        e.chasing = true;
        double ang = player.m_217043_().m_188500_() * Math.PI * 2.0;
        e.m_7678_(player.m_20185_() + Math.cos(ang) * 12.0, player.m_20186_(), player.m_20189_() + Math.sin(ang) * 12.0, 0.0F, 0.0F);
        level.m_7967_(e);
    }

    // four crosses floating above the player
    private static void placeCrossesAbove(ServerLevel level, ServerPlayer player) {
        // The crosses start 8 blocks above the player's feet, with coordinates cut to int from the
        // player's position.
        int baseY = (int) player.m_20186_() + 8;
        int px = (int) player.m_20185_();
        int pz = (int) player.m_20189_();
        for (int i = 0; i < 4; i++) {
            // x offsets −4, 0, 4 and 8 and z offsets +3, −3, +3, −3 give four crosses zigzagging
            // along x.
            int ox = px + (i - 1) * 4;
            int oz = pz + (i % 2 == 0 ? 3 : -3);
            for (int y = 0; y < 5; y++) {
                // Each cross is a 5-block post with two arm blocks at its fourth height, written
                // with flag 2.
                level.m_7731_(new BlockPos(ox, baseY + y, oz), Blocks.f_50752_.m_49966_(), 2);
            }
            // The arms sit one block either side on x at baseY + 3, so every cross faces along x.
            level.m_7731_(new BlockPos(ox - 1, baseY + 3, oz), Blocks.f_50752_.m_49966_(), 2);
            level.m_7731_(new BlockPos(ox + 1, baseY + 3, oz), Blocks.f_50752_.m_49966_(), 2);
        }
    }

    /**
     * Removes every figure inside the player's bounding box grown by range on each side, so the
     * cleared area is a box, not a sphere.
     */
    private static void clearEvilNear(ServerLevel level, ServerPlayer player, double range) {
        level.m_45976_(EvilWeWEntity.class, player.m_20191_().m_82400_(range)).forEach(Entity::m_146870_);
    }

    // ===================================================================
    //   HOUSES — five identical cabins around spawn; the first one
    //   holds the secret book in its chest.
    // ===================================================================
    private static void placeFiveHouses(ServerLevel level, ServerPlayer player) {
        // Five fixed spots around the origin. The first gets the secret book in its chest.
        int[][] spots = { {12, 12}, {-14, 10}, {10, -14}, {-12, -12}, {0, 18} };
        for (int i = 0; i < spots.length; i++) {
            int[] s = spots[i];
            // A spot that passes safeAt is used as the house's floor position, so the floor
            // replaces the block at the feet height found there.
            BlockPos dry = safeAt(level, s[0], s[1]);
            if (dry == null) {
                // no safe spot here: build on the surface anyway
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, s[0], s[1]);
                // over the void, fall back to y=64
                if (y < level.m_141937_() + 5) y = 64;
                // When safeAt fails, the house is built at the surface height, or at y = 64 if
                // that height is within five blocks of the bottom.
                dry = new BlockPos(s[0], y, s[1]);
            }
            // The book's language comes from the player whose arrival triggered the build, since
            // the houses are built only once for the whole dimension.
            buildBirchHouse(level, dry, i == 0, "RU".equals(LanguagePacket.getLang(player)));
        }
    }

    /**
     * Builds a 7 by 7 house from corner o: floor at height 0, outer walls at heights 1 to 3, roof
     * at 4, a doorway, two windows, two furniture blocks and a chest with fixed contents.
     */
    private static void buildBirchHouse(ServerLevel level, BlockPos o, boolean withSecretBook, boolean ru) {
        // floor, walls and roof
        for (int x = 0; x < 7; x++) for (int z = 0; z < 7; z++) {
            // Every block in the 7 by 7 floor is replaced, whatever was at that height before.
            level.m_46597_(o.m_7918_(x, 0, z), Blocks.f_50652_.m_49966_());
            // Wall cells are the outer ring, x or z equal to 0 or 6. Inner cells get air at
            // heights 1 and 2.
            boolean wall = x == 0 || x == 6 || z == 0 || z == 6;
            if (wall) {
                level.m_46597_(o.m_7918_(x, 1, z), Blocks.f_50742_.m_49966_());
                level.m_46597_(o.m_7918_(x, 2, z), Blocks.f_50742_.m_49966_());
                level.m_46597_(o.m_7918_(x, 3, z), Blocks.f_50742_.m_49966_());
            } else {
                level.m_46597_(o.m_7918_(x, 1, z), Blocks.f_50016_.m_49966_());
                level.m_46597_(o.m_7918_(x, 2, z), Blocks.f_50016_.m_49966_());
            }
            // The roof covers the full 7 by 7 at height 4, over both walls and the inside.
            level.m_46597_(o.m_7918_(x, 4, z), Blocks.f_50742_.m_49966_());
        }
        // The doorway is cut after the walls are placed, at x = 3 on the z = 0 side, two blocks
        // high.
        level.m_46597_(o.m_7918_(3, 1, 0), Blocks.f_50016_.m_49966_()); // doorway
        level.m_46597_(o.m_7918_(3, 2, 0), Blocks.f_50016_.m_49966_());
        // windows
        level.m_46597_(o.m_7918_(0, 2, 3), Blocks.f_50058_.m_49966_());
        // The windows face each other across the house at height 2, in the middle of the x = 0 and
        // x = 6 walls.
        level.m_46597_(o.m_7918_(6, 2, 3), Blocks.f_50058_.m_49966_());
        // furniture + chest
        level.m_46597_(o.m_7918_(2, 1, 4), Blocks.f_50091_.m_49966_());
        level.m_46597_(o.m_7918_(3, 1, 4), Blocks.f_50094_.m_49966_());
        BlockPos c = o.m_7918_(4, 1, 4);
        // The chest block goes at (4, 1, 4), inside near the back wall, next to the two furniture
        // blocks.
        level.m_46597_(c, Blocks.f_50087_.m_49966_());
        // Items go in only if the block at that spot has a chest block entity. Otherwise the house
        // stays without items.
        if (level.m_7702_(c) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42406_, 4));
            chest.m_6836_(1, new ItemStack(Items.f_42000_, 8));
            chest.m_6836_(2, new ItemStack(Items.f_42410_, 3));
            if (withSecretBook) {
                // The book is built for the chosen language with the key "р" and the number 2, and
                // placed in slot 8, apart from the supplies in slots 0 to 2.
                ItemStack book = SecretBooks.bookLetter(ru, "р", 2);
                // Slot 8 stays empty in the other four houses.
                chest.m_6836_(8, book);
            }
        }
    }

    /**
     * Cancels every spawn in dimension five that reaches the finalize step, except this script's
     * own three entity types.
     */
    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getLevel().m_6018_().m_46472_() != Argmod.DIMENSION_FIVE) return;
        // The check is on entity class, so any subclass of the three allowed types also gets
        // through.
        if (event.getEntity() instanceof EvilWeWEntity || event.getEntity() instanceof KrakenEntity ||
            event.getEntity() instanceof ArdyzeEntity) return;
        // Every other mob is cancelled, so the only creatures in the dimension are the ones this
        // script adds.
        event.setSpawnCancelled(true);
    }

    // ===================================================================
    //   SAFE DEATH (inside dimension 5)
    // ===================================================================

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // On a player's death inside dimension five, points m_9158_ at the stored home in
        // dimension five. The death itself goes on as usual.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_FIVE) return;

        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        // The home read here is the same one the ring and the safety checks keep up to date, so
        // the latest moved home is used.
        ModWorldData data = ModWorldData.get(overworld);

        // The stored respawn coordinates are floored to ints here.
        player.m_9158_(Argmod.DIMENSION_FIVE,
                BlockPos.m_274561_(data.dim5RespawnX, data.dim5RespawnY, data.dim5RespawnZ),
                0.0F, true, false);
    }
}
