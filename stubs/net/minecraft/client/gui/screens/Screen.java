// Stand-in for Minecraft's net.minecraft.client.gui.screens.Screen (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/** A GUI screen: a title, a size and the widgets init() adds. */
public abstract class Screen {
    /** title. */
    protected final Component f_96539_;
    /** minecraft: the client, set when the screen is opened. */
    protected Minecraft f_96541_;
    /** font, set when the screen is opened. */
    protected Font f_96547_;
    /** width in GUI units. */
    public int f_96543_;
    /** height in GUI units. */
    public int f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Host-side: opens the screen at this size (the client calls it from setScreen). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    /** Host-side: the widgets currently on the screen, in the order they were added. */
    public List<AbstractWidget> widgets() { return new ArrayList<>(widgets); }

    /** init(): adds the widgets; run each time the screen is opened or resized. */
    protected void m_7856_() {}

    /** addRenderableWidget(widget): adds a drawn, clickable widget and returns it. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** clearWidgets(): removes every widget. */
    protected void m_169413_() {
        widgets.clear();
    }

    /** render(graphics, mouseX, mouseY, partialTick): draws the widgets. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : new ArrayList<>(widgets)) w.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /** renderBackground(graphics): darkens what is behind the screen. */
    public void m_280273_(GuiGraphics g) {
        g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** tick(): called once per client tick while open. */
    public void m_86600_() {}

    /** keyPressed(key, scanCode, modifiers): Escape closes the screen when allowed. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** mouseClicked(x, y, button): passes the click to the first widget that takes it. */
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget w : new ArrayList<>(widgets)) {
            if (w.m_6375_(x, y, button)) return true;
        }
        return false;
    }

    /** onClose(): closes the screen. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** shouldCloseOnEsc(). */
    public boolean m_6913_() { return true; }

    /** isPauseScreen(): whether the game pauses while it is open. */
    public boolean m_7043_() { return true; }
}
