// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockBehaviour (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The physical behaviour of a block, fixed by its Properties. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    /** Host-side: the properties this block was built with. */
    public Properties properties() { return properties; }

    /** The settings a block is built from (a builder: each setter returns this). */
    public static class Properties {
        float destroyTime;
        boolean canOcclude = true;
        boolean hasCollision = true;
        boolean isAir;
        boolean replaceable;
        boolean liquid;
        FluidState fluid = Fluids.f_76191_.m_76145_();
        VoxelShape shape = Shapes.block();

        /** of(): fresh default properties. */
        public static Properties m_284310_() { return new Properties(); }

        /** mapColor(color): the colour shown on maps. */
        public Properties m_284180_(MapColor color) { return this; }

        /** strength(destroyTime, explosionResistance): how long it takes to break and how it resists blasts. */
        public Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            return this;
        }

        /** strength(value): the same value for breaking time and blast resistance. */
        public Properties m_60978_(float value) { return m_60913_(value, value); }

        /** sound(type): the block's step/break/place sounds. */
        public Properties m_60918_(SoundType type) { return this; }

        /** requiresCorrectToolForDrops(): drops only when broken with the right tool. */
        public Properties m_60999_() { return this; }

        /** noOcclusion(): the block does not hide its neighbours' faces (not a solid render). */
        public Properties m_60955_() { this.canOcclude = false; return this; }

        /** lightLevel(fn): the light the block gives off, per state. */
        public Properties m_60953_(ToIntFunction<BlockState> fn) { return this; }

        /** Host-side: nothing collides with the block (plants, torches, fire). */
        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; this.shape = Shapes.empty(); return this; }

        /** Host-side: the block is air. */
        public Properties air() { noCollision(); this.isAir = true; this.replaceable = true; return this; }

        /** Host-side: placing another block replaces this one (air, plants, fluids, fire). */
        public Properties replaceable() { this.replaceable = true; return this; }

        /** Host-side: a fluid block holding the given fluid state. */
        public Properties liquid(FluidState fluid) {
            noCollision();
            this.liquid = true;
            this.replaceable = true;
            this.fluid = fluid;
            this.destroyTime = 100.0F;
            return this;
        }

        /** Host-side: a collision shape smaller than a full cube (chests, campfires, slabs). */
        public Properties shape(VoxelShape shape) { this.shape = shape; this.canOcclude = false; return this; }
    }
}
