// Stand-in for Minecraft's net.minecraft.sounds.SoundSource (plain host stand-in for argmod; not shipped).
package net.minecraft.sounds;

/** The volume category a sound plays in. */
public enum SoundSource {
    MASTER, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT
}
