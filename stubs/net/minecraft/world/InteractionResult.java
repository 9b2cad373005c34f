// Stand-in for Minecraft's net.minecraft.world.InteractionResult (plain host stand-in for argmod; not shipped).
package net.minecraft.world;

/** The outcome of using an item or a block. */
public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS;

    /** sidedSuccess(clientSide): SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
