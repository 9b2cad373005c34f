// Stand-in for Minecraft's net.minecraft.world.entity.item.ItemEntity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A dropped item stack lying in the level. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    /** Host-side: the stack it holds. */
    public ItemStack item() { return item; }

    /** setNoPickUpDelay(): can be picked up at once. */
    public void m_32060_() {}

    /** tick(): an empty stack or one 6000 ticks old goes away. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (item.m_41619_() || ++age >= 6000) m_146870_();
    }
}
