/*
 * Drives the mod's entities inside a running Game built on a temporary world folder, advancing
 * server ticks and asserting on positions, health, saved tags, renderer textures, drawn vertices
 * and dimension effects. Each test starts its own game with Game.start at level 4. It places
 * entities beside the player, through Play.spawn or straight into the player's level, then steps
 * with tick or ticks. Many expectations rest on exact tick counts, so changing an entity's timers
 * shifts the numbers checked here. Texture and render checks go through the client's entity render
 * dispatcher, and the sky check through DimensionSpecialEffects.forId on the client level's
 * effects id.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.Dim8SpecialEffects;
import com.mivetro.argmod.entity.*;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mojang.blaze3d.vertex.PoseStack;
import example.Game;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's entities tick, fight, save and render as the game runs them. */
class EntitiesTest {
    /**
     * JUnit gives every test method its own empty folder, so each game starts from a world no
     * other test has saved into.
     */
    @TempDir Path world;

    @Test
    void typesTurnToTheNearestPlayer() {
        Game g = Game.start(world, 4);
        g.player.m_6021_(0.5, -57, 0.5); // WhiteSteve is held at y -57
        // The 14 listed types share one turning rule; the kraken statue, the kraken boss, the
        // player clone and WeW1919 are left out and get their own tests below.
        List<RegistryObject<? extends EntityType<?>>> turning = List.of(Argmod.ANOMALY_ENTITY, Argmod.ARDYZE_ENTITY,
                Argmod.DARK_STEVE_ENTITY, Argmod.EVIL_WEW_ENTITY, Argmod.GLAZAS_ENTITY, Argmod.JUMPSCARE_ENTITY,
                Argmod.KRAKEN_ENTITY, Argmod.MASSA_ENTITY, Argmod.MORAG_ENTITY, Argmod.STALKER_ENTITY,
                Argmod.VANYA_ENTITY, Argmod.WAVING_STEVE_ENTITY, Argmod.WHITE_STEVE_ENTITY, Argmod.YOUNAEV_ENTITY);
        List<Entity> mobs = new ArrayList<>();
        for (RegistryObject<? extends EntityType<?>> t : turning) {
            Entity e = t.get().m_20615_(g.player.m_9236_());
            // Each mob starts at 123 so the first check proves the tick changed the value rather
            // than reading a default of 0.
            e.m_146922_(123);
            e.m_6034_(0.5, -57, -4.5); // the player is due +z
            g.player.m_9236_().m_7967_(e);
            mobs.add(e);
        }
        g.tick();
        // The type's string is the assertion message, so a failure names the mob that did not
        // turn.
        for (Entity e : mobs) assertEquals(0f, e.m_146908_(), 1e-3, e.m_6095_().toString());
        for (Entity e : mobs) e.m_6034_(-4.5, -57, 0.5); // now due +x
        g.tick();
        // The player now lies along +x from each mob, and the expected value moves from 0 to -90.
        for (Entity e : mobs) assertEquals(-90f, e.m_146908_(), 1e-3, e.m_6095_().toString());
        for (Entity e : mobs) e.m_6034_(0.5, -57, -59.5); // due +z again, but beyond 48
        g.tick();
        // Still -90: at z -59.5 the mobs are 60 blocks from the player, past the 48 limit, so they
        // keep their last facing instead of turning back to 0.
        for (Entity e : mobs) assertEquals(-90f, e.m_146908_(), 1e-3, e.m_6095_().toString());
    }

    @Test
    void darkSteveAndYounaevChaseAndHit() {
        Game g = Game.start(world, 4);
        DarkSteveEntity steve = Play.spawn(g, Argmod.DARK_STEVE_ENTITY, 6, 0);
        // Ticks until the player's health leaves 20, capped at 200 so a mob that never lands a hit
        // ends on the asserts instead of looping.
        for (int i = 0; i < 200 && g.player.m_21223_() == 20; i++) g.tick();
        assertSame(g.player, steve.m_5448_());
        assertEquals(16f, g.player.m_21223_(), 1e-4); // attack damage 4
        steve.m_146870_();

        // Health goes back to 20 because the Younaev loop below also stops at the first drop from
        // 20.
        g.player.m_21153_(20);
        YounaevEntity younaev = Play.spawn(g, Argmod.YOUNAEV_ENTITY, 6, 0);
        // Until activated, Younaev neither hurts nor approaches: after 100 ticks health is 20 and
        // it is still the 6 blocks away it was spawned at.
        g.ticks(100);
        assertEquals(20f, g.player.m_21223_());
        assertEquals(6, younaev.m_20270_(g.player), 1e-3);
        // Only after activate does the same capped loop used for Dark Steve see a hit.
        younaev.activate();
        for (int i = 0; i < 200 && g.player.m_21223_() == 20; i++) g.tick();
        assertSame(g.player, younaev.m_5448_());
        assertEquals(17f, g.player.m_21223_(), 1e-4); // attack damage 3
    }

    @Test
    void jumpscareGoesAfter31Ticks() {
        Game g = Game.start(world, 4);
        JumpscareEntity e = Play.spawn(g, Argmod.JUMPSCARE_ENTITY, 3, 0);
        // Still present after 30 ticks and gone after the 31st, so its lifetime is exactly 31
        // ticks.
        g.ticks(30);
        assertTrue(g.player.m_9236_().entities().contains(e));
        g.tick();
        assertFalse(g.player.m_9236_().entities().contains(e));
    }

    @Test
    void evilWeWRisesTwoBlocksThenIsRisen() {
        Game g = Game.start(world, 4);
        EvilWeWEntity e = Play.spawn(g, Argmod.EVIL_WEW_ENTITY, 3, 0);
        double y0 = e.m_20186_();
        // 100 ticks lift it exactly 2 blocks while risen stays false; the 101st tick sets risen
        // without moving it further.
        g.ticks(100);
        assertEquals(y0 + 2, e.m_20186_(), 1e-6);
        assertFalse(e.risen);
        g.tick();
        assertTrue(e.risen);
        assertEquals(y0 + 2, e.m_20186_(), 1e-6);
    }

    @Test
    void whiteSteveIsHeldUnlessSinking() {
        Game g = Game.start(world, 4);
        WhiteSteveEntity e = Play.spawn(g, Argmod.WHITE_STEVE_ENTITY, 3, 0);
        g.tick();
        // One tick brings it to the held y of -57.
        assertEquals(-57, e.m_20186_(), 1e-9);
        // With sinking set, a y of -60 survives three ticks, so the hold is skipped while sinking
        // is true.
        e.sinking = true;
        e.m_6034_(e.m_20185_(), -60, e.m_20189_());
        g.ticks(3);
        assertEquals(-60, e.m_20186_(), 1e-9);
    }

    @Test
    void wavingSteveSwingsEvery20Ticks() {
        Game g = Game.start(world, 4);
        WavingSteveEntity e = Play.spawn(g, Argmod.WAVING_STEVE_ENTITY, 3, 0);
        List<Integer> swings = new ArrayList<>();
        for (int t = 1; t <= 60; t++) {
            g.tick();
            // A swing counts on the tick where swinging is true and swingTime is still 0; over 60
            // ticks that happens at 20, 40 and 60 only.
            if (e.swinging && e.swingTime == 0) swings.add(t);
        }
        assertEquals(List.of(20, 40, 60), swings);
    }

    @Test
    void krakenStatueTakesNoDamageAndKeepsStill() {
        Game g = Game.start(world, 4);
        KrakenStatueEntity e = Play.spawn(g, Argmod.KRAKEN_STATUE_ENTITY, 3, 0);
        g.tick();
        Vec3 at = e.m_20182_();
        float yaw = e.m_146908_();
        // attack returns false for the statue, and the health check below shows it still has 20.
        assertFalse(g.player.attack(e));
        // The statue is pushed and its pitch set to 30 by hand; five ticks later position and yaw
        // match the values taken before, and pitch is 0 again.
        e.m_20334_(0.5, 0.5, 0);
        e.m_146926_(30);
        g.ticks(5);
        assertEquals(20f, e.m_21223_());
        assertEquals(at, e.m_20182_());
        assertEquals(yaw, e.m_146908_());
        assertEquals(0f, e.m_146909_());
    }

    @Test
    void massaRunsItsCycle() {
        Game g = Game.start(world, 4);
        MassaEntity m = Play.spawn(g, Argmod.MASSA_ENTITY, 4, 0);
        Vec3 p = g.player.m_20182_();
        g.ticks(99); // chase: hit for 2.5 with darkness every 20 ticks in reach
        // 10 is 20 minus four hits of 2.5, so exactly four hits land within the first 99 ticks.
        assertEquals(10f, g.player.m_21223_(), 1e-4);
        assertTrue(g.player.m_21023_(MobEffects.f_216964_));
        g.tick(); // 2.5 blocks in front of the player (yaw 0 looks along +z), 0.5 up
        // The expected spot is p moved by (0, 0.5, 2.5); its distance from the mob must be zero.
        assertEquals(0, p.m_82520_(0, 0.5, 2.5).m_82546_(m.m_20182_()).m_82553_(), 1e-6);
        g.ticks(60); // tick 160: lightning beside the player
        // Bolts are searched in the player's box grown by 3 on every side; exactly one must be
        // there, at the player's starting height.
        List<LightningBolt> bolts = g.player.m_9236_().m_45976_(LightningBolt.class, g.player.m_20191_().m_82400_(3));
        assertEquals(1, bolts.size());
        assertEquals(p.f_82480_, bolts.get(0).m_20186_());
        g.ticks(65); // circling around the player, 2 above, toward radius 6
        // a0 is the mob's angle around p on the x-z plane before the 20 checked ticks.
        double a0 = Math.atan2(m.m_20189_() - p.f_82481_, m.m_20185_() - p.f_82479_);
        for (int i = 0; i < 20; i++) {
            g.tick();
            double r = Math.hypot(m.m_20185_() - p.f_82479_, m.m_20189_() - p.f_82481_);
            // Every tick the horizontal distance from p stays between 4.5 and 6.5 and the height
            // within 0.05 of p's y plus 2.
            assertTrue(r > 4.5 && r < 6.5, "radius " + r);
            assertEquals(p.f_82480_ + 2, m.m_20186_(), 0.05);
        }
        double a1 = Math.atan2(m.m_20189_() - p.f_82481_, m.m_20185_() - p.f_82479_);
        // Over those 20 ticks the angle must move by more than 0.5 radians, so the mob circles
        // instead of hovering in place.
        assertTrue(Math.abs(a1 - a0) > 0.5);
    }

    @Test
    void playerCloneCopiesComesBackBreaksAndReflects() {
        Game g = Game.start(world, 4);
        Level level = g.player.m_9236_();
        PlayerCloneEntity c = Play.spawn(g, Argmod.PLAYER_CLONE_ENTITY, 14, 0);
        // setFromPlayer copies the player's name and profile; the profile must be the very same
        // object.
        c.setFromPlayer(g.player);
        assertEquals("Player", c.m_7755_().getString());
        assertSame(g.player.m_36316_(), c.getProfile());
        g.tick();
        // Spawned 14 blocks away, the clone stands 2 to 4.5 from the player one tick later.
        double d = c.m_20270_(g.player);
        assertTrue(d >= 2 && d <= 4.5, "back at " + d);

        BlockPos at = c.m_20183_();
        // Two blocks around: a stroll within the tick can carry the clone into the next block.
        for (BlockPos b : BlockPos.m_121940_(at.m_7918_(-2, 0, -2), at.m_7918_(2, 1, 2))) {
            // Fills the 5 by 2 by 5 box around the clone, 50 positions, with one block state so
            // any air found later is the clone's doing.
            level.m_46597_(b, Blocks.f_50493_.m_49966_());
        }
        Vec3 pos = c.m_20182_();
        int air = 0;
        // Each tick the clone is put back at pos and air is counted across the box, stopping at
        // the first tick with any air or after 300 ticks; the count must be exactly 1, so one
        // block breaks at a time.
        for (int i = 0; i < 300 && air == 0; i++) {
            c.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            g.tick();
            for (BlockPos b : BlockPos.m_121940_(at.m_7918_(-2, 0, -2), at.m_7918_(2, 1, 2))) {
                if (level.m_8055_(b).m_60795_()) air++;
            }
        }
        assertEquals(1, air);

        // The hit is refused, the clone keeps 20 and the attacker drops to 19, so the damage comes
        // back to the player.
        assertFalse(g.player.attack(c));
        assertEquals(20f, c.m_21223_());
        assertEquals(19f, g.player.m_21223_());
        Vec3 push = g.player.m_20184_();
        // The push is exactly 0.15 upward, and its horizontal part points away from the clone: its
        // dot product with the clone-to-player vector is positive.
        assertEquals(0.15, push.f_82480_, 1e-9);
        assertTrue(new Vec3(push.f_82479_, 0, push.f_82481_).m_82526_(g.player.m_20182_().m_82546_(c.m_20182_())) > 0);
    }

    @Test
    void savedFieldsRoundTrip() {
        Game g = Game.start(world, 4);
        Level level = g.player.m_9236_();
        KrakenBossEntity boss = Play.spawn(g, Argmod.KRAKEN_BOSS_ENTITY, 20, 0);
        boss.setOwnerPlayer(g.player.m_20148_());
        // 80 ticks take the boss through its transformation, the same count KrakenBossTest uses.
        g.ticks(80);
        // Health 150 puts it in phase 2 with a shield of 55 on the next tick; 20 damage then
        // leaves 35 of that shield, which the loaded copy must show.
        boss.m_21153_(150);
        g.tick(); // phase 2, shield 55
        boss.m_6469_(boss.m_269291_().m_269264_(), 20);
        CompoundTag tag = boss.saveWithoutId(new CompoundTag());
        KrakenBossEntity boss2 = Argmod.KRAKEN_BOSS_ENTITY.get().m_20615_(level);
        boss2.load(tag);
        assertEquals(2, boss2.getPhase());
        assertEquals(35f, boss2.getShield());
        assertEquals(55f, boss2.getShieldMax());
        assertEquals(g.player.m_20148_(), tag.m_128342_("Owner"));
        // Saving the loaded copy must give back an equal tag, so a round trip neither loses nor
        // adds a field.
        assertEquals(tag, boss2.saveWithoutId(new CompoundTag()));

        MoragEntity morag = Play.spawn(g, Argmod.MORAG_ENTITY, 3, 0);
        morag.activate();
        MoragEntity morag2 = Argmod.MORAG_ENTITY.get().m_20615_(level);
        morag2.load(morag.saveWithoutId(new CompoundTag()));
        assertTrue(morag2.isAngry() && morag2.activated);

        PlayerCloneEntity clone = Play.spawn(g, Argmod.PLAYER_CLONE_ENTITY, 3, 0);
        clone.setFromPlayer(g.player);
        CompoundTag ct = clone.saveWithoutId(new CompoundTag());
        ct.m_128473_("CustomName"); // the name comes back from OwnerName
        PlayerCloneEntity clone2 = Argmod.PLAYER_CLONE_ENTITY.get().m_20615_(level);
        clone2.load(ct);
        assertEquals("Player", clone2.m_7755_().getString());
        // The profile is never saved: a fresh one under the owner's name.
        assertNotEquals(g.player.m_20148_(), clone2.getProfile().getId());
        assertEquals("Player", clone2.getProfile().getName());

        // Never saved: Vanya's skin flag and Younaev's activation.
        VanyaEntity vanya = Play.spawn(g, Argmod.VANYA_ENTITY, 3, 0);
        vanya.setVanyaSkin(true);
        VanyaEntity vanya2 = Argmod.VANYA_ENTITY.get().m_20615_(level);
        vanya2.load(vanya.saveWithoutId(new CompoundTag()));
        assertFalse(vanya2.isVanyaSkin());
        YounaevEntity younaev = Play.spawn(g, Argmod.YOUNAEV_ENTITY, 3, 0);
        younaev.activate();
        YounaevEntity younaev2 = Argmod.YOUNAEV_ENTITY.get().m_20615_(level);
        younaev2.load(younaev.saveWithoutId(new CompoundTag()));
        assertFalse(younaev2.activated);
    }

    @SuppressWarnings("unchecked")
    static <T extends Entity> ResourceLocation textureOf(Game g, T e) {
        EntityRenderer<T> r = (EntityRenderer<T>) g.client.getEntityRenderDispatcher().renderers().get(e.m_6095_());
        return r.m_5478_(e);
    }

    /**
     * String form, for comparing with literal resource ids.
     */
    static <T extends Entity> String texture(Game g, T e) { return textureOf(g, e).toString(); }

    @Test
    void renderersPickTexturesFromTheEntity() {
        Game g = Game.start(world, 4);
        VanyaEntity vanya = Play.spawn(g, Argmod.VANYA_ENTITY, 3, 0);
        assertEquals("argmod:textures/entity/wew_10.png", texture(g, vanya));
        vanya.setVanyaSkin(true);
        assertEquals("argmod:textures/entity/vanya_normal.png", texture(g, vanya));
        MoragEntity morag = Play.spawn(g, Argmod.MORAG_ENTITY, 3, 0);
        assertEquals("argmod:textures/entity/morag_normal.png", texture(g, morag));
        morag.setAngry(true);
        assertEquals("argmod:textures/entity/morag_angry.png", texture(g, morag));
        WeW1919Entity wew = Play.spawn(g, Argmod.WEW1919_ENTITY, 3, 0);
        // WeW1919 steps through wew_0 to wew_4 every 20 ticks and wraps: the sixth check, at i 5,
        // expects wew_0 again since 5 % 5 is 0.
        for (int i = 0; i < 6; i++) {
            assertEquals("argmod:textures/entity/wew_" + i % 5 + ".png", texture(g, wew));
            g.ticks(20);
        }
        PlayerCloneEntity clone = Play.spawn(g, Argmod.PLAYER_CLONE_ENTITY, 3, 0);
        // Before setFromPlayer the clone falls back to the default wide Steve skin.
        assertEquals("minecraft:textures/entity/player/wide/steve.png", texture(g, clone));
        clone.setFromPlayer(g.player);
        assertSame(g.client.f_91074_.m_108560_(), textureOf(g, clone)); // the local player's own skin

        // For the boss and Younaev, each is drawn twice, with f_20885_ at 0 and then 60, into a
        // recording buffer source; one buffer must be used, it must hold vertices, and the two
        // vertex lists must differ.
        for (LivingEntity e : List.of(Play.spawn(g, Argmod.KRAKEN_BOSS_ENTITY, 3, 0), Play.spawn(g, Argmod.YOUNAEV_ENTITY, 3, 0))) {
            List<List<float[]>> drawn = new ArrayList<>();
            for (float head : new float[] {0, 60}) {
                e.f_20885_ = head;
                MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
                assertTrue(g.client.getEntityRenderDispatcher().render(e, 0, new PoseStack(), buffers, 0xF000F0));
                assertEquals(1, buffers.buffers.size());
                drawn.add(buffers.buffers.values().iterator().next().vertices());
            }
            assertFalse(drawn.get(0).isEmpty());
            assertFalse(java.util.Arrays.deepEquals(drawn.get(0).toArray(), drawn.get(1).toArray()), "head turns");
        }
    }

    @Test
    void dimensionEightSkyDuringBloodMoon() {
        Game g = Game.start(world, 4);
        // Sets the player down in dimension eight; the tick after lets the client level take up
        // that dimension's effects id.
        g.player.m_8999_(g.server.m_129880_(Argmod.DIMENSION_EIGHT), 0.5, 100, 0.5, 0, 0);
        g.tick();
        DimensionSpecialEffects fx = DimensionSpecialEffects.forId(g.client.f_91073_.effectsId());
        assertInstanceOf(Dim8SpecialEffects.class, fx);
        // Before any event packet the check is false at 0, 0.
        assertFalse(fx.m_5781_(0, 0));
        ModMessages.sendToPlayer(new SyncEventPacket(80), g.player);
        g.tick();
        // After the packet with 80 and one tick, (0.5, 0.6, 0.7) maps to (0.32, 0.04, 0.04), and
        // the check that was false now holds both at 0, 0 and at -1234, 9876.
        assertEquals(new Vec3(0.32, 0.04, 0.04), fx.m_5927_(new Vec3(0.5, 0.6, 0.7), 0.3f));
        assertTrue(fx.m_5781_(0, 0) && fx.m_5781_(-1234, 9876));
    }
}
