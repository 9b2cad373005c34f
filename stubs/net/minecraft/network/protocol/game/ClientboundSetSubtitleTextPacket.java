// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket (plain host stand-in for argmod; not shipped).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Shows a subtitle under the title on the client's screen. */
public class ClientboundSetSubtitleTextPacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetSubtitleTextPacket(Component text) {}
}
