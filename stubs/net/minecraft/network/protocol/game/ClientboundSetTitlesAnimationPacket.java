// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket (plain host stand-in for argmod; not shipped).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Sets the client's title timings in ticks: fade in, stay, fade out. */
public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
    }
}
