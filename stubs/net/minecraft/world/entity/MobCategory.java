// Stand-in for Minecraft's net.minecraft.world.entity.MobCategory (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, MISC
}
