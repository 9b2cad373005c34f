/*
 * Drives dimension eight through a simulated game: each test arrives with Play.enter, then sets
 * timers, flags or the scare index in the saved data and ticks past the beat under test. The
 * arrival pad, the blood-moon night, the Kraken reveal with its answer box and the failsafe timer
 * each end in checks on world blocks, entities, chat or the dimension the player is in. Deaths are
 * checked for where the player comes back, including deaths in lava and below the world.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.gui.DialogueScreen;
import com.mivetro.argmod.entity.GlazasEntity;
import com.mivetro.argmod.entity.KrakenEntity;
import com.mivetro.argmod.item.ModItems;
import example.Game;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dimension eight: arrival at the fallback pad, the blood-moon night, the Kraken reveal and box, deaths.
 * A timer set just before a beat gets two ticks: the handler's static last-tick mark outlives a server.
 */
class Dim8Test {
    @TempDir Path world;
    Game game;

    /**
     * The first tick in dimension eight builds the pad and the letter chest that the arrival test
     * opens.
     */
    private void arrive() {
        game = Play.enter(Game.start(world, 4), 8);
    }

    @Test
    void arrivalBuildsThePadWithTheLetterChest() {
        arrive();
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
        assertEquals(new Vec3(0.5, 72, 0.5), game.player.m_20182_());
        // A block 3 out on both x and z below the feet shows that the pad reaches at least that
        // far.
        assertSame(Blocks.f_50440_, game.player.m_9236_().m_8055_(new BlockPos(3, 70, -3)).m_60734_());
        Container chest = game.player.openContainer(new BlockPos(2, 71, 0));
        String book = chest.m_8020_(0).m_41783_().toString();
        assertTrue(book.contains("Фрагмент V") && book.contains("«д»"), book);
        assertTrue(game.seen().contains("§7[System] §fРядом появился сундук..."));
    }

    @Test
    void bloodMoonNightLocksTheVillageAndTheCircleComesAndGoes() {
        arrive();
        Villager villager = EntityType.VILLAGER.m_20615_(game.player.m_9236_());
        villager.m_6034_(5, 71, 5);
        game.player.m_9236_().m_7967_(villager);
        // 1199 plus two ticks crosses 1200: the blood moon begins and the villager placed at 5 71
        // 5 dies.
        Play.data(game).dim8Timer = 1199;
        game.ticks(2);
        assertFalse(villager.m_6084_());
        assertTrue(Play.data(game).dim8BloodMoon);

        // Moving 30 blocks out on x and z is undone within one tick, which puts the player back on
        // the pad centre.
        game.player.m_6034_(30.5, 72, 30.5);
        game.tick();
        assertEquals(new Vec3(0.5, 72, 0.5), game.player.m_20182_());

        // Each timer sits one below its beat: 8400 brings 12 Glazas and 9600 removes all of them.
        Play.data(game).dim8Timer = 8399;
        game.ticks(2);
        assertEquals(12, Play.all(game, GlazasEntity.class).size());
        Play.data(game).dim8Timer = 9599;
        game.ticks(2);
        assertEquals(0, Play.all(game, GlazasEntity.class).size());
    }

    @Test
    void redstoneFlashLeavesTheChestAndTheBlocksAroundThePlayer() {
        arrive();
        game.player.m_6034_(0.5, 71, 0.5);
        Iterable<BlockPos> around = BlockPos.m_121940_(new BlockPos(-3, 71, -3), new BlockPos(3, 71, 3));
        for (BlockPos p : around) {
            // Only air is filled, so the pad and the chest stay as they were; the check below then
            // needs every one of the 49 positions to be non-air after the flash.
            if (game.player.m_9236_().m_8055_(p).m_60795_()) game.player.m_9236_().m_46597_(p, Blocks.f_50705_.m_49966_());
        }
        Play.data(game).dim8ScareIndex = 28; // the redstone flash
        // The flash, as scare 28, is due at 1400; 70 ticks leave room for it to run and restore
        // what it changed.
        Play.data(game).dim8Timer = 1399;
        game.ticks(70);
        for (BlockPos p : around) assertFalse(game.player.m_9236_().m_8055_(p).m_60795_(), p.toString());
        assertTrue(game.player.openContainer(new BlockPos(2, 71, 0)).m_8020_(0).m_41783_().toString().contains("«д»"));
    }

    @Test
    void krakenRevealTheBoxAndTheLastAnswerFinish() {
        arrive();
        // From 9699, 102 ticks bring the Kraken, 100 more the move to 2000.5 121 2000.5 above the
        // block at 2000 120 2000, and 200 more open the dialogue screen.
        Play.data(game).dim8Timer = 9699;
        game.ticks(102);
        assertEquals(1, Play.all(game, KrakenEntity.class).size());
        game.ticks(100);
        assertEquals(new Vec3(2000.5, 121, 2000.5), game.player.m_20182_());
        assertSame(Blocks.f_50505_, game.player.m_9236_().m_8055_(new BlockPos(2000, 120, 2000)).m_60734_());
        // the player reads for 200 ticks, then answers before the box's 240-tick fallback
        game.ticks(200);
        assertInstanceOf(DialogueScreen.class, game.client.f_91080_);
        // Three "1" inputs answer the box; 32 ticks later the last line and the shard arrive, and
        // 62 more move the player to dimension nine.
        game.type("1");
        game.type("1");
        game.type("1");
        game.ticks(32);
        assertTrue(game.seen().contains("§8[§kIIIIIIII§8] §f…нет… не сейчас… беги…"));
        assertTrue(Play.has(game, ModItems.SHARD_MASK.get()));
        game.ticks(62);
        assertEquals(Argmod.DIMENSION_NINE, game.player.m_9236_().m_46472_());
    }

    @Test
    void withNoAnswerTheServerFinishesAfterTheBox() {
        arrive();
        Play.data(game).dim8Timer = 9699;
        game.ticks(202);
        assertInstanceOf(DialogueScreen.class, game.client.f_91080_);
        // 230 ticks after the screen opens the dimension is still open, and by 275 the shard is
        // given, so the box's 240-tick fallback finishes it.
        game.ticks(230);
        assertFalse(Play.data(game).dim8Finished);
        game.ticks(45);
        assertTrue(Play.has(game, ModItems.SHARD_MASK.get()));
        game.ticks(62);
        assertEquals(Argmod.DIMENSION_NINE, game.player.m_9236_().m_46472_());
    }

    @Test
    void failsafeTimerFinishesByItself() {
        arrive();
        // The reveal is marked done so that only the failsafe at 13800 can finish the dimension;
        // 13799 plus two ticks crosses it.
        Play.data(game).dim8RevealDone = true;
        Play.data(game).dim8Timer = 13799;
        game.ticks(2);
        assertTrue(Play.has(game, ModItems.SHARD_MASK.get()));
        game.ticks(62);
        assertEquals(Argmod.DIMENSION_NINE, game.player.m_9236_().m_46472_());
    }

    @Test
    void deathKeepsTheSpotAndRespawningElsewhereComesBack() {
        arrive();
        // Dying within the dimension brings the player back within 1 block of the spot.
        Play.dieAt(game, 2.5, 71, -1.5);
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
        assertTrue(game.player.m_20182_().m_82546_(new Vec3(2.5, 71, -1.5)).m_82553_() <= 1);

        // After an overworld death the player returns to dimension eight at the respawn point
        // stored in the saved data.
        Play.dieInOverworld(game);
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
        assertEquals(new Vec3(Play.data(game).dim8RespawnX, Play.data(game).dim8RespawnY, Play.data(game).dim8RespawnZ), game.player.m_20182_());
    }

    @Test
    void deathInLavaOrBelowTheWorldKeepsTheLastSafeSpot() {
        arrive();
        // The block placed where the player dies; this death and the one at y -70 both return the
        // player to the pad centre, not to the death spot.
        game.player.m_9236_().m_46597_(new BlockPos(5, 71, 5), Blocks.f_49991_.m_49966_());
        Play.dieAt(game, 5.5, 71, 5.5);
        assertEquals(new Vec3(0.5, 72, 0.5), game.player.m_20182_());
        Play.dieAt(game, 0.5, -70, 0.5);
        assertEquals(new Vec3(0.5, 72, 0.5), game.player.m_20182_());
    }
}
