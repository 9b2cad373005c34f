// Stand-in for Minecraft's net.minecraft.world.item.Item (plain host stand-in for argmod; not shipped).
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of item; stacks of it are ItemStacks. */
public class Item {
    private final int maxStackSize;
    private ResourceLocation registryName;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** use(level, player, hand): the player uses the item in hand; by default nothing happens. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** getMaxStackSize(): how many fit in one stack. */
    public int m_41459_() { return maxStackSize; }

    /** getDescriptionId(): the translation key, e.g. "item.minecraft.feather". */
    public String m_5524_() {
        ResourceLocation id = getRegistryName();
        return id == null ? "item.unregistered" : "item." + id.m_135827_() + "." + id.m_135815_();
    }

    /** Host-side: the registry name (vanilla items carry theirs; others are looked up in the item registry). */
    public ResourceLocation getRegistryName() {
        return registryName != null ? registryName : net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(this);
    }

    /** Host-side: sets the registry name; the registry calls this once. */
    public Item setRegistryName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    @Override
    public String toString() { return getRegistryName() == null ? "unregistered_item" : getRegistryName().m_135815_(); }

    /** The settings an item is built from (a builder: each setter returns this). */
    public static class Properties {
        int maxStackSize = 64;

        /** stacksTo(n): at most n per stack. */
        public Properties m_41487_(int n) {
            this.maxStackSize = n;
            return this;
        }

        /** rarity(r): the item's rarity. */
        public Properties m_41497_(Rarity r) {
            return this;
        }
    }
}
