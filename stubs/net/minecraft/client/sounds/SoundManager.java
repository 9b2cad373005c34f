// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager (plain host stand-in for argmod; not shipped).
package net.minecraft.client.sounds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Plays nothing. Knows the sound events listed in assets/<ns>/sounds.json on the class path and keeps
 * what was played and stopped. With no audio a sound has no length: it counts as playing until it is
 * stopped or until the next client tick's sound update.
 */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> stopped = new ArrayList<>();
    private final Map<SoundInstance, Integer> active = new IdentityHashMap<>();
    private final Map<String, Set<String>> known = new HashMap<>();
    private int ticks;

    /** play(sound): starts a sound. */
    public synchronized void m_120367_(SoundInstance sound) {
        played.add(sound);
        active.put(sound, ticks);
    }

    /** stop(sound): stops a sound if it is playing. */
    public synchronized void m_120399_(SoundInstance sound) {
        if (active.remove(sound) != null) stopped.add(sound);
    }

    /** stop(id, source): stops every playing sound with this id (null: any) in this source (null: any). */
    public synchronized void m_120386_(ResourceLocation id, SoundSource source) {
        for (SoundInstance s : new ArrayList<>(active.keySet())) {
            if ((id == null || id.equals(s.getLocation())) && (source == null || source == s.getSource())) {
                m_120399_(s);
            }
        }
    }

    /** isActive(sound): whether the sound is still playing. */
    public synchronized boolean m_120403_(SoundInstance sound) {
        return active.containsKey(sound);
    }

    /** getSoundEvent(id): the event when assets/<ns>/sounds.json lists it, else null. */
    public synchronized WeighedSoundEvents m_120384_(ResourceLocation id) {
        Set<String> names = known.computeIfAbsent(id.m_135827_(), SoundManager::readSoundsJson);
        return names.contains(id.m_135815_()) ? new WeighedSoundEvents() : null;
    }

    private static Set<String> readSoundsJson(String namespace) {
        Set<String> names = new HashSet<>();
        String path = "assets/" + namespace + "/sounds.json";
        try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return names;
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            names.addAll(o.keySet());
        } catch (Exception e) {
            throw new IllegalStateException("Bad " + path, e);
        }
        return names;
    }

    /** Host-side: the client tick's sound update; sounds started before it have ended. */
    public synchronized void tick() {
        ticks++;
        active.values().removeIf(start -> start < ticks);
    }

    /** Host-side: every sound played, in order. */
    public synchronized List<SoundInstance> played() { return new ArrayList<>(played); }
}
