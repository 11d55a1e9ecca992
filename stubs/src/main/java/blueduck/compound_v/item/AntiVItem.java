package blueduck.compound_v.item;

import blueduck.compound_v.effect.CompoundVEffect;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Compound V's Anti-V: drinking it takes every power away. */
public class AntiVItem extends Item {
    public AntiVItem() { super(0, null); }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        List<MobEffectInstance> powers = entity.m_21220_().stream().filter(i -> i.m_19544_() instanceof CompoundVEffect).toList();
        powers.forEach(i -> entity.m_21195_(i.m_19544_()));
        return ItemStack.f_41583_;
    }
}
