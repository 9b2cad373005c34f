// Stand-in for Minecraft's net.minecraft.world.level.block.entity.SignText (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.network.chat.Component;

/** The four lines written on one side of a sign (immutable: setting a line gives a new text). */
public final class SignText {
    private final Component[] messages;

    public SignText() {
        this.messages = new Component[4];
        Arrays.fill(messages, Component.m_237113_(""));
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    /** setMessage(line, text): this text with one line replaced. */
    public SignText m_276913_(int line, Component text) {
        Component[] copy = messages.clone();
        copy[line] = text;
        return new SignText(copy);
    }
}
