package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** Stand-in for the game's armour item: worn in one slot. */
public class ArmorItem extends Item {
    public ArmorItem(EquipmentSlot slot, int maxDamage) {
        super(maxDamage, null);
    }
}
