/*
 * Declares the mod's items in a deferred registry under the argmod namespace. Nine shard items
 * share one properties factory, and two block items wrap blocks from ModBlocks. The suppliers run
 * only when Forge fires item registration, which comes after block registration, so the
 * ModBlocks.get() calls inside them find their blocks.
 */
package com.mivetro.argmod.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Entries added here only become real items once register has attached this registry to the
     * mod bus.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "argmod");

    /**
     * Builds a fresh properties object on each call, so no two shards share one builder; each
     * shard stacks to 1 with epic rarity.
     */
    private static Item.Properties shardProps() {
        return new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC);
    }

    public static final RegistryObject<Item> SHARD_CHILDHOOD = ITEMS.register("shard_childhood", () -> new Item(shardProps()));
    public static final RegistryObject<Item> SHARD_CHASE = ITEMS.register("shard_chase", () -> new Item(shardProps()));
    public static final RegistryObject<Item> SHARD_FROST = ITEMS.register("shard_frost", () -> new Item(shardProps()));
    public static final RegistryObject<Item> SHARD_VILLAGE = ITEMS.register("shard_village", () -> new Item(shardProps()));
    public static final RegistryObject<Item> SHARD_HATRED = ITEMS.register("shard_hatred", () -> new Item(shardProps()));
    public static final RegistryObject<Item> SHARD_YOUNAEV = ITEMS.register("shard_younaev", () -> new Item(shardProps()));
    public static final RegistryObject<Item> SHARD_MORAG = ITEMS.register("shard_morag", () -> new Item(shardProps()));
    
    /**
     * Uses the same factory as the shards above, so it has the same stack size and rarity.
     */
    public static final RegistryObject<Item> SHARD_MASK = ITEMS.register("shard_mask", () -> new Item(shardProps()));
    public static final RegistryObject<Item> SHARD_TRUTH = ITEMS.register("shard_truth", () -> new Item(shardProps()));

    // ЭПИЧЕСКИЙ КУБ ПРАВОСУДИЯ
    public static final RegistryObject<Item> BLOCK_JUDGMENT = ITEMS.register("block_judgment", 
            () -> new net.minecraft.world.item.BlockItem(com.mivetro.argmod.block.ModBlocks.BLOCK_JUDGMENT.get(), 
            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Default properties give it the normal stack size and rarity, unlike the judgment block.
     */
    public static final RegistryObject<Item> QUARANTINE_BLOCK_ITEM = ITEMS.register("quarantine_block", 
            () -> new net.minecraft.world.item.BlockItem(com.mivetro.argmod.block.ModBlocks.QUARANTINE_BLOCK.get(), 
            new Item.Properties()));

    /**
     * Must be called with the mod bus during setup; otherwise none of these entries exist and
     * their get() calls fail.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
