// Stand-in for Minecraft's net.minecraft.world.item.BlockItem (plain host stand-in for argmod; not shipped).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** An item that places a block. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        block.setItem(this);
    }

    /** getDescriptionId(): the block's translation key. */
    @Override
    public String m_5524_() { return block.m_7705_(); }
}
