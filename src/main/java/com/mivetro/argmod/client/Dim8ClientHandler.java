/*
 * Runs dimension eight's client effects: a blood-moon sky with a stare punishment, fullscreen
 * overlays, forced player movement, camera spin and chat typing. Trigger methods such as showWait,
 * setBloodMoon and the startPossession calls only store flags and tick counts in static fields.
 * onClientTick counts those fields down once per tick and moves the player, and onRenderSky and
 * onOverlay draw from them each frame. onCamera bends the view while cameraSpinTicks is positive,
 * and the nested ModBus class registers the dimension's special effects on the mod bus.
 */
package com.mivetro.argmod.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.mivetro.argmod.Argmod;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim8ClientHandler {

    private static final ResourceLocation BLOOD_MOON =
            new ResourceLocation("argmod", "textures/environment/blood_moon.png");

    private static final ResourceLocation SCREAM5 =
            new ResourceLocation("argmod", "textures/entity/scream5.png");

    // blood moon sky
    public static boolean bloodMoonActive = false;

    // "wait" overlay timer
    public static int waitTicks = 0;

    // scream5 overlay timer
    public static int screamTicks = 0;

    // blackout overlay timer
    public static int blackoutTicks = 0;

    // sun punishment: progress counter while staring
    private static int lookAtSunTicks = 0;
    /**
     * Ticks during which staring is neither counted nor shown; it is set to 200 after each
     * punishment.
     */
    private static int sunPunishCooldown = 0;

    // === possession timers ===
    public static int possessionWalkTicks = 0;
    public static int possessionChaosTicks = 0;
    public static int cameraSpinTicks = 0;

    // === possession chat ===
    public static int possessionChatTicks = 0;
    /**
     * The text being typed; possessionChatIndex counts how many of its characters are currently
     * shown in the chat box.
     */
    private static String possessionChatText = "";
    private static int possessionChatIndex = 0;

    public static void showWait(int ticks) { waitTicks = ticks; }
    public static void showScream(int ticks) { screamTicks = ticks; }
    public static void showBlackout(int ticks) { blackoutTicks = ticks; }

    /**
     * Also switches Dim8FogHandler.bloodFog so the sky and fog change together; switching off
     * clears the stare progress, so a later moon starts from zero.
     */
    public static void setBloodMoon(boolean on) {
        bloodMoonActive = on;
        Dim8FogHandler.bloodFog = on;
        if (!on) lookAtSunTicks = 0;
    }

    // === possession triggers ===
    public static void startPossessionWalk(int ticks) {
        possessionWalkTicks = ticks;
    }

    public static void startPossessionChaos(int ticks) {
        possessionChaosTicks = ticks;
    }

    public static void startCameraSpin(int ticks) {
        cameraSpinTicks = ticks;
    }

    // === possession chat: types the text into the chat box letter by letter ===
    public static void startPossessionChat() {

        boolean ru = "RU".equals(ClientLanguageData.selectedLanguage);

        possessionChatText = ru
                ? "никому не верь"
                : "trust no one";

        possessionChatIndex = 0;
        // Allows 3 ticks per character plus 30 spare. For "trust no one" (12 characters) that is
        // 66 ticks; a letter is added whenever the decremented count is a multiple of 3, so the
        // last letter lands when the count reaches 30.
        possessionChatTicks = possessionChatText.length() * 3 + 30;

        // гарантируем наличие экрана чата
        Minecraft mc =
                Minecraft.m_91087_();

        // Opens chat only when no screen is showing. If another screen is open, the next tick's
        // reopen branch in onClientTick replaces it with a chat already holding the first letter.
        if (mc.f_91080_ == null) {
            mc.m_91152_(new ChatScreen(""));
        }
    }

    @Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ModBus {
        @SubscribeEvent
        public static void onRegisterEffects(RegisterDimensionSpecialEffectsEvent event) {
            // This runs on the mod bus, separately from the game-bus handlers of the outer class.
            event.register(
                    new ResourceLocation("argmod", "dimension_eight"),
                    new Dim8SpecialEffects()
            );
        }
    }

    // ===== blood moon sky =====

    @SubscribeEvent
    public static void onRenderSky(RenderLevelStageEvent event) {
        // Draws only after the vanilla sky, only while the moon flag is set, and only in dimension
        // eight.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        if (!bloodMoonActive) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        if (mc.f_91074_.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;

        ClientLevel level = mc.f_91073_;
        float partialTick = event.getPartialTick();
        PoseStack pose = event.getPoseStack();

        float dayTime = level.m_46942_(partialTick);

        // Both opening calls here are balanced by the matching m_85849_ calls: one after the veil
        // and one at the very end.
        pose.m_85836_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth writes stay off while both quads draw and are turned back on at the end.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        pose.m_85836_();
        Matrix4f veil = pose.m_85850_().m_252922_();

        BufferBuilder buf = Tesselator.m_85913_().m_85915_();
        buf.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // The veil is a 200-wide horizontal quad at height 100, with one tint at alpha 90 out of
        // 255.
        float s = 100.0F;
        int a = 90;

        buf.m_252986_(veil, -s, s, -s).m_6122_(80, 0, 0, a).m_5752_();
        buf.m_252986_(veil, -s, s,  s).m_6122_(80, 0, 0, a).m_5752_();
        buf.m_252986_(veil,  s, s,  s).m_6122_(80, 0, 0, a).m_5752_();
        buf.m_252986_(veil,  s, s, -s).m_6122_(80, 0, 0, a).m_5752_();

        BufferUploader.m_231202_(buf.m_231175_());
        pose.m_85849_();

        // After the fixed -90 degree turn, the second rotation swings the moon by dayTime times
        // 360 degrees; a dayTime of 0.5 gives a half turn.
        pose.m_252781_(Axis.f_252436_.m_252977_(-90f));
        pose.m_252781_(Axis.f_252529_.m_252977_(dayTime * 360f));

        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, BLOOD_MOON);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.depthMask(false);

        // The moon is a 90 by 90 quad at distance 100, and its texture coordinates span 0..1, so
        // the whole image is drawn once.
        float size = 45f;
        Matrix4f mat = pose.m_85850_().m_252922_();
        BufferBuilder b = Tesselator.m_85913_().m_85915_();

        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        b.m_252986_(mat, -size, 100, -size).m_7421_(0, 0).m_5752_();
        b.m_252986_(mat,  size, 100, -size).m_7421_(1, 0).m_5752_();
        b.m_252986_(mat,  size, 100,  size).m_7421_(1, 1).m_5752_();
        b.m_252986_(mat, -size, 100,  size).m_7421_(0, 1).m_5752_();

        BufferUploader.m_231202_(b.m_231175_());

        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();

        pose.m_85849_();
    }

    // ===== camera spin =====

    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        // There is no dimension check here. The added yaw shrinks as the timer runs down: at t=45
        // the yaw gains 360 degrees, and each tick removes 8, so the view unwinds to rest. Roll is
        // set outright rather than added.
        if (cameraSpinTicks > 0) {
            float t = cameraSpinTicks;
            event.setYaw(event.getYaw() + t * 8.0f);
            event.setPitch(event.getPitch() + Mth.m_14031_(t * 0.4f) * 12.0f);
            event.setRoll(Mth.m_14031_(t * 0.5f) * 8.0f);
        }
    }

    // ===== blood moon look punishment + possession loops =====

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc.f_91074_;
        if (p == null || mc.f_91073_ == null) {
            return;
        }
        // Leaving the dimension clears the stare progress, but the other timers freeze, because
        // the return comes before they are counted down.
        if (p.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) {
            lookAtSunTicks = 0;
            return;
        }

        // The overlay timers count game ticks, not drawn frames.
        if (screamTicks > 0) screamTicks--;
        if (waitTicks > 0) waitTicks--;
        if (blackoutTicks > 0) blackoutTicks--;

        // cooldown countdown
        if (sunPunishCooldown > 0) sunPunishCooldown--;

        // BLOOD MOON SUN CHECK
        if (bloodMoonActive && sunPunishCooldown <= 0 && mc.f_91080_ == null) {

            float dayTime = mc.f_91073_.m_46942_(1f);
            float sunAngle = dayTime * (float)(Math.PI * 2.0);

            float sunDirX = Mth.m_14031_(sunAngle);
            float sunDirY = Mth.m_14089_(sunAngle);

            Vec3 look = p.m_20154_();

            // only the vertical look component is checked
            double dot = look.f_82480_;

            // Only the look vector's vertical part is tested, so any pitch steeper than about 67
            // degrees upward counts. Each tick looking up adds 1 and each tick looking away takes
            // 2, so 60 unbroken ticks are needed.
            if (dot > 0.92) {

                lookAtSunTicks++;

            } else {

                lookAtSunTicks = Math.max(0, lookAtSunTicks - 2);
            }

            // The punishment resets progress, starts the 200-tick cooldown and fires several
            // effects at once. The spin is raised only up to 45 and never shortened.
            if (lookAtSunTicks >= 60) {

                lookAtSunTicks = 0;
                sunPunishCooldown = 200;

                Dim1ClientHandler.triggerDim6WindowScreamer(
                        70
                );
                // визуальный глитч
                GlitchOverlay.triggerGlitch(50);

                // лёгкое вращение камеры
                cameraSpinTicks = Math.max(cameraSpinTicks, 45);

                // hurt flash
                mc.f_91074_.f_20916_ = 10;
            }

        } else if (!bloodMoonActive) {

            // While the moon is on but the cooldown runs or a screen is open, progress is kept as
            // it is rather than cleared.
            lookAtSunTicks = 0;
        }

        // === possession movement ===

        if (possessionWalkTicks > 0) {
            possessionWalkTicks--;
            // Applied every tick while the timer runs. Yaw turns 3.5 degrees per tick, a full
            // circle in about 103 ticks, and m_6135_ is called on every 15th tick.
            p.f_20902_ = 1f;
            p.m_6858_(true);
            if (possessionWalkTicks % 15 == 0) p.m_6135_();
            p.m_146922_(p.m_146908_() + 3.5f);
        }
        if (possessionChaosTicks > 0) {
            possessionChaosTicks--;
            // Within each 20-tick block, the first value holds for 12 counts and the other for 8.
            // The sideways value flips every 7 ticks, and yaw alternates +7 and -5 for a net drift
            // of 2 degrees per two ticks.
            p.f_20902_ = (possessionChaosTicks % 20 < 12) ? 1f : -0.4f;
            p.f_20900_ = ((possessionChaosTicks / 7) % 2 == 0) ? 0.6f : -0.6f;
            p.m_146922_(p.m_146908_() + ((possessionChaosTicks % 2 == 0) ? 7f : -5f));
            p.m_146926_(Mth.m_14036_(p.m_146909_() + Mth.m_14031_(possessionChaosTicks) * 4f, -90f, 90f));
            if (possessionChaosTicks % 12 == 0) p.m_6135_();
            // Holding the spin at a minimum of 5 keeps it running throughout the chaos and lets it
            // end about 5 ticks after.
            cameraSpinTicks = Math.max(cameraSpinTicks, 5);
        }

        // This block runs after both possession blocks, so a spin they raise is applied in the
        // same tick. Yaw turns 11 degrees per tick and pitch is clamped to ±80.
        if (cameraSpinTicks > 0) {
            cameraSpinTicks--;
            p.m_146922_(p.m_146908_() + 11f);
            p.m_146926_(Mth.m_14036_(p.m_146909_() + Mth.m_14031_(cameraSpinTicks * 0.6f) * 6f, -80f, 80f));
        }

        // === possession chat typing ===

        if (possessionChatTicks > 0) {
            possessionChatTicks--;

            // если ChatScreen уже открыт — печатаем туда
            if (mc.f_91080_ instanceof ChatScreen chat) {
                if (possessionChatIndex < possessionChatText.length()) {
                    // Every third tick a fresh ChatScreen replaces the current one, carrying one
                    // more letter.
                    if (possessionChatTicks % 3 == 0) {
                        possessionChatIndex++;
                        String partial = possessionChatText.substring(0, possessionChatIndex);
                        // Any exception from replacing the screen is discarded, so typing simply
                        // continues at the next step.
                        try {
                            mc.m_91152_(new ChatScreen(partial));
                        } catch (Exception ignored) {}
                    }
                }
            } else {
                // chat was closed: reopen it with the text typed so far
                if (possessionChatIndex < possessionChatText.length()) {
                    // A chat closed mid-typing is reopened with at least one letter; once the text
                    // is complete, closing it is left alone.
                    mc.m_91152_(new ChatScreen(
                            possessionChatText.substring(0, Math.max(1, possessionChatIndex))
                    ));
                }
            }
        }
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post event) {
        // Draws once per frame after the hotbar; the timers below drop in onClientTick.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Unlike the Dim4 texts, these overlays show only inside dimension eight.
        if (mc.f_91074_.m_9236_().m_46472_() != Argmod.DIMENSION_EIGHT) return;

        GuiGraphics g = event.getGuiGraphics();

        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // scream5 fullscreen
        if (screamTicks > 0) {
            RenderSystem.enableBlend();
            // Passing w and h as both the drawn size and the texture size maps the whole image
            // once across the screen.
            g.m_280163_(SCREAM5, 0, 0, 0.0F, 0.0F, w, h, w, h);
            RenderSystem.disableBlend();
        }

        // "ПОДОЖДИ" big red text over a dark screen
        if (waitTicks > 0) {
            // The text is scaled 3.5 times about the screen centre, and shifting it left by half
            // its width centres it.
            g.m_280509_(0, 0, w, h, 0x88000000);

            String text = "ПОДОЖДИ";
            PoseStack pose = g.m_280168_();

            pose.m_85836_();
            pose.m_252880_(w / 2f, h / 2f, 0);
            pose.m_85841_(3.5f, 3.5f, 1f);

            g.m_280056_(mc.f_91062_, text, -mc.f_91062_.m_92895_(text) / 2, -4, 0xFFFF2222, true);

            pose.m_85849_();
        }

        // blackout
        if (blackoutTicks > 0) {
            // Drawn after the scream and wait overlays, so an active blackout covers both.
            g.m_280509_(0, 0, w, h, 0xFF000000);
        }

        // small progress bar while staring at the sky
        if (bloodMoonActive && lookAtSunTicks > 15 && sunPunishCooldown <= 0) {
            // The bar appears once progress passes 15 and outside the cooldown; at 30 ticks it is
            // 40 pixels wide, and it reaches its full 80 at 60.
            float stareProgress = Math.min(1f, lookAtSunTicks / 60f);
            int barW = (int)(80 * stareProgress);
            g.m_280509_(w / 2 - 40, 12, w / 2 - 40 + barW, 16, 0xAAFF0000);
        }
    }
}
