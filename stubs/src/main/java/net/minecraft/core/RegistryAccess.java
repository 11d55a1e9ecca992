package net.minecraft.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

/** Stand-in for the game's registry access; it serves the damage type registry. */
public class RegistryAccess {
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        if (key.equals(Registries.f_268580_)) return (Registry<E>) (Registry<DamageType>) DamageType::lookup;
        throw new IllegalStateException("Missing registry: " + key.m_135782_());
    }
}
