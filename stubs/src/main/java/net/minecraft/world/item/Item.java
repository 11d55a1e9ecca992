package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

/** Stand-in for the game's item: its durability and, for food, its food properties. */
public class Item {
    private final int maxDamage;
    private final FoodProperties food;

    public Item(int maxDamage, FoodProperties food) {
        this.maxDamage = maxDamage;
        this.food = food;
    }

    public int getMaxDamage() { return maxDamage; }
    public FoodProperties getFoodProperties() { return food; }

    /** Finishing the use of the item: food is eaten. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (food != null && entity instanceof Player player) {
            player.m_36324_().m_38707_(food.nutrition(), food.saturationModifier());
        }
        return stack;
    }
}
