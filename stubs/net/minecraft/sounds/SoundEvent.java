// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent (plain host stand-in for argmod; not shipped).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A named sound; the client's sound manager resolves it by its id. */
public class SoundEvent {
    private final ResourceLocation location;

    protected SoundEvent(ResourceLocation location) { this.location = location; }

    /** createVariableRangeEvent(id): a sound event with that id (range grows with volume). */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location); }

    /** getLocation(): the sound's id. */
    public ResourceLocation m_11660_() { return location; }

    @Override
    public String toString() { return "SoundEvent[" + location + "]"; }
}
