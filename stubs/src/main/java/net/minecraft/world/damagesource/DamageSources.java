package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's built-in damage sources. */
public class DamageSources {
    private static DamageSource of(String msgId, LivingEntity attacker) {
        // These types carry no tags, so every tag test on them is false.
        return new DamageSource(new Holder.Reference<>(new DamageType(msgId, Set.of())), attacker);
    }

    public DamageSource m_287172_() { return of("genericKill", null); }
    public DamageSource m_269425_() { return of("magic", null); }
    public DamageSource m_269264_() { return of("generic", null); }
    public DamageSource m_269333_(LivingEntity attacker) { return of("mob", attacker); }
    public DamageSource m_269075_(Player attacker) { return of("player", attacker); }
}
