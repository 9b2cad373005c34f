/*
 * Shrinks and reddens fog in DIMENSION_NINE using two flags: this class's chaosFog and
 * Dim9ClientHandler.redSky. The render handler acts only if at least one flag is set, and cancels
 * the event so its distances take effect. The colour handler has no such early return and checks
 * redSky first.
 */
package com.mivetro.argmod.client;

import com.mivetro.argmod.Argmod;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * В измерении 9 радиус видимости сокращается при активном тумане.
 * CHAOS: красновато-чёрный туман.
 * Red Sky: ещё плотнее и краснее.
 */
@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim9FogHandler {

    /** Включает туман CHAOS */
    public static boolean chaosFog = false;

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91074_.m_9236_().m_46472_() != Argmod.DIMENSION_NINE) return;
        if (!chaosFog && !Dim9ClientHandler.redSky) return;

        float near, far;
        // Resulting ranges: with both flags set, 0.8 to 12; with redSky alone, 2.5 to 28; with
        // chaosFog alone, 1.2 to 14.
        if (Dim9ClientHandler.redSky) {
            near = chaosFog ? 0.8f : 2.5f;
            far  = chaosFog ? 12.0f : 28.0f;
        } else {
            near = chaosFog ? 1.2f : 2.5f;
            far  = chaosFog ? 14.0f : 28.0f;
        }

        event.setNearPlaneDistance(near);
        event.setFarPlaneDistance(far);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91074_.m_9236_().m_46472_() != Argmod.DIMENSION_NINE) return;

        // redSky takes priority, so with both flags set the tint is 0.72/0.02/0.02 rather than the
        // chaos colour. With neither flag set, the event's colour is left untouched.
        if (Dim9ClientHandler.redSky) {
            event.setRed(0.72f);
            event.setGreen(0.02f);
            event.setBlue(0.02f);
        } else if (chaosFog) {
            event.setRed(0.55f);
            event.setGreen(0.03f);
            event.setBlue(0.03f);
        }
    }
}
