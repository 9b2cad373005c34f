/*
 * Starts one game and checks what the mod has put into the Forge registries and the client once
 * loading is done. It covers the counts and ids of entity types, blocks, items and sounds, a
 * living entity and a renderer for each entity type, two health values, the dimension eight
 * effects and the number of message types on the messages channel. ids turns a registry into its
 * sorted key strings so registries compare as sets.
 */
package com.mivetro.argmod;

import static org.junit.jupiter.api.Assertions.*;

import com.mivetro.argmod.client.Dim8SpecialEffects;
import example.Game;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod loads as Forge runs it: registries, attributes, renderers, dimension effects, channel. */
class ModLoadTest {
    @TempDir Path world;

    private static Set<String> ids(IForgeRegistry<?> registry) {
        return registry.getEntries().stream().map(e -> e.getKey().toString())
                .collect(Collectors.toCollection(TreeSet::new));
    }

    @Test
    void modLoadsWithEverythingRegistered() throws Exception {
        Game game = Game.start(world, 4);

        Set<String> types = ids(ForgeRegistries.ENTITY_TYPES);
        assertEquals(18, types.size());
        assertTrue(types.stream().allMatch(id -> id.startsWith("argmod:")));
        assertEquals(Set.of("argmod:heart_block", "argmod:quarantine_block", "argmod:block_judgment"), ids(ForgeRegistries.BLOCKS));
        Set<String> items = ids(ForgeRegistries.ITEMS);
        assertEquals(12, items.size());
        assertTrue(items.containsAll(Set.of("argmod:shard_truth", "argmod:block_judgment", "argmod:heart_block")));
        int sounds = 0;
        // Counts the public RegistryObject fields of ModSounds; the sound registry must hold
        // exactly that many, 472, so each declared sound is registered and no other sound is.
        for (Field f : com.mivetro.argmod.sound.ModSounds.class.getFields()) {
            if (f.getType() == RegistryObject.class) sounds++;
        }
        assertEquals(472, sounds);
        assertEquals(sounds, ids(ForgeRegistries.SOUND_EVENTS).size());

        // Every type has its attributes and a renderer built through its provider.
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            Entity e = type.m_20615_(game.player.m_9236_());
            // The type's string is the message, so a failure names the type with no living entity
            // or no renderer.
            assertTrue(e instanceof LivingEntity living && living.m_21223_() > 0, type.toString());
            assertNotNull(game.client.getEntityRenderDispatcher().renderers().get(type), type.toString());
        }
        // 300 is the full health KrakenBossTest starts its damage arithmetic from.
        assertEquals(300f, ((LivingEntity) Argmod.KRAKEN_BOSS_ENTITY.get().m_20615_(game.player.m_9236_())).m_21233_());
        assertEquals(40f, ((LivingEntity) Argmod.VANYA_ENTITY.get().m_20615_(game.player.m_9236_())).m_21233_());

        assertInstanceOf(Dim8SpecialEffects.class, DimensionSpecialEffects.forId(new ResourceLocation("argmod", "dimension_eight")));
        // Registering or dropping a packet on the argmod:messages channel changes this count of
        // 10.
        assertEquals(10, NetworkRegistry.channel(new ResourceLocation("argmod", "messages")).messageTypes().size());
    }
}
