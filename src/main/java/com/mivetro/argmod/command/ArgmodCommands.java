/*
 * Registers the /argmod command tree when Forge fires the command registration event, and
 * implements its subcommands. skipprologue and testvoice act on the calling player directly. dim
 * and stage sit behind a requires check and change progress fields of ModWorldData, which both
 * read from the overworld's saved data. dim resets the chosen dimension's progress, finds a dry
 * standing spot with findLandSpawn, which builds a small platform when none is found, records it
 * as a respawn point, and moves the player there with a custom teleporter.
 */
package com.mivetro.argmod.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.events.Dim5Events;
import com.mivetro.argmod.events.PrologueEvents;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.saveddata.ModWorldData;

import java.util.function.Function;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Команды Argmod.
 *
 * /argmod skipprologue — пропустить пролог
 * /argmod testvoice   — тестировать голос WeWd1 немедленно
 * /argmod dim <1-10>  — телепорт в измерение с сбросом этапов
 * /argmod stage <0-20>— принудительно выставить этап текущего измерения
 */
@Mod.EventBusSubscriber(modid = "argmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ArgmodCommands {

    /**
     * Forge calls this on its game bus each time commands are registered, and it only hands the
     * dispatcher to register.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    /**
     * Builds one literal tree under "argmod". Each executes lambda returns 1 on success, and the
     * numeric subcommands rely on Brigadier's integer bounds, so out-of-range numbers are rejected
     * before their lambdas run.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("argmod")

                // /argmod skipprologue
                .then(Commands.m_82127_("skipprologue")
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            PrologueEvents.skipPrologue(p);
                            return 1;
                        })
                )

                // /argmod testvoice
                .then(Commands.m_82127_("testvoice")
                        .executes(ctx -> {
                            ServerPlayer p = ctx.getSource().m_81375_();
                            p.m_213846_(Component.m_237113_("§a[Argmod] Playing WeWd1..."));
                            // The packet goes only to the calling player, so nobody else on the
                            // server receives this test.
                            ModMessages.sendToPlayer(new SyncEventPacket(200), p);
                            return 1;
                        })
                )

                // /argmod dim <1-10>
                .then(Commands.m_82127_("dim")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(1, 10))
                                .executes(ctx -> {
                                    // The argument parser has already enforced the bounds 1–10 at
                                    // this point.
                                    int num = IntegerArgumentType.getInteger(ctx, "number");
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    return teleportToDim(player.m_20203_(), num);
                                })
                        )
                )

                // /argmod stage <0-20>
                .then(Commands.m_82127_("stage")
                        .requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(0, 20))
                                .executes(ctx -> {
                                    // No dimension argument is taken, so the stage is applied to
                                    // whichever argmod dimension the player currently stands in.
                                    int stage = IntegerArgumentType.getInteger(ctx, "number");
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    return setStage(player, stage);
                                })
                        )
                )
        );
    }

    // Найти позицию для спавна на суше, а не в воде; если не нашли — строим платформу
    public static BlockPos findLandSpawn(ServerLevel level, int preferY) {
        // topY sits two blocks below the bottom plus the dimension's height value, which leaves
        // room for both the feet and the head block above a surface found below it.
        int bottomY = level.m_6042_().f_156647_();
        int topY = bottomY + level.m_6042_().f_63865_() - 2;

        // Поиск валидной позиции по расширяющимся кольцам
        for (int radius = 0; radius <= 96; radius++) {
            // Columns are scanned ring by ring outward from (0,0), so the first hit is the nearest
            // by the larger of |x| and |z|. Radius 0 tests only (0,0), and radius r tests its 8r
            // perimeter columns. Radii up to 96 give at most 193 × 193 = 37,249 columns.
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    // Только по контуру (чтобы не дублировать центр)
                    if (radius > 0 && Math.abs(x) != radius && Math.abs(z) != radius) continue;

                    int fx = x;
                    int fz = z;

                    // The chunk holding the column is loaded before the biome and surface are
                    // sampled. The right shift rounds toward negative infinity, so fx = -1 maps to
                    // chunk -1 and fx = 15 to chunk 0.
                    level.m_6325_(fx >> 4, fz >> 4);
                    // The biome is sampled at preferY, not at the surface. Any column in either of
                    // the two excluded biome tags is skipped before its height is read.
                    Holder<Biome> b = level.m_204166_(new BlockPos(fx, preferY, fz));

                    if (b.m_203656_(BiomeTags.f_207603_) || b.m_203656_(BiomeTags.f_207605_)) continue;

                    // Найти поверхность в этой колонке
                    int surfY = level.m_6924_(
                            Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, fx, fz);

                    // Поверхность в пределах высоты мира и выше дна
                    if (surfY <= bottomY + 1 || surfY >= topY) continue;

                    // For example, a surface value of 64 tests the floor at 63, the feet at 64 and
                    // the head at 65.
                    BlockPos floor = new BlockPos(fx, surfY - 1, fz);
                    BlockPos feet  = new BlockPos(fx, surfY,     fz);
                    BlockPos head  = new BlockPos(fx, surfY + 1, fz);

                    BlockState floorState = level.m_8055_(floor);

                    // Пол не пустой, без жидкости и не из запрещённых блоков
                    if (floorState.m_60795_()) continue;
                    if (!floorState.m_60819_().m_76178_()) continue; // жидкость под ногами
                    // These nine block types are rejected as a floor even when they would pass the
                    // solid or listed checks below, because this test runs first.
                    if (floorState.m_60713_(Blocks.f_49990_)) continue;
                    if (floorState.m_60713_(Blocks.f_49991_)) continue;
                    if (floorState.m_60713_(Blocks.f_50575_)) continue;
                    if (floorState.m_60713_(Blocks.f_50037_)) continue;
                    if (floorState.m_60713_(Blocks.f_50038_)) continue;
                    if (floorState.m_60713_(Blocks.f_50628_)) continue;
                    if (floorState.m_60713_(Blocks.f_50126_)) continue;
                    if (floorState.m_60713_(Blocks.f_50568_)) continue;
                    if (floorState.m_60713_(Blocks.f_50354_)) continue;

                    // Ноги и голова — воздух (или заменяемые блоки)
                    if (!level.m_6425_(feet).m_76178_()) continue; // жидкость на высоте ног
                    if (!level.m_6425_(head).m_76178_()) continue; // жидкость на высоте головы
                    // Feet and head each pass if either of the two state checks is true. If either
                    // block fails both, the column is rejected.
                    if (!level.m_8055_(feet).m_60795_() && !level.m_8055_(feet).m_247087_()) continue;
                    if (!level.m_8055_(head).m_60795_() && !level.m_8055_(head).m_247087_()) continue;

                    // Пол реальный: твёрдый, из разрешённых блоков или с коллизией
                    boolean solid = floorState.m_60804_(level, floor);
                    // Blocks in this list count as a usable floor even when the solid check above
                    // is false.
                    boolean decor = floorState.m_60713_(Blocks.f_50440_)
                            || floorState.m_60713_(Blocks.f_50493_)
                            || floorState.m_60713_(Blocks.f_50546_)
                            || floorState.m_60713_(Blocks.f_50599_)
                            || floorState.m_60713_(Blocks.f_50195_)
                            || floorState.m_60713_(Blocks.f_49992_)
                            || floorState.m_60713_(Blocks.f_49993_)
                            || floorState.m_60713_(Blocks.f_50069_)
                            || floorState.m_60713_(Blocks.f_152550_)
                            || floorState.m_60713_(Blocks.f_50134_)
                            || floorState.m_60713_(Blocks.f_50259_)
                            || floorState.m_60713_(Blocks.f_50730_)
                            || floorState.m_60713_(Blocks.f_50137_)
                            || floorState.m_60713_(Blocks.f_50127_)
                            || floorState.m_60713_(Blocks.f_152499_)
                            || floorState.m_60713_(Blocks.f_50352_)
                            || floorState.m_60713_(Blocks.f_49994_);
                    // A floor is dropped only when it is neither solid nor listed and its
                    // collision shape is empty. Any listed block, or any block with a non-empty
                    // collision shape, is kept.
                    if (!solid && !decor && floorState.m_60812_(level, floor).m_83281_()) continue;

                    // The result is the feet position, the empty block above the floor, and
                    // callers stand the player there.
                    return feet;
                }
            }
        }

        // Не нашли — строим платформу в безопасном месте
        int y = Math.max(bottomY + 4, Math.min(preferY, topY - 4));
        // The fallback y is preferY clamped to [bottomY+4, topY-4]. For example, with bottomY -64,
        // topY 318 and preferY 400, y becomes 314 and the platform layer is at 313. A preferY
        // inside the range is used as is.
        BlockPos plat = new BlockPos(0, y - 1, 0);
        // Lays a 3×3 layer at y-1 around column (0,0), and writes the second block state into the
        // two layers above it, the space the player's feet and head will occupy. Flag 3 is passed
        // to every placement.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                level.m_7731_(plat.m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_(), 3);
                level.m_7731_(plat.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_(), 3);
                level.m_7731_(plat.m_7918_(dx, 2, dz), Blocks.f_50016_.m_49966_(), 3);
            }
        }
        return plat.m_7494_();
    }

    /**
     * Only dimensions 5–10 have respawn fields. Any other number falls to the empty default, so
     * dimensions 1–4 store nothing here.
     */
    private static void setRespawn(ModWorldData data, int dim, double x, double y, double z) {
        switch (dim) {
            case 5 -> { data.dim5RespawnX = x; data.dim5RespawnY = y; data.dim5RespawnZ = z; }
            case 6 -> { data.dim6RespawnX = x; data.dim6RespawnY = y; data.dim6RespawnZ = z; }
            case 7 -> { data.dim7RespawnX = x; data.dim7RespawnY = y; data.dim7RespawnZ = z; }
            case 8 -> { data.dim8RespawnX = x; data.dim8RespawnY = y; data.dim8RespawnZ = z; }
            case 9 -> { data.dim9RespawnX = x; data.dim9RespawnY = y; data.dim9RespawnZ = z; }
            case 10 -> { data.dim10RespawnX = x; data.dim10RespawnY = y; data.dim10RespawnZ = z; }
            default -> {}
        }
    }

    /**
     * The target dimension's progress is reset and the data is marked before the destination level
     * is looked up. A failed lookup therefore still leaves the reset in place.
     */
    private static int teleportToDim(CommandSourceStack source, int dim) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        MinecraftServer srv = player.f_8924_;
        ServerLevel overworld = srv.m_129880_(Level.f_46428_);
        // When the overworld is unavailable, the command returns 0 and the caller gets no message.
        if (overworld == null) return 0;
        ModWorldData data = ModWorldData.get(overworld);

        ResourceKey<Level> key = switch (dim) {
            case 1 -> Argmod.DIMENSION_ONE;
            case 2 -> Argmod.DIMENSION_TWO;
            case 3 -> Argmod.DIMENSION_THREE;
            case 4 -> Argmod.DIMENSION_FOUR;
            case 5 -> Argmod.DIMENSION_FIVE;
            case 6 -> Argmod.DIMENSION_SIX;
            case 7 -> Argmod.DIMENSION_SEVEN;
            case 8 -> Argmod.DIMENSION_EIGHT;
            case 9 -> Argmod.DIMENSION_NINE;
            case 10 -> Argmod.DIMENSION_TEN;
            default -> null;
        };
        if (key == null) {
            source.m_81352_(Component.m_237113_("§cДоступны измерения 1–10"));
            return 0;
        }

        // Each case zeroes the stage and timer. Cases 4–10 also clear that dimension's flags,
        // indices and counters so its event sequence starts over. Cases 7–10 sit in a nested
        // switch under default, which reaches them the same way as listing them directly.
        switch (dim) {
            case 1 -> { data.dim1Stage = 0; data.dim1Timer = 0; }
            case 2 -> { data.dim2Stage = 0; data.dim2Timer = 0; }
            case 3 -> { data.dim3Stage = 0; data.dim3Timer = 0; }
            case 4 ->  {
                data.dim4Stage = 0; data.dim4Timer = 0;
                data.dim4VillageBuilt = false; data.dim4TrapActive = false;
            }
            case 5 -> {
                data.dim5Stage = 0; data.dim5Timer = 0;
                data.dim5IslandBuilt = false; data.dim5MemoryIndex = 0; data.dim5DialogueDone = false;
                data.dim5MemoriesDone = false; data.dim5HuntActive = false; data.dim5HuntTimer = 0;
                data.dim5ScareFlags = 0;
            }
            case 6 -> {
                data.dim6Stage = 0; data.dim6Timer = 0;
                data.dim6HouseBuilt = false; data.dim6CloneActive = false; data.dim6CloneTimer = 0;
                data.dim6DarknessPhase = false; data.dim6DarknessTimer = 0;
                data.dim6SymbolsStarted = false; data.dim6SymbolsIndex = 0; data.dim6SymbolsTimer = 0;
                data.dim6YounaevBehind = false; data.dim6YounaevBehindTimer = 0;
                data.dim6Finished = false; data.dim6ScareCooldown = 0;
            }
            default -> {
                switch (dim) {
                    case 7 -> {
                        data.dim7Stage = 0; data.dim7Timer = 0;
                        data.dim7Finished = false; data.dim7MoragSpawned = false; data.dim7Angry = false;
                        data.dim7LabSpawned = false; data.dim7ScareIndex = 0; data.dim7MoragPhraseIndex = 0;
                        data.dim7ScreamerIndex = 0; data.dim7ScareCooldown = 0;
                    }
                    case 8 -> {
                        data.dim8Stage = 0; data.dim8Timer = 0;
                        data.dim8Finished = false; data.dim8VillagersDead = false; data.dim8BloodMoon = false;
                        data.dim8CircleActive = false; data.dim8RevealDone = false;
                        data.dim8ScareIndex = 0; data.dim8ScreamerIndex = 0; data.dim8ScareCooldown = 0;
                    }
                    case 9 -> {
                        data.dim9Stage = 0; data.dim9Timer = 0;
                        data.dim9Finished = false;
                        data.dim9ChaosActive = false; data.dim9ChaosPhase = 0; data.dim9ChaosTimer = 0;
                    }
                    case 10 -> {
                        data.dim10Stage = 0; data.dim10Timer = 0;
                        data.dim10Finished = false; data.dim10RestoreDone = false; data.dim10WewJoined = false;
                        data.dim10JudgmentUsed = false; data.dim10DialogueDone = false;
                        // dim10DoubleKillTimer is reset to -1, while every other timer in these
                        // resets goes to 0.
                        data.dim10Ending = 0; data.dim10DoubleKillTimer = -1; data.dim10WewDead = false;
                        data.dim10VanyaDead = false; data.dim10SecretUsed = false; data.dim10SecretHint = false;
                        data.dim10SecretKill = false; data.dim10EndingAVoid = false;
                    }
                    default -> {}
                }
            }
        }
        data.m_77762_();

        ServerLevel dest = srv.m_129880_(key);
        if (dest == null) {
            source.m_81352_(Component.m_237113_("§cИзмерение не загружено / нет JSON"));
            return 0;
        }

        // Загрузить чанк (0,0) перед поиском суши
        dest.m_6325_(0, 0);

        double tx, ty, tz;

        // Dimension 10 skips the land search. It builds a fixed 5×5 pad centred on (0,0) with its
        // top layer at y -61, a second block type beneath it and a third block state written
        // above, and places the player at y -60 in the middle of block (0,0).
        if (dim == 10) {
            BlockPos plat = new BlockPos(0, -61, 0);
            for (int dx = -2; dx <= 2; dx++)
                for (int dz = -2; dz <= 2; dz++) {
                    dest.m_7731_(plat.m_7918_(dx, 0, dz), Blocks.f_50440_.m_49966_(), 3);
                    dest.m_7731_(plat.m_7918_(dx, -1, dz), Blocks.f_50493_.m_49966_(), 3);
                    dest.m_7731_(plat.m_7918_(dx, 1, dz), Blocks.f_50016_.m_49966_(), 3);
                }
            tx = 0.5; ty = -60; tz = 0.5;
        } else if (dim == 5) {
            // Сначала findSafeSpawn; при ошибке, жидкости или океане — поиск суши
            BlockPos spawn;
            // Any exception from Dim5Events.findSafeSpawn falls back to the land search with a
            // preferred y of 70.
            try {
                spawn = Dim5Events.findSafeSpawn(dest, 0, 0, 64);
            } catch (Exception e) {
                spawn = findLandSpawn(dest, 70);
            }
            // A result from findSafeSpawn is also re-checked. Liquid at the spawn block, or either
            // excluded biome tag, sends the search to findLandSpawn instead.
            if (!dest.m_6425_(spawn).m_76178_() || dest.m_204166_(spawn).m_203656_(BiomeTags.f_207603_) || dest.m_204166_(spawn).m_203656_(BiomeTags.f_207605_)) {
                spawn = findLandSpawn(dest, 70);
            }
            // Adding 0.5 to x and z puts the player in the centre of the block column, not on its
            // corner.
            tx = spawn.m_123341_() + 0.5; ty = spawn.m_123342_(); tz = spawn.m_123343_() + 0.5;
        } else if (dim == 1) {
            BlockPos spawn = findLandSpawn(dest, 5);
            // Dimension 1 floors the teleport height at 5, so a spot found at y 2 still places the
            // player at y 5.
            tx = spawn.m_123341_() + 0.5; ty = Math.max(spawn.m_123342_(), 5); tz = spawn.m_123343_() + 0.5;
        } else if (dim == 2) {
            // Dimensions 2 and 3 prefer low heights, -58 and -57. These only affect where the
            // biome is sampled and the height of a fallback platform.
            BlockPos spawn = findLandSpawn(dest, -58);
            tx = spawn.m_123341_() + 0.5; ty = spawn.m_123342_(); tz = spawn.m_123343_() + 0.5;
        } else if (dim == 3) {
            BlockPos spawn = findLandSpawn(dest, -57);
            tx = spawn.m_123341_() + 0.5; ty = spawn.m_123342_(); tz = spawn.m_123343_() + 0.5;
        } else {
            // This branch covers dimensions 4, 6, 7, 8 and 9. Dimension 4 prefers 100, 6 prefers
            // 90, 7 prefers 80, and 8 and 9 both fall to 70.
            int preferY = switch (dim) { case 4 -> 100; case 6 -> 90; case 7 -> 80; default -> 70; };
            BlockPos spawn = findLandSpawn(dest, preferY);
            tx = spawn.m_123341_() + 0.5; ty = spawn.m_123342_(); tz = spawn.m_123343_() + 0.5;
        }

        // The found point is stored before the teleport. For dimensions 1–4, setRespawn leaves the
        // data unchanged.
        setRespawn(data, dim, tx, ty, tz);
        data.m_77762_();

        // The coordinates are copied into final locals so the anonymous teleporter below can
        // capture them.
        final double ftx = tx, fty = ty, ftz = tz;

        // Телепорт через changeDimension с ITeleporter — ставит игрока в найденную точку
        player.changeDimension(dest, new ITeleporter() {
            @Override
            public Entity placeEntity(Entity entity, ServerLevel current, ServerLevel destLevel,
                                      float yaw, Function<Boolean, Entity> repositionEntity) {
                Entity e = repositionEntity.apply(false);
                e.m_7678_(ftx, fty, ftz, 0, 0);
                e.m_20334_(0, 0, 0);
                e.f_19789_ = 0;
                return e;
            }
        });
        // Повторно гарантируем позицию после телепорта
        player.m_6021_(ftx, fty, ftz);
        player.m_20334_(0, 0, 0);
        player.f_19789_ = 0;
        // Passes the destination key and the block containing the target point to the player for
        // every dimension, including 1–4, which setRespawn skips.
        player.m_9158_(key, BlockPos.m_274561_(ftx, fty, ftz), 0, true, false);
        // The coordinates are cast to int for display, which truncates toward zero, so 0.5 prints
        // as 0 and -60.0 as -60.
        source.m_288197_(() -> Component.m_237113_(
                "§a→ Dim " + dim + " @ " + (int) ftx + " " + (int) fty + " " + (int) ftz + " (суша)"), false);
        return 1;
    }

    /**
     * Overwrites only the stage and timer of the player's current argmod dimension. Its flags,
     * indices and other counters stay as they are, unlike the full reset done by the dim command.
     */
    private static int setStage(ServerPlayer player, int stage) {
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        if (overworld == null) return 0;
        ModWorldData data = ModWorldData.get(overworld);
        ResourceKey<Level> dim = player.m_9236_().m_46472_();
        if (dim == Argmod.DIMENSION_ONE) { data.dim1Stage = stage; data.dim1Timer = 0; }
        else if (dim == Argmod.DIMENSION_TWO) { data.dim2Stage = stage; data.dim2Timer = 0; }
        else if (dim == Argmod.DIMENSION_THREE) { data.dim3Stage = stage; data.dim3Timer = 0; }
        else if (dim == Argmod.DIMENSION_FOUR) { data.dim4Stage = stage; data.dim4Timer = 0; }
        else if (dim == Argmod.DIMENSION_FIVE) { data.dim5Stage = stage; data.dim5Timer = 0; }
        else if (dim == Argmod.DIMENSION_SIX) { data.dim6Stage = stage; data.dim6Timer = 0; }
        else if (dim == Argmod.DIMENSION_SEVEN) { data.dim7Stage = stage; data.dim7Timer = 0; }
        else if (dim == Argmod.DIMENSION_EIGHT) { data.dim8Stage = stage; data.dim8Timer = 0; }
        else if (dim == Argmod.DIMENSION_NINE) { data.dim9Stage = stage; data.dim9Timer = 0; }
        else if (dim == Argmod.DIMENSION_TEN) { data.dim10Stage = stage; data.dim10Timer = 0; }
        else { player.m_213846_(Component.m_237113_("§cТы не в арг-измерении")); return 0; }
        // This line is reached only after a dimension matched. Outside the ten argmod dimensions,
        // the method returns 0 without marking the data.
        data.m_77762_();
        player.m_213846_(Component.m_237113_("§a[Argmod] stage = " + stage));
        return 1;
    }
}
