package com.mivetro.argmod.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Эффекты измерения 8:
 * - Во время Blood Moon небо становится кроваво-красным
 */
@OnlyIn(Dist.CLIENT)
public class Dim8SpecialEffects extends DimensionSpecialEffects {

    public Dim8SpecialEffects() {
        super(192.0f, true, SkyType.NORMAL, false, false);
        // cloudLevel=192, hasGround=true, skyType=NORMAL, forceBrightLightmap=false, constantAmbientLight=false
    }

    /**
     * Outside Blood Moon the biome fog is scaled by daylight: at 0 the factors are 0.06, 0.06,
     * 0.09; at 1 they are all 1.0.
     */
    @Override
    public Vec3 m_5927_(Vec3 biomeFog, float daylight) {
        // Blood Moon ignores both biome fog and daylight.
        if (Dim8ClientHandler.bloodMoonActive) {
            // Во время Blood Moon небо кроваво-красное
            return new Vec3(0.32, 0.04, 0.04);
        }
        // Затемнение цвета тумана в зависимости от освещённости
        return biomeFog.m_82542_(daylight * 0.94 + 0.06, daylight * 0.94 + 0.06, daylight * 0.91 + 0.09);
    }

    @Override
    public boolean m_5781_(int x, int z) {
        // Во время Blood Moon туман заливает весь мир (сливается с небом)
        return Dim8ClientHandler.bloodMoonActive;
    }
}
