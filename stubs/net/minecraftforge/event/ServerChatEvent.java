// Stand-in for Forge's net.minecraftforge.event.ServerChatEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.event;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted when a player sends a chat line; cancelling it stops the broadcast. */
@Cancelable
public class ServerChatEvent extends Event {
    private final ServerPlayer player;
    private final String rawText;
    private Component message;

    public ServerChatEvent(ServerPlayer player, String rawText, Component message) {
        this.player = player;
        this.rawText = rawText;
        this.message = message;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** The line exactly as the player typed it. */
    public String getRawText() {
        return rawText;
    }

    /** The message that is broadcast. */
    public Component getMessage() {
        return message;
    }
}
