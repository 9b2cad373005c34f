// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener (plain host stand-in for argmod; not shipped).
package net.minecraft.network.protocol.game;

/** The client side that receives game packets (marker type for Packet's parameter). */
public interface ClientGamePacketListener {
}
