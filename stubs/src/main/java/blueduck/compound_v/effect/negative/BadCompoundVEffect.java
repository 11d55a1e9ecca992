package blueduck.compound_v.effect.negative;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Stand-in for Compound V's negative effect. */
public class BadCompoundVEffect extends MobEffect {
    public BadCompoundVEffect() { super(MobEffectCategory.HARMFUL, 0); }
}
