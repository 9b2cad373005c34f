// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The vanilla blocks the mod names, each under its real id. */
public final class Blocks {
    private static final Map<ResourceLocation, Block> BY_ID = new LinkedHashMap<>();

    private Blocks() {}

    /**
     * Unlike Minecraft's Blocks, which registers each block in the game's block registry, this
     * stub only stores the name on the block and records it in a private map.
     * Block.getRegistryName then returns that stored name and never consults the Forge registry
     * for these blocks.
     */
    private static Block reg(String id, Block block) {
        ResourceLocation name = new ResourceLocation("minecraft", id);
        block.setRegistryName(name);
        BY_ID.put(name, block);
        return block;
    }

    /**
     * Only the destroy time takes effect here. In this stub, strength(value) drops the explosion
     * resistance, and the blocks get no sound, map colour or tool requirement, unlike their
     * vanilla counterparts.
     */
    private static Block solid(String id, float hardness) {
        return reg(id, new Block(Properties.m_284310_().m_60978_(hardness)));
    }

    private static Block see(String id, float hardness) {
        return reg(id, new Block(Properties.m_284310_().m_60978_(hardness).m_60955_()));
    }

    private static Block open(String id, float hardness, int light) {
        // The light argument changes nothing in this stub, because lightLevel ignores its
        // function. In Minecraft, that function sets the light the block emits. The same holds for
        // every light value passed to shaped and to the blocks below.
        return reg(id, new Block(Properties.m_284310_().m_60978_(hardness).noCollision().m_60953_(s -> light)));
    }

    /**
     * One box is built with the same bounds on x and z, so the footprint is always square. For the
     * chest, x and z both span 0.0625 to 0.9375 and y spans 0 to 0.875. Because Properties.shape
     * turns occlusion off, these blocks never count as full cubes.
     */
    private static Block shaped(String id, float hardness, double x0, double y0, double x1, double y1, int light) {
        return reg(id, new Block(Properties.m_284310_().m_60978_(hardness).m_60953_(s -> light)
                .shape(new VoxelShape(java.util.List.of(new AABB(x0, y0, x0, x1, y1, x1))))));
    }

    /** AIR */
    public static final Block f_50016_ = reg("air", new Block(Properties.m_284310_().air()));
    /** STONE */
    public static final Block f_50069_ = solid("stone", 1.5F);
    /** GRANITE */
    public static final Block f_50122_ = solid("granite", 1.5F);
    /** DIORITE */
    public static final Block f_50228_ = solid("diorite", 1.5F);
    /** ANDESITE */
    public static final Block f_50334_ = solid("andesite", 1.5F);
    /** GRASS_BLOCK */
    public static final Block f_50440_ = solid("grass_block", 0.6F);
    /** DIRT */
    public static final Block f_50493_ = solid("dirt", 0.5F);
    /** COARSE_DIRT */
    public static final Block f_50546_ = solid("coarse_dirt", 0.5F);
    /** PODZOL */
    public static final Block f_50599_ = solid("podzol", 0.5F);
    /** COBBLESTONE */
    public static final Block f_50652_ = solid("cobblestone", 2.0F);
    /** OAK_PLANKS */
    public static final Block f_50705_ = solid("oak_planks", 2.0F);
    /** SPRUCE_PLANKS */
    public static final Block f_50741_ = solid("spruce_planks", 2.0F);
    /** BIRCH_PLANKS */
    public static final Block f_50742_ = solid("birch_planks", 2.0F);
    /** BEDROCK (unbreakable: destroy time -1) */
    public static final Block f_50752_ = solid("bedrock", -1.0F);
    /** WATER */
    public static final Block f_49990_ = reg("water", new Block(Properties.m_284310_().liquid(Fluids.f_76193_.m_76145_())));
    /** LAVA */
    public static final Block f_49991_ = reg("lava", new Block(Properties.m_284310_().liquid(Fluids.f_76195_.m_76145_()).m_60953_(s -> 15)));
    /** SAND */
    public static final Block f_49992_ = solid("sand", 0.5F);
    /** RED_SAND */
    public static final Block f_49993_ = solid("red_sand", 0.5F);
    /** GRAVEL */
    public static final Block f_49994_ = solid("gravel", 0.6F);
    /** IRON_ORE */
    public static final Block f_49996_ = solid("iron_ore", 3.0F);
    /** DEEPSLATE_IRON_ORE */
    public static final Block f_152468_ = solid("deepslate_iron_ore", 4.5F);
    /** COAL_ORE */
    public static final Block f_49997_ = solid("coal_ore", 3.0F);
    /** DEEPSLATE_COAL_ORE */
    public static final Block f_152469_ = solid("deepslate_coal_ore", 4.5F);
    /** OAK_LOG */
    public static final Block f_49999_ = solid("oak_log", 2.0F);
    /** SPRUCE_LOG */
    public static final Block f_50000_ = solid("spruce_log", 2.0F);
    /** BIRCH_LOG */
    public static final Block f_50001_ = solid("birch_log", 2.0F);
    /** OAK_WOOD */
    public static final Block f_50011_ = solid("oak_wood", 2.0F);
    /** SPRUCE_WOOD */
    public static final Block f_50012_ = solid("spruce_wood", 2.0F);
    /** BIRCH_WOOD */
    public static final Block f_50013_ = solid("birch_wood", 2.0F);
    /** OAK_LEAVES */
    public static final Block f_50050_ = see("oak_leaves", 0.2F);
    /** SPRUCE_LEAVES */
    public static final Block f_50051_ = see("spruce_leaves", 0.2F);
    /** BIRCH_LEAVES */
    public static final Block f_50052_ = see("birch_leaves", 0.2F);
    /** JUNGLE_LEAVES */
    public static final Block f_50053_ = see("jungle_leaves", 0.2F);
    /** ACACIA_LEAVES */
    public static final Block f_50054_ = see("acacia_leaves", 0.2F);
    /** DARK_OAK_LEAVES */
    public static final Block f_50055_ = see("dark_oak_leaves", 0.2F);
    /** MANGROVE_LEAVES */
    public static final Block f_220838_ = see("mangrove_leaves", 0.2F);
    /** AZALEA_LEAVES */
    public static final Block f_152470_ = see("azalea_leaves", 0.2F);
    /** FLOWERING_AZALEA_LEAVES */
    public static final Block f_152471_ = see("flowering_azalea_leaves", 0.2F);
    /** CHERRY_LEAVES */
    public static final Block f_271115_ = see("cherry_leaves", 0.2F);
    /** GLASS */
    public static final Block f_50058_ = see("glass", 0.3F);
    /** SEAGRASS */
    public static final Block f_50037_ = reg("seagrass", new Block(Properties.m_284310_().noCollision().replaceable()));
    /** TALL_SEAGRASS */
    public static final Block f_50038_ = reg("tall_seagrass", new Block(Properties.m_284310_().noCollision().replaceable()));
    /** MOSSY_COBBLESTONE */
    public static final Block f_50079_ = solid("mossy_cobblestone", 2.0F);
    /** OBSIDIAN */
    public static final Block f_50080_ = reg("obsidian", new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F)));
    /** TORCH */
    public static final Block f_50081_ = open("torch", 0.0F, 14);
    /** WALL_TORCH */
    public static final Block f_50082_ = open("wall_torch", 0.0F, 14).withProperty(BlockStateProperties.f_61374_, Direction.NORTH);
    /** SOUL_FIRE */
    public static final Block f_50084_ = reg("soul_fire", new Block(Properties.m_284310_().noCollision().replaceable().m_60953_(s -> 10)));
    /** CHEST */
    public static final Block f_50087_ = shaped("chest", 2.5F, 0.0625, 0.0, 0.9375, 0.875, 0)
            .withProperty(BlockStateProperties.f_61374_, Direction.NORTH).withBlockEntity(ChestBlockEntity::new);
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = solid("crafting_table", 2.5F);
    /** FURNACE */
    public static final Block f_50094_ = solid("furnace", 3.5F)
            .withProperty(BlockStateProperties.f_61374_, Direction.NORTH).withProperty(BlockStateProperties.f_61443_, false);
    /** OAK_SIGN */
    public static final Block f_50095_ = open("oak_sign", 1.0F, 0).withBlockEntity(SignBlockEntity::new);
    /** POPPY */
    public static final Block f_50112_ = open("poppy", 0.0F, 0);
    /** REDSTONE_WALL_TORCH */
    public static final Block f_50123_ = open("redstone_wall_torch", 0.0F, 7).withProperty(BlockStateProperties.f_61374_, Direction.NORTH);
    /** SNOW (a thin layer; placing a block replaces it) */
    public static final Block f_50125_ = reg("snow", new Block(Properties.m_284310_().m_60978_(0.1F).noCollision().replaceable()));
    /** ICE */
    public static final Block f_50126_ = see("ice", 0.5F);
    /** SNOW_BLOCK */
    public static final Block f_50127_ = solid("snow_block", 0.2F);
    /** NETHERRACK */
    public static final Block f_50134_ = solid("netherrack", 0.4F);
    /** BASALT */
    public static final Block f_50137_ = solid("basalt", 1.25F);
    /** SOUL_TORCH */
    public static final Block f_50139_ = open("soul_torch", 0.0F, 10);
    /** REDSTONE_TORCH */
    public static final Block f_50174_ = open("redstone_torch", 0.0F, 7);
    /** MYCELIUM */
    public static final Block f_50195_ = solid("mycelium", 0.6F);
    /** STONE_BRICKS */
    public static final Block f_50222_ = solid("stone_bricks", 1.5F);
    /** END_STONE */
    public static final Block f_50259_ = solid("end_stone", 3.0F);
    /** REDSTONE_LAMP */
    public static final Block f_50261_ = solid("redstone_lamp", 0.3F);
    /** REDSTONE_BLOCK */
    public static final Block f_50330_ = solid("redstone_block", 5.0F);
    /** TERRACOTTA */
    public static final Block f_50352_ = solid("terracotta", 1.25F);
    /** COAL_BLOCK */
    public static final Block f_50353_ = solid("coal_block", 5.0F);
    /** PACKED_ICE */
    public static final Block f_50354_ = solid("packed_ice", 0.5F);
    /** BARRIER (unbreakable, invisible) */
    public static final Block f_50375_ = see("barrier", -1.0F);
    /** FROSTED_ICE */
    public static final Block f_50449_ = see("frosted_ice", 0.5F);
    /** MAGMA_BLOCK */
    public static final Block f_50450_ = reg("magma_block", new Block(Properties.m_284310_().m_60978_(0.5F).m_60953_(s -> 3)));
    /** NETHER_WART_BLOCK */
    public static final Block f_50451_ = solid("nether_wart_block", 1.0F);
    /** RED_CONCRETE */
    public static final Block f_50504_ = solid("red_concrete", 1.8F);
    /** BLACK_CONCRETE */
    public static final Block f_50505_ = solid("black_concrete", 1.8F);
    /** BLUE_ICE */
    public static final Block f_50568_ = solid("blue_ice", 2.8F);
    /** KELP */
    public static final Block f_50575_ = open("kelp", 0.0F, 0);
    /** KELP_PLANT */
    public static final Block f_50576_ = open("kelp_plant", 0.0F, 0);
    /** BUBBLE_COLUMN */
    public static final Block f_50628_ = reg("bubble_column", new Block(Properties.m_284310_().liquid(Fluids.f_76193_.m_76145_())));
    /** LANTERN */
    public static final Block f_50681_ = shaped("lantern", 3.5F, 0.3125, 0.0, 0.6875, 0.5625, 15);
    /** SOUL_LANTERN */
    public static final Block f_50682_ = shaped("soul_lantern", 3.5F, 0.3125, 0.0, 0.6875, 0.5625, 10);
    /** CAMPFIRE (lit by default; gives light only while lit) */
    public static final Block f_50683_ = reg("campfire", new Block(Properties.m_284310_().m_60978_(2.0F)
            .m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 15 : 0)
            .shape(new VoxelShape(java.util.List.of(new AABB(0, 0, 0, 1, 0.4375, 1))))))
            .withProperty(BlockStateProperties.f_61443_, true).withProperty(BlockStateProperties.f_61374_, Direction.NORTH);
    /** CRYING_OBSIDIAN */
    public static final Block f_50723_ = reg("crying_obsidian", new Block(Properties.m_284310_().m_60913_(50.0F, 1200.0F).m_60953_(s -> 10)));
    /** BLACKSTONE */
    public static final Block f_50730_ = solid("blackstone", 1.5F);
    /** POINTED_DRIPSTONE */
    public static final Block f_152476_ = shaped("pointed_dripstone", 1.5F, 0.3125, 0.0, 0.6875, 1.0, 0);
    /** LIGHT (an invisible light source) */
    public static final Block f_152480_ = reg("light", new Block(Properties.m_284310_().m_60978_(-1.0F).noCollision().replaceable().m_60953_(s -> 15)));
    /** TUFF */
    public static final Block f_152481_ = solid("tuff", 1.5F);
    /** POWDER_SNOW (entities sink into it) */
    public static final Block f_152499_ = reg("powder_snow", new Block(Properties.m_284310_().m_60978_(0.25F).noCollision()));
    /** DEEPSLATE */
    public static final Block f_152550_ = solid("deepslate", 3.0F);
}
