/*
 * Runs a scripted sequence for server players in DIMENSION_THREE. Each player tick advances
 * dim3Timer in the ModWorldData kept on the overworld, and a switch on dim3Stage fires events at
 * exact timer values. Stage 0 builds the island once, stage 1 sends lines and the cache quest,
 * stage 2 waits for the item f_42000_, stage 3 runs the long timed script until t == 12000 sets
 * stage 5, and from stage 5 on the chat phrase sets stage 6 and hands the player to
 * DimensionTravel. The other handlers cover block breaks, spawns, despawns, hurt, chat and death
 * there, sharing that saved data plus this class's static movement fields.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.AnomalyEntity;
import com.mivetro.argmod.entity.JumpscareEntity;
import com.mivetro.argmod.entity.WhiteSteveEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.ColdUpdatePacket;
import com.mivetro.argmod.network.DesktopTxtPacket;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.QuestUpdatePacket;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.OncePerServerTick;
import com.mivetro.argmod.util.ServerTasks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim3Events {

    /**
     * Reset height for the player and, cast to int, the Y of all three caches (-57, one above
     * FLOOR_Y). The fall check resets anyone below SPAWN_Y - 13, which is -70.
     */
    private static final double SPAWN_Y = -57.0D;
    /**
     * Surface layer of buildIsland; the towers, the igloo and the hut are all built upward from
     * this Y.
     */
    private static final int FLOOR_Y = -58;
    /**
     * Horizontal radius from x = 0, z = 0 beyond which onPlayerTick moves the player back. It is
     * two blocks inside islandR (28), so the reset happens before the disc edge.
     */
    private static final double MAX_DIST = 26.0D;

    /**
     * The three chest positions read by checkCaches. CACHE_1 is filled by buildIgloo, CACHE_2 by
     * buildSmallHut and CACHE_3 by buildIsland, so all three must be kept in line with those
     * builders.
     */
    private static final BlockPos CACHE_1 = new BlockPos(6, (int) SPAWN_Y, 7);
    private static final BlockPos CACHE_2 = new BlockPos(-9, (int) SPAWN_Y, -7);
    private static final BlockPos CACHE_3 = new BlockPos(3, (int) SPAWN_Y, -12);

    /**
     * Anti-idle baseline for tickAntiAfk. These are static rather than saved, so there is one
     * baseline for the whole server, it is 0 after a restart, and stage switches overwrite it.
     */
    private static double lastX = 0;
    private static double lastZ = 0;
    private static int lastMoveTimer = 0;
    private static final OncePerServerTick TICK = new OncePerServerTick();
    /** Whether the player tick being handled is the first here in its server tick. */
    private static boolean firstThisTick;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires this event in two phases; filtering to END makes the body run once per
        // player tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Every player outside DIMENSION_THREE returns here, so none of the shared timers move
        // while nobody is in the dimension.
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_THREE) return;
        ServerLevel level = (ServerLevel) player.m_9236_();

        // Progress is read from the overworld's saved data, so it survives whichever dimension the
        // player is in; if that level is missing the whole tick is skipped.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // dim3Timer counts server ticks while a player is in this dimension (once, however many
        // are here), not world ticks. Every schedule below compares against it. The stage
        // switches reset it to 0 so the next stage counts from zero.
        firstThisTick = TICK.first(player.f_8924_, data);
        if (firstThisTick) {
            data.dim3Timer++;
            data.m_77762_();
        }
        // Called with 18000 on every player tick, so whatever this call sets is written again each
        // tick rather than once.
        level.m_8615_(18000L);

        // Distance in the XZ plane from the island centre. For a player at (20, y, 20) it is
        // sqrt(800) ≈ 28.3 > 26, so they are put back at (0.5, SPAWN_Y, 0.5) with zeros written to
        // m_20334_ and f_19789_.
        double distFromCenter = Math.sqrt(player.m_20185_() * player.m_20185_() + player.m_20189_() * player.m_20189_());
        if (distFromCenter > MAX_DIST || player.m_20186_() < SPAWN_Y - 13) {
            player.m_6021_(0.5, SPAWN_Y, 0.5);
            player.m_20334_(0, 0, 0);
            player.f_19789_ = 0;
        }

        // Despite its name, dim3Cold is a warmth meter: 1.0 is the safe end and 0 is where damage
        // starts. It runs only after dim3TorchTaken. It rises 0.01 per player tick with f_42000_
        // in either hand or an f_50094_ block nearby, and falls 0.0035 otherwise, clamped to 0..1.
        // From 1.0 it takes about 286 ticks to empty.
        if (data.dim3TorchTaken) {
            boolean holdingTorch =
                    player.m_21205_().m_150930_(Items.f_42000_) || player.m_21206_().m_150930_(Items.f_42000_);
            boolean nearFurnace = isNearFurnace(level, player.m_20183_());
            if (holdingTorch || nearFurnace) {
                data.dim3Cold = Math.min(1.0F, data.dim3Cold + 0.01F);
            } else {
                data.dim3Cold = Math.max(0.0F, data.dim3Cold - 0.0035F);
            }
            // Marked dirty on every player tick while the meter runs, because the value changes
            // each tick.
            data.m_77762_();
            // Keyed to the shared timer, so the client gets a meter update when dim3Timer is a
            // multiple of 10, not every tick.
            if (data.dim3Timer % 10 == 0) {
                ModMessages.sendToPlayer(new ColdUpdatePacket(data.dim3Cold, true), player);
            }
            // When the meter is empty, damage of 1.0F is applied at every timer multiple of 35.
            // The check is per player, so each frozen player present at that value is hit. A timer
            // just reset to 0 also satisfies % 35.
            if (data.dim3Cold <= 0.0F && data.dim3Timer % 35 == 0) {
                player.m_6469_(player.m_269291_().m_269109_(), 1.0F);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_144205_,
                        SoundSource.PLAYERS, 0.7F, 1.0F);
            }
        }

        // Every fourth timer value, 10 particles of f_175821_ are emitted around a point 2.5 above
        // the player.
        if (data.dim3Timer % 4 == 0) {
            level.m_8767_(ParticleTypes.f_175821_,
                    player.m_20185_(), player.m_20186_() + 2.5, player.m_20189_(), 10, 5.0, 2.5, 5.0, 0.01);
        }

        // Все Вайты держат взгляд и глитчат
        level.m_45976_(WhiteSteveEntity.class, player.m_20191_().m_82400_(48.0))
                .forEach(w -> {
                    // Whites that are sinking or noticed are moved by the stage-3 loop itself.
                    // faceAndGlitch would snap them back to the player's Y each tick and undo the
                    // sinking, so they are left out here.
                    if (!w.sinking && !w.noticed) faceAndGlitch(w, player, level);
                });
        // Anomalies get faceAndGlitch even while chasing. The stage-3 loop runs later in the same
        // tick and moves them after this.
        level.m_45976_(AnomalyEntity.class, player.m_20191_().m_82400_(48.0))
                .forEach(a -> faceAndGlitch(a, player, level));

        // There is no case 4 and no case 6, so in stage 6 (set by onChat), and in any other value,
        // only the common part above runs.
        switch (data.dim3Stage) {
            case 0 -> {
                // Stage 0 counts from its first server tick. The island is built at most once per
                // world, because dim3IglooBuilt is saved and checked before buildIsland.
                if (data.dim3Timer == 1) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 90, 0, false, false));
                    if (!data.dim3IglooBuilt) {
                        buildIsland(level);
                        data.dim3IglooBuilt = true;
                        data.m_77762_();
                    }
                }
                // After 100 server ticks the stage moves on, and the timer restarts at 0 so stage
                // 1's schedule is relative.
                if (data.dim3Timer == 100) {
                    data.dim3Stage = 1; data.dim3Timer = 0; data.m_77762_();
                }
            }
            case 1 -> {
                if (data.dim3Timer == 15)
                    playerSay(player, "Что за бред... Куда меня опять закинуло?",
                                      "What the hell... Where did it throw me this time?");
                if (data.dim3Timer == 70)
                    playerSay(player, "Холодно... Нужно укрытие.",
                                      "It's cold... I need shelter.");
                // Ends stage 1. The anti-idle baseline is recorded at the player's current X/Z so
                // tickAntiAfk does not count the time spent before stage 2.
                if (data.dim3Timer == 120) {
                    ModMessages.sendToPlayer(
                            new QuestUpdatePacket("Квест: Найди 3 тайника на острове (0/3)",
                                                  "Quest: Find 3 caches on the island (0/3)"), player);
                    data.dim3Stage = 2; data.dim3Timer = 0;
                    lastMoveTimer = 0; lastX = player.m_20185_(); lastZ = player.m_20189_();
                    data.m_77762_();
                }
            }
            case 2 -> {
                checkCaches(player, data, level);
                // The first time the inventory holds f_42000_, the meter starts at 0.9 and the
                // fuel counter at 0, so the first furnace check comes 2400 ticks into stages 3 and
                // 5.
                if (!data.dim3TorchTaken && hasItem(player, Items.f_42000_)) {
                    data.dim3TorchTaken = true;
                    data.dim3Cold = 0.9F;
                    data.dim3FurnaceFuelTimer = 0;
                    data.m_77762_();
                    ModMessages.sendToPlayer(new ColdUpdatePacket(data.dim3Cold, true), player);
                    playerSay(player, "Факел... Без него замёрзну.",
                                      "A torch... Without it I'll freeze.");
                }
                // Stage 2 ends 201 ticks after the item is found, so this only fires if the player
                // goes 4800 ticks without finding it. The flag makes it run once; stage 3 has the
                // same guard.
                if (!data.dim3CoalQuest && data.dim3Timer >= 4800) {
                    startCoalQuest(player, data, level);
                }
                // Both conditions are needed: if the item is picked up at timer 50, the switch
                // waits until 201; if it is picked up at 300, the switch happens on that same
                // tick.
                if (data.dim3TorchTaken && data.dim3Timer > 200) {
                    data.dim3Stage = 3; data.dim3Timer = 0;
                    lastMoveTimer = 0; data.m_77762_();
                }
                // лёгкий шум голоса
                if (data.dim3Timer % 100 == 50) {
                    // Fires when timer % 100 == 50, at 50, 150, 250 and so on, at a position
                    // offset from the player by m_188503_(12) - 6 on X and Z.
                    level.m_5594_(null, player.m_20183_().m_7918_(
                                    player.m_217043_().m_188503_(12) - 6, 0, player.m_217043_().m_188503_(12) - 6),
                            SoundEvents.f_12614_, SoundSource.HOSTILE, 0.35F, 0.25F);
                }
                // These two spawns are only reached if the player stays in stage 2 that long,
                // which means the item has not been taken yet.
                if (data.dim3Timer == 400) { spawnWhiteSide(level, player); }
                if (data.dim3Timer == 900) { spawnWhiteBehind(level, player); }
            }
            case 3 -> {
                // t is a snapshot of the shared timer. Each equality test matches one timer value,
                // so an event fires once per player whose tick sees that value.
                int t = data.dim3Timer;
                checkCaches(player, data, level);
                tickFurnaceFuel(player, data, level);
                tickAntiAfk(player, data, level);
                // Same one-time trigger as in stage 2. Here t counts from the stage-3 switch, so
                // the coal quest arrives about 4800 ticks into this stage.
                if (!data.dim3CoalQuest && t >= 4800) startCoalQuest(player, data, level);

                if (t == 40)   spawnWhiteBehind(level, player);
                if (t == 200)  spawnWhiteBehind(level, player);
                if (t == 400)  spawnWhiteSide(level, player);
                if (t == 600) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12614_,
                            SoundSource.HOSTILE, 0.8F, 0.2F);
                    spawnWhiteBehind(level, player);
                }
                if (t == 1200) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.m_203334_(),
                            SoundSource.AMBIENT, 0.7F, 0.4F);
                    player.m_213846_(Component.m_237113_("§8§o...cold..."));
                }
                if (t == 1800) spawnWhiteBehind(level, player);
                if (t == 2400) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.m_203334_(),
                            SoundSource.HOSTILE, 1.0F, 0.3F);
                }
                if (t == 2800) spawnWhiteSide(level, player);
                if (t == 3000) {
                    // Six sounds at separate positions, each offset from the player by
                    // m_188503_(6) - 3 on X and Z.
                    for (int i = 0; i < 6; i++) {
                        BlockPos p = player.m_20183_().m_7918_(
                                player.m_217043_().m_188503_(6) - 3, 0, player.m_217043_().m_188503_(6) - 3);
                        level.m_5594_(null, p, SoundEvents.f_12474_, SoundSource.BLOCKS, 0.6F, 0.7F);
                    }
                }
                if (t == 3200) spawnJumpscareFront(level, player);
                if (t == 3600) spawnTurnAround(level, player);
                if (t == 3900) spawnAnomalyNear(level, player, 8.0D);
                if (t == 4100) level.m_5594_(null, player.m_20183_(), SoundEvents.f_11850_,
                        SoundSource.HOSTILE, 0.25F, 0.5F);
                if (t == 4500) {
                    player.m_213846_(Component.m_237113_("§7§obehind you"));
                    spawnWhiteBehind(level, player);
                }
                if (t == 4900) spawnWhiteSide(level, player);
                if (t == 5200) {
                    spawnWhiteBehind(level, player);
                    spawnAnomalyNear(level, player, 10.0D);
                }
                if (t == 5400) spawnAnomalyChase(level, player);
                if (t == 6000) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_,
                            SoundSource.HOSTILE, 1.0F, 0.7F);
                    spawnWhiteSide(level, player);
                }
                if (t == 6600) { spawnWhiteBehind(level, player); spawnJumpscareFront(level, player); }
                if (t == 7200) {
                    // Lowers the meter by 0.3 but not below 0.15: 0.5 becomes 0.2, and 0.3 becomes
                    // 0.15 because of the floor.
                    data.dim3Cold = Math.max(0.15F, data.dim3Cold - 0.3F);
                    data.m_77762_();
                    ModMessages.sendToPlayer(new ColdUpdatePacket(data.dim3Cold, true), player);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_,
                            SoundSource.HOSTILE, 1.0F, 0.45F);
                    spawnAnomalyNear(level, player, 7.0D);
                }
                if (t == 7600) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_,
                            SoundSource.HOSTILE, 0.7F, 0.5F);
                    spawnWhiteBehind(level, player);
                }
                if (t == 8000) spawnWhiteSide(level, player);
                if (t == 8100) spawnTurnAround(level, player);
                if (t == 8600) {
                    player.m_213846_(Component.m_237113_("§8§o..."));
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_,
                            SoundSource.HOSTILE, 0.8F, 0.6F);
                    spawnAnomalyNear(level, player, 6.0D);
                }
                if (t == 9000) { spawnWhiteBehind(level, player); spawnWhiteSide(level, player); }

                if (t == 9450) {
                    // Sends the player's own coordinates back through f_8906_ with yaw increased
                    // by 180 and pitch unchanged.
                    player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(),
                            player.m_146908_() + 180.0F, player.m_146909_());
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_,
                            SoundSource.HOSTILE, 0.8F, 0.5F);
                    spawnWhiteBehind(level, player);
                }
                if (t == 9900) { spawnAnomalyChase(level, player); ModMessages.sendToPlayer(new SyncEventPacket(17), player); }
                if (t == 10400) { spawnAnomalyChase(level, player); spawnWhiteSide(level, player); }

                if (t == 10600) {
                    spawnJumpscareFront(level, player);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                }
                if (t == 10800) {
                    playerSay(player, "Мне так холодно...", "I'm so cold...");
                    spawnWhiteBehind(level, player);
                }
                if (t == 11400) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
                    spawnAnomalyNear(level, player, 5.0D);
                }

                // The timer is not reset here, so stage 5 keeps counting from 12000. It has no
                // timed events, but tickAntiAfk and the fuel counter still run on it.
                if (t == 12000) {
                    // Файл на рабочем столе
                    notifyDesktop(player,
                            "Меня забанили. Не игроки — символы. ||||\n" +
                            "Сейчас сижу в логах консоли и смотрю, что за фигня.\n" +
                            "Пока придётся общаться так. Я ещё не всё понял.\n" +
                            "Есть очень неприятные догадки... но это не важно.\n\n" +
                            "Если найдёшь странные осколки — не выбрасывай. Храни их.\n\n" +
                            "Чтобы выбраться из этого холода — напиши в чат:\n" +
                            "Зимняя стужа",
                            "I got banned. Not by players — by symbols. ||||\n" +
                            "I'm in the console logs right now, trying to understand this mess.\n" +
                            "For now we talk like this.\n" +
                            "If you find strange shards — keep them.\n\n" +
                            "To escape — type in chat:\n" +
                            "Winter Chill");
                    // Stage 5 is the gate onChat checks before the escape phrase is accepted.
                    data.dim3Stage = 5; data.m_77762_();
                }

                // Случайный шум вблизи
                if (t % 160 == 80) {
                    // Fires when t % 160 == 80, at 80, 240, 400 and so on, offset by m_188503_(14)
                    // - 7 on X and Z.
                    level.m_5594_(null, player.m_20183_().m_7918_(
                                    player.m_217043_().m_188503_(14) - 7, 0, player.m_217043_().m_188503_(14) - 7),
                            SoundEvents.f_12614_, SoundSource.HOSTILE, 0.3F, 0.25F);
                }

                // Поведение Вайтов
                level.m_45976_(WhiteSteveEntity.class, player.m_20191_().m_82400_(48.0))
                        .forEach(w -> {
                            // These flags are written again every tick for every White within 48
                            // of this player, not only at spawn.
                            w.m_20242_(true); w.m_20331_(true);
                            w.f_19794_ = true;
                            // A sinking White drops 0.05 per player tick and is removed once it is
                            // more than 3 below the player. From the player's height that takes 61
                            // ticks with one player; with more players nearby, each of their ticks
                            // lowers it too.
                            if (w.sinking) {
                                w.m_6034_(w.m_20185_(), w.m_20186_() - 0.05, w.m_20189_());
                                w.m_20334_(0, 0, 0);
                                if (w.m_20186_() < player.m_20186_() - 3.0) w.m_146870_(); // ушёл под пол сам
                                return;
                            }
                            if (!w.noticed) {
                                // An unnoticed White whose f_19797_ reaches 200 without being seen
                                // starts sinking instead of waiting.
                                if (w.f_19797_ >= 200) {
                                    w.sinking = true;
                                    level.m_5594_(null, w.m_20183_(), SoundEvents.f_12474_,
                                            SoundSource.HOSTILE, 0.9F, 0.45F);
                                    return;
                                }
                                // Until noticed, the White is held at the player's Y and given
                                // zero movement, so it only stands and stares.
                                w.m_6034_(w.m_20185_(), player.m_20186_(), w.m_20189_());
                                w.m_20334_(0, 0, 0);
                                // Inside 16, the test compares the dot product of look with the
                                // unit vector toward the White against 0.78. For unit vectors that
                                // means an angle under about 38.7 degrees from the view direction.
                                if (player.m_20270_(w) < 16.0F) {
                                    Vec3 look = player.m_20154_();
                                    Vec3 to = w.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                                    if (look.m_82526_(to) > 0.78) {
                                        // A draw below 0.3F makes it hunt the player (noticed).
                                        // Otherwise it sinks away, so most looks make it vanish.
                                        if (level.f_46441_.m_188501_() < 0.3F) {
                                            w.noticed = true;
                                            level.m_5594_(null, w.m_20183_(), SoundEvents.f_12598_,
                                                    SoundSource.HOSTILE, 0.8F, 0.4F);
                                        } else {
                                            w.sinking = true;
                                            level.m_5594_(null, w.m_20183_(), SoundEvents.f_12474_,
                                                    SoundSource.HOSTILE, 1.0F, 0.45F);
                                        }
                                    }
                                }
                                return;
                            }
                            // разозлённый преследует; касание -> урон игроку
                            double dx = player.m_20185_() - w.m_20185_(), dy = player.m_20186_() - w.m_20186_(),
                                   dz = player.m_20189_() - w.m_20189_();
                            double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
                            // Y is pinned to the player's height, so d is in practice horizontal.
                            // Within 1.2 the White deals 2.0 damage once and is removed, so each
                            // noticed White can hit only once.
                            if (d > 1.2) {
                                double sp = 0.55;
                                w.m_6034_(w.m_20185_() + dx / d * sp, player.m_20186_(), w.m_20189_() + dz / d * sp);
                                float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                                w.m_146922_(yaw); w.f_20883_ = yaw; w.f_20885_ = yaw;
                            } else {
                                player.m_6469_(player.m_269291_().m_269264_(), 2.0F);
                                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_,
                                        SoundSource.HOSTILE, 0.9F, 0.7F);
                                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                                w.m_146870_();
                            }
                            w.m_20334_(0, 0, 0);
                        });

                // Anomaly: держит 1.5 блока, удар и исчезает
                level.m_45976_(AnomalyEntity.class, player.m_20191_().m_82400_(48.0))
                        .forEach(a -> {
                            // Anomalies use X/Z distance only and move 0.4 per tick. One spawned 6
                            // away gets within 1.5 after 12 ticks ((6 - 1.5) / 0.4 = 11.25), then
                            // strikes once and is removed.
                            double dx = player.m_20185_() - a.m_20185_(), dz = player.m_20189_() - a.m_20189_();
                            double d = Math.sqrt(dx * dx + dz * dz);
                            if (d > 1.5) {
                                double sp = 0.4;
                                a.m_6034_(a.m_20185_() + dx / d * sp, player.m_20186_(), a.m_20189_() + dz / d * sp);
                            } else {
                                player.m_6469_(player.m_269291_().m_269264_(), 2.0F);
                                ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_,
                                        SoundSource.HOSTILE, 1.0F, 0.6F);
                                a.m_146870_();
                            }
                        });
            }
            // Stage 5 keeps only the passive systems running while it waits for the chat phrase in
            // onChat.
            case 5 -> {
                checkCaches(player, data, level);
                tickFurnaceFuel(player, data, level);
                tickAntiAfk(player, data, level);
            }
        }
    }

    // ---------------- Ломание блоков ----------------
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_THREE) return;
        ServerLevel level = (ServerLevel) player.m_9236_();
        // Same overworld lookup as onPlayerTick; quest counters are read and written only through
        // that saved data.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        BlockState state = event.getState();
        BlockPos pos = event.getPos();

        // f_50000_ is the block buildIsland uses for its towers. Breaking it (or the other two
        // listed blocks) may spawn a Jumpscare on a draw below 0.28F; the break itself is not
        // cancelled.
        if (state.m_60713_(Blocks.f_50000_) || state.m_60713_(Blocks.f_49999_) || state.m_60713_(Blocks.f_50012_)) {
            if (player.m_217043_().m_188501_() < 0.28F) {
                JumpscareEntity js = new JumpscareEntity(Argmod.JUMPSCARE_ENTITY.get(), level);
                js.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
                level.m_7967_(js);
                player.m_6469_(player.m_269291_().m_269264_(), 2.0F);
                level.m_5594_(null, pos, SoundEvents.f_215778_,
                        SoundSource.HOSTILE, 0.9F, 0.7F);
            }
            return;
        }

        // f_49997_ is the 8% band of buildIsland. The break is cancelled and the block becomes
        // f_50723_, which no branch here counts, so each position yields one f_42413_ item and one
        // quest count. That is the same item tickFurnaceFuel consumes.
        if (state.m_60713_(Blocks.f_49997_) || state.m_60713_(Blocks.f_152469_)) {
            event.setCanceled(true);
            level.m_46597_(pos, Blocks.f_50723_.m_49966_());
            dropItem(level, pos, new ItemStack(Items.f_42413_));
            ModMessages.sendToPlayer(new SyncEventPacket(17), player);
            level.m_5594_(null, pos, SoundEvents.f_11983_, SoundSource.HOSTILE, 0.8F, 0.4F);
            // Counts only between startCoalQuest and completion; breaks before or after change
            // nothing in the quest.
            if (data.dim3CoalQuest && !data.dim3CoalQuestDone) {
                data.dim3CoalMined++; data.m_77762_();
                updateCoalQuest(player, data);
            }
            return;
        }

        // f_49996_ is the 5% band of buildIsland. The effect and packet 30 fire on a draw below
        // 0.25F. The break goes ahead and counts toward the iron quest while it is active.
        if (state.m_60713_(Blocks.f_49996_) || state.m_60713_(Blocks.f_152468_)) {
            if (player.m_217043_().m_188501_() < 0.25F) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 50, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12084_,
                        SoundSource.RECORDS, 0.9F, 0.7F);
                ModMessages.sendToPlayer(new SyncEventPacket(30), player);
            }
            if (data.dim3IronQuest && !data.dim3IronQuestDone) {
                data.dim3IronMined++; data.m_77762_();
                updateIronQuest(player, data);
            }
            return;
        }

        // f_50069_ is the filler of the ore layers. A draw below 0.15F sets pitch to -90 both on
        // the server fields and through f_8906_.
        if (state.m_60713_(Blocks.f_50069_) || state.m_60713_(Blocks.f_50652_) || state.m_60713_(Blocks.f_152550_)) {
            if (player.m_217043_().m_188501_() < 0.15F) {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_,
                        SoundSource.HOSTILE, 1.0F, 0.5F);
                player.m_146926_(-90.0F); player.f_19860_ = -90.0F;
                player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), -90.0F);
            }
        }
    }

    private static void dropItem(ServerLevel level, BlockPos pos, ItemStack stack) {
        // Spawned at the centre of the block, so the item does not appear at its corner.
        ItemEntity item = new ItemEntity(
                level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        item.m_32060_();
        level.m_7967_(item);
    }

    private static void startCoalQuest(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // The count is reset here and updateCoalQuest reads it, so a second start would discard
        // progress; the dim3CoalQuest guard at both call sites prevents that.
        data.dim3CoalQuest = true; data.dim3CoalMined = 0; data.m_77762_();
        playerSay(player, "Что-то ничего не происходит, и уголь быстро уходит... Может, пойти добыть его?",
                          "Nothing's happening, and the coal runs out fast... Maybe I should mine some?");
        ModMessages.sendToPlayer(new SyncEventPacket(17), player);
        // Both strips run before the 0/6 quest text is sent, so the player starts the quest
        // without the listed items or any f_42413_/f_42414_ fuel.
        stripProgressionItems(player);
        stripAllCoal(player);
        ModMessages.sendToPlayer(new QuestUpdatePacket("Квест: Добыть уголь (0/6)", "Quest: Mine coal (0/6)"), player);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_,
                SoundSource.HOSTILE, 0.7F, 0.5F);
    }

    private static void stripProgressionItems(ServerPlayer player) {
        // Writes ItemStack.f_41583_ into each slot holding one of the sixteen listed items.
        // f_42398_, which buildSmallHut puts in CACHE_2, is one of them.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_41619_()) continue;
            if (s.m_150930_(Items.f_41960_) || s.m_150930_(Items.f_42398_) || s.m_150930_(Items.f_41837_)
                    || s.m_150930_(Items.f_41838_) || s.m_150930_(Items.f_42647_) || s.m_150930_(Items.f_42700_)
                    || s.m_150930_(Items.f_42594_) || s.m_150930_(Items.f_41905_) || s.m_150930_(Items.f_42416_)
                    || s.m_150930_(Items.f_151050_) || s.m_150930_(Items.f_41834_) || s.m_150930_(Items.f_42422_)
                    || s.m_150930_(Items.f_42427_) || s.m_150930_(Items.f_42385_) || s.m_150930_(Items.f_42423_)
                    || s.m_150930_(Items.f_42428_)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    private static void stripAllCoal(ServerPlayer player) {
        // Removes the same two items tickFurnaceFuel burns, so after this, fuel can only come from
        // breaking f_49997_ blocks.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack s = player.m_150109_().m_8020_(i);
            if (s.m_150930_(Items.f_42413_) || s.m_150930_(Items.f_42414_)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    private static void updateCoalQuest(ServerPlayer player, ModWorldData data) {
        // The displayed count is capped at 6, so a seventh counted break still shows 6/6.
        int n = Math.min(data.dim3CoalMined, 6);
        ModMessages.sendToPlayer(new QuestUpdatePacket(
                "Квест: Добыть уголь (" + n + "/6)", "Quest: Mine coal (" + n + "/6)"), player);
        // Completing coal switches straight to the iron quest with its count at 0. After the done
        // flag, onBlockBreak stops calling this, so it completes once.
        if (data.dim3CoalMined >= 6 && !data.dim3CoalQuestDone) {
            data.dim3CoalQuestDone = true; data.m_77762_();
            ModMessages.sendToPlayer(new QuestUpdatePacket(true), player);
            playerSay(player, "Фух, теперь этого должно хватить, надеюсь... Может, ещё железа добыть?",
                              "Phew, that should be enough... maybe. Should I get some iron too?");
            data.dim3IronQuest = true; data.dim3IronMined = 0; data.m_77762_();
            ModMessages.sendToPlayer(new QuestUpdatePacket("Квест: Добыть железо (0/5)", "Quest: Mine iron (0/5)"), player);
        }
    }

    private static void updateIronQuest(ServerPlayer player, ModWorldData data) {
        // Same pattern as the coal quest with a target of 5; reaching it ends the chain with no
        // follow-up quest.
        int n = Math.min(data.dim3IronMined, 5);
        ModMessages.sendToPlayer(new QuestUpdatePacket(
                "Квест: Добыть железо (" + n + "/5)", "Quest: Mine iron (" + n + "/5)"), player);
        if (data.dim3IronMined >= 5 && !data.dim3IronQuestDone) {
            data.dim3IronQuestDone = true; data.m_77762_();
            ModMessages.sendToPlayer(new QuestUpdatePacket(true), player);
            playerSay(player, "Вроде хватит... Надеюсь, это хоть что-то значит.",
                              "Should be enough... Hope this means something.");
        }
    }

    // --------- Запрет спавна кроме наших + защита наших от despawn/урона ---------
    @SubscribeEvent
    public static void onMobSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Only the three mod entity types may finish spawning in this dimension; every other Mob
        // spawn there is cancelled.
        if (event.getLevel().m_6018_().m_46472_() != Argmod.DIMENSION_THREE) return;
        Mob e = event.getEntity();
        if (e instanceof WhiteSteveEntity || e instanceof AnomalyEntity || e instanceof JumpscareEntity) {
            // Clears any cancellation set by other listeners, so these three types go ahead here.
            event.setSpawnCancelled(false);
            event.setCanceled(false);
            return;
        }
        event.setSpawnCancelled(true);
    }

    @SubscribeEvent
    public static void onAllowDespawn(MobSpawnEvent.AllowDespawn event) {
        // No dimension check, so the three types are refused despawn in every dimension.
        Mob e = event.getEntity();
        if (e instanceof WhiteSteveEntity || e instanceof AnomalyEntity || e instanceof JumpscareEntity) {
            event.setResult(Event.Result.DENY);
        }
    }

    @SubscribeEvent
    public static void onHorrorHurt(LivingHurtEvent event) {
        LivingEntity e = event.getEntity();
        // Also unconditional: hurt events for these three types are cancelled everywhere, so the
        // Whites and Anomalies in stage 3 leave only by the removal calls in onPlayerTick and the
        // jumpscare task.
        if (e instanceof WhiteSteveEntity || e instanceof AnomalyEntity || e instanceof JumpscareEntity) {
            event.setCanceled(true);
        }
    }

    // --------- Чат-фраза спасения ---------
    @SubscribeEvent
    public static void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_THREE) return;
        // Matching trims whitespace and ignores case, so "  winter chill " is accepted; any other
        // text passes through unchanged.
        String msg = event.getRawText().trim();
        boolean ok = msg.equalsIgnoreCase("Зимняя стужа")
                || msg.equalsIgnoreCase("Winter Chill")
                || msg.equalsIgnoreCase("Zimnyaya stuzha");
        if (!ok) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // Before stage 5 the phrase is swallowed and answered with a hint, so it neither reaches
        // chat nor advances anything.
        if (data.dim3Stage < 5) {
            String lang = LanguagePacket.getLang(player);
            player.m_213846_(Component.m_237113_("§8[WeW_Recovery] §7" +
                    ("RU".equals(lang) ? "Ещё рано. Сначала дождись файла..." : "Too early. Wait for the file first...")));
            event.setCanceled(true);
            return;
        }
        event.setCanceled(true);
        // shards[3] is saved, so the item from ModItems.SHARD_FROST is handed out once per world
        // even if the phrase is accepted again.
        if (!data.shards[3]) {
            data.shards[3] = true; data.m_77762_();
            player.m_36356_(new ItemStack(ModItems.SHARD_FROST.get()));
        }
        // The meter is reset to 1.0 and the item flag cleared before travel, so the cold logic in
        // onPlayerTick stops. Stage 6 has no case in the switch.
        data.dim3Cold = 1.0F; data.dim3TorchTaken = false;
        data.dim3Stage = 6;
        data.m_77762_();
        ModMessages.sendToPlayer(new ColdUpdatePacket(1.0F, false), player);
        ModMessages.sendToPlayer(new SyncEventPacket(17), player);
        ModMessages.sendToPlayer(new QuestUpdatePacket(true), player);
        player.m_213846_(Component.m_237113_("§8[System] Transferring to Dimension 4..."));
        DimensionTravel.go(player, Argmod.DIMENSION_FOUR, 4);
    }

    // ---------------- Возрождение в 3-м измерении ----------------
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_THREE) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // The stored respawn coordinates are cast to int, which truncates toward zero: -0.5
        // becomes 0 and -9.7 becomes -9.
        BlockPos spawn = new BlockPos((int) data.dim3RespawnX, (int) data.dim3RespawnY, (int) data.dim3RespawnZ);
        // Points the player's respawn at DIMENSION_THREE before the death completes, so they come
        // back into this dimension.
        player.m_9158_(Argmod.DIMENSION_THREE, spawn, 0.0F, true, false);
    }

    // ---------------- Тайники ----------------
    private static void checkCaches(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Once three are counted nothing is checked. Each cache has its own flag, so it counts
        // once, and several can be counted in one call.
        if (data.dim3CachesFound >= 3) return;
        if (!data.dim3Cache1 && isCacheLooted(level, CACHE_1, player)) {
            data.dim3Cache1 = true; data.dim3CachesFound++; data.m_77762_(); announceCache(player, data.dim3CachesFound);
        }
        if (!data.dim3Cache2 && isCacheLooted(level, CACHE_2, player)) {
            data.dim3Cache2 = true; data.dim3CachesFound++; data.m_77762_(); announceCache(player, data.dim3CachesFound);
        }
        if (!data.dim3Cache3 && isCacheLooted(level, CACHE_3, player)) {
            data.dim3Cache3 = true; data.dim3CachesFound++; data.m_77762_(); announceCache(player, data.dim3CachesFound);
        }
    }

    private static boolean isCacheLooted(ServerLevel level, BlockPos chestPos, ServerPlayer player) {
        // Chests are only inspected when m_20275_ for the chest centre is at most 36.0, so the
        // player has to be near it.
        if (player.m_20275_(chestPos.m_123341_() + 0.5, chestPos.m_123342_() + 0.5, chestPos.m_123343_() + 0.5) > 36.0) return false;
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            int items = 0;
            // Counts the slots whose stack reports false from m_41619_. The cache counts as looted
            // at 0 or 1: CACHE_1 is filled in slots 0 to 3, so three of those must be emptied.
            for (int i = 0; i < chest.m_6643_(); i++) if (!chest.m_8020_(i).m_41619_()) items++;
            return items <= 1;
        }
        // A position without a ChestBlockEntity, for example after the chest is broken, never
        // counts as looted.
        return false;
    }

    private static void announceCache(ServerPlayer player, int found) {
        // The third cache sends the completion packet and a message instead of a 3/3 progress
        // line.
        if (found >= 3) {
            ModMessages.sendToPlayer(new QuestUpdatePacket(true), player);
            String lang = LanguagePacket.getLang(player);
            player.m_213846_(Component.m_237113_(
                    "RU".equals(lang) ? "§aВсе тайники найдены." : "§aAll caches found."));
        } else {
            ModMessages.sendToPlayer(new QuestUpdatePacket(
                    "Квест: Найди 3 тайника на острове (" + found + "/3)",
                    "Quest: Find 3 caches on the island (" + found + "/3)"), player);
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_,
                SoundSource.PLAYERS, 0.6F, 1.2F);
    }

    private static void tickFurnaceFuel(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // The furnace is only kept up after the item is taken, and this runs only in stages 3 and
        // 5, so the counter does not move at other times.
        if (!data.dim3TorchTaken) return;
        // Like dim3Timer, once per server tick.
        if (firstThisTick) data.dim3FurnaceFuelTimer++;
        // Every 2400 server ticks one unit is due and the counter restarts at 0.
        if (data.dim3FurnaceFuelTimer < 2400) return;
        data.dim3FurnaceFuelTimer = 0; data.m_77762_();
        boolean fed = false;
        // Takes one from the first slot holding f_42413_ or f_42414_ via m_41774_(1) and stops
        // there.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42413_) || stack.m_150930_(Items.f_42414_)) {
                stack.m_41774_(1); fed = true; break;
            }
        }
        String lang = LanguagePacket.getLang(player);
        if (fed) {
            player.m_213846_(Component.m_237113_(
                    "RU".equals(lang) ? "§6Печка снова горит..." : "§6The furnace burns again..."));
        } else {
            // Without fuel the meter drops 0.35 but not below 0.05: 0.3 becomes 0.05. A missed
            // feed alone does not empty it.
            data.dim3Cold = Math.max(0.05F, data.dim3Cold - 0.35F);
            data.m_77762_();
            ModMessages.sendToPlayer(new ColdUpdatePacket(data.dim3Cold, true), player);
            player.m_213846_(Component.m_237113_(
                    "RU".equals(lang) ? "§cПечка погасла! Нужен уголь." : "§cFurnace died! Need coal."));
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                    SoundSource.BLOCKS, 0.8F, 0.8F);
        }
    }

    private static void tickAntiAfk(ServerPlayer player, ModWorldData data, ServerLevel level) {
        // Movement is measured against the last recorded position, not the previous tick, so slow
        // drift adds up: 0.01 per tick passes 0.08 after 9 ticks and resets the baseline.
        double dx = Math.abs(player.m_20185_() - lastX);
        double dz = Math.abs(player.m_20189_() - lastZ);
        if (dx > 0.08 || dz > 0.08) {
            lastMoveTimer = data.dim3Timer; lastX = player.m_20185_(); lastZ = player.m_20189_();
            return;
        }
        // After more than 500 still timer values the meter drains 0.05 at each multiple of 40. A
        // player who stops at 1000 is first drained at 1520, then at 1560 and so on.
        if (data.dim3Timer - lastMoveTimer > 500) {
            if (data.dim3Timer % 40 == 0) {
                data.dim3Cold = Math.max(0.0F, data.dim3Cold - 0.05F);
                data.m_77762_();
                ModMessages.sendToPlayer(new ColdUpdatePacket(data.dim3Cold, true), player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12614_,
                        SoundSource.HOSTILE, 0.5F, 0.2F);
            }
        }
    }

    private static void notifyDesktop(ServerPlayer player, String ruBody, String enBody) {
        String lang = LanguagePacket.getLang(player);
        boolean ru = "RU".equals(lang);
        // Uses the player's own name so the line looks like their own chat message, in the same
        // form as playerSay.
        String name = player.m_7755_().getString();
        player.m_213846_(Component.m_237113_("§a<" + name + "> §f" +
                (ru ? "Что-то на моём рабочем столе..." : "Something's on my desktop...")));
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11871_,
                SoundSource.PLAYERS, 0.8F, 0.45F);
        // The chosen body is framed by header and footer lines before being sent whole in one
        // DesktopTxtPacket.
        String text = "========== WeW_Recovery.txt ==========\n\n"
                + (ru ? ruBody : enBody)
                + "\n\n=====================================\n";
        ModMessages.sendToPlayer(new DesktopTxtPacket(text), player);
    }

    // ---------- Хелперы ----------
    /** Сущность неотрывно глядит на игрока и глитчит. */
    private static void faceAndGlitch(Mob mob, ServerPlayer player, ServerLevel level) {
        // The flags and the yaw are written again each tick, so the mob keeps them even if
        // something else changes them.
        mob.m_20242_(true); mob.m_20331_(true);
        mob.f_19794_ = true;
        double dx = player.m_20185_() - mob.m_20185_(), dz = player.m_20189_() - mob.m_20189_();
        // Same angle convention as the chase code: a player 3 blocks toward -x (dx = -3, dz = 0)
        // gives atan2(3, 0) = 90 degrees. The same value goes to m_146922_, f_19859_, m_5616_ and
        // m_5618_.
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        mob.m_146922_(yaw); mob.f_19859_ = yaw; mob.m_5616_(yaw); mob.m_5618_(yaw);
        // The mob is held at the player's Y with zero movement, so it stays level with the player
        // wherever they climb or fall.
        mob.m_6034_(mob.m_20185_(), player.m_20186_(), mob.m_20189_());
        mob.m_20334_(0, 0, 0);
    }

    private static double[] nextToPlayer(ServerPlayer player, double dist, double yawDegOffset) {
        // With yaw measured as in faceAndGlitch, offset 0 lies along the facing direction. At yaw
        // 0, dist 4 and offset 180, sin is 0 and cos is -1, so the point is z - 4, behind a player
        // facing +z. Y is the player's.
        double yaw = Math.toRadians(player.m_146908_() + yawDegOffset);
        double x = player.m_20185_() - Math.sin(yaw) * dist;
        double y = player.m_20186_();
        double z = player.m_20189_() + Math.cos(yaw) * dist;
        return new double[]{x, y, z};
    }

    private static void prepareMob(Mob mob) {
        // Seven flag calls shared by every White and Anomaly spawn; spawnJumpscareFront sets only
        // three of them, so the two kinds are set up differently.
        mob.m_21530_();
        mob.m_20331_(true);
        mob.m_21557_(true);
        mob.m_20225_(true);
        mob.m_20242_(true);
        mob.f_19794_ = true;
        mob.m_20340_(true);
    }

    private static void spawnWhiteBehind(ServerLevel level, ServerPlayer player) {
        double[] p = nextToPlayer(player, 4.0D, 180.0D);
        WhiteSteveEntity w = new WhiteSteveEntity(Argmod.WHITE_STEVE_ENTITY.get(), level);
        prepareMob(w);
        w.m_6593_(Component.m_237113_("§f???"));
        // The position is set both before and after m_7967_, so the placement holds once the
        // entity is in the level.
        w.m_7678_(p[0], p[1], p[2], player.m_146908_(), 0);
        level.m_7967_(w);
        w.m_6021_(p[0], p[1], p[2]);
        w.m_20334_(0, 0, 0);
        level.m_5594_(null, BlockPos.m_274561_(p[0], p[1], p[2]),
                SoundEvents.f_12614_, SoundSource.HOSTILE, 0.9F, 0.3F);
    }

    private static void spawnWhiteSide(ServerLevel level, ServerPlayer player) {
        // Chooses left or right with one m_188499_ draw, four blocks to the side of the player's
        // facing.
        double[] p = nextToPlayer(player, 4.0D, level.f_46441_.m_188499_() ? 90.0D : -90.0D);
        WhiteSteveEntity w = new WhiteSteveEntity(Argmod.WHITE_STEVE_ENTITY.get(), level);
        prepareMob(w);
        w.m_6593_(Component.m_237113_("§f???"));
        w.m_7678_(p[0], p[1], p[2], player.m_146908_(), 0);
        level.m_7967_(w);
        w.m_6021_(p[0], p[1], p[2]);
        w.m_20334_(0, 0, 0);
        level.m_5594_(null, BlockPos.m_274561_(p[0], p[1], p[2]),
                SoundEvents.f_12483_, SoundSource.HOSTILE, 0.9F, 0.45F);
    }

    private static void spawnAnomalyNear(ServerLevel level, ServerPlayer player, double dist) {
        // Offset 0 puts the Anomaly straight ahead at the given distance; the stage-3 loop then
        // moves it toward the player.
        double[] p = nextToPlayer(player, dist, 0.0D);
        AnomalyEntity a = new AnomalyEntity(Argmod.ANOMALY_ENTITY.get(), level);
        prepareMob(a);
        a.m_6593_(Component.m_237113_("§4Anomaly"));
        a.m_7678_(p[0], p[1], p[2], 0, 0);
        level.m_7967_(a);
        a.m_6021_(p[0], p[1], p[2]);
        a.m_20334_(0, 0, 0);
        level.m_5594_(null, BlockPos.m_274561_(p[0], p[1], p[2]),
                SoundEvents.f_11851_, SoundSource.HOSTILE, 1.0F, 0.55F);
    }

    private static void spawnAnomalyChase(ServerLevel level, ServerPlayer player) {
        // Same as spawnAnomalyNear at 6.0; the chase comes from the stage-3 Anomaly loop, not from
        // this spawn.
        spawnAnomalyNear(level, player, 6.0D);
    }

    /** Скример: появляется вплотную перед игроком и исчезает через ~1.75 сек. */
    private static void spawnJumpscareFront(ServerLevel level, ServerPlayer player) {
        // 2.2 straight ahead, closer than any other spawn here, with none of prepareMob's other
        // flags.
        double[] p = nextToPlayer(player, 2.2D, 0.0D);
        JumpscareEntity js = new JumpscareEntity(Argmod.JUMPSCARE_ENTITY.get(), level);
        js.m_20242_(true); js.m_20331_(true); js.f_19794_ = true;
        js.m_7678_(p[0], p[1], p[2], 0, 0);
        level.m_7967_(js);
        js.m_6021_(p[0], p[1], p[2]);
        // авто-исчезание через задачу сервера (35 тиков)
        ServerTasks.at(level.m_7654_(), level.m_7654_().m_129921_() + 35, () -> { if (js.m_6084_()) js.m_146870_(); });
        // The task only removes the entity if m_6084_ still reports true, so a jumpscare already
        // gone by tick 35 is left alone.
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_,
                SoundSource.HOSTILE, 0.8F, 0.7F);
        ModMessages.sendToPlayer(new SyncEventPacket(17), player);
    }

    private static void spawnTurnAround(ServerLevel level, ServerPlayer player) {
        // Three blocks along the player's m_6350_ direction. The block below is replaced with
        // f_50127_ and the position itself with f_50095_, overwriting what was there.
        BlockPos pos = player.m_20183_().m_5484_(player.m_6350_(), 3);
        level.m_46597_(pos.m_7495_(), Blocks.f_50127_.m_49966_());
        level.m_46597_(pos, Blocks.f_50095_.m_49966_());
        // The text is only written if a SignBlockEntity exists at the position after placement;
        // otherwise the block stays without text.
        if (level.m_7702_(pos) instanceof SignBlockEntity sign) {
            sign.m_276956_(sign.m_277157_(true).m_276913_(0,
                    Component.m_237113_("§c§lTurn around")), true);
            sign.m_6596_();
        }
        // The sign always comes with an Anomaly six ahead, the same spawn spawnAnomalyChase uses.
        spawnAnomalyNear(level, player, 6.0D);
    }

    private static void playerSay(ServerPlayer player, String ru, String en) {
        String lang = LanguagePacket.getLang(player);
        String name = player.m_7755_().getString();
        // Picks the Russian line only when LanguagePacket.getLang returns "RU"; any other value,
        // null included, gets English.
        player.m_213846_(Component.m_237113_("§a<" + name + "> §f" + ("RU".equals(lang) ? ru : en)));
    }

    private static boolean hasItem(ServerPlayer player, Item item) {
        // Linear scan over every slot; it returns on the first match, so a stack of any size
        // counts.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(item)) return true;
        }
        return false;
    }

    private static boolean isNearFurnace(ServerLevel level, BlockPos pos) {
        // Scans a 5×4×5 box (Y from -1 to +2) around the position, 100 blocks, for f_50094_, the
        // block buildIgloo places at origin + (1, 1, 1).
        for (int x = -2; x <= 2; x++)
            for (int y = -1; y <= 2; y++)
                for (int z = -2; z <= 2; z++)
                    if (level.m_8055_(pos.m_7918_(x, y, z)).m_60713_(Blocks.f_50094_)) return true;
        return false;
    }

    private static void buildIsland(ServerLevel level) {
        // The air pass covers a 129 by 129 square over Y -70 to -48, 382,743 block writes, before
        // anything is placed.
        int clearR = 64, islandR = 28;
        for (int x = -clearR; x <= clearR; x++)
            for (int z = -clearR; z <= clearR; z++)
                for (int y = -70; y <= -48; y++)
                    level.m_46597_(new BlockPos(x, y, z), Blocks.f_50016_.m_49966_());

        for (int x = -islandR; x <= islandR; x++) {
            for (int z = -islandR; z <= islandR; z++) {
                // Only columns inside the circle of radius 28 get blocks: (20, 20) gives 800 ≤ 784
                // false, so it is skipped.
                if (x * x + z * z > islandR * islandR) continue;
                for (int y = -69; y <= -67; y++)
                    level.m_46597_(new BlockPos(x, y, z), Blocks.f_50752_.m_49966_());
                // Each of the six ore layers draws once per block: below 0.08F gives f_49997_,
                // 0.08F to 0.13F gives f_49996_, and the rest f_50069_, so about 8% and 5%.
                for (int y = -66; y <= -61; y++) {
                    float r = level.f_46441_.m_188501_();
                    BlockState ore;
                    if (r < 0.08F) ore = Blocks.f_49997_.m_49966_();
                    else if (r < 0.13F) ore = Blocks.f_49996_.m_49966_();
                    else ore = Blocks.f_50069_.m_49966_();
                    level.m_46597_(new BlockPos(x, y, z), ore);
                }
                level.m_46597_(new BlockPos(x, -60, z), Blocks.f_50493_.m_49966_());
                level.m_46597_(new BlockPos(x, -59, z), Blocks.f_50493_.m_49966_());
                // Java's remainder keeps the sign of the dividend, but any multiple of 8 still
                // gives 0: x = -3, z = -5 gives -8 % 8 == 0, so that block is f_50126_.
                boolean ice = ((x + z) % 8 == 0);
                level.m_46597_(new BlockPos(x, FLOOR_Y, z),
                        ice ? Blocks.f_50126_.m_49966_() : Blocks.f_50127_.m_49966_());
                // The top layer at -57 is the cache height; chests placed later overwrite whatever
                // lands there.
                if (level.f_46441_.m_188501_() < 0.35F)
                    level.m_46597_(new BlockPos(x, -57, z), Blocks.f_50125_.m_49966_());
            }
        }

        for (int i = 0; i < 14; i++) {
            // The arithmetic gives m_188503_(46) - 23 for each coordinate. Candidates outside
            // radius 24 are skipped, so fewer than 14 towers can appear.
            int tx = level.f_46441_.m_188503_(islandR * 2 - 10) - (islandR - 5);
            int tz = level.f_46441_.m_188503_(islandR * 2 - 10) - (islandR - 5);
            if (tx * tx + tz * tz > (islandR - 4) * (islandR - 4)) continue;
            // Towers are 3 + m_188503_(4) tall, stacked from FLOOR_Y + 1, built from f_50000_, the
            // block whose break can spawn a Jumpscare.
            int h = 3 + level.f_46441_.m_188503_(4);
            for (int y = 1; y <= h; y++) level.m_46597_(new BlockPos(tx, FLOOR_Y + y, tz), Blocks.f_50000_.m_49966_());
        }

        // CACHE_1 is origin + (-1, 1, 1) of the igloo and CACHE_2 is origin + (2, 1, 2) of the
        // hut, so both chests end up inside. Moving an origin means moving its cache too.
        buildIgloo(level, new BlockPos(7, FLOOR_Y, 6));
        buildSmallHut(level, new BlockPos(-11, FLOOR_Y, -9));

        // The third chest stands in the open with three filled slots, so emptying two of them
        // counts it as looted.
        level.m_46597_(CACHE_3, Blocks.f_50087_.m_49966_());
        if (level.m_7702_(CACHE_3) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42000_, 4));
            chest.m_6836_(1, new ItemStack(Items.f_42406_, 2));
            chest.m_6836_(2, new ItemStack(Items.f_42410_, 2));
        }
        level.m_46597_(CACHE_3.m_7494_(), Blocks.f_50125_.m_49966_());
    }

    private static void buildIgloo(ServerLevel level, BlockPos origin) {
        for (int x = -2; x <= 2; x++)
            for (int z = -2; z <= 2; z++)
                for (int y = 0; y <= 3; y++) {
                    // A block is wall on the ring |x| = 2 or |z| = 2 or at the top layer, but the
                    // four corner columns are excluded. Above y = 0 those corners fall to the air
                    // branch, so they stay open.
                    boolean wall = Math.abs(x) == 2 || Math.abs(z) == 2 || y == 3;
                    boolean corner = Math.abs(x) == 2 && Math.abs(z) == 2;
                    if (wall && !corner)
                        level.m_46597_(origin.m_7918_(x, y, z), Blocks.f_50127_.m_49966_());
                    else if (y == 0)
                        level.m_46597_(origin.m_7918_(x, y, z), Blocks.f_50127_.m_49966_());
                    else
                        level.m_46597_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
                }
        // Clears a two-high opening in the -z wall at x = 0.
        level.m_46597_(origin.m_7918_(0, 1, -2), Blocks.f_50016_.m_49966_());
        level.m_46597_(origin.m_7918_(0, 2, -2), Blocks.f_50016_.m_49966_());
        level.m_46597_(origin.m_7918_(1, 1, 1), Blocks.f_50094_.m_49966_());
        level.m_46597_(origin.m_7918_(-1, 1, 0), Blocks.f_50091_.m_49966_());
        // The chest is placed after the room is cleared, since the air loop would otherwise
        // overwrite it; four slots are filled.
        level.m_46597_(CACHE_1, Blocks.f_50087_.m_49966_());
        if (level.m_7702_(CACHE_1) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42000_, 6));
            chest.m_6836_(1, new ItemStack(Items.f_42406_, 4));
            chest.m_6836_(2, new ItemStack(Items.f_42580_, 2));
            chest.m_6836_(3, new ItemStack(Items.f_42463_));
        }
    }

    private static void buildSmallHut(ServerLevel level, BlockPos o) {
        // A 4 by 4 floor with a two-high ring of walls and no roof.
        for (int x = 0; x < 4; x++)
            for (int z = 0; z < 4; z++) {
                level.m_46597_(o.m_7918_(x, 0, z), Blocks.f_50127_.m_49966_());
                if (x == 0 || x == 3 || z == 0 || z == 3) {
                    level.m_46597_(o.m_7918_(x, 1, z), Blocks.f_50127_.m_49966_());
                    level.m_46597_(o.m_7918_(x, 2, z), Blocks.f_50127_.m_49966_());
                }
            }
        // The opening is cut in the z = 0 wall after the walls are placed, since the loop would
        // fill it again.
        level.m_46597_(o.m_7918_(1, 1, 0), Blocks.f_50016_.m_49966_());
        level.m_46597_(o.m_7918_(1, 2, 0), Blocks.f_50016_.m_49966_());
        // CACHE_2 sits inside the walls; one of its stacks is f_42398_, which
        // stripProgressionItems takes away once the coal quest starts.
        level.m_46597_(CACHE_2, Blocks.f_50087_.m_49966_());
        if (level.m_7702_(CACHE_2) instanceof ChestBlockEntity chest) {
            chest.m_6836_(0, new ItemStack(Items.f_42000_, 2));
            chest.m_6836_(1, new ItemStack(Items.f_42410_, 3));
            chest.m_6836_(2, new ItemStack(Items.f_42398_, 4));
        }
    }
}
