/*
 * Plays dimension five: arrival among the houses with the note and book, the main act's dialogue,
 * memories and hunt, the chat reaction and border, then corruption and the finale that leads to
 * dimension six. Unlike the other files, setup only starts the game, so a test can change the
 * player before enter() moves them into dimension five and stores the level. at(timer) drives
 * dim5Timer to a beat through Play.at. Tests tick 119 times after arrival to reach stage 1 before
 * jumping the timer.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.entity.ArdyzeEntity;
import com.mivetro.argmod.entity.EvilWeWEntity;
import com.mivetro.argmod.entity.KrakenEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.saveddata.ModWorldData;
import example.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dimension five: arrival among the birch houses, the main act, corruption and the finale. */
class Dim5Test {
    @TempDir Path world;
    @TempDir Path home;
    Game g;
    ModWorldData data;
    ServerLevel level;

    @BeforeEach
    void start() {
        // The game starts without entering, so a test can set up the player first, as the arrival
        // test does with health.
        g = Play.start(world, home);
        data = Play.data(g);
    }

    private void enter() {
        Play.enter(g, 5);
        level = g.player.serverLevel();
    }

    private void at(int timer) {
        Play.at(g, t -> data.dim5Timer = t, timer);
    }

    @Test
    void arrivalBuildsHousesAndPlacesPlayer() throws Exception {
        // Health is set to 6 before arrival so the test can check that arrival restores it to 20.
        g.player.m_21153_(6f);
        enter();
        assertEquals(new Vec3(0.5, 71, 0.5), g.player.m_20182_());
        assertTrue(level.m_8055_(new BlockPos(0, 70, 0)).m_60713_(Blocks.f_50440_), "platform");
        assertEquals(20f, g.player.m_21223_());
        assertEquals(new BlockPos(0, 71, 0), g.player.getRespawnPosition());
        assertSame(Argmod.DIMENSION_FIVE, g.player.getRespawnDimension());
        // Five house positions; each chest stands at +4,+4 from its house at y 65, and only the
        // first one has an item in slot 8.
        int[][] spots = { {12, 12}, {-14, 10}, {10, -14}, {-12, -12}, {0, 18} };
        for (int[] s : spots) {
            ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(new BlockPos(s[0] + 4, 65, s[1] + 4));
            assertEquals(s == spots[0], !chest.m_8020_(8).m_41619_());
        }
        ChestBlockEntity first = (ChestBlockEntity) level.m_7702_(new BlockPos(16, 65, 16));
        // 8 is the NBT type id for string tags, which is how the book's pages are read as text.
        assertTrue(first.m_8020_(8).m_41783_().m_128437_("pages", 8).m_128778_(0).contains("«р»"));
        // At 49 ticks the note arrives; 70 more, 119 in all, start stage 1.
        g.ticks(49);
        assertTrue(g.seen().contains("§a<Player> §fЧто-то на моём рабочем столе..."));
        assertTrue(Files.readString(home.resolve("WeW_Recovery.txt")).contains("— Z..t"));
        g.ticks(70);
        assertEquals(1, data.dim5Stage);
    }

    @Test
    void mainActDialogueMemoriesHuntAndFriend() throws Exception {
        enter();
        g.ticks(119);
        at(3600);
        // The dialogue beats come every 80 ticks: 3680, 3760, 3840 and 3920.
        for (int t = 3680; t <= 3920; t += 80) at(t);
        List<String> seen = g.seen();
        assertTrue(seen.contains("§c[Zelt404] §fТы думал, я буду защищать тебя?"));
        assertTrue(seen.contains("§c[Zelt404] §fТы заплатишь за то, что убил меня тогда."));
        assertTrue(data.dim5DialogueDone);
        g.ticks(500); // the memory at 4200 comes on its own; the first scene runs out
        assertEquals(1, data.dim5MemoryIndex);
        assertTrue(Play.sounds(g).contains("argmod:voice.wews.2"));

        // Within 100 ticks of the hunt beat the countdown from 5 to 1 has shown and the hunt is
        // active; it ends within 40 more, leaving the player at 16 health or less.
        at(4500); // scene 2: the hunt
        g.ticks(100);
        assertTrue(g.seen().containsAll(List.of("§c§l5", "§c§l4", "§c§l3", "§c§l2", "§c§l1")));
        assertTrue(data.dim5HuntActive);
        g.ticks(40);
        assertFalse(data.dim5HuntActive);
        assertTrue(g.player.m_21223_() <= 16f);
        assertTrue(g.seen().contains("§c[Zelt404] §fЯ не убил тебя пока. Мне нравится над тобой издеваться.)"));

        // Memory beats at 5400, 6600 and 7800 bring the index to 4 and put Ardyze near the player.
        for (int t = 5400; t <= 7800; t += 1200) at(t);
        assertEquals(4, data.dim5MemoryIndex);
        assertTrue(String.join("\n", g.seen()).contains("Прости, Mirrel"));
        assertEquals(1, level.m_45976_(ArdyzeEntity.class, g.player.m_20191_().m_82400_(8)).size());
        g.ticks(100);
        assertTrue(g.seen().contains("§a<Mirrel5678> §fпрости и меня Zelt404, я тоже был не прав"));
        // The client voices the lines one after another, in real time.
        Play.waitFor(60, 100, g.client::runTick, () -> Play.sounds(g).stream().filter(id -> id.startsWith("argmod:voice")).count() >= 9);
        // The prefix and any "wews." part are stripped, so the order compares only the line ids.
        assertEquals(List.of("2", "3", "4", "10", "5", "11", "12", "13", "ardyze.1"), Play.sounds(g).stream()
                .filter(id -> id.startsWith("argmod:voice")).map(id -> id.replaceFirst("argmod:voice\\.(wews\\.)?", "")).toList());
    }

    @Test
    void stageAndHuntTimersCountOncePerServerTickForTwoPlayers() {
        enter();
        g.ticks(119);
        ServerPlayer friend = Play.friend(g, level, 0.5, 71, 0.5);
        at(200);
        assertTrue(Play.told(friend, "§a<Friend> §fХм… вроде обычный мир."));
        data.dim5HuntActive = true;
        // At 19 the next hunt tick shows the "4" of the countdown, and the friend must see it too.
        data.dim5HuntTimer = 19;
        g.tick();
        assertTrue(Play.told(friend, "§c§l4"));
    }

    @Test
    void chatGetsConsequenceAndReplyAndBorderBringsBack() {
        enter();
        g.ticks(200); // the arrival's resistance has run out
        // Sizes are taken first so that any new sound, on the level or the client, counts as a
        // reaction.
        int levelSounds = level.playedSounds().size(), clientSounds = Play.sounds(g).size();
        g.type("Zelt привет");
        g.tick();
        // The reaction may be any one of blinding, damage, a sound or a hunt, so any of them
        // passes.
        boolean consequence = g.player.m_21023_(MobEffects.f_19610_) || g.player.m_21223_() < 20f
                || level.playedSounds().size() > levelSounds || Play.sounds(g).size() > clientSounds || data.dim5HuntActive;
        assertTrue(consequence);
        g.seen();
        // The reply comes within three ticks of the message.
        g.ticks(3);
        assertTrue(g.seen().contains("§c[Zelt404] §fЯ знал, что ты напишешь. Ещё до того, как открыл чат."));

        // 50,45 lies past the border; one tick must bring the player back to 0.5,0.5.
        g.player.m_6034_(50, 71, 45);
        g.tick();
        assertEquals(0.5, g.player.m_20185_());
        assertEquals(0.5, g.player.m_20189_());
    }

    @Test
    void corruptionThenFinaleGivesShardOnceAndDimensionSix() {
        enter();
        g.ticks(119);
        at(15600);
        assertEquals(3, data.dim5Stage);
        // 120 ticks into the corruption, some of the 5x2x5 blocks under the platform are no longer
        // of the two original types.
        g.ticks(120);
        int rotten = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-2, 69, -2), new BlockPos(2, 70, 2))) {
            if (!level.m_8055_(p).m_60713_(Blocks.f_50440_) && !level.m_8055_(p).m_60713_(Blocks.f_50493_)) rotten++;
        }
        assertTrue(rotten > 0);
        at(2400);
        assertEquals(2, data.dim5Stage);

        g.tick();
        // The finale starts with an effect on the player and EvilWeW within 8 blocks; the line
        // comes at 40, the Kraken at 1200 and its line at 1240.
        assertTrue(g.player.m_21023_(MobEffects.f_19597_));
        assertEquals(1, level.m_45976_(EvilWeWEntity.class, g.player.m_20191_().m_82400_(8)).size());
        at(40);
        assertTrue(g.seen().contains("§c[Zelt404] §fВот и всё. Твоё время вышло. Пора расплатиться за моё убийство."));
        at(1200);
        assertEquals(1, level.m_45976_(KrakenEntity.class, g.player.m_20191_().m_82400_(8)).size());
        at(1240);
        assertTrue(String.join("\n", g.seen()).contains("§4§k||||§r §cНу и уродец."));
        // The 1600 beat gives the shard and moves the player to dimension six; one more tick runs
        // that dimension's arrival.
        at(1600);
        assertSame(Argmod.DIMENSION_SIX, g.player.m_9236_().m_46472_());
        assertEquals(1, Play.count(g, ModItems.SHARD_HATRED.get()));
        g.tick();
        assertTrue(data.dim6HouseBuilt, "dimension six's arrival runs");

        // Playing the finale a second time reaches dimension six again but gives no second shard.
        enter();
        g.type("/argmod stage 2");
        at(1600);
        assertSame(Argmod.DIMENSION_SIX, g.player.m_9236_().m_46472_());
        assertEquals(1, Play.count(g, ModItems.SHARD_HATRED.get()));
    }
}
