package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

/** Stand-in for the game's entity: id, name, level, Forge's persistent data and a random source. */
public abstract class Entity {
    private final UUID uuid;
    private final String name;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private final RandomSource random;
    private final DamageSources damageSources = new DamageSources();
    public int f_19802_;

    protected Entity(Level level, UUID uuid, String name) {
        this.level = level;
        this.uuid = uuid;
        this.name = name;
        // Seeded from the id, so results repeat between runs, unlike the game's.
        this.random = new RandomSource(uuid.getLeastSignificantBits());
    }

    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public MinecraftServer m_20194_() { return level.m_7654_(); }
    /**
     * Always this one position, wherever the entity is, unlike the game.
     */
    public BlockPos m_20183_() { return new BlockPos(0, 64, 0); }
    public Component m_7755_() { return Component.m_237113_(name); }
    public Component m_5446_() { return m_7755_(); }
    public DamageSources m_269291_() { return damageSources; }
    public RandomSource m_217043_() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }

    public abstract boolean m_6084_();
}
