// Stand-in for Minecraft's net.minecraft.world.phys.shapes.Shapes (plain host stand-in for argmod; not shipped).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** The common block shapes. */
public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {}

    /** Host-side: the empty shape (air, plants, fluids). */
    public static VoxelShape empty() { return EMPTY; }

    /** Host-side: the full cube. */
    public static VoxelShape block() { return BLOCK; }
}
