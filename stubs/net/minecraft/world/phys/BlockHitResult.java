// Stand-in for Minecraft's net.minecraft.world.phys.BlockHitResult (plain host stand-in for argmod; not shipped).
package net.minecraft.world.phys;

/** A hit on a block. */
public class BlockHitResult extends HitResult {
    public BlockHitResult() {
    }
}
