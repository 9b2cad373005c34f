// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (plain host stand-in for argmod; not shipped).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

/** A stack of one item: the item, a count, an optional tag, a custom name, enchantments, damage. */
public final class ItemStack {
    /** EMPTY: the empty stack. */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private Component hoverName;
    private int damage;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty(): no item or a count of 0 or less. */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }

    /** getItem(): the item (air when empty). */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    /** is(item): whether the stack holds that item. */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** getCount(): how many items. */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount(n): sets how many items. */
    public void m_41764_(int n) { if (this != f_41583_) count = n; }

    /** grow(n): adds n items. */
    public void m_41769_(int n) { m_41764_(count + n); }

    /** shrink(n): removes n items. */
    public void m_41774_(int n) { m_41764_(count - n); }

    /** getMaxStackSize(): the item's stack limit. */
    public int m_41741_() { return m_41720_().m_41459_(); }

    /** getTag(): the stack's tag, or null if it has none. */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag(): the stack's tag, made empty first if missing. */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** setHoverName(name): gives the stack a custom name (null removes it). */
    public ItemStack m_41714_(Component name) {
        this.hoverName = name;
        return this;
    }

    /** hasCustomHoverName(): whether a custom name was set. */
    public boolean m_41788_() { return hoverName != null; }

    /** getHoverName(): the custom name, else the item's translation key as text. */
    public Component m_41786_() {
        return hoverName != null ? hoverName : Component.m_237113_(m_41720_().m_5524_());
    }

    /** enchant(enchantment, level): adds an enchantment at that level. */
    public void m_41663_(Enchantment enchantment, int level) { enchantments.put(enchantment, level); }

    /** setDamageValue(damage): how much durability is used up. */
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }

    /** copy(): an independent copy (tag copied too). */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        c.tag = tag == null ? null : tag.m_6426_();
        c.hoverName = hoverName;
        c.damage = damage;
        c.enchantments.putAll(enchantments);
        return c;
    }

    @Override
    public String toString() { return m_41613_() + " " + m_41720_(); }
}
