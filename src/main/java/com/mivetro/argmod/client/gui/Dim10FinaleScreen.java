/*
 * Shows a paged dialogue with Russian and English text and a voice clip per page. The constructor
 * builds a fixed list of pages once, and the index field picks both the page drawn in m_88315_ and
 * the clip started by playPageVoice. Each button callback changes the index and calls
 * refreshPageButtons, which re-runs m_7856_, so every page change rebuilds the buttons and
 * restarts the voice. The last page's button sends a Dim10ActionPacket with value 1 to the server
 * and then calls m_7379_, which stops the current voice before handing over to Screen. The
 * language is read from ClientLanguageData again each time text or sound is chosen.
 */
package com.mivetro.argmod.client.gui;

import com.mivetro.argmod.client.ClientLanguageData;
import com.mivetro.argmod.network.Dim10ActionPacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.sound.ModSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.RandomSource;

public class Dim10FinaleScreen extends Screen {

    /**
     * Holds one page: the speaker label plus both language versions of the line. m_88315_ chooses
     * between ru and en on every frame, so a language switch shows up on the next draw.
     */
    private static class Page {
        final String speaker;
        final String ru;
        final String en;

        Page(String speaker, String ru, String en) {
            this.speaker = speaker;
            this.ru = ru;
            this.en = en;
        }
    }

    /**
     * Filled only by buildPages during construction. Its order is the page order, and
     * playPageVoice matches clips to positions 0 to 18, so the list is expected to hold exactly 19
     * pages.
     */
    private final List<Page> pages = new ArrayList<>();
    /**
     * Current page. The buttons keep it in range: Next exists only while index is below size minus
     * 1, and Back only while it is above 0.
     */
    private int index = 0;
    /** Текущий голос страницы — останавливаем при смене/закрытии. */
    private SoundInstance pageVoice;

    public Dim10FinaleScreen() {
        super(Component.m_237113_("Finale"));
        buildPages();
    }

    /**
     * The order of these add calls fixes each page's position. Inserting or removing a page shifts
     * every later page onto a different voice clip, because playPageVoice chooses clips by index,
     * not by page.
     */
    private void buildPages() {
        pages.add(new Page("WeW1919",
                "Ты дошёл. Не по петле дня — по осколкам. Я ждал этого момента дольше, чем кажется.",
                "You made it. Not through a day-loop — through the shards. I've waited for this longer than it seems."));
        pages.add(new Page("Vanya",
                "Он всегда «ждёт». Всегда «помогает». А потом просит ударить кого-то из нас.",
                "He always «waits». Always «helps». Then asks you to strike one of us."));
        pages.add(new Page("WeW1919",
                "Я — WeW1919. Старый ник. Девятнадцатый год. Тогда ещё были чаты до утра и обещание: играть, пока сервер не закроют.",
                "I am WeW1919. An old nickname. Year nineteen. Back then there were chats until morning and a promise: play until the server closes."));
        pages.add(new Page("WeW1919",
                "Мы с Ardyze1234 поссорились. Сильно. Потом из этого никa сделали историю про злость. Игроки «освободили» меня — убили. Я стал душой кода. Доброй. Уставшей от зла.",
                "Ardyze1234 and I fought. Hard. Later that nick became a story about anger. Players «freed» me — by killing me. I became a soul of code. Kind. Tired of being evil."));
        pages.add(new Page("WeW1919",
                "Во втором мире я помогал уничтожить YouNaev — ошибку, которую создал OwlQuill. В третьем — уговорить не убивать Moraga, а вернуть ему свет. Оба создания… одного автора.",
                "In the second world I helped destroy YouNaev — an error OwlQuill created. In the third — to not kill Morag, but bring his light back. Both creations… of one author."));
        pages.add(new Page("Vanya",
                "Автор. Разработчик. Маска. Тебе удобно говорить «он», будто это не про нас.",
                "Author. Developer. Mask. It's convenient for you to say «he», as if this isn't about us."));
        pages.add(new Page("WeW1919",
                "В четвёртом мире показали раскол открыто, но секретно: ник и настоящее имя. Skinwalker. Чулан. Память. Статуя. Секретная концовка — переписать историю до удара.",
                "In the fourth world the split was shown openly, yet in secret: a nick and a real name. Skinwalker. Closet. Memory. Statue. Secret ending — rewrite the story before the strike."));
        pages.add(new Page("WeW1919",
                "Я не просто NPC, который «спасает». Я помню, кто писал эти миры. Я кидаю только тени — не приговоры. Потому что правда, сказанная в лоб, уже убивала.",
                "I'm not just an NPC who «saves». I remember who wrote these worlds. I only cast shadows — not verdicts. Because truth spoken head-on has already killed."));
        pages.add(new Page("Vanya",
                "А я — Vanya. Не сказка WeW про «злодея в символах». Я тот, кого вырезали и вернули. Кто не хочет, чтобы всю подноготную модов вытащили на свет.",
                "And I am Vanya. Not WeW's fairy tale about a «villain in symbols». I'm the one who was cut out and brought back. Who doesn't want the whole underside of the mods dragged into the light."));
        pages.add(new Page("Vanya",
                "Он говорит, что спасает «автора». Меня. От раскола. От того, что в голове. Красивая ложь: будто удар мечом лечит то, что не лечится кодом.",
                "He says he saves the «author». Me. From the split. From what's in the head. A pretty lie: as if a sword-strike heals what code cannot."));
        pages.add(new Page("WeW1919",
                "Я — тот же человек. Только до перелома. Ребёнок, который ещё верил в «до закрытия сервера». Сейчас я — ответственная сторона. Та, что чинит, предупреждает, несёт осколки.",
                "I am the same person. Only before the break. The child who still believed in «until the server closes». Now I am the responsible side. The one who patches, warns, carries the shards."));
        pages.add(new Page("WeW1919",
                "А ты — сторона, которая мешает. Ломает планы. Прячет правду. Не потому что она «злая» в киношном смысле. Потому что боится, что игроки всё поймут.",
                "And you are the side that interferes. Breaks plans. Hides the truth. Not because it's «evil» in a movie sense. Because it fears players will understand everything."));
        pages.add(new Page("Vanya",
                "Поняли — и что? Напишут статью. Найдут «труп у монитора». «Никто не узнает правду.» Это уже было. В файлах. В чужих именах ПК.",
                "They understand — and then? They write an article. Find a «body by the monitor». «Nobody will know the truth.» That already happened. In files. In other PC names."));
        pages.add(new Page("WeW1919",
                "Измерение 10 держит два якоря: я и ты. Пока оба живы в коде — цикл не отпустит игрока. Один должен уйти. Не из мести. Чтобы дверь открылась.",
                "Dimension 10 holds two anchors: me and you. While both stay alive in code — the loop won't release the player. One must leave. Not for revenge. So the door opens."));
        pages.add(new Page("Vanya",
                "Тогда ударь его. Старого. «Доброго». Он устал быть злым когда-то — пусть устанет быть святым. Я останусь. Я хотя бы честен в том, что не хочу света.",
                "Then strike him. The old one. The «kind» one. He grew tired of being evil once — let him grow tired of being a saint. I'll stay. At least I'm honest about not wanting the light."));
        pages.add(new Page("WeW1919",
                "Или ударь ту сторону, что саботировала каждый шаг. Что писала от «символов». Что не хотела, чтобы ты собрал буквы и слово. Выбор — твой. Я не заставлю.",
                "Or strike the side that sabotaged every step. That typed as «symbols». That didn't want you to collect the letters and the word. The choice is yours. I won't force it."));
        pages.add(new Page("WeW1919",
                "Если выберешь меня — я приму. Как тогда, в первом моде. Покой. Если выберешь его — я попробую переписать то, что можно. Как в секретной концовке 404.",
                "If you choose me — I'll accept. Like back then, in the first mod. Peace. If you choose him — I'll try to rewrite what can be rewritten. Like in the secret ending of 404."));
        pages.add(new Page("Vanya",
                "А если обоих — не будет ни покоя, ни правды. Только коробка. И кнопка «выйти».",
                "And if both — there will be neither peace nor truth. Only a box. And an exit button."));
        pages.add(new Page("WeW1919",
                "Закрой окно. Возьми клинок. Один удар. Один приговор. Я всё ещё тот ребёнок из 2019-го. Просто научился отвечать за чужие миры — и за тебя.",
                "Close the window. Take the blade. One strike. One verdict. I'm still that child from 2019. I just learned to answer for other people's worlds — and for you."));
    }

    /** Голос по индексу страницы (0–18). */
    private void playPageVoice(int pageIndex) {
        // An out-of-range index returns before the old voice is stopped, so whatever was playing
        // keeps playing.
        if (pageIndex < 0 || pageIndex >= pages.size()) return;
        boolean ru = isRu();
        SoundEvent sound = null;
        // Starts at 1.0. Every case that picks a WEW clip lowers it to 0.88, while KRAKEN clips
        // keep 1.0.
        float pitch = 1.0F;
        // Each case takes the Russian clip when isRu is true and the E-suffixed clip otherwise.
        // For example, index 1 with English selected plays KRAKEN_D96E at pitch 1.0, and index 0
        // with Russian plays WEW_D26 at 0.88.
        switch (pageIndex) {
            case 0: sound = ru ? ModSounds.WEW_D26.get() : ModSounds.WEW_D26E.get(); pitch = 0.88F; break;
            case 1: sound = ru ? ModSounds.KRAKEN_D96.get() : ModSounds.KRAKEN_D96E.get(); break;
            case 2: sound = ru ? ModSounds.WEW_D27.get() : ModSounds.WEW_D27E.get(); pitch = 0.88F; break;
            case 3: sound = ru ? ModSounds.WEW_D28.get() : ModSounds.WEW_D28E.get(); pitch = 0.88F; break;
            case 4: sound = ru ? ModSounds.WEW_D29.get() : ModSounds.WEW_D29E.get(); pitch = 0.88F; break;
            case 5: sound = ru ? ModSounds.KRAKEN_D97.get() : ModSounds.KRAKEN_D97E.get(); break;
            case 6: sound = ru ? ModSounds.WEW_D30.get() : ModSounds.WEW_D30E.get(); pitch = 0.88F; break;
            case 7: sound = ru ? ModSounds.WEW_D31.get() : ModSounds.WEW_D31E.get(); pitch = 0.88F; break;
            case 8: sound = ru ? ModSounds.KRAKEN_D98.get() : ModSounds.KRAKEN_D98E.get(); break;
            case 9: sound = ru ? ModSounds.KRAKEN_D99.get() : ModSounds.KRAKEN_D99E.get(); break;
            case 10: sound = ru ? ModSounds.WEW_D32.get() : ModSounds.WEW_D32E.get(); pitch = 0.88F; break;
            case 11: sound = ru ? ModSounds.WEW_D33.get() : ModSounds.WEW_D33E.get(); pitch = 0.88F; break;
            case 12: sound = ru ? ModSounds.KRAKEN_D100.get() : ModSounds.KRAKEN_D100E.get(); break;
            case 13: sound = ru ? ModSounds.WEW_D34.get() : ModSounds.WEW_D34E.get(); pitch = 0.88F; break;
            case 14: sound = ru ? ModSounds.KRAKEN_D101.get() : ModSounds.KRAKEN_D101E.get(); break;
            case 15: sound = ru ? ModSounds.WEW_D35.get() : ModSounds.WEW_D35E.get(); pitch = 0.88F; break;
            case 16: sound = ru ? ModSounds.WEW_D36.get() : ModSounds.WEW_D36E.get(); pitch = 0.88F; break;
            case 17: sound = ru ? ModSounds.KRAKEN_D102.get() : ModSounds.KRAKEN_D102E.get(); break;
            case 18: sound = ru ? ModSounds.WEW_D37.get() : ModSounds.WEW_D37E.get(); pitch = 0.88F; break;
            // With 19 pages this is not reached. If pages beyond 19 were added, they would get no
            // voice, and the previous page's clip would go on playing.
            default: return;
        }
        // If a sound supplier yields null, nothing is stopped or started.
        if (sound == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // The previous page's clip is stopped before the new one starts, so two pages' voices
        // never overlap. The field only ever tracks the latest instance.
        if (pageVoice != null) {
            mc.m_91106_().m_120399_(pageVoice);
            pageVoice = null;
        }
        // The clip does not loop, has no delay and uses no attenuation at position 0,0,0 with the
        // relative flag set, so its loudness does not depend on where the player stands.
        SimpleSoundInstance inst = new SimpleSoundInstance(sound.m_11660_(), SoundSource.MASTER,
                1.0F, pitch, RandomSource.m_216327_(), false, 0, SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
        pageVoice = inst;
        mc.m_91106_().m_120367_(inst);
    }

    /**
     * Returns true when the selected language equals "RU" in any letter case. A null value makes
     * equalsIgnoreCase return false, which means English. Any exception while reading the value
     * falls back to Russian.
     */
    private boolean isRu() {
        try {
            return "RU".equalsIgnoreCase(ClientLanguageData.selectedLanguage);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    protected void m_7856_() {
        // This method runs again on every page change through refreshPageButtons. The buttons sit
        // on one row whose y is 40 less than f_96544_.
        this.m_169413_();
        int y = this.f_96544_ - 40;
        // Only pages before the last one get Next. On the last page (index 18 of 19) the wider
        // choose button takes its place.
        if (index < pages.size() - 1) {
            // The index is incremented before the rebuild, so the re-run of m_7856_ lays out the
            // new page's buttons and plays its voice.
            this.m_142416_(Button.m_253074_(Component.m_237113_(isRu() ? "Далее →" : "Next →"), b -> {
                index++;
                refreshPageButtons();
            }).m_252987_(this.f_96543_ / 2 - 50, y, 100, 20).m_253136_());
        } else {
            this.m_142416_(Button.m_253074_(Component.m_237113_(isRu() ? "Я готов выбрать" : "I'm ready to choose"), b -> {
                // The packet is sent before m_7379_ runs, so the server gets action 1 even though
                // the screen's own teardown follows right after.
                ModMessages.sendToServer(new Dim10ActionPacket(1));
                this.m_7379_();
            }).m_252987_(this.f_96543_ / 2 - 80, y, 160, 20).m_253136_());
        }
        // Back only appears from the second page on, so the index can never drop below 0.
        if (index > 0) {
            this.m_142416_(Button.m_253074_(Component.m_237113_(isRu() ? "← Назад" : "← Back"), b -> {
                index--;
                refreshPageButtons();
            }).m_252987_(20, y, 80, 20).m_253136_());
        }
        // The voice is started last, which ties each rebuild to a restart. Re-running m_7856_ on
        // the same index replays that page's clip from the beginning.
        playPageVoice(index);
    }

    private void refreshPageButtons() {
        // Rebuilds the button row for the index the callback just set and, through m_7856_, starts
        // that page's voice.
        this.m_169413_();
        this.m_7856_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Two filled rectangles are drawn first: one covers the whole area and an inset panel
        // leaves a 20-pixel margin on each side. The text and the widgets drawn later by super
        // then appear on top of them.
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xF0080810);
        guiGraphics.m_280509_(20, 40, this.f_96543_ - 20, this.f_96544_ - 50, 0x66000000);

        // Math.min clamps the index to the last page, so drawing cannot go past the end of the
        // list.
        Page p = pages.get(Math.min(index, pages.size() - 1));
        boolean ru = isRu();
        String text = ru ? p.ru : p.en;
        guiGraphics.m_280137_(this.f_96547_, "§8§lJUDGMENT / ПРИГОВОР", this.f_96543_ / 2, 12, 0xFFAAAAAA);
        // The counter is 1-based. With 19 pages, index 0 shows "1 / 19" and index 18 shows "19 /
        // 19".
        guiGraphics.m_280137_(this.f_96547_, (index + 1) + " / " + pages.size(), this.f_96543_ / 2, 24, 0xFF666666);
        // One exact speaker string gets the first colour. Every other speaker, including any new
        // name, gets the second.
        int nameColor = p.speaker.equals("Vanya") ? 0xFF55FF55 : 0xFF55AAFF;
        guiGraphics.m_280056_(this.f_96547_, p.speaker, 30, 48, nameColor, false);
        // Wraps the text to the width minus 60, which leaves room for the 30-pixel left inset used
        // for each line.
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(text), this.f_96543_ - 60);
        // Lines start at y 68 and step 12 pixels. The loop breaks after a line pushes ty past
        // f_96544_ minus 60. With a value of 240, lines are drawn at 68, 80, …, 176: after the
        // tenth line ty becomes 188, which exceeds 180, so the loop stops and any remaining lines
        // are dropped.
        int ty = 68;
        for (FormattedCharSequence line : lines) {
            guiGraphics.m_280648_(this.f_96547_, line, 30, ty, 0xFFFFFFFF);
            ty += 12;
            if (ty > this.f_96544_ - 60) break;
        }
        // Called last so the buttons are drawn over the backdrop and text.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void m_7379_() {
        // Stops the page voice so it does not keep playing once the screen has gone. Clearing the
        // field keeps a later stop from acting on a finished instance.
        if (pageVoice != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(pageVoice);
            pageVoice = null;
        }
        super.m_7379_();
    }

    @Override
    public boolean m_6913_() {
        // Returns false on every page, including the last.
        return false;
    }
}
