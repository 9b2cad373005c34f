// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl (plain host stand-in for argmod; not shipped).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection; vanilla packets sent to it are kept in order for the client side to read. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    /** Packets sent and not yet taken by the client side. */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** send(packet): queues the packet for the client. */
    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    /** teleport(x, y, z, yaw, pitch): puts the player at that position and rotation. */
    public void m_9774_(double x, double y, double z, float yaw, float pitch) {
        player.m_7678_(x, y, z, yaw, pitch);
    }

    /** Host-side: takes the packets sent since the last call. */
    public List<Packet<?>> drain() {
        List<Packet<?>> out = new ArrayList<>(sent);
        sent.clear();
        return out;
    }
}
