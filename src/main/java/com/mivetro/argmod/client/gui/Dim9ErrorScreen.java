/*
 * Centred 320x140 error panel showing a title and a body split on "\n", with an OK button that
 * calls m_7379_. A positive autoCloseTicks makes the tick handler also call m_7379_ once ticks
 * reaches that count. Zero or negative values disable auto-close, leaving only the button.
 */
package com.mivetro.argmod.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Простой экран ошибки с необязательным автозакрытием.
 */
public class Dim9ErrorScreen extends Screen {

    private final String titleLine;
    private final String bodyLine;
    private final int autoCloseTicks;
    private int ticks = 0;

    public Dim9ErrorScreen(String title, String body, int autoCloseTicks) {
        super(Component.m_237113_(title));
        this.titleLine = title;
        this.bodyLine = body;
        this.autoCloseTicks = autoCloseTicks;
    }

    @Override
    protected void m_7856_() {
        // Кнопка OK
        this.m_142416_(Button.m_253074_(Component.m_237113_("OK"), b -> this.m_7379_())
            .m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ / 2 + 40, 100, 20).m_253136_());
    }

    @Override
    public void m_86600_() {
        ticks++;
        // ticks keeps rising after the limit, so m_7379_ is called again on every later tick while
        // this screen still receives ticks.
        if (autoCloseTicks > 0 && ticks >= autoCloseTicks) {
            this.m_7379_();
        }
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Тёмный полупрозрачный прямоугольник
        g.m_280509_(this.f_96543_ / 2 - 160, this.f_96544_ / 2 - 70,
                   this.f_96543_ / 2 + 160, this.f_96544_ / 2 + 70, 0xF0101010);
        // Draws a 2-high red strip along the panel's top edge, over the dark fill.
        g.m_280509_(this.f_96543_ / 2 - 160, this.f_96544_ / 2 - 70,
                   this.f_96543_ / 2 + 160, this.f_96544_ / 2 - 68, 0xFFFF2222);

        // Заголовок (красный)
        g.m_280137_(this.f_96547_, titleLine,
                   this.f_96543_ / 2, this.f_96544_ / 2 - 55, 0xFFFF4444);
        // Основной текст
        String[] lines = bodyLine.split("\n");
        // Body lines start 30 above the centre and are spaced 12 apart. Six lines end at 30 below
        // the centre and so stay clear of the OK button at 40 below; longer bodies overlap it.
        int y = this.f_96544_ / 2 - 30;
        for (String line : lines) {
            g.m_280137_(this.f_96547_, line, this.f_96543_ / 2, y, 0xFFCCCCCC);
            y += 12;
        }

        super.m_88315_(g, mx, my, pt);
    }

    @Override
    public boolean m_7043_() { return false; }
}
