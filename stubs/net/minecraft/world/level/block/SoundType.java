// Stand-in for Minecraft's net.minecraft.world.level.block.SoundType (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block;

/** The group of sounds a block makes (break, step, place ...), named by its kind. */
public class SoundType {
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone");
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal");

    private final String name;

    public SoundType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return "SoundType{" + name + "}"; }
}
