// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player: profile, inventory, open menu; ServerPlayer and the client players extend it. */
public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    /** inventoryMenu: the player's own inventory menu. */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu() {};
    /** containerMenu: the menu open now (the inventory menu when none is open). */
    public AbstractContainerMenu f_36096_ = inventoryMenu;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
    }

    /** createAttributes(): living attributes plus attack damage 1 and movement speed 0.1. */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    /** getGameProfile(). */
    public GameProfile m_36316_() { return profile; }

    /** getInventory(). */
    public Inventory m_150109_() { return inventory; }

    /** getName(): the profile name. */
    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    /** isCreative(): in creative mode (the game mode lives on ServerPlayer / the client player). */
    public abstract boolean m_7500_();

    /** isSpectator(): in spectator mode. */
    public abstract boolean m_5833_();

    /** displayClientMessage(msg, actionBar): shows a line in chat or above the hotbar. */
    public void m_5661_(Component msg, boolean actionBar) {}

    /** addItem(stack): into the inventory; false when it did not all fit. */
    public boolean m_36356_(ItemStack stack) {
        m_150109_().m_36054_(stack);
        return stack.m_41619_();
    }

    /** drop(stack, includeThrowerName): throws the stack out at the player as an item entity. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    /** isInvulnerableTo(source): also in creative and spectator mode. */
    @Override
    public boolean m_6673_(DamageSource source) { return super.m_6673_(source) || m_7500_() || m_5833_(); }

    /** getItemInHand(hand): the selected hotbar slot or the off-hand slot. */
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    /** setItemInHand(hand, stack). */
    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.m_6836_(inventory.f_35977_, stack);
        else inventory.offhand.set(0, stack);
    }
}
