package net.minecraft.world.food;

/** Stand-in for the game's hunger state: food level 0..20 and saturation up to the food level. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { return foodLevel; }
    public float m_38722_() { return saturationLevel; }
    public void m_38705_(int level) { this.foodLevel = level; }
    public void m_38717_(float saturation) { this.saturationLevel = saturation; }

    /** Eating: food up to 20, saturation up by nutrition x modifier x 2, capped at the food level. */
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }
}
