/*
 * In dimension six, replaces the fog with a fixed band from 4 to 28 blocks and a fixed tint. In
 * any other dimension, or with no player, both handlers return without touching the event. The two
 * handlers share no state and can fire in either order.
 */
package com.mivetro.argmod.client;

import com.mivetro.argmod.Argmod;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "argmod",
        value = Dist.CLIENT
)
public class Dim6FogHandler {

    @SubscribeEvent
    public static void onRenderFog(
            ViewportEvent.RenderFog event
    ){

        Minecraft mc =

                Minecraft
                        .m_91087_();

        // The player check comes first because the dimension is read through the player.
        if(mc.f_91074_ == null)
            return;

        if(

                mc.f_91074_
                        .m_9236_()
                        .m_46472_()

                !=

                Argmod.DIMENSION_SIX

        )
            return;

        event.setNearPlaneDistance(

                4.0F

        );

        event.setFarPlaneDistance(

                28.0F

        );

        // Without cancelling, the renderer would ignore the two distances set above.
        event.setCanceled(true);

    }

    @SubscribeEvent
    public static void onFogColor(
            ViewportEvent.ComputeFogColor event
    ){

        Minecraft mc =

                Minecraft
                        .m_91087_();

        if(mc.f_91074_ == null)
            return;

        if(

                mc.f_91074_
                        .m_9236_()
                        .m_46472_()

                !=

                Argmod.DIMENSION_SIX

        )
            return;

        // Colour events are not cancelled here; setting the three channels is enough for the tint
        // to apply.
        event.setRed(0.45F);
        event.setGreen(0.52F);
        event.setBlue(0.42F);

    }

}
