package com.mivetro.argmod.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Runs a task at a later server tick. The server's own queue (m_6937_) runs a task as soon as it
 * has time, whatever tick the task carries, so it cannot delay one.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerTasks {
    private ServerTasks() {}

    private record Task(MinecraftServer server, int due, Runnable run) {}

    private static final List<Task> TASKS = new ArrayList<>();

    /**
     * The task runs at the end of the tick whose m_129921_ count on that server reaches due, so
     * m_129921_() + 35 runs 35 ticks from now.
     */
    public static void at(MinecraftServer server, int due, Runnable run) {
        TASKS.add(new Task(server, due, run));
    }

    /**
     * Due tasks are taken out before any of them runs, so a task may queue another, which waits
     * for a later tick. A throwing task is printed and does not stop the rest.
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        List<Task> due = new ArrayList<>();
        TASKS.removeIf(t -> t.server.m_129921_() >= t.due && due.add(t));
        for (Task t : due) {
            try { t.run.run(); } catch (Exception e) { e.printStackTrace(); }
        }
    }
}
