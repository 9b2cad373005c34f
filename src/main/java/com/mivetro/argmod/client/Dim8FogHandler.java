/*
 * Overrides fog in the DIMENSION_EIGHT dimension on the client. Both handlers return early unless
 * f_91074_ is non-null, the player is in that dimension, and the static bloodFog flag is set. That
 * flag is false at start and nothing here sets it. When all three hold, the render handler pulls
 * the fog in to 6–48 and the colour handler tints it dark red.
 */
package com.mivetro.argmod.client;

import com.mivetro.argmod.Argmod;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim8FogHandler {

    /* true = кровавый туман в измерении 8 */
    public static boolean bloodFog = false;

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91074_.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;

        if (!bloodFog) return;

        // Туман ближе и гуще
        event.setNearPlaneDistance(6.0f);
        event.setFarPlaneDistance(48.0f);
        // Forge uses the changed near and far distances only if RenderFog is cancelled; without
        // this the new values are ignored.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91074_.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;

        if (!bloodFog) return;

        // Красно-чёрный туман
        event.setRed(0.48f);
        event.setGreen(0.06f);
        event.setBlue(0.06f);
    }
}
