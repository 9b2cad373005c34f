// Stand-in for Minecraft's net.minecraft.core.BlockPos (plain host stand-in for argmod; not shipped).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

/** An immutable block position. */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** containing(x, y, z): the block position holding that point (coordinates floored). */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** betweenClosed(a, b): every position in the box spanned by a and b, bounds included. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), x1 = Math.max(a.m_123341_(), b.m_123341_());
        int y0 = Math.min(a.m_123342_(), b.m_123342_()), y1 = Math.max(a.m_123342_(), b.m_123342_());
        int z0 = Math.min(a.m_123343_(), b.m_123343_()), z1 = Math.max(a.m_123343_(), b.m_123343_());
        List<BlockPos> out = new ArrayList<>();
        for (int y = y0; y <= y1; y++)
            for (int z = z0; z <= z1; z++)
                for (int x = x0; x <= x1; x++)
                    out.add(new BlockPos(x, y, z));
        return out;
    }

    /** offset(dx, dy, dz): this position moved by the deltas. */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** above(): one block up. */
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }

    /** above(n): n blocks up. */
    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }

    /** below(): one block down. */
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }

    /** below(n): n blocks down. */
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }

    /** north(): one block towards -z. */
    public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }

    /** south(): one block towards +z. */
    public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); }

    /** east(): one block towards +x. */
    public BlockPos m_122029_() { return m_121945_(Direction.EAST); }

    /** west(): one block towards -x. */
    public BlockPos m_122024_() { return m_121945_(Direction.WEST); }

    /** relative(dir): the neighbour in that direction. */
    public BlockPos m_121945_(Direction dir) { return m_5484_(dir, 1); }

    /** relative(dir, n): n blocks away in that direction. */
    public BlockPos m_5484_(Direction dir, int n) {
        return m_7918_(dir.stepX() * n, dir.stepY() * n, dir.stepZ() * n);
    }

    /** immutable(): an unchanging copy (positions here are always immutable). */
    public BlockPos m_7949_() { return this; }
}
