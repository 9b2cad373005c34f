// Stand-in for Minecraft's net.minecraft.util.Mth (plain host stand-in for argmod; not shipped).
package net.minecraft.util;

/** Maths helpers. */
public final class Mth {
    private Mth() {}

    /** sin(radians) as a float. */
    public static float m_14031_(float a) { return (float) Math.sin(a); }

    /** cos(radians) as a float. */
    public static float m_14089_(float a) { return (float) Math.cos(a); }

    /** clamp(value, min, max). */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** floor(value) as an int. */
    public static int m_14107_(double v) { return (int) Math.floor(v); }

    /** atan2(y, x) in radians. */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
