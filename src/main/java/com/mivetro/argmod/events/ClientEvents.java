/*
 * Cancels the jump from the title screen straight to world selection and shows
 * LanguageSelectionScreen instead, passing it the title screen it was opened from.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.client.LanguageSelectionScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the client side only, so this handler never runs on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientEvents {

    @SubscribeEvent
    public static void onScreenOpen(ScreenEvent.Opening event) {
        // Both checks are needed: opening world selection from any other screen, such as returning
        // to it from elsewhere, passes through untouched.
        if (event.getNewScreen() instanceof SelectWorldScreen && event.getCurrentScreen() instanceof TitleScreen) {
            event.setCanceled(true);
            Minecraft.m_91087_().m_91152_(new LanguageSelectionScreen(event.getCurrentScreen()));
        }
    }
}
