/*
 * Keeps each player's chosen language on the server: the client sends a code string, the handler
 * stores it under the player's UUID in a static map, and getLang reads it back with a default.
 */
package com.mivetro.argmod.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Клиент → сервер: отправляем выбранный язык. */
public class LanguagePacket {
    private final String lang; // "RU" или "EN"

    public LanguagePacket(String lang) {
        this.lang = lang;
    }

    public LanguagePacket(FriendlyByteBuf buf) {
        this.lang = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(lang);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // A later packet replaces the earlier value for the same player; the string is stored
            // as received, without checking it against RU or EN.
            PLAYER_LANG.put(player.m_20148_(), lang);
        });
        return true;
    }

    // Статическое хранилище языков игроков (на сервере)
    public static final Map<UUID, String> PLAYER_LANG =
            new HashMap<>();

    /**
     * A player who has never sent a language packet gets "RU".
     */
    public static String getLang(ServerPlayer player) {
        return PLAYER_LANG.getOrDefault(player.m_20148_(), "RU");
    }
}
