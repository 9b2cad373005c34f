// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (plain host stand-in for argmod; not shipped).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * A channel of indexed messages. Sending encodes the message (index byte, then its encoder) into a
 * FriendlyByteBuf; the receiving side decodes it with the decoder and calls the handler with a
 * Context. The host delivers right away, on the calling thread.
 */
public class SimpleChannel {
    /** Host-side: the server player the local client plays as (null: no client connected). */
    public static Supplier<ServerPlayer> clientPlayer = () -> null;

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(type, index, direction);
    }

    /** Sends from the client to the server: handled there with the client's player as sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer sender = clientPlayer.get();
        if (sender == null) throw new IllegalStateException("Not connected to a server");
        deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /** Sends to the target players; a player played by the local client handles it there. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            if (player != null && player == clientPlayer.get()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** Host-side: the message classes registered on this channel. */
    public Set<Class<?>> messageTypes() {
        return byType.keySet();
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> codec = (Message<M>) byType.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(codec.index);
        if (codec.encoder != null) codec.encoder.accept(message, buf);
        Message<M> received = (Message<M>) byIndex.get((int) buf.readUnsignedByte());
        if (received.direction != null && received.direction != direction) {
            System.err.println("[" + name + "] dropped " + received.type.getSimpleName() + " sent " + direction
                    + " but registered " + received.direction);
            return;
        }
        M decoded = received.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.consumer.accept(decoded, () -> context);
    }

    private record Message<M>(Class<M> type, int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    /** Collects one message type's codec and handler; add() registers it. */
    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int index, NetworkDirection direction) {
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler, run on the receiving side's main thread; the message counts as handled. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
            };
            return this;
        }

        public void add() {
            if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
            if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
            if (decoder == null || consumer == null) throw new IllegalStateException("Message " + type.getName() + " needs a decoder and a consumer");
            Message<M> message = new Message<>(type, index, direction, encoder, decoder, consumer);
            byIndex.put(index, message);
            byType.put(type, message);
        }
    }
}
