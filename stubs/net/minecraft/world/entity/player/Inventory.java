// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (0-8 the hotbar), 4 armor slots and the off hand, indexed in that order. */
public class Inventory {
    /** items: the 36 main slots. */
    public final List<ItemStack> f_35974_ = slots(36);
    /** armor: the 4 armor slots. */
    public final List<ItemStack> armor = slots(4);
    /** offhand: the off-hand slot. */
    public final List<ItemStack> offhand = slots(1);
    /** selected: the hotbar slot in hand (0-8). */
    public int f_35977_;

    /** A fixed-size list of empty stacks. */
    private static List<ItemStack> slots(int n) {
        ItemStack[] a = new ItemStack[n];
        Arrays.fill(a, ItemStack.f_41583_);
        return Arrays.asList(a);
    }

    private List<ItemStack> part(int[] slot) {
        if (slot[0] < 36) return f_35974_;
        slot[0] -= 36;
        if (slot[0] < 4) return armor;
        slot[0] -= 4;
        return offhand;
    }

    /** getContainerSize(): 41. */
    public int m_6643_() { return 41; }

    /** getItem(slot): the stack there (empty when out of range). */
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        int[] s = {slot};
        return part(s).get(s[0]);
    }

    /** setItem(slot, stack). */
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= m_6643_()) return;
        int[] s = {slot};
        part(s).set(s[0], stack);
    }

    /** getSelected(): the stack in the main hand. */
    public ItemStack getSelected() { return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }

    /**
     * add(stack): merges into same stacks of the main slots (selected slot first), then fills free
     * ones; the given stack shrinks by what went in. True when anything went in.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        mergeInto(f_35977_, stack);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) mergeInto(i, stack);
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (!f_35974_.get(i).m_41619_()) continue;
            int n = Math.min(stack.m_41613_(), stack.m_41741_());
            ItemStack put = stack.m_41777_();
            put.m_41764_(n);
            f_35974_.set(i, put);
            stack.m_41774_(n);
        }
        return stack.m_41613_() < before;
    }

    private void mergeInto(int i, ItemStack stack) {
        if (i < 0 || i >= f_35974_.size()) return;
        ItemStack have = f_35974_.get(i);
        if (have.m_41619_() || have.m_41720_() != stack.m_41720_() || !java.util.Objects.equals(have.m_41783_(), stack.m_41783_())
                || have.m_41788_() || stack.m_41788_()) return;
        int n = Math.min(stack.m_41613_(), have.m_41741_() - have.m_41613_());
        if (n <= 0) return;
        have.m_41769_(n);
        stack.m_41774_(n);
    }
}
