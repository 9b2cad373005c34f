// Stand-in for Minecraft's net.minecraft.core.Holder (plain host stand-in for argmod; not shipped).
package net.minecraft.core;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/** A reference to a (registered) value, with the tags it carries. */
public interface Holder<T> {
    /** value(): the held value. */
    T m_203334_();

    /** get(): the held value (as Forge's holders offer it). */
    default T get() { return m_203334_(); }

    /** is(tag): whether the value carries that tag. */
    boolean m_203656_(TagKey<T> tag);

    /** unwrapKey(): the registry key of the value, if it has one. */
    Optional<ResourceKey<T>> m_203543_();

    /** Host-side: a holder for a value with no key and no tags. */
    static <T> Holder<T> direct(T value) {
        return new Reference<>(null, value);
    }

    /** A holder bound to a registry key; its tags are set by the host. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        private final Set<TagKey<T>> tags = new HashSet<>();

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public T m_203334_() { return value; }

        @Override
        public Optional<ResourceKey<T>> m_203543_() { return Optional.ofNullable(key); }

        @Override
        public boolean m_203656_(TagKey<T> tag) { return tags.contains(tag); }

        @Override
        public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
