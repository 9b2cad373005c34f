// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult (plain host stand-in for argmod; not shipped).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A hit on a block: the point, the face and the block's position. */
public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
    }
}
