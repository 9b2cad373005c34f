/*
 * Runs two timed scripts for each player on the server: an intro that ends by spawning
 * KrakenBossEntity, then a post-fight sequence started by that boss's death callback. State lives
 * in two static maps keyed by player UUID. start() creates the intro entry, and each later tick()
 * call adds one to the timers, so every threshold counts tick() calls; the section comments'
 * seconds assume 20 calls per second (40 = 2s). Each run method fires a step once its timer
 * reaches that step's threshold and deletes its own map entry after the last step. Progress that
 * must outlive the maps goes into ModWorldData, followed by m_77762_.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.KrakenBossEntity;
import com.mivetro.argmod.entity.VanyaEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Dimension 10 plot driver.
 *
 * INTRO   — Vanya and the server owner talk, WeW1919 is banned, the flat
 *           area around the player grows, then KrakenBossEntity spawns.
 * POST    — after the boss dies Vanya appears, apologises and vanishes,
 *           then WeW1919 appears in his place and speaks.
 * Final    — when the last POST lines have played the player is teleported to
 *           the OVERWORLD spawn, the dimension is marked finished, and the
 *           "type the code word" hint is sent.
 */
public class Dim10BossFight {

    // uuid -> state
    private static final Map<UUID, Intro> INTRO = new ConcurrentHashMap<>();
    /**
     * Holds an entry only between the boss's death callback and the final POST step; a player can
     * have an INTRO and a POST entry at once, and tick() runs both.
     */
    private static final Map<UUID, Post>  POST  = new ConcurrentHashMap<>();

    /**
     * timer counts tick() calls since start(); step is the highest step already fired, so each
     * step runs at most once.
     */
    private static class Intro {
        int timer; int step;
    }
    private static class Post {
        int timer; int step;
        /**
         * Position where Vanya was spawned, kept so the later step can find him there and put
         * WeW1919 on the same spot.
         */
        double vx, vy, vz;
    }

    /**
     * Resets the ending flags and replaces any existing intro for this player, so calling it again
     * restarts the script from timer 0.
     */
    public static void start(ServerPlayer sp, ServerLevel level, ModWorldData wd) {
        wd.dim10Ending = 2;
        wd.dim10Finished = false;
        wd.m_77762_();
        Intro i = new Intro();
        i.timer = 0; i.step = 0;
        INTRO.put(sp.m_20148_(), i);
        msg(sp, "§8§o...");
    }

    /**
     * Looks up both maps on every call; a player with no entry in either does nothing, so this is
     * cheap to call for everyone in the dimension.
     */
    public static void tick(ServerPlayer sp, ServerLevel level, ModWorldData wd) {
        UUID id = sp.m_20148_();
        Intro i = INTRO.get(id);
        if (i != null) { i.timer++; runIntro(sp, level, wd, i); }
        Post p = POST.get(id);
        if (p != null) { p.timer++; runPost(sp, level, wd, p); }
    }

    // ---------------------------------------------------------------------
    // INTRO
    // ---------------------------------------------------------------------

    private static void runIntro(ServerPlayer sp, ServerLevel level, ModWorldData wd, Intro i) {
        boolean ru = isRu(sp);
        // The `step < n && t >= threshold` guards let a late call still fire every step it has
        // passed, in order, within the same call.
        int t = i.timer;

        // Step 1: Vanya doesn't die (at 2s)
        if (i.step < 1 && t >= 40) {
            i.step = 1;
            msg(sp, "§a<Vanya> §f" + (ru ? "Ну уж нет… Я просто так не умру." : "Oh no… I won't die that easily."));
            playVoice(sp, 533);
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.5f, 0.7f);
        }
        // Step 2: aces (at 5s)
        if (i.step < 2 && t >= 100) {
            i.step = 2;
            msg(sp, "§4<TideWarden> §f" + (ru ? "У меня всегда есть козырь в рукаве." : "I always have an ace up my sleeve."));
            playVoice(sp, 534);
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 0.6f, 0.55f);
        }
        // Step 3: WeW1919 ban (at 8s)
        if (i.step < 3 && t >= 160) {
            i.step = 3;
            msg(sp, "§eWeW1919 was banned by TideWarden");
            level.m_45976_(WeW1919Entity.class, sp.m_20191_().m_82400_(64))
                    .forEach(e -> {
                        level.m_8767_(ParticleTypes.f_123762_,
                                e.m_20185_(), e.m_20186_() + 1, e.m_20189_(), 20, 0.3, 0.5, 0.3, 0.02);
                        level.m_5594_(null, e.m_20183_(), SoundEvents.f_11852_,
                                SoundSource.PLAYERS, 1.0f, 0.6f);
                        e.m_146870_();
                    });
            // This sound plays at the player even when no WeW1919 was found within 64 blocks to
            // remove.
            level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0f, 0.5f);
            ModMessages.sendToPlayer(new SyncEventPacket(17), sp);
        }
        // Step 4: world shift (at 10s)
        if (i.step < 4 && t >= 200) {
            i.step = 4;
            msg(sp, "§8§o" + (ru ? "…мир вокруг начинает сдвигаться…" : "…the world around you starts to shift…"));
        }
        // Step 5: flat world (at 12s)
        if (i.step < 5 && t >= 240) {
            i.step = 5;
            restoreFlatAround(sp, level);
        }
        // Continue growing the flat area (at 14s and 16s)
        if (i.step == 5 && t == 280) {
            expandFlat(sp, level, 8);
        }
        if (i.step == 5 && t == 320) {
            expandFlat(sp, level, 14);
        }
        // Step 6: trigger boss (at 20s)
        if (i.step < 6 && t >= 400) {
            i.step = 6;
            spawnBoss(sp, level, wd, ru);
            // Removing the entry here ends the intro; nothing re-adds it except another start().
            INTRO.remove(sp.m_20148_());
        }
    }

    private static void spawnBoss(ServerPlayer sp, ServerLevel level, ModWorldData wd, boolean ru) {
        int px = sp.m_146903_();
        int pz = sp.m_146907_();
        // Starts from the player's block Y; if none of the 16 blocks checked below passes both
        // state checks, floor stays at the player's own Y.
        int floor = sp.m_146904_();

        // Find the floor level: walk down from the player until we
        // hit a solid non-air block.
        for (int dy = 0; dy < 16; dy++) {
            BlockPos check = new BlockPos(px, floor - dy, pz);
            if (!level.m_8055_(check).m_60795_() && level.m_8055_(check).m_60804_(level, check)) {
                floor = check.m_123342_();
                break;
            }
        }
        // Example: player at Y 64 with the first qualifying block at 62 gives floor 62 and spawnY
        // 64.
        int spawnY = floor + 2;

        // Clear a 7x7 space around the player and lay a floor under it
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                for (int y = 1; y <= 6; y++) {
                    level.m_7731_(new BlockPos(px + x, floor + y, pz + z), Blocks.f_50016_.m_49966_(), 3);
                }
                level.m_7731_(new BlockPos(px + x, floor, pz + z), Blocks.f_50505_.m_49966_(), 3);
            }
        }

        // Spawn the boss 8 blocks ahead
        double yaw = Math.toRadians(sp.m_146908_());
        // Offsets 8 blocks along the player's facing: yaw 0 gives (px+0.5, pz+8.5), yaw 90 gives
        // (px-7.5, pz+0.5).
        double x = px + 0.5 - Math.sin(yaw) * 8.0;
        double z = pz + 0.5 + Math.cos(yaw) * 8.0;

        BlockPos bossBase = new BlockPos((int) Math.floor(x), floor, (int) Math.floor(z));
        // carve a small arena under the boss
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                for (int y = 1; y <= 6; y++) level.m_7731_(bossBase.m_7918_(dx, y, dz), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(bossBase.m_7918_(dx, 0, dz), Blocks.f_50505_.m_49966_(), 3);
            }
        }

        KrakenBossEntity boss = new KrakenBossEntity(Argmod.KRAKEN_BOSS_ENTITY.get(), level);
        // Adding 180 to the player's yaw turns the boss to face back toward the player.
        boss.m_7678_(x, spawnY, z, sp.m_146908_() + 180f, 0);
        boss.setOwnerPlayer(sp.m_20148_());
        // The callback captures only the UUID, not the player object, and beginPost needs nothing
        // else; the map is keyed by the same UUID so a second fight replaces the first callback.
        KrakenBossEntity.DEATH_CALLBACKS.put(sp.m_20148_(), () -> beginPost(sp.m_20148_()));
        level.m_7967_(boss);

        // Give the player gear to fight the boss
        giveGear(sp);

        msg(sp, "§7[Server] §f" + (ru
                ? "я снова в консоли, я выдал тебе ресурсы, чтобы его победить, пока я пытаюсь вернуться, удачи!"
                : "I'm back in the console, I gave you gear to beat him, while I try to return — good luck!"));
        level.m_5594_(null, sp.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 1.2f, 0.7f);
        ModMessages.sendToPlayer(new SyncEventPacket(17), sp);
    }

    // ---------------------------------------------------------------------
    // POST
    // ---------------------------------------------------------------------

    private static void beginPost(UUID id) {
        // Always starts a fresh sequence at timer 0, discarding any POST already running for this
        // UUID.
        Post p = new Post();
        p.timer = 0; p.step = 0;
        POST.put(id, p);
    }

    private static void runPost(ServerPlayer sp, ServerLevel level, ModWorldData wd, Post p) {
        boolean ru = isRu(sp);
        int t = p.timer;

        // The gaps between thresholds give each voiced line time to play: lines start at 220, 340,
        // 620 and 880, and the teleport waits until 1520.
        if (p.step < 1 && t >= 40) {
            p.step = 1;
            msg(sp, "§8§o" + (ru ? "…тишина после грохота…" : "…silence after the roar…"));
        }
        if (p.step < 2 && t >= 90) {
            p.step = 2;
            // Vanya spawns
            double yaw = Math.toRadians(sp.m_146908_());
            // Same forward-offset formula as the boss spawn, but 4 blocks out and from the
            // player's exact position rather than the block centre.
            p.vx = sp.m_20185_() - Math.sin(yaw) * 4.0;
            p.vy = sp.m_20186_();
            p.vz = sp.m_20189_() + Math.cos(yaw) * 4.0;
            VanyaEntity v = new VanyaEntity(Argmod.VANYA_ENTITY.get(), level);
            v.setVanyaSkin(true);
            v.m_6593_(Component.m_237113_("§aVanya"));
            v.m_20340_(true);
            v.m_7678_(p.vx, p.vy, p.vz, sp.m_146908_() + 180f, 0);
            level.m_7967_(v);
            msg(sp, "§a<Vanya> §f" + (ru
                    ? "Что ж… со мной происходит… я просто сошёл с ума… прости…"
                    : "Well… something's happening to me… I just went mad… I'm sorry…"));
            playVoice(sp, 535);
        }
        if (p.step < 3 && t >= 180) {
            p.step = 3;
            // Vanya despawns, WeW1919 spawns in his place; he is looked for where he was spawned
            level.m_45976_(VanyaEntity.class, new AABB(p.vx, p.vy, p.vz, p.vx, p.vy, p.vz).m_82400_(16))
                    .forEach(e -> {
                        // Searches within 16 blocks of the stored point rather than near the
                        // player, so Vanya is found even if the player has moved away.
                        level.m_8767_(ParticleTypes.f_123746_, e.m_20185_(), e.m_20186_() + 1, e.m_20189_(),
                                40, 0.4, 0.6, 0.4, 0.02);
                        level.m_5594_(null, e.m_20183_(), SoundEvents.f_12404_, SoundSource.HOSTILE, 1.0f, 0.8f);
                        e.m_146870_();
                    });
            // WeW1919 is spawned even when the search found no Vanya to remove.
            WeW1919Entity wew = new WeW1919Entity(Argmod.WEW1919_ENTITY.get(), level);
            wew.m_7678_(p.vx, p.vy, p.vz, sp.m_146908_() + 180f, 0);
            wew.m_6593_(Component.m_237113_("§bWeW1919"));
            wew.m_20340_(true);
            level.m_7967_(wew);
        }
        if (p.step < 4 && t >= 220) {
            p.step = 4;
            msg(sp, "§b<WeW1919> §f" + (ru
                    ? "Ты сделал правильный выбор. И выдержал то, что не должен был."
                    : "You made the right choice. And endured what you shouldn't have."));
            playVoice(sp, 516);
        }
        if (p.step < 5 && t >= 340) {
            p.step = 5;
            msg(sp, "§b<WeW1919> §f" + (ru
                    ? "Та сторона не хотела, чтобы правду узнали. Ломала планы. Прятала буквы. Я — тот же человек, только до перелома. Старый ник. Старый Ваня, который ещё умел отвечать."
                    : "That side didn't want the truth known. Broke plans. Hid the letters. I am the same person, only before the break. Old nick. Old Vanya who still knew how to answer."));
            playVoice(sp, 517);
        }
        if (p.step < 6 && t >= 620) {
            p.step = 6;
            msg(sp, "§b<WeW1919> §f" + (ru
                    ? "Ты не просто «убил NPC». Ты дал шанс переписать то, что можно — как в секретной концовке 404. Я попробую вернуть свет. Себе. Ему. Автору."
                    : "You didn't just «kill an NPC». You gave a chance to rewrite what can be rewritten — like in the secret ending of 404. I'll try to bring the light back. To myself. To him. To the author."));
            playVoice(sp, 518);
        }
        if (p.step < 7 && t >= 880) {
            p.step = 7;
            msg(sp, "§b<WeW1919> §f" + (ru
                    ? "Миры, которые ты прошёл — боль того, кто их писал. Но боль можно не повторять. Спасибо, что выбрал свет, когда было проще выбрать крик."
                    : "The worlds you walked were the pain of whoever wrote them. But pain doesn't have to be repeated. Thank you for choosing light when screaming was easier."));
            playVoice(sp, 519);
        }
        if (p.step < 8 && t >= 1520) {
            p.step = 8;
            msg(sp, "§a§o" + (ru ? "…тишина. Настоящая." : "…silence. Real silence."));
            // If the overworld lookup returns null the teleport is skipped, but the dimension is
            // still marked finished below.
            ServerLevel ow = sp.f_8924_.m_129880_(Level.f_46428_);
            if (ow != null) {
                BlockPos spawn = ow.m_220360_();
                sp.m_8999_(ow, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0f, 0f);
            }
            // Both flags are written before the final hint message at 1560, so the saved state is
            // already complete even if the player leaves in between.
            wd.dim10Finished = true;
            wd.dim10SecretHint = true;
            wd.m_77762_();
        }
        if (p.step < 9 && t >= 1560) {
            p.step = 9;
            msg(sp, "§c" + (ru
                    ? "помнишь про кодовое слово? напиши его."
                    : "remember the code word? type it."));
            // After this removal tick() no longer runs any POST step for the player.
            POST.remove(sp.m_20148_());
        }
    }

    // ---------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------

    private static void restoreFlatAround(ServerPlayer sp, ServerLevel level) {
        // Radius 5 is the first ring; the intro later widens it to 8 and 14 around the player's
        // position at those ticks.
        expandFlat(sp, level, 5);
        // Teleport to the centre of the flat
        int cx = sp.m_146903_();
        int cz = sp.m_146907_();
        // Above Y -50 the floor sits two blocks below the player, e.g. Y 64 gives floor 62 and a
        // teleport to 64.0; at or below -50 it is pinned to -60.
        int floor = sp.m_146904_() > -50 ? sp.m_146904_() - 2 : -60;
        sp.m_8999_(level, cx + 0.5, floor + 2.0, cz + 0.5, sp.m_146908_(), 0f);
        // Set right after the teleport, while the player is still in the air over the new flat.
        sp.f_19789_ = 0;
    }

    private static void expandFlat(ServerPlayer sp, ServerLevel level, int r) {
        int cx = sp.m_146903_();
        int cz = sp.m_146907_();
        // Recomputed from the player's current position on each call, so if the player has moved
        // the rings are not centred on the same spot.
        int floor = sp.m_146904_() > -50 ? sp.m_146904_() - 2 : -60;
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                // Keeps only points inside the circle: with r 5, (3,4) is included since 9+16=25,
                // while (4,4) at 32 is left alone.
                if (x * x + z * z <= r * r) {
                    for (int y = floor + 1; y < floor + 10; y++) {
                        level.m_7731_(new BlockPos(cx + x, y, cz + z), Blocks.f_50016_.m_49966_(), 3);
                    }
                    level.m_7731_(new BlockPos(cx + x, floor, cz + z), Blocks.f_50752_.m_49966_(), 3);
                    // Overwrites the lowest cleared layer, so each column ends with two set
                    // layers, at floor and floor+1, and air from floor+2 to floor+9.
                    level.m_7731_(new BlockPos(cx + x, floor + 1, cz + z), Blocks.f_50505_.m_49966_(), 3);
                }
            }
        }
        // The particle spread grows with the radius, 0.2 blocks per unit of r.
        level.m_8767_(ParticleTypes.f_123796_, cx + 0.5, floor + 3, cz + 0.5,
                12, r * 0.2, 1.0, r * 0.2, 0.02);
    }

    private static void giveGear(ServerPlayer sp) {
        // Hands out eight stacks; all but the last two are single items, and those two are full
        // stacks of 64.
        sp.m_36356_(new ItemStack(Items.f_42388_));
        sp.m_36356_(new ItemStack(Items.f_42472_));
        sp.m_36356_(new ItemStack(Items.f_42473_));
        sp.m_36356_(new ItemStack(Items.f_42474_));
        sp.m_36356_(new ItemStack(Items.f_42475_));
        sp.m_36356_(new ItemStack(Items.f_42411_));
        sp.m_36356_(new ItemStack(Items.f_42412_, 64));
        sp.m_36356_(new ItemStack(Items.f_42677_, 64));
    }

    private static void msg(ServerPlayer p, String s) {
        p.m_213846_(Component.m_237113_(s));
    }

    private static void playVoice(ServerPlayer sp, int eventId) {
        // Ids of 0 or less send nothing; voice lines use the same SyncEventPacket as the plain
        // event id 17 sent elsewhere.
        if (eventId > 0) ModMessages.sendToPlayer(new SyncEventPacket(eventId), sp);
    }

    private static boolean isRu(ServerPlayer p) {
        // Calling equals on the literal makes a null language count as not Russian, so every line
        // falls back to English.
        return "RU".equals(LanguagePacket.getLang(p));
    }
}
