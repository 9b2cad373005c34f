// Stand-in for Minecraft's net.minecraft.server.TickTask (plain host stand-in for argmod; not shipped).
package net.minecraft.server;

/** A task queued on the server (the server runs it at the end of a tick). */
public class TickTask implements Runnable {
    private final Runnable runnable;

    public TickTask(int tick, Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() { runnable.run(); }
}
