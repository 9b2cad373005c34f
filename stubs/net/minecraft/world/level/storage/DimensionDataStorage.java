// Stand-in for Minecraft's net.minecraft.world.level.storage.DimensionDataStorage (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.storage;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * A level's saved data, one cached instance per name. Each one is stored as
 * {@code <folder>/<name>.dat} (the stand-in's NbtIo format) holding {"data": saved tag}.
 */
public class DimensionDataStorage {
    private final Path folder;
    private final Map<String, SavedData> cache = new LinkedHashMap<>();

    /** Host-side: storage over a folder (null keeps everything in memory only). */
    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** computeIfAbsent(load, create, name): the cached instance, else the stored one read through load, else a new one from create. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag stored = folder == null ? null : NbtIo.read(file(name));
            data = stored != null ? load.apply(stored.m_128469_("data")) : create.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    /** Host-side: writes every dirty instance through its save and clears its dirty mark. */
    public void saveAll() {
        if (folder == null) return;
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (!data.m_77764_()) continue;
            CompoundTag root = new CompoundTag();
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            NbtIo.write(root, file(e.getKey()));
            data.m_77760_(false);
        }
    }

    private Path file(String name) { return folder.resolve(name + ".dat"); }
}
