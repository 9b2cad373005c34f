// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (plain host stand-in for argmod; not shipped).
package net.minecraft.network.protocol;

/** A vanilla packet sent to a client; the stand-in keeps packets as plain value objects (no wire format). */
public interface Packet<T> {
}
