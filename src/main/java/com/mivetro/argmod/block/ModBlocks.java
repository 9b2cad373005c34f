/*
 * Declares the mod's blocks in a Forge deferred register under the argmod namespace. Each supplier
 * builds its block with its properties only when block registration fires. register must be called
 * with the mod event bus for the two entries to exist.
 */
package com.mivetro.argmod.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Both RegistryObject fields are bound to this register, so they resolve only after
     * registration has run.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "argmod");

    // Карантинный блок
    public static final RegistryObject<Block> QUARANTINE_BLOCK =
            BLOCKS.register("quarantine_block", () -> new QuarantineBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283772_)
                            .m_60913_(2.5f, 6.0f)
                            .m_60918_(SoundType.f_56743_)
                            .m_60999_()
            ));

    /** Блок правосудия — измерение 10. */
    public static final RegistryObject<Block> BLOCK_JUDGMENT =
            BLOCKS.register("block_judgment", () -> new JudgmentBlock(
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283927_)
                            .m_60913_(50.0f, 1200.0f)
                            .m_60918_(SoundType.f_56742_)
                            .m_60999_()
            ));

    /**
     * Hooks the register onto the given bus; calling it after registration has fired would leave
     * the blocks unregistered.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
