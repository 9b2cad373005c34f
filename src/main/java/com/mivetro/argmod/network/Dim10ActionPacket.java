/*
 * Receives one int action from the client and, on the server thread, passes the sender and the
 * overworld's saved data to the matching dimension ten event handler.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.events.Dim10Events;
import com.mivetro.argmod.saveddata.ModWorldData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Универсальный пакет действий измерения 10 от клиента к серверу.
 * action: 1 = финальная речь прочитана
 *         2 = секретный выход
 */
public class Dim10ActionPacket {
    private final int action;

    public Dim10ActionPacket(int action) {
        this.action = action;
    }

    public Dim10ActionPacket(FriendlyByteBuf buf) {
        this.action = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(action);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;

            // Saved data comes from the overworld whatever dimension the sender is in.
            ModWorldData data = ModWorldData.get(overworld);

            // Only 1 and 2 lead anywhere; any other value is read and then ignored.
            if (action == 1) {
                Dim10Events.onFinaleDialogueEnd(player, data);
            } else if (action == 2) {
                Dim10Events.onSecretExit(player, data);
            }
        });
        return true;
    }
}
