/*
 * Overrides fog on the client in dimension one: a short fog from 1.5 to 26 blocks and a dark
 * green-grey fog colour. Both handlers do nothing when no level is loaded or the loaded level is
 * another dimension.
 */
package com.mivetro.argmod.client;

import com.mivetro.argmod.Argmod;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim1FogHandler {

    @SubscribeEvent
    public static void onRenderFog(ViewportEvent.RenderFog event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != Argmod.DIMENSION_ONE) return;
        event.setNearPlaneDistance(1.5F);
        event.setFarPlaneDistance(26.0F);
        // Cancelling the event is what makes Forge apply the changed distances.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91073_.m_46472_() != Argmod.DIMENSION_ONE) return;
        event.setRed(0.10F);
        event.setGreen(0.15F);
        event.setBlue(0.12F);
    }
}
