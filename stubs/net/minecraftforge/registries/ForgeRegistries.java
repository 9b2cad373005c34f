// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries (plain host stand-in for argmod; not shipped).
package net.minecraftforge.registries;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The game registries the mod adds to, in the order the loader fills them. */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(new ResourceLocation("minecraft", "block"));
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(new ResourceLocation("minecraft", "item"));
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "entity_type"));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            new ForgeRegistry<>(new ResourceLocation("minecraft", "sound_event"));

    /** Host-side: the registries in Forge's registration order (blocks before items). */
    public static List<IForgeRegistry<?>> inOrder() {
        return List.of(BLOCKS, ITEMS, ENTITY_TYPES, SOUND_EVENTS);
    }
}
