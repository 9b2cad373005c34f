// Stand-in for Minecraft's net.minecraft.world.level.Level (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;

/**
 * A dimension: blocks kept per column (an unset position is air), block entities, entities and
 * players, time, weather, game rules and the sounds played. No terrain is generated.
 */
public abstract class Level implements LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));

    /** isClientSide: true for the client's copy of a level. */
    public final boolean f_46443_;
    /** random: the level's random source. */
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    /** Blocks by column (x, z), then by y; an absent entry is air. */
    private final Map<Long, TreeMap<Integer, BlockState>> columns = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final List<PlayedSound> playedSounds = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private GameRules gameRules = new GameRules();
    private Holder<Biome> biome = Holder.direct(Biome.PLAINS);
    private long gameTime;
    private long dayTime;
    private boolean thundering;
    private int seaLevel = 63;

    protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, boolean clientSide) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
        this.f_46443_ = clientSide;
    }

    // ---- dimension ----

    /** dimension(): the key of this level's dimension (interned: compare with ==). */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** dimensionType(): min Y and height of this dimension. */
    public DimensionType m_6042_() { return dimensionType; }

    /** getMinBuildHeight(): the lowest block row. */
    public int m_141937_() { return dimensionType.f_156647_(); }

    /** getMaxBuildHeight(): one above the highest block row. */
    public int m_151558_() { return dimensionType.f_156647_() + dimensionType.f_63865_(); }

    /** isOutsideBuildHeight(pos): whether pos is below the lowest or above the highest row. */
    public boolean m_151570_(BlockPos pos) { return pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_(); }

    /** getServer(): the server running this level (null here; the server's levels answer it). */
    public MinecraftServer m_7654_() { return null; }

    /** getSeaLevel(): the sea level (63 as in the overworld). */
    public int m_5736_() { return seaLevel; }

    /** damageSources(): the factory for this level's damage sources. */
    public DamageSources m_269111_() { return damageSources; }

    // ---- blocks ----

    private static long columnKey(int x, int z) { return ((long) x << 32) ^ (z & 0xffffffffL); }

    /** getBlockState(pos): the block at pos (air if none was set). */
    public BlockState m_8055_(BlockPos pos) {
        TreeMap<Integer, BlockState> column = columns.get(columnKey(pos.m_123341_(), pos.m_123343_()));
        BlockState state = column == null ? null : column.get(pos.m_123342_());
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /** getFluidState(pos): the fluid at pos (from water and lava blocks). */
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** isWaterAt(pos): whether the fluid at pos is water. */
    public boolean m_46801_(BlockPos pos) { return m_6425_(pos).m_76152_() == Fluids.f_76193_; }

    /**
     * setBlock(pos, state, flags): puts a block at pos; false if pos is outside the build height
     * or already holds that state. Flags (neighbour updates, client sync) have no further effect
     * here. A block entity is made for container blocks and dropped when the block changes.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old.equals(state)) return false;
        long key = columnKey(pos.m_123341_(), pos.m_123343_());
        if (state.m_60795_()) {
            TreeMap<Integer, BlockState> column = columns.get(key);
            if (column != null) {
                column.remove(pos.m_123342_());
                if (column.isEmpty()) columns.remove(key);
            }
        } else {
            columns.computeIfAbsent(key, k -> new TreeMap<>()).put(pos.m_123342_(), state);
        }
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(pos);
            BlockEntity be = state.m_60734_().newBlockEntity(pos, state);
            if (be != null) blockEntities.put(pos, be);
        }
        return true;
    }

    /** setBlockAndUpdate(pos, state): setBlock with the usual flags (3). */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }

    /** removeBlock(pos, isMoving): replaces the block with air. */
    public boolean m_7471_(BlockPos pos, boolean isMoving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** destroyBlock(pos, drop, breaker): breaks the block (breaker may be null), dropping its item if asked. */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (!m_7731_(pos, Blocks.f_50016_.m_49966_(), 3)) return false;
        Block block = state.m_60734_();
        if (drop && !f_46443_ && block.m_5456_() != null) {
            m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(block.m_5456_())));
        }
        return true;
    }

    /** getBlockEntity(pos): the block entity at pos, or null. */
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }

    /** isLoaded(pos): whether pos can hold blocks (every column is loaded here). */
    public boolean m_46805_(BlockPos pos) { return !m_151570_(pos); }

    /** getChunk(chunkX, chunkZ): the chunk column (blocks live in the level; this only names it). */
    public ChunkAccess m_6325_(int chunkX, int chunkZ) { return new ChunkAccess(); }

    /** getChunkAt(pos): the chunk column holding pos. */
    public ChunkAccess m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** getHeight(type, x, z): one above the highest block counting for that heightmap, or min Y if none. */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        TreeMap<Integer, BlockState> column = columns.get(columnKey(x, z));
        if (column != null) {
            for (Map.Entry<Integer, BlockState> e : column.descendingMap().entrySet()) {
                if (type.isOpaque(e.getValue())) return e.getKey() + 1;
            }
        }
        return m_141937_();
    }

    /** getHeightmapPos(type, pos): pos moved to that column's height. */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** getBiome(pos): the level's plain biome (carries no tags unless the host sets a biome with tags). */
    public Holder<Biome> m_204166_(BlockPos pos) { return biome; }

    /** noCollision(entity): whether the entity's box overlaps no block's collision shape. */
    public boolean m_45786_(Entity entity) {
        AABB box = entity.m_20191_();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB b : m_8055_(p).m_60812_(this, p).boxes()) {
                        if (b.m_82386_(x, y, z).m_82381_(box)) return false;
                    }
                }
        return true;
    }

    // ---- entities ----

    /** addFreshEntity(entity): puts a new entity into the level (ticked by the host from then on). */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_()) return false;
        if (entity instanceof Player p) {
            addPlayer(p);
            return true;
        }
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    /** Host-side: the live non-player entities, in the order added (removed ones pruned). */
    public List<Entity> entities() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    /** Host-side: a player enters this level. */
    public void addPlayer(Player player) {
        player.setLevel(this);
        if (!players.contains(player)) players.add(player);
    }

    /** Host-side: a player leaves this level. */
    public void removePlayer(Player player) { players.remove(player); }

    /** players(): the players in this level. */
    public List<? extends Player> m_6907_() { return Collections.unmodifiableList(players); }

    /** Host-side: all live entities, players included. */
    public List<Entity> allEntities() {
        List<Entity> all = new ArrayList<>(entities());
        all.addAll(players);
        return all;
    }

    /** getEntitiesOfClass(type, box): live entities of that class (players included) whose box meets box. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (!e.m_213877_() && type.isInstance(e) && e.m_20191_().m_82381_(box)) out.add(type.cast(e));
        }
        return out;
    }

    /** getNearestPlayer(entity, maxDistance): the closest non-spectator player within the distance (negative: any), or null. */
    public Player m_45930_(Entity entity, double maxDistance) {
        return m_45924_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), maxDistance, false);
    }

    /** getNearestPlayer(x, y, z, maxDistance, creativeToo): the closest non-spectator player (creative ones only if asked). */
    public Player m_45924_(double x, double y, double z, double maxDistance, boolean creativeToo) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : players) {
            if (p.m_213877_() || p.m_5833_() || (!creativeToo && p.m_7500_())) continue;
            double d = p.m_20275_(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestD) {
                best = p;
                bestD = d;
            }
        }
        return best;
    }

    // ---- time, weather, rules ----

    /** getGameTime(): ticks this level has run. */
    public long m_46467_() { return gameTime; }

    /** getDayTime(): the time of day in ticks (0 sunrise, 6000 noon, 18000 midnight), not wrapped. */
    public long m_46468_() { return dayTime; }

    /** Host-side: sets the time of day. */
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /** Host-side: advances one tick: game time always, the time of day while doDaylightCycle is on. */
    public void tickTime() {
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
    }

    /** isNight(): the time of day is between 13000 and 23000. */
    public boolean m_46462_() {
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000 && t < 23000;
    }

    /** getTimeOfDay(partialTick): the sun's angle as a fraction of a turn (0 noon, 0.5 midnight). */
    public float m_46942_(float partialTick) {
        double d = (dayTime + partialTick) / 24000.0 - 0.25;
        d -= Math.floor(d);
        double eased = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + eased) / 3.0F;
    }

    /** isThundering(): whether there is a thunderstorm. */
    public boolean m_46470_() { return thundering; }

    /** Host-side: sets thunder. */
    public void setWeather(boolean thundering) {
        this.thundering = thundering;
    }

    /** getGameRules(): the world's game rules. */
    public GameRules m_46469_() { return gameRules; }

    /** Host-side: makes this level share the world's game rules. */
    public void setGameRules(GameRules gameRules) { this.gameRules = gameRules; }

    // ---- sounds ----

    /** A sound played in the level (player = the one it was not sent to, may be null). */
    public record PlayedSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                              float volume, float pitch, long gameTime) {}

    /** playSound(except, pos, sound, source, volume, pitch): plays a sound at the block's centre. */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound(except, x, y, z, sound, source, volume, pitch): plays a sound at a point. */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(except, x, y, z, sound, source, volume, pitch, gameTime));
    }

    /** Host-side: every sound played here so far, oldest first (a test may clear it). */
    public List<PlayedSound> playedSounds() { return playedSounds; }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + dimension.m_135782_() + "]"; }
}
