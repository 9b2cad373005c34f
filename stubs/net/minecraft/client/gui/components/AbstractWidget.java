// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A widget with a rectangle and a label that can be clicked. */
public abstract class AbstractWidget {
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected Component message;
    public boolean active = true;
    public boolean visible = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public Component getMessage() { return message; }

    /** render(graphics, mouseX, mouseY, partialTick): draws the widget (its label, centred). */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        g.m_280653_(Minecraft.m_91087_().f_91062_, message, x + width / 2, y + (height - 8) / 2,
                active ? 0xFFFFFF : 0xA0A0A0);
    }

    /** isMouseOver(x, y): whether the point lies on the widget. */
    public boolean m_5953_(double mx, double my) {
        return visible && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    /** mouseClicked(x, y, button): a left click on an active widget calls onClick. */
    public boolean m_6375_(double mx, double my, int button) {
        if (!active || !visible || button != 0 || !m_5953_(mx, my)) return false;
        m_5716_(mx, my);
        return true;
    }

    /** onClick(x, y): what a click does. */
    public void m_5716_(double mx, double my) {}
}
