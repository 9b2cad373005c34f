// Stand-in for Minecraft's com.mojang.blaze3d.systems.RenderSystem (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Global render state; nothing is drawn, the state is only kept in fields. */
public class RenderSystem {
    public static boolean blend;
    public static boolean depthMask = true;
    public static boolean cull = true;
    public static ShaderInstance shader;
    public static ResourceLocation shaderTexture;

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() {}

    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void enableCull() { cull = true; }

    public static void disableCull() { cull = false; }

    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }

    public static void setShaderTexture(int unit, ResourceLocation texture) { shaderTexture = texture; }
}
