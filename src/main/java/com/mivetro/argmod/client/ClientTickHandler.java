/*
 * Per-tick client work: it sends the chosen language to the server once per session and applies a
 * forced run that Dim1ClientHandler requests. Both steps run at the END phase only.
 */
package com.mivetro.argmod.client;

import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class ClientTickHandler {
    private static boolean langSent = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();

        // Sends once per session: the flag is set after sending and cleared whenever no player
        // exists, so rejoining a world sends the language again.
        if (mc.f_91074_ != null && mc.f_91073_ != null && !langSent) {
            ModMessages.sendToServer(new LanguagePacket(ClientLanguageData.selectedLanguage));
            langSent = true;
        }
        if (mc.f_91074_ == null) {
            langSent = false;
        }

        // Applies the forced run on every tick while ticks remain. For example, startForceRun(3)
        // applies it on three ticks and then clears forceRun.
        if (Dim1ClientHandler.forceRun && Dim1ClientHandler.forceRunTicks > 0) {
            Dim1ClientHandler.forceRunTicks--;
            LocalPlayer p = mc.f_91074_;
            if (p != null) {
                p.f_20902_ = 1.0F;
                p.m_6858_(true);
            }
            if (Dim1ClientHandler.forceRunTicks <= 0) {
                Dim1ClientHandler.forceRun = false;
            }
        }
    }
}
