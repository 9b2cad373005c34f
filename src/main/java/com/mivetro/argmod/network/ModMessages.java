/*
 * Builds the mod's single network channel, registers every packet type with its decoder, encoder,
 * handler and direction, and offers two send helpers. Each id comes from a counter in call order,
 * so both sides must register the same packets in the same sequence for ids to match. register
 * must run once before either send helper is used.
 */
package com.mivetro.argmod.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    /**
     * Stays null until register runs, so a send before that fails.
     */
    private static SimpleChannel INSTANCE;
    private static int packetId = 0;

    /**
     * Post-increment hands out 0 first, then 1, and so on; packetId is never reset, so a second
     * register call would continue numbering from 10 on a new channel.
     */
    private static int id() {
        return packetId++;
    }

    public static void register() {
        // Both version checks accept any string, so a client and server with different protocol
        // strings are not refused by this channel.
        INSTANCE = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation("argmod", "messages"))
                .networkProtocolVersion(() -> "1.0")
                .clientAcceptedVersions(s -> true)
                .serverAcceptedVersions(s -> true)
                .simpleChannel();

        // Клиент -> Сервер
        INSTANCE.messageBuilder(DialogueActionPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(DialogueActionPacket::new)
                .encoder(DialogueActionPacket::toBytes)
                .consumerMainThread(DialogueActionPacket::handle)
                .add();
        // Ids follow registration order: DialogueActionPacket got 0, this gets 1, SyncEventPacket
        // 2, and QuestUpdatePacket 3.
        INSTANCE.messageBuilder(LanguagePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(LanguagePacket::new)
                .encoder(LanguagePacket::toBytes)
                .consumerMainThread(LanguagePacket::handle)
                .add();

        // Сервер -> Клиент
        INSTANCE.messageBuilder(SyncEventPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(SyncEventPacket::new)
                .encoder(SyncEventPacket::toBytes)
                .consumerMainThread(SyncEventPacket::handle)
                .add();

        INSTANCE.messageBuilder(QuestUpdatePacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(QuestUpdatePacket::new)
                .encoder(QuestUpdatePacket::toBytes)
                .consumerMainThread(QuestUpdatePacket::handle)
                .add();

        // Listed after the server-to-client heading, but the NetworkDirection argument, not
        // position, makes this a client-to-server packet with id 4.
        INSTANCE.messageBuilder(Dim2ContinuePacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(Dim2ContinuePacket::new)
                .encoder(Dim2ContinuePacket::toBytes)
                .consumerMainThread(Dim2ContinuePacket::handle)
                .add();

        // Ids continue 5 for ColdUpdatePacket, 6 for DesktopTxtPacket and 7 for Dim4ClientPacket.
        INSTANCE.messageBuilder(ColdUpdatePacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ColdUpdatePacket::new)
                .encoder(ColdUpdatePacket::toBytes)
                .consumerMainThread(ColdUpdatePacket::handle)
                .add();

        INSTANCE.messageBuilder(DesktopTxtPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(DesktopTxtPacket::new)
                .encoder(DesktopTxtPacket::toBytes)
                .consumerMainThread(DesktopTxtPacket::handle)
                .add();

        INSTANCE.messageBuilder(Dim4ClientPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(Dim4ClientPacket::new)
                .encoder(Dim4ClientPacket::toBytes)
                .consumerMainThread(Dim4ClientPacket::handle)
                .add();

        // Dim8ActionPacket takes id 8 and Dim10ActionPacket id 9; appending new packets after
        // these keeps existing ids unchanged.
        INSTANCE.messageBuilder(Dim8ActionPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(Dim8ActionPacket::new)
                .encoder(Dim8ActionPacket::toBytes)
                .consumerMainThread(Dim8ActionPacket::handle)
                .add();

        INSTANCE.messageBuilder(Dim10ActionPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(Dim10ActionPacket::new)
                .encoder(Dim10ActionPacket::toBytes)
                .consumerMainThread(Dim10ActionPacket::handle)
                .add();
    }

    // Метод для отправки с клиента на сервер
    public static void sendToServer(Object message) {
        // Meant for client-side callers; the server-bound packets above are the ones that can go
        // this way.
        INSTANCE.sendToServer(message);
    }

    // Метод для отправки с сервера конкретному игроку
    public static void sendToPlayer(Object message, ServerPlayer player) {
        // The PLAYER target delivers the message to this one player's connection only.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
