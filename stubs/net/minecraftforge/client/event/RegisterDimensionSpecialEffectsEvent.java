// Stand-in for Forge's net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Mod-bus event: mods register their dimension effects under an effects id. */
public class RegisterDimensionSpecialEffectsEvent extends Event {
    /** register(id, effects): the effects used by dimension types naming this effects id. */
    public void register(ResourceLocation id, DimensionSpecialEffects effects) {
        DimensionSpecialEffects.register(id, effects);
    }
}
