// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** GUI drawing for one frame. Nothing is drawn; the text, images and fills are kept so they can be read. */
public class GuiGraphics {
    /** Host-side: one piece of text drawn in the frame (x is its left edge). */
    public record DrawnText(String text, int x, int y, int color) {
        /** The text without § formatting codes. */
        public String plain() { return text.replaceAll("\u00a7.", ""); }
    }

    /** Host-side: one image drawn in the frame. */
    public record DrawnImage(ResourceLocation texture, int x, int y, int width, int height) {}

    private final PoseStack pose = new PoseStack();
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnImage> images = new ArrayList<>();
    /** Host-side: filled rectangles as {x1, y1, x2, y2, color}. */
    public final List<int[]> fills = new ArrayList<>();

    /** pose(): the transform applied to what is drawn. */
    public PoseStack m_280168_() { return pose; }

    /** fill(x1, y1, x2, y2, argb): fills a rectangle. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[] {x1, y1, x2, y2, color});
    }

    /** drawString(font, text, x, y, color): draws text with a shadow; returns the x after it. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    /** drawString(font, text, x, y, color, shadow): draws text; returns the x after it. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        texts.add(new DrawnText(text, x, y, color));
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    /** drawString(font, line, x, y, color): draws one wrapped line with a shadow. */
    public int m_280648_(Font font, FormattedCharSequence line, int x, int y, int color) {
        return m_280056_(font, line.text(), x, y, color, true);
    }

    /** drawCenteredString(font, text, x, y, color): draws text centred on x. */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        if (text == null) return;
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    /** drawCenteredString(font, component, x, y, color): draws a component centred on x. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** blit(texture, x, y, u, v, width, height, texWidth, texHeight): draws part of an image. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int texWidth, int texHeight) {
        images.add(new DrawnImage(texture, x, y, width, height));
    }

    /** Host-side: the plain text of everything drawn, one entry per call, in order. */
    public List<String> plainTexts() {
        List<String> out = new ArrayList<>();
        for (DrawnText t : texts) out.add(t.plain());
        return out;
    }
}
