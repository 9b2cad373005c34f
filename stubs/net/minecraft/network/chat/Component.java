// Stand-in for Minecraft's net.minecraft.network.chat.Component (plain host stand-in for argmod; not shipped).
package net.minecraft.network.chat;

import com.google.gson.JsonObject;

public interface Component {
    /** The component's plain text (§ codes kept as written). */
    String getString();

    /** literal(text): a component holding plain text. */
    static MutableComponent m_237113_(String text) { return new MutableComponent(text); }

    /** Component.Serializer: chat JSON, as book pages store it. */
    class Serializer {
        private Serializer() {}

        /** toJson(component): the component as chat JSON text. */
        public static String m_130703_(Component component) {
            JsonObject o = new JsonObject();
            o.addProperty("text", component.getString());
            return o.toString();
        }
    }
}
