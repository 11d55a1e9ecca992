package blueduck.compound_v.item;

import blueduck.compound_v.CompoundV;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Compound V's V1: drinking it grants a lasting power. */
public class V1Item extends Item {
    public V1Item() { super(0, null); }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        entity.m_7292_(new MobEffectInstance(CompoundV.SUPER_STRENGTH, -1, 0));
        return ItemStack.f_41583_;
    }
}
