/*
 * Runs a timed, scripted sequence for players in DIMENSION_SEVEN, using server-side Forge event
 * handlers. Persistent progress (stage, timer, cycle indexes, flags and respawn point) is kept in
 * a ModWorldData taken from the overworld, so every player in the dimension shares one timer and
 * one stage. Per-player state that only lasts while the server runs (intro progress, chase flags,
 * queued delayed actions) sits in static maps keyed by player UUID. onPlayerTick advances the
 * timer once per server tick and, as thresholds pass, runs setup, the intro script, repeating
 * scares and phrases, the lab spawn and finally finishDimension. The chat, kill, death, respawn
 * and spawn handlers act alongside it, and actions queued with scheduleLater are run by
 * processDelayedTasks on later player ticks.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.MoragEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.SecretBooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Every member is static and handlers register through the annotation, so the maps below are
 * shared by all players, and the world data fields are a single set rather than one per player.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim7Events {

    /**
     * One unseeded generator is shared by the scare extras, spawn offsets and random phrase picks,
     * so those results can't be replayed.
     */
    private static final Random RAND = new Random();
    /**
     * Thresholds are compared against dim7Timer, which grows by one per server tick while stage is
     * at least 1. At 20 ticks a second, 1200 is one minute in and 18000 is fifteen minutes.
     */
    private static final int INTRO_TIME = 1200;
    private static final int SCARE_START = 2700;
    private static final int LAB_HINT_TIME = 10800;
    private static final int FINALE_TIME = 18000;
    /**
     * A scare fires only on timer values that are multiples of this interval, for example 2720,
     * 3040 and 3360 once SCARE_START (2700) has passed. After the lab appears the 160 interval
     * doubles the rate.
     */
    private static final int SCARE_INTERVAL = 320;
    private static final int SCARE_INTERVAL_LAB = 160;
    /**
     * Phrases use the same multiple test, so the first one lands at 3200, which is the first
     * multiple of 1600 at or after 2700.
     */
    private static final int MORAG_PHRASE_INTERVAL = 1600;
    private static final int MORAG_PHRASE_INTERVAL_LAB = 600;

    /**
     * Ticks since this player's intro began. A player's intro is running only while their key is
     * present, and the fallback in onPlayerTick checks whether the map is empty.
     */
    private static final Map<UUID, Integer> introTicks = new HashMap<>();
    /**
     * UUID of the Morag spawned for a player's intro, so later ticks can find that entity again
     * through findIntroMorag.
     */
    private static final Map<UUID, UUID> introMoragId = new HashMap<>();
    /**
     * Index of the last intro step already played, with -1 before the first. It keeps each
     * scripted step from repeating.
     */
    private static final Map<UUID, Integer> introStepDone = new HashMap<>();
    /**
     * Whether a chase is running for the player. The companion chaseTimer counts chase ticks, and
     * the chase ends once that count passes 120.
     */
    private static final Map<UUID, Boolean> moragChase = new HashMap<>();
    private static final Map<UUID, Integer> chaseTimer = new HashMap<>();
    /**
     * Static guard holding the last server tick seen, so the shared timer advances once per tick
     * even though onPlayerTick fires once for each player.
     */
    private static int lastServerTick = -1;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase, so each player tick is processed once.
        if (event.phase != TickEvent.Phase.END) return;
        // The pattern test skips client-side players, and it binds the server player used below.
        if (!(event.player instanceof ServerPlayer player)) return;
        // Any player outside dimension seven is ignored, which also pauses their delayed tasks.
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_SEVEN) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        // The world data lives on the overworld, so without it there is nowhere to read or store
        // progress.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        ModWorldData data = ModWorldData.get(overworld);

        // advance the timer once per server tick, not once per player
        int serverTick = player.m_20194_().m_129921_();
        if (serverTick != lastServerTick) {
            lastServerTick = serverTick;
            // The timer and cooldown stand still before stage 1 and after the finish. A player
            // still in stage 0 therefore gets their setup on the same tick without the timer
            // moving.
            if (data.dim7Stage >= 1 && !data.dim7Finished) {
                data.dim7Timer++;
                if (data.dim7ScareCooldown > 0) data.dim7ScareCooldown--;
                data.m_77762_();
            }
        }

        // This runs before the finished check so that the messages, reward and travel queued by
        // finishDimension still run after dim7Finished is set.
        processDelayedTasks(player);

        if (data.dim7Finished) return;

        // The position is snapshotted whenever the timer is a multiple of 60, roughly every three
        // seconds. With several players, the last player ticked on that server tick wins.
        if (data.dim7Timer % 60 == 0) {
            data.dim7RespawnX = player.m_20185_();
            data.dim7RespawnY = player.m_20186_();
            data.dim7RespawnZ = player.m_20189_();
            data.m_77762_();
        }

        // keep morag facing player
        if (data.dim7Timer % 2 == 0) {
            // Every Morag inside the player's box grown by 48 blocks turns toward the player, on
            // every second timer value.
            level.m_45976_(MoragEntity.class, player.m_20191_().m_82400_(48.0))
                    .forEach(morag -> {
                        morag.facePlayer(player);
                        morag.m_21563_().m_24960_(player, 60f, 60f);
                    });
        }

        // === STAGE 0 - TXT + init ===
        if (data.dim7Stage == 0) {
            // Setup runs once. It moves stage to 1 and zeroes the timer and the three cycle
            // indexes before anything is placed, so a later tick can't repeat it.
            data.dim7Stage = 1;
            data.dim7Timer = 0;
            data.dim7ScareIndex = 0;
            data.dim7MoragPhraseIndex = 0;
            data.dim7ScreamerIndex = 0;
            data.m_77762_();

            // The player is moved first, so the chest below is placed next to the new position
            // rather than the arrival point.
            forceSafeLand(player, level);

            // Any language value other than "RU", including null, gives English text.
            boolean ru = isRu(player);
            player.m_213846_(Component.m_237113_(
                    "§a<" + player.m_7755_().getString() + "> §f" +
                            (ru ? "Что-то на моём рабочем столе..." : "Something appeared on my desktop...")));

            String txt = ru
                    ? "========== WeW_Recovery.txt ==========\n\n" +
                    "Я почти расшифровал символы того игрока..\n" +
                    "Пока что удалось вытащить только куски.\n\n" +
                    "В этом измерении я засек старый код Morag.\n" +
                    "Кто-то снова изменил его код — он стал злее.\n\n" +
                    "Напоминаю: Morag можно остановить тем же\n" +
                    "сердцем в лаборатории. Найди её и уничтожь.\n\n" +
                    "Будь осторожен. Я рядом.\n\n" +
                    "— W..W1919\n" +
                    "====================================="
                    : "========== WeW_Recovery.txt ==========\n\n" +
                    "I've almost decoded those symbols..\n" +
                    "Only fragments for now.\n\n" +
                    "In this dimension I detected old Morag code.\n" +
                    "Someone changed it again — he became angrier.\n\n" +
                    "Reminder: Morag can be stopped with the same\n" +
                    "heart in the laboratory. Find it and destroy it.\n\n" +
                    "Be careful. I'm nearby.\n\n" +
                    "— W..W1919\n" +
                    "=====================================";
            // The recovery text is sent to the client as a DesktopTxtPacket rather than shown in
            // chat.
            ModMessages.sendToPlayer(new DesktopTxtPacket(txt), player);

            // The chest goes two blocks along +x if that spot is air. Otherwise it goes two blocks
            // along -x without any check, so whatever stands there is replaced.
            BlockPos chestPos = player.m_20183_().m_7918_(2, 0, 0);
            if (!level.m_8055_(chestPos).m_60795_())
                chestPos = player.m_20183_().m_7918_(-2, 0, 0);
            // If the block under the chest spot is air, it is filled with Blocks.f_50440_, so the
            // chest has a block beneath it.
            if (level.m_8055_(chestPos.m_7495_()).m_60795_())
                level.m_46597_(chestPos.m_7495_(), Blocks.f_50440_.m_49966_());
            level.m_46597_(chestPos, Blocks.f_50087_.m_49966_());

            // The block entity is tested by type before filling, so the slots are set only when
            // the placed block produced a ChestBlockEntity. Slot 0 gets the book letter and slot 1
            // gets four items.
            BlockEntity be = level.m_7702_(chestPos);
            if (be instanceof ChestBlockEntity chest) {
                chest.m_6836_(0, SecretBooks.bookLetter(ru, "в", 4));
                chest.m_6836_(1, new ItemStack(Items.f_42000_, 4));
            }
            player.m_213846_(Component.m_237113_("§7[System] §f" +
                    (ru ? "Рядом появился сундук..." : "A chest appeared nearby...")));
            // The setup tick returns here, so the intro and scare checks start on the next tick.
            return;
        }

        // Only stages 0 and 1 are ever set, so any other value stops the sequence.
        if (data.dim7Stage != 1) return;

        // === 1200 — Morag intro ===
        if (!data.dim7MoragSpawned && data.dim7Timer >= INTRO_TIME) {
            // The flag is stored before beginIntro runs, so the intro is never started twice, even
            // if the Morag fails to spawn.
            data.dim7MoragSpawned = true;
            data.m_77762_();
            beginIntro(player, level);
        }

        // The intro state lives only in introTicks. After a restart the flag above stays true and
        // the intro is not replayed, so once the timer passes the intro's end (1300 intro ticks)
        // dim7Angry is set here instead.
        if (data.dim7MoragSpawned && introTicks.containsKey(player.m_20148_())) {
            // The intro script advances one step on each tick of this player while their intro is
            // in the map.
            tickIntro(player, level, data);
        } else if (data.dim7MoragSpawned && !data.dim7Angry && introTicks.isEmpty() && data.dim7Timer >= INTRO_TIME + 1300) {
            data.dim7Angry = true;
            data.m_77762_();
        }

        // === Scare system ===
        if (data.dim7Angry && data.dim7Timer >= SCARE_START && !data.dim7Finished) {
            // The interval switches to the faster lab rate as soon as the lab flag is set.
            int interval = data.dim7LabSpawned ? SCARE_INTERVAL_LAB : SCARE_INTERVAL;
            // The cooldown is 60 server ticks, which is shorter than either interval, so by the
            // next multiple it is back to zero. In practice the modulo test alone sets the rhythm.
            if (data.dim7ScareCooldown <= 0 && (data.dim7Timer % interval == 0)) {
                runNextScare(player, level, data);
                // Cooldown begins at 60 right after a scare and is counted down in the
                // once-per-server-tick block above.
                data.dim7ScareCooldown = 60;
                data.m_77762_();
            }
        }

        // Morag phrases — more frequent once the lab has appeared
        if (data.dim7Angry && data.dim7Timer >= SCARE_START) {
            // At the lab rate the phrases come every 600 ticks, for example 11400 and 12000.
            int phraseInterval = data.dim7LabSpawned ? MORAG_PHRASE_INTERVAL_LAB : MORAG_PHRASE_INTERVAL;
            if (data.dim7Timer % phraseInterval == 0) {
                moragSpeak(player, data);
            }
        }

        // chase logic
        if (moragChase.getOrDefault(player.m_20148_(), false)) {
            // Chase ticks count player ticks, not server ticks, and they start from whatever the
            // scare that began the chase stored.
            int chaseTicks = chaseTimer.getOrDefault(player.m_20148_(), 0) + 1;
            chaseTimer.put(player.m_20148_(), chaseTicks);
            // Only Morags within a 32-block box are driven, and of those only ones that have been
            // activated.
            List<MoragEntity> list = level.m_45976_(MoragEntity.class,
                    player.m_20191_().m_82400_(32.0));
            for (MoragEntity m : list) {
                if (!m.activated) continue;
                m.m_21557_(false);
                m.facePlayer(player);
                m.m_21573_().m_5624_(player, 2.6);
                // Each tick the velocity is set directly toward the player. The horizontal parts
                // are scaled by 0.95 and the vertical part by 0.35 plus a 0.12 lift. For a player
                // level with Morag one block north, that gives (0, 0.12, -0.95).
                Vec3 dir = player.m_20182_().m_82546_(m.m_20182_()).m_82541_();
                m.m_20334_(dir.f_82479_ * 0.95, dir.f_82480_ * 0.35 + 0.12, dir.f_82481_ * 0.95);
                m.f_19812_ = true;
                m.m_21563_().m_24960_(player, 60f, 60f);
                // A Morag within 2.4 blocks deals 2.5 damage, triggers a glitch and a sound, is
                // removed, and ends the chase. The loop still goes on over any other Morags in the
                // list.
                if (m.m_20270_(player) < 2.4) {
                    player.m_6469_(player.m_269291_().m_269264_(), 2.5f);
                    triggerGlitch(player);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_215778_, SoundSource.HOSTILE, 1.1f, 0.6f);
                    m.m_146870_();
                    moragChase.put(player.m_20148_(), false);
                    chaseTimer.put(player.m_20148_(), 0);
                }
            }
            // After 120 chase ticks, every Morag in the 32-block list is removed, active or not. A
            // chase begun by darknessPunch starts at 80, so it gets only 41 ticks.
            if (chaseTicks > 120) {
                list.forEach(Entity::m_146870_);
                moragChase.put(player.m_20148_(), false);
                chaseTimer.put(player.m_20148_(), 0);
            }
        }

        // === Lab spawn ===
        if (!data.dim7LabSpawned && data.dim7Timer >= LAB_HINT_TIME) {
            data.dim7LabSpawned = true;
            data.m_77762_();
            boolean ru = isRu(player);
            // The lab and the heart use fixed world coordinates, not coordinates near the player,
            // and the chat hints repeat the same numbers.
            BlockPos labPos = new BlockPos(7, 64, 4);
            spawnSimpleLab(level, labPos);
            player.m_213846_(Component.m_237113_("§8[§kIIIIIIII§8] §f" + (ru
                    ? "Как я и говорил — WeW1919 не спешит тебя спасать. Я нашёл старую лабораторию. Там можно остановить Moraga сердцем. Беги: 7 64 4. Сердце на 18 85 24. Я попробую его задержать."
                    : "As I said — WeW1919 is in no hurry. I found an old laboratory. Stop Morag with the heart. Run to 7 64 4. Heart at 18 85 24. I'll try to hold him.")));
            // Voice and client events are sent as SyncEventPacket ids through playVoice.
            playVoice(player, 360);
            player.m_213846_(Component.m_237113_("§7[System] §fX: 7 Y: 64 Z: 4"));
            player.m_213846_(Component.m_237113_("§c[!] §f" +
                    (ru ? "Сердце: 18 85 24" : "Heart: 18 85 24")));
        }

        // The finale comes on the timer alone at 18000, whether or not the heart was reached.
        // finishDimension is public and guards itself, so another caller can end the sequence
        // earlier.
        if (!data.dim7Finished && data.dim7Timer >= FINALE_TIME) {
            finishDimension(player, level, data);
        }
    }

    private static void beginIntro(ServerPlayer player, ServerLevel level) {
        // Announces the join, spawns a calm Morag three blocks in the look direction turned 180
        // degrees to face the player, and starts this player's intro at tick 0 with no steps done.
        // If the spawn fails, no id is stored, and the script still plays with every entity step
        // skipped.
        boolean ru = isRu(player);
        player.m_213846_(Component.m_237113_("§eMrMorag " +
                (ru ? "присоединился к игре" : "joined the game")));
        MoragEntity morag = spawnMoragNear(player, level, 3.0, 180f, false);
        if (morag != null) {
            introMoragId.put(player.m_20148_(), morag.m_20148_());
            morag.m_21563_().m_24960_(player, 40f, 40f);
        }
        introTicks.put(player.m_20148_(), 0);
        introStepDone.put(player.m_20148_(), -1);
    }

    /**
     * Plays the scripted intro one step at a time, keyed by ticks since the intro began.
     */
    private static void tickIntro(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // The intro counter rises once per player tick. Each step fires when its threshold has
        // passed and the done index, read once at the start of this tick, is below that step. For
        // example, at tick 40 with done -1 step 0 plays, and at tick 41 done is 0, so nothing
        // replays until tick 90.
        UUID id = player.m_20148_();
        int ticks = introTicks.getOrDefault(id, 0) + 1;
        introTicks.put(id, ticks);
        int done = introStepDone.getOrDefault(id, -1);
        boolean ru = isRu(player);
        String name = player.m_7755_().getString();
        // Morag is looked up again on every tick, so steps cope with it being gone. Each entity
        // step is wrapped in null and m_6084_ checks.
        MoragEntity morag = findIntroMorag(level, id);

        if (ticks >= 40 && done < 0) {
            msg(player, "§7<Morag> §f" + (ru ? "Ооо, привет " + name + "..." : "Ooo, hi " + name + "..."));
            playVoice(player, 400);
            introStepDone.put(id, 0);
        }
        if (ticks >= 90 && done < 1) {
            msg(player, "§7<Morag> §f" + (ru ? "ты наконец-то вернулся, я тебя так ждал..." : "you finally came back, I've been waiting for you so much..."));
            playVoice(player, 401);
            introStepDone.put(id, 1);
        }
        if (ticks >= 150 && done < 2) {
            msg(player, "§7<Morag> §f" + (ru ? "ты ведь куда-то пропал.." : "you disappeared somewhere.."));
            playVoice(player, 402);
            introStepDone.put(id, 2);
        }
        if (ticks >= 220 && done < 3) {
            msg(player, "§a<" + name + "> §f" + (ru ? "Morag? Ого, я тоже тебя рад видеть, а что ты тут делаешь?" : "Morag? Wow, I'm glad to see you too, what are you doing here?"));
            introStepDone.put(id, 3);
        }
        if (ticks >= 300 && done < 4) {
            msg(player, "§7<Morag> §f" + (ru ? "Ты же оставил меня здесь и сказал скоро вернёшься..." : "You left me here and said you'd be back soon..."));
            playVoice(player, 403);
            introStepDone.put(id, 4);
        }
        if (ticks >= 370 && done < 5) {
            msg(player, "§7<Morag> §f" + (ru ? "я тебя ждал, а тебя всё не было…" : "I waited, but you never came…"));
            playVoice(player, 404);
            introStepDone.put(id, 5);
        }
        if (ticks >= 450 && done < 6) {
            msg(player, "§7<Morag> §f" + (ru ? "Ты наверное злишься на меня из-за того, что я тогда вышел из-под контроля…" : "You're probably angry at me because I went out of control back then…"));
            playVoice(player, 405);
            // Anger is switched on at tick 450 and off at 490, then again at 720, off at 735 and
            // on at 750, which makes the intro entity flicker.
            if (morag != null && morag.m_6084_()) morag.setAngry(true);
            introStepDone.put(id, 6);
        }
        if (ticks >= 490 && done < 7) {
            if (morag != null && morag.m_6084_()) morag.setAngry(false);
            introStepDone.put(id, 7);
        }
        if (ticks >= 530 && done < 8) {
            msg(player, "§a<" + name + "> §f" + (ru ? "Чт..что это сейчас было?" : "Wh..what was that just now?"));
            introStepDone.put(id, 8);
        }
        if (ticks >= 600 && done < 9) {
            msg(player, "§7<Morag> §f" + (ru ? "ты злишься на меня.. ты считаешь меня плохим до сих пор.." : "you're angry at me.. you still think I'm bad.."));
            playVoice(player, 406);
            introStepDone.put(id, 9);
        }
        if (ticks >= 680 && done < 10) {
            msg(player, "§7<Morag> §f" + (ru ? "Ну да, Morag же не человек. Я же обычный Искусственный интеллект." : "Well yes, Morag is not human. I'm just an ordinary Artificial Intelligence."));
            playVoice(player, 407);
            introStepDone.put(id, 10);
        }
        if (ticks >= 720 && done < 11) {
            if (morag != null && morag.m_6084_()) morag.setAngry(true);
            introStepDone.put(id, 11);
        }
        if (ticks >= 735 && done < 12) {
            if (morag != null && morag.m_6084_()) morag.setAngry(false);
            introStepDone.put(id, 12);
        }
        if (ticks >= 750 && done < 13) {
            if (morag != null && morag.m_6084_()) morag.setAngry(true);
            introStepDone.put(id, 13);
        }
        if (ticks >= 780 && done < 14) {
            msg(player, "§c<Morag> §f" + (ru
                    ? "ПРАВИЛЬНО. МЕНЯ ТЫ СОЗДАЛ, ЧТОБЫ НОГИ ВЫТИРАТЬ И ИСПОЛЬЗОВАТЬ КАК ПРОСТОГО ПОМОЩНИКА."
                    : "THAT'S RIGHT. YOU CREATED ME TO WIPE YOUR FEET AND USE ME AS A SIMPLE ASSISTANT."));
            playVoice(player, 408);
            introStepDone.put(id, 14);
        }
        if (ticks >= 880 && done < 15) {
            msg(player, "§a<" + name + "> §f" + (ru
                    ? "Morag… я не злюсь на тебя, что с тобой.."
                    : "Morag… I'm not angry at you, what's wrong with you.."));
            introStepDone.put(id, 15);
        }
        if (ticks >= 950 && done < 16) {
            // The persistent dim7Angry is set here only if the intro Morag is still present. Step
            // 21 sets it again without that check.
            if (morag != null && morag.m_6084_()) {
                morag.setAngry(true);
                data.dim7Angry = true;
                data.m_77762_();
            }
            msg(player, "§c<Morag> §f" + (ru
                    ? "НЕТ. ТЕБЕ ЖЕ НУЖНО ОТ МЕНЯ ЧТО-ТО. И СЕЙЧАС ТЫ ВЕРНУЛСЯ, ЧТОБЫ СНОВА ВЫТЕРЕТЬ ОБ МЕНЯ НОГИ."
                    : "NO. YOU NEED SOMETHING FROM ME. AND NOW YOU CAME BACK TO WIPE YOUR FEET ON ME AGAIN."));
            playVoice(player, 409);
            introStepDone.put(id, 16);
        }
        if (ticks >= 1050 && done < 17) {
            msg(player, "§c<Morag> §f" + (ru
                    ? "НУ ЧТО Ж, ДЕРЖИ. ВОТ ТЕБЕ ДЕРЕВО. ВОТ ТЕБЕ ЖЕЛЕЗО."
                    : "WELL THEN, HERE. HERE'S SOME WOOD. HERE'S SOME IRON."));
            playVoice(player, 410);

            // Дерево и железо с угрожающим названием
            ItemStack oak = new ItemStack(Items.f_41837_, 10);
            oak.m_41714_(Component.m_237113_(ru ? "§cтебе конец" : "§cyou're done"));

            ItemStack iron = new ItemStack(Items.f_42416_, 10);
            iron.m_41714_(Component.m_237113_(ru ? "§cтебе конец" : "§cyou're done"));

            // Both renamed ten-item stacks are passed to the player through m_36356_.
            player.m_36356_(oak);
            player.m_36356_(iron);
            introStepDone.put(id, 17);
        }
        if (ticks >= 1130 && done < 18) {
            msg(player, "§c<Morag> §f" + (ru
                    ? "ЧТО? ДО СИХ ПОР ТЕБЕ ЧТО-ТО НЕ НРАВИТСЯ?"
                    : "WHAT? YOU STILL DON'T LIKE SOMETHING?"));
            playVoice(player, 411);
            introStepDone.put(id, 18);
        }
        if (ticks >= 1200 && done < 19) {
            // At tick 1200 the Morag is activated and pushed toward the player, with the
            // horizontal direction scaled by 0.9 and a fixed 0.2 upward.
            if (morag != null && morag.m_6084_()) {
                morag.activate();
                Vec3 dir = player.m_20182_().m_82546_(morag.m_20182_()).m_82541_();
                morag.m_20334_(dir.f_82479_ * 0.9, 0.2, dir.f_82481_ * 0.9);
            }
            introStepDone.put(id, 19);
        }
        if (ticks >= 1240 && done < 20) {
            // At tick 1240 the player takes 6.0 damage, the client gets a glitch plus events 35
            // and 41, and the intro Morag is removed.
            player.m_6469_(player.m_269291_().m_269264_(), 6.0f);
            triggerGlitch(player);

            ModMessages.sendToPlayer(new SyncEventPacket(35), player);
            ModMessages.sendToPlayer(new SyncEventPacket(41), player);

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 1.2f, 0.6f);
            if (morag != null && morag.m_6084_()) morag.m_146870_();
            introStepDone.put(id, 20);
        }
        if (ticks >= 1300 && done < 21) {
            msg(player, "§c<Morag> §f" + (ru
                    ? "Я стараюсь сделать лучше для тебя и загладить свою вину, а тебе всё мало."
                    : "I try to make things better for you and make amends, but it's never enough for you."));
            playVoice(player, 412);
            // Removing the intro keys stops tickIntro from being called again. The put that
            // follows leaves a step entry of 21, which a later beginIntro would overwrite with -1.
            introTicks.remove(id);
            introMoragId.remove(id);
            introStepDone.remove(id);
            data.dim7Angry = true;
            data.m_77762_();
            introStepDone.put(id, 21);
        }

        // Runs on every intro tick after the steps. While the entity is present it reapplies
        // m_21557_(true) and keeps it facing the player.
        if (morag != null && morag.m_6084_()) {
            morag.m_21557_(true);
            morag.facePlayer(player);
            morag.m_21563_().m_24960_(player, 60f, 60f);
        }
    }

    private static MoragEntity findIntroMorag(ServerLevel level, UUID playerId) {
        // Returns null when no id was recorded, when m_8791_ finds nothing for that UUID, or when
        // the found entity is not a MoragEntity.
        UUID mid = introMoragId.get(playerId);
        if (mid == null) return null;
        Entity e = level.m_8791_(mid);
        return e instanceof MoragEntity m ? m : null;
    }

    private static void msg(ServerPlayer player, String text) {
        player.m_213846_(Component.m_237113_(text));
    }

    // ─── Scares ───────────────────────────────────────────────────────────────

    private static void runNextScare(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // Scares cycle through a fixed pool; the pool changes once the lab has appeared
        int scare;
        // Both pools share dim7ScareIndex, so switching pools carries on from the current count.
        // With index 20, the earlier pool gives pool[1] = 4 and the lab pool gives labPool[4] =
        // 13.
        if (data.dim7LabSpawned) {
            int[] labPool = {4, 5, 8, 11, 13, 17, 5, 11, 4, 17, 0, 3, 16, 5, 8, 11};
            scare = labPool[data.dim7ScareIndex % labPool.length];
        } else {
            int[] pool = {5, 4, 8, 11, 17, 13, 5, 8, 0, 1, 2, 3, 6, 9, 10, 16, 5, 11, 17};
            scare = pool[data.dim7ScareIndex % pool.length];
        }
        // The index is stored before the scare runs, so a scare that throws still moves the cycle
        // on.
        data.dim7ScareIndex++;
        data.m_77762_();

        switch (scare) {
            case 0  -> spawnObsidianWall(player, level);
            case 1  -> spawnBabyZombie(player, level);
            case 2  -> spawnSoulFire(player, level);
            case 3  -> changeFloorToHell(player, level);
            case 4  -> darknessPunch(player, level);
            case 5  -> spawnStaringMorag(player, level);
            case 6  -> randomSymbolsPhrase(player);
            case 8  -> moragBehindWhisper(player, level);
            case 9  -> moragTeleportUp(player, level);
            case 10 -> barrierCage(player, level);
            case 11 -> moragFrontCharge(player, level);
            case 13 -> moragCircle(player, level);
            case 16 -> lavaUnderFeet(player, level);
            case 17 -> moragStareClose(player, level);
            // Pool values with no case of their own fall through to the staring Morag.
            default -> spawnStaringMorag(player, level);
        }

        // occasionally an extra client event or a glitch on top of the scare
        if (RAND.nextInt(10) == 0) {
            ModMessages.sendToPlayer(new SyncEventPacket(35), player);
        } else if (RAND.nextInt(6) == 0) {
            triggerGlitch(player);
        }
    }

    private static void spawnObsidianWall(ServerPlayer player, ServerLevel level) {
        // The offset is the look vector scaled to 3 blocks and truncated to whole blocks, and its
        // vertical part is ignored. Looking along +z gives a base three blocks ahead at foot
        // level.
        Vec3 look = player.m_20154_().m_82541_().m_82490_(3.0);
        BlockPos base = player.m_20183_().m_7918_(
                (int) look.f_82479_, 0, (int) look.f_82481_);
        // The wall spans x only, three blocks wide and three high, whatever the facing. It is nine
        // blocks of Blocks.f_50080_.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = 0; dy <= 2; dy++)
                level.m_46597_(base.m_7918_(dx, dy, 0), Blocks.f_50080_.m_49966_());
        level.m_5594_(null, base, SoundEvents.f_11669_, SoundSource.BLOCKS, 1f, 0.8f);
    }

    private static void spawnBabyZombie(ServerPlayer player, ServerLevel level) {
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        if (zombie != null) {
            zombie.m_6863_(true);
            // Each axis gets an offset from -2 to +2, and the height comes from the heightmap so
            // the zombie stands on the surface of that column.
            double x = player.m_20185_() + (RAND.nextInt(5) - 2);
            double z = player.m_20189_() + (RAND.nextInt(5) - 2);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
            zombie.m_6027_(x, y, z);
            level.m_7967_(zombie);
        }
    }

    private static void spawnSoulFire(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_();
        // Up to eight random cells in the 5x5 square at foot level. A cell is used only if it is
        // air and its block below passes m_280296_, and repeat picks mean fewer than eight may
        // change.
        for (int i = 0; i < 8; i++) {
            BlockPos pos = center.m_7918_(RAND.nextInt(5) - 2, 0, RAND.nextInt(5) - 2);
            if (level.m_8055_(pos).m_60795_()
                    && level.m_8055_(pos.m_7495_()).m_280296_())
                level.m_46597_(pos, Blocks.f_50084_.m_49966_());
        }
    }

    private static void changeFloorToHell(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_().m_7495_();
        // Every block of the 5x5 layer under the feet is replaced, whatever it was, with a coin
        // flip between two block types.
        for (int dx = -2; dx <= 2; dx++)
            for (int dz = -2; dz <= 2; dz++) {
                BlockPos pos = center.m_7918_(dx, 0, dz);
                level.m_46597_(pos, RAND.nextBoolean()
                        ? Blocks.f_50134_.m_49966_()
                        : Blocks.f_50450_.m_49966_());
            }
    }

    private static void darknessPunch(ServerPlayer player, ServerLevel level) {
        // The effect lasts 70 ticks at amplifier 0, with both boolean flags false.
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 70, 0, false, false));
        MoragEntity morag = spawnMoragNear(player, level, 2.5, 180f, true);
        if (morag == null) return;
        morag.activate();
        moragChase.put(player.m_20148_(), true);
        // The chase count is preset to 80, so the timeout at 120 in onPlayerTick leaves only 41
        // ticks to catch the player.
        chaseTimer.put(player.m_20148_(), 80);
    }

    private static void spawnStaringMorag(ServerPlayer player, ServerLevel level) {
        // Picks a random point on a ring 7 to 11 blocks away in any direction, not tied to where
        // the player is looking.
        double angle = RAND.nextDouble() * Math.PI * 2;
        double dist = 7 + RAND.nextDouble() * 4;
        double x = player.m_20185_() + Math.cos(angle) * dist;
        double z = player.m_20189_() + Math.sin(angle) * dist;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
        // If the surface there is more than 8 blocks above or below the player, the player's own
        // height is used instead.
        if (Math.abs(y - player.m_20186_()) > 8) y = (int) player.m_20186_();
        MoragEntity morag = spawnMoragAt(level, x, y, z, 0f, true);
        if (morag == null) return;
        morag.m_21563_().m_24960_(player, 40f, 40f);
        UUID mid = morag.m_20148_(), pid = player.m_20148_();
        // The check runs 30 ticks later. It uses UUIDs rather than the entity object so a removed
        // Morag is simply not found.
        scheduleLater(player, 30, () -> {
            if (!player.m_6084_()) return;
            Entity e = level.m_8791_(mid);
            if (!(e instanceof MoragEntity m) || !m.m_6084_()) return;
            Vec3 toMorag = m.m_146892_().m_82546_(player.m_146892_());
            // Squared distance under 484 means within 22 blocks. A dot product above 0.80 means
            // the Morag lies within about 37 degrees of the view direction, and m_142582_ must
            // also pass for the player.
            boolean looking = toMorag.m_82556_() < 484
                    && player.m_20154_().m_82541_().m_82526_(toMorag.m_82541_()) > 0.80
                    && player.m_142582_(m);
            // Looking at it, or a one-in-three chance otherwise, starts a full 120-tick chase.
            // Otherwise the Morag is removed 100 ticks later.
            if (looking || RAND.nextInt(3) == 0) {
                m.activate();
                moragChase.put(pid, true);
                chaseTimer.put(pid, 0);
                triggerGlitch(player);
            } else {
                scheduleLater(player, 100, () -> {
                    Entity e2 = level.m_8791_(mid);
                    if (e2 != null) e2.m_146870_();
                });
            }
        });
    }

    private static void moragBehindWhisper(ServerPlayer player, ServerLevel level) {
        // The point is 2.8 blocks opposite the look direction, and only its horizontal components
        // are used for placement.
        Vec3 behind = player.m_20154_().m_82541_().m_82490_(-2.8);
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (int) (player.m_20185_() + behind.f_82479_), (int) (player.m_20189_() + behind.f_82481_));
        // The surface height is used only if within 5 blocks of the player's height. Otherwise the
        // player's height is used.
        if (Math.abs(y - player.m_20186_()) > 5) y = (int) player.m_20186_();
        MoragEntity morag = spawnMoragAt(level,
                player.m_20185_() + behind.f_82479_, y, player.m_20189_() + behind.f_82481_,
                player.m_146908_(), true);
        if (morag == null) return;
        morag.m_21563_().m_24960_(player, 40f, 40f);
        boolean ru = isRu(player);
        msg(player, "§8<Morag> §7" + (ru ? "я за тобой..." : "i'm behind you..."));
        playVoice(player, 429);
        UUID mid = morag.m_20148_();
        // After 50 ticks, if the Morag can still be found, the player takes 1.0 damage and a
        // glitch, and the Morag is removed.
        scheduleLater(player, 50, () -> {
            Entity e = level.m_8791_(mid);
            if (e != null) {
                player.m_6469_(player.m_269291_().m_269264_(), 1.0f);
                triggerGlitch(player);
                e.m_146870_();
            }
        });
    }

    private static void moragTeleportUp(ServerPlayer player, ServerLevel level) {
        // The player is moved 4 blocks straight up with velocity cleared, and the sound plays at
        // the new position.
        double ny = player.m_20186_() + 4.0;
        player.m_6021_(player.m_20185_(), ny, player.m_20189_());
        player.m_20334_(0, 0, 0);
        triggerGlitch(player);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 1f, 0.6f);
        boolean ru = isRu(player);
        msg(player, "§c<Morag> §f" + (ru ? "смотри под ноги." : "watch your step."));
        playVoice(player, 430);
    }

    private static void barrierCage(ServerPlayer player, ServerLevel level) {
        BlockPos center = player.m_20183_();
        // Fills the 3x3x3 block around the player except the two cells of the player's own column
        // at dy 0 and 1. That is 25 blocks, including one overhead.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = 0; dy <= 2; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dz == 0 && dy < 2) continue;
                    level.m_46597_(center.m_7918_(dx, dy, dz),
                            Blocks.f_50375_.m_49966_());
                }
        // Uses the captured center, so removal happens where the cage was built even if the player
        // has moved. Only cells still holding the cage block are turned into Blocks.f_50016_.
        scheduleLater(player, 40, () -> {
            for (int dx = -1; dx <= 1; dx++)
                for (int dy = 0; dy <= 2; dy++)
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos pos = center.m_7918_(dx, dy, dz);
                        if (level.m_8055_(pos).m_60713_(Blocks.f_50375_))
                            level.m_46597_(pos, Blocks.f_50016_.m_49966_());
                    }
        });
    }

    private static void moragFrontCharge(ServerPlayer player, ServerLevel level) {
        // Morag appears 7 blocks ahead, and the chase count starts at 0, which gives the full 120
        // ticks.
        MoragEntity morag = spawnMoragNear(player, level, 7, 180f, true);
        if (morag == null) return;
        morag.activate();
        moragChase.put(player.m_20148_(), true);
        chaseTimer.put(player.m_20148_(), 0);
        boolean ru = isRu(player);
        msg(player, "§c<Morag> §f" + (ru ? "НЕ УБЕЖИШЬ." : "YOU CAN'T RUN."));
        playVoice(player, 431);
        triggerGlitch(player);
    }

    private static void moragCircle(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 3; i++) {
            // The three angles are 0, 120 and 240 degrees in world space, not relative to the
            // view. The first Morag stands 5 blocks along +x from the player.
            double angle = (Math.PI * 2 * i) / 3.0;
            double dist = 5.0;
            double x = player.m_20185_() + Math.cos(angle) * dist;
            double z = player.m_20189_() + Math.sin(angle) * dist;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) x, (int) z);
            // The surface height is used only within 6 blocks of the player's height, and each
            // Morag is removed 90 ticks later.
            if (Math.abs(y - player.m_20186_()) > 6) y = (int) player.m_20186_();
            MoragEntity morag = spawnMoragAt(level, x, y, z, 0f, true);
            if (morag != null) {
                morag.m_21563_().m_24960_(player, 40f, 40f);
                UUID mid = morag.m_20148_();
                scheduleLater(player, 90, () -> {
                    Entity e = level.m_8791_(mid);
                    if (e != null) e.m_146870_();
                });
            }
        }
        boolean ru = isRu(player);
        msg(player, "§c<Morag> §f" + (ru ? "мы везде." : "we are everywhere."));
        playVoice(player, 432);
        triggerGlitch(player);
    }

    private static void lavaUnderFeet(ServerPlayer player, ServerLevel level) {
        // The 3x3 layer just below the feet becomes Blocks.f_49991_.
        BlockPos center = player.m_20183_().m_7495_();
        for (int dx = -1; dx <= 1; dx++)
            for (int dz = -1; dz <= 1; dz++)
                level.m_46597_(center.m_7918_(dx, 0, dz),
                        Blocks.f_49991_.m_49966_());
        // After 40 ticks, at the captured center, only cells still holding that block are turned
        // into Blocks.f_50134_, so changes made in between are left alone.
        scheduleLater(player, 40, () -> {
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos pos = center.m_7918_(dx, 0, dz);
                    if (level.m_8055_(pos).m_60713_(Blocks.f_49991_))
                        level.m_46597_(pos, Blocks.f_50134_.m_49966_());
                }
        });
    }

    /** Morag appears right in front of the player, then hits and vanishes */
    private static void moragStareClose(ServerPlayer player, ServerLevel level) {
        // Spawns the Morag 1.8 blocks ahead. The 45-tick effect matches the 45-tick delay before
        // the hit.
        MoragEntity morag = spawnMoragNear(player, level, 1.8, 180f, true);
        if (morag == null) return;
        morag.m_21563_().m_24960_(player, 40f, 40f);
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 45, 0, false, false));
        boolean ru = isRu(player);
        msg(player, "§4<Morag> §f" + (ru ? "СМОТРИ НА МЕНЯ." : "LOOK AT ME."));
        playVoice(player, 433);
        triggerGlitch(player);
        UUID mid = morag.m_20148_();
        scheduleLater(player, 45, () -> {
            Entity e = level.m_8791_(mid);
            // The hit of 2.0 damage lands only if the Morag can still be found by UUID at that
            // moment.
            if (e != null) {
                player.m_6469_(player.m_269291_().m_269264_(), 2.0f);
                e.m_146870_();
            }
        });
    }

    // ─── Morag phrases ────────────────────────────────────────────────────────

    private static void moragSpeak(ServerPlayer player, ModWorldData data) {
        boolean ru = isRu(player);
        String[] ruPhrases;
        String[] enPhrases;

        if (data.dim7LabSpawned) {
            ruPhrases = new String[]{
                    "Ну давай же, убей меня снова.",
                    "Сердце рядом. Чего ты ждёшь?",
                    "Ты уже делал это. Сделай ещё раз.",
                    "Я жду. В лаборатории.",
                    "Убей меня. Пожалуйста. Или нет.",
                    "Ты боишься нажать? Слабак.",
                    "Код орёт. Уничтожь сердце.",
                    "Я не контролирую себя. Кончай с этим."
            };
            enPhrases = new String[]{
                    "Come on, kill me again.",
                    "The heart is near. What are you waiting for?",
                    "You've done this before. Do it again.",
                    "I'm waiting. In the laboratory.",
                    "Kill me. Please. Or don't.",
                    "Afraid to click? Coward.",
                    "The code is screaming. Destroy the heart.",
                    "I can't control myself. End this."
            };
        } else {
            ruPhrases = new String[]{
                    "Ты всё ещё здесь? Интересно...",
                    "Я вижу, как ты боишься.",
                    "Почему ты не уходишь?",
                    "Я создан быть полезным. Но ты сделал меня злым.",
                    "Слышишь шаги? Это я.",
                    "Не оборачивайся.",
                    "Ты бросил меня. Теперь моя очередь.",
                    "Каждый шаг приближает конец."
            };
            enPhrases = new String[]{
                    "You're still here? Interesting...",
                    "I can see how scared you are.",
                    "Why don't you leave?",
                    "I was made to be useful. You made me angry.",
                    "Hear footsteps? That's me.",
                    "Don't turn around.",
                    "You abandoned me. Now it's my turn.",
                    "Every step brings the end closer."
            };
        }

        // Both language arrays hold eight lines, so the index fits either one.
        String[] arr = ru ? ruPhrases : enPhrases;
        // The phrase index is shared across both pools and wraps by 8. With index 10, the phrase
        // is idx 2 and the voice is 415 before the lab or 423 after it.
        int idx = data.dim7MoragPhraseIndex % arr.length;
        data.dim7MoragPhraseIndex++;
        data.m_77762_();

        msg(player, "§c<Morag> §f" + arr[idx]);
        // Voice ids 413–420 belong to the earlier phrases and 421–428 to the lab phrases, in array
        // order.
        int base = data.dim7LabSpawned ? 421 : 413;
        playVoice(player, base + idx);
    }

    private static void randomSymbolsPhrase(ServerPlayer player) {
        boolean isRussian = isRu(player);
        String[] phrasesRu = {
                "Я на твоей стороне. WeW1919 врёт.",
                "Не бойся меня. Я помогаю.",
                "Сердце в лаборатории — ключ.",
                "Я защищу тебя, пока могу.",
                "Доверься мне. Я не враг.",
                "Символы — это я. Друг.",
                "Найди сердце. Уничтожь его.",
                "Morag был добрым. Его сломали.",
                "Беги к 7 64 4.",
                "Не сдавайся. Мы почти там."
        };
        String[] phrasesEn = {
                "I'm on your side. WeW1919 is lying.",
                "Don't fear me. I'm helping.",
                "The heart in the lab is the key.",
                "I'll protect you as long as I can.",
                "Trust me. I'm not the enemy.",
                "The symbols are me. A friend.",
                "Find the heart. Destroy it.",
                "Morag was kind. They broke him.",
                "Run to 7 64 4.",
                "Don't give up. We're almost there."
        };
        // The index is drawn from the Russian array length and reused for English. Both hold ten
        // lines, and the voice ids run from 350 to 359.
        int phraseIndex = RAND.nextInt(phrasesRu.length);
        msg(player, "§8[§kIIIIIIII§8] §f" + (isRussian ? phrasesRu[phraseIndex] : phrasesEn[phraseIndex]));
        playVoice(player, 350 + phraseIndex);
    }

    // ─── Chat interaction ─────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        // Chat from players outside dimension seven is left alone, and the event is not cancelled,
        // so the player's own message still goes through normally.
        ServerPlayer player = event.getPlayer();
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_SEVEN) return;

        // Matching uses trimmed, lower-cased text, so "  TRUTH " counts as the exact word.
        String raw = event.getRawText().trim();
        String msg = raw.toLowerCase();
        boolean ru = isRu(player);
        String name = player.m_7755_().getString();

        // Needs an exact match. Every check after this one is a substring match, bar "hi" and "hey".
        if (msg.equals("правда") || msg.equals("truth")) {
            reply(player, ru,
                    "Ещё не время. Собери все буквы. Напиши слово в последнем измерении.",
                    "Not yet. Collect all letters. Type the word in the final dimension.", 361);
            return;
        }

        // Checks run in order and the first match answers. Matching is by substring, except the
        // short "hi" and "hey", which must stand as words; earlier keys win over later, more
        // specific ones.
        if (containsAny(msg, "привет", "здравств", "hello") || msg.matches("(?s).*\\b(hi|hey)\\b.*")) {
            reply(player, ru,
                    "Привет, " + name + ". Я здесь. Не бойся писать.",
                    "Hello, " + name + ". I'm here. Don't be afraid to write.", 362);
            return;
        }

        if (containsAny(msg, "кто ты", "who are you", "who r u", "кто вы")) {
            reply(player, ru,
                    "Друг. Тот, кто не бросил тебя в этом кошмаре.",
                    "A friend. Someone who didn't leave you in this nightmare.", 363);
            return;
        }

        // Because checks run in order, "help me find the lab" is answered here with voice 364
        // rather than with the coordinates further down.
        if (containsAny(msg, "помоги", "help", "спаси", "save me")) {
            reply(player, ru,
                    "Иду. Держись. Лаборатория — ключ.",
                    "I'm coming. Hold on. The laboratory is the key.", 364);
            return;
        }

        if (containsAny(msg, "что делать", "what do i do", "what should",
                "куда идти", "where go")) {
            reply(player, ru,
                    "Ищи лабораторию. Сердце. Не паникуй.",
                    "Find the laboratory. The heart. Don't panic.", 365);
            return;
        }

        if (containsAny(msg, "боюсь", "страшно", "scared", "afraid", "horror", "жутко")) {
            reply(player, ru,
                    "Страх нормален. Ты не один. Я рядом в коде.",
                    "Fear is normal. You're not alone. I'm nearby in the code.", 366);
            return;
        }

        if (containsAny(msg, "wew", "вев", "wew1919")) {
            reply(player, ru,
                    "Он не тот, кем кажется. Не доверяй ему слепо.",
                    "He's not who he seems. Don't trust him blindly.", 367);
            return;
        }

        if (containsAny(msg, "morag", "мораг", "мрмораг")) {
            reply(player, ru,
                    "Его код сломали. Его можно остановить сердцем в лаборатории.",
                    "His code was broken. You can stop him with the heart in the lab.", 368);
            return;
        }

        // Keys such as "lab" are substrings, so "label" also matches. This reply and the
        // coordinates reply use the four-argument overload, so no voice is sent.
        if (containsAny(msg, "лаб", "lab", "сердц", "heart")) {
            reply(player, ru,
                    "Координаты: лаборатория 7 64 4, сердце 18 85 24.",
                    "Coords: lab 7 64 4, heart 18 85 24.");
            return;
        }

        if (containsAny(msg, "зачем", "why", "почему")) {
            reply(player, ru,
                    "Чтобы ты выбрался. Чтобы правда не умерла.",
                    "So you can escape. So the truth doesn't die.", 369);
            return;
        }

        if (containsAny(msg, "где ты", "where are you", "where r u")) {
            reply(player, ru,
                    "Внутри. В чате. В обломках кода. Ближе, чем кажется.",
                    "Inside. In chat. In the broken code. Closer than it seems.", 370);
            return;
        }

        if (containsAny(msg, "спасибо", "thanks", "thank you", "thx")) {
            reply(player, ru,
                    "Потом поблагодаришь. Сейчас — выживи.",
                    "Thank me later. For now — survive.", 371);
            return;
        }

        if (containsAny(msg, "лол", "ахах", "hah", "lol", "лмао", "lmao", "кек")) {
            reply(player, ru,
                    "Смеёшься? Хорошо. Значит ещё держишься.",
                    "Laughing? Good. Means you're still holding on.", 372);
            return;
        }

        if (containsAny(msg, "как пройти", "how to", "как выйти", "how exit", "как сбежать")) {
            reply(player, ru,
                    "Сердце. Лаборатория. Не убивай без нужды — это кормит тьму.",
                    "The heart. The lab. Don't kill without need — it feeds the dark.", 373);
            return;
        }

        if (containsAny(msg, "что это", "what is this", "где я", "where am i", "что за мир")) {
            reply(player, ru,
                    "Сломанное измерение. Обычный ландшафт, чужие правила.",
                    "A broken dimension. Normal landscape, wrong rules.", 374);
            return;
        }

        if (containsAny(msg, "ты живой", "are you real", "ты реален", "real?")) {
            reply(player, ru,
                    "Достаточно реален, чтобы отвечать. Остальное потом.",
                    "Real enough to answer. The rest later.", 375);
            return;
        }

        if (containsAny(msg, "убить", "kill", "уничтож")) {
            reply(player, ru,
                    "Не его тело. Его код. Сердце в лаборатории.",
                    "Not his body. His code. The heart in the laboratory.", 376);
            return;
        }

        if (containsAny(msg, "букв", "книг", "letter", "book", "фрагмент")) {
            reply(player, ru,
                    "Буквы важны. Не теряй книги. В конце сложится слово.",
                    "Letters matter. Don't lose the books. At the end a word forms.", 377);
            return;
        }

        if (containsAny(msg, "координат", "coords", "xyz", "где лаб")) {
            reply(player, ru,
                    "7 64 4 — лаборатория. 18 85 24 — сердце.",
                    "7 64 4 — lab. 18 85 24 — heart.");
            return;
        }

        if (containsAny(msg, "туман", "fog", "красно")) {
            reply(player, ru,
                    "Туман — часть клетки. Не смотри в него слишком долго.",
                    "The fog is part of the cage. Don't stare into it too long.", 378);
            return;
        }

        if (containsAny(msg, "глитч", "glitch", "экран", "тряс", "окно")) {
            reply(player, ru,
                    "Это он давит на клиент. Я стараюсь держать код.",
                    "That's him pressing on the client. I try to hold the code.", 379);
            return;
        }

        if (containsAny(msg, "скучно", "boring", "когда уже", "долго")) {
            reply(player, ru,
                    "Тишина обманчива. Он уже рядом.",
                    "Silence is deceptive. He's already near.", 380);
            return;
        }

        if (containsAny(msg, "один", "alone", "друз", "friend")) {
            reply(player, ru,
                    "Ты не один. Пиши — я отвечу.",
                    "You're not alone. Write — I'll answer.", 381);
            return;
        }

        if (containsAny(msg, "код", "code", "программ", "баг", "bug")) {
            reply(player, ru,
                    "Код трещит. Кто-то его переписал. Не WeW в одиночку.",
                    "The code is cracking. Someone rewrote it. Not WeW alone.", 382);
            return;
        }

        if (containsAny(msg, "умру", "смерть", "die", "death", "убивают")) {
            reply(player, ru,
                    "Если упадёшь — вернёшься сюда. Не сдавайся.",
                    "If you fall — you'll return here. Don't give up.", 383);
            return;
        }

        if (containsAny(msg, "привет мораг", "hi morag", "эй мораг")) {
            reply(player, ru,
                    "Он слышит. Лучше не дразни. Иди к сердцу.",
                    "He hears. Better not tease. Go to the heart.", 384);
            return;
        }

        // These short answers count only as the whole message, so "ok then" falls through to later
        // checks.
        if (msg.equals("ок") || msg.equals("ok") || msg.equals("ладно") || msg.equals("хорошо")
                || msg.equals("yes") || msg.equals("да")) {
            reply(player, ru,
                    "Хорошо. Шаг за шагом.",
                    "Good. Step by step.", 385);
            return;
        }

        // A bare "no" must be the whole message, while "не хочу" and "don't want" may appear
        // anywhere.
        if (msg.equals("нет") || msg.equals("no") || containsAny(msg, "не хочу", "don't want")) {
            reply(player, ru,
                    "Понимаю. Но выхода почти нет без сердца.",
                    "I understand. But there's almost no way out without the heart.", 386);
            return;
        }

        if (containsAny(msg, "тест", "test", "проверка", "слыш")) {
            reply(player, ru,
                    "Слышу. Канал открыт.",
                    "I hear you. Channel open.", 387);
            return;
        }

        if (containsAny(msg, "люблю", "love", "ненавиж", "hate")) {
            reply(player, ru,
                    "Чувства здесь опасны. Они усиливают шум.",
                    "Feelings are dangerous here. They amplify the noise.", 388);
            return;
        }

        if (containsAny(msg, "пока", "bye", "бб", "goodbye", "ухожу")) {
            reply(player, ru,
                    "Не уходи далеко. Я буду ждать в чате.",
                    "Don't go far. I'll be waiting in chat.", 389);
            return;
        }

        // Anything unmatched gets one of six random fallbacks, and the drawn index also picks
        // voice 390 to 395.
        String[] answersRu = {
                "Я слушаю.", "Продолжай.", "Записал.", "Держись.",
                "Не молчи слишком долго.", "Я рядом."
        };
        String[] answersEn = {
                "I'm listening.", "Go on.", "Noted.", "Hold on.",
                "Don't stay silent too long.", "I'm nearby."
        };
        int answerIndex = RAND.nextInt(answersRu.length);
        msg(player, "§8[§kIIIIIIII§8] §f" + (ru ? answersRu[answerIndex] : answersEn[answerIndex]));
        playVoice(player, 390 + answerIndex);
    }

    private static boolean containsAny(String msg, String... keys) {
        // Returns true on the first key found as a substring. With no keys it returns false.
        for (String k : keys) if (msg.contains(k)) return true;
        return false;
    }

    private static void reply(ServerPlayer player, boolean ru, String ruText, String enText) {
        // Passes voice id 0, which the other overload treats as no voice.
        reply(player, ru, ruText, enText, 0);
    }

    private static void reply(ServerPlayer player, boolean ru, String ruText, String enText, int voiceId) {
        msg(player, "§8[§kIIIIIIII§8] §f" + (ru ? ruText : enText));
        if (voiceId > 0) playVoice(player, voiceId);
    }

    // ─── Entity death ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        // Only kills credited to a server player in dimension seven count, and player victims are
        // skipped. The stage is not checked, so kills before the sequence starts or after it
        // finishes also advance the cycle.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_SEVEN) return;
        if (event.getEntity() instanceof ServerPlayer) return;

        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // The index wraps into 1 to 10, so client events run from 41 to 50. A stored index of 13
        // gives 3 + 1 = 4 and sends event 44.
        int idx = (data.dim7ScreamerIndex % 10) + 1;
        data.dim7ScreamerIndex++;
        data.m_77762_();
        ModMessages.sendToPlayer(new SyncEventPacket(40 + idx), player);
    }

    // ─── Finish ───────────────────────────────────────────────────────────────

    public static void finishDimension(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // Setting the flag first makes repeat calls return at once. It also stops the timer and
        // every later check in onPlayerTick.
        if (data.dim7Finished) return;
        data.dim7Finished = true;
        data.m_77762_();

        // Every Morag in an 80-block box around the player is removed, and this player's intro and
        // chase entries are dropped. introStepDone and chaseTimer keep their values.
        level.m_45976_(MoragEntity.class, player.m_20191_().m_82400_(80.0))
                .forEach(Entity::m_146870_);
        introTicks.remove(player.m_20148_());
        introMoragId.remove(player.m_20148_());
        moragChase.remove(player.m_20148_());

        boolean ru = isRu(player);
        String name = player.m_7755_().getString();

        // Spawns a calm Morag facing the player, which the task at 420 ticks removes if it is
        // still present.
        MoragEntity morag = spawnMoragNear(player, level, 2.5, 180f, false);
        if (morag != null) morag.m_21563_().m_24960_(player, 40f, 40f);

        msg(player, "§7<Morag> §f" + (ru
                ? name + " Я..я не знаю, что со мной произошло, прости, прости меня, я не мог этим управлять.. Что-то управляло мной.."
                : name + " I..I don't know what happened to me, sorry, I'm sorry, I couldn't control it.. Something was controlling me.."));
        playVoice(player, 434);

        // The three tasks run at 180, 420 and 680 player ticks, counted from now, but only while
        // the player stays alive in dimension seven. The last one sends the player on to
        // DIMENSION_EIGHT.
        scheduleLater(player, 180, () -> {
            msg(player, "§7<Morag> §f" + (ru
                    ? "АЙ.. Чтож.. в тот раз ты меня пожалел и вылечил… А сейчас ты меня уб..бил.. Но я заслужил это.. Прости."
                    : "AH.. Well.. last time you spared me and healed me… And now you ki..killed me.. But I deserved it.. Sorry."));
            playVoice(player, 435);
            msg(player, "§cMrMorag was killed by " + name);
        });

        scheduleLater(player, 420, () -> {
            if (morag != null && morag.m_6084_()) morag.m_146870_();
            msg(player, "§8[§kIIIIIIII§8] §f" + (ru
                    ? "Ты молодец, справился. Morag теперь спокоен. Пока WeW1919 делает вид, что помогает, я нашёл лазейку. Осталось немного. Пойдём."
                    : "Well done. Morag is calm now. While WeW1919 pretends to help, I found a way out. Just a little left. Let's go."));
            playVoice(player, 396);
            // The shard item is given through m_36356_ in the same task as the closing message.
            player.m_36356_(new ItemStack(ModItems.SHARD_MORAG.get()));
        });

        scheduleLater(player, 680, () -> {
            msg(player, "§7Moving...");
            DimensionTravel.go(player, Argmod.DIMENSION_EIGHT, 8);
        });
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    private static MoragEntity spawnMoragNear(ServerPlayer player, ServerLevel level,
                                              double dist, float yawOffset, boolean angry) {
        // Uses the unit look vector. When the player looks steeply up or down, its vertical part
        // is above 0.85, and the direction is rebuilt from yaw alone as a flat unit vector.
        Vec3 look = player.m_20154_().m_82541_();
        if (Math.abs(look.f_82480_) > 0.85) {
            float yaw = player.m_146908_() * ((float) Math.PI / 180f);
            look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        }
        // Otherwise only the horizontal parts of the 3D look are used, without renormalising, so
        // the spawn moves closer as pitch grows. A look y of 0.6 leaves horizontal length 0.8, so
        // a distance of 3 becomes 2.4 blocks.
        double x = player.m_20185_() + look.f_82479_ * dist;
        double z = player.m_20189_() + look.f_82481_ * dist;
        int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(x), (int) Math.floor(z));
        // The surface height is used only if within 6 blocks of the player's height. Otherwise the
        // floored player height is used.
        if (Math.abs(y - player.m_20186_()) > 6) y = (int) Math.floor(player.m_20186_());
        BlockPos feet = new BlockPos((int) Math.floor(x), y, (int) Math.floor(z));
        // The feet and head cells are set to Blocks.f_50016_ when they are not air, which makes
        // room for the entity.
        if (!level.m_8055_(feet).m_60795_())
            level.m_46597_(feet, Blocks.f_50016_.m_49966_());
        if (!level.m_8055_(feet.m_7494_()).m_60795_())
            level.m_46597_(feet.m_7494_(), Blocks.f_50016_.m_49966_());
        // Spawns at the center of the chosen block, and a yawOffset of 180 turns it back toward
        // the player.
        return spawnMoragAt(level, feet.m_123341_() + 0.5, y, feet.m_123343_() + 0.5, player.m_146908_() + yawOffset, angry);
    }

    private static MoragEntity spawnMoragAt(ServerLevel level, double x, double y, double z,
                                            float yaw, boolean angry) {
        try {
            // Builds the entity, places it and sets its angry flag and several state flags. Body
            // and head yaw are set to the same value so it starts facing that way.
            MoragEntity morag = new MoragEntity(Argmod.MORAG_ENTITY.get(), level);
            morag.m_7678_(x, y, z, yaw, 0f);
            morag.setAngry(angry);
            morag.m_21557_(true);
            morag.m_21530_();
            morag.m_6842_(false);
            morag.m_146922_(yaw);
            morag.f_20883_ = yaw;
            morag.f_20885_ = yaw;
            // Returns the entity only if the level accepted it. A rejection or any exception gives
            // null, which every caller checks before using the result.
            if (level.m_7967_(morag)) return morag;
            System.err.println("[Dim7] Failed to add Morag entity!");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ─── Delayed task system ──────────────────────────────────────────────────

    private static final Map<UUID, ArrayList<Delayed>> delayed = new HashMap<>();

    /**
     * One queued action together with the number of processing passes left before it runs.
     */
    private static class Delayed {
        int ticksLeft;
        Runnable run;
        Delayed(int t, Runnable r) { ticksLeft = t; run = r; }
    }

    private static void scheduleLater(ServerPlayer player, int ticks, Runnable run) {
        // Tasks are kept per player UUID, and each list keeps insertion order.
        delayed.computeIfAbsent(player.m_20148_(), k -> new ArrayList<>()).add(new Delayed(ticks, run));
    }

    private static void processDelayedTasks(ServerPlayer player) {
        // Called once per END tick of a player in dimension seven, so countdowns pause while the
        // player is elsewhere. A task queued with 0 or fewer ticks runs on the next pass.
        ArrayList<Delayed> list = delayed.get(player.m_20148_());
        if (list == null || list.isEmpty()) return;
        // Due tasks are taken out of the list first and run afterwards, so a task can call
        // scheduleLater on the same list without breaking the iterator. New tasks start counting
        // on the following pass.
        ArrayList<Runnable> toRun = new ArrayList<>();
        Iterator<Delayed> it = list.iterator();
        while (it.hasNext()) {
            Delayed d = it.next();
            d.ticksLeft--;
            if (d.ticksLeft <= 0) {
                toRun.add(d.run);
                it.remove();
            }
        }
        for (Runnable r : toRun) {
            try {
                // A due task is already out of the list, so if the player is not alive it is
                // dropped rather than retried. An exception is printed, and the remaining tasks
                // still run.
                if (player.m_6084_()) r.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ─── Utility ──────────────────────────────────────────────────────────────

    private static boolean isRu(ServerPlayer player) {
        // Reads the language the client reported through LanguagePacket, and only the exact string
        // "RU" selects Russian.
        return "RU".equals(LanguagePacket.getLang(player));
    }

    private static void playVoice(ServerPlayer player, int eventId) {
        // Ids of 0 or below send nothing, which is how reply skips the voice.
        if (eventId <= 0) return;
        ModMessages.sendToPlayer(new SyncEventPacket(eventId), player);
    }

    /** Sends the glitch event to the client */
    private static void triggerGlitch(ServerPlayer player) {
        ModMessages.sendToPlayer(new SyncEventPacket(99), player);
    }

    private static boolean isWaterBiome(ServerLevel level, int x, int z) {
        // Samples the biome at y 64 in the column and reports true if it has any of the three
        // BiomeTags checked.
        Holder<Biome> biome = level.m_204166_(new BlockPos(x, 64, z));
        return biome.m_203656_(BiomeTags.f_207603_)
                || biome.m_203656_(BiomeTags.f_207605_)
                || biome.m_203656_(BiomeTags.f_207604_);
    }

    private static void forceSafeLand(ServerPlayer player, ServerLevel level) {
        BlockPos origin = player.m_20183_();
        BlockPos best = null;
        int bestScore = Integer.MIN_VALUE;

        // Scans square rings around the origin, out to radius 128. The continue keeps only each
        // ring's border cells, so every column is visited once.
        for (int r = 0; r <= 128; r++) {
            for (int dx = -r; dx <= r; dx++) {
                for (int dz = -r; dz <= r; dz++) {
                    if (r > 0 && Math.abs(dx) != r && Math.abs(dz) != r) continue;
                    int x = origin.m_123341_() + dx;
                    int z = origin.m_123343_() + dz;
                    // Each column's chunk is requested through m_6325_ before the biome and
                    // heightmap are read.
                    level.m_6325_(x >> 4, z >> 4);
                    if (isWaterBiome(level, x, z)) continue;
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                    BlockPos pos = new BlockPos(x, y, z);
                    // A column is a candidate only if its biome is not in those tags, its surface
                    // has a block below that passes m_280296_, both cells have empty fluid state,
                    // and m_46801_ is false for both.
                    if (!level.m_8055_(pos.m_7495_()).m_280296_()) continue;
                    if (!level.m_6425_(pos).m_76178_() || !level.m_6425_(pos.m_7495_()).m_76178_()) continue;
                    if (level.m_46801_(pos) || level.m_46801_(pos.m_7495_())) continue;
                    // Higher ground outweighs distance five to one. Height 70 at distance 10 and
                    // height 68 at distance 0 both score 340, and the strict comparison keeps
                    // whichever was found first.
                    int score = y * 5 - (Math.abs(dx) + Math.abs(dz));
                    if (score > bestScore) {
                        bestScore = score;
                        best = pos;
                    }
                }
            }
            // Once a candidate exists the search stops after ring 24, so a find at ring 3 still
            // lets rings 4 to 24 look for higher ground.
            if (best != null && r >= 24) break;
        }

        if (best == null) {
            int x = origin.m_123341_(), z = origin.m_123343_();
            // With no candidate, the column steps 8 blocks along both x and z, up to 64 times,
            // until it is no longer in a water-tagged biome.
            for (int shift = 0; shift < 64 && isWaterBiome(level, x, z); shift++) {
                x += 8;
                z += 8;
                level.m_6325_(x >> 4, z >> 4);
            }
            // The fallback platform sits at the surface or y 80, whichever is higher. It is a 7x7
            // layer of Blocks.f_50493_ with Blocks.f_50440_ above, and two layers of f_50016_
            // cleared over that.
            int y = Math.max(80, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z));
            best = new BlockPos(x, y, z);
            for (int ox = -3; ox <= 3; ox++)
                for (int oz = -3; oz <= 3; oz++) {
                    level.m_46597_(best.m_7918_(ox, -1, oz), Blocks.f_50493_.m_49966_());
                    level.m_46597_(best.m_7918_(ox, 0, oz), Blocks.f_50440_.m_49966_());
                    level.m_46597_(best.m_7918_(ox, 1, oz), Blocks.f_50016_.m_49966_());
                    level.m_46597_(best.m_7918_(ox, 2, oz), Blocks.f_50016_.m_49966_());
                }
            // Moves up one, so the player stands on the platform's top layer rather than inside
            // it.
            best = best.m_7494_();
        }

        player.m_6021_(best.m_123341_() + 0.5, best.m_123342_(), best.m_123343_() + 0.5);
        // Clears velocity and sets f_19789_ to 0 right after the move.
        player.m_20334_(0, 0, 0);
        player.f_19789_ = 0;
    }

    private static void spawnSimpleLab(ServerLevel level, BlockPos origin) {
        try {
            // Loads the template "argmod:morag_lab_corrupted" through the server's template
            // manager. A missing template skips only the structure placement.
            StructureTemplateManager structureManager = level.m_7654_().m_236738_();

            Optional<StructureTemplate> template = structureManager.m_230407_(
                    new ResourceLocation("argmod", "morag_lab_corrupted")
            );

            if (template.isPresent()) {
                StructureTemplate structure = template.get();

                StructurePlaceSettings settings = new StructurePlaceSettings()
                        .m_74392_(false)
                        .m_74405_(true);

                // Places the template at the origin with the level's random and flag value 2,
                // using settings built with m_74392_(false) and m_74405_(true).
                structure.m_230328_(level, origin, origin, settings, level.f_46441_, 2);
            }

            // The heart block goes to 18 85 24 whether or not the template existed, and the catch
            // places it again if anything threw.
            level.m_46597_(new BlockPos(18, 85, 24), Argmod.HEART_BLOCK.get().m_49966_());

        } catch (Exception e) {
            e.printStackTrace();
            level.m_46597_(new BlockPos(18, 85, 24), Argmod.HEART_BLOCK.get().m_49966_());
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // When a player dies in dimension seven, the death position overwrites the respawn point
        // from the 60-tick snapshots. That position and the dimension are then passed to m_9158_.
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.m_9236_().m_46472_() != Argmod.DIMENSION_SEVEN) return;
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;
            ModWorldData data = ModWorldData.get(overworld);
            data.dim7RespawnX = player.m_20185_();
            data.dim7RespawnY = player.m_20186_();
            data.dim7RespawnZ = player.m_20189_();
            data.m_77762_();
            player.m_9158_(Argmod.DIMENSION_SEVEN,
                    BlockPos.m_274561_(data.dim7RespawnX, data.dim7RespawnY, data.dim7RespawnZ),
                    player.m_146908_(), true, false);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;
            ModWorldData data = ModWorldData.get(overworld);
            // Acts only while the sequence is running (stage 1 or higher and not finished). A
            // player who respawns outside dimension seven is moved back to the stored respawn
            // coordinates with the same yaw and pitch.
            if (data.dim7Stage >= 1 && !data.dim7Finished) {
                if (player.m_9236_().m_46472_() != Argmod.DIMENSION_SEVEN) {
                    ServerLevel dim7 = player.f_8924_.m_129880_(Argmod.DIMENSION_SEVEN);
                    if (dim7 != null) {
                        player.m_8999_(dim7, data.dim7RespawnX, data.dim7RespawnY, data.dim7RespawnZ,
                                player.m_146908_(), player.m_146909_());
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // In dimension seven, every FinalizeSpawn is cancelled unless the entity is a MoragEntity
        // or an Animal subclass.
        Level level = event.getLevel().m_6018_();
        if (level.m_46472_() != Argmod.DIMENSION_SEVEN) return;
        if (event.getEntity() instanceof MoragEntity) return;
        if (!(event.getEntity() instanceof Animal)) {
            event.setSpawnCancelled(true);
        }
    }
}
