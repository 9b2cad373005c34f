// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel (plain host stand-in for argmod; not shipped).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** A level run by the server: its server, players, particles sent and saved data. */
public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /** The world spawn; null means the default (0, sea level + 1, 0). */
    public BlockPos sharedSpawnPos;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(dimension, type, false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder(server, dimension));
    }

    /** The level's saved-data folder: world/data for the overworld, world/dimensions/ns/path/data otherwise. */
    private static Path dataFolder(MinecraftServer server, ResourceKey<Level> dimension) {
        if (server == null || server.worldFolder == null) return null;
        if (dimension == Level.f_46428_) return server.worldFolder.resolve("data");
        return server.worldFolder.resolve("dimensions").resolve(dimension.m_135782_().m_135827_())
                .resolve(dimension.m_135782_().m_135815_()).resolve("data");
    }

    /** getServer(): the server running this level. */
    @Override
    public MinecraftServer m_7654_() { return server; }

    /** getLevel(): this level. */
    @Override
    public ServerLevel m_6018_() { return this; }

    /** players(): the players in this level. */
    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : super.m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    /** getEntity(id): the live entity (player or not) with that UUID here, or null (also for a null id). */
    public Entity m_8791_(UUID id) {
        if (id == null) return null;
        for (Entity e : allEntities()) if (!e.m_213877_() && id.equals(e.m_20148_())) return e;
        return null;
    }

    /**
     * sendParticles(type, x, y, z, count, dx, dy, dz, speed): sends the particles to the players
     * within 32 blocks and returns how many players got them.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        int sent = 0;
        for (ServerPlayer p : m_6907_()) if (p.m_20275_(x, y, z) < 32.0 * 32.0) sent++;
        return sent;
    }

    /** setWeatherParameters(clearTime, rainTime, raining, thundering): sets the weather and its timers. */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        setWeather(thundering);
    }

    /** setDayTime(time): sets the time of day. */
    public void m_8615_(long time) { setDayTime(time); }

    /** getDataStorage(): the level's saved data. */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /**
     * findNearestMapStructure(tag, from, radius, skipKnown): the nearest structure of the tag, or
     * null when none; the stand-in generates no terrain, so there are none.
     */
    public BlockPos m_215011_(TagKey<Structure> structureTag, BlockPos from, int radius, boolean skipKnownStructures) {
        return null;
    }

    /** getSharedSpawnPos(): the world spawn point. */
    public BlockPos m_220360_() { return sharedSpawnPos != null ? sharedSpawnPos : new BlockPos(0, m_5736_() + 1, 0); }

    /** Host-side: writes this level's dirty saved data. */
    public void save() { dataStorage.saveAll(); }
}
