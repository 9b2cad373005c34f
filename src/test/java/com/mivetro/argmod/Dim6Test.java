/*
 * Plays dimension six: arrival by the house with its book and note, the rotating scares, the
 * clone, the lunge and darkness phase, the symbol lines, the ending with the Younaev shard, the
 * move to dimension seven, and respawn rules. Before each test, arrive starts a game with world
 * and home temporary folders, enters dimension six and stores the harness, saved data and level.
 * at(timer) drives dim6Timer to a beat through Play.at, and younaevs and sounds are query helpers
 * for entities near the player and for the Kraken voice lines the client has played.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.entity.PlayerCloneEntity;
import com.mivetro.argmod.entity.YounaevEntity;
import com.mivetro.argmod.events.Dim6Events;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.saveddata.ModWorldData;
import example.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dimension six: arrival and house, scares, the clone, the lunge and darkness, the symbols and the exit. */
class Dim6Test {
    @TempDir Path world;
    @TempDir Path home;
    Game g;
    ModWorldData data;
    ServerLevel level;

    @BeforeEach
    void arrive() {
        g = Play.enter(Play.start(world, home), 6);
        data = Play.data(g);
        level = g.player.serverLevel();
    }

    private void at(int timer) {
        Play.at(g, t -> data.dim6Timer = t, timer);
    }

    private List<YounaevEntity> younaevs(double range) {
        // Looks for Younaev entities in the player's bounding box grown by range blocks on every
        // side.
        return level.m_45976_(YounaevEntity.class, g.player.m_20191_().m_82400_(range));
    }

    @Test
    void arrivalOnLandWithHouseAndTimerPerServerTick() throws Exception {
        BlockPos feet = g.player.m_20183_();
        // Arrival puts the player on solid ground with air at the feet and above the head.
        assertTrue(level.m_8055_(feet.m_7495_()).m_280296_() && level.m_8055_(feet).m_60795_() && level.m_8055_(feet.m_7494_()).m_60795_());
        // The house stands 12 blocks off on both axes, on the surface there (the world's floor when empty).
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(new BlockPos(feet.m_123341_() + 14, -63, feet.m_123343_() + 14));
        assertTrue(chest.m_8020_(8).m_41783_().m_128437_("pages", 8).m_128778_(0).contains("«\u0430»"));
        assertTrue(g.seen().contains("§a<Player> §fЧто-то на моём рабочем столе..."));
        assertTrue(Files.readString(home.resolve("WeW_Recovery.txt")).contains("— W..W1919"));

        // With a second player here the timer still counts once per server tick.
        g.ticks(40);
        Play.friend(g, level, 3.5, 90, 0.5);
        int before = data.dim6Timer;
        g.ticks(10);
        assertEquals(before + 10, data.dim6Timer);
    }

    @Test
    void scaresRotateEvery600Ticks() {
        // The 200 beat shows scare 1, a Younaev within 3 blocks; beats 600 ticks apart at 800,
        // 1400 and 2000 bring the index to 4.
        at(200);
        assertEquals(1, data.dim6ScareIndex);
        assertEquals(1, younaevs(3).size(), "Younaev behind the player");
        at(800);
        at(1400);
        at(2000);
        assertEquals(4, data.dim6ScareIndex);
        // Scare 4 puts a block at -5,+8,+2 from the player.
        assertTrue(level.m_8055_(g.player.m_20183_().m_7918_(-5, 8, 2)).m_60713_(Blocks.f_50330_), "cross above");
    }

    @Test
    void cloneAppearsAndSpeaks() {
        // At 3600 the clone appears within 5 blocks and the first line is said; at a clone timer
        // of 1199 the next tick gives the second line.
        at(3600);
        assertEquals(1, level.m_45976_(PlayerCloneEntity.class, g.player.m_20191_().m_82400_(5)).size());
        assertTrue(g.seen().contains("§7<Player> §fты кто?"));
        data.dim6CloneTimer = 1199;
        g.tick();
        assertTrue(g.seen().contains("§7<Player> §fпочему ты похож на меня?"));
    }

    @Test
    void lungeDarknessSymbolsThanksAndExit() throws Exception {
        // The 8400 lunge leaves the player at 2 health, sets the darkness phase and applies the
        // effect; the 9600 beat removes it.
        at(8400);
        assertEquals(2f, g.player.m_21223_());
        assertTrue(data.dim6DarknessPhase && g.player.m_21023_(MobEffects.f_216964_));
        at(9600);
        assertFalse(g.player.m_21023_(MobEffects.f_216964_));
        g.seen();
        for (int i = 1; i <= 9; i++) {
            // 330*i-1 makes the next tick land on a multiple of 330 (329 becomes 330, 659 becomes
            // 660, and so on), producing one of nine symbol lines each time.
            data.dim6SymbolsTimer = 330 * i - 1;
            g.tick();
        }
        assertEquals(9, g.seen().stream().filter(l -> l.startsWith("§8[§kIIIIIIII§8] §f")).count());
        // Ending beats at 12600, 12620, 12680, 12760 and 12840 bring the kill message, the
        // speaker's last line and the shard.
        at(12600);
        at(12620);
        at(12680);
        at(12760);
        at(12840);
        List<String> seen = g.seen();
        assertTrue(seen.contains("§cYouNaev was killed by player §8[§kIIIIIIII§8]"));
        assertTrue(seen.get(seen.size() - 1).startsWith("§8[§kIIIIIIII§8] §fя пока не могу тебе сказать кто я"));
        assertTrue(Play.has(g, ModItems.SHARD_YOUNAEV.get()));
        // The 13200 beat moves the player to dimension seven; the client then plays Kraken lines
        // d6 to d16 in order.
        at(13200);
        assertSame(Argmod.DIMENSION_SEVEN, g.player.m_9236_().m_46472_());
        Play.waitFor(80, 100, g.client::runTick, () -> sounds().size() >= 11);
        assertEquals(List.of("d6", "d7", "d8", "d9", "d10", "d11", "d12", "d13", "d14", "d15", "d16"), sounds());
    }

    @Test
    void aShadowInTheDarknessLeavesThePlayerAliveUntilItEnds() throws Exception {
        at(8400);
        // The events' own random is seeded so that shadows come at known ticks.
        java.lang.reflect.Field rand = Dim6Events.class.getDeclaredField("RAND");
        // RAND is a private static field, so it has to be made accessible before it can be
        // reseeded.
        rand.setAccessible(true);
        ((java.util.Random) rand.get(null)).setSeed(7);
        // Cleared so that only sounds from the darkness phase are checked afterwards.
        level.playedSounds().clear();
        while (data.dim6Timer < 9599) {
            g.tick();
            // Checked on every tick up to 9599: the player lives and keeps the effect throughout.
            assertTrue(g.player.m_6084_() && g.player.m_21023_(MobEffects.f_216964_), "alive and in darkness at " + data.dim6Timer);
        }
        // At least one sound of this kind played at pitch 0.7 shows that a shadow came.
        assertTrue(level.playedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_215778_ && s.pitch() == 0.7F), "a shadow came");
        at(9600);
        assertFalse(g.player.m_21023_(MobEffects.f_216964_));
    }

    /** The Kraken voice lines the client played, in order. */
    private List<String> sounds() {
        // substring(20) removes the 20-character prefix "argmod:voice.kraken.", leaving ids such
        // as d6.
        return Play.sounds(g).stream().filter(id -> id.startsWith("argmod:voice.kraken.")).map(id -> id.substring(20)).toList();
    }

    @Test
    void lookingAtStaringYounaevMakesItChargeAndHit() {
        // Fills the air gaps in a 33x33 floor at y 89 so that the scare's Younaev has ground to
        // stand on.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-16, 89, -16), new BlockPos(16, 89, 16))) {
            if (level.m_8055_(p).m_60795_()) level.m_46597_(p, Blocks.f_50069_.m_49966_());
        }
        // With the index at 4, the 800 beat brings the staring Younaev within 12 blocks.
        data.dim6ScareIndex = 4;
        at(800);
        YounaevEntity y = younaevs(12).get(0);
        // The player turns to look at its eyes.
        Vec3 to = y.m_146892_().m_82546_(g.player.m_146892_());
        // Yaw atan2(-dx, dz) and pitch -atan2(dy, horizontal distance) point the player's eyes at
        // Younaev's eyes.
        g.player.m_146922_((float) Math.toDegrees(Math.atan2(-to.f_82479_, to.f_82481_)));
        g.player.m_146926_((float) -Math.toDegrees(Math.atan2(to.f_82480_, Math.hypot(to.f_82479_, to.f_82481_))));
        // Within 20 ticks of being looked at, it charges, hits, and is removed, leaving the player
        // at 1 health.
        g.ticks(20);
        assertTrue(y.m_213877_());
        assertEquals(1f, g.player.m_21223_());
    }

    @Test
    void deathKeepsRespawnHereAndRespawnOutsideComesBack() {
        // A death at -4.5,90,-3.5 respawns the player at that same block, in dimension six.
        Play.dieAt(g, -4.5, 90, -3.5);
        assertSame(Argmod.DIMENSION_SIX, g.player.m_9236_().m_46472_());
        assertEquals(new BlockPos(-5, 90, -4), g.player.m_20183_());
        // A death in lava keeps the last safe point, not the spot that kills.
        g.player.m_6034_(8.5, 90, 8.5);
        // A lava death at 8.5,90,8.5 respawns the player at the earlier point, not where they
        // died.
        g.player.m_6469_(new DamageSource("lava", null), 100f);
        g.tick();
        assertEquals(new BlockPos(-5, 90, -4), g.player.m_20183_());

        ServerLevel overworld = g.server.m_129880_(Level.f_46428_);
        // The respawn point is set to the overworld and the player is moved there before being
        // killed; the respawn must still land in dimension six.
        g.player.m_9158_(Level.f_46428_, new BlockPos(0, 64, 0), 0f, true, false);
        g.player.m_8999_(overworld, 0.5, 64, 0.5, 0f, 0f);
        g.player.m_6074_();
        g.tick();
        assertSame(Argmod.DIMENSION_SIX, g.player.m_9236_().m_46472_());
    }
}
