// Stand-in for Minecraft's net.minecraft.world.item.Items (plain host stand-in for argmod; not shipped).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, each under its real id. */
public final class Items {
    private static final Map<ResourceLocation, Item> BY_ID = new LinkedHashMap<>();

    private Items() {}

    /**
     * Registers only into this class's own map and sets the name on the item itself, unlike
     * Minecraft, where Items registers each item in the game's item registry.
     */
    private static Item reg(String id, Item item) {
        ResourceLocation name = new ResourceLocation("minecraft", id);
        item.setRegistryName(name);
        BY_ID.put(name, item);
        return item;
    }

    /**
     * Makes a plain Item with default properties, so stripped_oak_log and iron_block, which are
     * BlockItems in Minecraft, are not tied to any block in this stub.
     */
    private static Item item(String id) { return reg(id, new Item(new Item.Properties())); }

    private static Item single(String id) { return reg(id, new Item(new Item.Properties().m_41487_(1))); }

    private static Item block(String id, Block block) { return reg(id, new BlockItem(block, new Item.Properties())); }

    /** AIR: the item of an empty stack. */
    public static final Item f_41852_ = item("air");
    /** STONE */
    public static final Item f_41905_ = block("stone", Blocks.f_50069_);
    /** COBBLESTONE */
    public static final Item f_42594_ = block("cobblestone", Blocks.f_50652_);
    /** OAK_PLANKS */
    public static final Item f_42647_ = block("oak_planks", Blocks.f_50705_);
    /** SPRUCE_PLANKS */
    public static final Item f_42700_ = block("spruce_planks", Blocks.f_50741_);
    /** IRON_ORE */
    public static final Item f_41834_ = block("iron_ore", Blocks.f_49996_);
    /** OAK_LOG */
    public static final Item f_41837_ = block("oak_log", Blocks.f_49999_);
    /** SPRUCE_LOG */
    public static final Item f_41838_ = block("spruce_log", Blocks.f_50000_);
    /** STRIPPED_OAK_LOG */
    public static final Item f_41845_ = item("stripped_oak_log");
    /** OAK_WOOD */
    public static final Item f_41888_ = block("oak_wood", Blocks.f_50011_);
    /** IRON_BLOCK */
    public static final Item f_41913_ = item("iron_block");
    /** CRAFTING_TABLE */
    public static final Item f_41960_ = block("crafting_table", Blocks.f_50091_);
    /** TORCH */
    public static final Item f_42000_ = block("torch", Blocks.f_50081_);
    /** RAW_IRON */
    public static final Item f_151050_ = item("raw_iron");
    /** IRON_PICKAXE */
    public static final Item f_42385_ = single("iron_pickaxe");
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = single("diamond_sword");
    /** NETHERITE_SWORD */
    public static final Item f_42393_ = single("netherite_sword");
    /** STICK */
    public static final Item f_42398_ = item("stick");
    /** FEATHER */
    public static final Item f_42402_ = item("feather");
    /** BREAD */
    public static final Item f_42406_ = item("bread");
    /** FLINT_AND_STEEL */
    public static final Item f_42409_ = single("flint_and_steel");
    /** APPLE */
    public static final Item f_42410_ = item("apple");
    /** BOW */
    public static final Item f_42411_ = single("bow");
    /** ARROW */
    public static final Item f_42412_ = item("arrow");
    /** COAL */
    public static final Item f_42413_ = item("coal");
    /** CHARCOAL */
    public static final Item f_42414_ = item("charcoal");
    /** IRON_INGOT */
    public static final Item f_42416_ = item("iron_ingot");
    /** WOODEN_PICKAXE */
    public static final Item f_42422_ = single("wooden_pickaxe");
    /** WOODEN_AXE */
    public static final Item f_42423_ = single("wooden_axe");
    /** STONE_PICKAXE */
    public static final Item f_42427_ = single("stone_pickaxe");
    /** STONE_AXE */
    public static final Item f_42428_ = single("stone_axe");
    /** LEATHER_BOOTS */
    public static final Item f_42463_ = single("leather_boots");
    /** DIAMOND_HELMET */
    public static final Item f_42472_ = single("diamond_helmet");
    /** DIAMOND_CHESTPLATE */
    public static final Item f_42473_ = single("diamond_chestplate");
    /** DIAMOND_LEGGINGS */
    public static final Item f_42474_ = single("diamond_leggings");
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = single("diamond_boots");
    /** COOKED_BEEF */
    public static final Item f_42580_ = item("cooked_beef");
    /** ROTTEN_FLESH */
    public static final Item f_42583_ = item("rotten_flesh");
    /** WRITTEN_BOOK (title, author and pages live in its tag) */
    public static final Item f_42615_ = reg("written_book", new Item(new Item.Properties().m_41487_(16)));
    /** GOLDEN_CARROT */
    public static final Item f_42677_ = item("golden_carrot");
}
