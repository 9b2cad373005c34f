/*
 * Drives the first three dimensions of the story through a running game and checks stage numbers,
 * quest-banner text, chat lines, entities and blocks. Each test first calls enterDimensionOne or
 * enterDimension, which fill the shared fields game and data. It then writes story counters in
 * ModWorldData directly to jump close to a beat, ticks the server, and asserts what changed.
 * Timers are mostly set one below a trigger value, so the very next tick is the one that reaches
 * it. level() and banner() re-read the player's current level and the client's quest state on
 * every call, so they stay correct after dimension travel.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.Dim1ClientHandler;
import com.mivetro.argmod.client.Dim3ClientHandler;
import com.mivetro.argmod.entity.AnomalyEntity;
import com.mivetro.argmod.entity.DarkSteveEntity;
import com.mivetro.argmod.entity.JumpscareEntity;
import com.mivetro.argmod.entity.WavingSteveEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.entity.YounaevEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.saveddata.ModWorldData;
import example.Game;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dimensions one to three (Dim1Events, Dim2Events, Dim3Events, DimensionTravel). */
class Dim1To3Test {
    /**
     * A fresh temporary folder per test, so saved world data from one test never reaches another.
     */
    @TempDir Path world;
    /**
     * Both stay null until a setup helper runs, so every test must call one before touching them.
     */
    Game game;
    ModWorldData data;

    private ServerLevel level() {
        // Read on every call rather than cached, because dialogue and travel move the player
        // between levels.
        return game.player.serverLevel();
    }

    /** The quest banner's text as the client holds it (drawn on the hotbar overlay when no scare covers it). */
    private String banner() {
        // Yields "" when the banner is hidden, which is how tests assert that a quest chain has
        // finished.
        return Dim1ClientHandler.showQuest ? Dim1ClientHandler.currentQuestRu : "";
    }

    /** Past the prologue: the WeW dialogue (20 overworld ticks into story stage 1) is answered. */
    private void enterDimensionOne() {
        game = Game.start(world, 2);
        data = Play.data(game);
        // Stage 1 with the timer at 19 makes the next tick the 20th overworld tick, which opens
        // the dialogue.
        data.storyStage = 1;
        data.overworldTimer = 19;
        game.tick();
        // Each answer needs its own tick to be handled before the next one is typed.
        game.type("1");
        game.tick();
        game.type("1");
        // Two extra ticks let the travel into dimension one finish before the test looks at the
        // level.
        game.ticks(2);
    }

    @Test
    void leavingTheVillageBringsThePlayerBack() {
        enterDimensionOne();
        assertSame(Argmod.DIMENSION_ONE, level().m_46472_());
        // The dialogue lands the player at y -58; below y 3.5 the village takes them back up.
        assertEquals(new BlockPos(0, 5, 0), game.player.m_20183_());
        // Moves the player 56 blocks east, outside the village, to trigger the return.
        game.player.m_6034_(56, 5, 0.5);
        game.tick();
        assertEquals(new BlockPos(0, 5, 0), game.player.m_20183_());
        assertTrue(game.seen().contains("§c[WeW1919] §fКуда ты?.. Не уходи."));

        // Nothing at y <= 4 may be broken: the break is cancelled and the player sent back too.
        game.player.m_6034_(20.5, 5, 20.5);
        // breakBlock reports false for a cancelled break; the next lines check that the block is
        // intact and the player was moved back.
        assertFalse(game.player.breakBlock(new BlockPos(20, 4, 20)));
        assertTrue(level().m_8055_(new BlockPos(20, 4, 20)).m_60713_(Blocks.f_50440_));
        assertEquals(new BlockPos(0, 5, 0), game.player.m_20183_());
    }

    @Test
    void logsCoalAndCampfireQuests() {
        enterDimensionOne();
        // At 359 the next tick reaches 360, the beat that opens stage 3 and the log quest.
        data.dim1Timer = 359;
        game.tick();
        assertEquals(3, data.dim1Stage);
        assertEquals("Квест: Наруби 8 брёвен (0/8)", banner());
        int broken = 0;
        // Walks the box around the village and breaks the first eight blocks of the counted kind,
        // ticking after each one so the counter updates.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-20, 5, -20), new BlockPos(20, 8, 20))) {
            if (broken == 8) break;
            if (!level().m_8055_(p).m_60713_(Blocks.f_49999_)) continue;
            game.player.breakBlock(p.m_7949_());
            game.tick();
            broken++;
            // Only the first counted break spawns a jumpscare, and exactly one.
            if (broken == 1) assertEquals(1, Play.all(game, JumpscareEntity.class).size());
            // Checked only below 8 because the eighth break already swaps the banner to the next
            // quest.
            if (broken < 8) assertEquals("Квест: Наруби 8 брёвен (" + broken + "/8)", banner());
        }
        assertEquals(4, data.dim1Stage);
        assertEquals("Квест: Найди уголь в домах", banner());

        // Both coal houses' chests; a random tree may stand where the first one was.
        Container chest = game.player.openContainer(new BlockPos(-9, 5, -5));
        if (chest == null) chest = game.player.openContainer(new BlockPos(13, 5, 11));
        // Slot 4 is taken on the assumption that it holds what the coal quest counts; one tick
        // later stage 5 must start.
        game.player.takeFromContainer(chest, 4);
        game.tick();
        assertEquals(5, data.dim1Stage);
        assertEquals("Квест: Сделай и зажги костёр", banner());
        assertEquals(1, Play.count(game, Items.f_42409_));

        // Placing this block at 2,5,2 and ticking once must end stage 5 and clear the banner.
        game.player.placeBlock(new BlockPos(2, 5, 2), Blocks.f_50683_.m_49966_());
        game.tick();
        assertEquals(6, data.dim1Stage);
        assertEquals("", banner());
    }

    @Test
    void darkSteveThenAnomalyTakeThePlayerToDimensionTwo() {
        enterDimensionOne();
        // Stage 7 with the timer at 379: the next tick reaches 380, moves to stage 8 and spawns
        // Dark Steve.
        data.dim1Stage = 7;
        data.dim1Timer = 379;
        game.tick();
        assertEquals(8, data.dim1Stage);
        Entity dark = Play.all(game, DarkSteveEntity.class).get(0);
        game.tick();
        // The stage holds at 8 while the player stays away from the entity.
        assertEquals(8, data.dim1Stage);
        // Standing two blocks from it on z is enough to end stage 8 and remove it.
        game.player.m_6034_(dark.m_20185_(), 5, dark.m_20189_() - 2);
        game.tick();
        assertEquals(9, data.dim1Stage);
        assertTrue(Play.all(game, DarkSteveEntity.class).isEmpty());

        data.dim1Stage = 10;
        // The timer is reset because stage 10 counts from zero; the first tick spawns one anomaly.
        data.dim1Timer = 0;
        game.tick();
        assertEquals(1, Play.all(game, AnomalyEntity.class).size());
        // seen() hands back and clears the collected chat, so later checks only see lines from
        // after this point.
        game.seen();
        // The 600-tick cap keeps the loop from running forever if the stage never advances.
        for (int i = 0; i < 600 && data.dim1Stage == 10; i++) game.tick();
        assertEquals(11, data.dim1Stage);
        assertEquals(1, Play.count(game, ModItems.SHARD_CHILDHOOD.get()));
        // The line comes 65 ticks after the shard, the travel 130 ticks after it.
        String line = "§c[WeW1919] §f...Мы уходим. Сейчас.";
        // Trace: after 64 ticks the line is still missing and it appears on the 65th; 64 more
        // leave the player in dimension one, and the 130th tick brings the travel.
        game.ticks(64);
        assertFalse(game.seen().contains(line));
        game.tick();
        assertTrue(game.seen().contains(line));
        game.ticks(64);
        assertSame(Argmod.DIMENSION_ONE, level().m_46472_());
        game.tick();
        assertSame(Argmod.DIMENSION_TWO, level().m_46472_());
        assertTrue(game.seen().contains("§8[System] → Dimension 2"));
    }

    /** Starts and types /argmod dim N (permission 2), then runs one tick there. */
    private void enterDimension(int n) {
        // The 2 is the permission level needed for the /argmod dim command that Play.enter types.
        game = Game.start(world, 2);
        data = Play.data(game);
        Play.enter(game, n);
    }

    @Test
    void dimensionTwoArenaDialogueAndConcreteQuest() {
        enterDimension(2);
        assertEquals(1, data.dim2Stage);
        // Arrival has built the arena, including this block at 3,-59,3.
        assertTrue(level().m_8055_(new BlockPos(3, -59, 3)).m_60713_(Blocks.f_50505_));
        // After 35 ticks WeW1919 has spawned and the client has opened a dialogue, which shows up
        // as a seen line starting with [DialogueScreen].
        game.ticks(35);
        assertEquals(1, Play.all(game, WeW1919Entity.class).size());
        assertTrue(game.seen().stream().anyMatch(s -> s.startsWith("[DialogueScreen]")));
        game.type("1");
        game.tick();
        game.type("1");
        game.tick();
        assertEquals(2, data.dim2Stage);
        assertEquals("Квест: Собери чёрный бетон (0/5)", banner());
        // Breaks x 1 to 5 along y -59, z 3; the banner must count up until the fifth break ends
        // stage 2.
        for (int i = 1; i <= 5; i++) {
            game.player.breakBlock(new BlockPos(i, -59, 3));
            game.tick();
            if (i < 5) assertEquals("Квест: Собери чёрный бетон (" + i + "/5)", banner());
        }
        assertEquals(3, data.dim2Stage);
    }

    @Test
    void dimensionTwoWavingSteveAndYounaev() {
        enterDimension(2);
        data.dim2Stage = 3;
        data.dim2Timer = 0;
        // Twenty ticks with stage 3 and the timer at 0 are enough for Waving Steve to spawn.
        game.ticks(20);
        Entity steve = Play.all(game, WavingSteveEntity.class).get(0);
        // At 719 the next tick reaches 720 and stage 4 begins.
        data.dim2Timer = 719;
        game.tick();
        assertEquals(4, data.dim2Stage);
        // Moves the player two blocks from Steve; the loop ticks up to 60 times waiting for stage
        // 5.
        game.player.m_6034_(steve.m_20185_(), -58, steve.m_20189_() - 2);
        for (int i = 0; i < 60 && data.dim2Stage == 4; i++) game.tick();
        assertEquals(5, data.dim2Stage);

        // At 159 the next tick reaches 160, which spawns Younaev seven blocks toward negative z
        // from the player.
        data.dim2Timer = 159;
        game.tick();
        Entity you = Play.all(game, YounaevEntity.class).get(0);
        assertEquals(game.player.m_20189_() - 7, you.m_20189_(), 1e-6);
        game.tick();
        assertEquals(5, data.dim2Stage);
        // Turning to yaw 180 faces Younaev; on the next tick stage 6 starts and a block appears at
        // -2,-57,4.
        game.player.m_146922_(180f);
        game.tick();
        assertEquals(6, data.dim2Stage);
        assertTrue(level().m_8055_(new BlockPos(-2, -57, 4)).m_60713_(Blocks.f_50752_));
    }

    @Test
    void dimensionTwoTimerCountsOncePerServerTickForTwoPlayers() {
        enterDimension(2);
        // With a second player in the level the timer must still grow by 10 over 10 ticks (30 to
        // 40, not 50), and both players get the Watcher77 line.
        ServerPlayer friend = Play.friend(game, level(), 0.5, -58, 0.5);
        data.dim2Stage = 5;
        data.dim2Timer = 30;
        game.ticks(10);
        assertEquals(40, data.dim2Timer);
        assertTrue(Play.told(game.player, "§c[Watcher77]"));
        assertTrue(Play.told(friend, "§c[Watcher77]"));
    }

    @Test
    void dimensionOneAndThreeTimersCountOncePerServerTickForTwoPlayers() {
        enterDimension(1);
        ServerPlayer friend = Play.friend(game, level(), 0.5, 5, 0.5);
        data.dim1Stage = 1;
        // The line tied to timer 160 must reach the friend as well as the host.
        Play.at(game, t -> data.dim1Timer = t, 160);
        assertTrue(Play.told(friend, "§c[WeW1919] §fЯ убегал сюда из дома"));

        Play.enter(game, 3);
        // The friend is moved into dimension three along with the host so the later checks cover
        // both players.
        friend.m_8999_(level(), 0.5, -57, 0.5, 0f, 0f);
        data.dim3Stage = 1;
        Play.at(game, t -> data.dim3Timer = t, 15);
        assertTrue(Play.told(friend, "§a<Friend> §fЧто за бред..."));
        data.dim3Stage = 3;
        data.dim3TorchTaken = true;
        data.dim3FurnaceFuelTimer = 0;
        game.ticks(10);
        // Ten ticks add exactly 10 to the furnace fuel timer, once per server tick.
        assertEquals(10, data.dim3FurnaceFuelTimer);
    }

    @Test
    void dimensionTwoFinalDialogueGivesShardAndDimensionThree() {
        enterDimension(2);
        data.dim2Stage = 8;
        // At 49 the next tick opens the final dialogue; three answers, each followed by a tick,
        // lead to stage 9.
        data.dim2Timer = 49;
        game.tick();
        game.seen();
        for (int i = 0; i < 3; i++) {
            game.type("1");
            game.tick();
        }
        assertEquals(9, data.dim2Stage);
        // At 379 the next tick reaches 380, which gives the shard and moves the player to
        // dimension three.
        data.dim2Timer = 379;
        game.tick();
        assertEquals(1, Play.count(game, ModItems.SHARD_CHASE.get()));
        assertSame(Argmod.DIMENSION_THREE, level().m_46472_());
        assertTrue(game.seen().contains("§8[System] → Dimension 3"));
    }

    @Test
    void dimensionThreeIslandTorchAndCaches() {
        enterDimension(3);
        // Arrival builds the igloo and a chest at each of the three cache spots.
        assertTrue(data.dim3IglooBuilt);
        for (BlockPos cache : List.of(new BlockPos(6, -57, 7), new BlockPos(-9, -57, -7), new BlockPos(3, -57, -12))) {
            assertInstanceOf(ChestBlockEntity.class, level().m_7702_(cache));
        }
        // Two beats, at 100 and at 120; the second one opens stage 2 and the cache quest.
        data.dim3Timer = 99;
        game.tick();
        data.dim3Timer = 119;
        game.tick();
        assertEquals(2, data.dim3Stage);
        assertEquals("Квест: Найди 3 тайника на острове (0/3)", banner());

        // Stands within reach of the cache at 3,-57,-12; the cache at 6,-57,7 is opened from afar.
        game.player.m_6034_(3.5, -57, -9.5);
        Container near = game.player.openContainer(new BlockPos(3, -57, -12));
        game.player.takeFromContainer(near, 0);
        game.player.takeFromContainer(near, 1);
        Container far = game.player.openContainer(new BlockPos(6, -57, 7));
        for (int i = 0; i < 3; i++) game.player.takeFromContainer(far, i);
        game.tick();
        assertTrue(data.dim3TorchTaken);
        // Taking the torch sets the cold bar to about 0.9, while only the nearby cache counts
        // (1/3).
        assertEquals(0.9f, data.dim3Cold, 0.02f);
        assertEquals("Квест: Найди 3 тайника на острове (1/3)", banner());
        // Standing next to the second chest is what raises the count to 2/3; opening it from afar
        // did not.
        game.player.m_6034_(6.5, -57, 4.5);
        game.tick();
        assertEquals("Квест: Найди 3 тайника на острове (2/3)", banner());

        // The beat at 200 moves to stage 3 even though one cache is still unfound.
        data.dim3Timer = 200;
        game.tick();
        assertEquals(3, data.dim3Stage);
    }

    @Test
    void dimensionThreeColdBarFollowsTorchAndFurnace() {
        enterDimension(3);
        data.dim3Stage = 5;
        data.dim3TorchTaken = true;
        data.dim3Cold = 0.5f;
        data.dim3Timer = 0;
        // With the torch taken and an item in hand, cold rises 0.01 a tick: 0.5 becomes 0.6 after
        // ten ticks.
        game.player.m_36356_(new ItemStack(Items.f_42000_));
        game.ticks(10);
        assertEquals(0.6f, Dim3ClientHandler.coldLevel, 1e-4f);
        // With slot 0 emptied it drops 0.0035 a tick, 0.6 to 0.565; standing by the furnace at
        // 8.5,5.5 adds 0.01 a tick, up to 0.665.
        game.player.m_150109_().m_6836_(0, ItemStack.f_41583_);
        game.ticks(10);
        assertEquals(0.565f, Dim3ClientHandler.coldLevel, 1e-4f);
        game.player.m_6034_(8.5, -57, 5.5);
        game.ticks(10);
        assertEquals(0.665f, Dim3ClientHandler.coldLevel, 1e-4f);

        game.player.m_6034_(0.5, -57, 0.5);
        // At zero cold the bar stays at 0 and the player loses exactly one health point over ten
        // ticks.
        data.dim3Cold = 0f;
        float health = game.player.m_21223_();
        game.ticks(10);
        assertEquals(0f, Dim3ClientHandler.coldLevel);
        assertEquals(health - 1, game.player.m_21223_());
    }

    @Test
    void dimensionThreeJumpscareStaysUntilItsTimeIsUp() {
        enterDimension(3);
        data.dim3Stage = 3;
        // The jumpscare spawned at 3200 is still there 5 ticks later and gone by 35.
        Play.at(game, t -> data.dim3Timer = t, 3200);
        game.ticks(5);
        assertEquals(1, Play.all(game, JumpscareEntity.class).size());
        game.ticks(30);
        assertTrue(Play.all(game, JumpscareEntity.class).isEmpty());
    }

    @Test
    void dimensionThreeOreQuestsCountOnceGiven() {
        enterDimension(3);
        // Twelve ores in a row at y -56, z 3, x -6 to 5: the first seven of one kind and the last
        // five of another.
        BlockPos[] ores = new BlockPos[12];
        for (int i = 0; i < 12; i++) {
            ores[i] = new BlockPos(i - 6, -56, 3);
            level().m_46597_(ores[i], (i < 7 ? Blocks.f_49997_ : Blocks.f_49996_).m_49966_());
        }
        // Mining before the coal quest is given counts nothing.
        game.player.breakBlock(ores[0]);
        assertEquals(0, data.dim3CoalMined);

        data.dim3Stage = 3;
        // At 4799 the next tick reaches 4800 and gives the coal quest; ores 1 to 6 finish it, then
        // ores 7 to 11 finish the iron quest.
        data.dim3Timer = 4799;
        game.tick();
        assertEquals("Квест: Добыть уголь (0/6)", banner());
        for (int i = 1; i <= 6; i++) {
            game.player.breakBlock(ores[i]);
            game.tick();
        }
        assertTrue(data.dim3CoalQuestDone);
        assertEquals("Квест: Добыть железо (0/5)", banner());
        for (int i = 7; i < 12; i++) {
            game.player.breakBlock(ores[i]);
            game.tick();
        }
        assertTrue(data.dim3IronQuestDone);
        assertEquals("", banner());
    }

    @Test
    void winterChillLeavesDimensionThreeOnlyFromStageFive() {
        enterDimension(3);
        game.seen();
        // Typed too early, the phrase yields only the single wait reply and changes nothing else.
        game.type("Winter Chill");
        assertEquals(List.of("§8[WeW_Recovery] §7Ещё рано. Сначала дождись файла..."), game.seen());

        data.dim3Stage = 3;
        // At 11999 the next tick moves stage 3 straight to stage 5, after which the phrase in
        // Russian gives the frost shard and the travel.
        data.dim3Timer = 11999;
        game.tick();
        assertEquals(5, data.dim3Stage);
        game.type("Зимняя стужа");
        assertEquals(1, Play.count(game, ModItems.SHARD_FROST.get()));
        assertSame(Argmod.DIMENSION_FOUR, level().m_46472_());
        assertTrue(game.seen().contains("§8[System] → Dimension 4"));
    }
}
