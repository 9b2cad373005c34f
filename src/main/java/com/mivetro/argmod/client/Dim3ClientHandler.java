/*
 * Keeps a client-side cold meter for dimension three, draws it as a bar after the hotbar, and
 * overrides fog distance and colour there. Other code changes the shared static coldLevel and
 * coldActive through setCold and setColdActive. onRenderGui reads both each frame and resets them
 * whenever there is no player or the player is elsewhere, so a later visit starts with a full,
 * hidden bar. The two fog handlers do their own dimension check and do not read the cold state.
 */
package com.mivetro.argmod.client;

import com.mivetro.argmod.Argmod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(
        modid = "argmod",
        value = Dist.CLIENT
)
public class Dim3ClientHandler {

    // 1.0 full, 0.0 empty
    public static float coldLevel = 1.0F;
    public static boolean coldActive = false;

    /**
     * Clamps the input into 0..1 so the fill width can never go negative or past the bar; for
     * example 1.4 stores 1.0 and -0.2 stores 0.0.
     */
    public static void setCold(
            float value
    ) {

        coldLevel =
                Math.max(
                        0.0F,
                        Math.min(
                                1.0F,
                                value
                        )
                );
    }
    /**
     * Switching on keeps whatever level was last stored; only switching off refills it.
     */
    public static void setColdActive(
            boolean active
    ) {
        coldActive = active;

        // when stopping, reset bar back to full
        if (!active) {
            coldLevel = 1.0F;
        }
    }
    @SubscribeEvent
    public static void onRenderGui(
            RenderGuiOverlayEvent.Post event
    ) {

        Minecraft mc =
                Minecraft.m_91087_();

        // outside this dimension (or without a player) the cold state is reset
        if (
                mc.f_91074_ == null
                        || mc.f_91074_.m_9236_().m_46472_()
                        != Argmod.DIMENSION_THREE
        ) {

            coldActive = false;
            coldLevel = 1.0F;
            return;
        }

        // only draw while cold is active
        if (!coldActive) return;

        // Only the pass that follows the hotbar draws, so the bar is painted once per frame rather
        // than once for every overlay layer.
        if (
                event.getOverlay()
                        !=
                        VanillaGuiOverlay
                                .HOTBAR.type()
        ) return;

        GuiGraphics g =
                event.getGuiGraphics();

        net.minecraft.client.gui.Font font =
                mc.f_91062_;

        int sw =
                mc.m_91268_().m_85445_();

        // A fixed 120 by 10 bar anchored near the top-left corner, independent of screen size.
        int barX = 10;
        int barY = 10;

        int barW = 120;
        int barH = 10;

        // background
        g.m_280509_(
                barX - 1,
                barY - 1,
                barX + barW + 1,
                barY + barH + 1,
                0xFF000000
        );

        // The track is drawn over a rectangle that is one pixel larger on every side, which leaves
        // a one-pixel border around it.
        g.m_280509_(
                barX,
                barY,
                barX + barW,
                barY + barH,
                0xFF222266
        );

        // The cast truncates toward zero: a level of 0.5 gives 60 pixels, and 0.004 gives 0, so
        // the fill disappears just before the level reaches zero.
        int fill =
                (int)(barW * coldLevel);

        int color;

        // Strict comparisons split the level into three colour bands: above 0.5, above 0.25 up to
        // 0.5, and 0.25 or below; exactly 0.5 falls in the middle band.
        if (coldLevel > 0.5F) {

            color =
                    0xFF55AAFF;

        }
        else if (coldLevel > 0.25F) {

            color =
                    0xFF3388FF;

        }
        else {

            color =
                    0xFFFF3333;
        }

        g.m_280509_(
                barX,
                barY,
                barX + fill,
                barY + barH,
                color
        );

        // Calling equals on the literal means any other value, including null, gives the English
        // label.
        boolean ru =
                "RU".equals(
                        ClientLanguageData
                                .selectedLanguage
                );

        String label =
                ru
                        ? "Холод"
                        : "Cold";

        // The label sits 10 pixels above the bar, at the same left edge.
        g.m_280056_(
                font,
                label,
                barX,
                barY - 10,
                0xAACCFF,
                true
        );
    }

    /**
     * In dimension three the fog is forced to run from 0.5 to 18 blocks; cancelling the event is
     * what makes the renderer use these distances.
     */
    @SubscribeEvent
    public static void onFog(
            ViewportEvent.RenderFog event
    ) {

        Minecraft mc =
                Minecraft.m_91087_();

        if (mc.f_91074_ == null) return;

        if (
                mc.f_91074_.m_9236_().m_46472_()
                        != Argmod.DIMENSION_THREE
        ) return;

        event.setNearPlaneDistance(
                0.5F
        );

        event.setFarPlaneDistance(
                18.0F
        );

        event.setCanceled(
                true
        );
    }
    /**
     * Replaces the fog colour with one fixed tint in dimension three; this event is not cancelled,
     * only its three channels are set.
     */
    @SubscribeEvent
    public static void onFogColor(
            ViewportEvent.ComputeFogColor event
    ) {

        Minecraft mc =
                Minecraft.m_91087_();

        if (mc.f_91074_ == null) return;

        if (
                mc.f_91074_.m_9236_().m_46472_()
                        != Argmod.DIMENSION_THREE
        ) return;

        event.setRed(
                0.75F
        );

        event.setGreen(
                0.82F
        );

        event.setBlue(
                0.9F
        );
    }

}
