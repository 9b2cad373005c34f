/*
 * A named, still figure whose only logic is a texture index that steps through five values as
 * f_19797_ grows.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class WeW1919Entity extends PathfinderMob {
    public WeW1919Entity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§bWeW1919"));
        this.m_20340_(true);
        this.m_21557_(true);
    }

    public int getTextureIndex() {
        // Holds each index for 20 counts and wraps after 5: 45 gives 2, 100 gives 0.
        return (this.f_19797_ / 20) % 5;
    }

}
