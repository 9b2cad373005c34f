/*
 * Plays dimension four from arrival to exit: the hut and desktop note, the stage-1 beats at fixed
 * timer values, the pull-back border, the stalker trap, and the chase that gives a shard and leads
 * to dimension five. Before each test, arrive starts a game with two temporary folders, one for
 * the world and one that receives the note file, then enters dimension four and stores the
 * harness, saved data and level in fields. at(timer) drives dim4Timer to a value through Play.at
 * so that a beat fires. Most tests first tick 99 times to get through the arrival into stage 1.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.entity.EvilWeWEntity;
import com.mivetro.argmod.entity.StalkerEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.saveddata.ModWorldData;
import example.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dimension four: arrival at the village, the stage-1 timeline, the border and trap, the chase and the exit. */
class Dim4Test {
    @TempDir Path world;
    /**
     * Receives the WeW_Recovery.txt note that the mod writes on arrival.
     */
    @TempDir Path home;
    Game g;
    ModWorldData data;
    ServerLevel level;

    @BeforeEach
    void arrive() {
        g = Play.enter(Play.start(world, home), 4);
        data = Play.data(g);
        level = g.player.serverLevel();
    }

    private void at(int timer) {
        // Hands Play.at a setter for dim4Timer so that it can bring the timeline to the given
        // value.
        Play.at(g, t -> data.dim4Timer = t, timer);
    }

    @Test
    void arrivalBuildsHutAndSendsDesktopNote() throws Exception {
        assertSame(Argmod.DIMENSION_FOUR, level.m_46472_());
        assertTrue(level.m_8055_(new BlockPos(0, 100, 0)).m_60713_(Blocks.f_50440_));
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(new BlockPos(0, 102, 0));
        // Slot 2 of the hut's chest holds an item whose title tag names the first fragment.
        assertEquals("Протокол. Фрагмент I", chest.m_8020_(2).m_41783_().m_128461_("title"));
        // The player stands on the hut's floor (y 101) beside the chest.
        assertEquals(new Vec3(0.5, 102, -0.5), g.player.m_20182_());
        // Solid block underfoot and air at head height, and the respawn point is set to that same
        // spot.
        assertTrue(level.m_8055_(new BlockPos(0, 101, -1)).m_280296_() && level.m_8055_(new BlockPos(0, 102, -1)).m_60795_());
        assertEquals(new BlockPos(0, 102, -1), g.player.getRespawnPosition());
        assertSame(Argmod.DIMENSION_FOUR, g.player.getRespawnDimension());
        // At 49 ticks the note arrives in chat and in the file; by 99 ticks in total, stage 1 has
        // begun.
        g.ticks(49);
        assertTrue(g.seen().contains("§a<Player> §fЧто-то на моём рабочем столе..."));
        assertTrue(Files.readString(home.resolve("WeW_Recovery.txt")).contains("Эта деревня пуста"));
        g.ticks(50);
        assertEquals(1, data.dim4Stage);
    }

    @Test
    void stageOneBeatsFireAtTheirTimerValues() {
        g.ticks(99);
        // A torch three blocks east and a lantern at -3,+1,+2 that the 2400 beat must clear, while
        // it also puts an effect on the player.
        BlockPos torch = g.player.m_20183_().m_7918_(3, 0, 0), lantern = g.player.m_20183_().m_7918_(-3, 1, 2);
        level.m_46597_(torch, Blocks.f_50081_.m_49966_());
        level.m_46597_(lantern, Blocks.f_50681_.m_49966_());
        at(2400);
        assertTrue(level.m_8055_(torch).m_60795_() && level.m_8055_(lantern).m_60795_());
        assertTrue(g.player.m_21023_(MobEffects.f_216964_));

        at(6000);
        int crossBlocks = 0;
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-26, 113, -26), new BlockPos(26, 122, 26))) {
            if (level.m_8055_(p).m_60713_(Blocks.f_50752_)) crossBlocks++;
        }
        // The 6000 beat builds a shape from this block type above the village; the count must land
        // between 8 and 56.
        assertTrue(crossBlocks > 7 && crossBlocks <= 56, "cross blocks " + crossBlocks);

        g.seen();
        // Clears chat and outgoing packets so that only what the 9600 beat sends is checked.
        g.player.f_8906_.drain();
        at(9600);
        assertTrue(g.seen().contains("§c§lWeW1919 присоединился к игре"));
        assertTrue(g.player.f_8906_.drain().stream().anyMatch(p -> p instanceof ClientboundGameEventPacket e
                && e.getEvent() == ClientboundGameEventPacket.f_132154_));

        at(10200);
        // The 10200 beat puts one EvilWeW within 20 blocks; at 11100 stage 2 begins.
        assertEquals(1, level.m_45976_(EvilWeWEntity.class, g.player.m_20191_().m_82400_(20)).size());
        at(11100);
        assertEquals(2, data.dim4Stage);
    }

    @Test
    void borderPullsBackAndStalkerTouchStartsTrap() {
        g.ticks(99);
        // x 70 is past the border; one tick must set x back to 0.5.
        g.player.m_6034_(70, 101, 0);
        g.tick();
        assertEquals(0.5, g.player.m_20185_());

        // A stalker placed one block from the player touches them, which starts the trap and moves
        // the player to x 200.5.
        StalkerEntity s = new StalkerEntity(Argmod.STALKER_ENTITY.get(), level);
        s.m_6034_(1.5, 101, 0.5);
        level.m_7967_(s);
        g.tick();
        assertTrue(data.dim4TrapActive);
        assertEquals(200.5, g.player.m_20185_());
        // Leaving the corridor is undone within a tick.
        g.player.m_6034_(190, 121, 190);
        g.tick();
        assertEquals(new BlockPos(200, 121, 201), g.player.m_20183_(), "held in the corridor");
        // After 149 ticks the trap's stalker is within 10 blocks on z; 60 ticks later the trap is
        // over and the player is back at x 0.5, y 102.
        g.ticks(149);
        StalkerEntity trap = level.m_45976_(StalkerEntity.class, g.player.m_20191_().m_82400_(40)).get(0);
        assertTrue(trap.m_20189_() - g.player.m_20189_() < 10);
        g.ticks(60);
        assertFalse(data.dim4TrapActive);
        assertEquals(0.5, g.player.m_20185_());
        assertEquals(102.0, g.player.m_20186_());
    }

    @Test
    void trapPausesTheTimelineSoItsBeatsStillFire() {
        g.ticks(99);
        // 11015 sits 85 ticks before the 11100 beat, and the trap runs longer than that; stage 2
        // still comes, 84 ticks after the trap ends, because the timeline waits while the trap is
        // active.
        data.dim4Timer = 11015;
        StalkerEntity s = new StalkerEntity(Argmod.STALKER_ENTITY.get(), level);
        s.m_6034_(1.5, 101, 0.5);
        level.m_7967_(s);
        g.ticks(211);
        assertFalse(data.dim4TrapActive);
        g.ticks(84);
        assertEquals(2, data.dim4Stage);
    }

    @Test
    void stageAndTrapTimersCountOncePerServerTickForTwoPlayers() {
        g.ticks(99);
        ServerPlayer friend = Play.friend(g, level, 0.5, 102, -0.5);
        at(4800);
        assertTrue(Play.told(friend, "§8§o...кто-то смотрит..."));
        data.dim4TrapActive = true;
        // At 19 the next tick is the trap's blink, which must put the effect on the friend too.
        data.dim4TrapTimer = 19;
        g.tick();
        assertTrue(friend.m_21023_(MobEffects.f_19610_), "the trap's blinking reaches both");
    }

    @Test
    void chaseHurtsThenShardOnceAndDimensionFive() {
        g.ticks(99);
        // The stage command starts the chase; within 120 ticks EvilWeW has hurt the player.
        g.type("/argmod stage 2");
        g.ticks(120);
        assertTrue(g.player.m_21223_() < 20f, "hurt by the chasing EvilWeW");
        // Two ticks from 898 reach 900, which gives the shard and moves the player to dimension
        // five; a third tick runs that dimension's arrival.
        data.dim4Timer = 898;
        g.tick();
        g.tick();
        assertSame(Argmod.DIMENSION_FIVE, g.player.m_9236_().m_46472_());
        assertEquals(1, Play.count(g, ModItems.SHARD_VILLAGE.get()));
        g.tick();
        assertTrue(data.dim5IslandBuilt, "dimension five's arrival runs");

        // A second chase ends the same way but gives no second shard.
        Play.enter(g, 4);
        g.type("/argmod stage 2");
        at(900);
        assertSame(Argmod.DIMENSION_FIVE, g.player.m_9236_().m_46472_());
        assertEquals(1, Play.count(g, ModItems.SHARD_VILLAGE.get()));
    }
}
