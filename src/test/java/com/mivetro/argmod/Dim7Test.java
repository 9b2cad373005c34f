/*
 * Drives dimension seven through a simulated game and checks each story beat. Most tests arrive
 * through Play.enter on a fresh world in the temp folder, then write timers and flags straight
 * into the saved data and tick past the next beat. Chat is read through game.seen(), which drains
 * what it returns, so each check sees only lines since the previous call. Voice lines are checked
 * on the client with a bounded real-time wait.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.entity.MoragEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.sound.ModSounds;
import example.Game;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Dimension seven: arrival, the Morag intro and scares, chat, the lab and heart, deaths.
 * A timer set just before a beat gets two ticks: the handler's static last-tick mark outlives a server.
 */
class Dim7Test {
    /**
     * A fresh world folder per test, so saved data from one test never reaches another.
     */
    @TempDir Path world;
    Game game;

    /**
     * Starts with argument 4 and enters dimension seven; the first tick there places the chest and
     * prints the system line that the first test expects.
     */
    private void arrive() {
        game = Play.enter(Game.start(world, 4), 7);
    }

    /** Whether the voice plays: the client's voice queue runs in real time, so this waits up to 5 s. */
    private boolean heard(SoundEvent voice) throws InterruptedException {
        // 100 tries 50 ms apart make the 5 s limit; each try runs one client tick first, so the
        // queue can advance before Play.played is checked.
        return Play.waitFor(100, 50, game.client::runTick, () -> Play.played(game, voice));
    }

    @Test
    void arrivalGivesTheChestThenTheMoragIntroEndsInALunge() throws Exception {
        arrive();
        assertEquals(Argmod.DIMENSION_SEVEN, game.player.m_9236_().m_46472_());
        assertEquals(new Vec3(0.5, 80, 0.5), game.player.m_20182_());
        Container chest = game.player.openContainer(new BlockPos(2, 80, 0));
        String book = chest.m_8020_(0).m_41783_().toString();
        assertTrue(book.contains("Фрагмент IV") && book.contains("«в»"), book);
        assertTrue(chest.m_8020_(1).m_150930_(Items.f_42000_));
        assertTrue(game.seen().contains("§7[System] §fРядом появился сундук..."));

        // 1199 plus the two ticks crosses 1200, the tick at which MrMorag joins, whichever of the
        // two ticks the handler counts.
        Play.data(game).dim7Timer = 1199;
        game.ticks(2);
        assertEquals(List.of("§eMrMorag присоединился к игре"), game.seen());
        // The Morag is held so that the later checks can follow the same entity after it activates
        // and lunges.
        MoragEntity morag = Play.all(game, MoragEntity.class).get(0);
        game.ticks(40);
        assertEquals(List.of("§7<Morag> §fОоо, привет Player..."), game.seen());
        assertTrue(heard(ModSounds.MORAG_D1.get()));
        // 40 + 1160 ticks after the join, the Morag has activated; each 20-tick step after that is
        // one stage: the lunge closes to under 2 blocks, then the hit leaves 14 health and the
        // Morag is gone.
        game.ticks(1160);
        assertTrue(morag.activated);
        game.ticks(20);
        assertTrue(morag.m_20270_(game.player) < 2);
        game.ticks(20);
        assertEquals(14f, game.player.m_21223_());
        assertTrue(Play.all(game, MoragEntity.class).isEmpty());
        // Only 60 ticks later is the angry flag set, which unlocks the scares tested next.
        game.ticks(60);
        assertTrue(Play.data(game).dim7Angry);
    }

    @Test
    void scaresStartAfterARestartCutTheIntroShort() {
        arrive();
        // The saved data as a restart during the intro leaves it: the intro's progress died with the old server.
        Play.data(game).dim7MoragSpawned = true;
        // 2879 plus two ticks crosses 2880, the beat of scare 0.
        Play.data(game).dim7Timer = 2879;
        game.ticks(2);
        assertTrue(Play.data(game).dim7Angry);
        assertEquals(1, Play.all(game, MoragEntity.class).size(), "scare 0, the staring Morag");
    }

    @Test
    void moragScaresChasesScreamsAndAnswers() throws Exception {
        arrive();
        Play.data(game).dim7MoragSpawned = true;
        Play.data(game).dim7Angry = true;
        Play.data(game).dim7Timer = 2879;
        game.ticks(2);
        // scare 0 is the staring Morag; the player turns to look at it
        MoragEntity morag = Play.all(game, MoragEntity.class).get(0);
        // The vector from the player's eyes to the Morag's eyes. Yaw atan2(-dx, dz) in degrees
        // faces it, e.g. a Morag straight along +x gives atan2(-1, 0) = -90; pitch 0 keeps the
        // gaze level.
        Vec3 d = morag.m_146892_().m_82546_(game.player.m_146892_());
        game.player.m_146922_((float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_)));
        game.player.m_146926_(0);
        // 30 ticks of looking activate it; after 20 more it is dead and the player is left at
        // 17.5.
        game.ticks(30);
        assertTrue(morag.activated);
        game.ticks(20);
        assertFalse(morag.m_6084_());
        assertEquals(17.5f, game.player.m_21223_());

        Zombie zombie = EntityType.f_20501_.m_20615_(game.player.m_9236_());
        zombie.m_6034_(1, 80, 1);
        game.player.m_9236_().m_7967_(zombie);
        // Health 1 makes the single attack kill it, and the next tick must show the first screamer
        // image.
        zombie.m_21153_(1f);
        game.player.attack(zombie);
        game.tick();
        assertTrue(game.client.lastFrame.images.stream()
                .anyMatch(i -> i.texture().toString().equals("argmod:textures/entity/screamer1.png")));

        // Drains the scare's lines so that get(0) below is the reply to "help".
        game.seen();
        game.type("help");
        game.tick();
        assertEquals("§8[§kIIIIIIII§8] §fИду. Держись. Лаборатория — ключ.", game.seen().get(0));
        assertTrue(heard(ModSounds.KRAKEN_D31.get()));
        // earlier keywords win: "hi" before "who are you"; "truth" only as the whole line
        game.type("hi, who are you");
        game.type(" TRUTH ");
        // Each reply comes before the player's own chat line.
        assertEquals(List.of("§8[§kIIIIIIII§8] §fПривет, Player. Я здесь. Не бойся писать.", "<Player> hi, who are you",
                "§8[§kIIIIIIII§8] §fЕщё не время. Собери все буквы. Напиши слово в последнем измерении.", "<Player>  TRUTH "),
                game.seen());
    }

    @Test
    void heartInTheLabFinishesTheDimensionOnce() {
        // The heart is first placed and used in the starting world: it stays, so using it outside
        // dimension seven does nothing.
        game = Game.start(world, 4);
        BlockPos heart = new BlockPos(18, 85, 24);
        game.player.m_9236_().m_46597_(heart, Argmod.HEART_BLOCK.get().m_49966_());
        game.player.useBlock(heart);
        assertSame(Argmod.HEART_BLOCK.get(), game.player.m_9236_().m_8055_(heart).m_60734_());

        Play.enter(game, 7);
        Play.data(game).dim7MoragSpawned = true;
        // 10799 plus two ticks crosses 10800, when the lab is built with the heart at 18 85 24 and
        // the coordinates are announced.
        Play.data(game).dim7Timer = 10799;
        game.ticks(2);
        ServerLevel dim7 = game.player.serverLevel();
        assertSame(Argmod.HEART_BLOCK.get(), dim7.m_8055_(heart).m_60734_());
        assertTrue(dim7.m_8055_(new BlockPos(7, 64, 4)).m_60795_());
        assertTrue(game.seen().contains("§c[!] §fСердце: 18 85 24"));

        game.player.useBlock(heart);
        assertTrue(dim7.m_8055_(heart).m_60795_());
        assertTrue(Play.data(game).dim7Finished);
        // A second heart at the same spot survives a second use, and the kill line below is
        // counted as exactly 1, so the finish runs once.
        dim7.m_46597_(heart, Argmod.HEART_BLOCK.get().m_49966_());
        game.player.useBlock(heart);
        assertFalse(dim7.m_8055_(heart).m_60795_());
        // 420 ticks bring the shard, and 260 more, 680 in all, the move to dimension eight.
        game.ticks(420);
        assertTrue(Play.has(game, ModItems.SHARD_MORAG.get()));
        assertEquals(1, game.seen().stream().filter(s -> s.contains("MrMorag was killed by Player")).count());
        game.ticks(260);
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
    }

    @Test
    void finaleTimerFinishesByItself() {
        arrive();
        Play.data(game).dim7MoragSpawned = true;
        // 17999 plus two ticks crosses 18000, where the finale starts without the heart; 2 + 681
        // ticks end with the shard and dimension eight.
        Play.data(game).dim7Timer = 17999;
        game.ticks(2);
        assertTrue(Play.data(game).dim7Finished);
        game.ticks(681);
        assertTrue(Play.has(game, ModItems.SHARD_MORAG.get()));
        assertEquals(Argmod.DIMENSION_EIGHT, game.player.m_9236_().m_46472_());
    }

    @Test
    void deathKeepsTheSpotAndRespawningElsewhereComesBack() {
        arrive();
        // Dying within the dimension brings the player back within 1 block of where it died.
        Play.dieAt(game, 1.5, 80, -1.5);
        assertEquals(Argmod.DIMENSION_SEVEN, game.player.m_9236_().m_46472_());
        assertTrue(game.player.m_20182_().m_82546_(new Vec3(1.5, 80, -1.5)).m_82553_() <= 1);

        // A death in the overworld sends the player back to dimension seven at the respawn point
        // stored in the saved data.
        Play.dieInOverworld(game);
        assertEquals(Argmod.DIMENSION_SEVEN, game.player.m_9236_().m_46472_());
        assertEquals(new Vec3(Play.data(game).dim7RespawnX, Play.data(game).dim7RespawnY, Play.data(game).dim7RespawnZ), game.player.m_20182_());
    }
}
