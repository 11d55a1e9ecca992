package blueduck.compound_v;

import blueduck.compound_v.effect.CompoundVEffect;
import blueduck.compound_v.effect.NullifyEffect;
import blueduck.compound_v.effect.negative.BadCompoundVEffect;
import blueduck.compound_v.item.AntiVItem;
import blueduck.compound_v.item.V1Item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stand-in for the Compound V mod, loaded only when named at start-up: the V1 and Anti-V items, the
 * nullified effect, one power and one negative effect.
 */
@Mod("compound_v")
public class CompoundV {
    public static final CompoundVEffect SUPER_STRENGTH = new CompoundVEffect();
    public static final BadCompoundVEffect RADIOACTIVE = new BadCompoundVEffect();
    public static final NullifyEffect NULLIFIED = new NullifyEffect();

    public CompoundV() {
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("compound_v", "super_strength"), SUPER_STRENGTH);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("compound_v", "radioactive"), RADIOACTIVE);
        ForgeRegistries.MOB_EFFECTS.register(new ResourceLocation("compound_v", "nullified"), NULLIFIED);
        ForgeRegistries.ITEMS.register(new ResourceLocation("compound_v", "v1"), new V1Item());
        ForgeRegistries.ITEMS.register(new ResourceLocation("compound_v", "anti_v"), new AntiVItem());
    }
}
