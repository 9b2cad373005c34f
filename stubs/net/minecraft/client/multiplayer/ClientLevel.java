// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (plain host stand-in for argmod; not shipped).
package net.minecraft.client.multiplayer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

/** The client's copy of the level the player is in; it follows the server level it was made for. */
public class ClientLevel extends Level {
    private final Level source;
    private ResourceLocation effects;

    /** Host-side: a client level following the given server level. */
    public ClientLevel(Level source) {
        super(source.m_46472_(), source.m_6042_(), true);
        this.source = source;
        setDayTime(source.m_46468_());
    }

    /** Host-side: the server level this copy follows. */
    public Level source() { return source; }

    /** disconnect(): leaves the server (the client's disconnect hook runs). */
    public void m_7462_() {
        Minecraft.m_91087_().onDisconnect();
    }

    /**
     * Host-side: the dimension effects id, read from the dimension's JSON and its dimension type's
     * "effects" (the overworld's when there is none).
     */
    public ResourceLocation effectsId() {
        if (effects == null) {
            effects = new ResourceLocation("minecraft", "overworld");
            ResourceLocation dim = m_46472_().m_135782_();
            JsonObject d = readJson("data/" + dim.m_135827_() + "/dimension/" + dim.m_135815_() + ".json");
            if (d != null && d.has("type") && d.get("type").isJsonPrimitive()) {
                ResourceLocation type = new ResourceLocation(d.get("type").getAsString());
                JsonObject t = readJson("data/" + type.m_135827_() + "/dimension_type/" + type.m_135815_() + ".json");
                if (t != null && t.has("effects")) effects = new ResourceLocation(t.get("effects").getAsString());
            }
        }
        return effects;
    }

    private static JsonObject readJson(String path) {
        try (InputStream in = ClientLevel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return null;
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Bad " + path, e);
        }
    }
}
