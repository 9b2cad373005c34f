/*
 * Sends a type code and a value from server to client, where the type selects one dimension four
 * client effect: fog changes for types 0, 1 and 4, or an on-screen display for types 2 and 3,
 * which are the only ones that use value.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.client.Dim4ClientHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class Dim4ClientPacket {
    private final int type;
    private final int value;

    public Dim4ClientPacket(int type, int value) {
        this.type = type;
        this.value = value;
    }

    public Dim4ClientPacket(FriendlyByteBuf buf) {
        this.type = buf.readInt();
        this.value = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(type);
        buf.writeInt(value);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // Wrapping in DistExecutor runs the switch only on the client side, so Dim4ClientHandler
        // is touched only there.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Types outside 0 to 4 match no case and do nothing.
            switch (type) {
                case 0 -> Dim4ClientHandler.setFogGray();
                case 1 -> Dim4ClientHandler.setFogRed();
                case 2 -> Dim4ClientHandler.showNoExit(value);
                case 3 -> Dim4ClientHandler.showRun(value);
                case 4 -> Dim4ClientHandler.setFogEdge();
            }
        }));
        return true;
    }
}
