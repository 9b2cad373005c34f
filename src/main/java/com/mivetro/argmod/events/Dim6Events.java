/*
 * Runs a timed, scripted horror sequence for players in dimension six, from a first-arrival setup
 * through clone, chase, darkness, symbol and finale phases to a move into dimension seven. The
 * per-player tick handler reads and writes one progress record kept in the overworld's saved data;
 * its timer advances once per server tick and decides which phase block runs. The helper methods
 * below spawn short-lived entities, edit nearby blocks, send chat lines and fire client packets
 * for each scare. Transient state lives in static fields, so it is shared by every player and not
 * saved: the current staring entity, chase flags, clone phrase indices and a queue of delayed
 * callbacks. The death and respawn handlers keep a player tied to a saved point in dimension six
 * until the sequence finishes, and spawn finalisation there is cancelled for every mob except the
 * two mod entity types.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.PlayerCloneEntity;
import com.mivetro.argmod.entity.YounaevEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.SecretBooks;
import com.mivetro.argmod.util.ServerTasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus, so the game calls the static methods marked as subscribers
 * below for each matching event without creating an instance.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim6Events {
    /**
     * One shared random source for every random choice in this class: horror picks, scare picks
     * during symbols, shadow chance, block positions and the house decoration.
     */
    private static final Random RAND = new Random();

    /**
     * Phase boundaries are dim6Timer counts at 20 ticks per second. The clone phase spans 3600 to
     * 8400 (minutes three to seven), and chase and darkness run until 9600. Symbols run until
     * 12600, and the finish comes at 13200.
     */
    private static final int CLONE_START = 180 * 20;
    private static final int CLONE_END = 420 * 20;
    private static final int DARKNESS_END = 480 * 20;
    // 10:30 symbol horror
    private static final int SYMBOLS_END = 630 * 20;
    // 11:00 final confession
    private static final int FINALE_TIME = 660 * 20;

    /**
     * Scheduled scares fire every 600 ticks counted from tick 200, so at 200, 800, 1400 and so on.
     * In the late window the step is cut to 300.
     */
    private static final int SCARE_INTERVAL = 600;
    private static final int SCARE_START = 200;

    /**
     * UUID of the single entity in the staring scare and the ticks since it was spawned. Being
     * static, only one stare is tracked server-wide, and each new stare or scheduled scare
     * replaces it.
     */
    private static UUID staringYounaevId = null;
    private static int staringYounaevTimer = 0;

    /**
     * Clone phrases come every 1200 clone ticks, one minute. Symbol phrases come every 330 symbol
     * ticks, so the ninth and last one falls at tick 2970, inside the 3000-tick symbol window.
     */
    private static final int CLONE_SPEAK_INTERVAL = 1200;
    private static final int SYMBOL_PHRASE_INTERVAL = 330;

    /**
     * Per-player transient state keyed by UUID: the next clone phrase (0 to 9), whether the chase
     * is running, and how many ticks the darkness phase has lasted for that player.
     */
    private static final Map<UUID, Integer> clonePhraseIndices = new HashMap<>();
    private static final Map<UUID, Boolean> younaevChaseActive = new HashMap<>();
    private static final Map<UUID, Integer> darknessScreamerTicks = new HashMap<>();

    /**
     * The first holds the last server tick on which the stage timer advanced, and the second the
     * last dim6Timer value that ran a random horror. With them, several player ticks in one server
     * tick don't repeat either step.
     */
    private static int lastDim6ServerTick = -1;
    private static int lastDim6HorrorTick = -1;

    /**
     * Random horrors start 15 seconds in, at tick 300, and repeat every 60 seconds: 300, 1500,
     * 2700 and so on up to 12300. That is the last such value below the end of the symbol window,
     * giving eleven slots.
     */
    private static final int HORROR_OFFSET = 15 * 20;
    private static final int HORROR_INTERVAL = 60 * 20;

    /**
     * Handles each player once per tick, after that player's own update, and only for server
     * players inside dimension six. All phase logic lives here, and it reads progress from the
     * overworld's saved data.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_SIX) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        // Progress lives in the overworld's saved data rather than in dimension six, so it is
        // looked up there. If that level isn't available, the whole tick is skipped.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        ModWorldData data = ModWorldData.get(overworld);
        int serverTick = player.m_20194_().m_129921_();
        // the stage timer advances only once per server tick
        if (serverTick != lastDim6ServerTick) {
            lastDim6ServerTick = serverTick;
            // The timer and the scare cooldown only move while stage 1 runs and the sequence is
            // unfinished. After the finish the timer stays frozen at its last value.
            if (data.dim6Stage == 1 && !data.dim6Finished) {
                data.dim6Timer++;
                if (data.dim6ScareCooldown > 0) data.dim6ScareCooldown--;
                // Marks the saved data as changed so the new timer is written out with the world.
                data.m_77762_();
            }
        }

        // Every 60 timer ticks (3 seconds), the player's position becomes the stored respawn
        // point. The test reads the timer, not the server tick, so it matches on every tick while
        // the timer stands still on a multiple of 60, as it does at 13200 after the finish.
        if (data.dim6Timer % 60 == 0) {
            data.dim6RespawnX = player.m_20185_();
            data.dim6RespawnY = player.m_20186_();
            data.dim6RespawnZ = player.m_20189_();
            data.m_77762_();
        }

        // Every 5 timer ticks, every Younaev and clone within 30 blocks turns its head toward this
        // player.
        if (data.dim6Timer % 5 == 0) {
            level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(30))
                    .forEach(y -> y.m_21563_().m_24960_(player, 40F, 40F));
            level.m_45976_(PlayerCloneEntity.class, player.m_20191_().m_82400_(30))
                    .forEach(c -> c.m_21563_().m_24960_(player, 40F, 40F));
        }

        // === STAGE 0: INITIAL MESSAGE ===
        if (data.dim6Stage == 0) {
            // Stage 0 runs only once per saved progress, because the stage is switched to 1 and
            // saved here. The stage-1 block below tests the stage again, so the main sequence also
            // starts on this same tick, with the timer at 0.
            data.dim6Stage = 1;
            data.dim6Timer = 0;
            data.dim6ScareIndex = 0;
            data.m_77762_();

            // Гарантированно не спавним в воде: стабильно, детерминированно.
            forceSafeLand(player, level);

            // The house flag is separate from the stage, so the house is built only once. It is
            // placed relative to the player's position after the safe-land move above has
            // teleported them.
            if (!data.dim6HouseBuilt) {
                buildBeautifulHouse(level, player.m_20183_(), isRu(player));
                data.dim6HouseBuilt = true;
                data.m_77762_();
            }

            boolean ru = isRu(player);

            // A chat line styled as the player's own speech, using formatting codes and the
            // player's display name. The language follows the value the client reported through
            // the language packet.
            player.m_213846_(Component.m_237113_("§a<" + player.m_7755_().getString() + "> §f" + (ru ?
                    "Что-то на моём рабочем столе..." :
                    "Something appeared on my desktop..."
            )));

            // A bilingual note shown on the client through the desktop-text packet. It is built
            // and sent only on this first-stage tick.
            String txt = ru ?
                    "========== WeW_Recovery.txt ==========\n\n" +
                    "Эт.. странные символы.. восстановили мой старый злой код..\n" +
                    "Ты помнишь его..\n\n" +
                    "Они затирают правду.. Не верь им..\n" +
                    "Они глушат консоль.. очень сильно..\n\n" +
                    "В этом измерении они снова подняли старый код\n" +
                    "знакомой злой сущности.. Будь осторожен.\n" +
                    "Я постараюсь вытащить тебя как можно быстрее.\n\n" +
                    "— W..W1919\n=====================================" :
                    "========== WeW_Recovery.txt ==========\n\n" +
                    "Th..se strange symbols.. restored my old evil code..\n" +
                    "You remember it..\n\n" +
                    "They are erasing the truth.. Don't trust them..\n" +
                    "They jam the console.. hard..\n\n" +
                    "In this dimension they raised the old code\n" +
                    "of a familiar evil entity again.. Be careful.\n" +
                    "I'll try to pull you out as fast as I can.\n\n" +
                    "— W..W1919\n=====================================";

            ModMessages.sendToPlayer(new DesktopTxtPacket(txt), player);
        }

        // === MAIN EVENTS ===
        if (data.dim6Stage == 1 && !data.dim6Finished) {
            // Delayed callbacks from earlier horror scenes are advanced before this tick's new
            // scenes are queued. As a result, a task queued below with delay n runs n server ticks
            // later, not n−1.
            processDelayed(player);

            // === TIMED HORRORS (random) every 60 seconds ===
            if (data.dim6Timer >= HORROR_OFFSET
                    && data.dim6Timer < SYMBOLS_END
                    && (data.dim6Timer - HORROR_OFFSET) % HORROR_INTERVAL == 0
                    && lastDim6HorrorTick != data.dim6Timer
                    && !younaevChaseActive.getOrDefault(player.m_20148_(), false)) {
                // A second player in the dimension, ticked in the same server tick, sees this
                // value and doesn't start another horror on the same slot. A slot that comes while
                // this player's chase runs is skipped, and entity scenes are switched off during
                // the darkness phase.
                lastDim6HorrorTick = data.dim6Timer;
                runRandomHorror(player, level, data, !data.dim6DarknessPhase);
            }

            // At timer 4800, four minutes in and during the clone phase, client event 31 is sent
            // to each player ticked on that value.
            if (data.dim6Timer == 240 * 20) ModMessages.sendToPlayer(new SyncEventPacket(31), player);

            // The first two ranges join up, so scheduled scares run from 200 to 8400 and again
            // from 9600 to 12600, with a gap during the chase and darkness between them.
            boolean scaresActive = (data.dim6Timer >= SCARE_START && data.dim6Timer < CLONE_START) ||
                    (data.dim6Timer >= CLONE_START && data.dim6Timer < CLONE_END) ||
                    (data.dim6Timer >= DARKNESS_END && data.dim6Timer < SYMBOLS_END);

            // In the late window the step is 300, so matches fall at 9800, 10100 and so on. 9600
            // itself gives (9600 − 200) % 300 = 100 and is skipped.
            int currentInterval = (data.dim6Timer >= DARKNESS_END && data.dim6Timer < SYMBOLS_END) ? 300 : SCARE_INTERVAL;

            if (scaresActive && data.dim6Timer >= SCARE_START && (data.dim6Timer - SCARE_START) % currentInterval == 0) {
                runNextScare(player, level, data);
            }

            // === YOUNAEV BEHIND ===
            if (data.dim6YounaevBehind) {
                // While a Younaev is set to stand behind, this counter rises once per player tick,
                // and every unactivated Younaev nearby is snapped behind the player on each tick.
                // At 200 ticks (10 seconds) those within 8 blocks are activated and lunge.
                data.dim6YounaevBehindTimer++;
                keepYounaevBehind(player, level);

                if (data.dim6YounaevBehindTimer >= 200) {
                    List<YounaevEntity> list = level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(8));
                    for (YounaevEntity y : list) {
                        if (!y.activated) {
                            y.activate();
                            UUID id = y.m_20148_();
                            // The lunge pushes the entity toward the player at 0.65 blocks per
                            // tick. Its UUID is captured so the callback 25 server ticks later can
                            // find it again, if it still exists.
                            Vec3 direction = player.m_20182_().m_82546_(y.m_20182_()).m_82541_();
                            y.m_20334_(direction.f_82479_ * 0.65, direction.f_82480_ * 0.65, direction.f_82481_ * 0.65);
                            ServerTasks.at(player.m_20194_(), level.m_7654_().m_129921_() + 25, () -> {
                                Entity entity = level.m_8791_(id);
                                if (entity instanceof YounaevEntity attacker && attacker.m_6084_()) {
                                    if (player.m_6084_()) {
                                        // The requested damage is capped at 2 and at health minus
                                        // 1: at 10 health it asks for 2, at 1.5 for 0.5, and at 1
                                        // or less nothing is dealt. A still-living attacker is
                                        // removed afterwards even if the player is gone.
                                        float damage = Math.min(2.0F, Math.max(0.0F, player.m_21223_() - 1.0F));
                                        if (damage > 0.0F) {
                                            player.m_6469_(player.m_269291_().m_269264_(), damage);
                                        }
                                        triggerGlitch(player);
                                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 1.0F, 0.7F);
                                    }
                                    attacker.m_146870_();
                                }
                            });
                        }
                    }
                    // Cleared after one lunge, so the behind scare plays once per trigger. A later
                    // scare index 0, or a symbol-phase pick of 0, sets it again.
                    data.dim6YounaevBehind = false;
                    data.dim6YounaevBehindTimer = 0;
                    data.m_77762_();
                }
            }

            // === STARING YOUNAEV ===
            if (staringYounaevId != null) {
                // The tracked entity is looked up by UUID on each tick. If it is gone or dead, the
                // tracking is dropped in the else branch.
                Entity entity = level.m_8791_(staringYounaevId);
                if (entity instanceof YounaevEntity y && y.m_6084_()) {
                    staringYounaevTimer++;
                    y.m_21563_().m_24960_(player, 40F, 40F);
                    // The player counts as looking at it when it is within 16 blocks (squared
                    // distance 256), when the look direction is within about 21.6 degrees of the
                    // direction to it (dot product above 0.93), and when there is line of sight.
                    Vec3 toYounaev = y.m_146892_().m_82546_(player.m_146892_());
                    boolean lookingAt = toYounaev.m_82556_() <= 256 && player.m_20154_().m_82541_().m_82526_(toYounaev.m_82541_()) > 0.93 && player.m_142582_(y);

                    if (lookingAt) {
                        // Being looked at switches its AI back on and sends it running at the
                        // player at navigation speed 2.2, with an extra push of 0.42. Within 2.6
                        // blocks the requested damage is health minus 1, then it is removed and
                        // tracking ends.
                        y.m_21557_(false);
                        y.m_21573_().m_5624_(player, 2.2);
                        Vec3 direction = player.m_20182_().m_82546_(y.m_20182_()).m_82541_();
                        y.m_20334_(direction.f_82479_ * 0.42, direction.f_82480_ * 0.42, direction.f_82481_ * 0.42);
                        if (y.m_20270_(player) <= 2.6F) {
                            player.m_6469_(player.m_269291_().m_269264_(), Math.max(0.0F, player.m_21223_() - 1.0F));
                            triggerGlitch(player);
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 1.0F, 0.65F);
                            y.m_146870_();
                            staringYounaevId = null;
                            staringYounaevTimer = 0;
                        }
                    } else if (staringYounaevTimer >= 300) {
                        // The 300-tick limit counts from spawn, not from when the player looked
                        // away. Any tick from 300 on on which it isn't being looked at removes it.
                        y.m_146870_();
                        staringYounaevId = null;
                        staringYounaevTimer = 0;
                    }
                } else {
                    staringYounaevId = null;
                    staringYounaevTimer = 0;
                }
            }

            // === PLAYER CLONE ===
            if (!data.dim6CloneActive && data.dim6Timer >= CLONE_START && data.dim6Timer < CLONE_END) {
                // Starts on the first tick that falls between 3600 and 8400 without an active
                // clone. One clone is spawned, and phrase index 0 is spoken at once.
                data.dim6CloneActive = true;
                data.dim6CloneTimer = 0;
                data.m_77762_();
                spawnPlayerClone(player, level);
                clonePhraseIndices.put(player.m_20148_(), 0);
                cloneSpeak(player);
            }
            // The clone timer restarts from 0 each minute. On reaching 1200 the phrase index moves
            // on by one, wrapping to 0 after index 9, and the next phrase is spoken.
            if (data.dim6CloneActive && data.dim6Timer < CLONE_END) {
                data.dim6CloneTimer++;
                if (data.dim6CloneTimer >= CLONE_SPEAK_INTERVAL) {
                    data.dim6CloneTimer = 0;
                    UUID id = player.m_20148_();
                    clonePhraseIndices.put(id, (clonePhraseIndices.getOrDefault(id, 0) + 1) % 10);
                    cloneSpeak(player);
                    data.m_77762_();
                }
            }

            // === CLONE END + CHASE ===
            if (data.dim6Timer >= CLONE_END && data.dim6Timer < DARKNESS_END && !data.dim6DarknessPhase &&
                    !younaevChaseActive.getOrDefault(player.m_20148_(), false)) {
                // Runs on the first tick at 8400 or later while neither darkness nor a chase is
                // on. Clones within 40 blocks are removed, the clone state is cleared, and an
                // already activated Younaev is spawned 3 blocks back along the player's look
                // direction.
                boolean ru = isRu(player);
                player.m_213846_(Component.m_237113_("§7<" + player.m_7755_().getString() + "> §f" + (ru ?
                        "игра начинается..)" :
                        "the game begins..)"
                )));
                level.m_45976_(PlayerCloneEntity.class, player.m_20191_().m_82400_(40)).forEach(Entity::m_146870_);
                data.dim6CloneActive = false;
                data.dim6ScareFlags = 0;
                clonePhraseIndices.remove(player.m_20148_());

                younaevChaseActive.put(player.m_20148_(), true);
                YounaevEntity y = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                Vec3 look = player.m_20154_().m_82541_();
                double spawnX = player.m_20185_() - look.f_82479_ * 3.0;
                double spawnZ = player.m_20189_() - look.f_82481_ * 3.0;
                y.m_7678_(spawnX, player.m_20186_(), spawnZ, player.m_146908_(), 0);
                y.m_21530_();
                level.m_7967_(y);
                y.activate();
                data.m_77762_();
            }

            // On each tick of the chase, the first living Younaev within 32 blocks becomes the
            // hunter, or a new one is spawned 2.5 blocks behind. It is moved to the player's
            // height and pushed toward the player at 0.55 blocks per tick, on the horizontal plane
            // only.
            if (younaevChaseActive.getOrDefault(player.m_20148_(), false) && data.dim6Timer < DARKNESS_END) {
                List<YounaevEntity> hunters = level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(32));
                YounaevEntity hunter = null;
                for (YounaevEntity y : hunters) {
                    if (y.m_6084_()) {
                        hunter = y;
                        break;
                    }
                }
                if (hunter == null) {
                    hunter = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                    Vec3 look = player.m_20154_().m_82541_();
                    hunter.m_7678_(player.m_20185_() - look.f_82479_ * 2.5, player.m_20186_(), player.m_20189_() - look.f_82481_ * 2.5, player.m_146908_(), 0);
                    hunter.m_21530_();
                    level.m_7967_(hunter);
                    hunter.activate();
                }

                hunter.m_6021_(hunter.m_20185_(), player.m_20186_(), hunter.m_20189_());
                hunter.m_21563_().m_24960_(player, 40F, 40F);
                Vec3 toPlayer = player.m_20182_().m_82546_(hunter.m_20182_());
                // Skips normalising a near-zero vector when the hunter stands on the player's
                // position.
                if (toPlayer.m_82556_() > 0.01) {
                    Vec3 dir = toPlayer.m_82541_();
                    hunter.m_20334_(dir.f_82479_ * 0.55, 0, dir.f_82481_ * 0.55);
                }

                // Both branches end the chase and start the darkness phase. Because 8400 is a
                // multiple of 8, the second branch already matches on the tick the chase starts,
                // unless health is 2 or less. At 20 health it asks for 18 damage, then sets health
                // to 2 in case the hit was reduced.
                if (player.m_21223_() <= 2.0F) {
                    player.m_21153_(2.0F);
                    hunter.m_146870_();
                    younaevChaseActive.put(player.m_20148_(), false);
                    data.dim6DarknessPhase = true;
                    data.dim6DarknessTimer = 1200;
                    data.dim6ScareFlags = 0;
                    darknessScreamerTicks.put(player.m_20148_(), 0);
                    data.m_77762_();
                    // The effect lasts 1200 ticks, shown without particles or an icon, which
                    // matches the dim6DarknessTimer value of 1200 set above.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 1200, 0, false, false, false));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.8F, 0.5F);
                } else if (data.dim6Timer % 8 == 0) {
                    float requestedDamage = Math.max(0.0F, player.m_21223_() - 2.0F);
                    if (requestedDamage > 0.0F) player.m_6469_(player.m_269291_().m_269264_(), requestedDamage);
                    player.m_21153_(2.0F);
                    triggerGlitch(player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 1.2F, 0.6F);
                    hunter.m_146870_();
                    younaevChaseActive.put(player.m_20148_(), false);
                    data.dim6DarknessPhase = true;
                    data.dim6DarknessTimer = 1200;
                    data.dim6ScareFlags = 0;
                    data.m_77762_();
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 1200, 0, false, false, false));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.8F, 0.5F);
                }
            }

            // === DARKNESS PHASE ===
            if (data.dim6DarknessPhase && data.dim6Timer < DARKNESS_END) {
                // The per-player darkness tick counter. Client event 31 is sent again at its 200th
                // and 800th tick, 10 and 40 seconds in.
                int darknessTick = darknessScreamerTicks.getOrDefault(player.m_20148_(), 0) + 1;
                darknessScreamerTicks.put(player.m_20148_(), darknessTick);
                if (darknessTick == 200 || darknessTick == 800) {
                    ModMessages.sendToPlayer(new SyncEventPacket(31), player);
                }

                // An ambient sound plays every 70 timer ticks. A glitch comes with a 1-in-100
                // chance per tick, about once every 5 seconds on average.
                if (data.dim6Timer % 70 == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.AMBIENT, 0.9F, 0.55F);
                }
                if (RAND.nextInt(100) == 0) triggerGlitch(player);

                // There is a 1-in-280 chance per tick of a shadow. It appears 2 blocks off on both
                // x and z, sets health to 2 if it was higher, and is removed at the end of the tick.
                if (RAND.nextInt(280) == 0) {
                    YounaevEntity shadow = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                    double sx = player.m_20185_() + (RAND.nextBoolean() ? 2.0 : -2.0);
                    double sz = player.m_20189_() + (RAND.nextBoolean() ? 2.0 : -2.0);
                    shadow.m_7678_(sx, player.m_20186_(), sz, player.m_146908_(), 0F);
                    shadow.m_21530_();
                    level.m_7967_(shadow);
                    shadow.activate();
                    shadow.m_21563_().m_24960_(player, 40F, 40F);
                    if (player.m_21223_() > 2.0F) {
                        float damage = Math.max(0.0F, player.m_21223_() - 2.0F);
                        if (damage > 0.0F) player.m_6469_(player.m_269291_().m_269264_(), damage);
                        player.m_21153_(2.0F);
                    }
                    triggerGlitch(player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 1.0F, 0.7F);
                    UUID shadowId = shadow.m_20148_();
                    ServerTasks.at(player.m_20194_(), level.m_7654_().m_129921_(), () -> {
                        Entity e = level.m_8791_(shadowId);
                        if (e != null) e.m_146870_();
                    });
                }
            }

            // Symbols begin only if the darkness phase was entered. Reaching 9600 clears darkness,
            // resets the symbol counters and removes the effect, and this happens once, because
            // dim6SymbolsStarted then blocks the branch.
            if (data.dim6DarknessPhase && data.dim6Timer >= DARKNESS_END && !data.dim6SymbolsStarted) {
                data.dim6DarknessPhase = false;
                data.dim6SymbolsStarted = true;
                data.dim6SymbolsIndex = 0;
                data.dim6SymbolsTimer = 0;
                data.m_77762_();
                player.m_21195_(MobEffects.f_216964_);
            }

            // === SYMBOLS — медленно ===
            if (data.dim6SymbolsStarted && data.dim6Timer < SYMBOLS_END) {
                // The symbol counter is already 1 on the transition tick, so phrase k (counted
                // from 0) appears at symbol tick 330·(k+1). The ninth, at 2970, lands at timer
                // 12569, just before 12600.
                data.dim6SymbolsTimer++;

                // живые эффекты мира
                if (data.dim6Timer % 45 == 0) corruptBlocksAround(player, level);

                String[][] phrases = getSymbolsPhrases(isRu(player));
                // Each phrase also sends client event 310 plus its index (310 to 318) and runs one
                // of six scares picked at random, rather than the fixed rotation that scheduled
                // scares use.
                if (data.dim6SymbolsIndex < phrases.length && data.dim6SymbolsTimer % SYMBOL_PHRASE_INTERVAL == 0) {
                    int phraseIdx = data.dim6SymbolsIndex;
                    player.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + phrases[phraseIdx][0]));

                    if (phraseIdx >= 0 && phraseIdx <= 8) {
                        ModMessages.sendToPlayer(new SyncEventPacket(310 + phraseIdx), player);
                    }

                    data.dim6SymbolsIndex++;
                    data.m_77762_();

                    int scare = RAND.nextInt(6);
                    switch (scare) {
                        case 0 -> {
                            spawnYounaevBehind(player, level);
                            data.dim6YounaevBehind = true;
                            data.dim6YounaevBehindTimer = 0;
                        }
                        case 1 -> disappearBlocksNear(player, level);
                        case 2 -> spawnRedTorches(player, level);
                        case 3 -> spawnRedstoneCross(player, level);
                        case 4 -> spawnStaringYounaev(player, level);
                        case 5 -> spawnSecondStaringYounaev(player, level);
                    }
                }
            }

            // === FINALE ===
            if (data.dim6SymbolsStarted && data.dim6Timer >= SYMBOLS_END && data.dim6Timer < FINALE_TIME) {
                // The finale needs all nine phrases to have been spoken. Scare-flag value 77 marks
                // it as started, and dim6DarknessTimer is reused to hold the timer value at that
                // moment, so that elapsed counts from there.
                if (data.dim6SymbolsIndex >= 9 && data.dim6ScareFlags != 77) {
                    data.dim6ScareFlags = 77;
                    data.dim6DarknessTimer = data.dim6Timer;
                    data.m_77762_();
                }
                if (data.dim6ScareFlags == 77) {
                    // Lines play 20, 80, 160 and 240 ticks after the start. Starting at 12600, the
                    // last one comes at 12840, inside the 600 ticks before the finish at 13200.
                    int elapsed = data.dim6Timer - data.dim6DarknessTimer;
                    if (elapsed == 20) {
                        player.m_213846_(Component.m_237113_("§cYouNaev was killed by player §8[§kIIIIIIII§8]"));
                    }
                    if (elapsed == 80) {
                        boolean ru = isRu(player);
                        player.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru ?
                                "извини что так долго не мог его убить, очень сложный у него код, WeW1919 постарался, ведь YouNaev это намного злее и опаснее форма WeW1919, она появилась когда вы освободили этого жалкого WeW1919, произошел какой то сбой в том освобождении." :
                                "sorry it took so long to kill him, his code is extremely complex. WeW1919 tried his best, because YouNaev is a much more evil and dangerous form of WeW1919. It appeared when you freed that miserable WeW1919; something went wrong during that liberation."
                        )));
                        ModMessages.sendToPlayer(new SyncEventPacket(319), player);
                    }
                    if (elapsed == 160) {
                        boolean ru = isRu(player);
                        player.m_213846_(Component.m_237113_("§7<" + player.m_7755_().getString() + "> §f" + (ru ?
                                "Спасибо тебе.. Я правда очень устал от всего этого, еще этот WeW1919… Слушай а почему у тебя вместо ника символы?" :
                                "Thank you.. I'm really tired of all this, and then there's WeW1919… Why do you have symbols instead of a name?"
                        )));
                    }
                    if (elapsed == 240) {
                        boolean ru = isRu(player);
                        player.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru ?
                                "я пока не могу тебе сказать кто я.. Но ты меня очень хорошо знаешь)" :
                                "I can't tell you who I am yet.. But you know me very well)"
                        )));
                        ModMessages.sendToPlayer(new SyncEventPacket(320), player);
                        // Client event 320 is sent and one shard item is given in the same step.
                        player.m_36356_(new ItemStack(ModItems.SHARD_YOUNAEV.get()));
                    }
                }
            }

            // === FINISH ===
            if (!data.dim6Finished && data.dim6Timer >= FINALE_TIME) {
                // Runs once, at 13200. The flag is saved first; then every Younaev and clone
                // within 60 blocks is removed, darkness is cleared, and this player's chase and
                // darkness entries are dropped before the move to dimension seven.
                data.dim6Finished = true;
                data.m_77762_();
                level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(60)).forEach(Entity::m_146870_);
                level.m_45976_(PlayerCloneEntity.class, player.m_20191_().m_82400_(60)).forEach(Entity::m_146870_);
                player.m_21195_(MobEffects.f_216964_);
                younaevChaseActive.remove(player.m_20148_());
                darknessScreamerTicks.remove(player.m_20148_());

                player.m_213846_(Component.m_237113_("§7Moving..."));
                DimensionTravel.go(player, Argmod.DIMENSION_SEVEN, 7);
            }
        }
    }

    /**
     * First clears unactivated Younaev within 25 blocks and the stare left from the previous
     * scare. It then plays the scare at dim6ScareIndex and advances the index, so scares rotate
     * through 0 to 5, and the rotation survives a restart through the saved index.
     */
    private static void runNextScare(ServerPlayer player, ServerLevel level, ModWorldData data) {
        level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(25)).forEach(e -> {
            if (!e.activated) e.m_146870_();
        });
        staringYounaevId = null;
        staringYounaevTimer = 0;

        int scare = data.dim6ScareIndex % 6;
        switch (scare) {
            case 0 -> {
                spawnYounaevBehind(player, level);
                data.dim6YounaevBehind = true;
                data.dim6YounaevBehindTimer = 0;
            }
            case 1 -> disappearBlocksNear(player, level);
            case 2 -> spawnRedTorches(player, level);
            case 3 -> spawnRedstoneCross(player, level);
            case 4 -> spawnStaringYounaev(player, level);
            case 5 -> spawnSecondStaringYounaev(player, level);
        }
        data.dim6ScareIndex = (data.dim6ScareIndex + 1) % 6;
        data.m_77762_();
    }

    // ============================================================
    // ROTATING RANDOM HORROR SCENE (every 60s, nothing repeats back-to-back)
    // ============================================================
    private static final Map<UUID, Integer> lastHorror = new HashMap<>();

    /**
     * A queued callback with the number of server ticks it has left. processDelayed changes the
     * count in place.
     */
    private static final class Delayed { int left; final Runnable task; Delayed(int left, Runnable t){this.left=left;this.task=t;} }
    /**
     * A copy-on-write list, so entries can be removed while processDelayed iterates, and callbacks
     * can queue new ones. Entries added during a pass are not visited until the next pass.
     */
    private static final List<Delayed> DELAYED = new CopyOnWriteArrayList<>();
    /**
     * The server tick of the last pass, so the queue advances once per server tick however many
     * players are ticked.
     */
    private static int lastDelayedTick = -1;

    /**
     * Delays below 1 are raised to 1, so later(0, r) runs on the next processed server tick.
     */
    private static void later(int ticks, Runnable r) { DELAYED.add(new Delayed(Math.max(1, ticks), r)); }

    /**
     * Decrements every entry once and runs those that reach 0, removing each before running it so
     * a throwing task is still dropped. Exceptions are printed and the loop goes on. Only
     * dimension-six player ticks during the main sequence advance the queue, so tasks wait while
     * no such player ticks.
     */
    private static void processDelayed(ServerPlayer player) {
        int now = player.m_20194_().m_129921_();
        if (now == lastDelayedTick) return;
        lastDelayedTick = now;
        for (Delayed d : DELAYED) {
            if (--d.left <= 0) { DELAYED.remove(d); try { d.task.run(); } catch (Exception ex) { ex.printStackTrace(); } }
        }
    }

    /**
     * Delayed scenes check this before acting. The player must be alive and still in the level
     * where the scene started.
     */
    private static boolean ok(ServerPlayer p, ServerLevel l) { return p.m_6084_() && p.m_9236_() == l; }
    /**
     * Plays a sound at exact coordinates with no source player, so the target player hears it as
     * well.
     */
    private static void snd(ServerLevel level, double x, double y, double z, SoundEvent s, SoundSource src, float vol, float pitch) { level.m_6263_(null, x, y, z, s, src, vol, pitch); }

    /**
     * Returns a horizontal offset pointing behind the player. It drops y from the look vector,
     * falls back to (0, 0, 1) when looking straight up or down, normalises, and scales by −dist.
     * For a player facing +x with dist 9, the result is (−9, 0, 0).
     */
    private static Vec3 behindVec(ServerPlayer p, double dist) {
        Vec3 look = p.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
        if (flat.m_82556_() < 0.0001) flat = new Vec3(0, 0, 1);
        return flat.m_82541_().m_82490_(-dist);
    }

    // ============================================================
    // 16 HORROR SCENES
    // Never the same scene twice in a row. Never hurts the player.
    // Scenes with entities are skipped while allowEntities is false.
    // ============================================================
    private static void runRandomHorror(ServerPlayer player, ServerLevel level, ModWorldData data, boolean allowEntities) {
        UUID id = player.m_20148_();
        int last = lastHorror.getOrDefault(id, -1);
        int pick;
        // Redraws until the pick differs from the player's last scene. When entities are
        // disallowed, it also must not be one of the seven entity scenes; that still leaves at
        // least eight valid picks, so the loop ends.
        do { pick = RAND.nextInt(16); } while (pick == last || (!allowEntities && (pick == 0 || pick == 2 || pick == 4 || pick == 10 || pick == 13 || pick == 14 || pick == 15)));
        // lastHorror keeps the last scene per player. A missing entry reads as −1, which allows
        // any first pick.
        lastHorror.put(id, pick);

        switch (pick) {
            // --- 0: Younaev appears in the distance, vanishes ---
            case 0 -> {
                // An AI-less, persistent Younaev is placed on the surface 17 blocks away in a
                // random direction, at the first free height of that column. It is removed 180
                // server ticks (9 seconds) later by the server task scheduler.
                YounaevEntity e = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                double ang = RAND.nextDouble() * Math.PI * 2;
                int ex = Mth.m_14107_(player.m_20185_() + Math.cos(ang) * 17);
                int ez = Mth.m_14107_(player.m_20189_() + Math.sin(ang) * 17);
                int ey = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ex, ez);
                e.m_7678_(ex + 0.5, ey, ez + 0.5, 0, 0);
                e.m_21530_();
                e.m_21557_(true); level.m_7967_(e);
                e.m_21563_().m_24960_(player, 40F, 40F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 1f, 0.4f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.9f, 0.4f);
                UUID eid = e.m_20148_();
                ServerTasks.at(player.m_20194_(), level.m_7654_().m_129921_() + 180, () -> { Entity ent = level.m_8791_(eid); if (ent != null) ent.m_146870_(); });
            }
            // --- 1: footsteps approaching from behind ---
            case 1 -> {
                // Eight steps at delays 0 (raised to 1), 12, 24 and so on up to 84. They sound 9,
                // 8 and so on down to 2 blocks behind the player's current facing, so the steps
                // close in, and a glitch with a scream follows at 106.
                for (int i = 0; i < 8; i++) {
                    final int s = i;
                    later(i * 12, () -> {
                        if (!ok(player, level)) return;
                        Vec3 b = behindVec(player, 9 - s);
                        snd(level, player.m_20185_() + b.f_82479_, player.m_20186_(), player.m_20189_() + b.f_82481_,
                                SoundEvents.f_12614_, SoundSource.HOSTILE, 0.8f, 0.35f);
                    });
                }
                later(106, () -> {
                    if (!ok(player, level)) return;
                    triggerGlitch(player);
                    snd(level, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1f, 0.4f);
                });
            }
            // --- 2: Younaev looming overhead ---
            case 2 -> {
                YounaevEntity e = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                // Placed 6.5 blocks above the player and 0.8 off on x and z. The player gets two
                // short effects (80 and 25 ticks), and the entity is removed after 70 server
                // ticks.
                e.m_7678_(player.m_20185_() + 0.8, player.m_20186_() + 6.5, player.m_20189_() + 0.8, 0, 0);
                e.m_21530_();
                e.m_21557_(true); level.m_7967_(e);
                e.m_21563_().m_24960_(player, 40F, 40F);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 25, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12554_, SoundSource.HOSTILE, 1f, 0.4f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.1f, 0.4f);
                triggerGlitch(player);
                UUID eid = e.m_20148_();
                ServerTasks.at(player.m_20194_(), level.m_7654_().m_129921_() + 70, () -> { Entity ent = level.m_8791_(eid); if (ent != null) ent.m_146870_(); });
            }
            // --- 3: nearby lights go out ---
            case 3 -> {
                // Scans a 25×11×25 box, from 4 below to 6 above the feet, and replaces every block
                // of the seven listed types with air. That is 6875 positions read in one tick.
                BlockPos center = player.m_20183_();
                for (int dx = -12; dx <= 12; dx++) for (int dy = -4; dy <= 6; dy++) for (int dz = -12; dz <= 12; dz++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    BlockState state = level.m_8055_(p);
                    if (state.m_60713_(Blocks.f_50081_) || state.m_60713_(Blocks.f_50082_) || state.m_60713_(Blocks.f_50681_)
                            || state.m_60713_(Blocks.f_50139_) || state.m_60713_(Blocks.f_50682_) || state.m_60713_(Blocks.f_50174_)
                            || state.m_60713_(Blocks.f_50123_)) {
                        level.m_46597_(p, Blocks.f_50016_.m_49966_());
                    }
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.BLOCKS, 1f, 0.4f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.9f, 0.45f);
            }
            // --- 4: staring Younaev ---
            case 4 -> {
                // spawnStaringYounaev can return without spawning when its spot fails the checks;
                // only the sound plays then.
                if (staringYounaevId == null) {
                    spawnStaringYounaev(player, level);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 0.8f, 0.5f);
                } else {
                    // already staring - sound only
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215766_, SoundSource.HOSTILE, 1f, 0.5f);
                }
            }
            // --- 5: ground patches change around the player ---
            case 5 -> {
                // Eighteen surface points 4 to 8 blocks away are retyped, and every third one (i =
                // 0, 3, 6 and so on) gets the first type. Air, blocks holding fluid and
                // unbreakable blocks are skipped.
                for (int i = 0; i < 18; i++) {
                    double angle = RAND.nextDouble() * Math.PI * 2;
                    double radius = 4.0 + RAND.nextDouble() * 4.0;
                    int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * radius);
                    int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * radius);
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos ground = new BlockPos(x, y - 1, z);
                    BlockState groundState = level.m_8055_(ground);
                    if (groundState.m_60795_() || !groundState.m_60819_().m_76178_() || groundState.m_60800_(level, ground) < 0) continue;
                    level.m_46597_(ground, i % 3 == 0 ? Blocks.f_50451_.m_49966_() : Blocks.f_50504_.m_49966_());
                }
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215766_, SoundSource.HOSTILE, 1f, 0.5f);
            }
            // --- 6: lightning strikes in the distance (visual only, 0 damage) ---
            case 6 -> {
                // The bolt is placed 22 blocks away in a random direction, at surface height. The
                // create call may return null, so it is checked first. The thunder sound waits 10
                // ticks, and a 60-tick darkness with a glitch comes at 30.
                double a = RAND.nextDouble() * Math.PI * 2;
                double lx = player.m_20185_() + Math.cos(a) * 22;
                double lz = player.m_20189_() + Math.sin(a) * 22;
                int ly = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.m_14107_(lx), Mth.m_14107_(lz));
                LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
                if (bolt != null) { bolt.m_6027_(lx, ly, lz); bolt.m_20874_(true); level.m_7967_(bolt); }
                later(10, () -> { if (ok(player, level)) level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.WEATHER, 1.2f, 0.5f); });
                later(30, () -> { if (!ok(player, level)) return; player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false)); triggerGlitch(player); });
            }
            // --- 7: nausea with repeated glitches ---
            case 7 -> {
                // The effect lasts 100 ticks, and glitches are queued at ticks 1, 10, 25, 45 and
                // 70 so that all of them fall within it.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0, false, false));
                int[] at = {1, 10, 25, 45, 70};
                for (int t : at) later(t, () -> { if (ok(player, level)) triggerGlitch(player); });
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.2f, 0.4f);
            }
            // --- 8: distant sound, a door right behind, then a scream ---
            case 8 -> {
                // The first sound plays at a fixed offset of +25 x and −25 z, not relative to
                // facing. The sound 1.5 blocks behind comes at 50 ticks and the glitch with the
                // scream at 90.
                snd(level, player.m_20185_() + 25, player.m_20186_(), player.m_20189_() - 25, SoundEvents.f_11922_, SoundSource.HOSTILE, 1.4f, 0.4f);
                later(50, () -> { if (!ok(player, level)) return; Vec3 b = behindVec(player, 1.5);
                    snd(level, player.m_20185_() + b.f_82479_, player.m_20186_(), player.m_20189_() + b.f_82481_, SoundEvents.f_11837_, SoundSource.HOSTILE, 1.3f, 0.7f); });
                later(90, () -> { if (!ok(player, level)) return; triggerGlitch(player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1f, 0.4f); });
            }
            // --- 9: random hotbar slot switch ---
            case 9 -> {
                // Sets the selected hotbar slot (0 to 8) on the server and sends the carried-item
                // packet so the client's selection matches.
                int slot = RAND.nextInt(9);
                player.m_150109_().f_35977_ = slot;
                player.f_8906_.m_9829_(new ClientboundSetCarriedItemPacket(slot));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 1f, 0.6f);
                triggerGlitch(player);
                later(40, () -> { if (ok(player, level)) level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1f, 0.4f); });
            }
            // --- 10: Younaev flash close-up ---
            case 10 -> {
                // The same flat-direction fallback as behindVec, but scaled by +2.4 so the entity
                // stands in front, turned 180 degrees to face the player. Removal after 14 ticks
                // goes through this class's queue and skips the ok check, so it happens even if
                // the player has left.
                YounaevEntity y = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                Vec3 look = player.m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
                if (flat.m_82556_() < 0.0001) flat = new Vec3(0, 0, 1);
                flat = flat.m_82541_().m_82490_(2.4);
                y.m_7678_(player.m_20185_() + flat.f_82479_, player.m_20186_(), player.m_20189_() + flat.f_82481_, player.m_146908_() + 180, 0);
                y.m_21530_();
                y.m_21557_(true); level.m_7967_(y);
                y.m_21563_().m_24960_(player, 40F, 40F);
                triggerGlitch(player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 1f, 0.5f);
                UUID flashId = y.m_20148_();
                later(14, () -> { Entity ent = level.m_8791_(flashId); if (ent != null) ent.m_146870_(); });
            }
            // --- 11: repeated door slams ---
            case 11 -> {
                // Four slams 40 ticks apart, at delays 0 (raised to 1), 40, 80 and 120. Only the
                // last one adds a glitch.
                for (int i = 0; i < 4; i++) {
                    final int n = i;
                    later(i * 40, () -> { if (!ok(player, level)) return;
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11699_, SoundSource.BLOCKS, 2.0f, 0.4f);
                        if (n == 3) triggerGlitch(player); });
                }
            }
            // --- 12: world corruption - blocks change and vanish around the player ---
            case 12 -> {
                // Three corruption passes (up to 42 swaps) and up to 7 removals, all in one tick.
                corruptBlocksAround(player, level);
                corruptBlocksAround(player, level);
                corruptBlocksAround(player, level);
                disappearBlocksNear(player, level);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12442_, SoundSource.BLOCKS, 1f, 0.3f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.9f, 0.45f);
            }

            // --- 13: появление спереди и сзади ---
            case 13 -> {
                // One entity stands 2.2 blocks in front, turned to face the player, and one 2.2
                // behind with the player's own yaw, so both face the player. Both are removed
                // together after 60 server ticks.
                Vec3 look = player.m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
                if (flat.m_82556_() < 0.0001) flat = new Vec3(0, 0, 1);
                flat = flat.m_82541_().m_82490_(2.2);
                YounaevEntity front = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                front.m_7678_(player.m_20185_() + flat.f_82479_, player.m_20186_(), player.m_20189_() + flat.f_82481_, player.m_146908_() + 180, 0);
                front.m_21530_();
                front.m_21557_(true); level.m_7967_(front);
                front.m_21563_().m_24960_(player, 40F, 40F);
                // и сзади
                YounaevEntity back = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                back.m_7678_(player.m_20185_() - flat.f_82479_, player.m_20186_(), player.m_20189_() - flat.f_82481_, player.m_146908_(), 0);
                back.m_21530_();
                back.m_21557_(true); level.m_7967_(back);
                back.m_21563_().m_24960_(player, 40F, 40F);
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.4f, 0.4f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215766_, SoundSource.HOSTILE, 1.3f, 0.5f);
                triggerGlitch(player);
                UUID fId = front.m_20148_(); UUID bId = back.m_20148_();
                ServerTasks.at(player.m_20194_(), level.m_7654_().m_129921_() + 60, () -> {
                    Entity fe = level.m_8791_(fId); Entity be = level.m_8791_(bId);
                    if (fe != null) fe.m_146870_(); if (be != null) be.m_146870_();
                });
            }
            // --- 14: сбоку от игрока ---
            case 14 -> {
                Vec3 look = player.m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
                if (flat.m_82556_() < 0.0001) flat = new Vec3(0, 0, 1);
                flat = flat.m_82541_();
                // (−z, x) is the horizontal perpendicular to the facing, so the entity stands 1.4
                // blocks to one side. For facing (0, 0, 1) it goes to an offset of (−1.4, 0, 0).
                double sx = -flat.f_82481_, sz = flat.f_82479_;
                YounaevEntity side = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                side.m_7678_(player.m_20185_() + sx * 1.4, player.m_20186_(), player.m_20189_() + sz * 1.4, 0, 0);
                side.m_21530_();
                side.m_21557_(true); level.m_7967_(side);
                side.m_21563_().m_24960_(player, 40F, 40F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215766_, SoundSource.HOSTILE, 1.3f, 0.4f);
                triggerGlitch(player);
                UUID sid = side.m_20148_();
                ServerTasks.at(player.m_20194_(), level.m_7654_().m_129921_() + 55, () -> { Entity ent = level.m_8791_(sid); if (ent != null) ent.m_146870_(); });
            }
            // --- 15: три Younaev в ряд впереди ---
            default -> {
                Vec3 look = player.m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
                if (flat.m_82556_() < 0.0001) flat = new Vec3(0, 0, 1);
                flat = flat.m_82541_();
                // Three entities in a row 6 blocks ahead, at −2.2, 0 and +2.2 along the
                // perpendicular. Their UUIDs are collected so all three are removed together 140
                // server ticks later.
                double sx = -flat.f_82481_, sz = flat.f_82479_;
                List<UUID> ids = new ArrayList<>();
                for (int k = -1; k <= 1; k++) {
                    YounaevEntity e = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                    double ex = player.m_20185_() + flat.f_82479_ * 6.0 + sx * k * 2.2;
                    double ez = player.m_20189_() + flat.f_82481_ * 6.0 + sz * k * 2.2;
                    e.m_7678_(ex, player.m_20186_(), ez, 0, 0);
                    e.m_21530_();
                    e.m_21557_(true); level.m_7967_(e);
                    e.m_21563_().m_24960_(player, 40F, 40F);
                    ids.add(e.m_20148_());
                }
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 1.3f, 0.4f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_, SoundSource.HOSTILE, 1f, 0.4f);
                triggerGlitch(player);
                ServerTasks.at(player.m_20194_(), level.m_7654_().m_129921_() + 140, () -> { for (UUID eid : ids) { Entity ent = level.m_8791_(eid); if (ent != null) ent.m_146870_(); } });
            }
        }
    }

    /**
     * Anything other than the exact string RU gives English. Calling equals on the literal also
     * handles a null result.
     */
    private static boolean isRu(ServerPlayer p) { return "RU".equals(LanguagePacket.getLang(p)); }
    /**
     * Client event 99 is this class's glitch signal and is sent by many scenes.
     */
    private static void triggerGlitch(ServerPlayer player) { ModMessages.sendToPlayer(new SyncEventPacket(99), player); }

    /**
     * Samples the biome at y 64 only, and counts the column as water if the biome has any of the
     * three biome tags.
     */
    private static boolean isWaterBiome(ServerLevel level, int x, int z) {
        Holder<Biome> biome = level.m_204166_(new BlockPos(x, 64, z));
        return biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207605_) || biome.m_203656_(BiomeTags.f_207604_);
    }

    // Выбираем самую стабильную сухую клетку вокруг начальной позиции и ставим платформу.
    private static void forceSafeLand(ServerPlayer player, ServerLevel level) {
        // Searches square rings of growing radius r (0 to 128) around the start, visiting only
        // each ring's border cells. It wants a surface cell with solid ground, no fluid at, below
        // or above it, and no fluid anywhere in the 5×5 area at feet and ground level.
        BlockPos origin = player.m_20183_();
        BlockPos best = null;
        int bestScore = Integer.MIN_VALUE;

        for (int r = 0; r <= 128; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    int x = origin.m_123341_() + dx;
                    int z = origin.m_123343_() + dz;
                    // Loads the chunk of each column before reading its biome and height. x >> 4
                    // gives the chunk index, which rounds toward negative, so x = −1 maps to chunk
                    // −1.
                    level.m_6325_(x >> 4, z >> 4);
                    if (isWaterBiome(level, x, z)) continue;

                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.m_8055_(pos.m_7495_()).m_280296_()) continue;
                    if (!level.m_6425_(pos).m_76178_() || !level.m_6425_(pos.m_7495_()).m_76178_() || !level.m_6425_(pos.m_7494_()).m_76178_()) continue;
                    if (level.m_46801_(pos) || level.m_46801_(pos.m_7495_())) continue;

                    boolean dry = true;
                    for (int ox = -2; ox <= 2 && dry; ox++) {
                        for (int oz = -2; oz <= 2 && dry; oz++) {
                            BlockPos check = pos.m_7918_(ox, 0, oz);
                            BlockPos checkBelow = pos.m_7918_(ox, -1, oz);
                            if (!level.m_6425_(check).m_76178_() || !level.m_6425_(checkBelow).m_76178_()) dry = false;
                        }
                    }
                    if (!dry) continue;

                    // Height outweighs distance: each block of height is worth 10 steps of
                    // Manhattan distance. A cell at y 70 that is 3 and 4 blocks away scores 700 −
                    // 7 = 693 and beats one at y 69 directly under the player, which scores 690.
                    int score = y * 10 - (Math.abs(dx) + Math.abs(dz));
                    if (score > bestScore) {
                        bestScore = score;
                        best = pos;
                    }
                }
            }

            // Once any candidate exists, the search stops after radius 24. Otherwise it goes out
            // to 128, which is up to 66,049 columns.
            if (best != null && r >= 24) break;
        }

        // With no dry cell found, the start moves 8 blocks along both x and z, up to 64 times,
        // until the biome is not a water biome. A 7×7 pad is then built at the surface or at y 90,
        // whichever is higher: two solid layers with two cleared layers above.
        if (best == null) {
            int x = origin.m_123341_();
            int z = origin.m_123343_();
            for (int shift = 0; shift < 64 && isWaterBiome(level, x, z); shift++) {
                x += 8;
                z += 8;
                level.m_6325_(x >> 4, z >> 4);
            }
            int y = Math.max(level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), 90);
            best = new BlockPos(x, y, z);
            for (int ox = -3; ox <= 3; ox++) for (int oz = -3; oz <= 3; oz++) {
                level.m_46597_(best.m_7918_(ox, -1, oz), Blocks.f_50493_.m_49966_());
                level.m_46597_(best.m_7918_(ox, 0, oz), Blocks.f_50440_.m_49966_());
                level.m_46597_(best.m_7918_(ox, 1, oz), Blocks.f_50016_.m_49966_());
                level.m_46597_(best.m_7918_(ox, 2, oz), Blocks.f_50016_.m_49966_());
            }
            // Moves one block up, so the player stands on top of the upper pad layer.
            best = best.m_7494_();
        } else {
            for (int ox = -2; ox <= 2; ox++) for (int oz = -2; oz <= 2; oz++) {
                BlockPos p = best.m_7918_(ox, 0, oz);
                if (!level.m_6425_(p).m_76178_()) level.m_46597_(p, Blocks.f_50016_.m_49966_());
                BlockPos below = best.m_7918_(ox, -1, oz);
                if (!level.m_6425_(below).m_76178_()) level.m_46597_(below, Blocks.f_50440_.m_49966_());
            }
        }

        // The player is centred on the chosen block, with motion and fall distance cleared so that
        // neither carries over from before the move.
        player.m_6021_(best.m_123341_() + 0.5, best.m_123342_(), best.m_123343_() + 0.5);
        player.m_20334_(0, 0, 0);
        player.f_19789_ = 0;
    }

    /**
     * Places an AI-less entity 2.3 blocks back along the full look vector, at the player's height
     * and yaw. Only x and z of that vector are used, so at a 60-degree downward look the gap
     * shrinks to 1.15.
     */
    private static void spawnYounaevBehind(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.m_20154_().m_82541_().m_82490_(-2.3);
        YounaevEntity y = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
        y.m_7678_(player.m_20185_() + look.f_82479_, player.m_20186_(), player.m_20189_() + look.f_82481_, player.m_146908_(), 0);
        y.m_21530_();
        y.m_21557_(true);
        level.m_7967_(y);
    }

    /**
     * Called on each tick of the behind scare. It snaps every unactivated Younaev within 8 blocks
     * to 1.9 blocks behind the player and copies the player's yaw onto it.
     */
    private static void keepYounaevBehind(ServerPlayer player, ServerLevel level) {
        List<YounaevEntity> list = level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(8));
        Vec3 behind = player.m_20154_().m_82541_().m_82490_(-1.9);
        for (YounaevEntity y : list) {
            if (!y.activated) {
                y.m_6021_(player.m_20185_() + behind.f_82479_, player.m_20186_(), player.m_20189_() + behind.f_82481_);
                y.m_146922_(player.m_146908_());
            }
        }
    }

    /**
     * Chooses one random point 8 to 11 blocks away. If the ground there isn't solid, or the feet
     * or head block isn't air, nothing spawns and the tracked stare is left unchanged.
     */
    private static void spawnStaringYounaev(ServerPlayer player, ServerLevel level) {
        double angle = RAND.nextDouble() * Math.PI * 2;
        double dist = 8 + RAND.nextDouble() * 3;
        int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * dist);
        int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * dist);
        int yPos = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos feet = new BlockPos(x, yPos, z);
        if (!level.m_8055_(feet.m_7495_()).m_280296_() || !level.m_8055_(feet).m_60795_() || !level.m_8055_(feet.m_7494_()).m_60795_()) return;

        YounaevEntity y = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
        y.m_7678_(x + 0.5, yPos, z + 0.5, 0, 0);
        y.m_21530_();
        y.m_21557_(true);
        level.m_7967_(y);
        staringYounaevId = y.m_20148_();
        staringYounaevTimer = 0;
    }

    // Second stare: 10-15 блоков от игрока, гарантированно не в воздухе.
    private static void spawnSecondStaringYounaev(ServerPlayer player, ServerLevel level) {
        // Tries 80 random points 10 to 15 blocks away and keeps the valid one with the greatest
        // squared distance from the player. A point is valid with solid ground, air at feet and
        // head, and no fluid at the feet.
        BlockPos center = player.m_20183_();
        BlockPos best = null;
        double bestDist = -1;
        for (int attempt = 0; attempt < 80; attempt++) {
            double angle = RAND.nextDouble() * Math.PI * 2;
            double dist = 10 + RAND.nextDouble() * 5;
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * dist);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * dist);
            int yPos = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos feet = new BlockPos(x, yPos, z);
            if (!level.m_8055_(feet.m_7495_()).m_280296_()) continue;
            if (!level.m_8055_(feet).m_60795_() || !level.m_8055_(feet.m_7494_()).m_60795_()) continue;
            if (!level.m_6425_(feet).m_76178_()) continue;
            double d = feet.m_123331_(center);
            if (d > bestDist) { bestDist = d; best = feet; }
        }
        if (best == null) {
            // fallback — за спиной игрока, только если место подходит
            Vec3 back = player.m_20154_().m_82541_().m_82490_(-8);
            int x = Mth.m_14107_(player.m_20185_() + back.f_82479_);
            int z = Mth.m_14107_(player.m_20189_() + back.f_82481_);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            best = new BlockPos(x, y, z);
            if (!level.m_8055_(best.m_7495_()).m_280296_() || !level.m_8055_(best).m_60795_() || !level.m_8055_(best.m_7494_()).m_60795_()) return;
        }
        YounaevEntity y = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
        y.m_7678_(best.m_123341_() + 0.5, best.m_123342_(), best.m_123343_() + 0.5, 0, 0);
        y.m_21530_();
        y.m_21557_(true);
        level.m_7967_(y);
        staringYounaevId = y.m_20148_();
        staringYounaevTimer = 0;
    }

    /**
     * Uses this player's phrase index modulo 10, or 0 when there is no entry, and sends the phrase
     * as the player's own chat line.
     */
    private static void cloneSpeak(ServerPlayer player) {
        boolean ru = isRu(player);
        String[] phrasesRu = {
                "ты кто?", "почему ты похож на меня?", "ты монстр?", "уходи..", "зачем ты ходишь за мной?",
                "я не хочу тебя видеть", "это всё из-за тебя", "оставь меня в покое", "ты не настоящий...", "я боюсь..."
        };
        String[] phrasesEn = {
                "who are you?", "why do you look like me?", "are you a monster?", "go away..", "why are you following me?",
                "i don't want to see you", "this is all because of you", "leave me alone", "you're not real...", "i'm scared..."
        };
        int index = clonePhraseIndices.getOrDefault(player.m_20148_(), 0) % phrasesRu.length;
        player.m_213846_(Component.m_237113_("§7<" + player.m_7755_().getString() + "> §f" + (ru ? phrasesRu[index] : phrasesEn[index])));
    }

    /**
     * Puts the clone 2.5 blocks off on +x and +z and copies data from the player through
     * setFromPlayer before adding it to the level.
     */
    private static void spawnPlayerClone(ServerPlayer player, ServerLevel level) {
        PlayerCloneEntity clone = new PlayerCloneEntity(Argmod.PLAYER_CLONE_ENTITY.get(), level);
        clone.m_7678_(player.m_20185_() + 2.5, player.m_20186_(), player.m_20189_() + 2.5, 0, 0);
        clone.setFromPlayer(player);
        level.m_7967_(clone);
    }

    /**
     * Removes up to 7 blocks in 40 tries from a 9×3×9 box around the feet, from one below to one
     * above. It skips air, unbreakable blocks, blocks within 2 of the world's bottom and the two
     * listed types.
     */
    private static void disappearBlocksNear(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_();
        int removed = 0;
        for (int attempts = 0; attempts < 40 && removed < 7; attempts++) {
            BlockPos p = center.m_7918_(RAND.nextInt(9) - 4, RAND.nextInt(3) - 1, RAND.nextInt(9) - 4);
            BlockState state = level.m_8055_(p);
            if (state.m_60795_() || state.m_60800_(level, p) < 0 || p.m_123342_() <= level.m_141937_() + 2) continue;
            if (state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50723_)) continue;
            level.m_46597_(p, Blocks.f_50016_.m_49966_());
            removed++;
        }
    }

    /**
     * Places up to 10 blocks in 50 tries on the surface of a 13×13 area, only where the surface
     * spot is air and the block below is solid.
     */
    private static void spawnRedTorches(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_();
        int placed = 0;
        for (int attempts = 0; attempts < 50 && placed < 10; attempts++) {
            int x = center.m_123341_() + RAND.nextInt(13) - 6;
            int z = center.m_123343_() + RAND.nextInt(13) - 6;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos p = new BlockPos(x, y, z);
            if (level.m_8055_(p).m_60795_() && level.m_8055_(p.m_7495_()).m_280296_()) {
                level.m_46597_(p, Blocks.f_50174_.m_49966_());
                placed++;
            }
        }
    }

    /**
     * Builds two figures, each made of a centre block, its four horizontal neighbours and the
     * block above. They are centred at offsets (−5, 8, 2) and (5, 10, −2) from the player's feet,
     * and whatever is there is overwritten.
     */
    private static void spawnRedstoneCross(ServerPlayer player, ServerLevel level) {
        BlockPos base = player.m_20183_().m_6630_(7);
        for (int cross = 0; cross < 2; cross++) {
            BlockPos c = base.m_7918_(cross == 0 ? -5 : 5, cross == 0 ? 1 : 3, cross == 0 ? 2 : -2);
            BlockPos[] blocks = {c, c.m_122012_(), c.m_122019_(), c.m_122029_(), c.m_122024_(), c.m_7494_()};
            for (BlockPos p : blocks) {
                level.m_46597_(p, Blocks.f_50330_.m_49966_());
            }
        }
    }

    /**
     * Picks fourteen random positions in an 11×5×11 box, and each non-air one becomes one of three
     * types with equal chance. Positions can repeat, so fewer than 14 blocks may change.
     */
    private static void corruptBlocksAround(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_();
        for (int i = 0; i < 14; i++) {
            BlockPos p = center.m_7918_(RAND.nextInt(11) - 5, RAND.nextInt(5) - 2, RAND.nextInt(11) - 5);
            if (level.m_8055_(p).m_60795_()) continue;
            BlockState chosen = switch (RAND.nextInt(3)) {
                case 0 -> Blocks.f_50353_.m_49966_();
                case 1 -> Blocks.f_50505_.m_49966_();
                default -> Blocks.f_50723_.m_49966_();
            };
            level.m_46597_(p, chosen);
        }
    }

    /**
     * Each language has nine one-element rows, and only element 0 is read. The indexes 0 to 8 are
     * what the finale's count of 9 and the events 310 to 318 rely on.
     */
    private static String[][] getSymbolsPhrases(boolean ru) {
        if (ru) {
            return new String[][]{
                    {"Что ж, этот злодей WeW1919 тогда тебя телепортировал сюда, не дав мне договорить..."},
                    {"Ничего. У меня есть время."},
                    {"Ты думаешь, что WeW1919 тебя защищает? Нет. Он просто боится."},
                    {"Он боится правды. Боится меня."},
                    {"Я не плохой. Мне нужна твоя помощь. Но это... засекречено пока."},
                    {"YouNaev — это то, что осталось после 'освобождения'. Сбой. Ошибка. Боль."},
                    {"WeW1919 думал, что избавился от меня. Но я стал сильнее."},
                    {"Скоро ты поймёшь, кто я на самом деле."},
                    {"А пока... просто выживи."}
            };
        } else {
            return new String[][]{
                    {"Well, that villain WeW1919 teleported you here without letting me finish..."},
                    {"It's fine. I have time."},
                    {"You think WeW1919 is protecting you? No. He's just afraid."},
                    {"He's afraid of the truth. Afraid of me."},
                    {"I'm not the bad one. I need your help. But it's... classified for now."},
                    {"YouNaev is what remained after the 'liberation'. A glitch. An error. Pain."},
                    {"WeW1919 thought he got rid of me. But I became stronger."},
                    {"Soon you will understand who I really am."},
                    {"For now... just survive."}
            };
        }
    }

    /**
     * Builds a house 12 blocks toward +x and +z from the given spot, at surface height. It has two
     * floor layers over a 9×9 area, three-high walls with window blocks, an 11×11 roof, a doorway,
     * and three interior blocks including a chest, and is followed by floating clusters overhead.
     */
    private static void buildBeautifulHouse(ServerLevel level, BlockPos near, boolean ru) {
        int x = near.m_123341_() + 12;
        int z = near.m_123343_() + 12;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos origin = new BlockPos(x, y, z);

        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                level.m_46597_(origin.m_7918_(dx, -1, dz), Blocks.f_50222_.m_49966_());
                level.m_46597_(origin.m_7918_(dx, 0, dz), Blocks.f_50741_.m_49966_());
            }
        }

        for (int dy = 1; dy <= 3; dy++) {
            for (int dx = -4; dx <= 4; dx++) {
                level.m_46597_(origin.m_7918_(dx, dy, -4), Blocks.f_50000_.m_49966_());
                level.m_46597_(origin.m_7918_(dx, dy, 4), Blocks.f_50000_.m_49966_());
            }
            for (int dz = -3; dz <= 3; dz++) {
                level.m_46597_(origin.m_7918_(-4, dy, dz), Blocks.f_50000_.m_49966_());
                level.m_46597_(origin.m_7918_(4, dy, dz), Blocks.f_50000_.m_49966_());
            }
        }

        level.m_46597_(origin.m_7918_(0, 2, -4), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(-2, 2, -4), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(2, 2, -4), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(0, 2, 4), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(-4, 2, 0), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(4, 2, 0), Blocks.f_50058_.m_49966_());

        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                level.m_46597_(origin.m_7918_(dx, 4, dz), Blocks.f_50741_.m_49966_());
            }
        }

        // The doorway is cut after the windows, so it also clears the window placed at (0, 2, −4).
        level.m_46597_(origin.m_7918_(0, 1, -4), Blocks.f_50016_.m_49966_());
        level.m_46597_(origin.m_7918_(0, 2, -4), Blocks.f_50016_.m_49966_());

        level.m_46597_(origin.m_7918_(-2, 1, 2), Blocks.f_50091_.m_49966_());
        level.m_46597_(origin.m_7918_(-1, 1, 2), Blocks.f_50094_.m_49966_());
        level.m_46597_(origin.m_7918_(2, 1, 2), Blocks.f_50087_.m_49966_());
        level.m_46597_(origin.m_7918_(0, 1, 0), Blocks.f_50681_.m_49966_());

        // The block entity is read back after the chest is placed; if it isn't a chest block
        // entity, no items go in. Slots 0, 1, 2 and 8 are filled, the last with a book from
        // SecretBooks.
        if (level.m_7702_(origin.m_7918_(2, 1, 2)) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42406_, 6));
            chest.m_6836_(1, new ItemStack(Items.f_42000_, 12));
            chest.m_6836_(2, new ItemStack(Items.f_42580_, 4));
            chest.m_6836_(8, SecretBooks.bookLetter(ru, "\u0430", 3));
        }

        // Places 25 clusters of 8 to 19 blocks, centred within 40 blocks of the house horizontally
        // and 12 to 36 above its origin. Each block lands −3 to +2 from the cluster centre on x
        // and z and 0 to 4 above it, and placements may overlap.
        for (int cluster = 0; cluster < 25; cluster++) {
            int cx = x + RAND.nextInt(80) - 40;
            int cz = z + RAND.nextInt(80) - 40;
            int cy = y + 12 + RAND.nextInt(25);
            int size = 8 + RAND.nextInt(12);
            for (int i = 0; i < size; i++) {
                int fx = cx + RAND.nextInt(6) - 3;
                int fz = cz + RAND.nextInt(6) - 3;
                int fy = cy + RAND.nextInt(5);
                level.m_46597_(new BlockPos(fx, fy, fz), RAND.nextBoolean() ? Blocks.f_50069_.m_49966_() : Blocks.f_50079_.m_49966_());
            }
        }
    }

    /**
     * When a player dies in dimension six, their respawn point is set to the saved spot there with
     * the forced flag on and no message. The next respawn then targets this dimension.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_SIX) return;

        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // The position at death is saved, and this dimension is set as the respawn target. A death
        // in lava, in the void or by drowning keeps the last periodic point, as that spot kills.
        String cause = event.getSource().m_19385_();
        if (!cause.equals("lava") && !cause.equals("outOfWorld") && !cause.equals("drown")) {
            data.dim6RespawnX = player.m_20185_();
            data.dim6RespawnY = player.m_20186_();
            data.dim6RespawnZ = player.m_20189_();
        }
        // The data is marked dirty even when the point didn't change, so the periodic point is
        // saved as well.
        data.m_77762_();

        // The coordinates are floored, so a coordinate of −3.7 becomes −4, not −3.
        player.m_9158_(Argmod.DIMENSION_SIX, BlockPos.m_274561_(data.dim6RespawnX, data.dim6RespawnY, data.dim6RespawnZ), player.m_146908_(), true, false);
    }

    /**
     * If the sequence is running and the player respawned outside dimension six, they are
     * teleported straight back to the stored coordinates, which are not floored here, keeping
     * their facing.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        if (data.dim6Stage < 1 || data.dim6Finished) return;
        if (player.m_9236_().m_46472_() == Argmod.DIMENSION_SIX) return;

        ServerLevel dim6 = player.f_8924_.m_129880_(Argmod.DIMENSION_SIX);
        if (dim6 == null) return;
        player.m_8999_(dim6, data.dim6RespawnX, data.dim6RespawnY, data.dim6RespawnZ, player.m_146908_(), player.m_146909_());
    }

    /**
     * In dimension six, cancels every spawn that goes through spawn finalisation, except for
     * Younaev and player clones.
     */
    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (event.getLevel().m_6018_().m_46472_() != Argmod.DIMENSION_SIX) return;
        if (event.getEntity() instanceof YounaevEntity || event.getEntity() instanceof PlayerCloneEntity) return;
        event.setSpawnCancelled(true);
    }
}
