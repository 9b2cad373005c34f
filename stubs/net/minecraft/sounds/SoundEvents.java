// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents (plain host stand-in for argmod; not shipped).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

/**
 * The vanilla sound events the mod plays. Where the stand-in knows the vanilla id of a field it
 * uses it; every other field gets the id "minecraft:unmapped/<field>", which names the field
 * and nothing more (the stand-in plays no audio, so only the id's identity matters).
 */
public final class SoundEvents {
    private SoundEvents() {}

    private static SoundEvent event(String path) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", path)); }

    private static Holder.Reference<SoundEvent> holder(String path) { return new Holder.Reference<>(null, event(path)); }

    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11668_ = event("unmapped/f_11668_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11669_ = event("unmapped/f_11669_");
    /** AMBIENT_CAVE: ambient.cave. */
    public static final Holder.Reference<SoundEvent> f_11689_ = holder("ambient.cave");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11699_ = event("unmapped/f_11699_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11713_ = event("unmapped/f_11713_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11736_ = event("unmapped/f_11736_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11738_ = event("unmapped/f_11738_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11747_ = event("unmapped/f_11747_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11749_ = event("unmapped/f_11749_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11837_ = event("unmapped/f_11837_");
    /** ENDERMAN_SCREAM: entity.enderman.scream. */
    public static final SoundEvent f_11850_ = event("entity.enderman.scream");
    /** ENDERMAN_STARE: entity.enderman.stare. */
    public static final SoundEvent f_11851_ = event("entity.enderman.stare");
    /** ENDERMAN_TELEPORT: entity.enderman.teleport. */
    public static final SoundEvent f_11852_ = event("entity.enderman.teleport");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11860_ = event("unmapped/f_11860_");
    /** EXPERIENCE_ORB_PICKUP: entity.experience_orb.pickup. */
    public static final SoundEvent f_11871_ = event("entity.experience_orb.pickup");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11880_ = event("unmapped/f_11880_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11891_ = event("unmapped/f_11891_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11894_ = event("unmapped/f_11894_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11899_ = event("unmapped/f_11899_");
    /** GENERIC_EXPLODE: entity.generic.explode. */
    public static final SoundEvent f_11913_ = event("entity.generic.explode");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11919_ = event("unmapped/f_11919_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11922_ = event("unmapped/f_11922_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11937_ = event("unmapped/f_11937_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11967_ = event("unmapped/f_11967_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11983_ = event("unmapped/f_11983_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_11986_ = event("unmapped/f_11986_");
    /** ITEM_PICKUP: entity.item.pickup. */
    public static final SoundEvent f_12019_ = event("entity.item.pickup");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12084_ = event("unmapped/f_12084_");
    /** LIGHTNING_BOLT_THUNDER: entity.lightning_bolt.thunder. */
    public static final SoundEvent f_12090_ = event("entity.lightning_bolt.thunder");
    /** A vanilla sound (id not known to the stand-in). */
    public static final Holder.Reference<SoundEvent> f_12216_ = holder("unmapped/f_12216_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12230_ = event("unmapped/f_12230_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12286_ = event("unmapped/f_12286_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12288_ = event("unmapped/f_12288_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12316_ = event("unmapped/f_12316_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12323_ = event("unmapped/f_12323_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12324_ = event("unmapped/f_12324_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12346_ = event("unmapped/f_12346_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12363_ = event("unmapped/f_12363_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12374_ = event("unmapped/f_12374_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12404_ = event("unmapped/f_12404_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12442_ = event("unmapped/f_12442_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12450_ = event("unmapped/f_12450_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12474_ = event("unmapped/f_12474_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12483_ = event("unmapped/f_12483_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12513_ = event("unmapped/f_12513_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12554_ = event("unmapped/f_12554_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12563_ = event("unmapped/f_12563_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12598_ = event("unmapped/f_12598_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12601_ = event("unmapped/f_12601_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12614_ = event("unmapped/f_12614_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12626_ = event("unmapped/f_12626_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12627_ = event("unmapped/f_12627_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_12635_ = event("unmapped/f_12635_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_144073_ = event("unmapped/f_144073_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_144205_ = event("unmapped/f_144205_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_144212_ = event("unmapped/f_144212_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215735_ = event("unmapped/f_215735_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215737_ = event("unmapped/f_215737_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215750_ = event("unmapped/f_215750_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215753_ = event("unmapped/f_215753_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215762_ = event("unmapped/f_215762_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215766_ = event("unmapped/f_215766_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215769_ = event("unmapped/f_215769_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215771_ = event("unmapped/f_215771_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215773_ = event("unmapped/f_215773_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215778_ = event("unmapped/f_215778_");
    /** A vanilla sound (id not known to the stand-in). */
    public static final SoundEvent f_215779_ = event("unmapped/f_215779_");

}
