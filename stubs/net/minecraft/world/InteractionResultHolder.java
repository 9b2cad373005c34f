// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder (plain host stand-in for argmod; not shipped).
package net.minecraft.world;

/** An interaction result together with the object (e.g. the held stack) it leaves behind. */
public class InteractionResultHolder<T> {
    /** pass(object): the use did nothing; the object is returned unchanged. */
    public static <T> InteractionResultHolder<T> m_19098_(T object) {
        return new InteractionResultHolder<>();
    }
}
