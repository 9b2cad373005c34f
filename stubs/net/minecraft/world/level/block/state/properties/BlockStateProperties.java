// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.state.properties;

/** The shared block state properties the mod uses. */
public final class BlockStateProperties {
    private BlockStateProperties() {}

    /** HORIZONTAL_FACING: north/south/west/east. */
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing");

    /** LIT: whether a campfire, furnace etc. is burning. */
    public static final BooleanProperty f_61443_ = new BooleanProperty("lit");
}
