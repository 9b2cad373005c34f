/*
 * Runs a staged prologue from repeated server-side calls. All progress lives in a ModWorldData
 * object: tickPrologue reads prologueStage and moves it from 0 to 1 by spawning a quarantine block
 * and statue, and from 2 to 3 once checkBookQuests has granted all five notes. Stage 3 ends when
 * massaTimer reaches 1200, and finishMassa then sets stage 4. The move from 1 to 2 happens only in
 * onQuarantineBroken, which outside code calls, and skipPrologue jumps straight to the stage-4
 * hand-off. The three scare methods pick one random effect each, and ServerTasks undoes temporary
 * block or time changes a fixed number of ticks later.
 */
package com.mivetro.argmod.events;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.entity.KrakenStatueEntity;
import com.mivetro.argmod.entity.MassaEntity;
import com.mivetro.argmod.entity.WeW1919Entity;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.QuestUpdatePacket;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.util.OncePerServerTick;
import com.mivetro.argmod.util.ServerTasks;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.fml.common.Mod;

/**
 * Every member is static, so state carries between calls only through TICK, the ModWorldData
 * passed in or fetched, and tasks queued on ServerTasks.
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PrologueEvents {

    /**
     * Shared by every tickPrologue call; its first(...) result gates both timer increments, so
     * calls for several players in one server tick add only 1.
     */
    private static final OncePerServerTick TICK = new OncePerServerTick();

    // ── Тик ──────────────────────────────────────────────────
    public static void tickPrologue(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // finishMassa and skipPrologue both set stage 4, so after either one this method returns
        // at once.
        if (data.prologueStage >= 4) return;

        // One counter serves every stage and is reset to 0 on each stage change, so the modulo
        // checks below count from the start of the current stage. It advances once per server
        // tick however many players are in the overworld, so each of them meets every value.
        boolean newTick = TICK.first(player.f_8924_, data);
        // The increment runs before the switch, so after a reset to 0 the first value a stage sees
        // is 1. In stage 1, for example, the first softScare comes on the 60th server tick after
        // the spawn.
        if (newTick) data.prologueTimer++;

        switch (data.prologueStage) {
            case 0 -> {
                // Stage 0 waits until the 40th tick. prologueSpawned blocks a second quarantine
                // even if the stage were set back to 0.
                if (!data.prologueSpawned && data.prologueTimer >= 40) {
                    spawnQuarantineAndStatue(player, level, data);
                    data.prologueSpawned = true;
                    data.prologueStage = 1;
                    data.prologueTimer = 0;
                    data.m_77762_();
                    // Only the player whose call did the spawn gets this message; other players
                    // get nothing.
                    startSelfMonologue(player);
                }
            }
            case 1 -> {
                // Fires at 60, 180, 300…: one soft scare every 120 ticks, the first after 60.
                if (data.prologueTimer % 120 == 60) softScare(player, level);
            }
            case 2 -> {
                // Runs before the stage check below, so the call that grants the fifth note also
                // moves the stage to 3.
                checkBookQuests(player, level, data);
                // The three periods start at 50, 90 and 120. Soft and harder scares fall on the
                // same tick at 450 and then every 900. The rare scare never shares a tick with
                // either of them.
                if (data.prologueTimer % 100 == 50) softScare(player, level);
                if (data.prologueTimer % 180 == 90) harderScare(player, level);
                if (data.prologueTimer % 240 == 120) rareScare(player, level);
                // Only slots 1 to 5 are checked; the torn page handed out in onQuarantineBroken is
                // not tracked in tapesGot.
                if (allBooksGot(data)) {
                    data.prologueStage = 3;
                    data.prologueTimer = 0;
                    // massaActive and massaTimer are set before startMassaPhase, which acts on
                    // this player alone.
                    data.massaActive = true;
                    data.massaTimer = 0;
                    data.m_77762_();
                    startMassaPhase(player, level, data);
                }
            }
            case 3 -> {
                // In stage 3, massaTimer decides the end; prologueTimer keeps counting but nothing
                // reads it. Like prologueTimer it moves once per server tick, and m_77762_ runs
                // each time it does.
                if (newTick) {
                    data.massaTimer++;
                    data.m_77762_();
                }
                // The check sits outside the newTick block. Once massaTimer reaches 1200, the
                // first call of that tick runs finishMassa and sets stage 4, and any later call
                // returns at the top. finishMassa therefore comes 1200 server ticks after stage 3
                // began.
                if (data.massaTimer >= 1200) {
                    finishMassa(player, level, data);
                }
            }
        }
    }

    // ── Карантин + статуя ────────────────────────────────────
    private static void spawnQuarantineAndStatue(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // The quarantine's Y comes from the MOTION_BLOCKING_NO_LEAVES heightmap lookup for the
        // column, not from the player's own Y.
        BlockPos base = player.m_20183_();
        // Карантинная клетка — 2 блока по X
        BlockPos q = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                base.m_7918_(2, 0, 0));
        level.m_46597_(q, Argmod.QUARANTINE_BLOCK.get().m_49966_());
        // Records where the quarantine block went; nothing in the code shown here reads these
        // coordinates back.
        data.quarantineX = q.m_123341_(); data.quarantineY = q.m_123342_(); data.quarantineZ = q.m_123343_();

        // Статуя — рядом с карантином
        BlockPos s = q.m_7918_(1, 0, 1);
        KrakenStatueEntity statue = new KrakenStatueEntity(Argmod.KRAKEN_STATUE_ENTITY.get(), level);
        statue.m_7678_(s.m_123341_() + 0.5, s.m_123342_(), s.m_123343_() + 0.5, 180f, 0f);
        statue.m_21530_();
        level.m_7967_(statue);
        // Stored as a string so onQuarantineBroken can look the statue up again later.
        data.statueUUID = statue.m_20148_().toString();
        data.m_77762_();
    }

    // ── Взлом карантина ───────────────────────────────────────
    public static void onQuarantineBroken(ServerPlayer player, ServerLevel level, BlockPos pos) {
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // Makes the break one-shot. A second break, or a break at any stage but 1, leaves the data
        // as it is. The overworld data is used whichever level the block was broken in.
        if (data.quarantineBroken || data.prologueStage != 1) return;

        data.quarantineBroken = true;
        data.prologueStage = 2;
        // tapeQuest 1 starts the chain that checkBookQuests follows. The timer reset makes the
        // stage 2 modulo schedule count from this moment.
        data.tapeQuest = 1;
        data.prologueTimer = 0;
        data.m_77762_();

        // Первая книга — обрывок
        player.m_36356_(makeBook(0, isRu(player)));

        // Эффекты
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));

        // Буря
        level.m_8606_(0, 6000, true, true);
        // Eight bolts land at random X and Z offsets from the player (the random value minus 5).
        // The Y offset is 0, so every bolt uses the player's Y.
        for (int i = 0; i < 8; i++) {
            BlockPos lp = player.m_20183_().m_7918_(
                player.m_217043_().m_188503_(11) - 5, 0, player.m_217043_().m_188503_(11) - 5);
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // A null from the factory call just skips that bolt.
            if (bolt != null) { bolt.m_6027_(lp.m_123341_()+0.5, lp.m_123342_(), lp.m_123343_()+0.5); level.m_7967_(bolt); }
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11894_,
            SoundSource.HOSTILE, 0.7f, 0.5f);

        // Убираем статую
        if (data.statueUUID != null && !data.statueUUID.isEmpty()) {
            try {
                Entity e = level.m_8791_(UUID.fromString(data.statueUUID));
                if (e != null) e.m_146870_();
            } catch (Exception ignored) {}
        }
        // Also removes any KrakenStatueEntity within the player's box grown by 32, which catches
        // statues the UUID lookup missed.
        level.m_45976_(KrakenStatueEntity.class, player.m_20191_().m_82400_(32.0))
            .forEach(Entity::m_146870_);

        // The packet carries both languages at once, so no isRu check is needed here.
        ModMessages.sendToPlayer(new QuestUpdatePacket(
            "Квест: добудь 3 железа и 3 дуба",
            "Quest: get 3 iron and 3 oak logs"), player);

        boolean ru = isRu(player);
        player.m_213846_(Component.m_237113_(ru
            ? "§8[???] §7Карантин снят. В книге — что делать дальше."
            : "§8[???] §7Quarantine lifted. The book says what to do next."));
    }

    // ── Проверка квестов книг ────────────────────────────────
    private static void checkBookQuests(ServerPlayer player, ServerLevel level, ModWorldData data) {
        int q = data.tapeQuest;
        // tapeQuest is 0 until the quarantine breaks, so no quest is checked before that; values
        // above 5 are ignored as well.
        if (q < 1 || q > 5) return;
        // tapesGot and tapesListened are indexed from 1 to 5 here and in allBooksGot, so both
        // arrays need at least six slots.
        if (data.tapesGot[q]) return;

        boolean give = switch (q) {
            // Both counts must hold at the same check. Items are only counted, never taken, so the
            // player keeps them after the note is granted.
            case 1 -> count(player, Items.f_42416_) >= 3 && countLogs(player) >= 3;
            case 2 -> count(player, Items.f_42402_) >= 3;
            case 3 -> {
                // Needs m_46462_ to be true and the time of day strictly between 13000 and 23000.
                // For example, 37500 % 24000 = 13500 passes, while 36000 % 24000 = 12000 fails.
                if (!level.m_46462_()) yield false;
                long tod = level.m_46468_() % 24000;
                yield tod > 13000 && tod < 23000;
            }
            case 4 -> count(player, Items.f_41913_) >= 1;
            case 5 -> count(player, Items.f_42385_) >= 1;
            default -> false;
        };
        if (!give) return;

        // tapesListened is set together with tapesGot, so granting a note also marks it as
        // listened.
        data.tapesGot[q] = true;
        data.tapesListened[q] = true;
        data.m_77762_();

        player.m_36356_(makeBook(q, isRu(player)));
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_,
            SoundSource.PLAYERS, 1.0f, 0.8f);

        boolean ru = isRu(player);
        player.m_213846_(Component.m_237113_(ru
            ? "§8Ты нашёл записку #" + q + ". Открой книгу."
            : "§8You found note #" + q + ". Open the book."));

        // Once note 5 is granted, tapeQuest stays at 5 and tapesGot[5] is true, so every later
        // call returns early at the check above.
        if (q < 5) {
            data.tapeQuest = q + 1;
            data.m_77762_();
            // q + 1 here is always from 2 to 5, so the empty default in questRu and questEn is
            // never hit from this call.
            ModMessages.sendToPlayer(new QuestUpdatePacket(questRu(q + 1), questEn(q + 1)), player);
        } else {
            ModMessages.sendToPlayer(new QuestUpdatePacket(
                "Все пять записок собраны…", "All five notes collected…"), player);
        }
    }

    // ── Фаза Масса ───────────────────────────────────────────
    private static void startMassaPhase(ServerPlayer player, ServerLevel level, ModWorldData data) {
        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, player.m_20183_());
        // Passes the heightmap column top, raised by 1 and centred, to m_8999_ along with the
        // player's current rotation values.
        player.m_8999_(level, surface.m_123341_() + 0.5, surface.m_123342_() + 1, surface.m_123343_() + 0.5,
            player.m_146908_(), player.m_146909_());

        // Круг радиусом 8 под ногами
        BlockPos c = player.m_20183_();
        // Every (x, z) with x² + z² ≤ 64 is replaced, which comes to 197 positions. Each one gets
        // one of three block types, chosen by a random value from 0 to 2.
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++)
                if (x*x + z*z <= 64) {
                    BlockPos p = c.m_7918_(x, -1, z);
                    int r = player.m_217043_().m_188503_(3);
                    if (r == 0) level.m_46597_(p, Blocks.f_50353_.m_49966_());
                    else if (r == 1) level.m_46597_(p, Blocks.f_50723_.m_49966_());
                    else level.m_46597_(p, Blocks.f_50505_.m_49966_());
                }

        boolean ru = isRu(player);
        player.m_213846_(Component.m_237113_(ru ? "§cЭТО ЧТО ТАКОЕ?" : "§cWHAT IS THIS?"));

        // Масса спавнится на расстоянии 16 блоков от игрока
        double yaw = Math.toRadians(player.m_146908_());
        // Offsets the spawn 16 blocks along the player's yaw. At yaw 0 the result is (x, z + 16),
        // and at yaw 90 it is (x − 16, z).
        double mx = player.m_20185_() - Math.sin(yaw) * 16;
        double mz = player.m_20189_() + Math.cos(yaw) * 16;

        MassaEntity massa = new MassaEntity(Argmod.MASSA_ENTITY.get(), level);
        // The entity spawns 2 blocks above the player's Y with zero rotation.
        massa.m_7678_(mx, player.m_20186_() + 2, mz, 0f, 0f);
        level.m_7967_(massa);
        // Saved so finishMassa can remove this exact entity by UUID.
        data.massaUUID = massa.m_20148_().toString();
        data.m_77762_();

        level.m_8606_(0, 6000, true, true);
        // The same event id 1 is also sent from finishMassa, from harderScare case 0, and from
        // rareScare case 1 and its default case.
        ModMessages.sendToPlayer(new SyncEventPacket(1), player);
    }

    private static void finishMassa(ServerPlayer player, ServerLevel level, ModWorldData data) {
        // Stage 4 is set first, so any tickPrologue call that happens while the rest of this
        // method runs returns at once.
        data.massaActive = false;
        data.prologueStage = 4;
        data.prologueTimer = 0;
        data.m_77762_();

        if (data.massaUUID != null) {
            // Same lookup pattern as the statue removal: a bad UUID string is swallowed, and the
            // area sweep with a box grown by 64 catches any other MassaEntity near this player.
            try { Entity e = level.m_8791_(UUID.fromString(data.massaUUID));
                  if (e != null) e.m_146870_(); } catch (Exception ignored) {}
        }
        level.m_45976_(MassaEntity.class, player.m_20191_().m_82400_(64.0))
            .forEach(Entity::m_146870_);

        // Hands off to storyStage 1 in the same data object and restarts overworldTimer from 0.
        data.storyStage = 1;
        data.overworldTimer = 0;
        data.m_77762_();

        // Переходим в чёрный бокс
        ModMessages.sendToPlayer(new SyncEventPacket(1), player);
        // The player is placed at (0.5, 201, 0.5) in the given level before buildBlackBox builds
        // the box at (0, 200, 0), so the player stands one block above the box origin.
        player.m_8999_(level, 0.5, 201, 0.5, 0, 0);
        // Строим бокс (Y=200)
        GlobalHorrorEvents.buildBlackBox(level, new BlockPos(0, 200, 0));

        // WeW1919Entity is placed one block toward +Z from the player at yaw 180.
        WeW1919Entity wew = new WeW1919Entity(Argmod.WEW1919_ENTITY.get(), level);
        wew.m_7678_(0.5, 201, 1.5, 180f, 0f);
        wew.m_21530_();
        level.m_7967_(wew);
    }

    // ── Пропуск пролога ──────────────────────────────────────
    public static void skipPrologue(ServerPlayer player) {
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return;
        ModWorldData data = ModWorldData.get(overworld);
        // There is no stage check, so calling this after the prologue has ended runs finishMassa
        // again, with a new box build and a new WeW1919Entity.
        data.prologueStage = 4;
        data.quarantineBroken = true;
        for (int i = 1; i <= 5; i++) {
            data.tapesGot[i] = true;
            data.tapesListened[i] = true;
        }
        data.massaActive = false;
        data.m_77762_();
        // Uses the player's own level when its dimension key equals Level.f_46428_, the same key
        // used to fetch the data above; otherwise it uses that fetched level.
        ServerLevel lvl = player.m_9236_().m_46472_() == Level.f_46428_
            ? (ServerLevel) player.m_9236_() : overworld;
        finishMassa(player, lvl, data);
        player.m_213846_(Component.m_237113_("§a[Argmod] Prologue skipped."));
    }

    // ── Предпролог ───────────────────────────────────────────
    private static void startSelfMonologue(ServerPlayer player) {
        // Sends event id 300 to the triggering player only.
        ModMessages.sendToPlayer(new SyncEventPacket(300), player);
    }

    // ── Вспомогательное ──────────────────────────────────────
    private static boolean allBooksGot(ModWorldData data) {
        // Returns true only when all five slots, 1 to 5, are set.
        for (int i = 1; i <= 5; i++) if (!data.tapesGot[i]) return false;
        return true;
    }

    private static int count(ServerPlayer p, Item item) {
        int n = 0;
        // Sums the stack sizes of every matching stack in the f_35974_ list; only that list of the
        // inventory is scanned.
        for (ItemStack s : p.m_150109_().f_35974_) if (s.m_150930_(item)) n += s.m_41613_();
        return n;
    }
    /**
     * The three item types are pooled, so any mix counts. For example, two stacks of 1 plus one
     * stack of 1 give 3.
     */
    private static int countLogs(ServerPlayer p) {
        int n = 0;
        for (ItemStack s : p.m_150109_().f_35974_)
            if (s.m_150930_(Items.f_41837_) || s.m_150930_(Items.f_41888_) || s.m_150930_(Items.f_41845_))
                n += s.m_41613_();
        return n;
    }

    private static boolean isRu(ServerPlayer p) {
        // "RU".equals stays false when getLang returns null, so any other value, or none, falls
        // back to English.
        return "RU".equals(LanguagePacket.getLang(p));
    }

    /**
     * Out-of-range indexes return an empty string.
     */
    private static String questRu(int q) { return switch (q) {
        case 1 -> "Квест: 3 железа + 3 дуба";
        case 2 -> "Квест: 3 пера";
        case 3 -> "Квест: дождись полной ночи";
        case 4 -> "Квест: сделай железный блок";
        case 5 -> "Квест: сделай железную кирку";
        default -> "";
    };}
    private static String questEn(int q) { return switch (q) {
        case 1 -> "Quest: 3 iron + 3 oak logs";
        case 2 -> "Quest: 3 feathers";
        case 3 -> "Quest: wait for full night";
        case 4 -> "Quest: craft an iron block";
        case 5 -> "Quest: craft an iron pickaxe";
        default -> "";
        };}

    // ── Скримеры ─────────────────────────────────────────────
    private static void softScare(ServerPlayer player, ServerLevel level) {
        // Cases 0 to 8 are listed, and any other value from m_188503_(10) falls to the default
        // "..." message.
        switch (player.m_217043_().m_188503_(10)) {
            case 0 -> level.m_5594_(null, player.m_20183_().m_7918_(0,0,-5),
                SoundEvents.f_12626_, SoundSource.AMBIENT, 0.5f, 0.55f);
            // Shows the player's profile name twice through m_5661_ with the true flag.
            case 1 -> player.m_5661_(
                Component.m_237113_("§8" + player.m_36316_().getName() + " "
                    + player.m_36316_().getName()), true);
            case 2 -> level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_11689_.get(), SoundSource.AMBIENT, 0.6f, 0.4f);
            // Twelve particle bursts, each at a random point: X and Z are offset by (r − 0.5) × 4
            // and Y by 2 + r × 2, each r being a fresh m_188500_ value.
            case 3 -> { for (int i=0;i<12;i++) level.m_8767_(ParticleTypes.f_123783_,
                player.m_20185_()+(player.m_217043_().m_188500_()-0.5)*4,
                player.m_20186_()+2+player.m_217043_().m_188500_()*2,
                player.m_20189_()+(player.m_217043_().m_188500_()-0.5)*4, 3, 0.2, 0.1, 0.2, 0.01); }
            case 4 -> level.m_5594_(null, player.m_20183_().m_7918_(4,0,1),
                SoundEvents.f_12450_, SoundSource.AMBIENT, 0.9f, 0.45f);
            case 5 -> {
                boolean ru = isRu(player);
                player.m_5661_(Component.m_237113_(ru ? "§8ты не один" : "§8you are not alone"), true);
            }
            case 6 -> level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_215762_, SoundSource.AMBIENT, 0.4f, 0.65f);
            case 7 -> {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12019_,
                    SoundSource.PLAYERS, 0.3f, 0.3f);
                player.m_5661_(Component.m_237113_("§8[slot empty?]"), true);
            }
            case 8 -> {
                // The timing packet is sent first, then a title and a subtitle. The title text is
                // the same in both language branches; only the subtitle differs.
                player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(5, 25, 10));
                player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(
                    Component.m_237113_(isRu(player) ? "§0 " : "§0 ")));
                player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(
                    Component.m_237113_(isRu(player) ? "§8он смотрит" : "§8it's watching")));
            }
            default -> player.m_5661_(Component.m_237113_("§8..."), true);
        }
    }

    private static void harderScare(ServerPlayer player, ServerLevel level) {
        // Cases 0 to 7 are listed; any other value falls to the footsteps default.
        switch (player.m_217043_().m_188503_(9)) {
            case 0 -> {
                ModMessages.sendToPlayer(new SyncEventPacket(1), player);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11922_,
                    SoundSource.HOSTILE, 0.35f, 0.4f);
            }
            case 1 -> { // Блок под ногами
                BlockPos under = player.m_20183_().m_7495_();
                BlockState old = level.m_8055_(under);
                level.m_46597_(under, Blocks.f_50723_.m_49966_());
                // old is captured before the replacement. After 35 ticks it is restored only if
                // the placed block is still there, so a change the player made in between is not
                // overwritten.
                ServerTasks.at(level.m_7654_(), level.m_7654_().m_129921_()+35, () -> {
                    if (level.m_8055_(under).m_60713_(Blocks.f_50723_)) level.m_46597_(under, old);
                });
            }
            case 2 -> { // Тьма
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 70, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_215750_,
                    SoundSource.HOSTILE, 0.5f, 0.75f);
            }
            case 3 -> {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 50, 2, false, false));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 50, 1, false, false));
            }
            case 4 -> { // Пропадают блоки рядом
                // Scans the box from (−4, −1, −4) to (4, 2, 4) around the player, which is 9 × 4 ×
                // 9 = 324 positions. Matching blocks are removed for good; nothing is scheduled to
                // restore them.
                for (BlockPos p : BlockPos.m_121940_(
                        player.m_20183_().m_7918_(-4,-1,-4), player.m_20183_().m_7918_(4,2,4))) {
                    if (level.m_8055_(p).m_60713_(Blocks.f_50081_)
                            || level.m_8055_(p).m_60713_(Blocks.f_50082_)
                            || level.m_8055_(p).m_60713_(Blocks.f_50681_)) {
                        level.m_7471_(p, false);
                        level.m_5594_(null, p, SoundEvents.f_11937_, SoundSource.BLOCKS, 0.7f, 0.9f);
                    }
                }
            }
            case 5 -> {
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11851_,
                    SoundSource.HOSTILE, 0.55f, 0.55f);
                player.m_5661_(Component.m_237113_("§4" + player.m_36316_().getName()), true);
            }
            case 6 -> { // Кольцо блоков вокруг
                // The ring is every position in a 5 × 5 square at the player's Y where |dx| or
                // |dz| equals 2, which is 16 positions. Only those where m_60795_ is true are
                // filled, and only those are listed in placed.
                List<BlockPos> placed = new ArrayList<>();
                BlockPos c = player.m_20183_();
                for (int dx=-2; dx<=2; dx++) for (int dz=-2; dz<=2; dz++)
                    if (Math.abs(dx)==2 || Math.abs(dz)==2) {
                        BlockPos bp = c.m_7918_(dx, 0, dz);
                        if (level.m_8055_(bp).m_60795_()) {
                            level.m_46597_(bp, Blocks.f_50375_.m_49966_());
                            placed.add(bp.m_7949_());
                        }
                    }
                // After 30 ticks a listed position is cleared only if it still holds the ring
                // block, so a block the player put there meanwhile stays.
                ServerTasks.at(level.m_7654_(), level.m_7654_().m_129921_()+30, () -> {
                    for (BlockPos bp : placed)
                        if (level.m_8055_(bp).m_60713_(Blocks.f_50375_))
                            level.m_7471_(bp, false);
                });
                level.m_5594_(null, c, SoundEvents.f_11986_, SoundSource.BLOCKS, 0.5f, 0.3f);
            }
            case 7 -> { // Подброшенный предмет
                ItemStack fake = new ItemStack(Items.f_42398_);
                fake.m_41714_(Component.m_237113_(isRu(player) ? "§cне трогай" : "§cdon't touch"));
                // The named stack is handed to m_36054_, and nothing here checks what that call
                // returns.
                player.m_150109_().m_36054_(fake);
                // After 15 ticks, the first slot holding this item type with m_41788_ true is
                // emptied. The loop breaks after that one slot, so at most one stack is removed.
                ServerTasks.at(level.m_7654_(), level.m_7654_().m_129921_()+15, () -> {
                    for (int i=0; i<player.m_150109_().m_6643_(); i++) {
                        ItemStack s = player.m_150109_().m_8020_(i);
                        if (s.m_150930_(Items.f_42398_) && s.m_41788_()) {
                            player.m_150109_().m_6836_(i, ItemStack.f_41583_); break;
                        }
                    }
                });
            }
            default -> { // Шаги
                player.m_213846_(Component.m_237113_(isRu(player)
                    ? "§8§o…шаги. Не твои."
                    : "§8§o…footsteps. Not yours."));
                // The sound plays 3 blocks along m_6350_().m_122424_() from the player.
                level.m_5594_(null, player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 3),
                    SoundEvents.f_215773_, SoundSource.HOSTILE, 0.6f, 0.7f);
            }
        }
    }

    private static void rareScare(ServerPlayer player, ServerLevel level) {
        // Cases 0 to 6 are listed; any other value falls to the default "world read error"
        // message.
        switch (player.m_217043_().m_188503_(8)) {
            case 0 -> { // Ghost block
                BlockPos p = player.m_20183_().m_121945_(player.m_6350_());
                // The block is placed, and its removal scheduled, only when m_60795_ is true for
                // that position; otherwise case 0 does nothing at all.
                if (level.m_8055_(p).m_60795_()) {
                    level.m_46597_(p, Blocks.f_50087_.m_49966_());
                    level.m_5594_(null, p, SoundEvents.f_11749_, SoundSource.BLOCKS, 0.7f, 0.75f);
                    ServerTasks.at(level.m_7654_(), level.m_7654_().m_129921_()+35, () -> {
                        if (level.m_8055_(p).m_60713_(Blocks.f_50087_)) {
                            level.m_7471_(p, false);
                            level.m_5594_(null, p, SoundEvents.f_11747_, SoundSource.BLOCKS, 0.7f, 0.55f);
                        }
                    });
                }
            }
            case 1 -> { // Короткая слепота
                ModMessages.sendToPlayer(new SyncEventPacket(1), player);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 20, 0, false, false));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11880_,
                    SoundSource.HOSTILE, 0.45f, 0.65f);
            }
            case 2 -> { // Блок над головой
                // Same pattern three blocks above the player: the block is placed only where
                // m_60795_ is true, and after 25 ticks it is removed only if it is still there.
                BlockPos p = player.m_20183_().m_6630_(3);
                if (level.m_8055_(p).m_60795_()) {
                    level.m_46597_(p, Blocks.f_50353_.m_49966_());
                    ServerTasks.at(level.m_7654_(), level.m_7654_().m_129921_()+25, () -> {
                        if (level.m_8055_(p).m_60713_(Blocks.f_50353_)) level.m_7471_(p, false);
                    });
                }
            }
            case 3 -> { // Надпись
                player.m_213846_(Component.m_237113_(isRu(player)
                    ? "§8§o…не смотри назад"
                    : "§8§o…don't look back"));
                level.m_5594_(null, player.m_20183_().m_121945_(player.m_6350_().m_122424_()),
                    SoundEvents.f_215766_, SoundSource.HOSTILE, 0.45f, 0.85f);
            }
            case 4 -> { // Частицы вокруг
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_144073_, SoundSource.AMBIENT, 1f, 0.4f);
                level.m_8767_(ParticleTypes.f_276452_, player.m_20185_(), player.m_20186_()+1, player.m_20189_(), 40, 2, 1, 2, 0.02);
            }
            case 5 -> { // -0
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 0.8f, 0.5f);
                player.m_5661_(Component.m_237113_("§c-0"), true);
            }
            case 6 -> { // Ночь на пару секунд
                // Saves the current m_46468_ value and sets it to 18000.
                long old = level.m_46468_();
                level.m_8615_(18000);
                // After 40 ticks the saved value is put back exactly, so any time that passed in
                // those 40 ticks is dropped.
                ServerTasks.at(level.m_7654_(), level.m_7654_().m_129921_()+40, () -> level.m_8615_(old));
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11738_, SoundSource.AMBIENT, 0.5f, 0.5f);
            }
            default -> {
                ModMessages.sendToPlayer(new SyncEventPacket(1), player);
                player.m_5661_(Component.m_237113_("§c!"), true);
                player.m_213846_(Component.m_237113_(isRu(player)
                    ? "§4[система] §8ошибка чтения мира"
                    : "§4[system] §8world read error"));
            }
        }
    }

    // ── Создание книги ───────────────────────────────────────
    private static ItemStack makeBook(int index, boolean ru) {
        // Builds the book by writing "title", "author" and "pages" into the stack's tag. Each page
        // is a JSON text string.
        ItemStack book = new ItemStack(Items.f_42615_);
        CompoundTag tag = book.m_41784_();

        tag.m_128359_("title", bookTitle(index, ru));
        tag.m_128359_("author", ru ? "Неизвестный" : "Unknown");

        ListTag pages = new ListTag();
        for (String page : bookPages(index, ru)) {
            // Страницы — JSON-строки
            String json = "{\"text\":\"" + escapeJson(page) + "\"}";
            pages.add(StringTag.m_129297_(json));
        }
        tag.m_128365_("pages", pages);

        return book;
    }

    private static String escapeJson(String s) {
        // Backslashes are doubled first; if quotes were escaped first, their new backslashes would
        // then be doubled too. For example, a"b becomes a\"b.
        return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }

    private static String bookTitle(int i, boolean ru) {
        // Index 0 is the torn page. Every index not listed, whether 5, larger or negative, gets
        // the fifth title.
        if (!ru) return switch(i){
            case 0->"Torn page"; case 1->"Note #1"; case 2->"Note #2";
            case 3->"Note #3";   case 4->"Note #4";  default->"Note #5";
        };
        return switch(i){
            case 0->"Обрывок"; case 1->"Записка №1"; case 2->"Записка №2";
            case 3->"Записка №3"; case 4->"Записка №4"; default->"Записка №5";
        };
    }

    private static String[] bookPages(int i, boolean ru) {
        // Each index yields a single page. The default branch covers 5 and any index not listed,
        // matching bookTitle.
        if (ru) return switch(i) {
            case 0 -> new String[]{
                "Карантин держал то, чего здесь быть не должно.\n\n"
                +"Если ты это читаешь — клетка уже пуста.\n\n"
                +"Собери железо и дерево. Три и три.\n"
                +"Затем ищи следующие страницы. Они сами найдут тебя, когда будешь готов."
            };
            case 1 -> new String[]{
                "Я собирал карантин не из воздуха.\n"
                +"Четыре осколка. Одна клетка. Одна ошибка — и всё треснуло.\n\n"
                +"Не спрашивай, откуда осколки. Спроси лучше, зачем мы вообще его запирали.\n\n"
                +"Дальше — три пера. Легко найти у кур… если они ещё живы."
            };
            case 2 -> new String[]{
                "Имена в коде не умирают. Они ждут, пока кто-то снова их вызовет.\n\n"
                +"Я видел, как старые подписи всплывают сами — будто файл отказывается забывать.\n\n"
                +"Не читай следующую страницу днём. Дождись ночи. Ночь меньше врёт."
            };
            case 3 -> new String[]{
                "Ночью мир тоньше. Слышно то, что днём тонет в шуме.\n\n"
                +"Я оставляю эти записки не из доброты. Просто если я исчезну — цепочку нельзя обрывать.\n\n"
                +"Собери железный блок. Девять слитков. Без веса ничего не держится."
            };
            case 4 -> new String[]{
                "Удар по металлу — честный звук. Либо ломается, либо держит.\n\n"
                +"Я уже не знаю, на какой стороне молота стою.\n\n"
                +"Сделай железную кирку. Без неё дальше не копать.\n"
                +"После неё страницы кончаются — и начинается то, что я не хотел описывать."
            };
            default -> new String[]{
                "Пять страниц. Пять шагов.\n\n"
                +"Дальше я молчу. Не потому что секрет — потому что слова уже бесполезны.\n\n"
                +"Если земля под ногами почернеет… не беги сразу. Посмотри. Хотя бы раз."
            };
        };
        return switch(i) {
            case 0 -> new String[]{
                "The quarantine held what should not be here.\n\n"
                +"If you're reading this — the cage is already empty.\n\n"
                +"Gather iron and wood. Three and three.\n"
                +"Then look for the next pages. They will find you when you're ready."
            };
            case 1 -> new String[]{
                "I didn't build the quarantine out of nothing.\n"
                +"Four shards. One cage. One mistake — and everything cracked.\n\n"
                +"Don't ask where the shards came from. Ask why we locked it at all.\n\n"
                +"Next — three feathers. Easy to find on chickens… if they're still alive."
            };
            case 2 -> new String[]{
                "Names in the code don't die. They wait for someone to call them again.\n\n"
                +"I've seen old signatures surface on their own — like a file that refuses to forget.\n\n"
                +"Don't read the next page in daylight. Wait for night. Night lies less."
            };
            case 3 -> new String[]{
                "At night the world is thinner. You hear what daytime noise drowns out.\n\n"
                +"I leave these notes not out of kindness. If I disappear — the chain must not break.\n\n"
                +"Craft an iron block. Nine ingots. Without weight, nothing holds."
            };
            case 4 -> new String[]{
                "A strike on metal is an honest sound. It either breaks or holds.\n\n"
                +"I'm no longer sure which side of the hammer I'm on.\n\n"
                +"Craft an iron pickaxe. Without it you dig no further.\n"
                +"After that the pages end — and what I didn't want to describe begins."
            };
            default -> new String[]{
                "Five pages. Five steps.\n\n"
                +"I go silent from here. Not because it's a secret — because words are useless now.\n\n"
                +"If the ground under your feet turns black… don't run at once. Look. At least once."
            };
        };
    }
}
