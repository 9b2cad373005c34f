// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

/** Network events; its Context is what a message handler receives. */
public class NetworkEvent extends Event {
    /** The receiving side's view of one delivered message. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The player who sent the message (PLAY_TO_SERVER); null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /**
         * Queues the work on the receiving side's main thread: the server's task queue (run at the end
         * of its tick) or the client's (Minecraft.execute, run at the start of its tick).
         */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            Executor queue = direction == NetworkDirection.PLAY_TO_SERVER ? sender.f_8924_ : Minecraft.m_91087_();
            queue.execute(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }
    }
}
