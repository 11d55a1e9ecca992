package net.minecraft.world.entity.ai.attributes;

/** Stand-in for the game's attributes the mod changes, under their runtime names. */
public final class Attributes {
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.1);
    public static final Attribute f_22278_ = new Attribute("knockback_resistance", 0.0);

    private Attributes() {}
}
