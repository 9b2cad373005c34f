// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

/** Per-column heights: one above the highest block matching a type's test. */
public class Heightmap {
    private Heightmap() {}

    /** The kinds of height a column has. */
    public enum Types {
        /** Any non-air block. */
        WORLD_SURFACE(s -> !s.m_60795_()),
        /** Blocks that stop motion, and fluids. */
        MOTION_BLOCKING(s -> s.m_280555_() || !s.m_60819_().m_76178_()),
        /** As MOTION_BLOCKING, but leaves do not count. */
        MOTION_BLOCKING_NO_LEAVES(s -> (s.m_280555_() || !s.m_60819_().m_76178_()) && !s.m_60734_().m_7705_().endsWith("leaves")),
        /** Blocks that stop motion (fluids do not count). */
        OCEAN_FLOOR(BlockState::m_280555_);

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Host-side: whether a block counts for this height. */
        public boolean isOpaque(BlockState state) { return opaque.test(state); }
    }
}
