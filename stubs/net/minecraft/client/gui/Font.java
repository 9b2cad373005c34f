// Stand-in for Minecraft's net.minecraft.client.gui.Font (plain host stand-in for argmod; not shipped).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every character is 6 pixels wide, § formatting codes take no width. */
public class Font {
    /** width(text): the drawn width in pixels (6 per character, § codes excluded). */
    public int m_92895_(String text) {
        if (text == null) return 0;
        int n = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                n++;
            }
        }
        return n * 6;
    }

    /** split(text, maxWidth): the text broken into lines no wider than maxWidth, at spaces where possible. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ", -1)) {
                String joined = line.length() == 0 ? word : line + " " + word;
                if (m_92895_(joined) <= maxWidth) {
                    line.setLength(0);
                    line.append(joined);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(FormattedCharSequence.of(line.toString()));
                    line.setLength(0);
                }
                // A word longer than the line is cut into pieces that fit.
                while (m_92895_(word) > maxWidth && word.length() > 1) {
                    int cut = Math.max(1, maxWidth / 6);
                    lines.add(FormattedCharSequence.of(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            lines.add(FormattedCharSequence.of(line.toString()));
        }
        return lines;
    }
}
