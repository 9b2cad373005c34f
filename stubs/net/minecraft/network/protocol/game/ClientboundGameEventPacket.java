// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundGameEventPacket (plain host stand-in for argmod; not shipped).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** A game state change sent to one client (weather and the like). */
public class ClientboundGameEventPacket implements Packet<ClientGamePacketListener> {
    /** START_RAINING: the client begins rain. */
    public static final Type f_132154_ = new Type("start_raining");
    /** RAIN_LEVEL_CHANGE: the parameter is the new rain strength (0..1). */
    public static final Type f_132160_ = new Type("rain_level_change");

    private final Type event;

    public ClientboundGameEventPacket(Type event, float param) {
        this.event = event;
    }

    /** Which change this is. */
    public Type getEvent() { return event; }

    /** A kind of game event. */
    public static class Type {
        public final String name;

        public Type(String name) {
            this.name = name;
        }

        @Override
        public String toString() { return name; }
    }
}
