// Stand-in for Minecraft's net.minecraft.world.level.levelgen.Heightmap (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

/** Per-column heights: one above the highest block matching a type's test. */
public class Heightmap {
    private Heightmap() {}

    /** The kinds of height a column has. */
    public enum Types {
        /** Blocks that stop motion, and fluids; leaves do not count. */
        MOTION_BLOCKING_NO_LEAVES(s -> (s.m_280555_() || !s.m_60819_().m_76178_()) && !s.m_60734_().m_7705_().endsWith("leaves"));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        /** Host-side: whether a block counts for this height. */
        public boolean isOpaque(BlockState state) { return opaque.test(state); }
    }
}
