/*
 * Plays dimension ten on a server and client from Play.start. Tests enter the dimension and skip
 * ahead by setting the world data's timers and flags through Play.data, then tick. They check chat
 * lines from game.seen, blocks around the origin, entities, the open screen, the player's items
 * and files in home. blocks counts one block in a square layer, and useJudgment places and uses
 * the Judgment block beside the player.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.block.ModBlocks;
import com.mivetro.argmod.client.gui.Dim10FinaleScreen;
import com.mivetro.argmod.client.gui.Dim10SecretScreen;
import com.mivetro.argmod.entity.VanyaEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.sound.ModSounds;
import example.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Dimension ten up to the judgment: silence, the crumbling, WeW1919, the Judgment block and the finale; the secret word. */
class Dim10Test {
    /**
     * Fresh folders for each test; the article file is checked under home.
     */
    @TempDir Path world, home;

    private Game inDim10() {
        return Play.enter(Play.start(world, home), 10);
    }

    /**
     * Counts matching states in the (2r + 1)² square at height y around x 0, z 0: r 2 covers 25
     * positions and r 6 covers 169.
     */
    private static int blocks(Level level, Block block, int y, int r) {
        int n = 0;
        for (int x = -r; x <= r; x++) for (int z = -r; z <= r; z++) if (level.m_8055_(new BlockPos(x, y, z)).m_60713_(block)) n++;
        return n;
    }

    /** The player places the Judgment block 2 blocks -x and right-clicks it. */
    static void useJudgment(Game game) {
        BlockPos pos = game.player.m_20183_().m_7918_(-2, 0, 0);
        game.player.placeBlock(pos, ModBlocks.BLOCK_JUDGMENT.get().m_49966_());
        game.player.useBlock(pos);
    }

    @Test
    void silenceCrumblingGrassAndWeWWithTheCraftingTable() throws Exception {
        Game game = inDim10();
        Level level = game.player.m_9236_();
        // Entering lands at y −60 on f_50440_ that fills all 25 positions of the 5 × 5 square
        // below.
        assertEquals(List.of("§a→ Dim 10 @ 0 -60 0 (суша)", "§7[System] §fТишина."), game.seen());
        assertEquals(-60, game.player.m_20186_());
        assertEquals(25, blocks(level, Blocks.f_50440_, -61, 2));

        // Setting the timer to 1199 makes the next tick the crumbling: the block placed at x 60 is
        // gone, and an f_50375_ block stands at 41, −60, 0.
        level.m_7731_(new BlockPos(60, -61, 0), Blocks.f_50069_.m_49966_(), 3);
        Play.data(game).dim10Timer = 1199;
        game.tick();
        assertEquals(List.of("§8§oЧанки осыпаются…"), game.seen());
        assertTrue(level.m_8055_(new BlockPos(60, -61, 0)).m_60795_());
        assertSame(Blocks.f_50375_, level.m_8055_(new BlockPos(41, -60, 0)).m_60734_());
        // After 400 more ticks, f_50440_ covers more than the 25 starting positions within radius
        // 20.
        game.ticks(400);
        assertTrue(blocks(level, Blocks.f_50440_, -61, 20) > 25);

        // Timer 2399 brings WeW1919 in on the next tick. His line and voice follow 40 ticks later,
        // and 220 ticks after that an f_50091_ block stands two blocks +x of the player, announced
        // in the fourth line seen.
        Play.data(game).dim10Timer = 2399;
        game.tick();
        assertEquals(List.of("§eWeW1919 joined the game"), game.seen());
        game.ticks(40);
        assertEquals(List.of("§b<WeW1919> §fПомнишь, в начале я говорил: если всё пойдёт не по плану…"), game.seen());
        assertTrue(Play.heard(game, ModSounds.WEW_D22));
        game.ticks(220);
        assertSame(Blocks.f_50091_, level.m_8055_(game.player.m_20183_().m_7918_(2, 0, 0)).m_60734_());
        assertEquals("§7[System] §fПеред тобой верстак.", game.seen().get(3));
    }

    @Test
    void judgmentBlockOnlyOnceInDimensionTenThenTheFinaleGivesTheVerdict() {
        Game game = Play.start(world, home);
        // Outside dimension 10 the block only answers with a refusal.
        useJudgment(game);
        assertEquals(List.of("§8[Правосудие] §7Нужно измерение 10."), game.seen());

        Play.enter(game, 10);
        // Drops the entry messages so the later checks see only new lines.
        game.seen();
        useJudgment(game);
        Level level = game.player.m_9236_();
        // One use fills the whole 13 × 13 square at y −61 with f_50505_. It also places WeW1919 7
        // blocks further along z than Vanya, at yaw 180 and 0, and the finale screen opens on the
        // next tick.
        assertEquals(169, blocks(level, Blocks.f_50505_, -61, 6));
        Entity wew = Play.find(game, WeW1919Entity.class);
        Entity vanya = Play.find(game, VanyaEntity.class);
        assertEquals(7.0, wew.m_20189_() - vanya.m_20189_(), 1e-6);
        assertEquals(180f, wew.m_146908_(), 1e-3);
        assertEquals(0f, vanya.m_146908_(), 1e-3);
        game.tick();
        assertInstanceOf(Dim10FinaleScreen.class, game.client.f_91080_);

        useJudgment(game);
        assertTrue(game.seen().contains("§8[Правосудие] §7Уже активировано."));

        // Eighteen presses take the finale from page 1 to page 19; the choice button then closes
        // it and gives a named, tagged sword in slot 0.
        for (int page = 1; page < 19; page++) game.type("Далее →");
        game.type("Я готов выбрать");
        game.tick();
        assertNull(game.client.f_91080_);
        ItemStack sword = game.player.m_150109_().f_35974_.get(0);
        assertEquals("§4§lПриговор / Verdict", sword.m_41786_().getString());
        assertTrue(sword.m_41783_().m_128471_("ArgmodJudgmentSword"));
        assertEquals(List.of("§7[System] §fУдарь того, кого считаешь виновным."), game.seen());
    }

    @Test
    void afterTheSecretsExitTheSilenceStandsStill() {
        Game game = inDim10();
        // With the timer at 698 and event 131, the opened screen's first button sets
        // dim10Finished. The played sounds are then cleared, and 60 ticks must not play f_11689_.
        Play.data(game).dim10Timer = 698;
        ModMessages.sendToPlayer(new SyncEventPacket(131), game.player);
        game.tick();
        game.type("1");
        game.tick();
        assertTrue(Play.data(game).dim10Finished);
        Level level = game.player.m_9236_();
        level.playedSounds().clear();
        game.ticks(60);
        assertTrue(level.playedSounds().stream().noneMatch(s -> s.sound() == SoundEvents.f_11689_.m_203334_()));
    }

    @Test
    void secretWordBeforeJudgmentWritesTheArticleOnce() throws Exception {
        Game game = inDim10();
        // While dim10JudgmentUsed is set, the word is plain chat.
        Play.data(game).dim10JudgmentUsed = true;
        game.type("pravda");
        assertTrue(game.seen().contains("<Player> pravda"));
        Play.data(game).dim10JudgmentUsed = false;

        // Before judgment, Правда writes article.txt naming the system user and opens
        // Dim10SecretScreen 30 ticks after the word: nothing is open after 1 + 28 ticks, and the
        // screen is open on the next.
        game.type("Правда");
        assertEquals(List.of("§a<Player> §fхм.. что-то появилось у меня на рабочем столе"), game.seen());
        game.tick();
        String article = Files.readString(home.resolve("article.txt"));
        assertTrue(article.contains("ДЕЛО № 404-W19") && article.contains("«" + System.getProperty("user.name") + "»"));
        game.ticks(28);
        assertNull(game.client.f_91080_);
        game.tick();
        assertInstanceOf(Dim10SecretScreen.class, game.client.f_91080_);

        // With the file deleted, a second word writes nothing, so the article comes only once.
        Files.delete(home.resolve("article.txt"));
        game.type("truth");
        game.tick();
        assertTrue(game.seen().contains("<Player> truth"));
        assertFalse(Files.exists(home.resolve("article.txt")));
    }

    @Test
    void aDeathDoesNotHoldUpTheSecretsQueuedEnd() {
        // A death right after the word still lets dim10SecretKill be set within 29 ticks.
        Game game = inDim10();
        game.ticks(100);
        game.type("Правда");
        Play.dieAt(game, 0.5, -60, 0.5);
        game.ticks(29);
        assertTrue(Play.data(game).dim10SecretKill);
    }

    @Test
    void secretWordInTheOverworldOnlyAfterEndingBsHint() throws Exception {
        // In the overworld the word is plain chat until dim10Ending is 2 and dim10SecretHint is
        // set. After that it writes the article and opens the secret screen within 31 ticks.
        Game game = Play.start(world, home);
        game.type("truth");
        assertEquals(List.of("<Player> truth"), game.seen());
        Play.data(game).dim10Ending = 2;
        Play.data(game).dim10SecretHint = true;

        game.type("truth");
        game.ticks(31);
        assertEquals(List.of("§a<Player> §fхм.. что-то появилось у меня на рабочем столе"), game.seen().subList(0, 1));
        assertTrue(Files.readString(home.resolve("article.txt")).contains("ДЕЛО № 404-W19"));
        assertInstanceOf(Dim10SecretScreen.class, game.client.f_91080_);
    }
}
