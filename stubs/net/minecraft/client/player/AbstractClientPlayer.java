// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer (plain host stand-in for argmod; not shipped).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** A player as the client sees it. */
public abstract class AbstractClientPlayer extends Player {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    /** Host-side: the game mode, copied from the server player. */
    public GameType gameMode = GameType.SURVIVAL;

    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** getSkinTextureLocation(): the skin texture (no skins are downloaded: the default wide skin). */
    public ResourceLocation m_108560_() { return DEFAULT_SKIN; }

    @Override
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
}
