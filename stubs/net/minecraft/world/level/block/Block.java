// Stand-in for Minecraft's net.minecraft.world.level.block.Block (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;

/** A kind of block; its states are BlockStates. */
public class Block extends BlockBehaviour {
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();
    private BlockState defaultState;
    private ResourceLocation registryName;
    private BiFunction<BlockPos, BlockState, BlockEntity> blockEntityFactory;
    private Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        this.defaultState = new BlockState(this, defaults);
    }

    /** defaultBlockState(): the block's default state. */
    public final BlockState m_49966_() { return defaultState; }

    /** getDescriptionId(): the translation key, e.g. "block.minecraft.oak_log". */
    public String m_7705_() {
        ResourceLocation id = getRegistryName();
        return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_();
    }

    /** use(state, level, pos, player, hand, hit): a player uses (right-clicks) the block; PASS does nothing. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** playerWillDestroy(level, pos, state, player): called just before a player breaks the block. */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
    }

    /** asItem(): the item that places this block (null if none). */
    public Item m_5456_() { return item; }

    /** Host-side: adds a state property with its default value. */
    public <T extends Comparable<T>> Block withProperty(Property<T> property, T defaultValue) {
        defaults.put(property, defaultValue);
        defaultState = new BlockState(this, defaults);
        return this;
    }

    /** Host-side: placed blocks of this kind get a block entity made by factory. */
    public Block withBlockEntity(BiFunction<BlockPos, BlockState, BlockEntity> factory) {
        this.blockEntityFactory = factory;
        return this;
    }

    /** Host-side: a new block entity for a placed state, or null for plain blocks. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntityFactory == null ? null : blockEntityFactory.apply(pos, state);
    }

    /** Host-side: the registry name (vanilla blocks carry theirs; others are looked up in the block registry). */
    public ResourceLocation getRegistryName() {
        return registryName != null ? registryName : net.minecraftforge.registries.ForgeRegistries.BLOCKS.getKey(this);
    }

    /** Host-side: sets the registry name; the registry calls this once. */
    public Block setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    /** Host-side: links the item that places this block (BlockItem does this). */
    public void setItem(Item item) { this.item = item; }

    @Override
    public String toString() { return "Block{" + (getRegistryName() == null ? "unregistered" : getRegistryName()) + "}"; }
}
