// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Global render state calls; nothing is drawn and no state is kept. */
public class RenderSystem {
    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void depthMask(boolean mask) {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static void setShader(Supplier<ShaderInstance> supplier) {}

    public static void setShaderTexture(int unit, ResourceLocation texture) {}
}
