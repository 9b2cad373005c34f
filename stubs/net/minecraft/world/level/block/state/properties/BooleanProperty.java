// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BooleanProperty (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.state.properties;

/** A true/false block state property. */
public class BooleanProperty extends Property<Boolean> {
    public BooleanProperty(String name) { super(name, Boolean.class); }
}
