// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.SelectWorldScreen (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The world list: play the world, or go back to the screen it came from. */
public class SelectWorldScreen extends Screen {
    /** Host-side: what "Play Selected World" does (the host starts the world); null does nothing. */
    public static Runnable playHandler;

    protected final Screen lastScreen;

    public SelectWorldScreen(Screen lastScreen) {
        super(Component.m_237113_("Select World"));
        this.lastScreen = lastScreen;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(Component.m_237113_("Play Selected World"), b -> {
            if (playHandler != null) playHandler.run();
        }).m_252987_(f_96543_ / 2 - 154, f_96544_ - 52, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> f_96541_.m_91152_(lastScreen))
                .m_252987_(f_96543_ / 2 + 4, f_96544_ - 52, 150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 8, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }
}
