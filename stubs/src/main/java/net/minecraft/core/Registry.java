package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's registry: looks a key up, and throws when it is not registered. */
public interface Registry<T> {
    Holder.Reference<T> m_246971_(ResourceKey<T> key);
}
