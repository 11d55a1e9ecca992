package blueduck.compound_v.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Stand-in for Compound V's nullified effect, which holds powers back. */
public class NullifyEffect extends MobEffect {
    public NullifyEffect() { super(MobEffectCategory.HARMFUL, 0); }
}
