/*
 * Drives the mod end to end through example.Game. Each test gets a fresh world and home folder,
 * sends packets from the server to the one player with ModMessages.sendToPlayer, ticks server and
 * client, and checks what the client keeps: static overlay counters, fog values, drawn HUD text,
 * played sounds, the open screen and files written under home. send pairs a packet with one tick,
 * frames draws without ticking, and tickUntil ticks until a condition holds. Tests set static
 * client state such as ClientLanguageData.selectedLanguage, so setup resets languages first.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.ClientLanguageData;
import com.mivetro.argmod.client.Dim1ClientHandler;
import com.mivetro.argmod.client.GlitchOverlay;
import com.mivetro.argmod.client.LanguageSelectionScreen;
import com.mivetro.argmod.network.ColdUpdatePacket;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.Dim4ClientPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.QuestUpdatePacket;
import com.mivetro.argmod.network.SyncEventPacket;
import example.Game;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Packets and the client: the channel, SyncEventPacket's effects, the HUD packets, the language choice, desktop files. */
class ClientPacketsTest {
    /**
     * JUnit gives each test its own empty folders; desktop files are checked under home.
     */
    @TempDir Path world;
    @TempDir Path home;
    Game game;
    /**
     * The number of sounds already recorded at setup; later checks pass it to Play.sounds so they
     * look past it.
     */
    int soundsBefore;

    @BeforeEach
    void start() {
        // Runs before Play.start, as tests set ClientLanguageData.selectedLanguage to EN and it
        // would otherwise carry into the next test.
        Play.resetLanguages();
        game = Play.start(world, home);
        soundsBefore = Play.sounds(game).size();
    }

    /**
     * One tick after sending lets the client handle the packet before the caller asserts.
     */
    private void send(Object message) {
        ModMessages.sendToPlayer(message, game.player);
        game.tick();
    }

    /** Draws n more frames within the same tick, as a client does above twenty frames a second. */
    private void frames(int n) {
        for (int i = 0; i < n; i++) game.client.renderFrame(0f);
    }

    private List<String> hud() {
        return game.client.lastFrame.plainTexts();
    }

    /** Ticks at about game speed until the condition holds (the voice queue waits in real time). */
    private void tickUntil(BooleanSupplier condition) throws InterruptedException {
        // A false result fails the test instead of letting it go on.
        assertTrue(Play.waitFor(100, 30, game::tick, condition));
    }

    @Test
    void englishChosenAtTheWorldListReachesTheServer() {
        // Without a choice both sides stay Russian.
        game.ticks(2);
        assertEquals("RU", LanguagePacket.getLang(game.player));
        // Back to the title screen, out of the world.
        game.client.m_91399_();
        game.client.m_91152_(null);
        game.client.runTick();
        // Game.type presses a button by its label; here Singleplayer opens the language choice
        // before the world list.
        game.type("Singleplayer");
        assertInstanceOf(LanguageSelectionScreen.class, game.client.f_91080_);
        game.type("English");
        assertEquals("EN", ClientLanguageData.selectedLanguage);
        assertInstanceOf(SelectWorldScreen.class, game.client.f_91080_);
        // Joining the world again: the language goes to the server once.
        game.client.m_91152_(null);
        game.ticks(2);
        assertEquals("EN", LanguagePacket.getLang(game.player));
        // The dimension line comes back in English after 101 ticks, so the server speaks the
        // language it was sent.
        game.type("/argmod dim 9");
        game.ticks(101);
        assertTrue(game.seen().contains("§7[System] §fDimension 9. A normal world… seemingly."));
    }

    @Test
    void glitchAndScreamerCountDownOnTicksWhateverTheFrameRate() {
        // After the send tick the glitch counter is 69, and five extra frames leave it there, so
        // it counts ticks, not frames.
        send(new SyncEventPacket(17));
        assertEquals(69, GlitchOverlay.glitchTicks);
        frames(5);
        assertEquals(69, GlitchOverlay.glitchTicks);
        send(new SyncEventPacket(30));
        assertEquals(39, Dim1ClientHandler.screamer8Ticks);
        assertEquals("argmod:textures/entity/screamer6.png", game.client.lastFrame.images.get(0).texture().toString());
        // Forty ticks take the screamer counter from 39 to 0 and the glitch counter from 68 to 0,
        // so both stop at zero and the screamer image is no longer drawn.
        game.ticks(40);
        assertEquals(0, Dim1ClientHandler.screamer8Ticks);
        assertEquals(0, GlitchOverlay.glitchTicks);
        assertTrue(game.client.lastFrame.images.isEmpty());
    }

    @Test
    void voicesPlayInTheChosenLanguageOneAfterAnother() throws Exception {
        // Sent without a tick; tickUntil runs the game until the Russian voice is heard.
        ModMessages.sendToPlayer(new SyncEventPacket(200), game.player);
        tickUntil(() -> Play.sounds(game, soundsBefore).contains("argmod:voice.wew.d1"));
        ClientLanguageData.selectedLanguage = "EN";
        // Two English voices are queued at once: when d1e is first heard d2e is not, so the second
        // waits for the first to finish.
        ModMessages.sendToPlayer(new SyncEventPacket(200), game.player);
        ModMessages.sendToPlayer(new SyncEventPacket(202), game.player);
        tickUntil(() -> Play.sounds(game, soundsBefore).contains("argmod:voice.wew.d1e"));
        assertFalse(Play.sounds(game, soundsBefore).contains("argmod:voice.wew.d2e"));
        tickUntil(() -> Play.sounds(game, soundsBefore).contains("argmod:voice.wew.d2e"));
        // The Kraken's line 458 speaks the same English line as its dimension-eight dialogue.
        ModMessages.sendToPlayer(new SyncEventPacket(458), game.player);
        tickUntil(() -> Play.sounds(game, soundsBefore).contains("argmod:voice.kraken.d61e"));
    }

    @Test
    void bloodMoonAndRedSkySetTheFogInTheirDimensions() {
        // In dimension 8, event 80 sets a red fog ending at 48 and event 81 puts the far end back
        // to 192. In dimension 9, events 101 and 102 do the same with a redder fog from 2.5 to 28.
        game.type("/argmod dim 8");
        send(new SyncEventPacket(80));
        assertArrayEquals(new float[] {0.48f, 0.06f, 0.06f}, game.client.fogColor);
        assertEquals(48f, game.client.fogFar);
        send(new SyncEventPacket(81));
        assertEquals(192f, game.client.fogFar);
        game.type("/argmod dim 9");
        send(new SyncEventPacket(101));
        assertArrayEquals(new float[] {0.72f, 0.02f, 0.02f}, game.client.fogColor);
        assertEquals(2.5f, game.client.fogNear);
        assertEquals(28f, game.client.fogFar);
        send(new SyncEventPacket(102));
        assertEquals(192f, game.client.fogFar);
        game.type("/argmod dim 8");
        send(new SyncEventPacket(82));
        // The ПОДОЖДИ line is drawn within 80 frames of event 82 and is gone after 60 ticks.
        frames(80);
        assertTrue(hud().contains("ПОДОЖДИ"));
        game.ticks(60);
        assertFalse(hud().contains("ПОДОЖДИ"));
    }

    @Test
    void hudPacketsDrawQuestColdAndDim4Overlays() {
        // The quest packet carries both languages and the HUD picks one by the client's choice:
        // after switching to EN, one tick shows the English line, and the true form clears it.
        send(new QuestUpdatePacket("Квест: Найди", "Quest: Find"));
        assertTrue(hud().contains("Квест: Найди"));
        ClientLanguageData.selectedLanguage = "EN";
        game.tick();
        assertTrue(hud().contains("Quest: Find"));
        send(new QuestUpdatePacket(true));
        assertFalse(hud().contains("Quest: Find"));

        send(new ColdUpdatePacket(0.3f, true));
        // The same cold packet draws nothing outside dimension 3; there it shows Cold until a
        // false one arrives.
        assertFalse(hud().contains("Cold"));
        game.type("/argmod dim 3");
        send(new ColdUpdatePacket(0.3f, true));
        assertTrue(hud().contains("Cold"));
        send(new ColdUpdatePacket(0.3f, false));
        assertFalse(hud().contains("Cold"));

        // Inside dimension 4, kind 1 sets the fog end to 48 with a red colour. Kinds 2 and 3 with
        // 5 show both texts, and five ticks later RUN RUN RUN is gone.
        Play.enter(game, 4);
        send(new Dim4ClientPacket(1, 0));
        assertEquals(48f, game.client.fogFar);
        assertArrayEquals(new float[] {0.55f, 0.08f, 0.08f}, game.client.fogColor);
        send(new Dim4ClientPacket(2, 5));
        send(new Dim4ClientPacket(3, 5));
        frames(10);
        assertTrue(hud().containsAll(List.of("NO EXIT", "RUN RUN RUN")));
        game.ticks(5);
        assertFalse(hud().contains("RUN RUN RUN"));
    }

    @Test
    void desktopFilesGoToTheDesktopAndStayInside() throws Exception {
        // A one-argument packet writes WeW_Recovery.txt in home. A named file goes to
        // OneDrive/Рабочий стол when that folder exists, and to Desktop once Desktop exists too.
        // ../x.txt does not appear at home/x.txt, and run.bat does not appear in Desktop.
        send(new DesktopTxtPacket("Связь восстановлена."));
        assertEquals("Связь восстановлена.", Files.readString(home.resolve("WeW_Recovery.txt")));
        Files.createDirectories(home.resolve("OneDrive/Рабочий стол"));
        send(new DesktopTxtPacket("статья", "article.txt"));
        assertEquals("статья", Files.readString(home.resolve("OneDrive/Рабочий стол/article.txt")));
        Files.createDirectories(home.resolve("Desktop"));
        send(new DesktopTxtPacket("текст", "article.txt"));
        assertEquals("текст", Files.readString(home.resolve("Desktop/article.txt")));
        send(new DesktopTxtPacket("вне", "../x.txt"));
        assertFalse(Files.exists(home.resolve("x.txt")));
        send(new DesktopTxtPacket("echo", "run.bat"));
        assertFalse(Files.exists(home.resolve("Desktop/run.bat")));
    }
}
