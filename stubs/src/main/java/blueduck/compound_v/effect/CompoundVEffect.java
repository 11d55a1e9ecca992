package blueduck.compound_v.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Stand-in for Compound V's power effect. */
public class CompoundVEffect extends MobEffect {
    public CompoundVEffect() { super(MobEffectCategory.BENEFICIAL, 0); }
}
