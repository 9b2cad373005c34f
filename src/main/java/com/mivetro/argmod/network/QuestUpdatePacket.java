/*
 * Carries quest text in Russian and English from server to client, or a request to clear the
 * quest, and on the main thread either clears the quest or hands both texts to the client handler,
 * which picks the language.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.client.Dim1ClientHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class QuestUpdatePacket {
    private final String textRu;
    private final String textEn;
    private final boolean clear;

    public QuestUpdatePacket(String textRu, String textEn) {
        this.textRu = textRu;
        this.textEn = textEn;
        this.clear = false;
    }

    /**
     * Texts become empty strings, so encoding never meets null; passing false gives a non-clear
     * packet whose empty texts still go to setQuest.
     */
    public QuestUpdatePacket(boolean clear) {
        this.textRu = "";
        this.textEn = "";
        this.clear = clear;
    }

    /**
     * Reads the flag first, then the Russian text, then the English text, matching the write order
     * in toBytes.
     */
    public QuestUpdatePacket(FriendlyByteBuf buf) {
        this.clear = buf.readBoolean();
        this.textRu = buf.m_130277_();
        this.textEn = buf.m_130277_();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeBoolean(clear);
        buf.m_130070_(textRu);
        buf.m_130070_(textEn);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // When clear is set the texts are ignored even if they are non-empty.
            if (clear) {
                Dim1ClientHandler.clearQuest();
            } else {
                Dim1ClientHandler.setQuest(textRu, textEn);
            }
        });
        return true;
    }
}
