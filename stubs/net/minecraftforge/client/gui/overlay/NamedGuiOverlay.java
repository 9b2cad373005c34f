// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay (plain host stand-in for argmod; not shipped).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** One HUD overlay, known by its id. */
public final class NamedGuiOverlay {
    private final ResourceLocation id;

    public NamedGuiOverlay(ResourceLocation id) { this.id = id; }

    @Override
    public String toString() { return id.toString(); }
}
