// Stand-in for Minecraft's net.minecraft.world.BossEvent (plain host stand-in for argmod; not shipped).
package net.minecraft.world;

import net.minecraft.network.chat.Component;

/** A boss bar: name, progress 0..1 and color. */
public abstract class BossEvent {
    /** Bar colors. */
    public enum BossBarColor { RED, PURPLE, WHITE }

    /** Bar styles: plain or split into notches. */
    public enum BossBarOverlay { PROGRESS }

    protected Component name;
    protected float progress;
    protected BossBarColor color;

    public BossEvent(Component name, BossBarColor color) {
        this.name = name;
        this.progress = 1.0f;
        this.color = color;
    }

    /** getName(). */
    public Component getName() { return name; }
    /** setName(name). */
    public void m_6456_(Component name) { this.name = name; }
    /** getProgress(): 0..1. */
    public float getProgress() { return progress; }
    /** setProgress(p): 0..1. */
    public void m_142711_(float p) { this.progress = p; }
    /** getColor(). */
    public BossBarColor getColor() { return color; }
    /** setColor(c). */
    public void m_6451_(BossBarColor c) { this.color = c; }
}
