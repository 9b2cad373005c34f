/*
 * Checks screens that SyncEventPacket opens on the client. Each test starts a fresh world with
 * permission level 4: sync sends one event and ticks once before returning the open screen, press
 * clicks a button by index, and voices are read from Play.sounds, counted from setup.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.gui.DialogueScreen;
import com.mivetro.argmod.client.gui.Dim10FinaleScreen;
import com.mivetro.argmod.client.gui.Dim9ErrorScreen;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import example.Game;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Packets and the client: the dialogue chains and the dimension-nine and dimension-ten screens. */
class ClientScreensTest {
    @TempDir Path world;
    Game game;
    int soundsBefore;

    @BeforeEach
    void start() {
        Play.resetLanguages();
        game = Game.start(world, 4);
        soundsBefore = Play.sounds(game).size();
    }

    private Screen sync(int id) {
        ModMessages.sendToPlayer(new SyncEventPacket(id), game.player);
        game.tick();
        return game.client.f_91080_;
    }

    /** Clicks the open screen's button at this index. */
    private void press(int button) {
        game.client.click(game.client.f_91080_.widgets().get(button));
    }

    @Test
    void wewDialogueIsVoicedIgnoresEscapeAndBranches() {
        // Event 2 opens a two-button dialogue and plays its voice. Key 256, GLFW's Escape, leaves
        // it open; button 1 moves to a step whose first button ends the dialogue.
        assertInstanceOf(DialogueScreen.class, sync(2));
        assertEquals(2, game.client.f_91080_.widgets().size());
        assertTrue(Play.sounds(game, soundsBefore).contains("argmod:voice.wew.d1"));
        game.client.pressKey(256);
        assertInstanceOf(DialogueScreen.class, game.client.f_91080_);
        press(1);
        assertEquals("Я готов. Веди меня.", game.client.f_91080_.widgets().get(0).getMessage().getString());
        press(0);
        assertNull(game.client.f_91080_);
    }

    @Test
    void finalePagesBackAndForthThroughNineteenVoicedPages() {
        // Eighteen presses of button 0 reach page 19, button 1 steps back to 18 and button 0
        // forward again. That is 1 + 18 + 1 + 1 = 21 voice plays, so entries 18 to 20 are page 19,
        // page 18 and page 19 again.
        assertInstanceOf(Dim10FinaleScreen.class, sync(130));
        assertTrue(game.client.lastFrame.plainTexts().contains("1 / 19"));
        for (int i = 0; i < 18; i++) press(0);
        press(1);
        game.tick();
        assertTrue(game.client.lastFrame.plainTexts().contains("18 / 19"));
        press(0);
        List<String> sounds = Play.sounds(game, soundsBefore);
        List<String> voices = sounds.subList(sounds.size() - 21, sounds.size());
        assertEquals("argmod:voice.wew.d26", voices.get(0));
        assertEquals(List.of("argmod:voice.wew.d37", "argmod:voice.kraken.d102", "argmod:voice.wew.d37"), voices.subList(18, 21));
        assertEquals("Я готов выбрать", game.client.f_91080_.widgets().get(0).getMessage().getString());
    }

    @Test
    void errorScreenClosesItself() {
        // Event 111 in dimension 10 opens the error screen, which button 0 closes. Reopened, it
        // stays through the sync tick and 38 more ticks and is gone on the next one.
        game.type("/argmod dim 10");
        game.ticks(2);
        assertInstanceOf(Dim9ErrorScreen.class, sync(111));
        press(0);
        assertNull(game.client.f_91080_);
        sync(111);
        game.ticks(38);
        assertInstanceOf(Dim9ErrorScreen.class, game.client.f_91080_);
        game.tick();
        assertNull(game.client.f_91080_);
    }
}
