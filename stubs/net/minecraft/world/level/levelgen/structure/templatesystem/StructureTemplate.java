// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A saved structure: blocks at offsets from its corner. */
public class StructureTemplate {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();

    /** placeInWorld(level, pos, pivot, settings, random, flags): sets its blocks with pos as the corner; false if it has none. */
    public boolean m_230328_(Level level, BlockPos pos, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
        if (blocks.isEmpty()) return false;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos o = e.getKey();
            level.m_7731_(pos.m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()), e.getValue(), flags);
        }
        return true;
    }
}
