// Stand-in for Minecraft's net.minecraft.client.renderer.ShaderInstance (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer;

/** A loaded shader program; here only its name. */
public class ShaderInstance {
    private final String name;

    public ShaderInstance(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
