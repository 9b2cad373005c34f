package example;

import com.mivetro.argmod.Argmod;
import com.mojang.authlib.GameProfile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The host's part, shared by the example and the tests: loads argmod through the stand-in loader,
 * starts the integrated server on a world folder, joins one player and ticks server and client.
 */
public final class Game {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client;
    private int shownMessages;
    private String shownScreen = "";

    private Game(MinecraftServer server, ServerPlayer player, Minecraft client) {
        this.server = server;
        this.player = player;
        this.client = client;
    }

    /** Loads the mod (once per JVM), starts the server on the world folder and joins "Player". */
    public static Game start(Path world, int permissionLevel) {
        ModLoader.load(Argmod.class);
        MinecraftServer server = MinecraftServer.start(world);
        String name = "Player";
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = server.join(new GameProfile(id, name), permissionLevel);
        SimpleChannel.clientPlayer = () -> player;
        Minecraft client = Minecraft.m_91087_();
        client.m_91399_();
        client.follow(player);
        client.m_91152_(null);
        return new Game(server, player, client);
    }

    /** One game tick: the server's (a dead player presses Respawn), then the client follows and runs its own. */
    public void tick() {
        server.tickServer();
        if (player.isDeadOrDying()) player.respawn();
        client.follow(player);
        client.runTick();
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /**
     * A line typed by the player: while a screen with buttons is open, a button's label or its
     * number presses it; otherwise a command ("/...") or a chat line.
     */
    public void type(String line) {
        Screen screen = client.f_91080_;
        if (screen != null) {
            List<AbstractWidget> buttons = screen.widgets();
            for (int i = 0; i < buttons.size(); i++) {
                if (line.equals(String.valueOf(i + 1)) || line.equals(buttons.get(i).getMessage().getString())) {
                    client.click(buttons.get(i));
                    return;
                }
            }
        }
        player.type(line);
    }

    /** What the player has been shown since the last call: chat lines, and the open screen when it changed. */
    public List<String> seen() {
        List<String> out = new ArrayList<>();
        while (shownMessages < player.messages.size()) {
            out.add(player.messages.get(shownMessages++).text().getString());
        }
        Screen screen = client.f_91080_;
        String now = screen == null ? "" : describe(screen);
        if (!now.equals(shownScreen)) {
            shownScreen = now;
            if (!now.isEmpty()) out.add(now);
        }
        return out;
    }

    /** A screen as text: its drawn lines, then its buttons numbered. */
    private String describe(Screen screen) {
        StringBuilder sb = new StringBuilder("[" + screen.getClass().getSimpleName() + "]");
        List<String> labels = new ArrayList<>();
        for (AbstractWidget w : screen.widgets()) labels.add(w.getMessage().getString());
        for (String text : client.lastFrame.plainTexts()) {
            if (!labels.contains(text)) sb.append("\n  ").append(text);
        }
        for (int i = 0; i < labels.size(); i++) sb.append("\n  (").append(i + 1).append(") ").append(labels.get(i));
        return sb.toString();
    }

    /** Stops the server: saved data is written into the world folder. */
    public void stop() {
        server.stop();
    }
}
