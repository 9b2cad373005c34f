/*
 * Produces a timed screen-glitch effect driven by the shared static counter glitchTicks.
 * triggerGlitch sets the counter, and the end of each client tick takes one off until it reaches
 * zero. While it is positive, each frame draws a randomly shifted layer of translucent bars after
 * the hotbar overlay. A new trigger replaces whatever count remains rather than adding to it.
 */
package com.mivetro.argmod.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class GlitchOverlay {

    /**
     * Counts down once per game tick, whatever the frame rate.
     */
    public static int glitchTicks = 0;

    private static final Random RANDOM = new Random();

    public static void triggerGlitch(int ticks) {
        glitchTicks = ticks;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Decrementing only in the END phase gives exactly one step per tick. The > 0 check stops
        // a finished glitch from counting below zero.
        if (event.phase == TickEvent.Phase.END && glitchTicks > 0) glitchTicks--;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Рисуем один раз за кадр — после хотбара
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        if (glitchTicks > 0) {
            Minecraft mc = Minecraft.m_91087_();
            GuiGraphics graphics = event.getGuiGraphics();
            
            int width = mc.m_91268_().m_85445_();
            int height = mc.m_91268_().m_85446_();

            graphics.m_280168_().m_85836_();
            
            // nextFloat is in [0,1), so each offset falls in -12.5 to 12.5. For example, 0.9 gives
            // (0.9 - 0.5) * 25 = 10.
            float jitterX = (RANDOM.nextFloat() - 0.5f) * 25.0f;
            float jitterY = (RANDOM.nextFloat() - 0.5f) * 25.0f;
            graphics.m_280168_().m_252880_(jitterX, jitterY, 0.0f);

            RenderSystem.enableBlend();

            // Every frame draws forty new bars, each 2 to 16 high and starting at a random x.
            // Their width runs from a quarter of the screen up to just under three quarters: on a
            // 400-wide screen that is 100 to 299, so bars starting far right run past the edge.
            for (int i = 0; i < 40; i++) {
                int y = RANDOM.nextInt(height);
                int h = RANDOM.nextInt(15) + 2;
                // Each colour is ARGB with alpha in the top byte, so 0xAA000000 is a denser black
                // than the 0x44 white.
                int[] colors = {0x66FF0000, 0x6600FFFF, 0xAA000000, 0x44FFFFFF, 0x66FF00FF};
                int color = colors[RANDOM.nextInt(colors.length)];
                
                int xOffset = RANDOM.nextInt(width);
                int w = RANDOM.nextInt(width / 2) + (width / 4);
                
                graphics.m_280509_(xOffset, y, xOffset + w, y + h, color);
            }

            // About one frame in three adds a 40-high, nearly opaque black band, and about one in
            // five adds a 20-high pale band.
            if (RANDOM.nextInt(3) == 0) {
                int band = RANDOM.nextInt(height);
                graphics.m_280509_(0, band, width, band + 40, 0xDD000000);
            }
            
            if (RANDOM.nextInt(5) == 0) {
                int band = RANDOM.nextInt(height);
                graphics.m_280509_(0, band, width, band + 20, 0x77FFFFFF);
            }

            RenderSystem.disableBlend();
            graphics.m_280168_().m_85849_();
        }
    }
}
