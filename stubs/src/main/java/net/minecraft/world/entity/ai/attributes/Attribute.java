package net.minecraft.world.entity.ai.attributes;

/** Stand-in for the game's attribute: a name and a default base value. */
public record Attribute(String name, double defaultValue) {
}
