package fr.garsalix.lifespan.phase;

import fr.garsalix.lifespan.LifespanMod;
import fr.garsalix.lifespan.capability.PlayerLifespanData;
import fr.garsalix.lifespan.config.LifespanConfig;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Events that drive the lifespan phase effects: Second Wind, Legend,
 * negative-effect immunity, XP / effect duration / food modifiers, Savoir Faire.
 *
 * <p>Each feature checks {@code LifespanConfig.PHASE_EFFECTS_ENABLED} (plus its own
 * toggle where it has one) and reads the server-side {@link PlayerLifespanData}.</p>
 */
public class PhaseEvents {

    /* ═══════════════════════════════════════════════════════════════════
       Tick
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Run once per tick, at END, on the server only, and only for living players.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;
        if (!(event.player instanceof ServerPlayer serverPlayer)) return;
        if (!serverPlayer.m_6084_()) return;

        PlayerLifespanData data = PlayerLifespanData.get(serverPlayer);
        // Uninitialized data gets no effects and nothing is cleared.
        if (!data.isInitialized()) return;
        // Effects are cleared on every tick for as long as the player stays paused.
        if (LifespanMod.isPaused(serverPlayer)) {
            // Paused players keep no phase effects.
            PhaseEffectHandler.clearAllPhaseEffects(serverPlayer);
            return;
        }

        PhaseEffectHandler.tick(serverPlayer, data);
    }

    /* ═══════════════════════════════════════════════════════════════════
       Combat tracking: when the player takes damage, stamp lastDamageGameTime.
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public void onHurtTrackCombat(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;

        PlayerLifespanData data = PlayerLifespanData.get(player);
        data.setLastDamageGameTime(player.m_9236_().m_46467_());
        // Save the stamp back to the player so it is kept.
        PlayerLifespanData.saveToPlayer(player, data);
    }

    /* ═══════════════════════════════════════════════════════════════════
       RED Second Wind.
       Fires at LivingDamageEvent LOWEST, after armor & absorption.
       If the hit would be fatal, it is negated and the player's health is set
       to the configured revive health.
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onSecondWindDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        // trySecondWind commits on success: it starts the cooldown, saves, messages and plays the
        // sound. Call it only where the revive is then applied.
        if (!trySecondWind(player, event.getSource(), event.getAmount())) return;

        // Negate the hit and put the player on the revive health.
        float revive = LifespanConfig.RED_SECOND_WIND_HEALTH.get().floatValue();
        // Zero the hit rather than cancel the event, so the revive health set next is what the
        // player is left on.
        event.setAmount(0.0F);
        player.m_21153_(revive);
    }

    /**
     * Backup net at LivingDeathEvent for deaths that did not pass through the
     * damage hook: cancels the death and restores the revive health.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onSecondWindDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        // Skip if an earlier handler already cancelled the death. Firing here would use up the
        // cooldown for nothing.
        if (event.isCanceled()) return;
        // The death has already happened, so the incoming damage is passed as current health + 1
        // to get past the fatal-hit check. At 0 health, 1 is not below 0, so the gate holds.
        if (!trySecondWind(player, event.getSource(), player.m_21223_() + 1.0F)) return;

        // Cancelling stops the death; the health set next puts the player back on the revive
        // value.
        event.setCanceled(true);
        float revive = LifespanConfig.RED_SECOND_WIND_HEALTH.get().floatValue();
        player.m_21153_(revive);
        player.f_20919_ = 0;
        // Grant a short invulnerability window so the same damage source can't
        // kill us again on the very next tick.
        player.f_19802_ = 40;
    }

    /**
     * Shared conditions gate for either Second Wind path.
     * <ul>
     *   <li>Paused players never trigger Second Wind.</li>
     *   <li>Void and /kill damage never trigger it.</li>
     * </ul>
     *
     * @param incoming incoming damage this tick, used to confirm it would be
     *                 fatal (Second Wind never fires on a non-lethal hit).
     */
    private static boolean trySecondWind(ServerPlayer player,
                                         DamageSource source,
                                         float incoming) {
        if (LifespanMod.isPaused(player)) return false;
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return false;
        if (!LifespanConfig.RED_SECOND_WIND.get()) return false;

        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!PhaseEffectHandler.hasSecondWind(data.getCurrentPhase())) return false;
        // A running cooldown blocks both paths. Once the damage hook fires, a death event in the
        // same window cannot trigger a second revive.
        if (data.getSecondWindCooldown() > 0) return false;

        // Respect "no save" sources: void and /kill.
        if (source != null) {
            String id = source.m_19385_();
            // Ids are compared as exact strings. A source with any other id can still be saved.
            if ("outOfWorld".equals(id) || "genericKill".equals(id)) return false;
        }

        // Only fire when this hit is actually fatal.
        if (incoming < player.m_21223_()) return false;

        // Fire Second Wind.
        data.setSecondWindCooldown(LifespanConfig.RED_SECOND_WIND_COOLDOWN_TICKS.get());
        PlayerLifespanData.saveToPlayer(player, data);
        player.f_19802_ = 40; // ~2s of i-frames to avoid immediate re-death.

        player.m_213846_(Component.m_237113_("✦ SECOND WIND! You barely survived.")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8f, 1.15f);
        return true;
    }

    /* ═══════════════════════════════════════════════════════════════════
       RED Legend: reflect damage to the attacker and wither the killer.
       ═══════════════════════════════════════════════════════════════════ */

    private static final ThreadLocal<Boolean> REFLECTING =
            ThreadLocal.withInitial(() -> false);

    /**
     * Reflects a configured percentage of the incoming damage back to the
     * living attacker while the player is at or below the Legend health
     * threshold. {@link #REFLECTING} stops reflected hits from bouncing back.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public void onLegendReflect(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        // Paused players don't reflect.
        if (LifespanMod.isPaused(player)) return;
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!PhaseEffectHandler.hasLegend(data.getCurrentPhase())) return;
        // Reflect only at or below the threshold. Health is read before this hit is applied, since
        // LivingHurtEvent fires ahead of the damage.
        if (player.m_21223_() > LifespanConfig.LEGEND_HEALTH_THRESHOLD.get()) return;

        DamageSource src = event.getSource();
        // Skip damage types covered by these tags.
        if (src.m_269533_(DamageTypeTags.f_268549_)) return;
        // Damage carrying this tag is skipped only when it has no causing entity.
        if (src.m_269533_(DamageTypeTags.f_268745_) && src.m_7639_() == null) return;
        // Ignore void damage and /kill.
        if (src.m_19385_().equals("outOfWorld") || src.m_19385_().equals("genericKill")) return;

        Entity trueAttacker = src.m_7639_();
        if (!(trueAttacker instanceof LivingEntity livingAttacker)) return;
        // Self-inflicted damage is not reflected.
        if (livingAttacker == player) return;

        // The config value is a percentage. For example, 25 becomes 0.25, and an 8-point hit
        // reflects 2.0.
        float percent = LifespanConfig.LEGEND_REFLECT_PERCENT.get().floatValue() / 100f;
        float reflected = event.getAmount() * percent;
        // A percent of 0 or below turns reflection off.
        if (reflected <= 0f) return;

        // The reflected hit below goes back through the hurt events on this thread. If the
        // attacker is also a Legend player, its handler would reflect again without this guard.
        if (Boolean.TRUE.equals(REFLECTING.get())) return;
        try {
            REFLECTING.set(true);
            livingAttacker.m_6469_(player.m_269291_().m_269425_(), reflected);
        } finally {
            // Reset in finally so an exception inside the reflected hit cannot leave the guard set
            // and block reflection on this thread from then on.
            REFLECTING.set(false);
        }
    }

    /* ═══════════════════════════════════════════════════════════════════
       RED Legend: leave the killer withered.
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public void onLegendDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (LifespanMod.isPaused(player)) return;
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!PhaseEffectHandler.hasLegend(data.getCurrentPhase())) return;

        int witherTicks = LifespanConfig.LEGEND_WITHER_DURATION_TICKS.get();
        // A duration of 0 or below turns the wither off.
        if (witherTicks <= 0) return;

        Entity killer = event.getSource().m_7639_();
        if (!(killer instanceof LivingEntity livingKiller)) return;
        if (livingKiller == player) return;
        livingKiller.m_7292_(new MobEffectInstance(MobEffects.f_19615_, witherTicks,
                LifespanConfig.LEGEND_WITHER_AMPLIFIER.get()));
    }

    /* ═══════════════════════════════════════════════════════════════════
       RED: Negative-effect immunity.
       Denies harmful effects at the Applicable phase.
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (LifespanMod.isPaused(player)) return;   // let the game proceed normally if frozen
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        if (!LifespanConfig.RED_NEGATIVE_IMMUNITY.get()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!PhaseEffectHandler.hasNegativeImmunity(data.getCurrentPhase())) return;

        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null) return;
        if (!PhaseEffectHandler.isHarmful(inst.m_19544_())) return;

        // Ambient effects without particles are let through.
        if (inst.m_19571_() && !inst.m_19572_()) return;

        event.setResult(Event.Result.DENY);
    }

    /* ═══════════════════════════════════════════════════════════════════
       Extend beneficial effect durations.
       ═══════════════════════════════════════════════════════════════════ */

    /** Guard against effect-add recursion while we re-add at the extended duration. */
    private static final Set<String> EXTENDING = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public void onEffectAdded(MobEffectEvent.Added event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (LifespanMod.isPaused(player)) return;   // paused players shouldn't benefit
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!PhaseEffectHandler.hasPositiveDurationBonus(data.getCurrentPhase())) return;

        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null) return;
        if (!PhaseEffectHandler.isBeneficial(inst.m_19544_())) return;

        // Skip ambient effects, and effects with no duration or a very long one.
        if (inst.m_19571_()) return;
        // 36000 ticks is 30 minutes at 20 ticks per second. Effects that long or longer, and those
        // with no positive duration, are left alone.
        if (inst.m_19557_() <= 0 || inst.m_19557_() >= 36000) return;

        // The key is per player and per effect type, so different effects can be extended at the
        // same time.
        String key = player.m_20148_() + "|" + ForgeRegistries.MOB_EFFECTS.getKey(inst.m_19544_());
        // The re-add below fires Added again for the same player and effect. The key is still held
        // then, so that event returns here and the effect is extended only once.
        if (!EXTENDING.add(key)) return;

        double mult = LifespanConfig.POSITIVE_EFFECT_DURATION_MULTIPLIER.get();
        // Release the key when there is nothing to extend, or later additions of this effect would
        // be blocked.
        if (mult <= 1.0) { EXTENDING.remove(key); return; }

        // The cast truncates. 3600 × 1.5 gives 5400, and 100 × 1.33 gives 133.
        int newDur = (int) (inst.m_19557_() * mult);
        // Re-add the effect with the longer duration through the server; the key
        // guard keeps the re-add from being extended again.
        if (player.m_20194_() != null) {
            // Copy the instance's values into locals so the task builds the new instance from
            // them, not from inst.
            MobEffect effect = inst.m_19544_();
            int amp = inst.m_19564_();
            boolean ambient = inst.m_19571_();
            boolean visible = inst.m_19572_();
            boolean icon = inst.m_19575_();
            player.m_20194_().execute(() -> {
                try {
                    player.m_7292_(new MobEffectInstance(effect, newDur, amp, ambient, visible, icon));
                } finally {
                    // Release the key in finally so a failed re-add cannot block this effect for
                    // the player from then on.
                    EXTENDING.remove(key);
                }
            });
        } else {
            // Without a server nothing is re-added, so release the key at once.
            EXTENDING.remove(key);
        }
    }

    /* ═══════════════════════════════════════════════════════════════════
       XP bonus.
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public void onXp(PlayerXpEvent.XpChange event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (LifespanMod.isPaused(player)) return;
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        // Zero and negative changes are not boosted.
        if (event.getAmount() <= 0) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);

        double bonus = PhaseEffectHandler.xpBonusPercent(data.getCurrentPhase());
        if (bonus <= 0) return;

        // Rounding up means any positive bonus adds at least 1. For example, 3 XP at 10% gives
        // 0.3, rounded to 1, for 4 in total.
        int extra = (int) Math.ceil(event.getAmount() * (bonus / 100d));
        event.setAmount(event.getAmount() + extra);
    }

    /* ═══════════════════════════════════════════════════════════════════
       Food efficiency penalty.
       We snapshot the hunger state when eating starts and fix up the final
       state when the item is consumed.
       ═══════════════════════════════════════════════════════════════════ */

    /** Snapshot of [foodLevel, saturation] at the moment LivingEntityUseItemEvent.Start fires. */
    private static final Map<UUID, float[]> FOOD_SNAPSHOT = new ConcurrentHashMap<>();

    /**
     * Records food level and saturation when a food item starts being used; onFoodFinish measures
     * the gain against it. A newer start for the same player overwrites it.
     */
    @SubscribeEvent
    public void onFoodStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        ItemStack stack = event.getItem();
        if (stack.getFoodProperties(player) == null) return;
        FOOD_SNAPSHOT.put(player.m_20148_(), new float[]{
                player.m_36324_().m_38702_(),
                player.m_36324_().m_38722_()
        });
    }

    @SubscribeEvent
    public void onFoodFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (LifespanMod.isPaused(player)) return;
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        ItemStack stack = event.getItem();
        if (stack.getFoodProperties(player) == null) {
            // Drop any snapshot so a stale one is not read by a later finish.
            FOOD_SNAPSHOT.remove(player.m_20148_());
            return;
        }
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // Removed whether or not the penalty applies, so each snapshot serves one finish only.
        float[] snap = FOOD_SNAPSHOT.remove(player.m_20148_());

        // ── Food efficiency penalty ──
        if (PhaseEffectHandler.hasFoodPenalty(data.getCurrentPhase())) {
            double mult = PhaseEffectHandler.foodEfficiencyMultiplier(data.getCurrentPhase());
            if (mult < 1.0) {
                // With no snapshot there is no baseline, and the eaten food counts in full.
                if (snap == null) return;
                int startFood = (int) snap[0];
                float startSat = snap[1];
                int nowFood = player.m_36324_().m_38702_();
                float nowSat = player.m_36324_().m_38722_();

                // Clamp at 0 so a drop in hunger during eating is not taken as a negative gain.
                int gainedFood = Math.max(0, nowFood - startFood);
                float gainedSat = Math.max(0f, nowSat - startSat);

                // For example, a gain of 6 food at 0.5 keeps 3, and a gain of 3 keeps
                // Math.round(1.5) = 2.
                int keepFood = Math.max(0, Math.round(gainedFood * (float) mult));
                float keepSat = gainedSat * (float) mult;

                // Food level is capped at 20.
                player.m_36324_().m_38705_(Math.min(20, startFood + keepFood));
                // Saturation is capped at the food level just set. For example, food 10 and start
                // saturation 8 plus 4 kept gives 10, not 12.
                player.m_36324_().m_38717_(Math.min(
                        player.m_36324_().m_38702_(),
                        startSat + keepSat));
            }
        }
    }

    /* ═══════════════════════════════════════════════════════════════════
       Savoir Faire (durability save).
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        if (player == null || player.m_9236_().m_5776_()) return;
        if (LifespanMod.isPaused(player)) return;
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!PhaseEffectHandler.hasSavoirFaire(data.getCurrentPhase())) return;
        double chance = LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.get();
        if (chance <= 0) return;

        // On a successful roll, take one point off the held tool's damage.
        if (player.m_217043_().m_188500_() > chance) return;

        ItemStack tool = player.m_21205_();
        // Only damageable, non-empty tools with damage above 0 are repaired, by one point and
        // never below 0.
        if (!tool.m_41619_() && tool.m_41763_() && tool.m_41773_() > 0) {
            tool.m_41721_(Math.max(0, tool.m_41773_() - 1));
        }
    }

    /**
     * Durability-save for worn armor. We hook {@link LivingDamageEvent} at
     * LOWEST so the player has already tanked the hit. If the phase has
     * Savoir Faire and the roll succeeds, undo one point of armor damage.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onArmorDurability(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        if (LifespanMod.isPaused(player)) return;
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!PhaseEffectHandler.hasSavoirFaire(data.getCurrentPhase())) return;
        double chance = LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.get();
        if (chance <= 0) return;

        // Each damaged armor piece gets its own save roll.
        for (ItemStack stack : player.m_6168_()) {
            if (stack.m_41619_()) continue;
            if (!(stack.m_41720_() instanceof ArmorItem)) continue;
            // Pieces with no damage have nothing to undo.
            if (stack.m_41773_() <= 0) continue;
            if (player.m_217043_().m_188500_() <= chance) {
                stack.m_41721_(Math.max(0, stack.m_41773_() - 1));
            }
        }
    }

    /* ═══════════════════════════════════════════════════════════════════
       Housekeeping: clear phase effects on logout.
       ═══════════════════════════════════════════════════════════════════ */

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PhaseEffectHandler.clearAllPhaseEffects(player);
        }
    }
}
