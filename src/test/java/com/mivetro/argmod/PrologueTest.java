/*
 * Drives a simulated game through the overworld prologue and the global rules, then checks
 * saved-data fields, placed blocks, spawned entities and the texts the player sees. Each test
 * first calls start, directly or through startAndBreakQuarantine, which fills game, level and
 * data; the other helpers read these and must come after it. Time moves only through game.tick and
 * game.ticks, so each stage change is checked at its exact tick, often with the tick before it
 * asserted too. Tests also write data fields directly to jump ahead in the story.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.entity.KrakenStatueEntity;
import com.mivetro.argmod.entity.MassaEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.saveddata.ModWorldData;
import example.Game;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The overworld prologue (PrologueEvents) and the global rules (GlobalHorrorEvents). */
class PrologueTest {
    /**
     * JUnit gives each test a fresh temporary world folder, so no progress carries from one test
     * to the next.
     */
    @TempDir Path world;
    Game game;
    ServerLevel level;
    ModWorldData data;

    /**
     * The permission level goes to Game.start; only the game-mode test here needs 4, and the
     * prologue tests pass 0.
     */
    private void start(int permission) {
        game = Game.start(world, permission);
        level = game.player.serverLevel();
        data = Play.data(game);
    }

    /**
     * Returns the first plain text of the client's latest frame, where the tests expect the
     * current quest banner.
     */
    private String banner() {
        return game.client.lastFrame.plainTexts().get(0);
    }

    /** Starts, lets the quarantine appear after 40 ticks and breaks it: prologue stage 2. */
    private void startAndBreakQuarantine() {
        start(0);
        game.ticks(40);
        // The quarantine position is read from data only after the 40 ticks, once the prologue has
        // placed the block and recorded where.
        game.player.breakBlock(new BlockPos(data.quarantineX, data.quarantineY, data.quarantineZ));
        // The break takes effect on the following tick, which moves the prologue to stage 2.
        game.tick();
    }

    @Test
    void prologueStartPlacesQuarantineAndStatueAndOpensMonologue() {
        start(0);
        // A block at (2, 60, 0) gives the quarantine something to stand on: it appears one above,
        // at (2, 61, 0), and the statue 1.5 further along x and z, at (3.5, 1.5).
        level.m_46597_(new BlockPos(2, 60, 0), Blocks.f_50069_.m_49966_());
        // Checks the 40-tick boundary: the stage is still 0 after 39 ticks and becomes 1 on the
        // 40th.
        game.ticks(39);
        assertEquals(0, data.prologueStage);
        game.tick();

        assertEquals(1, data.prologueStage);
        BlockPos q = new BlockPos(2, 61, 0);
        assertSame(Argmod.QUARANTINE_BLOCK.get(), level.m_8055_(q).m_60734_());
        assertEquals(q, new BlockPos(data.quarantineX, data.quarantineY, data.quarantineZ));
        Entity statue = level.m_8791_(UUID.fromString(data.statueUUID));
        assertInstanceOf(KrakenStatueEntity.class, statue);
        assertEquals(3.5, statue.m_20185_());
        assertEquals(1.5, statue.m_20189_());
        // The first thing seen after the stage change is the dialogue screen, and its frame shows
        // the reply option checked below.
        assertTrue(game.seen().get(0).startsWith("[DialogueScreen]"));
        assertTrue(game.client.lastFrame.plainTexts().contains("Ладно. Ломаю."));
    }

    @Test
    void breakingQuarantineOnceStartsNoteQuests() {
        start(0);
        // A quarantine block broken before the prologue has placed its own is ignored, and neither
        // the broken flag nor the stage changes.
        BlockPos early = new BlockPos(5, 0, 5);
        level.m_46597_(early, Argmod.QUARANTINE_BLOCK.get().m_49966_());
        assertTrue(game.player.breakBlock(early));
        assertFalse(data.quarantineBroken);
        assertEquals(0, data.prologueStage);

        game.ticks(40);
        BlockPos q = new BlockPos(data.quarantineX, data.quarantineY, data.quarantineZ);
        game.player.breakBlock(q);
        game.tick();

        assertEquals(2, data.prologueStage);
        assertEquals(1, data.tapeQuest);
        // The reward sits in the first inventory slot and is checked by item and by its "title"
        // tag; the statue is gone and the first note quest's banner is up.
        ItemStack book = game.player.m_150109_().f_35974_.get(0);
        assertEquals(Items.f_42615_, book.m_41720_());
        assertEquals("Обрывок", book.m_41783_().m_128461_("title"));
        assertTrue(Play.all(game, KrakenStatueEntity.class).isEmpty());
        assertTrue(level.m_46470_());
        assertEquals("Квест: добудь 3 железа и 3 дуба", banner());
        assertTrue(game.seen().contains("§8[???] §7Карантин снят. В книге — что делать дальше."));

        // Placing and breaking a quarantine again at the same spot must not repeat the reward: the
        // stage stays 2, the second slot stays empty and the message is not sent again.
        level.m_46597_(q, Argmod.QUARANTINE_BLOCK.get().m_49966_());
        game.player.breakBlock(q);
        game.tick();
        assertEquals(2, data.prologueStage);
        assertTrue(game.player.m_150109_().f_35974_.get(1).m_41619_());
        assertTrue(game.seen().stream().noneMatch(s -> s.contains("Карантин снят")));
    }

    @Test
    void harderScareBlockUnderfootIsRevertedOnly35TicksLater() {
        startAndBreakQuarantine();
        // This is the position one block below the player's feet.
        BlockPos under = game.player.m_20183_().m_7495_();
        // The harder scare picks one of nine cases at random; this one swaps the block underfoot.
        for (int i = 0; i < 300 && !level.m_8055_(under).m_60713_(Blocks.f_50723_); i++) {
            Play.at(game, t -> data.prologueTimer = t, 90);
        }
        // The loop stops as soon as the swap is seen, so the count starts from that tick: the
        // block is still swapped after 34 more ticks and restored on the 35th.
        assertTrue(level.m_8055_(under).m_60713_(Blocks.f_50723_));
        game.ticks(34);
        assertTrue(level.m_8055_(under).m_60713_(Blocks.f_50723_));
        game.tick();
        assertFalse(level.m_8055_(under).m_60713_(Blocks.f_50723_));
    }

    @Test
    void fiveNoteQuestsLeadToTheMassa() {
        startAndBreakQuarantine();
        String[] banners = {"Квест: 3 пера", "Квест: дождись полной ночи", "Квест: сделай железный блок",
                "Квест: сделай железную кирку", "Все пять записок собраны…"};
        Runnable[] meet = {
            () -> { game.player.m_36356_(new ItemStack(Items.f_42416_, 3)); game.player.m_36356_(new ItemStack(Items.f_41837_, 3)); },
            () -> game.player.m_36356_(new ItemStack(Items.f_42402_, 3)),
            () -> level.m_8615_(18000),
            () -> game.player.m_36356_(new ItemStack(Items.f_41913_)),
            () -> game.player.m_36356_(new ItemStack(Items.f_42385_)),
        };
        // Empties what was seen so far, so the message checks in the loop only match lines from
        // the current quest.
        game.seen();
        for (int q = 1; q <= 5; q++) {
            // The extra tick before the goal is met proves the note is not granted early; the tick
            // after it grants note q and shows the next banner, so banners[q-1] is the text after
            // quest q and the fifth is the closing line.
            game.tick();
            assertFalse(data.tapesGot[q], "quest " + q + " met too early");
            meet[q - 1].run();
            game.tick();
            assertTrue(data.tapesGot[q]);
            assertTrue(game.seen().contains("§8Ты нашёл записку #" + q + ". Открой книгу."));
            assertEquals(banners[q - 1], banner());
        }

        assertEquals(3, data.prologueStage);
        assertTrue(data.massaActive);
        Entity massa = level.m_8791_(UUID.fromString(data.massaUUID));
        assertInstanceOf(MassaEntity.class, massa);
        // The massa spawns exactly 16 blocks from the player along z.
        assertEquals(16.0, massa.m_20189_() - game.player.m_20189_(), 1e-6);
        var under = level.m_8055_(game.player.m_20183_().m_7495_()).m_60734_();
        // Any of three block types is accepted under the player at this point.
        assertTrue(under == Blocks.f_50353_ || under == Blocks.f_50723_ || under == Blocks.f_50505_);
    }

    @Test
    void prologueTimersCountOncePerServerTickForTwoPlayers() {
        start(0);
        // With a second player at (0.5, 64, 0.5) the stage still changes at tick 40, not earlier,
        // so the prologue timer does not advance once per player.
        Play.friend(game, level, 0.5, 64, 0.5);
        game.ticks(39);
        assertEquals(0, data.prologueStage);
        game.tick();
        assertEquals(1, data.prologueStage);
        // Jumping straight to stage 3 with the timer zeroed, 10 ticks must give exactly 10, not
        // 20.
        data.prologueStage = 3;
        data.massaTimer = 0;
        game.ticks(10);
        assertEquals(10, data.massaTimer);
    }

    @Test
    void massaTimerEndsPrologueInBlackBoxAndWeWBringsPlayerToDimensionOne() {
        startAndBreakQuarantine();
        // Notes 1 to 4 are marked as got and quest 5 is active, so handing over quest 5's item and
        // one tick spawn the massa.
        for (int i = 1; i <= 4; i++) data.tapesGot[i] = true;
        data.tapeQuest = 5;
        game.player.m_36356_(new ItemStack(Items.f_42385_));
        game.tick();
        assertEquals(1, Play.all(game, MassaEntity.class).size());

        // From 1199 a single tick ends the prologue: the massa is removed, story stage 1 starts
        // and the player stands at y 201 on the block at (0, 200, 0), next to one WeW1919 entity.
        data.massaTimer = 1199;
        game.tick();
        assertTrue(Play.all(game, MassaEntity.class).isEmpty());
        assertEquals(1, data.storyStage);
        assertEquals(201, game.player.m_20186_());
        assertEquals(Blocks.f_50505_, level.m_8055_(new BlockPos(0, 200, 0)).m_60734_());
        assertEquals(1, Play.all(game, WeW1919Entity.class).size());

        game.seen();
        // The story moves to stage 2 on the 19th tick after that and opens a dialogue; answering
        // "1" twice, with a tick after each, sends the player to dimension one, where the village
        // is generated and dim1Stage becomes 1.
        game.ticks(18);
        assertEquals(1, data.storyStage);
        game.tick();
        assertEquals(2, data.storyStage);
        assertTrue(game.seen().get(0).startsWith("[DialogueScreen]"));
        game.type("1");
        game.tick();
        game.type("1");
        game.tick();
        assertSame(Argmod.DIMENSION_ONE, game.player.m_9236_().m_46472_());
        assertTrue(data.villageGenerated);
        assertEquals(1, data.dim1Stage);
    }

    @Test
    void creativeAndSpectatorArePutBackInSurvival() {
        // With permission 4 the player can switch modes itself; each switch to creative or
        // spectator is undone on the next tick.
        start(4);
        game.player.m_143403_(GameType.CREATIVE);
        game.tick();
        assertEquals(GameType.SURVIVAL, game.player.gameMode());
        assertEquals(List.of("§4Тебе это не поможет"), titles());

        // A second switch soon after the first is undone without a new title; after 80 more ticks
        // the title is sent again.
        game.player.m_143403_(GameType.SPECTATOR);
        game.tick();
        assertEquals(GameType.SURVIVAL, game.player.gameMode());
        assertTrue(titles().isEmpty());
        game.ticks(80);
        game.player.m_143403_(GameType.CREATIVE);
        game.tick();
        assertEquals(1, titles().size());

        // Once this flag is set the rule works the other way and spectator mode is forced.
        data.dim10EndingAVoid = true;
        game.tick();
        assertEquals(GameType.SPECTATOR, game.player.gameMode());
    }

    private List<String> titles() {
        // Keeps only the title packets among those drained from the player's connection; each call
        // starts where the previous one stopped, which the empty check after the spectator switch
        // relies on.
        return game.player.f_8906_.drain().stream().filter(p -> p instanceof ClientboundSetTitleTextPacket)
                .map(p -> ((ClientboundSetTitleTextPacket) p).getText().getString()).toList();
    }

    @Test
    void deathInOverworldRespawnsWhereThePlayerDied() {
        start(0);
        // Dying at (30.5, 64, -12.5) respawns the player in block (30, 64, -13), because -12.5
        // rounds down to -13.
        game.player.m_6021_(30.5, 64, -12.5);
        game.player.m_6074_();
        game.tick();
        assertTrue(game.player.m_6084_());
        assertEquals(new BlockPos(30, 64, -13), game.player.m_20183_());
    }
}
