/*
 * Checks the kraken boss in a running game: its shield absorbing and leaking damage, phases chosen
 * by health, the two boss bars a player sees, attacks that reach the client only with a player
 * near, and the owner's death callback. Each test calls start first, which builds a game and
 * spawns the boss 10 blocks from the player. hit damages the boss as an attack by that player, and
 * bars reads the names of the bars the player currently sees. Timing matters: the boss transforms
 * on its 80th tick, and bar text follows state changes one tick later.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.gui.Dim9ErrorScreen;
import com.mivetro.argmod.entity.KrakenBossEntity;
import example.Game;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The DeepWarden boss: transformation, shield, phases, attacks, bars and its death callback. */
class KrakenBossTest {
    @TempDir Path world;

    private Game g;
    private KrakenBossEntity boss;

    private void start() {
        g = Game.start(world, 4);
        boss = Play.spawn(g, Argmod.KRAKEN_BOSS_ENTITY, 10, 0);
    }

    private boolean hit(float amount) {
        return boss.m_6469_(boss.m_269291_().playerAttack(g.player), amount);
    }

    private List<String> bars() {
        return ServerBossEvent.barsSeenBy(g.player).stream().map(b -> b.getName().getString()).toList();
    }

    @Test
    void transformationShieldPhasesAndBars() {
        start();
        // Before the 80th tick even 100 damage is refused and the shield stays at its full 40.
        g.ticks(79);
        assertFalse(hit(100));
        assertEquals(40f, boss.getShield());
        g.tick(); // transformed
        assertEquals(List.of("§cDeepWarden", "§f§lЩИТ / SHIELD §7(40/40)"), bars());
        assertEquals(BossEvent.BossBarColor.RED, ServerBossEvent.barsSeenBy(g.player).get(0).getColor());

        assertFalse(hit(30)); // the shield takes it all
        assertEquals(10f, boss.getShield());
        assertEquals(300f, boss.m_21223_());
        assertTrue(hit(50)); // 40 over the shield, half of it passes
        assertEquals(0f, boss.getShield());
        assertEquals(280f, boss.m_21223_());
        g.tick();
        assertEquals("§8ЩИТ СЛОМАН / SHIELD DOWN", bars().get(1));
        assertEquals(280f / 300f, ServerBossEvent.barsSeenBy(g.player).get(0).getProgress(), 1e-6);

        // The result is dropped so that later calls return only the phase lines, as the asserts
        // below show.
        g.seen();
        // With the shield at 0 all 90 reaches health: 280 minus 90 is 190, low enough for phase 2,
        // and the next tick raises the shield to 55.
        assertTrue(hit(90)); // health 190: phase 2
        g.tick();
        assertEquals(2, boss.getPhase());
        assertEquals(55f, boss.getShield());
        assertEquals(List.of("§c§lPHASE 2"), g.seen());
        boss.m_21153_(90);
        g.tick();
        assertEquals(3, boss.getPhase());
        g.tick(); // the bar shows the new shield from the next tick
        assertEquals("§f§lЩИТ / SHIELD §7(70/70)", bars().get(1));

        assertEquals(List.of("§c§lPHASE 3"), g.seen());
        g.player.m_6021_(boss.m_20185_() + 50, boss.m_20186_(), boss.m_20189_());
        boss.m_21153_(250);
        g.tick(); // back to phase 1, too far for the message
        assertEquals(1, boss.getPhase());
        assertEquals(List.of(), g.seen());
    }

    @Test
    void attacksReachTheClientOnlyWithAPlayerWithin40() {
        start();
        boss.m_21153_(90); // phase 3: every attack can come
        double x = boss.m_20185_(), y = boss.m_20186_(), z = boss.m_20189_();
        Set<String> seen = new HashSet<>();
        // For 400 ticks the player stands 41 away and the boss must never cast; after that, at 8
        // away, the loop runs until all three signs appear: one sound, another at pitch 1.1, and
        // the Dim9ErrorScreen.
        for (int t = 0; t < 3000 && seen.size() < 3; t++) {
            double far = t < 400 ? 41 : 8;
            // Boss and player are put back and the player healed every tick so drift or death
            // cannot end the run.
            boss.m_6034_(x, y, z);
            g.player.m_6021_(x + far, y, z);
            g.player.m_21153_(20);
            g.tick();
            if (t < 400) assertFalse(boss.isCasting(), "tick " + t);
            for (SoundInstance s : g.client.m_91106_().played()) {
                if (s.getLocation().equals(SoundEvents.f_11880_.m_11660_())) seen.add("17");
                if (s.getLocation().equals(SoundEvents.f_215771_.m_11660_()) && s.getPitch() == 1.1f) seen.add("30");
            }
            if (g.client.f_91080_ instanceof Dim9ErrorScreen) seen.add("111");
        }
        assertEquals(Set.of("17", "30", "111"), seen);
    }

    @Test
    void deathRemovesBarsAndRunsTheOwnersCallback() {
        start();
        boolean[] ran = {false};
        KrakenBossEntity.DEATH_CALLBACKS.put(g.player.m_20148_(), () -> ran[0] = true);
        boss.setOwnerPlayer(g.player.m_20148_());
        g.ticks(80);
        assertEquals(2, bars().size());
        // Lethal damage clears the bars at once, but the callback runs only within the next ten
        // ticks, and its entry is then gone from DEATH_CALLBACKS.
        boss.m_6469_(boss.m_269291_().m_269264_(), 1000);
        assertTrue(boss.isDeadOrDying());
        assertEquals(List.of(), bars());
        assertFalse(ran[0]);
        g.ticks(10);
        assertTrue(ran[0]);
        assertFalse(KrakenBossEntity.DEATH_CALLBACKS.containsKey(g.player.m_20148_()));
        assertEquals(List.of(), bars());

        // With no owner set, the player who kills it stands in.
        ran[0] = false;
        KrakenBossEntity.DEATH_CALLBACKS.put(g.player.m_20148_(), () -> ran[0] = true);
        boss = Play.spawn(g, Argmod.KRAKEN_BOSS_ENTITY, 10, 0);
        g.ticks(80);
        hit(1000);
        g.ticks(10);
        assertTrue(ran[0]);
    }
}
