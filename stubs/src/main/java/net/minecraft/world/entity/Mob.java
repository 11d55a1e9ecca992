package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

/** Stand-in for a mob of the game (a zombie, say): a living entity with a name. */
public class Mob extends LivingEntity {
    public Mob(Level level, String name) {
        super(level, UUID.nameUUIDFromBytes(("Mob:" + name).getBytes()), name);
    }
}
