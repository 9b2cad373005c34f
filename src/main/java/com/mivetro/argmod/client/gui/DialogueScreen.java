/*
 * Two-choice dialogue box with Russian and English text. The language is chosen by comparing
 * ClientLanguageData.selectedLanguage with "RU"; any other value, including null, gives English.
 * Init adds one button per choice, and each button calls m_7379_ before running its callback,
 * skipping the callback if it is null. Rendering draws a dark box over the lower screen, the
 * speaker label and the wrapped body text.
 */
package com.mivetro.argmod.client.gui;

import com.mivetro.argmod.client.ClientLanguageData;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class DialogueScreen extends Screen {
    private final String speaker;
    private final String textRu;
    private final String textEn;
    private final String option1Ru;
    private final String option1En;
    private final String option2Ru;
    private final String option2En;
    private final Runnable onChoice1;
    private final Runnable onChoice2;

    public DialogueScreen(String speaker, String textRu, String textEn, String option1Ru, String option1En, Runnable onChoice1, String option2Ru, String option2En, Runnable onChoice2) {
        super(Component.m_237113_("Dialogue"));
        this.speaker = speaker;
        this.textRu = textRu;
        this.textEn = textEn;
        this.option1Ru = option1Ru;
        this.option1En = option1En;
        this.option2Ru = option2Ru;
        this.option2En = option2En;
        this.onChoice1 = onChoice1;
        this.onChoice2 = onChoice2;
    }
    
    // Конструктор с говорящим по умолчанию
    public DialogueScreen(String textRu, String textEn, String option1Ru, String option1En, Runnable onChoice1, String option2Ru, String option2En, Runnable onChoice2) {
        // Fills in a fixed speaker name. Because that name is neither "You" nor "Ты", it renders
        // red.
        this("WeW1919", textRu, textEn, option1Ru, option1En, onChoice1, option2Ru, option2En, onChoice2);
    }

    @Override
    protected void m_7856_() {
        // The language is read once here, so the button labels keep this value until init runs
        // again.
        boolean isRu = "RU".equals(ClientLanguageData.selectedLanguage);
        
        int btnWidth = 340;
        // Centres the 340-wide buttons. For example, a width of 640 gives startX = 320 - 170 =
        // 150.
        int startX = this.f_96543_ / 2 - btnWidth / 2;
        // The buttons sit 70 and 45 above the bottom edge, inside the box that spans from 180 to
        // 15 above the bottom.
        int startY = this.f_96544_ - 70;

        this.m_142416_(Button.m_253074_(Component.m_237113_(isRu ? option1Ru : option1En), btn -> {
            this.m_7379_();
            if (onChoice1 != null) onChoice1.run();
        }).m_252987_(startX, startY, btnWidth, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_(isRu ? option2Ru : option2En), btn -> {
            this.m_7379_();
            if (onChoice2 != null) onChoice2.run();
        }).m_252987_(startX, startY + 25, btnWidth, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
        // Параметры бокса диалога
        int boxY = this.f_96544_ - 180;
        g.m_280509_(20, boxY, this.f_96543_ - 20, this.f_96544_ - 15, 0xEE000000);
        
        // Read again every frame, so the body text follows the current setting even if the button
        // labels were built with an older one.
        boolean isRu = "RU".equals(ClientLanguageData.selectedLanguage);
        String currentText = isRu ? textRu : textEn;

        // Отрисовка имени
        int nameColor = (speaker.equals("You") || speaker.equals("Ты")) ? 0x55FF55 : 0xFF5555;
        g.m_280488_(this.f_96547_, speaker + ":", 30, boxY + 10, nameColor);

        // Отрисовка многострочного текста
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(currentText), this.f_96543_ - 60);
        int textY = boxY + 25;
        for (FormattedCharSequence line : lines) {
            g.m_280648_(this.f_96547_, line, 30, textY, 0xFFFFFF);
            textY += 12;
        }
        
        super.m_88315_(g, mx, my, pt);
    }

    /** Диалог нельзя закрыть через ESC — игрок должен выбрать вариант ответа. */
    @Override
    public boolean m_6913_() { return false; }

    @Override
    public boolean m_7043_() { return false; }
}
