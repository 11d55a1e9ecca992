package net.minecraft.sounds;

/** Stand-in for the game's sound events: the one the mod plays. */
public final class SoundEvents {
    public static final SoundEvent f_12275_ = new SoundEvent("f_12275_");

    private SoundEvents() {}
}
