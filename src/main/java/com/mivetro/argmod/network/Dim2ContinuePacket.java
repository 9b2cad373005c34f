/*
 * Receives a step number from the client and advances the dimension two stage in the overworld's
 * saved data. Step 1 moves to stage 2 and tells the sender the black concrete quest at 0 of 5;
 * step 2 jumps to stage 9; other values change nothing.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.saveddata.ModWorldData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

public class Dim2ContinuePacket {
    private final int step;

    public Dim2ContinuePacket(int step) {
        this.step = step;
    }

    public Dim2ContinuePacket(FriendlyByteBuf buf) {
        this.step = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(step);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;
            ModWorldData data = ModWorldData.get(overworld);

            // Steps are applied without comparing against the current dim2Stage or the sender's
            // dimension.
            if (step == 1) {
                data.dim2Stage = 2;
                // The timer is zeroed on each stage change, as it is for step 2.
                data.dim2Timer = 0;
                data.m_77762_();
                // The quest text goes only to the sender, in both languages, and the client
                // chooses which to show.
                ModMessages.sendToPlayer(new QuestUpdatePacket(
                        "Квест: Собери чёрный бетон (0/5)", "Quest: Collect black concrete (0/5)"), player);
            } else if (step == 2) {
                data.dim2Stage = 9;
                data.dim2Timer = 0;
                data.m_77762_();
            }
        });
        return true;
    }
}
