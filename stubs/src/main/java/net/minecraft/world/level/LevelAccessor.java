package net.minecraft.world.level;

/** Stand-in for the game's level accessor. */
public interface LevelAccessor {
}
