package net.minecraft.world.effect;

/** Stand-in for the game's effect instance: effect, duration (-1 = endless), amplifier and flags. */
public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }

    private boolean isShorterDurationThan(MobEffectInstance other) {
        return duration != -1 && (duration < other.duration || other.duration == -1);
    }

    /** Merges a newly added instance of the same effect, as the game does; true when anything changed. */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        // Unlike the game, no hidden instance is kept: a stronger but shorter effect simply
        // replaces this one, and a weaker but longer one is dropped, so nothing resumes when the
        // current one ends.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (isShorterDurationThan(other) && other.amplifier == amplifier) {
            duration = other.duration;
            changed = true;
        }
        if (!other.ambient && ambient || changed) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick of the timer; false once a timed effect has run out. */
    public boolean tick() {
        if (duration > 0) duration--;
        return duration != 0;
    }
}
