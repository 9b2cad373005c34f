/*
 * Drives full-screen image scares, a quest banner and a window-shaking scare on the client, all
 * through static state that trigger methods set and two event handlers consume. The trigger
 * methods only store countdowns or text. onClientTick lowers the image countdowns one at a time in
 * the order screamer, screamer8, scare, and counts the window scare down to its restore.
 * onRenderGui draws at most one image per frame with that same priority, falls back to the quest
 * banner when none is running, and shakes the window while the window countdown lasts. forceRun
 * and forceRunTicks are only stored here and are read by ClientTickHandler.
 */
package com.mivetro.argmod.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.nio.IntBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.system.MemoryStack;

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim1ClientHandler {

    // ── Состояние эффектов ──────────────────────────────────────────────
    public static String currentQuestRu = "";
    /**
     * English quest text, shown whenever ClientLanguageData.selectedLanguage is anything other
     * than exactly "RU".
     */
    public static String currentQuestEn = "";
    public static boolean showQuest = false;

    public static int scareTicks = 0;

    public static int screamer8Ticks = 0;

    /**
     * Picks the texture while screamerTicks runs: -5 picks scream5, 1 to 10 pick screamerN, and
     * any other value falls back to the SCREAMER8 texture.
     */
    public static int currentScreamerId = 0; // для универсального скримера

    public static int screamerTicks = 0;

    /**
     * Sized 11 so an id indexes it directly; only slots 1 to 10 are filled, and slot 0 is never
     * read because onRenderGui checks the range first.
     */
    private static final ResourceLocation[] SCREAMERS = new ResourceLocation[11];

    private static final ResourceLocation SCREAM5;

    /**
     * Counts down in client ticks; the window is restored on the tick this reaches zero.
     */
    private static int windowScreamerTicks = 0;
    /**
     * Non-zero only while the window is moved for the scare; restoreWindowScreamer sets it back to
     * 0, so the next trigger sets the window up again.
     */
    private static long windowHandle = 0L;
    private static boolean windowScreamerFullscreen = false;
    /**
     * Monitor the window was on when the scare began, 0 if it was windowed; restore returns to it
     * only when it is non-zero.
     */
    private static long windowScreamerOriginalMonitor = 0L;
    private static int windowScreamerOriginalX = 0;
    private static int windowScreamerOriginalY = 0;
    private static int windowScreamerOriginalW = 1280;
    private static int windowScreamerOriginalH = 720;
    /**
     * Centre position of the small window on the primary monitor; shakeWindow offsets from here,
     * not from the original position.
     */
    private static int windowScreamerBaseX = 100;
    private static int windowScreamerBaseY = 100;
    /**
     * Start time for the shake's sine waves, so the motion follows wall time rather than tick
     * count.
     */
    private static long windowScreamerStartNanos = 0L;

    private static final ResourceLocation SCARE1;

    private static final ResourceLocation SCREAMER8;

    public static boolean forceRun = false;
    public static int forceRunTicks = 0;

    // ── Методы управления ───────────────────────────────────────────────

    public static void triggerScare(int ticks) {
        scareTicks = ticks;
    }

    public static void triggerScreamer8(int ticks) {
        screamer8Ticks = ticks;
    }

    /**
     * Shares screamerTicks with triggerScream5, so a later call replaces both the image and the
     * remaining time of an earlier one.
     */
    public static void triggerScreamer(int id, int ticks) {
        currentScreamerId = id;
        screamerTicks = ticks;
    }

    public static void triggerScream5(int ticks) {
        currentScreamerId = -5;
        screamerTicks = ticks;
    }

    public static void triggerDim6WindowScreamer(int ticks) {
        // Keeps the longer of the remaining and requested times, so a shorter trigger cannot cut a
        // running scare short.
        windowScreamerTicks = Math.max(windowScreamerTicks, ticks);

        Minecraft mc = Minecraft.m_91087_();
        // The count is already stored, so with no window it still counts down, and restore then
        // only clears the fields.
        if (mc.m_91268_() == null) return;

        // Since the count is set above, a repeat call during a running scare only extends the
        // time; setup runs when no handle is held or the count is still not positive.
        if (windowHandle == 0L || !windowScreamerActive()) {
            beginWindowScreamer(mc);
        }
    }

    public static void startForceRun(int ticks) {
        forceRun = true;
        forceRunTicks = ticks;
    }

    public static void setQuest(String ru, String en) {
        currentQuestRu = ru;
        currentQuestEn = en;
        showQuest = true;
    }

    public static void clearQuest() {
        showQuest = false;
        currentQuestRu = "";
        currentQuestEn = "";
    }

    static {
        for (int i = 1; i <= 10; i++)
            SCREAMERS[i] = new ResourceLocation("argmod", "textures/entity/screamer" + i + ".png");
        SCREAM5 = new ResourceLocation("argmod", "textures/entity/scream5.png");
        SCARE1 = new ResourceLocation("argmod", "textures/entity/scare1.png");
        SCREAMER8 = new ResourceLocation("argmod", "textures/entity/screamer6.png");
    }

    // ── Оконный скример и рендер ────────────────────────────────────────

    private static boolean windowScreamerActive() {
        return windowScreamerTicks > 0;
    }

    private static void beginWindowScreamer(Minecraft mc) {
        // A zero handle means no native window: nothing is recorded and windowHandle stays 0, so a
        // later trigger tries again.
        long handle = mc.m_91268_().m_85439_();
        if (handle == 0L) return;

        windowHandle = handle;
        windowScreamerStartNanos = System.nanoTime();
        // A non-zero monitor means the window is fullscreen; both fields take the same value.
        windowScreamerFullscreen = GLFW.glfwGetWindowMonitor(handle) != 0L;
        windowScreamerOriginalMonitor = GLFW.glfwGetWindowMonitor(handle);

        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer px = stack.mallocInt(1);
            IntBuffer py = stack.mallocInt(1);
            GLFW.glfwGetWindowPos(handle, px, py);
            windowScreamerOriginalX = px.get(0);
            windowScreamerOriginalY = py.get(0);
        }

        // The saved size is floored at 640 by 360, the same floor the small window uses.
        windowScreamerOriginalW = Math.max(640, mc.m_91268_().m_85441_());
        windowScreamerOriginalH = Math.max(360, mc.m_91268_().m_85442_());

        // 60% of the saved size, clamped to 640..900 wide and 360..520 high. For 1920 by 1080 that
        // gives 1152 clamped to 900 and 648 clamped to 520; for 1280 by 720 it gives 768 by 432.
        int smallW = Math.max(640, Math.min(900, (int)(windowScreamerOriginalW * 0.60)));
        int smallH = Math.max(360, Math.min(520, (int)(windowScreamerOriginalH * 0.60)));

        // Centres the small window on the primary monitor's video mode: 1920 by 1080 with a 900 by
        // 520 window gives (510, 280). Without a mode, the window stays at its saved position.
        GLFWVidMode mode = GLFW.glfwGetVideoMode(GLFW.glfwGetPrimaryMonitor());
        if (mode != null) {
            windowScreamerBaseX = (mode.width() / 2) - (smallW / 2);
            windowScreamerBaseY = (mode.height() / 2) - (smallH / 2);
        } else {
            windowScreamerBaseX = windowScreamerOriginalX;
            windowScreamerBaseY = windowScreamerOriginalY;
        }

        // Switch into a small regular window centred on the primary monitor.
        GLFW.glfwSetWindowMonitor(handle, 0L, windowScreamerBaseX, windowScreamerBaseY, smallW, smallH, GLFW.GLFW_DONT_CARE);
        GLFW.glfwFocusWindow(handle);
    }

    private static void restoreWindowScreamer() {
        if (windowHandle != 0L) {
            // Returns to the saved monitor only if the window was fullscreen at the start;
            // otherwise restores the windowed position and size.
            if (windowScreamerFullscreen && windowScreamerOriginalMonitor != 0L) {
                GLFW.glfwSetWindowMonitor(windowHandle, windowScreamerOriginalMonitor, 0, 0, windowScreamerOriginalW, windowScreamerOriginalH, GLFW.GLFW_DONT_CARE);
            } else {
                GLFW.glfwSetWindowMonitor(windowHandle, 0L, windowScreamerOriginalX, windowScreamerOriginalY, windowScreamerOriginalW, windowScreamerOriginalH, GLFW.GLFW_DONT_CARE);
            }
            GLFW.glfwFocusWindow(windowHandle);
        }
        // Cleared after restoring, so triggerDim6WindowScreamer finds no handle and runs setup
        // again next time.
        windowHandle = 0L;
        windowScreamerFullscreen = false;
        windowScreamerOriginalMonitor = 0L;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // The images count game ticks, one after another in the order they are drawn.
        if (screamerTicks > 0) screamerTicks--;
        else if (screamer8Ticks > 0) screamer8Ticks--;
        else if (scareTicks > 0) scareTicks--;
        // The window countdown runs each tick alongside the image countdowns above, not in turn
        // with them.
        if (windowScreamerTicks <= 0) return;
        windowScreamerTicks--;
        if (windowScreamerTicks == 0) {
            restoreWindowScreamer();
        }
    }

    private static void shakeWindow() {
        if (windowHandle == 0L) return;
        // Elapsed seconds since the scare began. Two sine waves per axis keep offsets within about
        // 14 pixels horizontally and 11 vertically; at t = 0 the window sits at base X, base Y +
        // 11.
        double t = (System.nanoTime() - windowScreamerStartNanos) / 1_000_000_000.0;
        int shakeX = (int)(Math.sin(t * 48.0) * 10.0 + Math.sin(t * 91.0) * 4.0);
        int shakeY = (int)(Math.cos(t * 57.0) * 8.0 + Math.cos(t * 103.0) * 3.0);
        GLFW.glfwSetWindowPos(windowHandle, windowScreamerBaseX + shakeX, windowScreamerBaseY + shakeY);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiOverlayEvent.Post event) {
        // Runs once per hotbar overlay draw; the image counters below drop in onClientTick.
        if (event.getOverlay() != VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc = Minecraft.m_91087_();

        // Shaking runs once per rendered frame, so the window moves more often than the tick
        // countdown changes.
        if (windowScreamerTicks > 0) {
            shakeWindow();
        }

        GuiGraphics g = event.getGuiGraphics();
        int w = mc.m_91268_().m_85445_();
        int h = mc.m_91268_().m_85446_();

        // scream5 / screamer (скример на весь экран)
        if (screamerTicks > 0) {
            ResourceLocation tex;
            if (currentScreamerId == -5) {
                tex = SCREAM5;
            } else if (currentScreamerId >= 1 && currentScreamerId <= 10) {
                tex = SCREAMERS[currentScreamerId];
            } else {
                tex = SCREAMER8;
            }
            RenderSystem.enableBlend();
            // Source size and texture size both equal the screen size, so the whole image is
            // stretched over the screen.
            g.m_280163_(tex, 0, 0, 0.0F, 0.0F, w, h, w, h);
            RenderSystem.disableBlend();
            // Returning here hides lower-priority images and the quest banner while this image
            // runs.
            return;
        }

        // screamer8
        if (screamer8Ticks > 0) {
            RenderSystem.enableBlend();
            g.m_280163_(SCREAMER8, 0, 0, 0.0F, 0.0F, w, h, w, h);
            RenderSystem.disableBlend();
            return;
        }

        // scare1 (на весь экран)
        if (scareTicks > 0) {
            RenderSystem.enableBlend();
            g.m_280163_(SCARE1, 0, 0, 0.0F, 0.0F, w, h, w, h);
            RenderSystem.disableBlend();
            return;
        }

        // Квестовая плашка
        if (showQuest) {
            // Any value other than exactly "RU" shows the English text.
            boolean isRu = "RU".equals(ClientLanguageData.selectedLanguage);
            String text = isRu ? currentQuestRu : currentQuestEn;
            // The box spans x 6 to 6 + text width + 12 and y 6 to 24. With the text drawn at x 12,
            // that leaves 6 pixels of padding on each side.
            int tw = mc.f_91062_.m_92895_(text) + 12;
            g.m_280509_(6, 6, 6 + tw, 24, 0xAA000000);
            g.m_280488_(mc.f_91062_, text, 12, 11, 0xFFAA00);
        }
    }
}
