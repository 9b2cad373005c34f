/*
 * Checks the three endings after the Judgment block in dimension ten. Each test starts from
 * judged(), which uses the block, reads the finale and drains chat, then kills WeW1919, Vanya or
 * both with kill() and ticks through the outcome. The checks cover chat lines and voices, maximum
 * health, items in hand, blocks built around the player, entities spawned or gone, the screen the
 * client shows, game mode and the dimension the player ends in.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.Dim10ClientHandler;
import com.mivetro.argmod.client.gui.Dim10SecretScreen;
import com.mivetro.argmod.entity.KrakenBossEntity;
import com.mivetro.argmod.entity.PlayerCloneEntity;
import com.mivetro.argmod.entity.VanyaEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.sound.ModSounds;
import example.Game;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The three endings after the Judgment block: A (WeW1919 killed), B (Vanya killed, the boss), C (both killed). */
class EndingsTest {
    @TempDir Path world;

    /** In dimension ten with the Judgment block used and the finale read: the Verdict sword in hand. */
    private static Game judged(Path world) {
        // Enters dimension ten with argument 4 and uses the Judgment block through Dim10Test's
        // helper; the tick lets the block's screen open.
        Game game = Play.enter(Game.start(world, 4), 10);
        Dim10Test.useJudgment(game);
        game.tick();
        // Eighteen "1" inputs for pages 1 to 18, then one more, with a tick after it; the final
        // drain leaves chat empty for the tests.
        for (int page = 1; page < 19; page++) game.type("1");
        game.type("1");
        game.tick();
        game.seen();
        return game;
    }

    /** The player strikes until it dies (its health set low first). */
    private static void kill(Game game, LivingEntity e) {
        e.m_21153_(1f);
        // Health 1 lets the first hit kill in most cases; the loop stops at death or after 100
        // hits.
        for (int hit = 0; hit < 100 && e.m_6084_(); hit++) game.player.attack(e);
    }

    @Test
    void endingAHollowMirrorTakesTheHeartsAndLocksTheVoid() throws Exception {
        Game game = judged(world);
        VanyaEntity vanya = Play.find(game, VanyaEntity.class);
        kill(game, Play.find(game, WeW1919Entity.class));
        // Killing only WeW1919 starts a 10 count with a warning that both can still be finished.
        assertEquals(List.of("§c§l10… У тебя есть время закончить обоих."), game.seen());
        game.ticks(200);
        // After 200 ticks the item is still held; one tick later the count from 10 to 1 and
        // HollowMirror's thanks are in chat and the item is gone.
        assertTrue(Play.has(game, Items.f_42393_));
        game.tick();
        List<String> seen = game.seen();
        assertEquals(List.of("§c§l10", "§c§l9", "§c§l8", "§c§l7", "§c§l6", "§c§l5", "§c§l4", "§c§l3", "§c§l2", "§c§l1",
                "§4<HollowMirror> §f…спасибо."), seen.subList(0, 11));
        assertFalse(Play.has(game, Items.f_42393_));
        assertEquals("§4HollowMirror", vanya.getCustomName().getString());
        assertFalse(vanya.isVanyaSkin());
        assertTrue(Play.heard(game, ModSounds.KRAKEN_D103));

        // Maximum health falls in steps: 18 after 790 ticks, 4 after 245 more; 240 after that the
        // system breaks.
        game.ticks(790);
        assertEquals(18f, game.player.m_21233_());
        game.ticks(245);
        assertEquals(4f, game.player.m_21233_());
        game.ticks(240);
        assertTrue(game.seen().contains("§4§lСИСТЕМА СЛОМАНА"));
        for (int death = 0; death < 2; death++) {
            assertSame(Argmod.DIMENSION_TEN, game.player.m_9236_().m_46472_());
            assertEquals(200, game.player.m_20186_());
            assertSame(GameType.SPECTATOR, game.player.gameMode());
            assertTrue(Dim10ClientHandler.endTitleLocked && game.client.lastFrame.plainTexts().contains("The End"));
            // Each pass moves the player and kills it, so the next pass checks that a fresh death
            // again returns it to y 200 in dimension ten as a spectator with the end title locked.
            game.player.m_6021_(0.5, 100, 0.5);
            game.player.m_6074_();
            game.tick();
        }
    }

    @Test
    void endingBTheKrakenBossThenWeWAndTheOverworld() throws Exception {
        Game game = judged(world);
        kill(game, Play.find(game, VanyaEntity.class));
        // With only Vanya killed, the 201 ticks cover the count; the line at index 11 follows the
        // countdown's 10 lines and the line before them.
        game.ticks(201);
        assertFalse(Play.has(game, Items.f_42393_));
        assertEquals("§8§o...", game.seen().get(11));
        game.ticks(40);
        assertEquals(List.of("§a<Vanya> §fНу уж нет… Я просто так не умру."), game.seen());
        assertTrue(Play.heard(game, ModSounds.KRAKEN_D109));
        game.ticks(120);
        // 120 ticks after Vanya's refusal WeW1919 is banned and removed; 80 more set the block
        // under the player.
        assertTrue(game.seen().contains("§eWeW1919 was banned by TideWarden"));
        assertNull(Play.find(game, WeW1919Entity.class));
        game.ticks(80);
        assertSame(Blocks.f_50505_, game.player.m_9236_().m_8055_(game.player.m_20183_().m_7495_()).m_60734_());

        game.ticks(160);
        KrakenBossEntity boss = Play.find(game, KrakenBossEntity.class);
        assertNotNull(boss);
        assertTrue(Play.has(game, Items.f_42388_));
        // 160 ticks bring the boss and the item; the 81 ticks wait out its transformation before
        // the kill.
        game.ticks(81); // the boss's transformation
        kill(game, boss);
        game.ticks(100);
        assertTrue(game.seen().contains("§a<Vanya> §fЧто ж… со мной происходит… я просто сошёл с ума… прости…"));
        // 1480 ticks after Vanya's last line the player is in the overworld at its spawn position,
        // with dimension ten finished and four WeW1919 lines seen.
        game.ticks(1480);
        assertSame(Level.f_46428_, game.player.m_9236_().m_46472_());
        assertEquals(game.server.m_129880_(Level.f_46428_).m_220360_(), game.player.m_20183_());
        assertTrue(Play.data(game).dim10Finished);
        List<String> seen = game.seen();
        assertTrue(seen.contains("§cпомнишь про кодовое слово? напиши его."));
        assertEquals(4, seen.stream().filter(l -> l.startsWith("§b<WeW1919>")).count());
        assertTrue(Play.heard(game, ModSounds.WEW_D41));
    }

    @Test
    void endingCTheBoxTheCloneAndTheExitToTheVoid() {
        Game game = judged(world);
        kill(game, Play.find(game, VanyaEntity.class));
        // Killing both, 20 ticks apart, prints the broken-system line and three errors at indices
        // 2 to 5.
        game.ticks(20);
        kill(game, Play.find(game, WeW1919Entity.class));
        assertEquals(List.of("§4§lСИСТЕМА СЛОМАНА", "§cERROR: dual_anchor_null", "§cERROR: world_save integrity 0%",
                "§cERROR: fatal_damage both anchors"), game.seen().subList(2, 6));
        assertFalse(Play.has(game, Items.f_42393_));
        game.ticks(41);
        BlockPos feet = game.player.m_20183_();
        Level level = game.player.m_9236_();
        // 41 ticks later five blocks must be set around the player: below the feet, 2 along z, 4
        // along both x directions and 4 up.
        for (BlockPos wall : List.of(feet.m_7495_(), feet.m_7918_(0, 0, 2), feet.m_7918_(4, 0, 0), feet.m_7918_(-4, 0, 0), feet.m_7918_(0, 4, 0))) {
            assertSame(Blocks.f_50505_, level.m_8055_(wall).m_60734_(), wall.toString());
        }
        PlayerCloneEntity clone = Play.find(game, PlayerCloneEntity.class);
        // The clone stands exactly 4 blocks behind the player along z.
        assertEquals(4.0, game.player.m_20189_() - clone.m_20189_(), 1e-6);

        game.ticks(100);
        assertInstanceOf(Dim10SecretScreen.class, game.client.f_91080_);
        // One "1" on the secret screen returns the client to the title screen; the next tick puts
        // the player at y 200 as a spectator with the end line in chat.
        game.type("1");
        assertInstanceOf(TitleScreen.class, game.client.f_91080_);
        game.tick();
        assertEquals(200, game.player.m_20186_());
        assertSame(GameType.SPECTATOR, game.player.gameMode());
        assertTrue(game.seen().contains("§4§lThe End"));
    }
}
