// Stand-in for Forge's net.minecraftforge.client.event.ScreenEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Screen events. */
public abstract class ScreenEvent extends Event {
    /** Posted by setScreen before a screen opens; cancel to keep the current one, or swap the new one. */
    @Cancelable
    public static class Opening extends ScreenEvent {
        private final Screen currentScreen;
        private Screen newScreen;

        public Opening(Screen currentScreen, Screen screen) {
            this.currentScreen = currentScreen;
            this.newScreen = screen;
        }

        /** The screen open now (null if none). */
        public Screen getCurrentScreen() { return currentScreen; }

        /** The screen that will open. */
        public Screen getNewScreen() { return newScreen; }
    }
}
