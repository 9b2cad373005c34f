// Stand-in for Forge's net.minecraftforge.network.PacketDistributor (plain host stand-in for argmod; not shipped).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Chooses who receives a message sent with SimpleChannel.send. */
public class PacketDistributor<T> {
    /** To one player (server to client). */
    public static final PacketDistributor<ServerPlayer> PLAYER =
            new PacketDistributor<>(NetworkDirection.PLAY_TO_CLIENT, player -> List.of(player.get()));

    private final NetworkDirection direction;
    private final Function<Supplier<T>, List<ServerPlayer>> players;

    private PacketDistributor(NetworkDirection direction, Function<Supplier<T>, List<ServerPlayer>> players) {
        this.direction = direction;
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(direction, players.apply(input));
    }

    /** A direction plus the players a server-to-client message goes to. */
    public record PacketTarget(NetworkDirection direction, List<ServerPlayer> players) {
    }
}
