package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Stand-in for the game's damage source: a damage type and the entity that caused it, if any. */
public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type) { this(type, null); }

    public DamageSource(Holder<DamageType> type, Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public String m_19385_() { return type.m_203334_().msgId(); }

    public boolean m_269533_(TagKey<DamageType> tag) { return type.m_203334_().tags().contains(tag); }

    public Entity m_7639_() { return causingEntity; }

    /**
     * Unlike the game, kill credit and the attacker's held item never pick a longer message key
     * here.
     */
    public Component m_6157_(LivingEntity entity) {
        String key = "death.attack." + m_19385_();
        return causingEntity != null
                ? Component.m_237110_(key, entity.m_5446_(), causingEntity.m_5446_())
                : Component.m_237110_(key, entity.m_5446_());
    }
}
