/*
 * Helpers that label an entity with a visible custom name and turn an entity so it looks at a
 * player's eyes.
 */
package com.mivetro.argmod.util;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public final class EntityNames {
    private EntityNames() {}

    public static void name(Entity entity, String display) {
        if (entity == null) {
            return;
        }
        entity.m_6593_(Component.m_237113_(display));
        entity.m_20340_(true);
    }

    /**
     * Dead entities and null arguments are ignored.
     */
    public static void facePlayer(Entity entity, Player player) {
        if (entity == null || player == null || !entity.m_6084_()) {
            return;
        }
        double dx = player.m_20185_() - entity.m_20185_();
        double dy = player.m_20186_() + player.m_20192_() - (entity.m_20186_() + entity.m_20192_());
        double dz = player.m_20189_() - entity.m_20189_();
        // Yaw is offset by -90 degrees so that a player straight along +Z (dx 0, dz 1, atan2 = 90)
        // gives yaw 0.
        float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Negated so that a player above the entity (dy > 0) gives a negative pitch, which tilts
        // the view upward.
        float pitch = (float) -(Math.atan2(dy, horiz) * (180D / Math.PI));

        entity.m_146922_(yaw);
        entity.m_146926_(pitch);
        // All the rotation fields get the same yaw so the body and head do not interpolate back
        // from an old angle.
        if (entity instanceof LivingEntity living) {
            living.f_20883_ = yaw;
            living.f_20885_ = yaw;
            living.f_19859_ = yaw;
            living.f_20884_ = yaw;
            living.f_20886_ = yaw;
        }
        // Mobs also get a look target at the player's eyes, with 90-degree turn limits, so their
        // look control keeps facing the player.
        if (entity instanceof Mob mob) {
            mob.m_21563_().m_24950_(
                    player.m_20185_(),
                    player.m_20186_() + player.m_20192_(),
                    player.m_20189_(),
                    90.0F,
                    90.0F
            );
        }
    }
}
