/*
 * Carries a cold amount and an on/off flag from server to client, where the handler hands both to
 * the client-side cold handler on the main thread.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.client.Dim3ClientHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class ColdUpdatePacket {
    private final float cold;
    private final boolean active;

    public ColdUpdatePacket(float cold, boolean active) {
        this.cold = cold;
        this.active = active;
    }

    /**
     * Reads the float before the boolean, the same order toBytes writes them; changing one side
     * alone would misread both fields.
     */
    public ColdUpdatePacket(FriendlyByteBuf buf) {
        this.cold = buf.readFloat();
        this.active = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeFloat(cold);
        buf.writeBoolean(active);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // The flag is passed before the amount, so the client handler sees the new active
            // state before it sees the new value.
            Dim3ClientHandler.setColdActive(active);
            Dim3ClientHandler.setCold(cold);
        });
        return true;
    }
}
