// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay (plain host stand-in for argmod; not shipped).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD overlays, in drawing order. */
public enum VanillaGuiOverlay {
    VIGNETTE("vignette"),
    HOTBAR("hotbar"),
    CROSSHAIR("crosshair"),
    BOSS_EVENT_PROGRESS("boss_event_progress"),
    PLAYER_HEALTH("player_health"),
    ARMOR_LEVEL("armor_level"),
    FOOD_LEVEL("food_level"),
    AIR_LEVEL("air_level"),
    EXPERIENCE_BAR("experience_bar"),
    CHAT_PANEL("chat_panel");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    /** type(): the overlay object events carry (one per entry, so == works). */
    public NamedGuiOverlay type() { return type; }
}
