// Stand-in for Forge's net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once the client starts; queued work runs on the main thread. */
public class FMLClientSetupEvent extends Event {
    /** Runs the work (the host loads on its main thread, so it runs right away). */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
