/*
 * Drives dimension nine through a simulated game whose desktop folder is a second temp directory,
 * so the note file written there can be read back. Tests arrive with Play.enter, set the dimension
 * timer, the chaos timer, the phase and the flags in ModWorldData, and tick to the beat under
 * test, checking chat, voice lines, entities, blocks and the client handler's static flags. The
 * reveal runs on the dimension timer and hands over to the chaos, which then runs on its own timer
 * through eight waves to the quiet ending and dimension ten. Deaths, a server restart and a second
 * player are checked so that none of them stalls or doubles the sequence.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.Dim9ClientHandler;
import com.mivetro.argmod.entity.VanyaEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.sound.ModSounds;
import example.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dimension nine: arrival with the chest and the note, the scares, NullWarden's reveal, the chaos waves and the way out. */
class Dim9Test {
    /**
     * world holds the save and home stands for the desktop, each fresh per test.
     */
    @TempDir Path world, home;

    /** Starts a game in dimension nine (its first tick begins the dimension); the desktop is a temp folder. */
    private Game inDim9() {
        // Play.start with the desktop folder is used in place of Game.start, so the note file is
        // written into home.
        return Play.enter(Play.start(world, home), 9);
    }

    @Test
    void arrivalOnDryLandWithChestNoteAndSystemLine() throws Exception {
        Game game = inDim9();
        Level level = game.player.m_9236_();
        assertSame(Argmod.DIMENSION_NINE, level.m_46472_());
        BlockPos feet = game.player.m_20183_();
        assertSame(Blocks.f_50440_, level.m_8055_(feet.m_7495_()).m_60734_());

        // The chest stands 3 out on x and 2 on z from the feet, one block below the surface height
        // that the heightmap gives for that column.
        int x = feet.m_123341_() + 3, z = feet.m_123343_() + 2;
        Container chest = game.player.openContainer(new BlockPos(x, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) - 1, z));
        assertEquals("Протокол. Фрагмент VI", chest.m_8020_(0).m_41783_().m_128461_("title"));
        assertEquals(4, chest.m_8020_(1).m_41613_());
        assertEquals(8, chest.m_8020_(2).m_41613_());

        game.ticks(40);
        // After 40 ticks the note exists on the desktop and two chat lines have been printed; 60
        // ticks later the system line follows.
        assertTrue(Files.readString(home.resolve("WeW_Recovery.txt")).contains("НЕ ВЕРЬ ТИШИНЕ"));
        assertEquals(List.of("§a→ Dim 9 @ 0 70 0 (суша)", "§a<Player> §fСнова файл на рабочем столе..."), game.seen());
        game.ticks(60);
        assertEquals(List.of("§7[System] §fИзмерение 9. Обычный мир… кажется."), game.seen());
    }

    @Test
    void withoutDryLandTheFailSafeBuildsFootingAtTheOrigin() {
        Game game = inDim9();
        Level level = game.player.m_9236_();
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) level.m_7731_(new BlockPos(dx, 69, dz), Blocks.f_49990_.m_49966_(), 3);
        game.type("/argmod stage 0");
        game.tick();
        assertEquals(new BlockPos(0, 70, 0), game.player.m_20183_());
        // Only the block under the feet becomes footing; its neighbour at 1 69 0 is still water.
        assertSame(Blocks.f_50440_, level.m_8055_(new BlockPos(0, 69, 0)).m_60734_());
        assertSame(Blocks.f_49990_, level.m_8055_(new BlockPos(1, 69, 0)).m_60734_());
    }

    @Test
    void aScareEvery240Ticks() {
        Game game = inDim9();
        Level level = game.player.m_9236_();
        // From 237, the 4 ticks of each loop cover the beat at 240 even if the first tick is not
        // counted, and 236 more make the loop 240 ticks long: 237 + 4 = 241, + 236 = 477, + 4 =
        // 481 covers 480.
        Play.data(game).dim9Timer = 237;
        for (int beat = 240; beat <= 480; beat += 240) {
            int entities = level.entities().size(), sounds = level.playedSounds().size();
            game.ticks(4);
            // A scare shows up as either a new entity or a new sound in the level.
            assertTrue(level.entities().size() > entities || level.playedSounds().size() > sounds, "scare at " + beat);
            game.ticks(236);
        }
    }

    @Test
    void nullWardenRevealsVanyaAndTheWorldBreaks() throws Exception {
        Game game = inDim9();
        // 100 ticks in, chat is drained, and one tick from 5999 reaches the 6000 beat when
        // NullWarden joins.
        game.ticks(100);
        game.seen();
        Play.data(game).dim9Timer = 5999;
        game.tick();
        assertEquals(List.of("§eNullWarden присоединился к игре"), game.seen());
        VanyaEntity vanya = Play.find(game, VanyaEntity.class);
        assertEquals("§cNullWarden", vanya.getCustomName().getString());
        assertFalse(vanya.isVanyaSkin());
        // NullWarden stands 3.2 blocks from the player along z.
        assertEquals(3.2, vanya.m_20189_() - game.player.m_20189_(), 0.01);

        game.ticks(40);
        assertEquals(List.of("§c<NullWarden> §f…ты всё ещё слушаешь WeW?"), game.seen());
        assertTrue(Play.heard(game, ModSounds.KRAKEN_D85));
        game.ticks(500);
        assertTrue(vanya.isVanyaSkin());
        assertEquals("§aVanya", vanya.getCustomName().getString());
        // 1 + 40 + 500 + 679 = 1220 ticks after the beat, the eight further lines have played;
        // tick 1221 breaks the world.
        game.ticks(679);
        List<String> seen = game.seen();
        assertEquals(8, seen.stream().filter(l -> l.startsWith("§c<NullWarden>") || l.startsWith("§a<Vanya>")).count()); // lines 2 to 9
        assertEquals("§a<Vanya> §fWeW1919 что-то ломает в игре и коде. Берегись.", seen.get(seen.size() - 1));
        assertTrue(Play.heard(game, ModSounds.KRAKEN_D93));

        game.tick();
        assertTrue(game.seen().contains("§4§lМИР ЛОМАЕТСЯ"));
        assertFalse(vanya.m_6084_());
        // The block under the player is no longer the arrival block.
        assertNotSame(Blocks.f_50440_, game.player.m_9236_().m_8055_(game.player.m_20183_().m_7495_()).m_60734_());
    }

    @Test
    void aDeathDuringTheDialogueDoesNotHoldItUp() {
        Game game = inDim9();
        game.ticks(100);
        Play.data(game).dim9Timer = 5999;
        game.tick();
        // Dying on the spot one tick after the join; the first line still arrives within 40 ticks
        // of the beat.
        Play.dieAt(game, game.player.m_20185_(), game.player.m_20186_(), game.player.m_20189_());
        game.ticks(39);
        assertTrue(game.seen().contains("§c<NullWarden> §f…ты всё ещё слушаешь WeW?"));
    }

    @Test
    void aRestartDuringTheDialogueStillBringsTheChaos() {
        Game game = inDim9();
        game.server.tickCount = 100000; // a server that has run a while: the lost callbacks are not due after the restart
        Play.data(game).dim9Timer = 5999;
        game.tick();
        // The first server stops one tick into the dialogue; the second start reuses the same
        // world folder, so the saved timer and flags carry over.
        game.stop();

        Game back = Play.start(world, home);
        back.player.m_8999_(back.server.m_129880_(Argmod.DIMENSION_NINE), 0.5, 70, 0.5, 0, 0);
        // The same 1221 ticks as the uninterrupted dialogue still end in active chaos.
        back.ticks(1221);
        assertTrue(Play.data(back).dim9ChaosActive);
        assertTrue(back.seen().contains("§4§lМИР ЛОМАЕТСЯ"));
    }

    @Test
    void chaosWavesThenTheQuietVanyaAndDimensionTen() throws Exception {
        Game game = inDim9();
        ModWorldData data = Play.data(game);
        data.dim9RevealDone = true;
        data.dim9Timer = 7300;
        data.dim9ChaosActive = true;
        String[] lines = {"§c§lНЕБО КРОВИТ", "§8§lЛИСТВА ИСЧЕЗАЕТ", "§6§lСОЛНЦЕ И ЛУНА СЛОМАНЫ", "§8§lЧТО-ТО ИГРАЕТ В ГОЛОВЕ",
                "§7§lТУМАН ЖРЁТ ДАЛЬ", "§0§lТЬМА", "§4§lСЕРДЦА ИСЧЕЗАЮТ", "§4§l§nПОЛНЫЙ СБОЙ СИСТЕМЫ"};
        for (int wave = 1; wave <= 8; wave++) {
            game.seen();
            // Each wave is 1200 ticks apart, so one tick from 1200 * wave - 1 reaches it; e.g.
            // wave 3 goes from 3599 to 3600.
            data.dim9ChaosTimer = 1200 * wave - 1;
            game.tick();
            assertEquals(wave, data.dim9ChaosPhase);
            assertTrue(game.seen().contains(lines[wave - 1]), lines[wave - 1]);
            if (wave == 1) assertTrue(Dim9ClientHandler.redSky);
            if (wave == 7) {
                assertEquals(2f, game.player.m_21223_()); // 15 % of 20, less the drain of the same tick
                assertTrue(Dim9ClientHandler.hideHearts);
                // The entities are removed by iterating over a copy, so removal does not change
                // the list being walked; the 15 ticks then drain health from 2 to 1.
                List.copyOf(game.player.m_9236_().entities()).forEach(Entity::m_146870_); // no scare hits in between
                game.ticks(15);
                assertEquals(1f, game.player.m_21223_());
            }
        }
        // 10799 plus one tick reaches 10800, the end of the chaos, which restores full health and
        // clears the flags and the effect.
        data.dim9ChaosTimer = 10799;
        game.tick();
        List.copyOf(game.player.m_9236_().entities()).forEach(Entity::m_146870_);
        assertTrue(game.seen().contains("§a§o…тишина. Но мир уже не тот."));
        assertFalse(data.dim9ChaosActive || Dim9ClientHandler.redSky || Dim9ClientHandler.hideHearts);
        assertEquals(20f, game.player.m_21223_());
        assertFalse(game.player.m_21023_(MobEffects.f_216964_));

        // 80 ticks bring Vanya's line and voice; 325 more finish the dimension, give exactly one
        // shard and move the player to dimension ten.
        game.ticks(80);
        assertTrue(game.seen().contains("§a<Vanya> §fТеперь ты видел, на что способен этот «мир». Это не WeW тебя «спасал»."));
        assertTrue(Play.heard(game, ModSounds.KRAKEN_D94));
        game.ticks(325);
        assertTrue(data.dim9Finished && data.shards[9]);
        assertEquals(1, game.player.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == ModItems.SHARD_TRUTH.get()).count());
        assertSame(Argmod.DIMENSION_TEN, game.player.m_9236_().m_46472_());
        assertTrue(game.seen().containsAll(List.of("§a<Vanya> §fЯ вытащу тебя дальше. Подробности — потом. Выбор всё ещё за тобой.",
                "§7[System] §fТы получил осколок. Измерение отпущено…", "§7[System] §fТишина.")));
    }

    @Test
    void withTwoPlayersTheChaosKeepsItsPaceAndItsWavesReachBoth() {
        Game game = inDim9();
        ServerPlayer second = Play.friend(game, game.player.serverLevel(), 2.5, 70, 0.5);
        ModWorldData data = Play.data(game);
        data.dim9RevealDone = true;
        data.dim9ChaosActive = true;
        // With two players, one tick takes 1199 to exactly 1200, so the timer advances once per
        // server tick, not once per player, and the wave's line reaches both.
        data.dim9ChaosTimer = 1199;
        game.tick();
        assertEquals(1200, data.dim9ChaosTimer);
        assertEquals(1, data.dim9ChaosPhase);
        assertTrue(game.seen().contains("§c§lНЕБО КРОВИТ"));
        assertTrue(Play.told(second, "§c§lНЕБО КРОВИТ"));
    }

    @Test
    void aFullInventoryGetsTheShardAtItsFeet() {
        Game game = inDim9();
        ModWorldData data = Play.data(game);
        data.dim9RevealDone = true;
        data.dim9ChaosActive = true;
        data.dim9ChaosPhase = 8;
        data.dim9ChaosTimer = 10799;
        // Every main inventory slot is filled with a stack of 64, so no slot can take the shard.
        Collections.fill(game.player.m_150109_().f_35974_, new ItemStack(Items.f_41905_, 64));
        // 341 ticks from 10799 are enough to finish; the shard must then lie in the world as an
        // item entity.
        game.ticks(341);
        assertTrue(data.dim9Finished && data.shards[9]);
        assertTrue(Play.all(game, ItemEntity.class).stream().anyMatch(i -> i.item().m_41720_() == ModItems.SHARD_TRUTH.get()));
    }
}
