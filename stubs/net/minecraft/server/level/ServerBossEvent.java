// Stand-in for Minecraft's net.minecraft.server.level.ServerBossEvent (plain host stand-in for argmod; not shipped).
package net.minecraft.server.level;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;

/** A server boss bar and the players who see it. */
public class ServerBossEvent extends BossEvent {
    /** Host-side: bars that some player sees, so the host can list a player's bars. */
    private static final Set<ServerBossEvent> SHOWN = Collections.synchronizedSet(new LinkedHashSet<>());
    private final Set<ServerPlayer> players = new LinkedHashSet<>();
    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color);
    }

    /** setProgress(p): clamped to 0..1. */
    @Override
    public void m_142711_(float p) { super.m_142711_(Mth.m_14036_(p, 0.0f, 1.0f)); }

    /** addPlayer(player): the player starts seeing the bar. */
    public void m_6543_(ServerPlayer player) {
        players.add(player);
        SHOWN.add(this);
    }

    /** removePlayer(player). */
    public void m_6539_(ServerPlayer player) {
        players.remove(player);
        if (players.isEmpty()) SHOWN.remove(this);
    }

    /** removeAllPlayers(). */
    public void m_7706_() {
        players.clear();
        SHOWN.remove(this);
    }

    /** Host-side: the bars the given player currently sees. */
    public static List<ServerBossEvent> barsSeenBy(ServerPlayer player) {
        synchronized (SHOWN) {
            return SHOWN.stream().filter(b -> b.players.contains(player)).toList();
        }
    }
}
