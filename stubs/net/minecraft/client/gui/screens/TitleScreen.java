// Stand-in for Minecraft's net.minecraft.client.gui.screens.TitleScreen (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

/** The main menu; its Singleplayer button opens the world list. */
public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.m_237113_("Title Screen"));
    }

    @Override
    protected void m_7856_() {
        // Only the Singleplayer button is added here, while Minecraft's title screen also adds
        // Multiplayer, Options, Quit and other buttons.
        m_142416_(Button.m_253074_(Component.m_237113_("Singleplayer"),
                b -> f_96541_.m_91152_(new SelectWorldScreen(this)))
                .m_252987_(f_96543_ / 2 - 100, f_96544_ / 4 + 48, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280137_(f_96547_, "Minecraft", f_96543_ / 2, 30, 0xFFFFFF);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6913_() { return false; }

    @Override
    public boolean m_7043_() { return false; }
}
