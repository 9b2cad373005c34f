// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (plain host stand-in for argmod; not shipped).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;

/** A player on the server: connection, game mode, permission level, respawn point and the lines shown to it. */
public class ServerPlayer extends Player {
    /** server: the server the player is on. */
    public final MinecraftServer f_8924_;
    /** connection: the player's connection (vanilla packets sent to the client). */
    public final ServerGamePacketListenerImpl f_8906_;
    /** Lines the client shows, in order: system and chat lines, and action-bar lines. */
    public final List<Message> messages = new ArrayList<>();
    private GameType gameMode = GameType.SURVIVAL;
    private int permissionLevel;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private BlockPos respawnPosition;
    private float respawnAngle;

    /** A line shown to the player; actionBar lines appear above the hotbar instead of in chat. */
    public record Message(Component text, boolean actionBar) {}

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(this);
    }

    /**
     * Host-side: the player types a line in the chat box: a command when it starts with '/', else a
     * chat line (ServerChatEvent, cancellable, then broadcast to every player as "<name> text").
     */
    public void type(String line) {
        if (line.startsWith("/")) {
            f_8924_.commands.performCommand(m_20203_(), line);
            return;
        }
        Component message = Component.m_237113_("<" + m_7755_().getString() + "> " + line);
        ServerChatEvent event = new ServerChatEvent(this, line, message);
        if (!MinecraftForge.EVENT_BUS.post(event)) f_8924_.m_6846_().broadcast(event.getMessage(), false);
    }

    /**
     * Host-side: the player breaks the block at pos: BlockEvent.BreakEvent (cancellable), then the
     * block's own playerWillDestroy hook, then the block is removed. False when cancelled or air.
     */
    public boolean breakBlock(BlockPos pos) {
        Level level = m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(pos, state, this))) return false;
        state.m_60734_().m_5707_(level, pos, state, this);
        return level.m_7471_(pos, false);
    }

    /** Host-side: the player places a block at pos (BlockEvent.EntityPlaceEvent, cancellable: the block goes again). */
    public boolean placeBlock(BlockPos pos, BlockState state) {
        Level level = m_9236_();
        BlockState before = level.m_8055_(pos);
        level.m_46597_(pos, state);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(pos, state, this))) {
            level.m_46597_(pos, before);
            return false;
        }
        return true;
    }

    /** Host-side: the player uses (right-clicks) the block at pos with the main hand. */
    public InteractionResult useBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        BlockHitResult hit = new BlockHitResult();
        return state.m_60734_().m_6227_(state, m_9236_(), pos, this, InteractionHand.MAIN_HAND, hit);
    }

    /** Host-side: the player opens the container at pos (PlayerContainerEvent.Open); null when there is none. */
    public Container openContainer(BlockPos pos) {
        if (!(m_9236_().m_7702_(pos) instanceof Container container)) return null;
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(this));
        return container;
    }

    /** Host-side: the player takes a container slot's stack into the inventory. */
    public void takeFromContainer(Container container, int slot) {
        ItemStack stack = container.m_8020_(slot);
        container.m_6836_(slot, ItemStack.f_41583_);
        m_36356_(stack);
    }

    /** Host-side: the player hits the entity with what is in the main hand (attack damage attribute, 1 by default). */
    public boolean attack(Entity target) {
        return target.m_6469_(m_269291_().playerAttack(this), (float) m_21133_(Attributes.f_22281_));
    }

    /**
     * Host-side: the player presses Respawn after dying: alive again at the respawn point (or the
     * overworld spawn), then PlayerRespawnEvent. Its tick count starts again, as the game's new
     * player object's does.
     */
    public void respawn() {
        ServerLevel level = f_8924_.m_129880_(respawnDimension);
        BlockPos pos = respawnPosition;
        if (level == null || pos == null) {
            level = f_8924_.m_129880_(Level.f_46428_);
            pos = level.m_220360_();
        }
        revive();
        f_19797_ = 0;
        f_19789_ = 0;
        m_20334_(0, 0, 0);
        m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, respawnAngle, 0f);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(this));
    }

    /** The level the player is in. */
    public ServerLevel serverLevel() { return (ServerLevel) m_9236_(); }

    /** sendSystemMessage(msg): a line in the player's chat. */
    public void m_213846_(Component message) { messages.add(new Message(message, false)); }

    /** displayClientMessage(msg, actionBar): a chat line, or an action-bar line when actionBar. */
    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(new Message(message, actionBar)); }

    /** setGameMode(mode): switches the game mode; false when it already was that mode. */
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        return true;
    }

    /** Host-side: the current game mode. */
    public GameType gameMode() { return gameMode; }

    /** isCreative(): in creative mode. */
    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** isSpectator(): in spectator mode. */
    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    /** Host-side: the operator permission level (0 to 4). */
    public int getPermissionLevel() { return permissionLevel; }

    /** Host-side: sets the operator permission level. */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    /** createCommandSourceStack(): a command source for this player, at its level and permission level. */
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(f_8924_, this, permissionLevel, m_7755_().getString());
    }

    /** setRespawnPosition(dim, pos, angle, forced, sendMessage): where the player comes back after death (null pos clears it). */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        if (pos == null) {
            respawnPosition = null;
            respawnDimension = Level.f_46428_;
            respawnAngle = 0.0F;
            return;
        }
        boolean same = pos.equals(respawnPosition) && dimension == respawnDimension;
        if (sendMessage && !same) m_213846_(Component.m_237113_("Respawn point set"));
        respawnDimension = dimension;
        respawnPosition = pos;
        respawnAngle = angle;
    }

    /** Host-side: the respawn dimension (the overworld when none was set). */
    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }

    /** Host-side: the respawn position, or null when none was set (the level's spawn is used). */
    public BlockPos getRespawnPosition() { return respawnPosition; }

    /** teleportTo(level, x, y, z, yaw, pitch): moves the player there, into that level if it is another one. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yaw, float pitch) {
        moveToLevel(level);
        m_7678_(x, y, z, yaw, pitch);
    }

    /** Forge's changeDimension(dest, teleporter): moves the player into dest, placed by the teleporter. */
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        ServerLevel from = serverLevel();
        return teleporter.placeEntity(this, from, dest, m_146908_(), spawnPortal -> {
            moveToLevel(dest);
            return this;
        });
    }

    /** Host-side: takes the player out of its level and puts it into another one (same position). */
    public void moveToLevel(ServerLevel level) {
        ServerLevel from = serverLevel();
        if (from == level) return;
        Objects.requireNonNull(level, "level");
        if (from != null) from.removePlayer(this);
        level.addPlayer(this);
    }
}
