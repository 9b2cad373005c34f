/*
 * Keeps one countdown that the tick handler lowers at the END phase and the hotbar overlay handler
 * reads to decide whether to draw the band.
 */
package com.mivetro.argmod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Flashes a "RUN RUN RUN" band across the middle of the screen for a set number of game ticks.
 */
@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim2ClientHandler {

    public static int runTicks = 0;

    /**
     * Replaces any running countdown rather than extending it.
     */
    public static void triggerRun(int ticks) {
        runTicks = ticks;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END && runTicks > 0) runTicks--;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        // Drawn after the hotbar, only while ticks remain.
        if (runTicks <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Тёмная полоса по центру экрана
        g.m_280509_(0, h / 2 - 30, w, h / 2 + 30, 0xAA000000);

        // Текст "RUN RUN RUN" мигает
        if ((runTicks / 5) % 2 == 0) {
            // Shown while runTicks / 5 is even: at 100 it shows, from 99 to 95 it hides, and from
            // 94 to 90 it shows again, so it blinks every 5 ticks.
            String text = "RUN RUN RUN";
            int tw = mc.f_91062_.m_92895_(text);
            // Centred horizontally by the measured text width and drawn with a shadow inside the
            // 60-pixel band.
            g.m_280056_(mc.f_91062_, text, (w - tw) / 2, h / 2 - 4, 0xFF0000, true);
        }
    }
}
