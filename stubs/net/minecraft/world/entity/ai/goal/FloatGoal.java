// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Swim up in water; the stand-in has no fluid physics, so it never starts. */
public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() { return false; }
}
