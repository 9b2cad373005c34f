/*
 * Registers the attribute sets for the mod's entity types when Forge fires the attribute creation
 * event. Three types take their sets from their own classes' createAttributes, and the rest start
 * from the base set returned by Mob.m_21552_ and override only the values named in their chain.
 * Each chain ends with m_22265_, which turns the builder into the finished set handed to
 * event.put; any attribute not named keeps the base value.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.ArdyzeEntity;
import com.mivetro.argmod.entity.KrakenBossEntity;
import com.mivetro.argmod.entity.MassaEntity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The attribute creation event is posted on the mod bus, so subscribing on the Forge bus would
 * never receive it.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEventBusEvents {

    /**
     * Every entity type listed here gets its attribute set once at startup. A type left out has no
     * attributes registered here.
     */
    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Атрибуты для Ардайза
        event.put(Argmod.ARDYZE_ENTITY.get(), ArdyzeEntity.createAttributes().m_22265_());
        
        // KRAKEN BOSS
        event.put(Argmod.KRAKEN_BOSS_ENTITY.get(), KrakenBossEntity.createAttributes().m_22265_());

        // 40 HP (20 hearts), 0.28 Speed, 48 Follow Range
        event.put(Argmod.VANYA_ENTITY.get(), Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0) 
                .m_22268_(Attributes.f_22279_, 0.28) 
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22265_());
                
        // Only health is set, to 20; speed and every other attribute keep the base values.
        event.put(Argmod.WEW1919_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22265_());

        // Jumpscares
        event.put(Argmod.JUMPSCARE_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 1.0).m_22265_());

        // Dark Steve: 40 HP
        event.put(Argmod.DARK_STEVE_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.35) 
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 40.0) 
                .m_22265_());

        // Anomaly
        event.put(Argmod.ANOMALY_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22279_, 0.15).m_22265_());

        // 20 health and 0.28 speed, matching the values given to the player clone below.
        event.put(Argmod.WAVING_STEVE_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.28).m_22265_());
        // 50 health, 0.32 speed, f_22281_ of 3.0 and a follow range of 48, so it notices players
        // from as far as VANYA and MORAG.
        event.put(Argmod.YOUNAEV_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 50.0).m_22268_(Attributes.f_22279_, 0.32) 
        .m_22268_(Attributes.f_22281_, 3.0)
        
        .m_22268_(Attributes.f_22277_, 48.0)
        .m_22265_());
        // 20 health and 0.3 speed, slightly faster than the 0.28 used by several others.
        event.put(Argmod.WHITE_STEVE_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.3).m_22265_());
        // Health only, like WEW1919 and the statue.
        event.put(Argmod.KRAKEN_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22265_());
        // Same health and speed as VANYA but with the base follow range.
        event.put(Argmod.STALKER_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.28).m_22265_());
        // 100 health with 0.45 speed, the highest speed registered in this method.
        event.put(Argmod.EVIL_WEW_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22279_, 0.45).m_22265_());
        // Follow range 32, lower than the 48 used by VANYA, YOUNAEV, MORAG and GLAZAS.
        event.put(Argmod.PLAYER_CLONE_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.28).m_22268_(Attributes.f_22277_, 32.0).m_22265_());
        // Same health, f_22281_ and follow range pattern as YOUNAEV but with 40 health.
        event.put(Argmod.MORAG_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.32).m_22268_(Attributes.f_22281_, 4.0).m_22268_(Attributes.f_22277_, 48.0).m_22265_());
        
        // Statue
        event.put(Argmod.KRAKEN_STATUE_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22265_());
        // MassaEntity attributes
       event.put(Argmod.MASSA_ENTITY.get(), MassaEntity.createAttributes().m_22265_());
        // Глазас
        event.put(Argmod.GLAZAS_ENTITY.get(), Mob.m_21552_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22277_, 48.0).m_22265_());
    }
}
