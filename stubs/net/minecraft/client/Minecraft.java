// Stand-in for Minecraft's net.minecraft.client.Minecraft (plain host stand-in for argmod; not shipped).
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The client: its player, level, open screen, font, window, sounds and entity renderers. The host
 * drives it with runTick() (tasks, tick events, screen tick, one frame) and follow() after each
 * server tick.
 */
public class Minecraft implements Executor {
    private static Minecraft instance;

    /** player: the local player, null when not in a world. */
    public LocalPlayer f_91074_;
    /** level: the client level, null when not in a world. */
    public ClientLevel f_91073_;
    /** screen: the open screen, or null. */
    public Screen f_91080_;
    /** font. */
    public final Font f_91062_ = new Font();

    private final Window window = new Window();
    private final SoundManager soundManager = new SoundManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final Camera camera = new Camera();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(camera);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Host-side: run when the client level disconnects (the host removes the player from the server). */
    public Runnable disconnectHandler;
    /** Host-side: mouse position in GUI units, passed to screen rendering. */
    public int mouseX;
    public int mouseY;
    /** Host-side: what the last frame drew, and the fog it used (colour 0..1, distances in blocks). */
    public GuiGraphics lastFrame = new GuiGraphics();
    public float[] fogColor = {0f, 0f, 0f};
    public float fogNear;
    public float fogFar;

    /** getInstance(): the client. */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** getWindow(). */
    public Window m_91268_() { return window; }

    /** getSoundManager(). */
    public SoundManager m_91106_() { return soundManager; }

    /** Host-side: the model layer definitions (vanilla ones first, then the mods'). */
    public EntityModelSet getEntityModels() { return entityModels; }

    /** Host-side: the entity renderers and camera. */
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    /** Host-side: builds every registered entity renderer; call after client setup. */
    public void buildEntityRenderers() { entityRenderDispatcher.build(entityModels); }

    /** Queues a task for the client thread; the queue is drained at the start of each client tick. */
    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** setScreen(screen): posts ScreenEvent.Opening (cancellable), then opens the screen at the window's GUI size. */
    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(f_91080_, screen);
            MinecraftForge.EVENT_BUS.post(event);
            if (event.isCanceled()) return;
            screen = event.getNewScreen();
        }
        f_91080_ = screen;
        if (screen != null) screen.init(this, window.m_85445_(), window.m_85446_());
    }

    /** clearLevel(): leaves the world; the level and player are dropped. */
    public void m_91399_() {
        f_91073_ = null;
        f_91074_ = null;
    }

    /** Host-side: called by ClientLevel.disconnect. */
    public void onDisconnect() {
        if (disconnectHandler != null) disconnectHandler.run();
    }

    /** Host-side: makes the client level and player follow a server player (level, position, angles, health, mode). */
    public void follow(Player serverPlayer) {
        Level level = serverPlayer.m_9236_();
        if (f_91073_ == null || f_91073_.source() != level) {
            f_91073_ = new ClientLevel(level);
        } else {
            f_91073_.setDayTime(level.m_46468_());
        }
        if (f_91074_ == null || !f_91074_.m_20148_().equals(serverPlayer.m_20148_())) {
            f_91074_ = new LocalPlayer(f_91073_, serverPlayer.m_36316_());
        } else if (f_91074_.m_9236_() != f_91073_) {
            f_91074_.setLevel(f_91073_);
        }
        f_91074_.m_7678_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_(),
                serverPlayer.m_146908_(), serverPlayer.m_146909_());
        f_91074_.m_21153_(serverPlayer.m_21223_());
        if (serverPlayer instanceof ServerPlayer sp) f_91074_.gameMode = sp.gameMode();
    }

    /** Host-side: one client tick: queued tasks, ClientTickEvent START, screen tick, sounds, END, then a frame. */
    public void runTick() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        renderFrame(0.0f);
    }

    /** Host-side: draws one frame: camera, fog, level stages and entities, HUD overlays, then the screen. */
    public void renderFrame(float partialTick) {
        GuiGraphics g = new GuiGraphics();
        entityRenderDispatcher.nameTags.clear();
        if (f_91073_ != null && f_91074_ != null) {
            renderLevel(partialTick);
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                RenderGuiOverlayEvent.Pre pre = new RenderGuiOverlayEvent.Pre(g, overlay.type());
                MinecraftForge.EVENT_BUS.post(pre);
                if (!pre.isCanceled()) {
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(g, overlay.type()));
                }
            }
        }
        if (f_91080_ != null) f_91080_.m_88315_(g, mouseX, mouseY, partialTick);
        lastFrame = g;
    }

    private void renderLevel(float partialTick) {
        camera.setPosition(f_91074_.m_146892_());
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
                f_91074_.m_146908_(), f_91074_.m_146909_(), 0.0f);
        MinecraftForge.EVENT_BUS.post(angles);

        // Fog colour: the sky fog dimmed by daylight, through the dimension's effects when it has some.
        DimensionSpecialEffects effects = DimensionSpecialEffects.forId(f_91073_.effectsId());
        float daylight = (float) Math.max(0.0, Math.min(1.0, Math.cos(f_91073_.m_46942_(partialTick) * Math.PI * 2.0) * 2.0 + 0.5));
        Vec3 base = new Vec3(0.753, 0.847, 1.0);
        Vec3 fog = effects != null ? effects.m_5927_(base, daylight)
                : base.m_82542_(daylight * 0.94 + 0.06, daylight * 0.94 + 0.06, daylight * 0.91 + 0.09);
        ViewportEvent.ComputeFogColor color = new ViewportEvent.ComputeFogColor(
                (float) fog.f_82479_, (float) fog.f_82480_, (float) fog.f_82481_);
        MinecraftForge.EVENT_BUS.post(color);
        fogColor = new float[] {color.getRed(), color.getGreen(), color.getBlue()};

        // Fog distances for a 12-chunk view; thick fog where the effects say so. Changes count only when cancelled.
        float far = 192.0f;
        float near = far - Math.max(4.0f, Math.min(64.0f, far / 10.0f));
        if (effects != null && effects.m_5781_((int) Math.floor(f_91074_.m_20185_()), (int) Math.floor(f_91074_.m_20189_()))) {
            near = far * 0.05f;
            far = far * 0.5f;
        }
        ViewportEvent.RenderFog fogEvent = new ViewportEvent.RenderFog(near, far);
        MinecraftForge.EVENT_BUS.post(fogEvent);
        fogNear = fogEvent.isCanceled() ? fogEvent.getNearPlaneDistance() : near;
        fogFar = fogEvent.isCanceled() ? fogEvent.getFarPlaneDistance() : far;

        PoseStack pose = new PoseStack();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ALL) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                MultiBufferSource.Recording buffers = new MultiBufferSource.Recording();
                for (Entity e : f_91073_.source().entities()) {
                    entityRenderDispatcher.render(e, partialTick, pose, buffers, 0xF000F0);
                }
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, partialTick));
        }
        if (pose.depth() != 1) throw new IllegalStateException("Pose stack not empty");
    }

    /** Host-side: a left click at a GUI position, passed to the open screen. */
    public boolean click(double x, double y) {
        return f_91080_ != null && f_91080_.m_6375_(x, y, 0);
    }

    /** Host-side: clicks the middle of a widget. */
    public boolean click(AbstractWidget widget) {
        return click(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0);
    }

    /** Host-side: a key press (GLFW key code, e.g. 256 Escape), passed to the open screen. */
    public boolean pressKey(int key) {
        return f_91080_ != null && f_91080_.m_7933_(key, 0, 0);
    }
}
