package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/** Stand-in for the game's damage type tags, under their runtime names: plain tag constants. */
public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268490_ = create("f_268490_");
    public static final TagKey<DamageType> f_268413_ = create("f_268413_");
    public static final TagKey<DamageType> f_268437_ = create("f_268437_");
    public static final TagKey<DamageType> f_268630_ = create("f_268630_");
    public static final TagKey<DamageType> f_268549_ = create("f_268549_");
    public static final TagKey<DamageType> f_268745_ = create("f_268745_");

    private DamageTypeTags() {}

    /**
     * Tag ids here are minecraft: plus the field name, not the game's own tag names.
     */
    private static TagKey<DamageType> create(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
    }
}
