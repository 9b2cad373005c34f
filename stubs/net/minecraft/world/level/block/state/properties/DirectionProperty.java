// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** A block state property holding a direction (e.g. which way a wall torch faces). */
public class DirectionProperty extends Property<Direction> {
    public DirectionProperty(String name) {
        super(name, Direction.class);
    }
}
