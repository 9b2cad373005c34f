// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape (plain host stand-in for argmod; not shipped).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

/** A block's shape as a list of boxes in block-local coordinates (none = empty). */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty(): whether the shape has no volume (e.g. nothing to collide with). */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** Host-side: the boxes making up the shape. */
    public List<AABB> boxes() { return boxes; }
}
