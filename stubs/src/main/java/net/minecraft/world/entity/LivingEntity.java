package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;

/**
 * Stand-in for the game's living entity: health, absorption, effects, attributes and equipment.
 * Hurting, dying and effect changes post the Forge events the game posts there and honour them.
 */
public abstract class LivingEntity extends Entity {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    private float health = 20.0F;
    private float absorption;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    public int f_20919_;
    private boolean dead;

    protected LivingEntity(Level level, UUID uuid, String name) {
        super(level, uuid, name);
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_));
        attributes.put(Attributes.f_22278_, new AttributeInstance(Attributes.f_22278_));
    }

    public float m_21223_() { return health; }
    /**
     * Fixed at 20 here, whereas the game reads the maximum-health attribute, which this entity
     * does not have.
     */
    public float m_21233_() { return 20.0F; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public float m_6103_() { return absorption; }
    public void m_7911_(float absorption) { this.absorption = Math.max(0.0F, absorption); }
    public boolean isDeadOrDying() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !dead && health > 0.0F; }

    protected boolean isInvulnerableTo(DamageSource source) { return false; }

    /** Hurt: LivingHurtEvent, armour wear, absorption, LivingDamageEvent, health, and death at 0. */
    public boolean m_6469_(DamageSource source, float amount) {
        // No invulnerability ticks and no LivingAttackEvent here, unlike the game, so repeated
        // hits in one tick all land.
        if (m_9236_().m_5776_() || isInvulnerableTo(source) || isDeadOrDying()) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (amount > 0.0F) {
            // Armour here only wears, by max(1, amount/4) per piece (8 damage adds 2 to each
            // piece), and never lowers the damage or breaks, whereas in the game armour reduces
            // the damage taken.
            for (ItemStack stack : m_6168_()) {
                if (stack.m_41720_() instanceof ArmorItem) stack.m_41721_(stack.m_41773_() + (int) Math.max(1.0F, amount / 4.0F));
            }
            float afterAbsorption = Math.max(amount - absorption, 0.0F);
            m_7911_(absorption - (amount - afterAbsorption));
            LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
            if (MinecraftForge.EVENT_BUS.post(damage)) return false;
            if (damage.getAmount() != 0.0F) m_21153_(health - damage.getAmount());
        }
        if (isDeadOrDying()) m_6667_(source);
        return true;
    }

    /** Death: LivingDeathEvent (cancelled: no death), then the entity is dead. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (dead) return;
        dead = true;
        onDied(source);
    }

    protected void onDied(DamageSource source) {}

    /**
     * No LivingHealEvent is posted here, unlike Forge, so listeners cannot change or cancel
     * healing.
     */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    /** Adds an effect: Applicable (DENY refuses it), then Added, then stores or merges it. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectEvent.Applicable applicable = new MobEffectEvent.Applicable(this, instance);
        MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == Event.Result.DENY) return false;
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, instance));
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            return true;
        }
        return old.m_19558_(instance);
    }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        return activeEffects.remove(effect) != null;
    }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    /** One tick of every effect timer; an effect that runs out posts Expired and is removed. */
    public void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) != instance || instance.tick()) continue;
            MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
            activeEffects.remove(instance.m_19544_(), instance);
        }
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public Collection<AttributeInstance> getAttributes() { return attributes.values(); }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : ARMOR) armor.add(m_6844_(slot));
        return armor;
    }
}
