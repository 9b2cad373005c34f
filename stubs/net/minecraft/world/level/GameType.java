// Stand-in for Minecraft's net.minecraft.world.level.GameType (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL("survival"),
    CREATIVE("creative"),
    ADVENTURE("adventure"),
    SPECTATOR("spectator");

    private final String name;

    GameType(String name) {
        this.name = name;
    }

    /** getName(): the mode's lowercase name. */
    public String m_46405_() { return name; }

    /** isCreative(): whether this is creative mode. */
    public boolean m_46408_() { return this == CREATIVE; }

    /** isSurvival(): survival or adventure. */
    public boolean m_46409_() { return this == SURVIVAL || this == ADVENTURE; }
}
