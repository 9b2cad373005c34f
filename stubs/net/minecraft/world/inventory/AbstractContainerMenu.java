// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu (plain host stand-in for argmod; not shipped).
package net.minecraft.world.inventory;

/** The menu a player has open (their own inventory when nothing else is open). */
public abstract class AbstractContainerMenu {
    /** broadcastChanges(): sends changed slots to the client; the stand-in shares the stacks, so nothing to send. */
    public void m_38946_() {}
}
