package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;

/** Stand-in for the game's item stack: an item and its damage. */
public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null);

    private final Item item;
    private int damage;

    public ItemStack(Item item) { this.item = item; }

    public ItemStack(Item item, int damage) {
        this(item);
        this.damage = damage;
    }

    /**
     * Empty only for a null item here; the game also counts air and stacks of count zero.
     */
    public boolean m_41619_() { return item == null; }
    public Item m_41720_() { return item; }
    public int m_41773_() { return damage; }
    public void m_41721_(int damage) { this.damage = damage; }
    public boolean m_41763_() { return item != null && item.getMaxDamage() > 0; }

    public FoodProperties getFoodProperties(LivingEntity entity) {
        return item == null ? null : item.getFoodProperties();
    }
}
