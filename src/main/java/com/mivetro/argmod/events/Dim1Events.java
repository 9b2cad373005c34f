/*
 * Runs a scripted sequence in DIMENSION_ONE through Forge event handlers. All handlers share one
 * stage number and one tick timer, kept in the overworld's ModWorldData. The player tick handler
 * advances the timer, keeps players near a fixed village point and plays the beats of the current
 * stage. The block-break, container-open and block-place handlers drive the quest stages 3, 4 and
 * 5, and the death handler sets a respawn point inside this dimension. Every stage change writes
 * the new stage, zeroes the timer (except the change to 11) and calls m_77762_ on the data. Voice
 * cues reach clients as SyncEventPacket ids picked by each player's language.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.AnomalyEntity;
import com.mivetro.argmod.entity.DarkSteveEntity;
import com.mivetro.argmod.entity.JumpscareEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.QuestUpdatePacket;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.sound.ModSounds;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.OncePerServerTick;
import com.mivetro.argmod.util.ServerTasks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim1Events {

    /**
     * The village point (0.5, 5.0, 0.5) is where players are put back after crossing the boundary,
     * dropping below y 3.5 or breaking a protected block. The .5 offsets centre it on block column
     * (0, 0).
     */
    private static final double VILLAGE_X = 0.5;
    private static final double VILLAGE_Y = 5.0;
    private static final double VILLAGE_Z = 0.5;
    /**
     * Compared with the horizontal distance from the village point only, so height never counts.
     * Example: at x=40.5, z=40.5, dx=dz=40 and the distance is about 56.6, which is over 55, so
     * the player is sent back.
     */
    private static final double MAX_DISTANCE = 55.0;
    /**
     * Static, so one guard serves every player passing through onPlayerTick. Its first(...) result
     * is the only gate on incrementing dim1Timer.
     */
    private static final OncePerServerTick TICK = new OncePerServerTick();

    /**
     * Called for every player on every tick. Everything after the filters reads and writes the
     * single shared ModWorldData. A beat keyed to a timer value therefore runs once for each
     * player handled in that server tick, and a stage change made while handling one player is
     * already visible to players handled later in the same tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Keeping only the END phase stops each player from being processed twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_ONE) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        // The saved data comes from the overworld rather than from this level, so every handler
        // here shares one ModWorldData. With no overworld, the handler skips the tick.
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // The stage timer lives in overworld saved data shared by everyone, and it goes up once
        // per server tick while any player is here, however many there are. Each scripted beat
        // below tests one exact value, so it fires once per stage; every stage change sets the
        // timer back to 0 to restart the count.
        if (TICK.first(player.f_8924_, data)) {
            data.dim1Timer++;
            data.m_77762_();
        }

        // Вечная полночь
        level.m_8615_(18000L);

        // === ГРАНИЦА ===
        if (data.dim1Stage >= 1 && data.dim1Stage <= 10) {
            // Player Y is left out here. Height is handled by the separate y < 3.5 check below.
            // The whole boundary block only applies on stages 1 to 10, so it stops once stage 11
            // is set.
            double dx = player.m_20185_() - VILLAGE_X;
            double dz = player.m_20189_() - VILLAGE_Z;
            double dist = Math.sqrt(dx * dx + dz * dz);
            if (dist > MAX_DISTANCE) {
                player.m_6021_(VILLAGE_X, VILLAGE_Y, VILLAGE_Z);
                player.m_20334_(0, 0, 0);
                player.f_19789_ = 0;
                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11852_, SoundSource.PLAYERS, 0.8f, 0.6f);
                // This call passes null as the Russian voice, so only players who do not have RU
                // selected get a voice cue with this line.
                sendWeW(player,
                        "Куда ты?.. Не уходи.",
                        "Where are you going?.. Don't leave.",
                        null, ModSounds.WEW_D5E.get());
            }

            // A player below y 3.5 is sent back without the message or the sound. This runs even
            // if the distance check above has already fired in the same tick.
            if (player.m_20186_() < 3.5) {
                player.m_6021_(VILLAGE_X, VILLAGE_Y, VILLAGE_Z);
                player.m_20334_(0, 0, 0);
                player.f_19789_ = 0;
            }
        }

        // === СЦЕНАРИЙ ===
        switch (data.dim1Stage) {
            // The intro has beats at timer 1, 100, 160 and 360 and has no other exit. At 360 it
            // hands over to stage 3, the log quest.
            case 1 -> {
                if (data.dim1Timer == 1) {
                    ModMessages.sendToPlayer(new SyncEventPacket(10), player);
                    // These two effects last 140 ticks from timer 1, and the one at 100 lasts 50
                    // ticks. The removals at 160 clear all three effect types whatever remains of
                    // them.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 140, 255, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 140, 128, false, false));
                }
                if (data.dim1Timer == 100) {
                    ModMessages.sendToPlayer(new SyncEventPacket(11), player);
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 50, 0, false, false));
                }
                if (data.dim1Timer == 160) {
                    player.m_21195_(MobEffects.f_19597_);
                    player.m_21195_(MobEffects.f_19603_);
                    player.m_21195_(MobEffects.f_19610_);
                    sendWeW(player,
                            "Я убегал сюда из дома, когда родители кричали... Ночевал в этой старой части деревни. Здесь уже давно никто не живёт.",
                            "I used to run here from home when my parents were screaming... I spent nights in this abandoned part of the village. No one lives here anymore.",
                            ModSounds.WEW_D4.get(),
                            ModSounds.WEW_D3E.get()
                    );
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12614_, SoundSource.HOSTILE, 0.9f, 0.4f);
                }
                if (data.dim1Timer == 360) {
                    sendWeW(player,
                            "Наруби досок. Нужно развести костёр. Здесь слишком тихо... мне это не нравится.",
                            "Chop some wood. We need a campfire. It's too quiet here... I don't like it.",
                            ModSounds.WEW_D5.get(),
                            ModSounds.WEW_D4E.get()
                    );
                    // The counter starts at 0/8. onBlockBreak sends the updated count for each
                    // counted log.
                    ModMessages.sendToPlayer(new QuestUpdatePacket(
                                    "Квест: Наруби 8 брёвен (0/8)",
                                    "Quest: Chop 8 logs (0/8)"),
                            player);
                    // Stage 2 is skipped. onBlockBreak only counts logs while the stage equals 3.
                    data.dim1Stage = 3;
                    data.dim1Timer = 0;
                    data.m_77762_();
                }
            }

            // Stage 3 has no timed exit and waits for onBlockBreak to reach 8 logs. In the
            // meantime it only plays ambient sounds.
            case 3 -> {
                // Fires at timer 90, 270, 450 and so on: every 180 ticks with an offset of 90. The
                // sound is placed at a random X/Z offset around the player's block.
                if (data.dim1Timer % 180 == 90) {
                    level.m_5594_(null,
                            player.m_20183_().m_7918_(
                                    player.m_217043_().m_188503_(12) - 6, 0,
                                    player.m_217043_().m_188503_(12) - 6),
                            SoundEvents.f_12614_, SoundSource.HOSTILE, 0.55f, 0.35f);
                }
                // Fires at timer 160, 480, 800 and so on.
                if (data.dim1Timer % 320 == 160) {
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11919_, SoundSource.AMBIENT, 0.35f, 1.3f);
                }
            }

            // Stage 4 plays sounds at timer 110, 330, 550… and at 70, 210, 350…. On every tick it
            // also checks the inventory for the quest item. Its only exit is finding that item.
            case 4 -> {
                if (data.dim1Timer % 220 == 110) {
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11919_, SoundSource.AMBIENT, 0.4f, 0.7f);
                }
                if (data.dim1Timer % 140 == 70) {
                    level.m_5594_(null,
                            player.m_20183_().m_7918_(
                                    player.m_217043_().m_188503_(6) - 3, 0,
                                    player.m_217043_().m_188503_(6) - 3),
                            SoundEvents.f_12614_, SoundSource.HOSTILE, 0.4f, 0.6f);
                }
                // questCoalDone is set in the same step as the move to stage 5, so the reward
                // below is given once.
                if (!data.questCoalDone) {
                    boolean hasCoal = false;
                    // Scans every slot of this player's own inventory and stops at the first
                    // Items.f_42413_ stack. Other players' inventories are not looked at.
                    for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                        if (player.m_150109_().m_8020_(i).m_150930_(Items.f_42413_)) {
                            hasCoal = true; break;
                        }
                    }
                    if (hasCoal) {
                        data.questCoalDone = true;
                        data.m_77762_();
                        sendWeW(player,
                                "Отлично. Теперь сделай костёр и зажги его.",
                                "Perfect. Now place a campfire and light it.",
                                ModSounds.WEW_D7.get(),
                                ModSounds.WEW_D7E.get()
                        );
                        ModMessages.sendToPlayer(new QuestUpdatePacket(
                                        "Квест: Сделай и зажги костёр",
                                        "Quest: Place and light a campfire"),
                                player);
                        // Gives one Items.f_42409_. removeFlintAndSteel later strips that same
                        // item type at stage 6, timer 380.
                        player.m_36356_(new ItemStack(Items.f_42409_));
                        // Stage 5 has no tick branch. Only onBlockPlace moves it on to 6.
                        data.dim1Stage = 5;
                        data.dim1Timer = 0;
                        data.m_77762_();
                    }
                }
            }

            // The timer values 40, 220 and 380 count from the placement in onBlockPlace, which
            // reset the timer to 0.
            case 6 -> {
                if (data.dim1Timer == 40) {
                    sendWeW(player,
                            "Когда мне было восемь, я прятался здесь от грозы. Молнии били прямо в деревья... Я думал, что мир сейчас развалится.",
                            "When I was eight, I hid here from a thunderstorm. Lightning struck the trees... I thought the world was about to fall apart.",
                            ModSounds.WEW_D9.get(),
                            ModSounds.WEW_D9E.get()
                    );
                }
                if (data.dim1Timer == 220) {
                    sendWeW(player,
                            "Тогда я ещё не знал, что настоящая буря начнётся гораздо позже. И что я стану её частью.",
                            "Back then I didn't know that the real storm would start much later. And that I would become a part of it.",
                            ModSounds.WEW_D10.get(),
                            ModSounds.WEW_D10E.get()
                    );
                }
                if (data.dim1Timer == 380) {
                    // Scans 18 blocks each way on X and Z and 3 each way on Y around the player's
                    // block. That is 37 × 7 × 37 = 9583 positions.
                    extinguishNearbyCampfires(level, player.m_20183_(), 18);
                    removeFlintAndSteel(player);
                    sendWeW(player,
                            "Что-то не так...",
                            "Something's wrong...",
                            ModSounds.WEW_D11.get(),
                            ModSounds.WEW_D11E.get()
                    );
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11937_, SoundSource.BLOCKS, 1.0f, 0.8f);
                    data.dim1Stage = 7;
                    data.dim1Timer = 0;
                    data.m_77762_();
                }
            }

            // Stage 7 plays a sound at a random offset every 35 ticks (35, 70, …) and a second
            // sound at 40, 125, 210 and so on. The stage lasts until timer 380.
            case 7 -> {
                if (data.dim1Timer % 35 == 0) {
                    level.m_5594_(null,
                            player.m_20183_().m_7918_(
                                    player.m_217043_().m_188503_(10) - 5, 0,
                                    player.m_217043_().m_188503_(10) - 5),
                            SoundEvents.f_12614_, SoundSource.HOSTILE,
                            0.85f, 0.25f + player.m_217043_().m_188501_() * 0.4f);
                }
                if (data.dim1Timer % 85 == 40) {
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11922_, SoundSource.HOSTILE, 0.65f, 1.35f);
                }
                // At 380 the stage moves to 8 whether or not an entity was spawned.
                // darkSteveSpawned limits the spawn to one per saved data.
                if (data.dim1Timer == 380) {
                    if (!data.darkSteveSpawned) {
                        DarkSteveEntity dark = new DarkSteveEntity(Argmod.DARK_STEVE_ENTITY.get(), level);
                        // Offsets the player position by 14 blocks along the yaw vector (-sin,
                        // cos). For yaw 0 this gives bx = x and bz = z + 14; for yaw 90 it gives
                        // bx = x - 14. The entity's yaw + 180 turns it back toward the player.
                        double yaw = Math.toRadians(player.m_146908_());
                        double bx = player.m_20185_() - Math.sin(yaw) * 14;
                        double bz = player.m_20189_() + Math.cos(yaw) * 14;
                        dark.m_7678_(bx, player.m_20186_(), bz, player.m_146908_() + 180f, 0f);
                        level.m_7967_(dark);
                        data.darkSteveSpawned = true;
                        data.m_77762_();
                        sendWeW(player,
                                "Это всё мне очень не нравится... Не уходи далеко от костра.",
                                "I really don't like this... Don't go far from the campfire.",
                                ModSounds.WEW_D12.get(),
                                ModSounds.WEW_D12E.get()
                        );
                    }
                    data.dim1Stage = 8;
                    data.dim1Timer = 0;
                    data.m_77762_();
                }
            }

            case 8 -> {
                // Stage 8 has no timer exit. Each tick it looks for a DarkSteveEntity in a box
                // around the player sized by 3.5. On contact the stage moves to 9. If several are
                // in range, each one runs the body and the end state is the same.
                level.m_45976_(DarkSteveEntity.class,
                        player.m_20191_().m_82400_(3.5)).forEach(ds -> {
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_215771_, SoundSource.HOSTILE, 1.1f, 0.7f);
                    // Removing the entity here means the next tick, already on stage 9, finds
                    // nothing further to react to.
                    ds.m_146870_();
                    data.dim1Stage = 9;
                    data.dim1Timer = 0;
                    data.m_77762_();
                });
            }

            case 9 -> {
                // The switch runs after the increment, so timer 1 is the first tick following the
                // stage-8 contact, which reset the timer to 0.
                if (data.dim1Timer == 1) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 220, 3, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 45, 0, false, false));
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_215762_, SoundSource.HOSTILE, 1.6f, 0.45f);
                }
                if (data.dim1Timer == 48) {
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_215769_, SoundSource.HOSTILE, 1.3f, 0.55f);
                    // Runs 48 ticks into stage 9, just after the 45-tick blindness given on its
                    // first tick has ended.
                    transformAllBlocks(level);
                    // The block rewrite has already run by this point, so stage 10 starts with the
                    // changed terrain.
                    data.dim1Stage = 10;
                    data.dim1Timer = 0;
                    data.m_77762_();
                }
            }

            case 10 -> {
                // The anomaly is spawned once, on the first tick of stage 10. The 999999-tick
                // effects hold the player in place until the anomaly comes within 5 blocks.
                if (data.dim1Timer == 1 && !data.anomalyStarted) {
                    // The anomaly is placed 28 blocks along the opposite of the vector used for
                    // the stage-7 spawn. For yaw 0 this gives ax = x and az = z - 28. Its yaw
                    // equals the player's, so it faces the player's back.
                    AnomalyEntity anomaly = new AnomalyEntity(
                            Argmod.ANOMALY_ENTITY.get(), level);
                    double yaw = Math.toRadians(player.m_146908_());
                    double ax = player.m_20185_() + Math.sin(yaw) * 28;
                    double az = player.m_20189_() - Math.cos(yaw) * 28;
                    anomaly.m_7678_(ax, player.m_20186_(), az, player.m_146908_(), 0f);
                    level.m_7967_(anomaly);
                    data.anomalyStarted = true;
                    data.m_77762_();
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 999999, 255, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 999999, 128, false, false));
                }

                // On every tick, each AnomalyEntity within the 50-sized box around the player is
                // moved toward that player by hand, by setting its position directly.
                level.m_45976_(AnomalyEntity.class,
                        player.m_20191_().m_82400_(50)).forEach(anomaly -> {
                    // dx and dz point from the anomaly to the player. They feed both the facing
                    // angle and the unit step below.
                    double dx = player.m_20185_() - anomaly.m_20185_();
                    double dz = player.m_20189_() - anomaly.m_20189_();
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    // atan2(-dx, dz) in degrees is the yaw whose vector (-sin, cos) points along
                    // (dx, dz). With the player straight on +Z (dx=0, dz>0) it gives 0°. With the
                    // player on +X (dx>0, dz=0) it gives -90°.
                    float targetYaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
                    // Поворот тела и головы, чтобы модель всегда смотрела на игрока
                    anomaly.m_146922_(targetYaw);
                    anomaly.f_19859_ = targetYaw;
                    anomaly.m_5618_(targetYaw);
                    anomaly.m_5616_(targetYaw);
                    // Дрожание перемещения + движение к игроку
                    double jitterX = (level.f_46441_.m_188500_() - 0.5) * 0.08;
                    double jitterZ = (level.f_46441_.m_188500_() - 0.5) * 0.08;
                    double jitterY = (level.f_46441_.m_188500_() - 0.5) * 0.03;
                    // The dist > 0.4 test also keeps dist well away from zero in the division. At
                    // 0.06 blocks per tick, closing the gap from 28 to under 5 takes about 23 /
                    // 0.06 ≈ 384 ticks if the player stays still.
                    if (dist > 0.4) {
                        double speed = 0.06;
                        anomaly.m_6034_(
                                anomaly.m_20185_() + (dx / dist) * speed + jitterX,
                                anomaly.m_20186_() + jitterY,
                                anomaly.m_20189_() + (dz / dist) * speed + jitterZ
                        );
                    }
                    // Unlike the other stage changes, the timer is not reset for stage 11. There
                    // is no case for 11, so nothing here reads the timer afterwards.
                    if (dist < 5) {
                        data.dim1Stage = 11;
                        data.m_77762_();
                        player.m_21195_(MobEffects.f_19597_);
                        player.m_21195_(MobEffects.f_19603_);
                        ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                        // shards[1] records that this shard was given, so it is handed out at most
                        // once per saved data.
                        if (!data.shards[1]) {
                            data.shards[1] = true;
                            data.m_77762_();
                            player.m_36356_(new ItemStack(ModItems.SHARD_CHILDHOOD.get()));
                            sendWeW(player,
                                    "Возьми это... Просто на всякий случай.",
                                    "Take this... Just in case.",
                                    ModSounds.WEW_D13.get(),
                                    ModSounds.WEW_D13E.get()
                            );
                        }
                        // Stage 11 is set just above, so case 10 is not entered again and these
                        // two tasks are queued only once. Both delays count from the server tick
                        // count at scheduling: 65 ticks for the line, 130 ticks for the travel.
                        // Реплика через 65 тиков (3.25 сек)
                        ServerTasks.at(player.m_20194_(),
                                player.m_20194_().m_129921_() + 65, () -> {
                            // The lambda holds the player object from scheduling time. It checks
                            // m_6084_ on that object when it finally runs, 65 ticks later.
                            if (player.m_6084_()) {
                                sendWeW(player,
                                        "...Мы уходим. Сейчас.",
                                        "...We're leaving. Now.",
                                        ModSounds.WEW_D14.get(),
                                        ModSounds.WEW_D14E.get()
                                );
                            }
                        });
                        // Телепорт через 130 тиков = 6.5 сек
                        ServerTasks.at(player.m_20194_(),
                                player.m_20194_().m_129921_() + 130, () -> {
                            // The same check guards the travel to DIMENSION_TWO, which runs 130
                            // ticks after scheduling.
                            if (player.m_6084_()) {
                                DimensionTravel.go(player, Argmod.DIMENSION_TWO, 2);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Breaks are limited in two ways: a set of block types, and anything at y 4 or below, which
     * matches the y < 3.5 fall guard in onPlayerTick. Log breaks drive the stage 3 quest.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_ONE) return;
        BlockState state = event.getState();
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        // Запрет ломать основные блоки ландшафта и всё, что на y <= 4
        if (state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50440_) ||
                state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50069_) ||
                event.getPos().m_123342_() <= 4) {
            // The break is cancelled and the player is sent back to the village point. The return
            // skips the log counting.
            event.setCanceled(true);
            player.m_6021_(VILLAGE_X, VILLAGE_Y, VILLAGE_Z);
            player.m_20334_(0, 0, 0);
            player.f_19789_ = 0;
            return;
        }

        // Рубка брёвен — квест
        if (state.m_60713_(Blocks.f_49999_) || state.m_60713_(Blocks.f_50011_)) {
            // Logs broken on any other stage are neither counted nor cancelled.
            if (data.dim1Stage != 3) return;
            // The log is counted before the jumpscare roll, so the first counted log always gets
            // the forced jumpscare.
            data.questLogs++;
            data.m_77762_();
            ServerLevel level = (ServerLevel) player.m_9236_();

            // Джампскейр: на первом бревне всегда, дальше с шансом 25%
            boolean force = !data.firstLogJumpscareDone;
            // On later logs, a draw strictly below 0.25f gives the 25% chance. The chest handler
            // uses <= instead.
            if (force || player.m_217043_().m_188501_() < 0.25f) {
                data.firstLogJumpscareDone = true;
                data.m_77762_();
                // Spawns at the centre of the broken block's column, at that block's Y, with zero
                // rotation.
                JumpscareEntity js = new JumpscareEntity(Argmod.JUMPSCARE_ENTITY.get(), level);
                js.m_7678_(event.getPos().m_123341_() + 0.5,
                        event.getPos().m_123342_(),
                        event.getPos().m_123343_() + 0.5, 0, 0);
                level.m_7967_(js);
                // Each jumpscare deals 2.0 damage from the m_269264_ source.
                player.m_6469_(player.m_269291_().m_269264_(), 2.0f);
                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_215778_, SoundSource.HOSTILE, 1.0f, 0.75f);
            }

            // The count is sent before the threshold check, so on the eighth log the player sees
            // 8/8 first and then the coal quest.
            ModMessages.sendToPlayer(new QuestUpdatePacket(
                            "Квест: Наруби 8 брёвен (" + data.questLogs + "/8)",
                            "Quest: Chop 8 logs (" + data.questLogs + "/8)"),
                    player);
            // After the move to stage 4, later log breaks are no longer counted, so this block
            // runs once per pass through stage 3.
            if (data.questLogs >= 8) {
                sendWeW(player,
                        "Молодцы. Теперь найди уголь в домах.",
                        "Good. Now find coal in the houses.",
                        ModSounds.WEW_D6.get(),
                        ModSounds.WEW_D6E.get()
                );
                ModMessages.sendToPlayer(new QuestUpdatePacket(
                                "Квест: Найди уголь в домах",
                                "Quest: Find coal in the houses"),
                        player);
                data.dim1Stage = 4;
                data.dim1Timer = 0;
                data.m_77762_();
            }
        }
    }

    // === ДЖАНПСКЕЙРЫ ПРИ ОТКРЫТИИ СУНДУКА ===
    @SubscribeEvent
    public static void onChestOpen(PlayerContainerEvent.Open event) {
        // PlayerContainerEvent.Open fires when any container menu is opened, not only chests. The
        // handler acts only during stage 4, the coal search.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_ONE) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        if (data.dim1Stage != 4) return;

        // Первый сундук — всегда, остальные 25%
        boolean force = !data.firstChestJumpscareDone;
        if (force || player.m_217043_().m_188501_() <= 0.25f) {
            data.firstChestJumpscareDone = true;
            data.m_77762_();
            ServerLevel level = (ServerLevel) player.m_9236_();
            JumpscareEntity js = new JumpscareEntity(Argmod.JUMPSCARE_ENTITY.get(), level);
            // The same vector as the stage-7 spawn, but only 1.3 blocks away. Yaw + 180 turns the
            // entity toward the player.
            double yaw = Math.toRadians(player.m_146908_());
            double x = player.m_20185_() - Math.sin(yaw) * 1.3;
            double z = player.m_20189_() + Math.cos(yaw) * 1.3;
            js.m_7678_(x, player.m_20186_(), z, player.m_146908_() + 180f, 0f);
            level.m_7967_(js);
            player.m_6469_(player.m_269291_().m_269264_(), 2.0f);
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_215778_, SoundSource.HOSTILE, 1.1f, 0.7f);
            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_11922_, SoundSource.HOSTILE, 0.7f, 1.15f);
        }
    }

    // === УСТАНОВКА КОСТРА ===
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements of Blocks.f_50683_ go on. That is the same block type that
        // extinguishNearbyCampfires looks for at stage 6.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_ONE) return;
        BlockState state = event.getPlacedBlock();
        if (!state.m_60713_(Blocks.f_50683_)) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // Засчитывается только на стадии 5
        if (data.dim1Stage == 5) {
            // Placing the block on any other stage does nothing here. Stage 5 is reached only
            // through the coal step in onPlayerTick.
            data.questCampfireDone = true;
            data.dim1Stage = 6;
            data.dim1Timer = 0;
            data.m_77762_();
            // Here the QuestUpdatePacket constructor takes a boolean instead of quest text.
            ModMessages.sendToPlayer(new QuestUpdatePacket(true), player);
            sendWeW(player,
                    "Хорошо... Теперь слушай.",
                    "Good... Now listen.",
                    ModSounds.WEW_D8.get(),
                    ModSounds.WEW_D8E.get()
            );
        }
    }

    // === СМЕРТЬ — В РОДНУЮ ДЕРЕВНЮ ===
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only deaths inside DIMENSION_ONE are handled. The respawn point is set to the saved
        // coordinates in this same dimension.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_ONE) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);

        // The int casts truncate toward zero: 12.7 becomes 12 and -3.7 becomes -3.
        player.m_9158_(Argmod.DIMENSION_ONE,
                new BlockPos((int)data.dim1RespawnX, (int)data.dim1RespawnY, (int)data.dim1RespawnZ),
                0f, true, false);
    }

    // === ХЕЛПЕРЫ ===
    private static void sendWeW(ServerPlayer player, String ru, String en) {
        // Passing null for both voices means only the chat line is sent.
        sendWeW(player, ru, en, null, null);
    }

    private static void sendWeW(ServerPlayer player, String ru, String en,
                                SoundEvent voiceRu,
                                SoundEvent voiceEn) {
        // Only an exact "RU" picks Russian. Any other value, null included, gives English text and
        // the English voice.
        String lang = LanguagePacket.getLang(player);
        boolean isRu = "RU".equals(lang);
        // The §c and §f formatting codes colour the speaker tag differently from the message text.
        player.m_213846_(
                Component.m_237113_("§c[WeW1919] §f"
                        + (isRu ? ru : en)));
        SoundEvent voice = isRu ? voiceRu : voiceEn;
        if (voice != null) {
            // voiceId returns 0 for a sound that is not in its table, and then no packet is sent.
            int id = voiceId(voice);
            if (id > 0) ModMessages.sendToPlayer(new SyncEventPacket(id), player);
        }
    }

    // Номер голосовой реплики для SyncEventPacket (0 — нет реплики)
    private static int voiceId(
            SoundEvent voice) {
        // Translates a voice sound into the id carried by SyncEventPacket. The dN lines map to 200
        // + N and the dNe lines to 220 + N. For example, voice.wew.d12 gives 212 and voice.wew.d5e
        // gives 225.
        if (voice == null) return 0;
        ResourceLocation key = ForgeRegistries.SOUND_EVENTS.getKey(voice);
        if (key == null) return 0;
        // Only the path of the registry key is matched and the namespace is ignored. A key missing
        // from the registry also gives 0.
        return switch (key.m_135815_()) {
            case "voice.wew.d1"  -> 201;
            case "voice.wew.d2"  -> 202;
            case "voice.wew.d3"  -> 203;
            case "voice.wew.d4"  -> 204;
            case "voice.wew.d5"  -> 205;
            case "voice.wew.d6"  -> 206;
            case "voice.wew.d7"  -> 207;
            case "voice.wew.d8"  -> 208;
            case "voice.wew.d9"  -> 209;
            case "voice.wew.d10" -> 210;
            case "voice.wew.d11" -> 211;
            case "voice.wew.d12" -> 212;
            case "voice.wew.d13" -> 213;
            case "voice.wew.d14" -> 214;
            case "voice.wew.d1e" -> 221;
            case "voice.wew.d2e" -> 222;
            case "voice.wew.d3e" -> 223;
            case "voice.wew.d4e" -> 224;
            case "voice.wew.d5e" -> 225;
            case "voice.wew.d6e" -> 226;
            case "voice.wew.d7e" -> 227;
            case "voice.wew.d8e" -> 228;
            case "voice.wew.d9e" -> 229;
            case "voice.wew.d10e"-> 230;
            case "voice.wew.d11e"-> 231;
            case "voice.wew.d12e"-> 232;
            case "voice.wew.d13e"-> 233;
            case "voice.wew.d14e"-> 234;
            default -> 0;
        };
    }

    /**
     * Walks a box of radius on X/Z and ±3 on Y around center. Every block of the campfire type
     * whose BlockStateProperties.f_61443_ is present and true gets it set to false.
     */
    private static void extinguishNearbyCampfires(ServerLevel level, BlockPos center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(pos);
                    if (state.m_60713_(Blocks.f_50683_) &&
                            state.m_61138_(BlockStateProperties.f_61443_) &&
                            state.m_61143_(BlockStateProperties.f_61443_)) {
                        // Writes the same state back with only that property changed, so the
                        // block's other properties stay as they were.
                        level.m_46597_(pos,
                                state.m_61124_(BlockStateProperties.f_61443_, false));
                    }
                }
            }
        }
    }

    /**
     * Replaces every matching slot with ItemStack.f_41583_, not just the first, so duplicate
     * stacks are all cleared.
     */
    private static void removeFlintAndSteel(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42409_)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
            }
        }
    }

    /**
     * Rewrites a fixed box centred on world column (0, 0), not on the player: x and z from -80 to
     * 80 and y from 0 to 10. That is 161 × 161 × 11 = 285,131 positions. Positions for which
     * m_60795_ is true keep their block.
     */
    private static void transformAllBlocks(ServerLevel level) {
        int r = 80, cx = 0, cz = 0;
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                for (int y = 0; y <= 10; y++) {
                    BlockPos pos = new BlockPos(cx + x, y, cz + z);
                    BlockState current = level.m_8055_(pos);
                    if (current.m_60795_()) continue;
                    // One random draw per block is used by whichever height band applies. Layers 0
                    // and 1 ignore the draw.
                    float rnd = level.f_46441_.m_188501_();
                    if (y <= 1) {
                        level.m_46597_(pos, Blocks.f_50752_.m_49966_());
                    } else if (y <= 4) {
                        // For y 2 to 4, the draw gives a 45% / 30% / 25% split between the three
                        // block types.
                        if (rnd < 0.45f) level.m_46597_(pos, Blocks.f_50353_.m_49966_());
                        else if (rnd < 0.75f) level.m_46597_(pos, Blocks.f_50723_.m_49966_());
                        else level.m_46597_(pos, Blocks.f_50730_.m_49966_());
                    } else {
                        // For y 5 to 10, the split is 40% / 30% / 30% between the same three
                        // types.
                        if (rnd < 0.4f) level.m_46597_(pos, Blocks.f_50353_.m_49966_());
                        else if (rnd < 0.7f) level.m_46597_(pos, Blocks.f_50723_.m_49966_());
                        else level.m_46597_(pos, Blocks.f_50730_.m_49966_());
                    }
                }
            }
        }
    }
}
