package com.mivetro.argmod;

import com.mivetro.argmod.client.ClientLanguageData;
import com.mivetro.argmod.network.LanguagePacket;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mojang.authlib.GameProfile;
import example.Game;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;

/** Steps and looks into a running game that several test classes share. */
final class Play {
    private Play() {}

    /** Starts a game (permission 4) whose desktop files go to the folder home. */
    static Game start(Path world, Path home) {
        System.setProperty("user.home", home.toString());
        return Game.start(world, 4);
    }

    /** Types /argmod dim n and runs one tick there; the same game. */
    static Game enter(Game game, int dim) {
        game.type("/argmod dim " + dim);
        game.tick();
        return game;
    }

    /** Back to Russian on both sides: the client's choice and the server's per-player languages outlive a game. */
    static void resetLanguages() {
        ClientLanguageData.selectedLanguage = "RU";
        LanguagePacket.PLAYER_LANG.clear();
    }

    /** The mod's saved data, kept by the overworld. */
    static ModWorldData data(Game game) {
        return ModWorldData.get(game.server.m_129880_(Level.f_46428_));
    }

    /** Runs one tick at this stage-timer value: sets the timer one lower (the mod adds one before it reads it). */
    static void at(Game game, IntConsumer timer, int value) {
        timer.accept(value - 1);
        game.tick();
    }

    /** The ids of the sounds the client has played, in order (the client lives as long as the JVM). */
    static List<String> sounds(Game game) {
        return sounds(game, 0);
    }

    /** The same, leaving out the first ones (those played before a test's start). */
    static List<String> sounds(Game game, int skip) {
        return game.client.m_91106_().played().stream().skip(skip).map(s -> s.getLocation().toString()).toList();
    }

    /** Whether the client has played the sound. */
    static boolean played(Game game, SoundEvent sound) {
        return game.client.m_91106_().played().stream().anyMatch(s -> s.getLocation().equals(sound.m_11660_()));
    }

    /** Whether the client plays the voice; voices queue in real time, so this runs the client for up to 8 s. */
    static boolean heard(Game game, RegistryObject<SoundEvent> voice) throws InterruptedException {
        return waitFor(80, 100, game.client::runTick, () -> played(game, voice.get()));
    }

    /** Until done holds, at most tries times: waits millis ms, then runs step. Whether done holds. */
    static boolean waitFor(int tries, long millis, Runnable step, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < tries && !done.getAsBoolean(); i++) {
            Thread.sleep(millis);
            step.run();
        }
        return done.getAsBoolean();
    }

    /** The entities of that type in the player's level (players aside). */
    static <T extends Entity> List<T> all(Game game, Class<T> type) {
        return game.player.m_9236_().entities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The first entity of that type in the player's level, or null. */
    static <T extends Entity> T find(Game game, Class<T> type) {
        return all(game, type).stream().findFirst().orElse(null);
    }

    /** Adds a new entity of the type beside the player, at its height. */
    static <T extends Entity> T spawn(Game game, RegistryObject<EntityType<T>> type, double dx, double dz) {
        T e = type.get().m_20615_(game.player.m_9236_());
        e.m_6034_(game.player.m_20185_() + dx, game.player.m_20186_(), game.player.m_20189_() + dz);
        game.player.m_9236_().m_7967_(e);
        return e;
    }

    /** How many of the item the player's inventory holds. */
    static int count(Game game, Item item) {
        return game.player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(s -> s.m_41613_()).sum();
    }

    /** Whether the player's inventory holds the item. */
    static boolean has(Game game, Item item) {
        return game.player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(item));
    }

    /** A second player, Friend, joins and is set down in the level at x y z. */
    static ServerPlayer friend(Game game, ServerLevel level, double x, double y, double z) {
        ServerPlayer friend = game.server.join(new GameProfile(UUID.randomUUID(), "Friend"), 0);
        friend.m_8999_(level, x, y, z, 0f, 0f);
        return friend;
    }

    /** Whether the player was sent a chat or system line that starts with the text. */
    static boolean told(ServerPlayer player, String start) {
        return player.messages.stream().anyMatch(m -> m.text().getString().startsWith(start));
    }

    /** The player, set down at x y z, dies and comes back in the tick that follows. */
    static void dieAt(Game game, double x, double y, double z) {
        game.player.m_6034_(x, y, z);
        game.player.m_6074_();
        game.tick();
    }

    /** The player, its respawn point set in the overworld at 0 64 0, dies there and comes back. */
    static void dieInOverworld(Game game) {
        game.player.m_8999_(game.server.m_129880_(Level.f_46428_), 0, 64, 0, 0, 0);
        game.player.m_9158_(Level.f_46428_, new BlockPos(0, 64, 0), 0, true, false);
        game.player.m_6074_();
        game.tick();
    }
}
