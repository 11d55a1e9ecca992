package net.minecraft.nbt;

/** Stand-in for the game's NBT tag type. */
public interface Tag {
    Tag m_6426_();
}
