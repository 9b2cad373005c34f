// Stand-in for Minecraft's net.minecraft.world.level.GameRules (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.MinecraftServer;

/** The game rules of a world: boolean rules by key, each with its default. */
public class GameRules {
    /** RULE_DOMOBSPAWNING: whether mobs spawn naturally. */
    public static final Key<BooleanValue> f_46134_ = new Key<>("doMobSpawning", true);
    /** RULE_DOMOBLOOT: whether mobs drop loot. */
    public static final Key<BooleanValue> f_46135_ = new Key<>("doMobLoot", true);
    /** RULE_DAYLIGHT: whether the time of day advances. */
    public static final Key<BooleanValue> f_46140_ = new Key<>("doDaylightCycle", true);

    private final Map<Key<?>, BooleanValue> rules = new HashMap<>();

    /** getRule(key): the rule's value holder (made with the default on first use). */
    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        return (T) rules.computeIfAbsent(key, k -> new BooleanValue(k.defaultValue));
    }

    /** getBoolean(key): the rule's current value. */
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }

    /** The name of a rule. */
    public static final class Key<T extends Value<T>> {
        private final String id;
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        @Override
        public String toString() { return id; }
    }

    /** A rule's value holder. */
    public abstract static class Value<T extends Value<T>> {
    }

    /** A true/false rule. */
    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        /** get(): the value. */
        public boolean m_46223_() { return value; }

        /** set(value, server): changes the value. */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
    }
}
