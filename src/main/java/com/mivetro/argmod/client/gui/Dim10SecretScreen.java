/*
 * Full-screen black death screen. The ticks counter rises once per screen tick and drives a
 * pulsing alpha on the first text line. The single button sends a Dim10ActionPacket with argument
 * 2 to the server, then calls m_7462_ on f_91073_ (if present) and m_91399_, and finally opens
 * TitleScreen.
 */
package com.mivetro.argmod.client.gui;

import com.mivetro.argmod.network.Dim10ActionPacket;
import com.mivetro.argmod.network.ModMessages;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

/** Экран смерти в д10 — чёрный, "Никто не узнает правду". */
public class Dim10SecretScreen extends Screen {

    private int ticks = 0;

    public Dim10SecretScreen() {
        super(Component.m_237113_("You died"));
    }

    @Override
    protected void m_7856_() {
        // The 200-wide button is centred 56 below the middle, under the last text line, which is
        // drawn 32 below the middle.
        int btnW = 200, btnX = this.f_96543_ / 2 - btnW / 2, btnY = this.f_96544_ / 2 + 56;
        this.m_142416_(Button.m_253074_(
            Component.m_237113_("§cВыйти / Title Screen"), b -> {
                ModMessages.sendToServer(new Dim10ActionPacket(2));
                Minecraft mc = Minecraft.m_91087_();
                // When f_91073_ is null, only this call is skipped; the remaining steps still run.
                if (mc.f_91073_ != null) mc.f_91073_.m_7462_();
                mc.m_91399_();
                mc.m_91152_(new TitleScreen());
            })
            .m_252987_(btnX, btnY, btnW, 20).m_253136_());
    }

    @Override
    public void m_86600_() { ticks++; }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Opaque black covers the whole screen each frame, hiding everything behind the screen.
        g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
        // The sine term ranges from -1 to 1, so alpha swings between 145 and 255 with a period of
        // about 90 ticks. At ticks = 0 the alpha is 200, which becomes 0xC8 in the colour's top
        // byte; the clamp keeps the value within a byte.
        int alpha = 200 + (int)(55 * Math.sin(ticks * 0.07));
        int color = (Math.min(255, Math.max(0, alpha)) << 24) | 0xFF2222;
        g.m_280137_(this.f_96547_,
            "\u00a74\u00a7l\u041d\u0438\u043a\u0442\u043e \u043d\u0435 \u0443\u0437\u043d\u0430\u0435\u0442 \u043f\u0440\u0430\u0432\u0434\u0443.",
            this.f_96543_ / 2, this.f_96544_ / 2 - 20, color);
        g.m_280137_(this.f_96547_, "\u00a78Nobody will know the truth.",
            this.f_96543_ / 2, this.f_96544_ / 2 - 4, 0xFF777777);
        g.m_280137_(this.f_96547_, "\u00a77You died",
            this.f_96543_ / 2, this.f_96544_ / 2 + 20, 0xFFAA0000);
        g.m_280137_(this.f_96547_, "\u00a78Score: \u00a7f0",
            this.f_96543_ / 2, this.f_96544_ / 2 + 32, 0xFF555555);
        super.m_88315_(g, mx, my, pt);
    }

    @Override public boolean m_6913_() { return false; }
    @Override public boolean m_7043_() { return true; }
}
