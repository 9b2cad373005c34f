// Stand-in for Minecraft's net.minecraft.client.resources.sounds.SoundInstance (plain host stand-in for argmod; not shipped).
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** One playing (or playable) sound. */
public interface SoundInstance {
    /** How the volume falls off with distance. */
    enum Attenuation { NONE }

    /** Host-side: the sound event id. */
    ResourceLocation getLocation();

    /** Host-side: the mixer category. */
    SoundSource getSource();

    /** Host-side: pitch (1 = normal). */
    float getPitch();
}
