package net.minecraft.world.food;

/** Stand-in for the game's food properties. */
public record FoodProperties(int nutrition, float saturationModifier) {
}
