/*
 * Builds a fixed village layout around a given point in a server level by overwriting blocks
 * directly. `generate` is the only public entry and runs in order: it resets a square area, stamps
 * five houses at fixed offsets, scatters eighteen trees, places three campfires and lays axis
 * markers. Each house calls `fillChest` on its own chest, and all random choices draw from one
 * shared static `RandomSource`. Later steps overwrite earlier ones wherever their blocks overlap.
 */
package com.mivetro.argmod.world;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Spawns a scattered set of small houses around a center point.
 * Each house is a 7x7 building with a doorway, windows, a wall-mounted
 * block facing east, and a chest of supplies. Trees, unlit campfires and
 * markers along the two axes are placed around them.
 */
public class Dim1VillageGenerator {

    /**
     * Shared by all calls, so the chest contents and tree spots differ from one `generate` call to
     * the next.
     */
    private static final RandomSource RANDOM = RandomSource.m_216327_();

    /**
     * The area must be cleared first, because houses, trees and markers are set on top of the
     * reset ground. The houses span x from -15 to +17 and z from -10 to +21, well inside the
     * 40-block radius.
     */
    public static void generate(ServerLevel level, BlockPos spawn) {
        // Clear the area
        clearArea(level, spawn, 40);

        // Build houses at different positions
        buildHouse(level, spawn.m_7918_(-12, 0, -8), true);
        buildHouse(level, spawn.m_7918_(8, 0, -10), false);
        buildHouse(level, spawn.m_7918_(-15, 0, 10), false);
        buildHouse(level, spawn.m_7918_(10, 0, 8), true);
        buildHouse(level, spawn.m_7918_(0, 0, 15), false);

        // Trees scattered around the center
        for (int i = 0; i < 18; i++) {
            // A draw of 0 to 34 minus 17 gives an offset from -17 to +17. With leaves reaching two
            // blocks further, a tree stays within 19 blocks of the centre, so it can land inside
            // or over a house.
            int x = spawn.m_123341_() + RANDOM.m_188503_(35) - 17;
            int z = spawn.m_123343_() + RANDOM.m_188503_(35) - 17;
            placeOakTree(level, new BlockPos(x, spawn.m_123342_(), z));
        }

        // Campfires in village square
        placeCampfire(level, spawn.m_7918_(3, 0, 3));
        placeCampfire(level, spawn.m_7918_(-5, 0, 6));
        placeCampfire(level, spawn.m_7918_(7, 0, -4));

        // Markers every 5 blocks along the two axes
        for (int i = -15; i <= 15; i += 5) {
            level.m_46597_(spawn.m_7918_(i, 1, 0), Blocks.f_50081_.m_49966_());
            level.m_46597_(spawn.m_7918_(0, 1, i), Blocks.f_50081_.m_49966_());
        }
    }

    /**
     * Covers (2 * radius + 1)² columns, which is 81 x 81 for radius 40. In each column, layers 1
     * to 8 are set to one block and layer 0 is set to the ground block.
     */
    private static void clearArea(ServerLevel level, BlockPos center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = 1; y <= 8; y++) {
                    level.m_46597_(center.m_7918_(x, y, z), Blocks.f_50016_.m_49966_());
                }
                level.m_46597_(center.m_7918_(x, 0, z), Blocks.f_50440_.m_49966_());
            }
        }
    }

    /**
     * Builds in absolute offsets from origin at x and z 0 to 6. The floor, walls and roof are
     * placed first, so the doorway, windows, chest and wall block can replace cells in them
     * afterwards.
     */
    private static void buildHouse(ServerLevel level, BlockPos origin, boolean hasCoal) {
        // Floor
        for (int x = 0; x < 7; x++) {
            for (int z = 0; z < 7; z++) {
                level.m_46597_(origin.m_7918_(x, 0, z), Blocks.f_50705_.m_49966_());
            }
        }

        // Walls, 3 high
        for (int y = 1; y <= 3; y++) {
            for (int x = 0; x < 7; x++) {
                level.m_46597_(origin.m_7918_(x, y, 0), Blocks.f_50652_.m_49966_());
                level.m_46597_(origin.m_7918_(x, y, 6), Blocks.f_50652_.m_49966_());
            }
            for (int z = 1; z < 6; z++) {
                level.m_46597_(origin.m_7918_(0, y, z), Blocks.f_50652_.m_49966_());
                level.m_46597_(origin.m_7918_(6, y, z), Blocks.f_50652_.m_49966_());
            }
        }

        // Door
        level.m_46597_(origin.m_7918_(3, 1, 0), Blocks.f_50016_.m_49966_());
        level.m_46597_(origin.m_7918_(3, 2, 0), Blocks.f_50016_.m_49966_());

        // Roof, overhanging the walls by one block
        for (int x = -1; x <= 7; x++) {
            for (int z = -1; z <= 7; z++) {
                level.m_46597_(origin.m_7918_(x, 4, z), Blocks.f_50705_.m_49966_());
            }
        }

        // Windows in the walls
        level.m_46597_(origin.m_7918_(1, 2, 0), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(5, 2, 0), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(0, 2, 3), Blocks.f_50058_.m_49966_());
        level.m_46597_(origin.m_7918_(6, 2, 3), Blocks.f_50058_.m_49966_());

        // Chest
        BlockPos chestPos = origin.m_7918_(3, 1, 3);
        level.m_46597_(chestPos, Blocks.f_50087_.m_49966_());
        // The chest is only filled if a `ChestBlockEntity` exists at that spot once the block is
        // set.
        if (level.m_7702_(chestPos) instanceof ChestBlockEntity chest) {
            fillChest(chest, hasCoal);
        }

        // Wall-mounted block facing east
        level.m_46597_(origin.m_7918_(1, 2, 1), Blocks.f_50082_.m_49966_()
                .m_61124_(BlockStateProperties.f_61374_,
                        Direction.EAST));
    }

    private static void fillChest(ChestBlockEntity chest, boolean hasCoal) {
        // Stack sizes are a base plus a random draw. For example, 2 plus a draw of 0 to 2 gives 2
        // to 4, and slot 2 gets 4 to 9.
        chest.m_6836_(0, new ItemStack(Items.f_42406_, 2 + RANDOM.m_188503_(3)));
        chest.m_6836_(1, new ItemStack(Items.f_42410_, 1 + RANDOM.m_188503_(2)));
        chest.m_6836_(2, new ItemStack(Items.f_42398_, 4 + RANDOM.m_188503_(6)));
        chest.m_6836_(3, new ItemStack(Items.f_42583_, 1 + RANDOM.m_188503_(3)));
        if (hasCoal) {
            chest.m_6836_(4, new ItemStack(Items.f_42413_, 4 + RANDOM.m_188503_(4)));
        } else {
            chest.m_6836_(4, new ItemStack(Items.f_42594_, 5));
        }
        // Slot 5 is filled about 30% of the time, when the float draw is under 0.3.
        if (RANDOM.m_188501_() < 0.3f) chest.m_6836_(5, new ItemStack(Items.f_42416_, 1));
    }

    private static void placeOakTree(ServerLevel level, BlockPos pos) {
        // The trunk is set without any check, so it replaces whatever was there.
        for (int y = 1; y <= 4; y++) {
            level.m_46597_(pos.m_6630_(y), Blocks.f_49999_.m_49966_());
        }
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                for (int y = 3; y <= 5; y++) {
                    if (Math.abs(x) + Math.abs(z) < 4 || y == 5) {
                        BlockPos leafPos = pos.m_7918_(x, y, z);
                        if (level.m_8055_(leafPos).m_60795_()) {
                            level.m_46597_(leafPos, Blocks.f_50050_.m_49966_());
                        }
                    }
                }
            }
        }
    }

    private static void placeCampfire(ServerLevel level, BlockPos pos) {
        level.m_46597_(pos.m_7494_(), Blocks.f_50683_.m_49966_()
                .m_61124_(BlockStateProperties.f_61443_, false));
    }
}
