// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (plain host stand-in for argmod; not shipped).
package net.minecraft.network.chat;

import java.util.Objects;

/** A text component; the stand-in only needs literal text. */
public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) { this.text = Objects.requireNonNull(text); }

    @Override
    public String getString() { return text; }

    @Override
    public boolean equals(Object o) { return o instanceof MutableComponent m && m.text.equals(text); }

    @Override
    public int hashCode() { return text.hashCode(); }

    @Override
    public String toString() { return text; }
}
