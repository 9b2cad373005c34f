// Stand-in for Minecraft's net.minecraft.world.entity.Mob (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

/** A living entity run by goals: goal and target selectors, navigation, look control, target. */
public abstract class Mob extends LivingEntity {
    /** goalSelector: the mob's behaviour goals. */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector: the goals that choose a target. */
    public final GoalSelector f_21346_ = new GoalSelector();
    /** xpReward: experience dropped on death. */
    protected int f_21364_ = 5;
    private final PathNavigation navigation;
    private final LookControl lookControl;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this);
        this.lookControl = new LookControl(this);
        this.m_8099_();
    }

    /** createMobAttributes(): living attributes plus follow range. */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** registerGoals(): subclasses add their goals; called at construction. */
    protected void m_8099_() {}

    /** tick(): living tick, then (server side, with AI on, alive) goals, navigation and look control. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || noAi || !m_6084_()) return;
        if (target != null && !target.m_6084_()) target = null;
        f_21346_.tick();
        f_21345_.tick();
        navigation.tick();
        lookControl.tick();
    }

    /** getNavigation(). */
    public PathNavigation m_21573_() { return navigation; }
    /** getLookControl(). */
    public LookControl m_21563_() { return lookControl; }
    /** setTarget(entity): the entity to attack, or null. */
    public void m_6710_(LivingEntity t) { this.target = t; }
    /** m_5448_(). */
    public LivingEntity m_5448_() { return target; }
    /** setPersistenceRequired(): never despawns. */
    public void m_21530_() { this.persistenceRequired = true; }
    /** removeWhenFarAway(distance): may despawn far from players. */
    public boolean m_6785_(double distance) { return true; }
    /** setNoAi(b): no goals, navigation or look control run. */
    public void m_21557_(boolean b) { this.noAi = b; }
    /** getMaxHeadXRot(): pitch limit of the head. */
    public int getMaxHeadXRot() { return 40; }
    /** doHurtTarget(entity): a melee hit with the attack damage attribute. */
    public boolean doHurtTarget(Entity t) {
        float dmg = m_21051_(Attributes.f_22281_) != null ? (float) m_21133_(Attributes.f_22281_) : 2.0f;
        return t.m_6469_(m_269291_().m_269333_(this), dmg);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("NoAI", noAi);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
    }
}
