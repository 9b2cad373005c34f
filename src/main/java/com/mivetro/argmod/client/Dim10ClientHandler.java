/*
 * Shows a "The End" title over a dark full-screen fill on the client, either for a 200-tick
 * countdown or indefinitely once locked. onTick lowers the countdown, and onOverlay draws whenever
 * the countdown is positive or the lock is set.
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

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim10ClientHandler {

    public static boolean endTitleLocked = false;
    public static int endTitleTicks = 0;

    public static void showEndTitle() {
        // 200 client ticks is about ten seconds at the normal 20 ticks per second; calling this
        // again restarts the countdown.
        endTitleTicks = 200;
    }

    public static void lockEndTitle() {
        endTitleLocked = true;
        // Locking also stops onTick from counting down, and no method here clears the lock, so the
        // title stays up.
        endTitleTicks = Integer.MAX_VALUE / 4;
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (endTitleLocked) return;
        if (endTitleTicks > 0) endTitleTicks--;
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post e) {
        if (e.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        // Drawn after the hotbar overlay, so the fill is painted over the hotbar and the world.
        if (!endTitleLocked && endTitleTicks <= 0) return;

        Minecraft mc = Minecraft.m_91087_();
        GuiGraphics g = e.getGuiGraphics();

        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // Black screen
        g.m_280509_(0, 0, w, h, 0xE0000000);

        // Big title
        g.m_280137_(mc.f_91062_, "§4§lThe End", w / 2, h / 2 - 10, 0xFFFF2222);
        g.m_280137_(mc.f_91062_, "§8The End", w / 2, h / 2 + 6, 0xFF888888);
    }
}
