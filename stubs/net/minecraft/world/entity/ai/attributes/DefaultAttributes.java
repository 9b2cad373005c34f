// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;

/** Host-side registry of each living entity type's attributes (EntityAttributeCreationEvent fills it). */
public class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new ConcurrentHashMap<>();

    static {
        put(EntityType.PLAYER, Player.createAttributes().m_22265_());
        put(EntityType.f_20501_, Zombie.createAttributes().m_22265_());
        put(EntityType.f_20524_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        put(EntityType.f_20566_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 7.0).m_22265_());
        put(EntityType.f_20491_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        put(EntityType.VILLAGER, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22265_());
    }

    /** Sets the attributes of a type (later calls replace earlier ones). */
    public static void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    /** getSupplier(type): the type's attributes, or the plain living ones when none were given. */
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier s = type == null ? null : SUPPLIERS.get(type);
        return s != null ? s : LivingEntity.createLivingAttributes().m_22265_();
    }
}
