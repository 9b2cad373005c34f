// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SimpleSoundInstance (plain host stand-in for argmod; not shipped).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

/** A sound with fixed volume and pitch. */
public class SimpleSoundInstance implements SoundInstance {
    private final ResourceLocation location;
    private final SoundSource source;
    private final float volume;
    private final float pitch;

    /**
     * Only location, source, volume and pitch are kept; random, looping, delay, attenuation,
     * position and the relative flag are ignored here, while Minecraft stores them all.
     */
    public SimpleSoundInstance(ResourceLocation location, SoundSource source, float volume, float pitch,
                               RandomSource random, boolean looping, int delay, Attenuation attenuation,
                               double x, double y, double z, boolean relative) {
        this.location = location;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** forUI(sound, pitch, volume): a non-positional MASTER sound, as menus play them. */
    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound.m_11660_(), SoundSource.MASTER, volume, pitch,
                RandomSource.m_216327_(), false, 0, Attenuation.NONE, 0.0, 0.0, 0.0, true);
    }

    @Override public ResourceLocation getLocation() { return location; }
    @Override public SoundSource getSource() { return source; }
    @Override public float getPitch() { return pitch; }

    @Override
    public String toString() {
        return "Sound[" + location + ", " + source + ", volume " + volume + ", pitch " + pitch + "]";
    }
}
