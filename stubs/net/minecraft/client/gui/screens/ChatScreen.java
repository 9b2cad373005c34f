// Stand-in for Minecraft's net.minecraft.client.gui.screens.ChatScreen (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** The chat box, opened with some text already typed in it. */
public class ChatScreen extends Screen {
    private final String initial;

    /** ChatScreen(initial): a chat box holding this text. */
    public ChatScreen(String initial) {
        super(Component.m_237113_("Chat screen"));
        this.initial = initial;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(2, f_96544_ - 14, f_96543_ - 2, f_96544_ - 2, 0x80000000);
        g.m_280488_(f_96547_, initial, 4, f_96544_ - 12, 0xE0E0E0);
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() { return false; }
}
