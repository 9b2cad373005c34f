// Stand-in for Minecraft's net.minecraft.core.Direction (plain host stand-in for argmod; not shipped).
package net.minecraft.core;

/** The six block faces / directions with their unit steps. */
public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    public int stepX() { return stepX; }

    public int stepY() { return stepY; }

    public int stepZ() { return stepZ; }

    /** getOpposite(): the direction pointing the other way. */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** fromYRot(yaw): the horizontal direction an entity with this yaw (degrees; 0 = south, 90 = west) faces. */
    public static Direction m_122364_(double yaw) {
        int i = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[i];
    }
}
