// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** A mob's goals by priority (lower runs first); runs those that can, sharing no control flag. */
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Map<Goal.Flag, Entry> locks = new EnumMap<>(Goal.Flag.class);

    private static final class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    /** addGoal(priority, goal). */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** Host-side: one tick: stops goals that can't go on, starts those that can, ticks the running ones. */
    public void tick() {
        for (Entry e : goals) if (e.running && !e.goal.canContinueToUse()) stop(e);
        for (Entry e : goals) {
            if (e.running || !free(e) || !e.goal.canUse()) continue;
            for (Goal.Flag f : e.goal.getFlags()) {
                Entry old = locks.get(f);
                if (old != null && old.running) stop(old);
                locks.put(f, e);
            }
            e.running = true;
            e.goal.start();
        }
        for (Entry e : goals) if (e.running) e.goal.tick();
    }

    private boolean free(Entry e) {
        for (Goal.Flag f : e.goal.getFlags()) {
            Entry old = locks.get(f);
            if (old != null && old.running && (old.priority <= e.priority || !old.goal.isInterruptable())) return false;
        }
        return true;
    }

    private void stop(Entry e) {
        e.running = false;
        e.goal.stop();
        locks.values().removeIf(x -> x == e);
    }
}
