// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence (plain host stand-in for argmod; not shipped).
package net.minecraft.util;

/** A piece of text ready to draw (one wrapped line); here it just carries its plain text. */
@FunctionalInterface
public interface FormattedCharSequence {
    /** Host-side: the plain text of the line. */
    String text();

    /** Host-side: a sequence for the given text. */
    static FormattedCharSequence of(String text) { return () -> text; }
}
