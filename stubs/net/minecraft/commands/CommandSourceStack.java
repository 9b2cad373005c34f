// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (plain host stand-in for argmod; not shipped).
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command: the entity (if any), the server, the permission level; where feedback goes. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;
    private final String textName;
    /** Host-side: feedback for a source that is not a player (e.g. the console). */
    public final List<Component> output = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel, String textName) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    /** hasPermission(level): the source's permission level is at least that. */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getPlayerOrException(): the running player; fails the command when the source is not a player. */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** sendSuccess(message, broadcastToAdmins): feedback to the source; when asked, also to the other operators as "[name: text]". */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        Component text = message.get();
        tell(text);
        if (broadcastToAdmins && server != null) {
            for (ServerPlayer p : server.m_6846_().m_11314_()) {
                if (p != entity && p.getPermissionLevel() >= 2) {
                    p.m_213846_(Component.m_237113_("§7§o[" + textName + ": " + text.getString() + "]"));
                }
            }
        }
    }

    /** sendFailure(message): error feedback to the source, shown in red. */
    public void m_81352_(Component message) {
        String text = message.getString();
        tell(text.startsWith("§c") ? message : Component.m_237113_("§c" + text));
    }

    private void tell(Component text) {
        if (entity instanceof ServerPlayer p) p.m_213846_(text);
        else output.add(text);
    }
}
