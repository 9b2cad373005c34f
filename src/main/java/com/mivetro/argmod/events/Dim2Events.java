/*
 * Runs a scripted, staged sequence for players in DIMENSION_TWO from three Forge handlers: a
 * per-player tick, a block break and a death. The stage number dim2Stage and the counter dim2Timer
 * live in the overworld's ModWorldData, so all handlers read and write one shared progress record.
 * Each stage change sets the new stage, resets the timer to 0 and calls m_77762_ on that data.
 * onPlayerTick dispatches on the stage to build structures, spawn and move entities, play sounds
 * and send packets at set timer values, and onBlockBreak moves stage 2 on to 3. The corridor
 * front, concrete count and music cooldown are static fields held only in memory and shared by
 * every player in the dimension.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.JumpscareEntity;
import com.mivetro.argmod.entity.KrakenEntity;
import com.mivetro.argmod.entity.WavingSteveEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.entity.YounaevEntity;
import com.mivetro.argmod.item.ModItems;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.QuestUpdatePacket;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.DimensionTravel;
import com.mivetro.argmod.util.OncePerServerTick;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class Dim2Events {
    /**
     * Height used for teleports, entity spawns and the fall check; it is one above FLOOR_Y, so
     * things placed here stand on the built floor layer.
     */
    private static final double SPAWN_Y = -58;
    /**
     * Base layer for every structure built here; walls, crosses, corridors and obstacles are
     * placed at offsets FLOOR_Y + 1 to FLOOR_Y + 5.
     */
    private static final int FLOOR_Y = -59;
    /**
     * Z where the next 8-block corridor segment starts. It is reset to 0 on entering stage 6 and
     * raised by 8 per added segment.
     */
    private static int corridorZ = 0;
    /**
     * Progress toward the five-block quest in stage 2; it is set back to 0 when it reaches 5.
     */
    private static int concreteCollected = 0;
    /**
     * Ticks until the stage-6 music loop repeats. It counts down once per server tick, is set to
     * 200 on activation and 160 after each loop.
     */
    private static int musicCooldown = 0;
    /**
     * Gate that lets the per-tick counters below advance once per server tick rather than once per
     * player.
     */
    private static final OncePerServerTick TICK = new OncePerServerTick();

    /**
     * Runs for each player on each tick. After filtering, it advances the shared timer, keeps the
     * level at night, returns falling players and then runs the script for the current stage.
     * Because it runs per player, any unguarded action keyed on an exact timer value fires once
     * for each player ticked while the timer holds that value.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // END phase only, so the body runs once per player per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Only server-side players pass; the script never runs on the client copy of a player.
        if (!(event.player instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_TWO) return;
        ServerLevel level = (ServerLevel) player.m_9236_();

        MinecraftServer server = player.f_8924_;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        // Without the overworld there is no progress record, so nothing at all runs this tick.
        if (overworld == null) return;

        ModWorldData data = ModWorldData.get(overworld);
        // dim2Timer advances once per server tick in the END phase, so 20 counts are one second
        // however many players are here. Stage and timer are read from the overworld's
        // ModWorldData even while the player is in dimension two.
        if (TICK.first(server, data)) {
            data.dim2Timer++;
            data.m_77762_();
            // At 20 ticks a second, the cooldown of 160 is eight seconds and 200 is ten.
            if (musicCooldown > 0) musicCooldown--;
        }

        level.m_8615_(18000L); // Вечно ночь

        // Защита от падения в бездну (телепорт обратно)
        if (player.m_20186_() < SPAWN_Y - 3) {
            // The trigger is SPAWN_Y - 3, i.e. below -61. The target is the arena centre at 0.5,
            // -58, 0.5, and the next two lines reset further state on the player after the fall.
            player.m_6021_(0.5, SPAWN_Y, 0.5);
            player.m_20334_(0, 0, 0);
            player.f_19789_ = 0;
        }

        // Each case runs on every tick while its stage is active. Actions keyed on dim2Timer == N
        // fire at one timer value per stage, and each transition resets the timer to 0 so the next
        // stage counts from zero.
        switch (data.dim2Stage) {
            case 0: // Генерация арены
                // Stage 0 builds everything in a single tick and moves straight to stage 1, so
                // once the saved stage is past 0 nothing is rebuilt.
                buildArena(level);
                buildCrosses(level);
                data.dim2Stage = 1;
                data.dim2Timer = 0;
                data.m_77762_();
                break;

            case 1: // Первое появление проводника
                // The spawned flag stops a second guide if another player's tick also sees timer
                // 15.
                if (data.dim2Timer == 15 && !data.dim2WeWSpawned) {
                    WeW1919Entity wew = new WeW1919Entity(Argmod.WEW1919_ENTITY.get(), level);
                    wew.m_7678_(0.5, SPAWN_Y, 4, 180f, 0f);
                    wew.m_21530_();
                    level.m_7967_(wew);
                    data.dim2WeWSpawned = true;
                    data.m_77762_();
                }
                // This check has no flag, so every player ticked at timer 35 receives event 20.
                if (data.dim2Timer == 35) {
                    ModMessages.sendToPlayer(new SyncEventPacket(20), player);
                }
                break;

            case 2: // Квест на бетон + тихие триггеры
                // Three ambient cues use different periods and offsets: timer 50, 150, 250 and so
                // on at a point offset from the player by m_188503_(16) - 8 on x and z; 90, 270,
                // 450 and so on; and 120, 370, 620 and so on.
                if (data.dim2Timer % 100 == 50) {
                    level.m_5594_(null, player.m_20183_().m_7918_(player.m_217043_().m_188503_(16) - 8, 0, player.m_217043_().m_188503_(16) - 8),
                            SoundEvents.f_12614_, SoundSource.HOSTILE, 0.6f, 0.3f);
                }
                if (data.dim2Timer % 180 == 90) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11919_, SoundSource.AMBIENT, 0.35f, 0.5f);
                }
                if (data.dim2Timer % 250 == 120) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.4f, 0.6f);
                }
                // Jumpscares come every 300 ticks starting at 300. The > 100 test excludes timer
                // 0, the tick on which the stage begins.
                if (data.dim2Timer > 100 && data.dim2Timer % 300 == 0) {
                    spawnQuickJumpscare(level, player);
                }
                break;

            case 3: // Проводник исчезает, появляется WavingSteve
                // Runs once at timer 20. It removes guides within 40 blocks of the player, opens
                // the arena and spawns WavingSteve at z 12, on the line out from the centre.
                if (data.dim2Timer == 20 && !data.dim2WavingSpawned) {
                    // Удаляем проводника
                    level.m_45976_(WeW1919Entity.class, player.m_20191_().m_82400_(40))
                            .forEach(WeW1919Entity::m_146870_);
                    // Сносим стены арены — освобождение
                    clearArenaWalls(level);

                    WavingSteveEntity steve = new WavingSteveEntity(Argmod.WAVING_STEVE_ENTITY.get(), level);
                    steve.m_7678_(0.5, SPAWN_Y, 12, 180f, 0f);
                    level.m_7967_(steve);
                    data.dim2WavingSpawned = true;
                    data.m_77762_();

                    // Voice packet 239 is sent along with the chat line.
                    sendWeW(player, "Что-то в логах... Подожди. Не подходи близко к той тени.", "Something in the logs... Wait. Don't get close to that shadow.", 239);
                }
                // Steve backs away from the player
                level.m_45976_(WavingSteveEntity.class, player.m_20191_().m_82400_(50)).forEach(steve -> {
                    double dist = player.m_20270_(steve);
                    // Until timer 700, Steve retreats 0.28 blocks per tick (5.6 per second) while
                    // the player is closer than 7. After that he stands still until the stage ends
                    // at 720.
                    if (dist < 7 && data.dim2Timer < 700) {
                        // away is Steve minus player, normalised and scaled to 0.28. For example,
                        // player at z 0 and Steve at z 5 gives (0, 0, 0.28), so Steve moves to z
                        // 5.28. The yaw from atan2(-x, z) then turns him along that same
                        // direction.
                        Vec3 away = steve.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(0.28);
                        steve.m_6034_(steve.m_20185_() + away.f_82479_, steve.m_20186_(), steve.m_20189_() + away.f_82481_);
                        steve.m_146922_((float) Math.toDegrees(Math.atan2(-away.f_82479_, away.f_82481_)));
                    }
                });
                // Next stage at ~36 sec (720 ticks)
                if (data.dim2Timer == 720) {
                    data.dim2Stage = 4;
                    data.dim2Timer = 0;
                    data.m_77762_();
                }
                break;

            case 4: // WavingSteve уходит вниз
                // Stage 4 waits for the player to come within 4 blocks; only then does Steve sink
                // 0.07 per tick. Starting from SPAWN_Y -58, he needs 36 ticks to go below -60.5.
                // At that point he is removed, a sound plays and stage 5 begins.
                level.m_45976_(WavingSteveEntity.class, player.m_20191_().m_82400_(50)).forEach(steve -> {
                    if (player.m_20270_(steve) < 4) {
                        steve.m_6034_(steve.m_20185_(), steve.m_20186_() - 0.07, steve.m_20189_());
                        if (steve.m_20186_() < SPAWN_Y - 2.5) {
                            steve.m_146870_();
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.HOSTILE, 0.8f, 0.5f);
                            data.dim2Stage = 5;
                            data.dim2Timer = 0;
                            data.m_77762_();
                        }
                    }
                });
                break;

            case 5: // Появление YounaevEntity
                if (data.dim2Timer == 40) {
                    // Voice packet 244 goes with this line.
                    sendWeW(player, "Тихо... Ты это слышал?", "Quiet... Did you hear that?", 244);
                }
                // Periodic sound at the player
                if (data.dim2Timer % 60 == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215737_, SoundSource.HOSTILE, 0.5f, 0.4f);
                }

                // The exact timer value plus the flag make this a single spawn.
                if (data.dim2Timer == 160 && !data.dim2YounaevSpawned) {
                    YounaevEntity younaev = new YounaevEntity(Argmod.YOUNAEV_ENTITY.get(), level);
                    // Spawn 7 blocks behind the player
                    double yaw = Math.toRadians(player.m_146908_());
                    // Places him 7 blocks opposite the player's facing. Yaw 0 faces +z, so it
                    // gives bx = x and bz = z - 7.
                    double bx = player.m_20185_() + Math.sin(yaw) * 7;
                    double bz = player.m_20189_() - Math.cos(yaw) * 7;
                    younaev.m_7678_(bx, SPAWN_Y, bz, player.m_146908_(), 0f);
                    level.m_7967_(younaev);
                    data.dim2YounaevSpawned = true;
                    data.m_77762_();
                }
                // Activation when looking at him
                level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(30)).forEach(younaev -> {
                    // Each YounaevEntity triggers the stage change only once; after activation,
                    // the check returns early.
                    if (younaev.activated) return;
                    Vec3 look = player.m_20154_();
                    Vec3 toEntity = younaev.m_20182_().m_82546_(player.m_20182_()).m_82541_();
                    // The comparison against 0.82 tests how closely the player's view points at
                    // him, and the distance must also be under 14 blocks.
                    if (look.m_82526_(toEntity) > 0.82 && player.m_20270_(younaev) < 14) {
                        younaev.activate();
                        ModMessages.sendToPlayer(new SyncEventPacket(21), player);
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215769_, SoundSource.HOSTILE, 1.3f, 0.65f);
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12084_, SoundSource.RECORDS, 1.2f, 0.8f);
                        // Gives the activation sounds ten seconds before stage 6 starts its own
                        // music loop.
                        musicCooldown = 200;
                        data.dim2Stage = 6;
                        data.dim2Timer = 0;
                        data.m_77762_();

                        // Build first corridor segment
                        corridorZ = 0;
                        buildCorridorSegment(level, 0);
                        // Move player and younaev into corridor
                        player.m_6021_(0.5, SPAWN_Y, 2);
                        younaev.m_6021_(0.5, SPAWN_Y, -3);
                    }
                });
                break;

            case 6: // Коридор — убегаем от YounaevEntity
                double playerZ = player.m_20189_();
                // Keeps the corridor 20 blocks ahead of the player. With the player at z 2 and
                // corridorZ 0, the next ticks rebuild segment 0 with obstacles, then add 8 and 16,
                // and stop at corridorZ 24, when 2 > 4 fails.
                if (playerZ > corridorZ - 20) {
                    buildCorridorSegment(level, corridorZ);
                    spawnObstacles(level, corridorZ);
                    corridorZ += 8;
                }

                // Music loop
                if (musicCooldown <= 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12084_, SoundSource.RECORDS, 1.0f, 0.75f);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_215762_, SoundSource.HOSTILE, 0.5f, 0.5f);
                    musicCooldown = 160;
                }

                // YounaevEntity slowly chases
                level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(50)).forEach(younaev -> {
                    // He chases on the horizontal plane at 0.16 per tick (3.2 blocks per second)
                    // and stops at 2.8 blocks. His Y is left as it is.
                    double dx = player.m_20185_() - younaev.m_20185_();
                    double dz = player.m_20189_() - younaev.m_20189_();
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    if (dist > 2.8) younaev.m_6034_(younaev.m_20185_() + dx / dist * 0.16, younaev.m_20186_(), younaev.m_20189_() + dz / dist * 0.16);
                });

                // Periodic client event in corridor
                if (data.dim2Timer % 200 == 100) {
                    ModMessages.sendToPlayer(new SyncEventPacket(17), player);
                }
                // Corridor end at ~90 sec
                if (data.dim2Timer >= 1800) {
                    buildDeadEnd(level, corridorZ);
                    data.dim2Stage = 7;
                    data.dim2Timer = 0;
                    data.m_77762_();
                }
                break;

            case 7: // Загнан в тупик
                level.m_45976_(YounaevEntity.class, player.m_20191_().m_82400_(50)).forEach(younaev -> {
                    double dx = player.m_20185_() - younaev.m_20185_();
                    double dz = player.m_20189_() - younaev.m_20189_();
                    double dist = Math.sqrt(dx * dx + dz * dz);
                    // Now he creeps at 0.05 per tick (one block per second). Within 3.2 blocks he
                    // is removed and stage 8 begins. Since stage 6 only halts him at 2.8, he may
                    // already be inside 3.2 and end this stage on its first tick.
                    if (dist > 3.2) {
                        younaev.m_6034_(younaev.m_20185_() + dx / dist * 0.05, younaev.m_20186_(), younaev.m_20189_() + dz / dist * 0.05);
                    } else {
                        younaev.m_146870_();
                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215779_, SoundSource.HOSTILE, 1.0f, 0.7f);
                        data.dim2Stage = 8;
                        data.dim2Timer = 0;
                        data.m_77762_();
                    }
                });
                break;

            case 8: // Проводник появляется снова
                // This spawn has no flag; each player ticked at timer 25 gets a guide 2.5 blocks
                // toward +z from them.
                if (data.dim2Timer == 25) {
                    WeW1919Entity wew = new WeW1919Entity(Argmod.WEW1919_ENTITY.get(), level);
                    wew.m_7678_(player.m_20185_(), SPAWN_Y, player.m_20189_() + 2.5, 180f, 0f);
                    wew.m_21530_();
                    level.m_7967_(wew);
                }
                if (data.dim2Timer == 50) {
                    ModMessages.sendToPlayer(new SyncEventPacket(22), player);
                }
                break;

            case 9: // Заходы и выходы проводника → Кракен
                // 1st: leave
                if (data.dim2Timer == 15) {
                    level.m_45976_(WeW1919Entity.class, player.m_20191_().m_82400_(25)).forEach(WeW1919Entity::m_146870_);
                    player.m_213846_(Component.m_237113_("§eWatcher77 left the game"));
                }
                // 2nd: join #1
                if (data.dim2Timer == 70) {
                    player.m_213846_(Component.m_237113_("§eWatcher77 joined the game"));
                    WeW1919Entity wew = new WeW1919Entity(Argmod.WEW1919_ENTITY.get(), level);
                    wew.m_7678_(player.m_20185_() + 1.2, SPAWN_Y, player.m_20189_() + 2.0, 180f, 0f);
                    level.m_7967_(wew);
                }
                // 3rd: kick
                if (data.dim2Timer == 120) {
                    level.m_45976_(WeW1919Entity.class, player.m_20191_().m_82400_(25)).forEach(WeW1919Entity::m_146870_);
                    player.m_213846_(Component.m_237113_("§eWatcher77 was kicked by §k§l||||"));
                }
                // 4th: join #2
                if (data.dim2Timer == 170) {
                    player.m_213846_(Component.m_237113_("§eWatcher77 joined the game"));
                    WeW1919Entity wew = new WeW1919Entity(Argmod.WEW1919_ENTITY.get(), level);
                    wew.m_7678_(player.m_20185_() - 1.2, SPAWN_Y, player.m_20189_() + 2.0, 180f, 0f);
                    level.m_7967_(wew);
                }
                // 5th: ban
                if (data.dim2Timer == 220) {
                    level.m_45976_(WeW1919Entity.class, player.m_20191_().m_82400_(25)).forEach(WeW1919Entity::m_146870_);
                    player.m_213846_(Component.m_237113_("§eWatcher77 was banned by §k§l||||"));
                }
                // 6th: blindness
                if (data.dim2Timer == 270) {
                    // Blindness lasts 100 ticks (five seconds) at amplifier 0, with both boolean
                    // flags false.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
                }
                // 7th: kraken appears with a message
                if (data.dim2Timer == 320) {
                    KrakenEntity kraken = new KrakenEntity(Argmod.KRAKEN_ENTITY.get(), level);
                    kraken.m_7678_(player.m_20185_(), SPAWN_Y, player.m_20189_() + 3.5, 180f, 0f);
                    level.m_7967_(kraken);
                    // Only an exact "RU" selects Russian; any other value gets the English line.
                    String lang = LanguagePacket.getLang(player);
                    String msg = "RU".equals(lang) ? "§4§k||||§r §cЯ ждал тебя..)" : "§4§k||||§r §cI've been waiting for you..)";
                    player.m_213846_(Component.m_237113_(msg));
                    ModMessages.sendToPlayer(new SyncEventPacket(253), player);
                }
                // 8th: shard, then travel to dimension three
                if (data.dim2Timer == 380) {
                    ModMessages.sendToPlayer(new SyncEventPacket(23), player);
                    // The shard is given only when shards[2] is still false. If stage 9 runs
                    // again, travel still happens but no second shard is given.
                    if (!data.shards[2]) { data.shards[2] = true; data.m_77762_(); player.m_36356_(new ItemStack(ModItems.SHARD_CHASE.get())); }
                    DimensionTravel.go(player, Argmod.DIMENSION_THREE, 3);
                }
                break;
        }
    }

    /**
     * Counts breaks of one block type in stage 2 toward a quest of five. On the fifth break it
     * resets the count, sends the completion packet and a guide line with voice 245, and moves to
     * stage 3 with the timer at 0.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_TWO) return;
        // This is the same block buildArena lays for the floor, walls and pillars, so the arena
        // itself supplies the quest.
        if (!event.getState().m_60713_(Blocks.f_50505_)) return;

        MinecraftServer server = player.f_8924_;
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // Breaks in any other stage are ignored and leave the count unchanged.
        if (data.dim2Stage != 2) return;

        // The count is one static value, so breaks by different players add together: three by one
        // player and two by another complete it.
        concreteCollected++;
        ModMessages.sendToPlayer(new QuestUpdatePacket(
            "Квест: Собери чёрный бетон (" + concreteCollected + "/5)",
            "Quest: Collect black concrete (" + concreteCollected + "/5)"), player);

        // A random draw below 0.3f also triggers a jumpscare on this break.
        if (player.m_217043_().m_188501_() < 0.3f) {
            spawnQuickJumpscare((ServerLevel) player.m_9236_(), player);
        }

        if (concreteCollected >= 5) {
            concreteCollected = 0;
            ModMessages.sendToPlayer(new QuestUpdatePacket(true), player);
            sendWeW(player, "Хватит. Я почти закончил с консолью... Стой спокойно.", "Enough. I'm almost done with the console... Stay still.", 245);
            data.dim2Stage = 3;
            data.dim2Timer = 0;
            data.m_77762_();
        }
    }

    /**
     * On a death in dimension two, sets the respawn to 0, -58, 0 in DIMENSION_TWO. The overworld
     * lookup only serves as an early exit here.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_46472_() != Argmod.DIMENSION_TWO) return;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        // Respawn inside this dimension
        player.m_9158_(Argmod.DIMENSION_TWO, new BlockPos(0, -58, 0), 0.0F, true, false);
    }

    /**
     * Passes -1, which fails the voicePacket >= 0 test, so only the chat line is sent.
     */
    private static void sendWeW(ServerPlayer player, String ru, String en) {
        sendWeW(player, ru, en, -1);
    }
    /**
     * Sends the RU or English text after a red Watcher77 tag, choosing RU only on an exact "RU". A
     * non-negative voicePacket also sends that SyncEventPacket id.
     */
    private static void sendWeW(ServerPlayer player, String ru, String en, int voicePacket) {
        String lang = LanguagePacket.getLang(player);
        player.m_213846_(Component.m_237113_("§c[Watcher77] §f" + ("RU".equals(lang) ? ru : en)));
        if (voicePacket >= 0) ModMessages.sendToPlayer(new SyncEventPacket(voicePacket), player);
    }

    /**
     * Spawns a JumpscareEntity 2.5 blocks in front of the player, turned 180 degrees to face them,
     * and plays a sound at the player's position. Yaw 0 puts it at z + 2.5.
     */
    private static void spawnQuickJumpscare(ServerLevel level, ServerPlayer player) {
        JumpscareEntity js = new JumpscareEntity(Argmod.JUMPSCARE_ENTITY.get(), level);
        double yaw = Math.toRadians(player.m_146908_());
        js.m_7678_(player.m_20185_() - Math.sin(yaw) * 2.5, SPAWN_Y, player.m_20189_() + Math.cos(yaw) * 2.5,
                player.m_146908_() + 180f, 0f);
        level.m_7967_(js);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215778_, SoundSource.HOSTILE, 0.7f, 0.8f);
    }

    /**
     * Lays a 31 by 31 floor from -15 to 15 at FLOOR_Y with 4-high border walls, then eight pillars
     * and three f_50139_ blocks one above the floor. For pillar i = 3: px = 21 - 12 = 9, pz = 33 %
     * 25 - 12 = -4, and its height is 2 + 0 = 2.
     */
    private static void buildArena(ServerLevel level) {
        for (int x = -15; x <= 15; x++) for (int z = -15; z <= 15; z++) {
            level.m_46597_(new BlockPos(x, FLOOR_Y, z), Blocks.f_50505_.m_49966_());
            if (Math.abs(x) == 15 || Math.abs(z) == 15) for (int y = 1; y <= 4; y++) level.m_46597_(new BlockPos(x, FLOOR_Y + y, z), Blocks.f_50505_.m_49966_());
        }
        for (int i = 0; i < 8; i++) {
            int px = (i * 7) % 25 - 12, pz = (i * 11) % 25 - 12;
            for (int y = 1; y <= 2 + i % 3; y++) level.m_46597_(new BlockPos(px, FLOOR_Y + y, pz), Blocks.f_50505_.m_49966_());
        }
        level.m_46597_(new BlockPos(5, FLOOR_Y + 1, 5), Blocks.f_50139_.m_49966_());
        level.m_46597_(new BlockPos(-5, FLOOR_Y + 1, -5), Blocks.f_50139_.m_49966_());
        level.m_46597_(new BlockPos(-7, FLOOR_Y + 1, 8), Blocks.f_50139_.m_49966_());
    }

    // Clear arena walls when WavingSteve present
    private static void clearArenaWalls(ServerLevel level) {
        // Repeats buildArena's border and pillar loops with f_50016_, so these formulas must stay
        // in step with it. The floor and the three f_50139_ blocks remain.
        for (int x = -15; x <= 15; x++) for (int z = -15; z <= 15; z++)
            if (Math.abs(x) == 15 || Math.abs(z) == 15)
                for (int y = 1; y <= 4; y++)
                    level.m_46597_(new BlockPos(x, FLOOR_Y + y, z), Blocks.f_50016_.m_49966_());
        for (int i = 0; i < 8; i++) {
            int px = (i * 7) % 25 - 12, pz = (i * 11) % 25 - 12;
            for (int y = 1; y <= 2 + i % 3; y++) level.m_46597_(new BlockPos(px, FLOOR_Y + y, pz), Blocks.f_50016_.m_49966_());
        }
    }

    /**
     * All 32 positions lie outside the arena's ±15 square. Every third index (0, 3 up to 30) uses
     * the crying block, 11 crosses in all.
     */
    private static void buildCrosses(ServerLevel level) {
        int[][] positions = {
            {22,0},{-22,0},{0,22},{0,-22},
            {25,12},{25,-12},{-25,12},{-25,-12},
            {12,25},{-12,25},{12,-25},{-12,-25},
            {30,5},{-30,5},{5,30},{5,-30},
            {28,18},{-28,18},{18,28},{-18,-28},
            {35,0},{-35,0},{0,35},{0,-35},
            {20,20},{-20,20},{20,-20},{-20,-20},
            {32,15},{-32,-15},{15,32},{-15,-32}
        };
        for (int i = 0; i < positions.length; i++) {
            int cx = positions[i][0], cz = positions[i][1];
            boolean crying = i % 3 == 0;
            placeCross(level, cx, cz, crying);
        }
    }

    /**
     * Each cross is a 5-high post with a 5-wide arm at FLOOR_Y + 4 and an f_50505_ block at
     * FLOOR_Y under the post.
     */
    private static void placeCross(ServerLevel level, int cx, int cz, boolean crying) {
        Block block = crying ? Blocks.f_50723_ : Blocks.f_50752_;
        for (int y = 1; y <= 5; y++) level.m_46597_(new BlockPos(cx, FLOOR_Y + y, cz), block.m_49966_());
        level.m_46597_(new BlockPos(cx - 1, FLOOR_Y + 4, cz), block.m_49966_());
        level.m_46597_(new BlockPos(cx + 1, FLOOR_Y + 4, cz), block.m_49966_());
        level.m_46597_(new BlockPos(cx - 2, FLOOR_Y + 4, cz), block.m_49966_());
        level.m_46597_(new BlockPos(cx + 2, FLOOR_Y + 4, cz), block.m_49966_());
        level.m_46597_(new BlockPos(cx, FLOOR_Y, cz), Blocks.f_50505_.m_49966_());
    }

    /**
     * Places one block on rows startZ + 2 and startZ + 5, since the loop stops before startZ + 7,
     * at x = m_188503_(3) - 1. This runs after buildCorridorSegment, so the segment's air fill
     * does not erase them.
     */
    private static void spawnObstacles(ServerLevel level, int startZ) {
        for (int z = startZ + 2; z < startZ + 7; z += 3) {
            int x = level.f_46441_.m_188503_(3) - 1;
            level.m_46597_(new BlockPos(x, FLOOR_Y + 1, z), Blocks.f_50752_.m_49966_());
        }
    }

    /**
     * Builds rows startZ to startZ + 7: floor and roof at FLOOR_Y and FLOOR_Y + 4, solid side
     * walls at x ±2, and air in the three inner columns. Rebuilding a segment clears any obstacles
     * that were in it.
     */
    private static void buildCorridorSegment(ServerLevel level, int startZ) {
        for (int z = startZ; z < startZ + 8; z++) {
            for (int x = -2; x <= 2; x++) {
                level.m_46597_(new BlockPos(x, FLOOR_Y, z), Blocks.f_50752_.m_49966_());
                level.m_46597_(new BlockPos(x, FLOOR_Y + 4, z), Blocks.f_50752_.m_49966_());
                if (x == -2 || x == 2) for (int y = 1; y <= 3; y++) level.m_46597_(new BlockPos(x, FLOOR_Y + y, z), Blocks.f_50752_.m_49966_());
                else for (int y = 1; y <= 3; y++) level.m_46597_(new BlockPos(x, FLOOR_Y + y, z), Blocks.f_50016_.m_49966_());
            }
        }
    }

    /**
     * Fills x -2 to 2 from the floor to the roof in the single row z + 2, matching the corridor's
     * width and height.
     */
    private static void buildDeadEnd(ServerLevel level, int z) {
        for (int x = -2; x <= 2; x++) for (int y = 0; y <= 4; y++)
            level.m_46597_(new BlockPos(x, FLOOR_Y + y, z + 2), Blocks.f_50752_.m_49966_());
    }
}
