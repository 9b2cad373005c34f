/*
 * Language picker screen. Each of its two buttons stores a code in
 * ClientLanguageData.selectedLanguage and then opens SelectWorldScreen, passing along the screen
 * given to the constructor. DialogueScreen later reads that code: "RU" selects Russian and any
 * other value selects English.
 */
package com.mivetro.argmod.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class LanguageSelectionScreen extends Screen {

    private final Screen previousScreen;

    public LanguageSelectionScreen(Screen previousScreen) {
        super(Component.m_237113_("Выберите язык / Select Language"));
        this.previousScreen = previousScreen;
    }

    @Override
    protected void m_7856_() {
        // Both buttons are 200 wide and centred. The Russian button sits at startY-20 and the
        // English one at startY+10, leaving a 10-pixel gap below the 20-high Russian button.
        int startY = this.f_96544_ / 2 - 20;
        int startX = this.f_96543_ / 2 - 100;

        this.m_142416_(Button.m_253074_(Component.m_237113_("Русский"), button -> {
            ClientLanguageData.selectedLanguage = "RU";
            this.f_96541_.m_91152_(new SelectWorldScreen(previousScreen));
        }).m_252987_(startX, startY - 20, 200, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("English"), button -> {
            ClientLanguageData.selectedLanguage = "EN";
            this.f_96541_.m_91152_(new SelectWorldScreen(previousScreen));
        }).m_252987_(startX, startY + 10, 200, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        // The title is drawn 60 above the centre, well above both buttons, and before super's call
        // so the widgets are painted on top.
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.f_96544_ / 2 - 60, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
