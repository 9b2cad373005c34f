// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Moves a mob straight toward a spot or an entity each tick (no pathfinding, no collision). */
public class PathNavigation {
    protected final Mob mob;
    private Entity targetEntity;
    private Vec3 targetPos;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo(entity, speed): follows the entity; true when a way was set. */
    public boolean m_5624_(Entity e, double speed) {
        if (e == null) return false;
        this.targetEntity = e;
        this.targetPos = null;
        this.speed = speed;
        return true;
    }

    /** moveTo(x, y, z, speed): walks to the spot; true when a way was set. */
    public boolean moveTo(double x, double y, double z, double speed) {
        this.targetPos = new Vec3(x, y, z);
        this.targetEntity = null;
        this.speed = speed;
        return true;
    }

    /** stop(): stops moving. */
    public void m_26573_() {
        targetEntity = null;
        targetPos = null;
    }

    /** isDone(): nowhere to go. */
    public boolean isDone() { return targetEntity == null && targetPos == null; }

    /**
     * Host-side: one step of speed modifier x movement speed x 0.5 blocks (about a walking mob's
     * ground speed) straight at the goal, turning the mob that way; stops on arrival.
     */
    public void tick() {
        if (targetEntity != null && (!targetEntity.m_6084_() || targetEntity.m_9236_() != mob.m_9236_())) m_26573_();
        if (isDone()) return;
        Vec3 goal = targetEntity != null ? targetEntity.m_20182_() : targetPos;
        Vec3 d = goal.m_82546_(mob.m_20182_());
        double dist = d.m_82553_();
        double stop = targetEntity != null ? (mob.getBbWidth() + targetEntity.getBbWidth()) / 2.0 + 0.5 : 0.5;
        if (dist <= stop) {
            if (targetPos != null) m_26573_();
            return;
        }
        double ms = mob.m_21051_(Attributes.f_22279_) != null ? mob.m_21133_(Attributes.f_22279_) : 0.25;
        double step = Math.min(speed * ms * 0.5, dist - stop);
        Vec3 s = d.m_82490_(step / dist);
        mob.m_6034_(mob.m_20185_() + s.f_82479_, mob.m_20186_() + s.f_82480_, mob.m_20189_() + s.f_82481_);
        float yaw = (float) (Math.atan2(d.f_82481_, d.f_82479_) * (180.0 / Math.PI)) - 90.0f;
        mob.m_146922_(yaw);
        mob.f_20883_ = yaw;
    }
}
