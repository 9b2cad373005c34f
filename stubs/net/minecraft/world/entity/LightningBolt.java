// Stand-in for Minecraft's net.minecraft.world.entity.LightningBolt (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A lightning strike; it lasts a few ticks and then removes itself (no fire or damage in the stand-in). */
public class LightningBolt extends Entity {
    private int life = 2;
    private int flashes;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.flashes = f_19796_.m_188503_(3) + 1;
    }

    /** setVisualOnly(b): the strike only shows and sounds. */
    public void m_20874_(boolean b) {}

    /** tick(): counts down its short life and its repeated flashes, then removes itself. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (--life < 0) {
            if (flashes == 0) m_146870_();
            else if (life < -f_19796_.m_188503_(10)) {
                flashes--;
                life = 1;
            }
        }
    }
}
