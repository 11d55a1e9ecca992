package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

/** Stand-in for the game's armour item: worn in one slot. */
public class ArmorItem extends Item {
    private final EquipmentSlot slot;

    public ArmorItem(EquipmentSlot slot, int maxDamage) {
        super(maxDamage, null);
        this.slot = slot;
    }

    public EquipmentSlot getEquipmentSlot() { return slot; }
}
