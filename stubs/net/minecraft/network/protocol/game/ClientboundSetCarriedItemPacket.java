// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket (plain host stand-in for argmod; not shipped).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Tells the client which hotbar slot (0..8) is selected. */
public class ClientboundSetCarriedItemPacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetCarriedItemPacket(int slot) {}
}
