// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (plain host stand-in for argmod; not shipped).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import java.util.stream.Stream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * The server: its levels, players, commands, tick counter and task queue. The host starts it with
 * {@link #start(Path)}, lets a player {@link #join}, runs {@link #tickServer()} 20 times a second and
 * finally calls {@link #stop()}.
 */
public class MinecraftServer implements Executor {
    /** The world folder (saved data lives under it). */
    public final Path worldFolder;
    /** The levels by dimension key, in the order added. */
    public final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    public final PlayerList playerList = new PlayerList();
    public final Commands commands = new Commands();
    public final StructureTemplateManager structureManager = new StructureTemplateManager();
    /** The world's game rules, shared by every level. */
    public final GameRules gameRules = new GameRules();
    /** Tasks queued with execute; run at the end of the tick. */
    public final Deque<Runnable> tasks = new ArrayDeque<>();
    /** Ticks run so far. */
    public int tickCount;

    public MinecraftServer(Path worldFolder) { this.worldFolder = worldFolder; }

    /** Host-side: adds a level (the one keyed Level.f_46428_ is the overworld). */
    public void addLevel(ServerLevel level) {
        level.setGameRules(gameRules);
        levels.put(level.m_46472_(), level);
    }

    /** getLevel(key): the level of that dimension, or null when there is none. */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getTickCount(): ticks run so far. */
    public int m_129921_() { return tickCount; }

    /** Queues a task for the end of the current tick. */
    @Override
    public synchronized void execute(Runnable task) { tasks.add(task); }

    /** getStructureManager(): the structure templates. */
    public StructureTemplateManager m_236738_() { return structureManager; }

    /** getPlayerList(): the players on the server. */
    public PlayerList m_6846_() { return playerList; }

    /** Host-side: starts a tick: the tick count advances (before the levels and players tick). */
    public void beginTick() { tickCount++; }

    /** Host-side: ends a tick: every queued task runs, tasks queued meanwhile too. */
    public void endTick() { runTasks(); }

    /** Host-side: runs the queued tasks until the queue is empty. */
    public void runTasks() {
        Runnable task;
        while ((task = pollTask()) != null) task.run();
    }

    private synchronized Runnable pollTask() { return tasks.poll(); }

    /**
     * Host-side: starts a server on a world folder: the overworld plus one level per
     * data/<ns>/dimension/<name>.json on the class path (its type's min Y, height and effects from
     * the dimension-type JSON), then posts RegisterCommandsEvent.
     */
    public static MinecraftServer start(Path worldFolder) {
        MinecraftServer server = new MinecraftServer(worldFolder);
        server.addLevel(new ServerLevel(server, Level.f_46428_, DimensionType.OVERWORLD));
        Map<ResourceLocation, JsonObject> types = dataFiles("dimension_type");
        for (Map.Entry<ResourceLocation, JsonObject> dim : dataFiles("dimension").entrySet()) {
            JsonElement type = dim.getValue().get("type");
            JsonObject typeJson = type != null && type.isJsonPrimitive()
                    ? types.get(new ResourceLocation(type.getAsString())) : type instanceof JsonObject o ? o : null;
            DimensionType dimType = typeJson == null ? DimensionType.OVERWORLD
                    : new DimensionType(typeJson.get("min_y").getAsInt(), typeJson.get("height").getAsInt(),
                            new ResourceLocation(typeJson.get("effects").getAsString()));
            server.addLevel(new ServerLevel(server, ResourceKey.m_135785_(Registries.f_256858_, dim.getKey()), dimType));
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands.getDispatcher()));
        return server;
    }

    /** The JSON files data/<ns>/<folder>/<name>.json on the class path, by id ns:name. */
    private static Map<ResourceLocation, JsonObject> dataFiles(String folder) {
        Map<ResourceLocation, JsonObject> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        try {
            Enumeration<URL> roots = MinecraftServer.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URI uri = roots.nextElement().toURI();
                if (!uri.getScheme().equals("jar")) {
                    readDataFiles(Path.of(uri), folder, out);
                    continue;
                }
                try (FileSystem jar = FileSystems.newFileSystem(uri, Map.of())) {
                    readDataFiles(jar.getPath("/data"), folder, out);
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new UncheckedIOException(new IOException(e));
        }
        return out;
    }

    /** Reads each <root>/<ns>/<folder>/<name>.json into out under ns:name. */
    private static void readDataFiles(Path root, String folder, Map<ResourceLocation, JsonObject> out) throws IOException {
        try (Stream<Path> files = Files.walk(root, 3)) {
            for (Path f : files.toList()) {
                Path rel = root.relativize(f);
                String name = f.getFileName().toString();
                if (rel.getNameCount() != 3 || !rel.getName(1).toString().equals(folder) || !name.endsWith(".json")) continue;
                out.put(new ResourceLocation(rel.getName(0).toString(), name.substring(0, name.length() - 5)),
                        JsonParser.parseString(Files.readString(f)).getAsJsonObject());
            }
        }
    }

    /**
     * Host-side: one server tick in the game's order: ServerTickEvent START; each level (LevelTickEvent
     * START, time, entity ticks, LevelTickEvent END); each player (PlayerTickEvent START, its tick,
     * END); ServerTickEvent END; then the queued tasks.
     */
    public void tickServer() {
        beginTick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : List.copyOf(levels.values())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, level));
            level.tickTime();
            for (Entity e : List.copyOf(level.entities())) {
                if (e.m_9236_() != level) continue;
                e.hostTick();
                e.hostUpdateTracking(level.m_6907_());
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, level));
        }
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.hostTick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        endTick();
    }

    /** Host-side: a player joins: placed at the overworld spawn with the given permission level. */
    public ServerPlayer join(GameProfile profile, int permissionLevel) {
        ServerLevel overworld = m_129880_(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(this, overworld, profile);
        BlockPos spawn = overworld.m_220360_();
        player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0f, 0f);
        player.setPermissionLevel(permissionLevel);
        overworld.addPlayer(player);
        playerList.add(player);
        return player;
    }

    /** Host-side: stops the server; the saved data of every level is written. */
    public void stop() {
        runTasks();
        saveAll();
    }

    /** Host-side: writes each level's dirty saved data into the world folder. */
    public void saveAll() {
        for (ServerLevel level : levels.values()) level.save();
    }
}
