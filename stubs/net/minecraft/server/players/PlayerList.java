// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (plain host stand-in for argmod; not shipped).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** The players joined to the server. */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** Host-side: a player joins (the host also puts it into its level). */
    public void add(ServerPlayer player) { players.add(player); }

    /** getPlayer(id): the joined player with that UUID, or null. */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** getPlayers(): the joined players. */
    public List<ServerPlayer> m_11314_() { return players; }

    /** Host-side: a system (or, with actionBar, action-bar) line to every player. */
    public void broadcast(Component message, boolean actionBar) {
        for (ServerPlayer p : new ArrayList<>(players)) p.m_5661_(message, actionBar);
    }
}
