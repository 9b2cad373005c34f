// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectInstance (plain host stand-in for argmod; not shipped).
package net.minecraft.world.effect;

/** One effect on an entity: kind, remaining ticks, amplifier, ambient and visible flags. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect(). */
    public MobEffect getEffect() { return effect; }
    /** getDuration(): remaining ticks. */
    public int getDuration() { return duration; }
    /** getAmplifier(): level minus one. */
    public int getAmplifier() { return amplifier; }
    /** isAmbient(). */
    public boolean isAmbient() { return ambient; }
    /** isVisible(): shows particles. */
    public boolean isVisible() { return visible; }
    /** Host-side: shows an icon in the HUD. */
    public boolean showIcon() { return showIcon; }

    /** update(other): takes a stronger or longer same effect's values; true when changed. */
    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier || (other.amplifier == amplifier && other.duration > duration)) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** Host-side: counts one tick down; false once the effect has run out. */
    public boolean tickDown() {
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() { return effect + " x " + (amplifier + 1) + ", Duration: " + duration; }
}
