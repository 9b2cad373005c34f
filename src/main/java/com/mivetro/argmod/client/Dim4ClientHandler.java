/*
 * Controls fog and two warning texts on the client for dimensions four and five. Other code picks
 * a fog style through setFogGray, setFogRed and setFogEdge, which store a mode number in the
 * shared fogMode, and starts the texts through showNoExit and showRun, which store tick counts.
 * Each time fog is computed, the fog handlers read fogMode. onClientTick counts both text timers
 * down once per tick, and onGui draws each text while its timer is above zero.
 */
package com.mivetro.argmod.client;

import com.mivetro.argmod.Argmod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "argmod",
        value = Dist.CLIENT
)
public class Dim4ClientHandler {

    // 0 = gray (default)
    // 1 = red
    // 4 = edge darkness
    public static int fogMode = 0;

    // show "NO EXIT" timer (ticks)
    public static int noExitTicks = 0;

    // show "RUN RUN RUN" timer (ticks)
    public static int runTicks = 0;

    // calm fog
    public static void setFogGray(){

        fogMode = 0;

    }

    // red fog
    public static void setFogRed(){

        fogMode = 1;

    }

    // edge darkness
    public static void setFogEdge(){

        fogMode = 4;

    }

    /**
     * Overwrites rather than extends the timer, so a shorter call cuts a running one short; zero
     * or a negative value hides the text at once.
     */
    public static void showNoExit(
            int ticks
    ){

        noExitTicks = ticks;

    }

    public static void showRun(
            int ticks
    ){

        runTicks = ticks;

    }

    /**
     * Compares the key by identity against both constants, so dimensions four and five get exactly
     * the same fog treatment.
     */
    private static boolean isFogDim(
            ResourceKey<
                    Level
                    > dim
    ){

        return

                dim
                        ==
                        Argmod.DIMENSION_FOUR

                        ||

                        dim
                                ==
                                Argmod.DIMENSION_FIVE;

    }

    @SubscribeEvent
    public static void onFog(
            ViewportEvent.RenderFog event
    ){

        Minecraft mc =

                Minecraft
                        .m_91087_();

        if(mc.f_91074_ == null)
            return;

        // Outside dimensions four and five the event is left untouched, so vanilla fog applies.
        if(

                !isFogDim(

                        mc.f_91074_
                                .m_9236_()
                                .m_46472_()

                )

        )
            return;

        // EDGE MODE
        if(fogMode == 4){

            // Edge mode pulls the fog in to 8 blocks, the tightest of the three settings.
            event.setNearPlaneDistance(
                    0.5F
            );

            event.setFarPlaneDistance(
                    8.0F
            );

        }

        // red
        else if(
                fogMode == 1
        ){

            event.setNearPlaneDistance(
                    4.0F
            );

            event.setFarPlaneDistance(
                    48.0F
            );

        }

        // normal
        else {

            // Any fogMode other than 4 or 1 lands here, so unknown values fall back to the gray
            // distances of 2 to 56 blocks.
            event.setNearPlaneDistance(
                    2.0F
            );

            event.setFarPlaneDistance(
                    56.0F
            );

        }

        // Cancelling applies in every branch above; without it the distances just set would not
        // take effect.
        event.setCanceled(
                true
        );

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

                !isFogDim(

                        mc.f_91074_
                                .m_9236_()
                                .m_46472_()

                )

        )
            return;

        // EDGE (RED)
        if(fogMode == 4){

            // The branches mirror onFog's mode choice, so each mode changes both the fog distance
            // and its tint.
            event.setRed(
                    0.65F
            );

            event.setGreen(
                    0.02F
            );

            event.setBlue(
                    0.02F
            );

        }

        // red
        else if(
                fogMode == 1
        ){

            event.setRed(
                    0.55F
            );

            event.setGreen(
                    0.08F
            );

            event.setBlue(
                    0.08F
            );

        }

        // normal
        else {

            // The same fallback as in onFog: any unrecognised mode gets the gray tint.
            event.setRed(
                    0.45F
            );

            event.setGreen(
                    0.45F
            );

            event.setBlue(
                    0.48F
            );

        }

    }

    @SubscribeEvent
    public static void onClientTick(
            TickEvent.ClientTickEvent event
    ){

        // Both texts count down once per game tick, whatever the frame rate.
        if(event.phase != TickEvent.Phase.END) return;
        // Counting stops at zero, so a timer never goes negative and its text stays hidden until
        // the next show call.
        if(noExitTicks > 0) noExitTicks--;
        if(runTicks > 0) runTicks--;

    }

    @SubscribeEvent
    public static void onGui(
            RenderGuiOverlayEvent.Post event
    ){

        // There is no dimension check here, unlike the fog handlers, so a running timer shows its
        // text wherever the player is.
        if(
                event.getOverlay()
                        !=
                        VanillaGuiOverlay
                                .HOTBAR.type()
        )
            return;

        Minecraft mc =

                Minecraft
                        .m_91087_();

        GuiGraphics g =

                event.getGuiGraphics();

        int w =

                mc.m_91268_()
                        .m_85445_();

        int h =

                mc.m_91268_()
                        .m_85446_();

        // NO EXIT
        if(

                noExitTicks > 0

        ){

            // Both texts are centred on half the screen width; NO EXIT sits 10 pixels above the
            // middle and RUN RUN RUN another 10 above it, and the § codes in the strings add the
            // formatting.
            g.m_280137_(

                    mc.f_91062_,

                    "§c§lNO EXIT",

                    w/2,

                    h/2 - 10,

                    0xFF2222

            );

        }

        // RUN RUN RUN
        if(

                runTicks > 0

        ){

            g.m_280137_(

                    mc.f_91062_,

                    "§c§l§nRUN RUN RUN",

                    w/2,

                    h/2 - 20,

                    0xFF0000

            );

        }

    }

}
