// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket (plain host stand-in for argmod; not shipped).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Shows a title in the middle of the client's screen. */
public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) { this.text = text; }

    /** The title. */
    public Component getText() { return text; }
}
