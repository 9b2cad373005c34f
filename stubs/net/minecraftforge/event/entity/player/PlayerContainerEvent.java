// Stand-in for Forge's net.minecraftforge.event.entity.player.PlayerContainerEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Posted when a player opens or closes a container screen. */
public class PlayerContainerEvent extends PlayerEvent {
    public PlayerContainerEvent(Player player) {
        super(player);
    }

    /** The player opened a container. */
    public static class Open extends PlayerContainerEvent {
        public Open(Player player) {
            super(player);
        }
    }
}
