// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (plain host stand-in for argmod; not shipped).
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/** The client's copy of the level the player is in; it follows the server level it was made for. */
public class ClientLevel extends Level {
    private final Level source;

    /** Host-side: a client level following the given server level. */
    public ClientLevel(Level source) {
        super(source.m_46472_(), source.m_6042_(), true);
        this.source = source;
        setDayTime(source.m_46468_());
    }

    /** Host-side: the server level this copy follows. */
    public Level source() { return source; }

    /** disconnect(): leaves the server (the client's disconnect hook runs). */
    public void m_7462_() {
        Minecraft.m_91087_().onDisconnect();
    }

    /** Host-side: the id of the dimension's sky effects, from its dimension type. */
    public ResourceLocation effectsId() {
        return m_6042_().effectsLocation();
    }
}
