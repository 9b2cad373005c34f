/*
 * Runs the /argmod commands against a started game and checks what they print, where they move the
 * player and which saved fields they change, and that saved progress comes back when the same
 * world folder is started again. Every test starts with permission 4 and sends commands through
 * run, which discards earlier lines, types one line and ticks once, so it returns only that
 * command's output.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.ClientLanguageData;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.saveddata.ModWorldData;
import example.Game;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The start: the example's setup, the /argmod commands and saved progress. */
class StartTest {
    @TempDir Path world;

    private static List<String> run(Game game, String line) {
        game.seen();
        game.type(line);
        game.tick();
        return game.seen();
    }

    @Test
    void testvoicePlaysTheFirstVoiceInTheChosenLanguage() throws InterruptedException {
        Game game = Game.start(world, 4);
        // In the default language the first voice plays as argmod:voice.wew.d1; once the language
        // is set to EN, the same command should play the d1e variant.
        assertTrue(run(game, "/argmod testvoice").contains("§a[Argmod] Playing WeWd1..."));
        assertTrue(Play.sounds(game).contains("argmod:voice.wew.d1"));
        ClientLanguageData.selectedLanguage = "EN";
        run(game, "/argmod testvoice");
        // The client's voice queue plays a line after the one before it, on real time (about 0.55 s).
        assertTrue(Play.waitFor(100, 50, game::tick, () -> Play.sounds(game).contains("argmod:voice.wew.d1e")));
    }

    @Test
    void dimMovesThePlayerAndResetsThatDimension() {
        Game game = Game.start(world, 4);
        // Stale stage and timer values are set first so the reset can be seen; the check allows 1
        // because the command's tick may already have counted once.
        Play.data(game).dim3Stage = 5;
        Play.data(game).dim3Timer = 99;
        assertTrue(run(game, "/argmod dim 3").contains("§a→ Dim 3 @ 0 -57 0 (суша)"));
        assertSame(Argmod.DIMENSION_THREE, game.player.m_9236_().m_46472_());
        assertEquals(-57, game.player.m_20186_(), 1e-6);
        assertTrue(Play.data(game).dim3Timer <= 1);

        // On land that was built, the search finds it instead of building its platform.
        ServerLevel seven = game.server.m_129880_(Argmod.DIMENSION_SEVEN);
        // A block at y 64 in dimension seven makes the command land the player at y 65, on top of
        // it.
        seven.m_46597_(new BlockPos(0, 64, 0), Blocks.f_50069_.m_49966_());
        assertTrue(run(game, "/argmod dim 7").contains("§a→ Dim 7 @ 0 65 0 (суша)"));

        // In dimension ten the player lands at x 0.5, y -60, and the block at (2, -61, -2), one
        // below the landing height, is checked.
        assertTrue(run(game, "/argmod dim 10").contains("§a→ Dim 10 @ 0 -60 0 (суша)"));
        assertEquals(0.5, game.player.m_20185_(), 1e-6);
        assertEquals(-60, game.player.m_20186_(), 1e-6);
        assertEquals(Blocks.f_50440_, game.player.m_9236_().m_8055_(new BlockPos(2, -61, -2)).m_60734_());
    }

    @Test
    void dimRefusesBadNumbersMissingLevelsAndPlayersWithoutPermission() {
        Game game = Game.start(world, 4);
        // 11 is above the argument's maximum of 10, so parsing fails with that message and the
        // player stays in the overworld.
        assertTrue(run(game, "/argmod dim 11").get(0).contains("Integer must not be more than 10, found 11"));
        assertSame(Level.f_46428_, game.player.m_9236_().m_46472_());

        // Removing dimension six from the server's levels makes the command report that level as
        // not loaded.
        game.server.levels.remove(Argmod.DIMENSION_SIX);
        List<String> missing = run(game, "/argmod dim 6");
        assertTrue(missing.contains("§cИзмерение не загружено / нет JSON"), missing.toString());
        assertSame(Level.f_46428_, game.player.m_9236_().m_46472_());

        // With permission 0 the command is refused with a red (§c) line, and the player stays
        // where they are.
        game.player.setPermissionLevel(0);
        List<String> refused = run(game, "/argmod dim 2");
        assertTrue(refused.get(0).startsWith("§c"), refused.toString());
        assertSame(Level.f_46428_, game.player.m_9236_().m_46472_());
    }

    @Test
    void stageSetsTheCurrentDimensionsStageOnlyInsideOne() {
        Game game = Game.start(world, 4);
        // In the overworld the command refuses; after moving to dimension 2 it sets that
        // dimension's stage and resets its timer, again allowing 1 for the tick.
        assertTrue(run(game, "/argmod stage 3").contains("§cТы не в арг-измерении"));
        run(game, "/argmod dim 2");
        Play.data(game).dim2Timer = 50;
        assertTrue(run(game, "/argmod stage 4").contains("§a[Argmod] stage = 4"));
        assertEquals(4, Play.data(game).dim2Stage);
        assertTrue(Play.data(game).dim2Timer <= 1);
    }

    @Test
    void skipprologueEndsThePrologueInTheBlackBox() {
        Game game = Game.start(world, 4);
        run(game, "/argmod skipprologue");
        ModWorldData data = Play.data(game);
        assertTrue(data.quarantineBroken);
        for (int i = 1; i <= 5; i++) assertTrue(data.tapesGot[i]);
        assertEquals(1, data.storyStage);
        // The player must be at y 201 within 1 block, with a WeW1919 within 8 blocks of the
        // player's box.
        assertEquals(201, game.player.m_20186_(), 1.0);
        assertFalse(game.player.m_9236_().m_45976_(WeW1919Entity.class, game.player.m_20191_().m_82400_(8)).isEmpty());
    }

    @Test
    void progressSurvivesARestartOnTheSameWorld() {
        Game game = Game.start(world, 4);
        ModWorldData data = Play.data(game);
        data.dim5Stage = 2;
        data.tapesGot[3] = true;
        data.dim3Cold = 0.25f;
        data.statueUUID = "0000-statue";
        // The changed fields cover an int, a boolean array, a float and a string; a second start
        // on the same folder must give a new object that holds all four values.
        data.m_77762_();
        game.stop();

        ModWorldData back = Play.data(Game.start(world, 4));
        assertNotSame(data, back);
        assertEquals(2, back.dim5Stage);
        assertTrue(back.tapesGot[3]);
        assertEquals(0.25f, back.dim3Cold);
        assertEquals("0000-statue", back.statueUUID);
    }
}
