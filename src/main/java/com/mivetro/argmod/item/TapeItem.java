/*
 * An item that carries a fixed integer index given at construction, exposed by getTapeIndex. Using
 * it changes nothing and hands back the held stack.
 */
package com.mivetro.argmod.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class TapeItem extends Item {
    /**
     * Stored as given, with no range check; callers read it through getTapeIndex.
     */
    private final int tapeIndex;

    public TapeItem(Properties props, int tapeIndex) {
        super(props);
        this.tapeIndex = tapeIndex;
    }

    public int getTapeIndex() {
        return this.tapeIndex;
    }

    /**
     * Returns the stack from the used hand, so use leaves it unchanged.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Просто возвращаем предмет в руке
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
}
