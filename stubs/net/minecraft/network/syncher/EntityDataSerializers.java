// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (plain host stand-in for argmod; not shipped).
package net.minecraft.network.syncher;

/** The serializer kinds the mod uses. */
public class EntityDataSerializers {
    /** INT. */
    public static final EntityDataSerializer<Integer> f_135028_ = () -> Integer.class;
    /** FLOAT. */
    public static final EntityDataSerializer<Float> f_135029_ = () -> Float.class;
    /** BOOLEAN. */
    public static final EntityDataSerializer<Boolean> f_135035_ = () -> Boolean.class;
}
