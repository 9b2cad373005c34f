/*
 * Handles an empty client request that sends the sender into dimension one. On the server thread
 * it updates the story stages in saved data held by the overworld, generates the village once,
 * records the respawn point, loads the chunks around it, applies three timed effects and then
 * changes dimension with a teleporter that pins the landing spot. The saved-data edits come before
 * the dimension lookup, so they persist even when that lookup fails and the method returns early.
 */
package com.mivetro.argmod.network;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.saveddata.ModWorldData;
import com.mivetro.argmod.world.Dim1VillageGenerator;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.ITeleporter;
import net.minecraftforge.network.NetworkEvent;

public class DialogueActionPacket {

    /**
     * Carries no payload; the empty constructor, decoder and encoder exist only because the
     * channel registration needs all three.
     */
    public DialogueActionPacket() {
    }

    public DialogueActionPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;

            // Saved data is always taken from the overworld, so every dimension reads and writes
            // one shared store.
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;

            ModWorldData data = ModWorldData.get(overworld);

            // Подготовка к телепортации в dim1
            data.storyStage = 3;
            // These stage values are set before dimension one is looked up, so a missing dimension
            // still leaves them changed.
            data.dim1Stage = 1;
            data.dim1Timer = 0;
            data.m_77762_();

            // Получаем Измерение 1
            ServerLevel dim1 = player.f_8924_.m_129880_(Argmod.DIMENSION_ONE);
            if (dim1 == null) {
                player.m_213846_(Component.m_237113_("§c[Ошибка] Измерение 1 не найдено."));
                return;
            }

            // Генерируем деревню, если ещё не
            if (!data.villageGenerated) {
                // The villageGenerated flag set right after keeps later requests from building the
                // village again at 0, 4, 0.
                Dim1VillageGenerator.generate(dim1, new BlockPos(0, 4, 0));
                data.villageGenerated = true;
                data.m_77762_();
            }

            // Точка спавна в измерении 1
            double x =  0.5;
            double y = -58.0;
            double z =  0.5;

            data.dim1RespawnX = x;
            data.dim1RespawnY = y;
            data.dim1RespawnZ = z;
            data.m_77762_();

            // Подгружаем чанки вокруг точки спавна
            BlockPos spawnPos = new BlockPos((int)x, (int)y, (int)z);
            dim1.m_46745_(spawnPos);
            // Loads a 5 by 5 square of chunks around spawnPos; for (0, -58, 0), x and z shifted
            // right by 4 give chunk 0, so chunks -2 to 2 on each axis, 25 in all, are loaded.
            for (int cx = -2; cx <= 2; cx++) {
                for (int cz = -2; cz <= 2; cz++) {
                    dim1.m_6325_(
                            (spawnPos.m_123341_() >> 4) + cx,
                            (spawnPos.m_123343_() >> 4) + cz
                    );
                }
            }

            // Телепортация с финальным положением
            player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 120, 0, false, false));
            // Three effects without ambient flag or visible particles, lasting 120, 120 and 40
            // ticks; only the second has a nonzero amplifier, 5.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 120, 5, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
            player.changeDimension(dim1, new ITeleporter() {
                @Override
                public Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld,
                                          float yaw, Function<Boolean, Entity> repositionEntity) {
                    // Calling repositionEntity with false requests no portal, then the entity is
                    // moved to the fixed spawn point and its motion and fall value are zeroed, so
                    // it does not land at coordinates derived from its old position.
                    Entity e = repositionEntity.apply(false);
                    e.m_7678_(x, y, z, 0, 0);
                    e.m_20334_(0, 0, 0);
                    e.f_19789_ = 0;
                    return e;
                }
            });
            // Position, motion and fall value are applied again on the player after the dimension
            // change, using the same x, y and z as inside placeEntity.
            player.m_6021_(x, y, z);
            player.m_20334_(0, 0, 0);
            player.f_19789_ = 0;
            player.m_9158_(Argmod.DIMENSION_ONE, spawnPos, 0f, true, false);
        });
        return true;
    }
}
