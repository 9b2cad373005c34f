/*
 * Drives client-side sky, fog, camera, sound and HUD effects for the DIMENSION_NINE dimension from
 * the public static flags and tick counters below. Other code turns effects on through the setters
 * and trigger methods. onClientTick counts the timers down once per tick, expires overlay lines
 * and keeps adding new ones while chaosActive is set. The fog, camera, sky and overlay handlers
 * read the same fields on each frame. When the player is outside the dimension, onClientTick calls
 * resetAll as long as any of its listed flags or timers is still set.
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
import com.mivetro.argmod.client.gui.Dim9ErrorScreen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "argmod", value = Dist.CLIENT)
public class Dim9ClientHandler {
    /**
     * Effect switches read by the render handlers. chaosActive is kept in step with redSky and
     * chaosFog by their setters, but a direct write to these public fields skips that logic.
     */
    public static boolean redSky = false, weirdSun = false, weirdMoon = false;
    public static boolean noClouds = false, chaosFog = false, musicActive = false;
    public static boolean hideHearts = false, chaosActive = false, sunMoonGone = false;
    /**
     * Counters in client ticks; an effect shows while its counter is above zero, and onClientTick
     * lowers it by one each tick only while the player is in the dimension.
     */
    public static int blackoutTicks = 0, chatFlashTicks = 0;
    /**
     * Drawn only when chatFlashTicks is positive and the text is neither null nor empty.
     */
    public static String chatFlashText = "";
    public static int chatScaleTicks = 0;
    /**
     * While chatScaleTicks is positive, this picks a chat flash scale of 1.8 (true) or 0.65
     * (false); otherwise 1.15 is used.
     */
    public static boolean chatScaleBig = false;
    public static int possessionWalk = 0, cameraSpin = 0;
    public static int screenShakeTicks = 0;
    /**
     * Multiplies the camera jitter in onCamera; it is only used while screenShakeTicks is
     * positive.
     */
    public static float screenShakeAmt = 0f;
    public static int vignetteTicks = 0;
    /**
     * Thickness, in the same units as the overlay width and height, of each black border bar.
     */
    public static int vignetteSize = 0;

    /**
     * musicTimer counts ticks since setMusic and times the sound cues. overlayCd is the number of
     * ticks left before onClientTick pushes more overlay lines on its own.
     */
    private static int musicTimer = 0, overlayCd = 0;
    private static final RandomSource RAND = RandomSource.m_216327_();
    /**
     * Oldest first, so trimming from index 0 keeps the newest; it never holds more than 12 entries
     * after a push.
     */
    private static final List<OverlayLine> overlayLines = new ArrayList<>();

    /**
     * nx and ny are fractions of the screen width and height. life is remaining ticks and also
     * drives the pulse and alpha when drawn.
     */
    private static class OverlayLine { final String text; int life; final int color; final float nx, ny, scale;
        OverlayLine(String t,int l,int c,float x,float y,float s){text=t;life=l;color=c;nx=x;ny=y;scale=s;} }

    /**
     * Message pool; pushOverlayErrors picks entries by random index, so repeats are possible.
     */
    private static final String[] OVERLAY_LINES = {
        "ERROR 0xC0000005 ACCESS_VIOLATION", "entity.player health_sync failed",
        "chunk[?,?] failed to deserialize", "block_palette corrupted",
        "java.lang.NullPointerException: level", "argmod_core: HEAP CORRUPT",
        "FATAL: worldgen thread died", "WARNING: memory integrity check",
        "ERROR: sky_renderer.dll crashed", "OPENGL_INVALID_OPERATION",
        "*#@$%&^~!@#$?!@#", "entity.argmod.glazas",
        "EXCEPTION at sky_renderer+0x1A3F"
    };

    /**
     * chaosActive stays true while either redSky or chaosFog is on. For example, setRedSky(true),
     * then setChaosFog(true), then setRedSky(false) leaves chaosActive true because chaosFog is
     * still set.
     */
    public static void setRedSky(boolean v) { redSky=v; if(v) chaosActive=true; else if(!chaosFog) chaosActive=false; }
    public static void setWeirdSun(boolean v) { weirdSun=v; }
    public static void setWeirdMoon(boolean v) { weirdMoon=v; }
    public static void setNoClouds(boolean v) { noClouds=v; }
    /**
     * Also mirrors the value into Dim9FogHandler.chaosFog so both classes agree; chaosActive
     * follows the same either-flag rule as setRedSky.
     */
    public static void setChaosFog(boolean v) { chaosFog=v; Dim9FogHandler.chaosFog=v; if(v) chaosActive=true; else if(!redSky) chaosActive=false; }
    /**
     * Resetting musicTimer puts the first cue 40 ticks after the call, whether music is being
     * turned on or off.
     */
    public static void setMusic(boolean v) { musicActive=v; musicTimer=0; }
    public static void setHideHearts(boolean v) { hideHearts=v; }
    public static void showBlackout(int ticks) { blackoutTicks=ticks; }
    public static void setSunMoonGone(boolean v) { sunMoonGone=v; }
    /**
     * Each duration and size is a fixed base plus a random offset from RAND. The call also starts
     * a glitch, pushes two lines (which resets overlayCd) and sometimes adds a 6-tick blackout.
     */
    public static void triggerScreenDistortion() {
        screenShakeTicks=30+RAND.m_188503_(30); screenShakeAmt=3f+RAND.m_188501_()*3f;
        vignetteTicks=40+RAND.m_188503_(30); vignetteSize=12+RAND.m_188503_(25);
        GlitchOverlay.triggerGlitch(25); pushOverlayErrors(2);
        if(RAND.m_188501_()<0.4f) showBlackout(6);
    }
    public static void flashChatError(String msg, int ticks) { chatFlashText=msg; chatFlashTicks=ticks; }
    public static void pulseChatScale(boolean big, int ticks) { chatScaleBig=big; chatScaleTicks=ticks; }
    public static void startPossessionWalk(int ticks) { possessionWalk=ticks; }
    public static void startCameraSpin(int ticks) { cameraSpin=ticks; }

    /**
     * Adds count random lines, trims the list and then resets overlayCd. Every trigger method
     * funnels through here, so a manual trigger also postpones the next automatic push. A count of
     * zero adds nothing but still resets the cooldown.
     */
    public static void pushOverlayErrors(int count) {
        // Every palette entry has alpha 0xFF; the draw code discards that alpha and computes its
        // own from the line's life.
        int[] reds={0xFFFF0000,0xFFFF2222,0xFFFF3333,0xFFCC0000,0xFFFF4444,0xFFAA1111,0xFFFF1A1A,0xFFDD2200,0xFFFF0066,0xFF880000};
        for(int i=0;i<count;i++) {
            String s=OVERLAY_LINES[RAND.m_188503_(OVERLAY_LINES.length)];
            int life=80+RAND.m_188503_(70), col=reds[RAND.m_188503_(reds.length)];
            // The 0.04 base keeps text off the left and top edges, and the 0.72 and 0.70 factors
            // keep the start point short of the right and bottom.
            float nx=0.04f+RAND.m_188501_()*0.72f, ny=0.04f+RAND.m_188501_()*0.70f;
            float scale=0.9f+RAND.m_188501_()*0.85f;
            overlayLines.add(new OverlayLine(s,life,col,nx,ny,scale));
        }
        // keep only the newest lines on screen
        while(overlayLines.size()>12) overlayLines.remove(0);
        // A base of 100 ticks plus a random offset, counted down only while chaosActive is set.
        overlayCd=100+RAND.m_188503_(80);
    }

    /**
     * Builds a Dim9ErrorScreen from the arguments and hands it to the client instance; autoClose
     * is passed through unchanged.
     */
    public static void showErrorPopup(String title, String body, int autoClose) {
        Minecraft.m_91087_().m_91152_(new Dim9ErrorScreen(title,body,autoClose));
    }

    /**
     * Only pushes two lines plus a random extra onto the overlay; no screen is opened here.
     */
    public static void triggerErrorPopup() {
        pushOverlayErrors(2+RAND.m_188503_(2));
    }

    /**
     * The strongest combined effect: five overlay lines, a popup with autoClose 40, a 40-length
     * glitch and a 12-tick blackout.
     */
    public static void triggerErrorBurst() {
        pushOverlayErrors(5);
        showErrorPopup("argmod_core.dll","Exception 0xC0000005 at sky_renderer\nAccess violation",40);
        GlitchOverlay.triggerGlitch(40); showBlackout(12);
    }

    /**
     * Randomly chooses a big or small chat scale for 40 ticks, adds two lines and a glitch, and
     * sometimes adds an 8-tick blackout.
     */
    public static void uiThrash() {
        pulseChatScale(RAND.m_188499_(),40);
        pushOverlayErrors(2);
        if(RAND.m_188501_()<0.35f) showBlackout(8);
        GlitchOverlay.triggerGlitch(20);
    }

    /**
     * chatFlashText is only drawn while chatFlashTicks is positive, so this flash lasts 50 ticks
     * unless it is replaced first.
     */
    public static void chatCorrupt() {
        pushOverlayErrors(1);
        flashChatError("§cERROR: chat_buf overflow",50);
        pulseChatScale(RAND.m_188499_(),40);
    }

    /**
     * The 20-tick cameraSpin drives both the yaw offset in onCamera and the per-tick player change
     * in onClientTick.
     */
    public static void wallpaperAssault() {
        GlitchOverlay.triggerGlitch(50); showBlackout(15);
        startCameraSpin(20); pushOverlayErrors(3);
    }

    /**
     * Leaves redSky and chaosFog untouched, so the red tint, the fog color and chaosActive survive
     * this call.
     */
    public static void clearSkyFlags() { weirdMoon=false; noClouds=false; weirdSun=false; sunMoonGone=false; }

    /**
     * Also clears the mirrored Dim9FogHandler flag and all overlay lines. chatFlashText,
     * chatScaleBig, musicTimer and any GlitchOverlay state are not touched.
     */
    public static void resetAll() {
        redSky=false; weirdSun=false; weirdMoon=false; noClouds=false;
        chaosFog=false; musicActive=false; hideHearts=false; chaosActive=false; sunMoonGone=false;
        Dim9FogHandler.chaosFog=false;
        blackoutTicks=0; chatFlashTicks=0; chatScaleTicks=0;
        possessionWalk=0; cameraSpin=0; overlayCd=0;
        screenShakeTicks=0; screenShakeAmt=0f; vignetteTicks=0; vignetteSize=0;
        overlayLines.clear();
    }

    /**
     * redSky takes precedence over chaosFog. Outside the dimension, or with neither flag set, the
     * event's computed color is left as it is.
     */
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor e) {
        Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91074_==null||mc.f_91074_.m_9236_().m_46472_()!=Argmod.DIMENSION_NINE) return;
        if(redSky){ e.setRed(0.72f);e.setGreen(0.02f);e.setBlue(0.02f); }
        else if(chaosFog){ e.setRed(0.55f);e.setGreen(0.03f);e.setBlue(0.03f); }
    }

    /**
     * This handler has no dimension check; it acts whenever its counters are positive.
     */
    @SubscribeEvent
    public static void onCamera(ViewportEvent.ComputeCameraAngles e) {
        if(cameraSpin>0) {
            // The yaw offset shrinks as the counter falls: cameraSpin 20 adds 140 to yaw, and
            // cameraSpin 1 adds 7. Roll is set rather than added, so it replaces any earlier roll.
            float t=cameraSpin;
            e.setYaw(e.getYaw()+t*7f);
            e.setPitch(e.getPitch()+Mth.m_14031_(t*0.4f)*10f);
            e.setRoll(Mth.m_14031_(t*0.5f)*6f);
        }
        if(screenShakeTicks>0) {
            // Intensity fades over the last 12 ticks. For example, screenShakeTicks 6 and
            // screenShakeAmt 4 give min(0.5, 1) * 4 = 2. Yaw and pitch jitter is scaled by i*4 and
            // roll by i*2.
            float i=Math.min(screenShakeTicks/12f,1f)*screenShakeAmt;
            e.setYaw(e.getYaw()+(RAND.m_188501_()-0.5f)*i*4f);
            e.setPitch(e.getPitch()+(RAND.m_188501_()-0.5f)*i*4f);
            e.setRoll(e.getRoll()+(RAND.m_188501_()-0.5f)*i*2f);
        }
    }

    /**
     * Runs only at the AFTER_SKY stage and only in the dimension, drawing over the sky that has
     * already been rendered.
     */
    @SubscribeEvent
    public static void onRenderSky(RenderLevelStageEvent event) {
        if(event.getStage()!=RenderLevelStageEvent.Stage.AFTER_SKY) return;
        Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91073_==null||mc.f_91074_==null) return;
        if(mc.f_91074_.m_9236_().m_46472_()!=Argmod.DIMENSION_NINE) return;
        if(sunMoonGone) {
            // opaque dark box around the camera that hides sun and moon
            PoseStack pose=event.getPoseStack(); pose.m_85836_();
            // depthMask(false) stops the box from writing depth, so terrain drawn later still
            // appears in front of it. Culling is off so the faces show from inside the box.
            RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.depthMask(false); RenderSystem.disableCull();
            RenderSystem.setShader(GameRenderer::m_172811_);
            Matrix4f mat=pose.m_85850_().m_252922_();
            BufferBuilder buf=Tesselator.m_85913_().m_85915_();
            buf.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85815_);
            // Half-size 220 with an opaque, very dark red color. The 24 vertices in QUADS mode
            // make six quads, one for each face of the cube: top, bottom, z=-s, z=+s, x=+s and
            // x=-s.
            float s=220f; int rr=8,gg=0,bb=0,aa=255;
            buf.m_252986_(mat,-s,s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,-s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,-s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,-s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,-s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,-s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,-s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,-s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,-s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,-s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,-s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat, s,s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,-s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,-s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,s, s).m_6122_(rr,gg,bb,aa).m_5752_();
            buf.m_252986_(mat,-s,s,-s).m_6122_(rr,gg,bb,aa).m_5752_();
            BufferUploader.m_231202_(buf.m_231175_());
            RenderSystem.depthMask(true); RenderSystem.enableCull(); RenderSystem.disableBlend(); pose.m_85849_();
        }
        // Returns when there is nothing else to draw; the box branch above has already restored
        // its own render state.
        if(!sunMoonGone&&!redSky&&!weirdSun&&!weirdMoon) return;
        // This outer push is matched by the pop at the end of the method, and each nested block
        // pushes and pops its own rotation.
        PoseStack pose=event.getPoseStack(); pose.m_85836_();
        RenderSystem.enableBlend(); RenderSystem.defaultBlendFunc(); RenderSystem.depthMask(false); RenderSystem.disableCull();
        if(redSky) {
            RenderSystem.setShader(GameRenderer::m_172811_);
            Matrix4f mat=pose.m_85850_().m_252922_();
            BufferBuilder buf=Tesselator.m_85913_().m_85915_();
            buf.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85815_);
            // Half-size 120 at alpha 200. The 12 vertices form three quads: the top face and the
            // z=+s and z=-s sides. The upper corners (red 140–180) are brighter than the lower
            // ones (90–100), which gives a vertical gradient. The x sides and the bottom are not
            // drawn.
            float s=120f; int a=200;
            buf.m_252986_(mat,-s,s,-s).m_6122_(180,8,8,a).m_5752_();buf.m_252986_(mat,s,s,-s).m_6122_(160,5,5,a).m_5752_();
            buf.m_252986_(mat,s,s,s).m_6122_(140,4,4,a).m_5752_();buf.m_252986_(mat,-s,s,s).m_6122_(170,6,6,a).m_5752_();
            buf.m_252986_(mat,-s,-s,s).m_6122_(100,2,2,a).m_5752_();buf.m_252986_(mat,s,-s,s).m_6122_(90,2,2,a).m_5752_();
            buf.m_252986_(mat,s,s,s).m_6122_(160,5,5,a).m_5752_();buf.m_252986_(mat,-s,s,s).m_6122_(170,6,6,a).m_5752_();
            buf.m_252986_(mat,s,-s,-s).m_6122_(90,2,2,a).m_5752_();buf.m_252986_(mat,-s,-s,-s).m_6122_(100,2,2,a).m_5752_();
            buf.m_252986_(mat,-s,s,-s).m_6122_(180,8,8,a).m_5752_();buf.m_252986_(mat,s,s,-s).m_6122_(160,5,5,a).m_5752_();
            BufferUploader.m_231202_(buf.m_231175_());
        }
        // The odd sun is drawn whenever redSky is set, even if weirdSun is off.
        if(weirdSun||redSky) {
            pose.m_85836_();
            pose.m_252781_(Axis.f_252436_.m_252977_(-90f)); pose.m_252781_(Axis.f_252529_.m_252977_(15f));
            Matrix4f mat=pose.m_85850_().m_252922_(); RenderSystem.setShader(GameRenderer::m_172811_);
            BufferBuilder buf=Tesselator.m_85913_().m_85915_(); buf.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85815_);
            // The sun quad lies flat at height 95 with half-width 14, after the two rotations
            // above; its corner colors differ so the square is shaded.
            float y=95f,r=14f;
            buf.m_252986_(mat,-r,y,-r).m_6122_(255,40,20,240).m_5752_(); buf.m_252986_(mat,r,y,-r).m_6122_(200,0,0,240).m_5752_();
            buf.m_252986_(mat,r,y,r).m_6122_(80,0,0,240).m_5752_(); buf.m_252986_(mat,-r,y,r).m_6122_(255,60,30,240).m_5752_();
            // fragments around the sun: x, z, red, green, blue
            float[][] bits={{18,8,255,0,80},{-22,6,0,255,100},{10,-16,255,255,0},{-12,-14,0,200,255},{0,20,255,0,255}};
            for(float[] b:bits){
                // Fragment half-size is 3.5 + |cx| % 5. For cx=18 that is 3.5+3=6.5, for cx=-22 it
                // is 3.5+2=5.5, and for cx=10 it is 3.5.
                float cx=b[0],cz=b[1],s=3.5f+Math.abs(cx)%5f;
                // Each fragment uses its own color at one corner, half of it at the next, a lower
                // alpha at the third and white at the fourth.
                int cr=(int)b[2],cg=(int)b[3],cb=(int)b[4];
                buf.m_252986_(mat,cx-s,y,cz-s).m_6122_(cr,cg,cb,220).m_5752_(); buf.m_252986_(mat,cx+s,y,cz-s).m_6122_(cr/2,cg/2,cb/2,220).m_5752_();
                buf.m_252986_(mat,cx+s,y,cz+s).m_6122_(cr,cg,cb,180).m_5752_(); buf.m_252986_(mat,cx-s,y,cz+s).m_6122_(255,255,255,200).m_5752_();
            }
            BufferUploader.m_231202_(buf.m_231175_()); pose.m_85849_();
        }
        if(weirdMoon) {
            pose.m_85836_();
            pose.m_252781_(Axis.f_252436_.m_252977_(50f)); pose.m_252781_(Axis.f_252529_.m_252977_(-30f));
            Matrix4f mat=pose.m_85850_().m_252922_(); RenderSystem.setShader(GameRenderer::m_172811_);
            BufferBuilder buf=Tesselator.m_85913_().m_85915_(); buf.m_166779_(VertexFormat.Mode.QUADS,DefaultVertexFormat.f_85815_);
            // The moon quad has half-width 10 at height 85. The second quad is a separate 6-by-6
            // square spanning x 14–20 and z -6–0 in the same rotated frame.
            float y=85f,r=10f;
            buf.m_252986_(mat,-r,y,-r).m_6122_(180,180,220,230).m_5752_(); buf.m_252986_(mat,r,y,-r).m_6122_(40,40,80,230).m_5752_();
            buf.m_252986_(mat,r,y,r).m_6122_(255,0,80,200).m_5752_(); buf.m_252986_(mat,-r,y,r).m_6122_(80,255,255,200).m_5752_();
            buf.m_252986_(mat,14,y,-6).m_6122_(255,0,255,210).m_5752_(); buf.m_252986_(mat,20,y,-6).m_6122_(0,255,0,210).m_5752_();
            buf.m_252986_(mat,20,y,0).m_6122_(255,255,0,210).m_5752_(); buf.m_252986_(mat,14,y,0).m_6122_(0,0,255,210).m_5752_();
            BufferUploader.m_231202_(buf.m_231175_()); pose.m_85849_();
        }
        // Restores depth writing, culling and blending, and pops the outer pose pushed before the
        // sky blocks.
        RenderSystem.depthMask(true); RenderSystem.enableCull(); RenderSystem.disableBlend(); pose.m_85849_();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each effect advances once per tick.
        if(event.phase!=TickEvent.Phase.END) return;
        Minecraft mc=Minecraft.m_91087_();
        LocalPlayer p=mc.f_91074_; if(p==null||mc.f_91073_==null) return;
        if(p.m_9236_().m_46472_()!=Argmod.DIMENSION_NINE) {
            // Fields outside this test, such as weirdMoon, noClouds or hideHearts, are cleared
            // only when one of the listed fields is also set.
            if(redSky||weirdSun||musicActive||chaosFog||chaosActive||sunMoonGone||screenShakeTicks>0||vignetteTicks>0) resetAll();
            return;
        }
        if(blackoutTicks>0) blackoutTicks--;
        if(chatFlashTicks>0) chatFlashTicks--;
        if(chatScaleTicks>0) chatScaleTicks--;
        if(screenShakeTicks>0) screenShakeTicks--;
        if(vignetteTicks>0) vignetteTicks--;
        // The same counter drives the camera offset in onCamera. Each tick it is lowered and the
        // player is updated once.
        if(cameraSpin>0){ cameraSpin--; p.m_146922_(p.m_146908_()+10f); }
        if(possessionWalk>0) { possessionWalk--; p.f_20902_=1f; p.m_6858_(true); if(possessionWalk%14==0) p.m_6135_(); }
        // Two cues on separate periods; both fire together on ticks that are multiples of 440.
        if(musicActive) { musicTimer++;
            if(musicTimer%40==0) p.m_5496_(SoundEvents.f_11689_.m_203334_(),0.35f,0.5f);
            if(musicTimer%55==0) p.m_5496_(SoundEvents.f_215762_,0.28f,0.55f); }
        Iterator<OverlayLine> it=overlayLines.iterator();
        // Iterator removal avoids ConcurrentModificationException while lines expire. A line
        // pushed with life 80 is gone after 80 ticks.
        while(it.hasNext()){ OverlayLine l=it.next(); l.life--; if(l.life<=0) it.remove(); }
        // Automatic pushes run only while chaosActive is set. Each push resets overlayCd, which
        // spaces out the bursts.
        if(chaosActive) { if(overlayCd>0) overlayCd--;
            else pushOverlayErrors(2+RAND.m_188503_(2)); }
    }

    /**
     * HIGHEST priority lets the cancel happen before normal-priority listeners. The health, armor,
     * food and air overlays are hidden only while hideHearts is set and the player is in the
     * dimension.
     */
    @SubscribeEvent(priority=EventPriority.HIGHEST)
    public static void onOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if(!hideHearts) return;
        Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91074_==null||mc.f_91074_.m_9236_().m_46472_()!=Argmod.DIMENSION_NINE) return;
        if(event.getOverlay()==VanillaGuiOverlay.PLAYER_HEALTH.type()||
           event.getOverlay()==VanillaGuiOverlay.ARMOR_LEVEL.type()||
           event.getOverlay()==VanillaGuiOverlay.FOOD_LEVEL.type()||
           event.getOverlay()==VanillaGuiOverlay.AIR_LEVEL.type()) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawing after the hotbar puts these layers above it. The order is blackout, vignette,
        // tint, error lines and then the chat flash, so text stays visible over a blackout.
        if(event.getOverlay()!=VanillaGuiOverlay.HOTBAR.type()) return;
        Minecraft mc=Minecraft.m_91087_();
        if(mc.f_91074_==null||mc.f_91074_.m_9236_().m_46472_()!=Argmod.DIMENSION_NINE) return;
        GuiGraphics g=event.getGuiGraphics();
        int w=mc.m_91268_().m_85445_(), h=mc.m_91268_().m_85446_();
        if(blackoutTicks>0) g.m_280509_(0,0,w,h,0xFF000000);
        if(vignetteTicks>0) {
            int sz=vignetteSize; int col=0xFF000000;
            // The top and bottom bars span the full width, and the side bars fill only the gap
            // between them so no area is painted twice. With sz=20 and h=240, the sides run from
            // y=20 to y=220.
            g.m_280509_(0,0,w,sz,col); g.m_280509_(0,h-sz,w,h,col);
            g.m_280509_(0,sz,sz,h-sz,col); g.m_280509_(w-sz,sz,w,h-sz,col);
        }
        if(chaosFog||redSky) {
            // Translucent red wash over the full screen; alpha 0x50 for redSky, otherwise 0x38 for
            // chaosFog alone.
            int a=redSky?0x50:0x38;
            g.m_280509_(0,0,w,h,(a<<24)|0x880000);
        }
        for(OverlayLine l:overlayLines) {
            // For 4 of every 18 ticks (life % 18 equal to 0–3), the scale grows by 0.06, which
            // makes the text throb.
            float pulse=(l.life%18<4)?0.06f:0f;
            float s=l.scale+pulse;
            int x=(int)(l.nx*w), y=(int)(l.ny*h);
            // Alpha is 180 + min(75, life). A line with life 75 or more is fully opaque, and life
            // 20 gives 200. Expired lines are removed, so alpha never drops below 181.
            int alpha=Math.min(255,180+Math.min(75,l.life));
            int col=(l.color&0xFFFFFF)|(alpha<<24);
            // The translate and scale are wrapped in a push and pop so each line's transform does
            // not leak into the next one.
            PoseStack pose=g.m_280168_(); pose.m_85836_();
            pose.m_252880_(x,y,0); pose.m_85841_(s,s,1f);
            g.m_280056_(mc.f_91062_,l.text,0,0,col,true);
            pose.m_85849_();
        }
        if(chatFlashTicks>0&&chatFlashText!=null&&!chatFlashText.isEmpty()) {
            // Alpha rises with the remaining ticks and is capped at 255. Ticks 50 gives 220, and
            // ticks 1 gives 122.
            int alpha=Math.min(255,120+chatFlashTicks*2);
            int col=(alpha<<24)|0xFF2222;
            float scale=chatScaleTicks>0?(chatScaleBig?1.8f:0.65f):1.15f;
            PoseStack pose=g.m_280168_(); pose.m_85836_();
            // Anchored at half the width and 72% of the height, then scaled, so the scale grows
            // around that point rather than the screen corner.
            pose.m_252880_(w/2f,h*0.72f,0); pose.m_85841_(scale,scale,1f);
            g.m_280137_(mc.f_91062_,chatFlashText,0,0,col);
            pose.m_85849_();
        }
    }
}
