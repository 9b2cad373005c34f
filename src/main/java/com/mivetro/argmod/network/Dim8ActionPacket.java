/*
 * Receives one int action from the client and, only when the sender is in dimension eight, passes
 * the sender, their level and the overworld's saved data to the dimension eight event code. Action
 * 1 is the only value handled.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.events.Dim8Events;
import com.mivetro.argmod.saveddata.ModWorldData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class Dim8ActionPacket {
    private final int action;

    public Dim8ActionPacket(int action) {
        this.action = action;
    }

    public Dim8ActionPacket(FriendlyByteBuf buf) {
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

            // Не трогаем другие измерения
            if (player.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;

            // The dimension check above runs first, so requests from other dimensions return
            // before saved data is loaded.
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;

            ModWorldData data = ModWorldData.get(overworld);

            if (action == 1) {
                // The sender's current level is cast to ServerLevel; by this point it is dimension
                // eight.
                Dim8Events.onKrakenDialogueEnd(player, (ServerLevel) player.m_9236_(), data);
            }
        });
        return true;
    }
}
