// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A block together with the values of its state properties; equal states compare equal. */
public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    private BlockBehaviour.Properties props() { return block.properties(); }

    /** getBlock(): the block of this state. */
    public Block m_60734_() { return block; }

    /** is(block): whether this is a state of that block. */
    public boolean m_60713_(Block other) { return block == other; }

    /** isAir(): whether the block is air. */
    public boolean m_60795_() { return props().isAir; }

    /** hasProperty(property): whether the block's states carry that property. */
    public boolean m_61138_(Property<?> property) { return values.containsKey(property); }

    /** getValue(property): the value of a property this state carries. */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return property.getValueClass().cast(v);
    }

    /** setValue(property, value): the state with that property changed. */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** getFluidState(): the fluid in the block (empty for all but water and lava). */
    public FluidState m_60819_() { return props().fluid; }

    /** liquid(): whether the block is a fluid block. */
    public boolean m_278721_() { return props().liquid; }

    /** canBeReplaced(): whether placing a block here simply replaces this one. */
    public boolean m_247087_() { return props().replaceable; }

    /** blocksMotion(): whether the block stops entities moving through it. */
    public boolean m_280555_() { return props().hasCollision && !props().isAir; }

    /** isSolid(): whether the block counts as solid ground. */
    public boolean m_280296_() { return props().hasCollision && !props().liquid && !props().isAir; }

    /** canOcclude(): whether the block hides its neighbours' faces. */
    public boolean m_60815_() { return props().canOcclude; }

    /** getDestroySpeed(level, pos): the time to break it (-1 for unbreakable blocks). */
    public float m_60800_(Level level, BlockPos pos) { return props().destroyTime; }

    /** isRedstoneConductor(level, pos): whether this is a full, solid, opaque cube. */
    public boolean m_60804_(Level level, BlockPos pos) { return props().canOcclude && m_60838_(level, pos); }

    /** isCollisionShapeFullBlock(level, pos): whether the collision shape is the whole cube. */
    public boolean m_60838_(Level level, BlockPos pos) { return props().hasCollision && props().shape == net.minecraft.world.phys.shapes.Shapes.block(); }

    /** getCollisionShape(level, pos): the shape entities collide with (empty for air, plants, fluids). */
    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return props().hasCollision ? props().shape : net.minecraft.world.phys.shapes.Shapes.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() { return block.hashCode() * 31 + values.hashCode(); }

    @Override
    public String toString() { return block + (values.isEmpty() ? "" : values.toString()); }
}
