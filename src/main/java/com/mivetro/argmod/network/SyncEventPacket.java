/*
 * Carries one int event id to the client and turns it into a client effect. toBytes writes the id
 * and the buffer constructor reads it back. handle defers a switch on the id through enqueueWork.
 * Its cases call GlitchOverlay and the Dim client handlers, build SimpleSoundInstance values, hand
 * screens to m_91152_, or pick voice lines. Voice lines share static state: voiceQueue holds
 * pending lines, lastVoice and voiceBusy track the current one, and voiceEpoch cancels stale
 * waiters. playVoice appends and pumps, playVoiceNow clears and replaces, and waitThenPump polls
 * on a helper thread before posting the next pump through mc.execute.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.client.ClientLanguageData;
import com.mivetro.argmod.client.Dim10ClientHandler;
import com.mivetro.argmod.client.Dim1ClientHandler;
import com.mivetro.argmod.client.Dim2ClientHandler;
import com.mivetro.argmod.client.Dim8ClientHandler;
import com.mivetro.argmod.client.Dim9ClientHandler;
import com.mivetro.argmod.client.GlitchOverlay;
import com.mivetro.argmod.client.gui.DialogueScreen;
import com.mivetro.argmod.client.gui.Dim10FinaleScreen;
import com.mivetro.argmod.client.gui.Dim10SecretScreen;
import com.mivetro.argmod.sound.ModSounds;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.network.NetworkEvent;

/**
 * Instances carry only eventId. Everything the voice code keeps between packets lives in static
 * fields, so every handled packet shares one queue, one current line and one epoch counter.
 */
public class SyncEventPacket {
    /**
     * This is the only payload. The switch in handle uses it as a selector, and an id with no
     * matching case leaves the client unchanged.
     */
    private final int eventId;

    /**
     * Builds a packet for the given id. No range check is made, so any int is accepted, and only
     * the cases in handle give it a meaning.
     */
    public SyncEventPacket(int eventId) { this.eventId = eventId; }

    /**
     * Decoding side: reads exactly one int, mirroring toBytes. If either side changed the width or
     * order of what it writes or reads, the other would misread the message.
     */
    public SyncEventPacket(FriendlyByteBuf buf) { this.eventId = buf.readInt(); }

    /**
     * Writes the id as a four-byte int, which is the only data this message puts on the wire.
     */
    public void toBytes(FriendlyByteBuf buf) { buf.writeInt(eventId); }

    /**
     * Schedules the effect for eventId and returns true for every id, whether or not a case
     * matches it.
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // enqueueWork defers the switch to the game's main thread. The handler calls, sound
        // submissions and screen changes below therefore do not run on the network thread that
        // decoded the packet.
        ctx.enqueueWork(() -> {
            // Fetched once for the cases that build sounds inline. The dialogue and voice helpers
            // fetch their own reference.
            var mc = Minecraft.m_91087_();
            // There is no default branch. Ids outside the listed cases, including gaps such as 3
            // to 9, 108, 109, 117 and 118, do nothing.
            switch (eventId) {
                // A glitch of 40 plus two SimpleSoundInstance values handed to m_120367_ in the
                // same task. The numeric arguments differ per sound (0.5 and 1.2, then 0.7 and
                // 0.5), so both layers are submitted together with different settings.
                case 1 -> {
                    GlitchOverlay.triggerGlitch(40);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_11852_, 0.5F, 1.2F));
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_12601_, 0.7F, 0.5F));
                }
                // Starts the opening dialogue chain. Its answers lead to openSecondDialogue, whose
                // answers in turn send DialogueActionPacket back through ModMessages.
                case 2 -> { openFirstDialogue(); }
                // Passes 100 to Dim1ClientHandler.startForceRun. The Dim handler calls below
                // likewise take a single count, whose meaning is defined by each handler.
                case 10 -> { Dim1ClientHandler.startForceRun(100); }
                // A scare of 35 paired with two sounds whose third arguments are 0.7 and 0.55,
                // lower than the 1.2 used by event 1.
                case 11 -> {
                    Dim1ClientHandler.triggerScare(35);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_215771_, 1.0F, 0.7F));
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_11922_, 0.9F, 0.55F));
                }
                // A stronger glitch than event 1 (70 against 40), with only one sound.
                case 17 -> {
                    GlitchOverlay.triggerGlitch(70);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_11880_, 1.0F, 0.55F));
                }
                // Starts the first Dim2 chain, which runs through openDim2WeWReply and ends by
                // sending Dim2ContinuePacket(1). Event 22 starts the later chain, which ends with
                // Dim2ContinuePacket(2).
                case 20 -> { openDim2FirstDialogue(); }
                // Only a Dim2ClientHandler call, with no sound or screen attached.
                case 21 -> { Dim2ClientHandler.triggerRun(80); }
                case 22 -> { openDim2SecondDialogue(); }
                // Uses the largest glitch value in the switch (100), with both sounds at third
                // arguments as low as 0.5 and 0.4.
                case 23 -> {
                    GlitchOverlay.triggerGlitch(100);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_215771_, 1.2F, 0.5F));
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_11880_, 1.0F, 0.4F));
                }
                case 30 -> { // scream + flash
                    Dim1ClientHandler.triggerScreamer8(40);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_215771_, 1.1F, 0.55F));
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11922_, 1.0F, 0.45F));
                    GlitchOverlay.triggerGlitch(25);
                }
                case 31 -> { // scream + flash + window scare
                    Dim1ClientHandler.triggerScreamer8(60);
                    // Cases 30, 31 and 35 differ only in their Dim1 calls and numbers. Case 31
                    // adds the window call at the same 60 as its screamer. Case 35 swaps in
                    // triggerScream5 at 50 and lowers the second sound's third argument to 0.4.
                    Dim1ClientHandler.triggerDim6WindowScreamer(60);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_215771_, 1.2F, 0.55F));
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11922_, 1.0F, 0.45F));
                    GlitchOverlay.triggerGlitch(35);
                }
                case 35 -> { // scream + window scare
                    Dim1ClientHandler.triggerScream5(50);
                    Dim1ClientHandler.triggerDim6WindowScreamer(50);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_215771_, 1.2F, 0.5F));
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_11922_, 1.0F, 0.4F));
                    GlitchOverlay.triggerGlitch(35);
                }
                case 41, 42, 43, 44, 45, 46, 47, 48, 49, 50 -> { // screamers 1..10
                    // Maps ids 41 to 50 onto 1 to 10; for example, 43 gives id 3, which selects
                    // the screamer and shifts the sound below.
                    int id = eventId - 40;
                    Dim1ClientHandler.triggerScreamer(id, 45);
                    // The third argument rises by 0.03 per id. Event 41 gives 0.5 + 1 * 0.03 =
                    // 0.53, event 47 gives 0.71 and event 50 gives 0.80, while the glitch stays at
                    // 20 for all ten.
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_11922_, 1.0F, 0.5F + id * 0.03F));
                    GlitchOverlay.triggerGlitch(20);
                }
                case 80 -> { // D8: blood moon on
                    // This class only turns the flag off again through event 81. Nothing here
                    // times it out.
                    Dim8ClientHandler.setBloodMoon(true);
                }
                case 81 -> {
                    Dim8ClientHandler.setBloodMoon(false);
                }
                // Events 82, 83 and 84 each pass a single count (60, 45 and 30) to
                // Dim8ClientHandler and make no sound here.
                case 82 -> {
                    Dim8ClientHandler.showWait(60);
                }
                case 83 -> {
                    Dim8ClientHandler.showScream(45);
                }
                case 84 -> {
                    Dim8ClientHandler.showBlackout(30);
                }
                // Events 85, 86 and 87 enter the same three-step Dim8 chain at different points.
                // Event 85 starts at step one, while 86 and 87 jump straight to step two or three.
                // Every path ends with Dim8ActionPacket(1).
                case 85 -> {
                    openDim8KrakenDialogue1();
                }
                case 86 -> {
                    openDim8KrakenDialogue2();
                }
                case 87 -> {
                    openDim8KrakenDialogue3();
                }
                // Events 88, 89 and 91 pass counts of 50, 40 and 35. Event 90 takes no argument.
                case 88 -> {
                    Dim8ClientHandler.startPossessionWalk(50);
                }
                case 89 -> {
                    Dim8ClientHandler.startPossessionChaos(40);
                }
                case 90 -> {
                    Dim8ClientHandler.startPossessionChat();
                }
                case 91 -> {
                    Dim8ClientHandler.startCameraSpin(35);
                }
                // A glitch of 45 with one sound, the same sound event that cases 11, 23, 30, 31
                // and 35 submit first.
                case 99 -> {
                    GlitchOverlay.triggerGlitch(45);
                    mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                        SoundEvents.f_215771_, 0.9F, 0.55F));
                }
                // Ids 101 to 110 form on/off pairs for Dim9ClientHandler: 101/102, 103/104,
                // 105/106 and 107/110. Each true call has a matching false id.
                case 101 -> { Dim9ClientHandler.setRedSky(true); }
                case 102 -> { Dim9ClientHandler.setRedSky(false); }
                case 103 -> { Dim9ClientHandler.setWeirdSun(true); }
                case 104 -> { Dim9ClientHandler.setWeirdSun(false); }
                case 105 -> { Dim9ClientHandler.setChaosFog(true); }
                case 106 -> { Dim9ClientHandler.setChaosFog(false); }
                case 107 -> { Dim9ClientHandler.setMusic(true); }
                case 110 -> { Dim9ClientHandler.setMusic(false); }
                // Events 111 and 112 take no argument. Events 113 to 116 all make the same
                // triggerErrorPopup call, so those four ids are interchangeable here.
                case 111 -> {Dim9ClientHandler.triggerErrorBurst(); }
                case 112 -> Dim9ClientHandler.uiThrash();
                case 113 -> Dim9ClientHandler.triggerErrorPopup();
                case 114 -> Dim9ClientHandler.triggerErrorPopup();
                case 115 -> Dim9ClientHandler.triggerErrorPopup();
                case 116 -> Dim9ClientHandler.triggerErrorPopup();
                case 119 -> Dim9ClientHandler.chatCorrupt();
                // Events 120 and 124 are the only on/off pair in this group. Events 121, 122 and
                // 126 only ever pass true, and 125 calls clearSkyFlags instead.
                case 120 -> Dim9ClientHandler.setHideHearts(true);
                case 121 -> Dim9ClientHandler.setWeirdMoon(true);
                case 122 -> Dim9ClientHandler.setNoClouds(true);
                case 123 -> Dim9ClientHandler.wallpaperAssault();
                case 124 -> Dim9ClientHandler.setHideHearts(false);
                case 125 -> Dim9ClientHandler.clearSkyFlags();
                case 126 -> Dim9ClientHandler.setSunMoonGone(true);
                case 127 -> Dim9ClientHandler.triggerScreenDistortion();

                // ── Dim10: ending sequence ──
                case 130 -> Minecraft.m_91087_().m_91152_(new Dim10FinaleScreen());
                // Event 130 hands a Dim10FinaleScreen to m_91152_, while 131 and 132 both hand
                // over a Dim10SecretScreen. A new screen object is built on every event.
                case 131 -> Minecraft.m_91087_().m_91152_(new Dim10SecretScreen());
                case 132 -> Minecraft.m_91087_().m_91152_(new Dim10SecretScreen());
                // Events 133 and 134 go only to Dim10ClientHandler, with no screen or sound from
                // this class.
                case 133 -> Dim10ClientHandler.showEndTitle();
                case 134 -> Dim10ClientHandler.lockEndTitle();

                // ── Voice dialogue ──
                case 200 -> playVoiceRuOrEn(ModSounds.WEW_D1.get(),  ModSounds.WEW_D1E.get());
                case 201 -> playVoiceRuOrEn(ModSounds.WEW_D1.get(),  ModSounds.WEW_D1E.get());
                // Voice cases go through playVoiceRuOrEn, which picks the RU or EN constant by
                // clientIsRu and queues it. Several voice events arriving close together are
                // therefore submitted one after another rather than on top of each other.
                case 202 -> playVoiceRuOrEn(ModSounds.WEW_D2.get(),  ModSounds.WEW_D2E.get());
                case 203 -> playVoiceRuOrEn(ModSounds.WEW_D3.get(),  ModSounds.WEW_D3E.get());
                case 204 -> playVoiceRuOrEn(ModSounds.WEW_D4.get(),  ModSounds.WEW_D4E.get());
                case 205 -> playVoiceRuOrEn(ModSounds.WEW_D5.get(),  ModSounds.WEW_D5E.get());
                case 206 -> playVoiceRuOrEn(ModSounds.WEW_D6.get(),  ModSounds.WEW_D6E.get());
                case 207 -> playVoiceRuOrEn(ModSounds.WEW_D7.get(),  ModSounds.WEW_D7E.get());
                case 208 -> playVoiceRuOrEn(ModSounds.WEW_D8.get(),  ModSounds.WEW_D8E.get());
                case 209 -> playVoiceRuOrEn(ModSounds.WEW_D9.get(), ModSounds.WEW_D9E.get());
                case 210 -> playVoiceRuOrEn(ModSounds.WEW_D10.get(), ModSounds.WEW_D10E.get());
                case 211 -> playVoiceRuOrEn(ModSounds.WEW_D11.get(), ModSounds.WEW_D11E.get());
                case 212 -> playVoiceRuOrEn(ModSounds.WEW_D12.get(), ModSounds.WEW_D12E.get());
                case 213 -> playVoiceRuOrEn(ModSounds.WEW_D13.get(), ModSounds.WEW_D13E.get());
                case 214 -> playVoiceRuOrEn(ModSounds.WEW_D14.get(), ModSounds.WEW_D14E.get());
                // Английские диалоги по номеру D1–D14
                case 221 -> playVoice(ModSounds.WEW_D1E.get());
                // Ids 221 to 234 ignore the language setting and always queue the E constant
                // through playVoice.
                case 222 -> playVoice(ModSounds.WEW_D2E.get());
                case 223 -> playVoice(ModSounds.WEW_D3E.get());
                case 224 -> playVoice(ModSounds.WEW_D4E.get());
                case 225 -> playVoice(ModSounds.WEW_D5E.get());
                case 226 -> playVoice(ModSounds.WEW_D6E.get());
                case 227 -> playVoice(ModSounds.WEW_D7E.get());
                case 228 -> playVoice(ModSounds.WEW_D8E.get());
                case 229 -> playVoice(ModSounds.WEW_D9E.get());
                case 230 -> playVoice(ModSounds.WEW_D10E.get());
                case 231 -> playVoice(ModSounds.WEW_D11E.get());
                case 232 -> playVoice(ModSounds.WEW_D12E.get());
                case 233 -> playVoice(ModSounds.WEW_D13E.get());
                case 234 -> playVoice(ModSounds.WEW_D14E.get());
                // From 235 the language choice applies again. Ids 240 to 243 have no case.
                case 235 -> playVoiceRuOrEn(ModSounds.WEW_D15.get(), ModSounds.WEW_D15E.get());
                case 236 -> playVoiceRuOrEn(ModSounds.WEW_D16.get(), ModSounds.WEW_D16E.get());
                case 237 -> playVoiceRuOrEn(ModSounds.WEW_D17.get(), ModSounds.WEW_D17E.get());
                case 238 -> playVoiceRuOrEn(ModSounds.WEW_D18.get(), ModSounds.WEW_D18E.get());
                case 239 -> playVoiceRuOrEn(ModSounds.WEW_D19.get(), ModSounds.WEW_D19E.get());
                case 244 -> playVoiceRuOrEn(ModSounds.WEW_D20.get(), ModSounds.WEW_D20E.get());
                case 245 -> playVoiceRuOrEn(ModSounds.WEW_D21.get(), ModSounds.WEW_D21E.get());

                // ── Kraken voice events ──
                case 250 -> playVoiceRuOrEn(ModSounds.KRAKEN_D1.get(), ModSounds.KRAKEN_D1E.get());
                case 251 -> playVoiceRuOrEn(ModSounds.KRAKEN_D2.get(), ModSounds.KRAKEN_D2E.get());
                case 252 -> playVoiceRuOrEn(ModSounds.KRAKEN_D3.get(), ModSounds.KRAKEN_D3E.get());
                case 253 -> playVoiceRuOrEn(ModSounds.KRAKEN_D4.get(), ModSounds.KRAKEN_D4E.get());
                case 254 -> playVoiceRuOrEn(ModSounds.KRAKEN_D5.get(), ModSounds.KRAKEN_D5E.get());

                // ── WeW supplemental voice lines ──
                case 260 -> playVoiceRuOrEn(ModSounds.WEWS_1.get(),  ModSounds.WEW_D22E.get());
                // In the supplemental block the RU and EN constants use separate numbering. For
                // example, 260 pairs WEWS_1 with WEW_D22E, and 283 and 284 take D46E and D45E.
                // Each pair has to be read from its own line rather than derived from the id.
                case 261 -> playVoiceRuOrEn(ModSounds.WEWS_2.get(),  ModSounds.WEW_D23E.get());
                case 262 -> playVoiceRuOrEn(ModSounds.WEWS_3.get(),  ModSounds.WEW_D24E.get());
                case 263 -> playVoiceRuOrEn(ModSounds.WEWS_4.get(),  ModSounds.WEW_D25E.get());
                case 264 -> playVoiceRuOrEn(ModSounds.WEWS_5.get(),  ModSounds.WEW_D26E.get());
                case 265 -> playVoiceRuOrEn(ModSounds.WEWS_6.get(),  ModSounds.WEW_D27E.get());
                case 266 -> playVoiceRuOrEn(ModSounds.WEWS_7.get(),  ModSounds.WEW_D28E.get());
                case 267 -> playVoiceRuOrEn(ModSounds.WEWS_8.get(),  ModSounds.WEW_D29E.get());
                case 268 -> playVoiceRuOrEn(ModSounds.WEWS_9.get(),  ModSounds.WEW_D30E.get());
                case 269 -> playVoiceRuOrEn(ModSounds.WEWS_10.get(), ModSounds.WEW_D31E.get());
                case 270 -> playVoiceRuOrEn(ModSounds.WEWS_11.get(), ModSounds.WEW_D32E.get());
                case 271 -> playVoiceRuOrEn(ModSounds.WEWS_12.get(), ModSounds.WEW_D33E.get());
                case 272 -> playVoiceRuOrEn(ModSounds.WEWS_13.get(), ModSounds.WEW_D34E.get());
                case 273 -> playVoiceRuOrEn(ModSounds.WEWS_14.get(), ModSounds.WEW_D35E.get());
                case 274 -> playVoiceRuOrEn(ModSounds.WEWS_15.get(), ModSounds.WEW_D36E.get());
                case 275 -> playVoiceRuOrEn(ModSounds.WEWS_16.get(), ModSounds.WEW_D37E.get());
                case 276 -> playVoiceRuOrEn(ModSounds.WEWS_17.get(), ModSounds.WEW_D38E.get());
                case 277 -> playVoiceRuOrEn(ModSounds.WEWS_18.get(), ModSounds.WEW_D39E.get());
                case 278 -> playVoiceRuOrEn(ModSounds.WEWS_19.get(), ModSounds.WEW_D40E.get());
                case 279 -> playVoiceRuOrEn(ModSounds.WEWS_20.get(), ModSounds.WEW_D41E.get());
                case 280 -> playVoiceRuOrEn(ModSounds.WEWS_21.get(), ModSounds.WEW_D42E.get());
                case 281 -> playVoiceRuOrEn(ModSounds.WEWS_22.get(), ModSounds.WEW_D43E.get());
                case 282 -> playVoiceRuOrEn(ModSounds.WEWS_23.get(), ModSounds.WEW_D44E.get());
                case 283 -> playVoiceRuOrEn(ModSounds.WEWS_24.get(), ModSounds.WEW_D46E.get());
                case 284 -> playVoiceRuOrEn(ModSounds.WEWS_25.get(), ModSounds.WEW_D45E.get());
                case 285 -> playVoiceRuOrEn(ModSounds.WEWS_26.get(), ModSounds.WEW_D47E.get());
                case 286 -> playVoiceRuOrEn(ModSounds.WEWS_27.get(), ModSounds.WEW_D48E.get());
                case 287 -> playVoiceRuOrEn(ModSounds.WEWS_28.get(), ModSounds.WEW_D50E.get());
                case 288 -> playVoiceRuOrEn(ModSounds.WEWS_29.get(), ModSounds.WEW_D51E.get());
                case 289 -> playVoiceRuOrEn(ModSounds.WEWS_30.get(), ModSounds.WEW_D49E.get());
                case 290 -> playVoiceRuOrEn(ModSounds.WEWS_31.get(), ModSounds.WEW_D52E.get());
                case 291 -> playVoiceRuOrEn(ModSounds.WEWS_32.get(), ModSounds.WEW_D53E.get());
                case 292 -> playVoiceRuOrEn(ModSounds.WEWS_33.get(), ModSounds.WEW_D54E.get());

                // Event 300 shows the prologue screen only: no voice is queued and neither answer
                // sends anything.
                case 300 -> openPrologueDialogue();

                // ── Kraken long dialogue lines ──
                case 310 -> playVoiceRuOrEn(ModSounds.KRAKEN_D6.get(),  ModSounds.KRAKEN_D6E.get());
                case 311 -> playVoiceRuOrEn(ModSounds.KRAKEN_D7.get(),  ModSounds.KRAKEN_D7E.get());
                case 312 -> playVoiceRuOrEn(ModSounds.KRAKEN_D8.get(),  ModSounds.KRAKEN_D8E.get());
                case 313 -> playVoiceRuOrEn(ModSounds.KRAKEN_D9.get(),  ModSounds.KRAKEN_D9E.get());
                case 314 -> playVoiceRuOrEn(ModSounds.KRAKEN_D10.get(), ModSounds.KRAKEN_D10E.get());
                case 315 -> playVoiceRuOrEn(ModSounds.KRAKEN_D11.get(), ModSounds.KRAKEN_D11E.get());
                case 316 -> playVoiceRuOrEn(ModSounds.KRAKEN_D12.get(), ModSounds.KRAKEN_D12E.get());
                case 317 -> playVoiceRuOrEn(ModSounds.KRAKEN_D13.get(), ModSounds.KRAKEN_D13E.get());
                case 318 -> playVoiceRuOrEn(ModSounds.KRAKEN_D14.get(), ModSounds.KRAKEN_D14E.get());
                case 319 -> playVoiceRuOrEn(ModSounds.KRAKEN_D15.get(), ModSounds.KRAKEN_D15E.get());
                case 320 -> playVoiceRuOrEn(ModSounds.KRAKEN_D16.get(), ModSounds.KRAKEN_D16E.get());

                // ── Kraken D17–D63 ──
                case 350 -> playVoiceRuOrEn(ModSounds.KRAKEN_D17.get(), ModSounds.KRAKEN_D17E.get());
                case 351 -> playVoiceRuOrEn(ModSounds.KRAKEN_D18.get(), ModSounds.KRAKEN_D18E.get());
                case 352 -> playVoiceRuOrEn(ModSounds.KRAKEN_D19.get(), ModSounds.KRAKEN_D19E.get());
                case 353 -> playVoiceRuOrEn(ModSounds.KRAKEN_D20.get(), ModSounds.KRAKEN_D20E.get());
                case 354 -> playVoiceRuOrEn(ModSounds.KRAKEN_D21.get(), ModSounds.KRAKEN_D21E.get());
                case 355 -> playVoiceRuOrEn(ModSounds.KRAKEN_D22.get(), ModSounds.KRAKEN_D22E.get());
                case 356 -> playVoiceRuOrEn(ModSounds.KRAKEN_D23.get(), ModSounds.KRAKEN_D23E.get());
                case 357 -> playVoiceRuOrEn(ModSounds.KRAKEN_D24.get(), ModSounds.KRAKEN_D24E.get());
                case 358 -> playVoiceRuOrEn(ModSounds.KRAKEN_D25.get(), ModSounds.KRAKEN_D25E.get());
                case 359 -> playVoiceRuOrEn(ModSounds.KRAKEN_D26.get(), ModSounds.KRAKEN_D26E.get());
                // From 360 onward the EN constant no longer follows the RU number. For example,
                // 360 pairs KRAKEN_D27 with KRAKEN_D17E, so an EN client gets KRAKEN_D17E from
                // both 350 and 360.
                case 360 -> playVoiceRuOrEn(ModSounds.KRAKEN_D27.get(), ModSounds.KRAKEN_D17E.get());
                case 361 -> playVoiceRuOrEn(ModSounds.KRAKEN_D28.get(), ModSounds.KRAKEN_D18E.get());
                case 362 -> playVoiceRuOrEn(ModSounds.KRAKEN_D29.get(), ModSounds.KRAKEN_D21E.get());
                case 363 -> playVoiceRuOrEn(ModSounds.KRAKEN_D30.get(), ModSounds.KRAKEN_D20E.get());
                case 364 -> playVoiceRuOrEn(ModSounds.KRAKEN_D31.get(), ModSounds.KRAKEN_D22E.get());
                case 365 -> playVoiceRuOrEn(ModSounds.KRAKEN_D32.get(), ModSounds.KRAKEN_D24E.get());
                case 366 -> playVoiceRuOrEn(ModSounds.KRAKEN_D33.get(), ModSounds.KRAKEN_D23E.get());
                case 367 -> playVoiceRuOrEn(ModSounds.KRAKEN_D34.get(), ModSounds.KRAKEN_D25E.get());
                case 368 -> playVoiceRuOrEn(ModSounds.KRAKEN_D35.get(), ModSounds.KRAKEN_D26E.get());
                case 369 -> playVoiceRuOrEn(ModSounds.KRAKEN_D36.get(), ModSounds.KRAKEN_D28E.get());
                case 370 -> playVoiceRuOrEn(ModSounds.KRAKEN_D37.get(), ModSounds.KRAKEN_D27E.get());
                case 371 -> playVoiceRuOrEn(ModSounds.KRAKEN_D38.get(), ModSounds.KRAKEN_D29E.get());
                case 372 -> playVoiceRuOrEn(ModSounds.KRAKEN_D39.get(), ModSounds.KRAKEN_D31E.get());
                case 373 -> playVoiceRuOrEn(ModSounds.KRAKEN_D40.get(), ModSounds.KRAKEN_D32E.get());
                case 374 -> playVoiceRuOrEn(ModSounds.KRAKEN_D41.get(), ModSounds.KRAKEN_D30E.get());
                case 375 -> playVoiceRuOrEn(ModSounds.KRAKEN_D42.get(), ModSounds.KRAKEN_D35E.get());
                case 376 -> playVoiceRuOrEn(ModSounds.KRAKEN_D43.get(), ModSounds.KRAKEN_D34E.get());
                case 377 -> playVoiceRuOrEn(ModSounds.KRAKEN_D44.get(), ModSounds.KRAKEN_D33E.get());
                case 378 -> playVoiceRuOrEn(ModSounds.KRAKEN_D45.get(), ModSounds.KRAKEN_D38E.get());
                case 379 -> playVoiceRuOrEn(ModSounds.KRAKEN_D46.get(), ModSounds.KRAKEN_D37E.get());
                case 380 -> playVoiceRuOrEn(ModSounds.KRAKEN_D47.get(), ModSounds.KRAKEN_D36E.get());
                case 381 -> playVoiceRuOrEn(ModSounds.KRAKEN_D48.get(), ModSounds.KRAKEN_D39E.get());
                case 382 -> playVoiceRuOrEn(ModSounds.KRAKEN_D49.get(), ModSounds.KRAKEN_D41E.get());
                case 383 -> playVoiceRuOrEn(ModSounds.KRAKEN_D50.get(), ModSounds.KRAKEN_D40E.get());
                case 384 -> playVoiceRuOrEn(ModSounds.KRAKEN_D51.get(), ModSounds.KRAKEN_D43E.get());
                case 385 -> playVoiceRuOrEn(ModSounds.KRAKEN_D52.get(), ModSounds.KRAKEN_D42E.get());
                case 386 -> playVoiceRuOrEn(ModSounds.KRAKEN_D53.get(), ModSounds.KRAKEN_D45E.get());
                case 387 -> playVoiceRuOrEn(ModSounds.KRAKEN_D54.get(), ModSounds.KRAKEN_D44E.get());
                case 388 -> playVoiceRuOrEn(ModSounds.KRAKEN_D55.get(), ModSounds.KRAKEN_D47E.get());
                case 389 -> playVoiceRuOrEn(ModSounds.KRAKEN_D56.get(), ModSounds.KRAKEN_D46E.get());
                case 390 -> playVoiceRuOrEn(ModSounds.KRAKEN_D57.get(), ModSounds.KRAKEN_D48E.get());
                case 391 -> playVoiceRuOrEn(ModSounds.KRAKEN_D58.get(), ModSounds.KRAKEN_D53E.get());
                case 392 -> playVoiceRuOrEn(ModSounds.KRAKEN_D59.get(), ModSounds.KRAKEN_D49E.get());
                case 393 -> playVoiceRuOrEn(ModSounds.KRAKEN_D60.get(), ModSounds.KRAKEN_D51E.get());
                case 394 -> playVoiceRuOrEn(ModSounds.KRAKEN_D61.get(), ModSounds.KRAKEN_D50E.get());
                case 395 -> playVoiceRuOrEn(ModSounds.KRAKEN_D62.get(), ModSounds.KRAKEN_D52E.get());
                case 396 -> playVoiceRuOrEn(ModSounds.KRAKEN_D63.get(), ModSounds.KRAKEN_D19E.get());

                // ── Morag dialogue lines ──
                case 400 -> playVoiceRuOrEn(ModSounds.MORAG_D1.get(),  ModSounds.MORAG_D1E.get());
                // Morag pairs often take a neighbouring EN number. Event 401 takes MORAG_D4E, 403
                // takes D5E and 404 takes D2E, so an EN client gets a different numbered line from
                // the RU one at the same id.
                case 401 -> playVoiceRuOrEn(ModSounds.MORAG_D2.get(),  ModSounds.MORAG_D4E.get());
                case 402 -> playVoiceRuOrEn(ModSounds.MORAG_D3.get(),  ModSounds.MORAG_D3E.get());
                case 403 -> playVoiceRuOrEn(ModSounds.MORAG_D4.get(),  ModSounds.MORAG_D5E.get());
                case 404 -> playVoiceRuOrEn(ModSounds.MORAG_D5.get(),  ModSounds.MORAG_D2E.get());
                case 405 -> playVoiceRuOrEn(ModSounds.MORAG_D6.get(),  ModSounds.MORAG_D8E.get());
                case 406 -> playVoiceRuOrEn(ModSounds.MORAG_D7.get(),  ModSounds.MORAG_D7E.get());
                case 407 -> playVoiceRuOrEn(ModSounds.MORAG_D8.get(),  ModSounds.MORAG_D6E.get());
                case 408 -> playVoiceRuOrEn(ModSounds.MORAG_D9.get(),  ModSounds.MORAG_D9E.get());
                case 409 -> playVoiceRuOrEn(ModSounds.MORAG_D10.get(), ModSounds.MORAG_D10E.get());
                case 410 -> playVoiceRuOrEn(ModSounds.MORAG_D11.get(), ModSounds.MORAG_D11E.get());
                case 411 -> playVoiceRuOrEn(ModSounds.MORAG_D12.get(), ModSounds.MORAG_D12E.get());
                case 412 -> playVoiceRuOrEn(ModSounds.MORAG_D13.get(), ModSounds.MORAG_D14E.get());
                case 413 -> playVoiceRuOrEn(ModSounds.MORAG_D14.get(), ModSounds.MORAG_D15E.get());
                case 414 -> playVoiceRuOrEn(ModSounds.MORAG_D15.get(), ModSounds.MORAG_D13E.get());
                case 415 -> playVoiceRuOrEn(ModSounds.MORAG_D16.get(), ModSounds.MORAG_D17E.get());
                case 416 -> playVoiceRuOrEn(ModSounds.MORAG_D17.get(), ModSounds.MORAG_D16E.get());
                case 417 -> playVoiceRuOrEn(ModSounds.MORAG_D18.get(), ModSounds.MORAG_D19E.get());
                case 418 -> playVoiceRuOrEn(ModSounds.MORAG_D19.get(), ModSounds.MORAG_D18E.get());
                case 419 -> playVoiceRuOrEn(ModSounds.MORAG_D20.get(), ModSounds.MORAG_D20E.get());
                case 420 -> playVoiceRuOrEn(ModSounds.MORAG_D21.get(), ModSounds.MORAG_D22E.get());
                case 421 -> playVoiceRuOrEn(ModSounds.MORAG_D22.get(), ModSounds.MORAG_D21E.get());
                case 422 -> playVoiceRuOrEn(ModSounds.MORAG_D23.get(), ModSounds.MORAG_D23E.get());
                case 423 -> playVoiceRuOrEn(ModSounds.MORAG_D24.get(), ModSounds.MORAG_D26E.get());
                case 424 -> playVoiceRuOrEn(ModSounds.MORAG_D25.get(), ModSounds.MORAG_D24E.get());
                case 425 -> playVoiceRuOrEn(ModSounds.MORAG_D26.get(), ModSounds.MORAG_D25E.get());
                case 426 -> playVoiceRuOrEn(ModSounds.MORAG_D27.get(), ModSounds.MORAG_D27E.get());
                case 427 -> playVoiceRuOrEn(ModSounds.MORAG_D28.get(), ModSounds.MORAG_D29E.get());
                case 428 -> playVoiceRuOrEn(ModSounds.MORAG_D29.get(), ModSounds.MORAG_D28E.get());
                case 429 -> playVoiceRuOrEn(ModSounds.MORAG_D30.get(), ModSounds.MORAG_D30E.get());
                case 430 -> playVoiceRuOrEn(ModSounds.MORAG_D31.get(), ModSounds.MORAG_D31E.get());
                case 431 -> playVoiceRuOrEn(ModSounds.MORAG_D32.get(), ModSounds.MORAG_D34E.get());
                case 432 -> playVoiceRuOrEn(ModSounds.MORAG_D33.get(), ModSounds.MORAG_D33E.get());
                case 433 -> playVoiceRuOrEn(ModSounds.MORAG_D34.get(), ModSounds.MORAG_D32E.get());
                case 434 -> playVoiceRuOrEn(ModSounds.MORAG_D35.get(), ModSounds.MORAG_D36E.get());
                case 435 -> playVoiceRuOrEn(ModSounds.MORAG_D36.get(), ModSounds.MORAG_D35E.get());

                // ── Kraken D64–D95 ──
                case 450 -> playVoiceRuOrEn(ModSounds.KRAKEN_D64.get(), ModSounds.KRAKEN_D54E.get());
                // In this block the EN constant sits below the RU one; for example, 450 pairs
                // KRAKEN_D64 with KRAKEN_D54E. Events 458, 459 and 460 use exactly the pairs
                // played by the three Dim8 Kraken dialogue steps.
                case 451 -> playVoiceRuOrEn(ModSounds.KRAKEN_D65.get(), ModSounds.KRAKEN_D56E.get());
                case 452 -> playVoiceRuOrEn(ModSounds.KRAKEN_D66.get(), ModSounds.KRAKEN_D57E.get());
                case 453 -> playVoiceRuOrEn(ModSounds.KRAKEN_D67.get(), ModSounds.KRAKEN_D55E.get());
                case 454 -> playVoiceRuOrEn(ModSounds.KRAKEN_D68.get(), ModSounds.KRAKEN_D59E.get());
                case 455 -> playVoiceRuOrEn(ModSounds.KRAKEN_D69.get(), ModSounds.KRAKEN_D58E.get());
                case 456 -> playVoiceRuOrEn(ModSounds.KRAKEN_D70.get(), ModSounds.KRAKEN_D60E.get());
                case 457 -> playVoiceRuOrEn(ModSounds.KRAKEN_D71.get(), ModSounds.KRAKEN_D62E.get());
                case 458 -> playVoiceRuOrEn(ModSounds.KRAKEN_D72.get(), ModSounds.KRAKEN_D61E.get());
                case 459 -> playVoiceRuOrEn(ModSounds.KRAKEN_D73.get(), ModSounds.KRAKEN_D63E.get());
                case 460 -> playVoiceRuOrEn(ModSounds.KRAKEN_D74.get(), ModSounds.KRAKEN_D64E.get());
                case 461 -> playVoiceRuOrEn(ModSounds.KRAKEN_D75.get(), ModSounds.KRAKEN_D65E.get());
                case 462 -> playVoiceRuOrEn(ModSounds.KRAKEN_D76.get(), ModSounds.KRAKEN_D67E.get());
                case 463 -> playVoiceRuOrEn(ModSounds.KRAKEN_D77.get(), ModSounds.KRAKEN_D68E.get());
                case 464 -> playVoiceRuOrEn(ModSounds.KRAKEN_D78.get(), ModSounds.KRAKEN_D66E.get());
                case 465 -> playVoiceRuOrEn(ModSounds.KRAKEN_D79.get(), ModSounds.KRAKEN_D70E.get());
                case 466 -> playVoiceRuOrEn(ModSounds.KRAKEN_D80.get(), ModSounds.KRAKEN_D72E.get());
                case 467 -> playVoiceRuOrEn(ModSounds.KRAKEN_D81.get(), ModSounds.KRAKEN_D71E.get());
                case 468 -> playVoiceRuOrEn(ModSounds.KRAKEN_D82.get(), ModSounds.KRAKEN_D69E.get());
                case 469 -> playVoiceRuOrEn(ModSounds.KRAKEN_D83.get(), ModSounds.KRAKEN_D73E.get());
                case 470 -> playVoiceRuOrEn(ModSounds.KRAKEN_D84.get(), ModSounds.KRAKEN_D74E.get());
                case 471 -> playVoiceRuOrEn(ModSounds.KRAKEN_D85.get(), ModSounds.KRAKEN_D75E.get());
                case 472 -> playVoiceRuOrEn(ModSounds.KRAKEN_D86.get(), ModSounds.KRAKEN_D76E.get());
                case 473 -> playVoiceRuOrEn(ModSounds.KRAKEN_D87.get(), ModSounds.KRAKEN_D77E.get());
                case 474 -> playVoiceRuOrEn(ModSounds.KRAKEN_D88.get(), ModSounds.KRAKEN_D79E.get());
                case 475 -> playVoiceRuOrEn(ModSounds.KRAKEN_D89.get(), ModSounds.KRAKEN_D78E.get());
                case 476 -> playVoiceRuOrEn(ModSounds.KRAKEN_D90.get(), ModSounds.KRAKEN_D80E.get());
                case 477 -> playVoiceRuOrEn(ModSounds.KRAKEN_D91.get(), ModSounds.KRAKEN_D82E.get());
                case 478 -> playVoiceRuOrEn(ModSounds.KRAKEN_D92.get(), ModSounds.KRAKEN_D81E.get());
                case 479 -> playVoiceRuOrEn(ModSounds.KRAKEN_D93.get(), ModSounds.KRAKEN_D84E.get());
                case 480 -> playVoiceRuOrEn(ModSounds.KRAKEN_D94.get(), ModSounds.KRAKEN_D83E.get());
                case 481 -> playVoiceRuOrEn(ModSounds.KRAKEN_D95.get(), ModSounds.KRAKEN_D85E.get());

                // ── WeW D22–D41 ──
                case 500 -> playVoiceRuOrEn(ModSounds.WEW_D22.get(), ModSounds.WEW_D55E.get());
                // Events 500 to 503 pair WEW_D22 to D25 with D55E to D58E, 504 to 515 keep
                // matching numbers, and 516 to 519 use D71E to D74E in swapped pairs. WEW_D26E
                // onward is also reachable from the supplemental ids above.
                case 501 -> playVoiceRuOrEn(ModSounds.WEW_D23.get(), ModSounds.WEW_D56E.get());
                case 502 -> playVoiceRuOrEn(ModSounds.WEW_D24.get(), ModSounds.WEW_D57E.get());
                case 503 -> playVoiceRuOrEn(ModSounds.WEW_D25.get(), ModSounds.WEW_D58E.get());
                case 504 -> playVoiceRuOrEn(ModSounds.WEW_D26.get(), ModSounds.WEW_D26E.get());
                case 505 -> playVoiceRuOrEn(ModSounds.WEW_D27.get(), ModSounds.WEW_D27E.get());
                case 506 -> playVoiceRuOrEn(ModSounds.WEW_D28.get(), ModSounds.WEW_D28E.get());
                case 507 -> playVoiceRuOrEn(ModSounds.WEW_D29.get(), ModSounds.WEW_D29E.get());
                case 508 -> playVoiceRuOrEn(ModSounds.WEW_D30.get(), ModSounds.WEW_D30E.get());
                case 509 -> playVoiceRuOrEn(ModSounds.WEW_D31.get(), ModSounds.WEW_D31E.get());
                case 510 -> playVoiceRuOrEn(ModSounds.WEW_D32.get(), ModSounds.WEW_D32E.get());
                case 511 -> playVoiceRuOrEn(ModSounds.WEW_D33.get(), ModSounds.WEW_D33E.get());
                case 512 -> playVoiceRuOrEn(ModSounds.WEW_D34.get(), ModSounds.WEW_D34E.get());
                case 513 -> playVoiceRuOrEn(ModSounds.WEW_D35.get(), ModSounds.WEW_D35E.get());
                case 514 -> playVoiceRuOrEn(ModSounds.WEW_D36.get(), ModSounds.WEW_D36E.get());
                case 515 -> playVoiceRuOrEn(ModSounds.WEW_D37.get(), ModSounds.WEW_D37E.get());
                case 516 -> playVoiceRuOrEn(ModSounds.WEW_D38.get(), ModSounds.WEW_D72E.get());
                case 517 -> playVoiceRuOrEn(ModSounds.WEW_D39.get(), ModSounds.WEW_D71E.get());
                case 518 -> playVoiceRuOrEn(ModSounds.WEW_D40.get(), ModSounds.WEW_D74E.get());
                case 519 -> playVoiceRuOrEn(ModSounds.WEW_D41.get(), ModSounds.WEW_D73E.get());

                // ── Kraken D96–D111 remaining ──
                case 520 -> playVoiceRuOrEn(ModSounds.KRAKEN_D96.get(), ModSounds.KRAKEN_D96E.get());
                // Events 520 to 526 keep matching numbers. From 527 the EN constant drops back to
                // D93E to D102E, so an EN client gets KRAKEN_D96E from both 520 and 529.
                case 521 -> playVoiceRuOrEn(ModSounds.KRAKEN_D97.get(), ModSounds.KRAKEN_D97E.get());
                case 522 -> playVoiceRuOrEn(ModSounds.KRAKEN_D98.get(), ModSounds.KRAKEN_D98E.get());
                case 523 -> playVoiceRuOrEn(ModSounds.KRAKEN_D99.get(), ModSounds.KRAKEN_D99E.get());
                case 524 -> playVoiceRuOrEn(ModSounds.KRAKEN_D100.get(), ModSounds.KRAKEN_D100E.get());
                case 525 -> playVoiceRuOrEn(ModSounds.KRAKEN_D101.get(), ModSounds.KRAKEN_D101E.get());
                case 526 -> playVoiceRuOrEn(ModSounds.KRAKEN_D102.get(), ModSounds.KRAKEN_D102E.get());
                case 527 -> playVoiceRuOrEn(ModSounds.KRAKEN_D103.get(), ModSounds.KRAKEN_D93E.get());
                case 528 -> playVoiceRuOrEn(ModSounds.KRAKEN_D104.get(), ModSounds.KRAKEN_D94E.get());
                case 529 -> playVoiceRuOrEn(ModSounds.KRAKEN_D105.get(), ModSounds.KRAKEN_D96E.get());
                case 530 -> playVoiceRuOrEn(ModSounds.KRAKEN_D106.get(), ModSounds.KRAKEN_D95E.get());
                case 531 -> playVoiceRuOrEn(ModSounds.KRAKEN_D107.get(), ModSounds.KRAKEN_D100E.get());
                case 532 -> playVoiceRuOrEn(ModSounds.KRAKEN_D108.get(), ModSounds.KRAKEN_D97E.get());
                case 533 -> playVoiceRuOrEn(ModSounds.KRAKEN_D109.get(), ModSounds.KRAKEN_D98E.get());
                case 534 -> playVoiceRuOrEn(ModSounds.KRAKEN_D110.get(), ModSounds.KRAKEN_D101E.get());
                case 535 -> playVoiceRuOrEn(ModSounds.KRAKEN_D111.get(), ModSounds.KRAKEN_D102E.get());
                // Event 540 has no language pair and queues ARDYZE_1 for every client.
                case 540 -> playVoice(ModSounds.ARDYZE_1.get());
            }
        });
        // Returned before the queued work necessarily runs, because enqueueWork only schedules it.
        return true;
    }

    // ── Voice queue (по языку + без наложений) ──
    private static final ConcurrentLinkedQueue<SoundEvent> voiceQueue = new ConcurrentLinkedQueue<>();
    /**
     * The instance most recently handed to m_120367_ by playVoiceNow or pumpVoiceQueue.
     * waitThenPump polls it from its helper thread, and clearVoiceQueueAndStop passes it to
     * m_120399_.
     */
    private static volatile SoundInstance lastVoice;
    /**
     * Set while a line is out and its waiter is pending. pumpVoiceQueue returns early while the
     * flag is set, so no second line is submitted until the waiter's posted task clears it.
     */
    private static volatile boolean voiceBusy = false;

    /** Увеличивается при stop/скип диалога — отменяет «дожидающие» потоки и разбудку очереди. */
    private static volatile int voiceEpoch = 0;

    /**
     * The language test behind playVoiceRuOrEn, playVoiceNowRuOrEn and most of the Dim2 dialogue
     * voices.
     */
    private static boolean clientIsRu() {
        try {
            // The match ignores case, so "ru" also counts. A null selectedLanguage makes
            // equalsIgnoreCase return false and selects English.
            return "RU".equalsIgnoreCase(ClientLanguageData.selectedLanguage);
        } catch (Exception e) {
            // Any exception while reading the setting falls back to Russian, not English.
            return true;
        }
    }

    /** RU-клиент → русская озвучка, иначе английская. */
    private void playVoiceRuOrEn(SoundEvent ru, SoundEvent en) {
        // The caller resolves both constants before this runs, but only the chosen one reaches the
        // queue.
        playVoice(clientIsRu() ? ru : en);
    }

    /** Немедленно, убирая очередь и текущий звук. */
    private void playVoiceNowRuOrEn(SoundEvent ru, SoundEvent en) {
        // Makes the same choice as playVoiceRuOrEn but routes through playVoiceNow, which first
        // drops the queue and the current line.
        playVoiceNow(clientIsRu() ? ru : en);
    }

    /** Ставит звук в очередь (не обрывает текущий soundevent). */
    private void playVoice(SoundEvent sound) {
        // ConcurrentLinkedQueue rejects null with a NullPointerException, so a null SoundEvent is
        // dropped here instead.
        if (sound == null) return;
        voiceQueue.offer(sound);
        // When the voice state is idle, pumping right after the offer submits the entry at once.
        // When busy, the entry waits until the running waiter's posted task calls pumpVoiceQueue.
        pumpVoiceQueue();
    }

    /** Немедленно заменяет всё, что играет (очередь + текущий). */
    private void playVoiceNow(SoundEvent sound) {
        // A null sound returns before anything is cleared, so the current line and queue stay as
        // they were.
        if (sound == null) return;
        // Empties the queue and bumps voiceEpoch first. Waiters started for earlier lines then
        // stop, and queued lines are discarded instead of following this one.
        clearVoiceQueueAndStop();
        Minecraft mc = Minecraft.m_91087_();
        String path = sound.m_11660_().m_135815_().toLowerCase();
        float pitch = 1.0F;
        // Only WeW paths change pitch here. A path containing "wew" but not "wews" gets 0.88,
        // while a "wews" path, or one with neither string, stays at 1.0.
        if (!path.contains("wews") && path.contains("wew")) pitch = 0.88F;
        // Built with m_119755_, unlike pumpVoiceQueue, which uses the full constructor with
        // SoundSource.MASTER and Attenuation.NONE.
        SimpleSoundInstance inst = SimpleSoundInstance.m_119755_(sound, pitch, 1.0F);
        lastVoice = inst;
        // Set before submission, so any playVoice call that follows only queues behind this line.
        voiceBusy = true;
        // Logs the sound id with one of two markers, chosen by whether m_120384_ returns null for
        // that id.
        System.out.println("[argmod-voice] playVoiceNow: " + sound.m_11660_() + (mc.m_91106_().m_120384_(sound.m_11660_()) == null ? "  <-- НЕТ В sounds.json / .ogg НЕ НАЙДЕН" : "  OK"));
        mc.m_91106_().m_120367_(inst);
        // The waiter captures the epoch that clearVoiceQueueAndStop just bumped, so it is the only
        // waiter still allowed to pump.
        waitThenPump(mc, voiceEpoch);
    }

    /**
     * Голос диалога: всегда скип всей очереди и текущего звука, затем проигрывание.
     */
    private void playDialogueVoice(SoundEvent sound) {
        if (sound == null) return;
        Minecraft mc = Minecraft.m_91087_();
        // Прервать любые последовательные голоса и цепочки задержек.
        voiceQueue.clear();
        voiceEpoch++;
        if (lastVoice != null) {
            mc.m_91106_().m_120399_(lastVoice);
            lastVoice = null;
        }
        voiceBusy = false;
        String path = sound.m_11660_().m_135815_().toLowerCase();
        float pitch = 0.88F;
        if (path.contains("kraken") || path.contains("morag") || path.contains("wews")) pitch = 1.0F;
        SimpleSoundInstance inst = new SimpleSoundInstance(sound.m_11660_(),
            SoundSource.MASTER, 1.0F, pitch, RandomSource.m_216327_(), false, 0,
            SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
        lastVoice = inst;
        voiceBusy = true;
        mc.m_91106_().m_120367_(inst);
        waitThenPump(mc, voiceEpoch);
    }

    /** Сброс очереди голосов и остановка текущего. */
    private void clearVoiceQueueAndStop() {
        Minecraft mc = Minecraft.m_91087_();
        // Clearing, bumping, stopping lastVoice and resetting voiceBusy together leave the voice
        // state idle. For example, epoch 5 with one waiter out becomes 6, and every later check
        // that waiter makes against 5 fails, so it exits without pumping.
        voiceQueue.clear();
        voiceEpoch++;
        if (lastVoice != null) {
            mc.m_91106_().m_120399_(lastVoice);
            lastVoice = null;
        }
        voiceBusy = false;
    }

    private void pumpVoiceQueue() {
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is submitted while f_91074_ or f_91073_ is null. Entries stay queued until a
        // later playVoice call or waiter pumps again.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        // Another waiter owns the next pump, so this call leaves the queue alone.
        if (voiceBusy) return;
        // While m_120403_ still returns true for the last line, a new waiter is started and the
        // queued entries wait behind it.
        if (lastVoice != null && mc.m_91106_().m_120403_(lastVoice)) {
            voiceBusy = true;
            waitThenPump(mc, voiceEpoch);
            return;
        }
        SoundEvent next = voiceQueue.poll();
        // An empty queue resets the state to idle, and the chain of waiters ends here.
        if (next == null) {
            lastVoice = null;
            voiceBusy = false;
            return;
        }
        String soundPath = next.m_11660_().m_135815_().toLowerCase();
        float pitch = 1.0F;
        // Rules in order: a "wews" path is never a WeW line. The explicit wew patterns mark a path
        // even if it also names kraken or morag, and any other "wew" path counts only without
        // them. WeW lines get 0.88, everything else 1.0; for example, "voice.wew.d3" gives 0.88,
        // while "voice.wews.1" and "voice.kraken.d5" give 1.0.
        boolean isWews = soundPath.contains("wews");
        // Все реплики WeW (включая EN, wew.d*) — pitch 0.88. Kraken/Morag — без сдвига.
        boolean isWewLine = !isWews && (soundPath.contains("wew.d")
            || soundPath.contains("wew/d")
            || soundPath.contains("voice/wew/")
            || soundPath.contains("voice.wew.")
            || (soundPath.contains("wew") && !soundPath.contains("kraken") && !soundPath.contains("morag")));
        if (isWewLine) pitch = 0.88F;
        else if (isWews || soundPath.contains("kraken") || soundPath.contains("morag")) pitch = 1.0F;
        // Uses the full constructor with SoundSource.MASTER, Attenuation.NONE and position 0, 0,
        // 0, a different construction from the m_119755_ call in playVoiceNow.
        SimpleSoundInstance inst = new SimpleSoundInstance(next.m_11660_(),
            SoundSource.MASTER, 1.0F, pitch, RandomSource.m_216327_(), false, 0,
            SoundInstance.Attenuation.NONE, 0.0, 0.0, 0.0, true);
        lastVoice = inst;
        voiceBusy = true;
        mc.m_91106_().m_120367_(inst);
        // Each submitted line gets exactly one waiter, tied to the epoch current at submission.
        waitThenPump(mc, voiceEpoch);
    }

    /**
     * A background wait keeps the queue moving. For a line that m_120403_ reports for 2 s, the
     * first check comes at 250 ms and polls follow every 120 ms until the one at 2050 ms. After
     * the 300 ms gap, the next pump is posted at about 2.35 s.
     */
    private void waitThenPump(final Minecraft mc, final int epoch) {
        // A new thread is created for every waiter; none is reused.
        new Thread(() -> {
            try {
                // Delays the first m_120403_ check, so a freshly submitted line is not polled at
                // once.
                Thread.sleep(250);
                SoundInstance line;
                // The loop ends on the first of three conditions: the epoch moved, lastVoice
                // became null, or m_120403_ returned false. Reading lastVoice into line once per
                // pass means the null test and the call see the same instance.
                while (epoch == voiceEpoch && (line = lastVoice) != null && mc.m_91106_().m_120403_(line)) {
                    Thread.sleep(120);
                }
                // A cancelled waiter leaves before the 300 ms gap and never posts work.
                if (epoch != voiceEpoch) return;
                // The gap between the end of one line and the next pump.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {}
            // An interrupt skips the remaining sleeps and lands here. If the epoch is unchanged,
            // the waiter still posts its pump.
            if (epoch != voiceEpoch) return;
            // The state reset and the next pump are posted through mc.execute rather than run on
            // this helper thread.
            mc.execute(() -> {
                // Checked again inside the posted task, because a clear can run between posting
                // and execution. Without this check, an old waiter could null out lastVoice and
                // voiceBusy while a newer line is still out.
                if (epoch != voiceEpoch) return;
                lastVoice = null;
                voiceBusy = false;
                pumpVoiceQueue();
            });
        }, "argmod-voice-queue").start();
    }

    /**
     * First screen of the opening chain; both answers lead to openSecondDialogue.
     */
    private void openFirstDialogue() {
        Minecraft mc = Minecraft.m_91087_();
        // Uses an exact, case-sensitive "RU" match with no exception fallback, separately from
        // clientIsRu.
        boolean ru = "RU".equals(ClientLanguageData.selectedLanguage);
        // playVoiceNow drops any queued lines, so this voice replaces whatever the queue held when
        // event 2 arrived.
        playVoiceNow((ru ? ModSounds.WEW_D1 : ModSounds.WEW_D1E).get());

        String text1Ru =
            "Я снова вытаскиваю тебя из бездны... Ты даже не представляешь, сколько раз мне приходилось сшивать ткань этого мира, чтобы спасти тебя от последствий твоих же ошибок. Я так устал быть твоим щитом.";
        String text1En =
            "I am pulling you out of the abyss once again... You have no idea how many times I've had to stitch the fabric of this world to save you from your own mistakes. I am so tired of being your shield.";
        String text2Ru =
            "Прости меня... Я просто хотел узнать правду.";
        String text2En =
            "Forgive me... I was just trying to find the truth.";
        String text3Ru =
            "Я не просил меня спасать! Что здесь происходит?!";
        String text3En =
            "I didn't ask to be saved! What is happening here?!";

        // Eight-argument form: the prompt in both languages, then two answers, each followed by
        // its Runnable. Both Runnables are openSecondDialogue, so either choice leads on.
        mc.m_91152_(new DialogueScreen(
            text1Ru,
            text1En,
            text2Ru,
            text2En,
            this::openSecondDialogue,
            text3Ru,
            text3En,
            this::openSecondDialogue));
    }

    /**
     * Second screen of the opening chain; both answers send DialogueActionPacket to the server
     * through ModMessages.
     */
    private void openSecondDialogue() {
        Minecraft mc = Minecraft.m_91087_();
        boolean ru = "RU".equals(ClientLanguageData.selectedLanguage);

        // Only RU clients get the follow-up D3 line; EN clients get D2E alone.
        if (ru) {
            playVoiceNowRuOrEn(ModSounds.WEW_D2.get(), ModSounds.WEW_D2E.get());
            // Через 18 секунд — следующая реплика
            new Thread(() -> {
                // The helper waits 18000 ms and then posts D3 through mc.execute. It carries no
                // epoch, so it runs regardless of what the player did meanwhile, and its
                // playVoiceNow clears the queue again.
                try { Thread.sleep(18000L); } catch (InterruptedException ignored) {}
                mc.execute(() -> playVoiceNowRuOrEn(ModSounds.WEW_D3.get(), ModSounds.WEW_D3E.get()));
            }, "argmod-voice-d3").start();
        } else {
            // Calls playVoiceNow directly with the EN constant, bypassing clientIsRu.
            playVoiceNow(ModSounds.WEW_D2E.get());
        }

        String text1Ru =
            "Правду... Что ж. Раз ты так жаждешь её, я покажу тебе полную историю Ивана. У меня есть догадки о том, что затаилось во тьме этого кода, но пока я должен молчать. Идём. И не бойся — на этом пути я, как и всегда, буду защищать тебя. А если всё пойдёт не по плану… не выбрасывай то, что мир будет ронять. Даже осколки. Когда-нибудь девять таких смогут стать единственным, что остановит это.";
        String text1En =
            "The truth... Very well. Since you crave it so much, I will show you the full story of Ivan. I have suspicions about what is lurking in the dark of this code, but for now, I must remain silent. Let's go. And do not fear — on this path, as always, I will protect you. And if everything goes wrong… don't throw away what the world will drop. Even shards. Someday nine of them might become the only thing that can stop this.";
        String t2ru = "Я готов. Веди меня.";
        String t2en = "I am ready. Lead the way.";
        String t3ru = "У меня нет выбора. Пошли.";
        String t3en = "I have no choice. Let's go.";

        // Each answer sends a new DialogueActionPacket, and no further screen is built here.
        mc.m_91152_(new DialogueScreen(
            text1Ru,
            text1En,
            t2ru,
            t2en,
            () -> ModMessages.sendToServer(new DialogueActionPacket()),
            t3ru,
            t3en,
            () -> ModMessages.sendToServer(new DialogueActionPacket())));
    }

    /**
     * First Dim2 screen, built without any voice call; both answers lead to openDim2WeWReply.
     */
    private void openDim2FirstDialogue() {
        boolean isRu = "RU".equals(ClientLanguageData.selectedLanguage);

        String text1Ru = "ЭТО ЧТО СЕЙЧАС БЫЛО?! Ты обещал меня защищать и что не будет никаких страшилок! А ЭТО ЧТО БЫЛО?!";
        String text1En = "WHAT WAS THAT JUST NOW?! You promised to protect me and that there would be no jump scares! WHAT WAS THAT?!";

        String text1_ans1Ru = "Ты меня обманул...";
        String text1_ans1En = "You lied to me...";

        String text1_ans2Ru = "Мне страшно. Объясни!";
        String text1_ans2En = "I'm scared. Explain!";

        // The label is chosen once here and passed first in the nine-argument DialogueScreen form,
        // ahead of the prompt texts.
        String playerName = isRu ? "Ты" : "You";

        Minecraft.m_91087_().m_91152_(new DialogueScreen(playerName, text1Ru, text1En, text1_ans1Ru, text1_ans1En, this::openDim2WeWReply, text1_ans2Ru, text1_ans2En, this::openDim2WeWReply));
    }

    /**
     * Reply screen; both answers send Dim2ContinuePacket(1).
     */
    private void openDim2WeWReply() {
        Minecraft mc = Minecraft.m_91087_();
        boolean ru = clientIsRu();
        // Uses clientIsRu, so a lower-case "ru" setting also selects WEW_D15.
        playVoiceNow((ru ? ModSounds.WEW_D15 : ModSounds.WEW_D15E).get());

        String text2Ru = "Я... сам не понял, что это было. Прости. Сейчас посмотрю консоль. Никуда не уходи. Жди здесь. И... пока я копаюсь в логах — собери 5 кусков чёрного бетона вокруг. Просто чтобы ты не стоял столбом.";
        String text2En = "I... I don't understand what that was either. I'm sorry. I'll check the console right now. Don't go anywhere. Wait here. And... while I'm digging through the logs — collect 5 pieces of black concrete around you. Just so you don't stand around.";

        mc.m_91152_(new DialogueScreen("WeW1919", text2Ru, text2En, "Хорошо... Жду.", "Okay... I'll wait.",
            () -> ModMessages.sendToServer(new Dim2ContinuePacket(1)), "Только быстро.", "Just be quick.",
            () -> ModMessages.sendToServer(new Dim2ContinuePacket(1))));
    }

    /**
     * Started by event 22; continues through openDim2Angry to openDim2Final.
     */
    private void openDim2SecondDialogue() {
        Minecraft mc = Minecraft.m_91087_();
        boolean ru = clientIsRu();
        // Останавливаем музыку и враждебные звуки и ждём паузу перед голосом
        mc.m_91106_().m_120386_(null, SoundSource.RECORDS);
        mc.m_91106_().m_120386_(null, SoundSource.HOSTILE);
        // Resolved on this thread before the helper starts, so the helper only carries the chosen
        // SoundEvent.
        SoundEvent d16 = (ru ? ModSounds.WEW_D16 : ModSounds.WEW_D16E).get();
        // The 500 ms wait runs on its own thread and posts playVoiceNow through mc.execute. The
        // screen below therefore reaches m_91152_ first, and the voice follows about half a second
        // later.
        new Thread(() -> {
            try { Thread.sleep(500); } catch (InterruptedException ignored) {}
            mc.execute(() -> playVoiceNow(d16));
        }, "argmod-voice-d16").start();

        String text = "Ты куда ушёл?! Я же сказал ждать! ...Ладно. В консоли я нашёл ещё одного игрока. С странными символами вместо ника. Он сидит на сервере вместе с нами. Я не знаю, кто это... но мне очень не нравится то, что я вижу.";
        String enText = "Where did you go?! I told you to wait! ...Fine. In the console I found another player. With strange symbols instead of a name. He's on the server with us. I don't know who it is... but I really don't like what I'm seeing.";

        mc.m_91152_(new DialogueScreen("WeW1919", text, enText,
            "Это что за хрень?!", "What the hell is this?!",
            this::openDim2Angry,
            "Мне это не нравится...", "I don't like this...",
            this::openDim2Angry));
    }

    /**
     * Middle screen of the second Dim2 chain; both answers go to openDim2Final.
     */
    private void openDim2Angry() {
        Minecraft mc = Minecraft.m_91087_();
        boolean ru = clientIsRu();
        // playVoiceNow stops the D16 line if it is still out when an answer is picked.
        playVoiceNow((ru ? ModSounds.WEW_D17 : ModSounds.WEW_D17E).get());
        mc.m_91152_(new DialogueScreen("WeW1919",
            "Я обещаю разобраться и расшифровать эти символы. Просто дай мне время.",
            "I promise to figure this out and decode these symbols. Just give me time.",
            "Ты обещал меня защищать! А что выходит?!", "You promised to protect me! And what do we get?!",
            this::openDim2Final,
            "Я хочу закончить это и выйти.", "I want to end this and leave.",
            this::openDim2Final));
    }

    /**
     * Last screen of the chain; both answers send Dim2ContinuePacket with 2, where
     * openDim2WeWReply sends 1.
     */
    private void openDim2Final() {
        Minecraft mc = Minecraft.m_91087_();
        boolean ru = clientIsRu();
        playVoiceNow((ru ? ModSounds.WEW_D18 : ModSounds.WEW_D18E).get());
        String text = "Прости за всё, что происходит... Но мы сами этого хотели. Ты хотел правду. Я покажу тебе её до конца.";
        String enText = "I'm sorry for everything that's happening... But we wanted this ourselves. You wanted the truth. I'll show it to you till the end.";
        mc.m_91152_(new DialogueScreen(
            text,
            enText,
            "...Хорошо. Продолжай.", "...Fine. Continue.",
            () -> ModMessages.sendToServer(new Dim2ContinuePacket(2)),
            "Просто закончи это.", "Just end this.",
            () -> ModMessages.sendToServer(new Dim2ContinuePacket(2))));
    }

    /**
     * Kraken step one: queues KRAKEN_D72 or KRAKEN_D61E through the clearing path, then shows a
     * screen whose answers both open step two.
     */
    private void openDim8KrakenDialogue1() {
        playVoiceNowRuOrEn(ModSounds.KRAKEN_D72.get(), ModSounds.KRAKEN_D61E.get());

        String text = "Я ждал этого момента очень долго. Ты прошёл через всё это — не ради WeW, и не ради меня. Ради правды, которую от тебя прятали.";
        String enText = "I waited for this moment for a long time. You went through all of this — not for WeW, and not for me. For the truth they hid from you.";
        Minecraft.m_91087_().m_91152_(new DialogueScreen("DeepCurrent", text, enText,
            "Кто ты на самом деле?", "Who are you really?", this::openDim8KrakenDialogue2,
            "Что с WeW1919?", "What about WeW1919?", this::openDim8KrakenDialogue2));
    }

    private void openDim8KrakenDialogue2() {
        // Because playVoiceNow clears first, picking an answer before step one's line ends cuts
        // that line off and submits this one instead.
        playVoiceNowRuOrEn(ModSounds.KRAKEN_D73.get(), ModSounds.KRAKEN_D63E.get());

        String text = "Я — тот, кто писал тебе символами. Я пытался вытащить тебя из клетки, пока WeW1919 делал вид, что помогает. Он не враг… но и не друг. Он боится правды так же, как ты.";
        String enText = "I am the one who wrote to you in symbols. I tried to pull you out of the cage while WeW1919 pretended to help. He is not an enemy… but not a friend either. He fears the truth as much as you do.";
        Minecraft.m_91087_().m_91152_(new DialogueScreen("DeepCurrent", text, enText,
            "Какая правда?", "What truth?", this::openDim8KrakenDialogue3,
            "Почему ты молчал?", "Why were you silent?", this::openDim8KrakenDialogue3));
    }

    private void openDim8KrakenDialogue3() {
        // The last step uses the same voice pair as event 460, here submitted through the clearing
        // path.
        playVoiceNowRuOrEn(ModSounds.KRAKEN_D74.get(), ModSounds.KRAKEN_D64E.get());

        String text = "Правда в том, что это измерение — не игра. И ты… не первый. Слово, которое ты собираешь по буквам, откроет дверь. Но кто-то не хочет, чтобы ты—";
        String enText = "The truth is that this dimension is not a game. And you… are not the first. The word you collect letter by letter will open the door. But someone does not want you to—";
        // One Runnable is reused for both answers, so either choice sends the same
        // Dim8ActionPacket(1).
        Runnable end = () -> ModMessages.sendToServer(new Dim8ActionPacket(1));
        Minecraft.m_91087_().m_91152_(new DialogueScreen("DeepCurrent", text, enText,
            "...", "...", end,
            "Продолжай!", "Continue!", end));
    }

    /** Пролог: экран без имени; обе кнопки просто закрывают диалог. */
    private void openPrologueDialogue() {
        // No voice is queued and nothing is sent; showing the screen is the whole effect of event
        // 300.
        Minecraft mc = Minecraft.m_91087_();
        String fin =
            "…Я почти сложил куски старых модов в голове. Карантинный блок всё ещё здесь. Та самая клетка. Если сломать его — может, наконец сдвинется с мёртвой точки. Нужно разобрать, что он держал.";
        String finEn =
            "…I've almost pieced the old mods together in my head. The quarantine block is still here. That cage. If I break it — maybe things will finally move. I need to see what it was holding.";
        // Passes an empty first argument in the nine-argument form, and both Runnables are empty
        // lambdas.
        mc.m_91152_(new DialogueScreen("", fin, finEn,
            "Ладно. Ломаю.", "Alright. Breaking it.", () -> { },
            "Может, не стоит…", "Maybe I shouldn't…", () -> { }));
    }
}
