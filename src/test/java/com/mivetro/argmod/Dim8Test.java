package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.gui.DialogueScreen;
import com.mivetro.argmod.entity.GlazasEntity;
import com.mivetro.argmod.entity.KrakenEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.saveddata.ModWorldData;
import example.Game;
import java.nio.file.Path;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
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

    private ModWorldData data() {
        return ModWorldData.get(game.server.m_129880_(Level.f_46428_));
    }

    private void arrive() {
        game = Game.start(world, 4);
        game.type("/argmod dim 8");
        game.tick();
    }

    private long count(Class<?> type) {
        return game.player.m_9236_().allEntities().stream().filter(type::isInstance).count();
    }

    private boolean hasMask() {
        return game.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(ModItems.SHARD_MASK.get()));
    }

    @Test
    void arrivalBuildsThePadWithTheLetterChest() {
        arrive();
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
        assertEquals(new Vec3(0.5, 72, 0.5), game.player.m_20182_());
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
        data().dim8Timer = 1199;
        game.ticks(2);
        assertFalse(villager.m_6084_());
        assertTrue(data().dim8BloodMoon);
        assertArrayEquals(new float[] {0.48f, 0.06f, 0.06f}, game.client.fogColor);
        assertEquals(48f, game.client.fogFar);
        assertEquals(new Vec3(0.32, 0.04, 0.04), DimensionSpecialEffects.forId(
                new ResourceLocation("argmod", "dimension_eight")).m_5927_(new Vec3(1, 1, 1), 1f));

        game.player.m_6034_(30.5, 72, 30.5);
        game.tick();
        assertEquals(new Vec3(0.5, 72, 0.5), game.player.m_20182_());

        data().dim8Timer = 8399;
        game.ticks(2);
        assertEquals(12, count(GlazasEntity.class));
        data().dim8Timer = 9599;
        game.ticks(2);
        assertEquals(0, count(GlazasEntity.class));
    }

    @Test
    void krakenRevealTheBoxAndTheLastAnswerFinish() {
        arrive();
        data().dim8Timer = 9699;
        game.ticks(102);
        assertEquals(1, count(KrakenEntity.class));
        game.ticks(100);
        assertEquals(new Vec3(2000.5, 121, 2000.5), game.player.m_20182_());
        assertSame(Blocks.f_50505_, game.player.m_9236_().m_8055_(new BlockPos(2000, 120, 2000)).m_60734_());
        // the player reads for 200 ticks, then answers before the box's 240-tick fallback
        game.ticks(200);
        assertInstanceOf(DialogueScreen.class, game.client.f_91080_);
        game.type("1");
        game.type("1");
        game.type("1");
        game.ticks(32);
        assertTrue(game.seen().contains("§8[§kIIIIIIII§8] §f…нет… не сейчас… беги…"));
        assertTrue(hasMask());
        game.ticks(62);
        assertEquals(Argmod.DIMENSION_NINE, game.player.m_9236_().m_46472_());
    }

    @Test
    void withNoAnswerTheServerFinishesAfterTheBox() {
        arrive();
        data().dim8Timer = 9699;
        game.ticks(202);
        assertInstanceOf(DialogueScreen.class, game.client.f_91080_);
        game.ticks(230);
        assertFalse(data().dim8Finished);
        game.ticks(45);
        assertTrue(hasMask());
        game.ticks(62);
        assertEquals(Argmod.DIMENSION_NINE, game.player.m_9236_().m_46472_());
    }

    @Test
    void failsafeTimerFinishesByItself() {
        arrive();
        data().dim8RevealDone = true;
        data().dim8Timer = 13799;
        game.ticks(2);
        assertTrue(hasMask());
        game.ticks(62);
        assertEquals(Argmod.DIMENSION_NINE, game.player.m_9236_().m_46472_());
    }

    @Test
    void deathKeepsTheSpotAndRespawningElsewhereComesBack() {
        arrive();
        game.player.m_6034_(2.5, 71, -1.5);
        game.player.m_6074_();
        game.tick();
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
        assertTrue(game.player.m_20182_().m_82546_(new Vec3(2.5, 71, -1.5)).m_82553_() <= 1);

        ServerLevel overworld = game.server.m_129880_(Level.f_46428_);
        game.player.m_8999_(overworld, 0, 64, 0, 0, 0);
        game.player.m_9158_(Level.f_46428_, new BlockPos(0, 64, 0), 0, true, false);
        game.player.m_6074_();
        game.tick();
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
        assertEquals(new Vec3(data().dim8RespawnX, data().dim8RespawnY, data().dim8RespawnZ), game.player.m_20182_());
    }
}
