// Stand-in for Minecraft's net.minecraft.client.sounds.WeighedSoundEvents (plain host stand-in for argmod; not shipped).
package net.minecraft.client.sounds;

/** A sound event known to the sound manager (listed in a sounds.json). */
public class WeighedSoundEvents {
}
