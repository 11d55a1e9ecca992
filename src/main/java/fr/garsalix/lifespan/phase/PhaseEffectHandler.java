package fr.garsalix.lifespan.phase;

import fr.garsalix.lifespan.capability.PlayerLifespanData;
import fr.garsalix.lifespan.config.LifespanConfig;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Maintains the passive / permanent effect kit of each phase, the *temporary* crisis effects,
 * the Green full-armor slow, the anti-knockback modifier, the Green out-of-combat regeneration
 * and the second-wind cooldown. It also sends a chat message when the player's phase changes.
 *
 * <p><b>Model:</b> each phase's *passive* effects are recomputed every tick by direct application
 * (not once on phase change), so a phase bonus can never vanish if a crisis had overwritten it.
 * The *crisis* effects, by contrast, are handled as timed effects driven by random intervals.
 */
public final class PhaseEffectHandler {

    private PhaseEffectHandler() {}

    // Own UUIDs for the attribute modifiers of this handler.
    private static final UUID GREEN_ARMOR_SLOW_UUID =
            UUID.fromString("a1b2c3d4-e5f6-4a7b-8c9d-0e1f2a3b4c5d");
    /**
     * Must stay fixed: only modifiers under these UUIDs are found and removed by m_22120_. With a
     * different UUID, modifiers added earlier could no longer be reached.
     */
    private static final UUID ORANGE_KB_UUID =
            UUID.fromString("b2c3d4e5-f6a7-4b8c-9d0e-1f2a3b4c5d6e");

    private static final String GREEN_ARMOR_SLOW_NAME = "lifespan_green_armor_slow";
    private static final String ORANGE_KB_NAME = "lifespan_orange_kb";

    /** Duration value used for passive "permanent" effects. */
    private static final int PERMANENT = -1;

    // ---------------------------------------------------------------------------------------------
    // Main entry point: called once per player per tick.
    // ---------------------------------------------------------------------------------------------

    /** Applies the appropriate kit for the current phase and advances the in-progress crisis counters. */
    public static void tick(ServerPlayer player, PlayerLifespanData data) {
        // MASTER switch: if the feature is disabled, revoke everything this handler owns and stop.
        if (!LifespanConfig.PHASE_EFFECTS_ENABLED.get()) {
            // Runs on every tick while the feature is off, so anything this handler owns is
            // removed as soon as the switch flips and stays removed. Crisis counters and the
            // cooldown are left frozen.
            clearAllPhaseEffects(player); // removes the phase's passive AND crisis effects
            return;
        }

        LifePhase current = data.getCurrentPhase();
        String currentName = current.name();

        // Phase change (or first login): message + leftovers cleanup. The passive effects below
        // are refreshed on every tick (direct application), so they are not recreated here.
        if (!currentName.equals(data.getLastPhaseName())) {
            String previous = data.getLastPhaseName();
            sendPhaseMessage(player, previous, current);
            // Short transition pause on a real change (not on the very first recorded phase).
            if (!previous.isEmpty()) {
                // The counter is decremented later in this same tick, so 40 gives 39 skipped
                // ticks. On the 40th tick it reaches 0 and falls through to the kit.
                data.setTransitionTicksLeft(40); // ~2 seconds
            }
            data.setLastPhaseName(currentName);
            // Avoids accumulating phase-specific crisis/passive effects.
            clearAllPhaseEffects(player);
        }

        // Transition period: no kit is applied for a few ticks after the change.
        if (data.getTransitionTicksLeft() > 0) {
            data.setTransitionTicksLeft(data.getTransitionTicksLeft() - 1);
            if (data.getTransitionTicksLeft() > 0) {
                // We no longer apply new passive effects, but we still remove the leftover modifier.
                removeAttributeModifiers(player);
                // Saved before the early return because this path skips the save at the end of
                // tick. Crisis counters, regeneration and the Second Wind cooldown do not advance
                // during the pause.
                PlayerLifespanData.saveToPlayer(player, data);
                return; // skip everything else while the transition runs out
            }
            // Transition finished: fall through to let phaseKit reapply the passive effects.
        }

        // Second Wind cooldown ticks down.
        if (data.getSecondWindCooldown() > 0) {
            // Only counts down on ticks that reach this point, so it pauses while the master
            // switch is off or a transition runs.
            data.setSecondWindCooldown(data.getSecondWindCooldown() - 1);
        }

        // Order matters. The kit reads crisis counters as the previous tick left them, and then
        // the crisis ticks update them. A crisis that starts in this tick applies its effects from
        // the next tick. The ORANGE, RED and BLACK kits only strip crisis effects once the counter
        // is back at 0.
        applyPhaseKit(player, data, current);

        // Dedicated tick behaviours (crisis effects, Green regeneration).
        tickGreenRegen(player, data, current);
        tickOrangeCrisis(player, data, current);
        tickRedCrisis(player, data, current);
        tickBlackCrisis(player, data, current);

        PlayerLifespanData.saveToPlayer(player, data);
    }

    // ---------------------------------------------------------------------------------------------
    // Transition messages / special RPG effects.
    // ---------------------------------------------------------------------------------------------

    /** Sends the phase-change message in chat. */
    private static void sendPhaseMessage(ServerPlayer player, String previous, LifePhase now) {
        if (!LifespanConfig.PHASE_TRANSITION_MESSAGES.get()) {
            return; // custom messages disabled: silent and neutral.
        }
        // Same phase as before: nothing to announce.
        if (previous != null && previous.equals(now.name())) {
            return;
        }
        // Switch expression over the enum with no default: adding a LifePhase value requires a
        // case here.
        Component msg = switch (now) {
            case GREEN  -> Component.m_237113_("You just opened your eyes... the world is waiting for you...")
                                .m_130940_(ChatFormatting.GREEN);
            case YELLOW -> Component.m_237113_("You have grown stronger...")
                                .m_130940_(ChatFormatting.YELLOW);
            case ORANGE -> Component.m_237113_("Life's experiences are changing you...")
                                .m_130940_(ChatFormatting.GOLD);
            case RED    -> Component.m_237113_("Life has sharpened you...")
                                .m_130940_(ChatFormatting.RED);
            case BLACK  -> Component.m_237113_("The end is near...")
                                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.BOLD);
        };
        player.m_213846_(msg);
    }

    /** Special immortality message (immortality claimed). */
    public static void sendImmortalMessage(ServerPlayer player) {
        if (!LifespanConfig.PHASE_TRANSITION_MESSAGES.get()) return;
        player.m_213846_(
                Component.m_237113_("Your body stopped aging. You are claiming godhood... you became immortal.")
                        .m_130940_(ChatFormatting.AQUA));
    }

    /** Special loss-of-immortality message. */
    public static void sendMortalityMessage(ServerPlayer player) {
        if (!LifespanConfig.PHASE_TRANSITION_MESSAGES.get()) return;
        player.m_213846_(
                Component.m_237113_("You have lost your immortality...")
                        .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }

    /**
     * Forcibly triggers the current phase's crisis. Arms the dedicated timer directly (crisis
     * duration) and draws the next interval: tests the effect/phase quickly without changing the
     * real age. Phases WITHOUT a crisis, or with their crisis disabled, return a message without
     * doing anything.
     *
     * @return status message for the admin (success or none available).
     */
    public static String triggerCrisis(ServerPlayer player) {
        // Arms the counters only. The effects appear on the next tick, and only if the master
        // switch is on and no transition pause is running.
        PlayerLifespanData data = PlayerLifespanData.get(player);
        LifePhase phase = data.getCurrentPhase();
        if (phase == LifePhase.ORANGE && LifespanConfig.ORANGE_CRISIS_ENABLED.get()) {
            data.setOrangeCrisisTicksLeft(LifespanConfig.ORANGE_CRISIS_DURATION_TICKS.get());
            data.setNextOrangeCrisisTicks(randomInterval(LifespanConfig.ORANGE_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.ORANGE_CRISIS_MAX_INTERVAL_TICKS.get(), player));
            PlayerLifespanData.saveToPlayer(player, data);
            return "Triggered orange crisis for " + player.m_7755_().getString();
        }
        if (phase == LifePhase.RED && LifespanConfig.RED_CRISIS_ENABLED.get()) {
            data.setRedCrisisTicksLeft(LifespanConfig.RED_CRISIS_DURATION_TICKS.get());
            data.setNextRedCrisisTicks(randomInterval(LifespanConfig.RED_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.RED_CRISIS_MAX_INTERVAL_TICKS.get(), player));
            PlayerLifespanData.saveToPlayer(player, data);
            return "Triggered red crisis for " + player.m_7755_().getString();
        }
        if (phase == LifePhase.BLACK && LifespanConfig.BLACK_CRISIS_ENABLED.get()) {
            data.setBlackCrisisTicksLeft(LifespanConfig.BLACK_CRISIS_DURATION_TICKS.get());
            data.setNextBlackCrisisTicks(randomInterval(LifespanConfig.BLACK_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.BLACK_CRISIS_MAX_INTERVAL_TICKS.get(), player));
            PlayerLifespanData.saveToPlayer(player, data);
            return "Triggered black crisis for " + player.m_7755_().getString();
        }
        // Also returned for ORANGE, RED or BLACK when that phase's crisis is disabled.
        return "No crisis available in phase " + phase.name() + " (only ORANGE, RED and BLACK).";
    }

    // ---------------------------------------------------------------------------------------------
    // Passive effects (the phase's "kit") — reapplied on EVERY tick (direct logic), so a phase
    // bonus can never disappear if a crisis had overwritten the same slot.
    // ---------------------------------------------------------------------------------------------

    /**
     * Recomputes the "permanent" effects of the phase by direct application (each tick). This way
     * no phase-specific effect can linger after a transition. The crisis effects of the current
     * phase are left alone while that crisis is running.
     */
    private static void applyPhaseKit(ServerPlayer player, PlayerLifespanData data, LifePhase phase) {
        switch (phase) {
            case GREEN -> {
                // Strip the other phases' effects.
                removePhaseOwned(player, MobEffects.f_19600_);
                removePhaseOwned(player, MobEffects.f_19603_);
                removePhaseOwned(player, MobEffects.f_19598_);
                removePhaseOwned(player, MobEffects.f_19595_);
                removePhaseOwned(player, MobEffects.f_19597_);
                removePhaseOwned(player, MobEffects.f_19599_);
                removePhaseOwned(player, MobEffects.f_19613_);
                removePhaseOwned(player, MobEffects.f_19610_);
                removePhaseOwned(player, MobEffects.f_216964_);
                if (LifespanConfig.GREEN_SPEED.get()) {
                    ensurePermanent(player, MobEffects.f_19596_, LifespanConfig.GREEN_SPEED_AMPLIFIER.get());
                } else {
                    removePhaseOwned(player, MobEffects.f_19596_);
                }
                applyGreenArmorSlow(player, LifespanConfig.GREEN_FULL_ARMOR_SLOW.get());
                removeOrangeKb(player);
            }
            case YELLOW -> {
                // Strip the other phases' effects.
                removePhaseOwned(player, MobEffects.f_19596_);
                removePhaseOwned(player, MobEffects.f_19598_);
                removePhaseOwned(player, MobEffects.f_19595_);
                removePhaseOwned(player, MobEffects.f_19597_);
                removePhaseOwned(player, MobEffects.f_19599_);
                removePhaseOwned(player, MobEffects.f_19613_);
                removePhaseOwned(player, MobEffects.f_19610_);
                removePhaseOwned(player, MobEffects.f_216964_);
                if (LifespanConfig.YELLOW_STRENGTH.get()) {
                    ensurePermanent(player, MobEffects.f_19600_, LifespanConfig.YELLOW_STRENGTH_AMPLIFIER.get());
                } else {
                    removePhaseOwned(player, MobEffects.f_19600_);
                }
                if (LifespanConfig.YELLOW_JUMP_BOOST.get()) {
                    ensurePermanent(player, MobEffects.f_19603_, LifespanConfig.YELLOW_JUMP_AMPLIFIER.get());
                } else {
                    removePhaseOwned(player, MobEffects.f_19603_);
                }
                applyGreenArmorSlow(player, false);
                removeOrangeKb(player);
            }
            case ORANGE -> {
                // Strip the other phases' effects.
                removePhaseOwned(player, MobEffects.f_19596_);
                removePhaseOwned(player, MobEffects.f_19600_);
                removePhaseOwned(player, MobEffects.f_19603_);
                removePhaseOwned(player, MobEffects.f_19595_);
                removePhaseOwned(player, MobEffects.f_19599_);
                removePhaseOwned(player, MobEffects.f_19610_);
                removePhaseOwned(player, MobEffects.f_216964_);
                if (LifespanConfig.ORANGE_HASTE.get()) {
                    ensurePermanent(player, MobEffects.f_19598_, LifespanConfig.ORANGE_HASTE_AMPLIFIER.get());
                } else {
                    removePhaseOwned(player, MobEffects.f_19598_);
                }
                // Weakness and Slowness are the ORANGE *crisis*: we revoke them when not active.
                if (data.getOrangeCrisisTicksLeft() <= 0) {
                    removePhaseOwned(player, MobEffects.f_19613_);
                    removePhaseOwned(player, MobEffects.f_19597_);
                }
                applyGreenArmorSlow(player, false);
                applyOrangeKb(player, LifespanConfig.ORANGE_KNOCKBACK.get());
            }
            case RED -> {
                // Strip the other phases' effects.
                removePhaseOwned(player, MobEffects.f_19596_);
                removePhaseOwned(player, MobEffects.f_19600_);
                removePhaseOwned(player, MobEffects.f_19603_);
                removePhaseOwned(player, MobEffects.f_19598_);
                removePhaseOwned(player, MobEffects.f_19610_);
                removePhaseOwned(player, MobEffects.f_216964_);
                // Hero: maintained outside of crisis too.
                if (LifespanConfig.RED_HERO.get()) {
                    ensurePermanent(player, MobEffects.f_19595_, LifespanConfig.RED_HERO_AMPLIFIER.get());
                } else {
                    removePhaseOwned(player, MobEffects.f_19595_);
                }
                // Maluses are active only outside of crisis; during a crisis they're replaced by the crisis effects.
                if (data.getRedCrisisTicksLeft() <= 0) {
                    if (LifespanConfig.RED_SLOW.get()) {
                        ensurePermanent(player, MobEffects.f_19597_, LifespanConfig.RED_SLOW_AMPLIFIER.get());
                    } else {
                        removePhaseOwned(player, MobEffects.f_19597_);
                    }
                    if (LifespanConfig.RED_FATIGUE.get()) {
                        ensurePermanent(player, MobEffects.f_19599_, LifespanConfig.RED_FATIGUE_AMPLIFIER.get());
                    } else {
                        removePhaseOwned(player, MobEffects.f_19599_);
                    }
                    // No Weakness outside of crisis.
                    removePhaseOwned(player, MobEffects.f_19613_);
                }
                applyGreenArmorSlow(player, false);
                removeOrangeKb(player);
            }
            case BLACK -> {
                // Strip the other phases' effects.
                removePhaseOwned(player, MobEffects.f_19596_);
                removePhaseOwned(player, MobEffects.f_19600_);
                removePhaseOwned(player, MobEffects.f_19603_);
                removePhaseOwned(player, MobEffects.f_19598_);
                removePhaseOwned(player, MobEffects.f_19595_);
                // Maluses are active only outside of crisis; during a crisis the crisis effects take over.
                if (data.getBlackCrisisTicksLeft() <= 0) {
                    if (LifespanConfig.BLACK_FATIGUE.get()) {
                        ensurePermanent(player, MobEffects.f_19599_, LifespanConfig.BLACK_FATIGUE_AMPLIFIER.get());
                    } else {
                        removePhaseOwned(player, MobEffects.f_19599_);
                    }
                    if (LifespanConfig.BLACK_SLOW.get()) {
                        ensurePermanent(player, MobEffects.f_19597_, LifespanConfig.BLACK_SLOW_AMPLIFIER.get());
                    } else {
                        removePhaseOwned(player, MobEffects.f_19597_);
                    }
                    if (LifespanConfig.BLACK_WEAKNESS.get()) {
                        ensurePermanent(player, MobEffects.f_19613_, LifespanConfig.BLACK_WEAKNESS_AMPLIFIER.get());
                    } else {
                        removePhaseOwned(player, MobEffects.f_19613_);
                    }
                }
                applyGreenArmorSlow(player, false);
                removeOrangeKb(player);
            }
        }
    }

    /** Out-of-combat regeneration in the Green phase. */
    private static void tickGreenRegen(ServerPlayer player, PlayerLifespanData data, LifePhase phase) {
        if (phase != LifePhase.GREEN || !LifespanConfig.GREEN_REGEN_OUT_OF_COMBAT.get()) return;

        // Recently damaged: still in combat, restart the regeneration cadence.
        long now = player.m_9236_().m_46467_();
        // Any damage within the timeout resets the cadence. The full interval must then pass again
        // after combat ends.
        if (now - data.getLastDamageGameTime() < LifespanConfig.GREEN_COMBAT_TIMEOUT_TICKS.get()) {
            data.setRegenAccumTicks(0);
            return;
        }

        // Example: an interval of 100 heals once every 100 ticks out of combat.
        int ticks = data.getRegenAccumTicks() + 1;
        if (ticks >= LifespanConfig.GREEN_REGEN_INTERVAL_TICKS.get()) {
            ticks = 0;
            float heal = LifespanConfig.GREEN_REGEN_AMOUNT.get().floatValue();
            // Healing is skipped at full health, but the accumulator still resets. At most one
            // heal happens per interval.
            if (player.m_21223_() < player.m_21233_()) {
                player.m_5634_(heal);
            }
        }
        data.setRegenAccumTicks(ticks);
    }

    // ---------------------------------------------------------------------------------------------
    // Temporary crises: driven by random intervals and reapplied for their full duration each time
    // they trigger.
    // ---------------------------------------------------------------------------------------------

    /** Renews or suspends the ORANGE crisis according to the random interval and the active duration. */
    private static void tickOrangeCrisis(ServerPlayer player, PlayerLifespanData data, LifePhase phase) {
        // Leaving the phase or disabling the crisis cancels a running crisis. The pending interval
        // is kept and resumes if the phase returns.
        if (phase != LifePhase.ORANGE || !LifespanConfig.ORANGE_CRISIS_ENABLED.get()) {
            data.setOrangeCrisisTicksLeft(0);
            return;
        }

        if (data.getOrangeCrisisTicksLeft() > 0) {
            data.setOrangeCrisisTicksLeft(data.getOrangeCrisisTicksLeft() - 1);
            // A running crisis reapplies its effects on every tick with the remaining time, never
            // below 10 ticks. Example: duration 200 applies 199, 198, ... down to 10 for the last
            // ten ticks. On the next tick the counter is 0 and the ORANGE kit strips them.
            int remaining = Math.max(data.getOrangeCrisisTicksLeft(), 10);
            applyTemporary(player, MobEffects.f_19613_, LifespanConfig.ORANGE_CRISIS_WEAKNESS_AMPLIFIER.get(), remaining);
            applyTemporary(player, MobEffects.f_19597_, LifespanConfig.ORANGE_CRISIS_SLOW_AMPLIFIER.get(), remaining);
            return;
        }

        // The first tick in the phase has no interval drawn yet, so one is drawn before counting
        // down.
        if (data.getNextOrangeCrisisTicks() <= 0) {
            data.setNextOrangeCrisisTicks(randomInterval(LifespanConfig.ORANGE_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.ORANGE_CRISIS_MAX_INTERVAL_TICKS.get(), player));
        }
        // Only reached outside a crisis, so the wait is counted from the end of the previous
        // crisis. Example: interval 1000 and duration 200 give 200 ticks of crisis, then 1000
        // ticks of wait.
        data.setNextOrangeCrisisTicks(data.getNextOrangeCrisisTicks() - 1);
        if (data.getNextOrangeCrisisTicks() <= 0) {
            data.setOrangeCrisisTicksLeft(LifespanConfig.ORANGE_CRISIS_DURATION_TICKS.get());
            // The next interval is drawn as the crisis starts but only counts down once the crisis
            // is over.
            data.setNextOrangeCrisisTicks(randomInterval(LifespanConfig.ORANGE_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.ORANGE_CRISIS_MAX_INTERVAL_TICKS.get(), player));
        }
    }

    /** Renews or suspends the RED crisis according to the random interval and the active duration. */
    private static void tickRedCrisis(ServerPlayer player, PlayerLifespanData data, LifePhase phase) {
        if (phase != LifePhase.RED || !LifespanConfig.RED_CRISIS_ENABLED.get()) {
            data.setRedCrisisTicksLeft(0);
            return;
        }

        if (data.getRedCrisisTicksLeft() > 0) {
            data.setRedCrisisTicksLeft(data.getRedCrisisTicksLeft() - 1);
            int remaining = Math.max(data.getRedCrisisTicksLeft(), 10);
            applyTemporary(player, MobEffects.f_19613_, LifespanConfig.RED_CRISIS_WEAKNESS_AMPLIFIER.get(), remaining);
            applyTemporary(player, MobEffects.f_19597_, LifespanConfig.RED_CRISIS_SLOW_AMPLIFIER.get(), remaining);
            applyTemporary(player, MobEffects.f_19599_, LifespanConfig.RED_CRISIS_FATIGUE_AMPLIFIER.get(), remaining);
            return;
        }

        if (data.getNextRedCrisisTicks() <= 0) {
            data.setNextRedCrisisTicks(randomInterval(LifespanConfig.RED_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.RED_CRISIS_MAX_INTERVAL_TICKS.get(), player));
        }
        data.setNextRedCrisisTicks(data.getNextRedCrisisTicks() - 1);
        if (data.getNextRedCrisisTicks() <= 0) {
            data.setRedCrisisTicksLeft(LifespanConfig.RED_CRISIS_DURATION_TICKS.get());
            data.setNextRedCrisisTicks(randomInterval(LifespanConfig.RED_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.RED_CRISIS_MAX_INTERVAL_TICKS.get(), player));
        }
    }

    private static void tickBlackCrisis(ServerPlayer player, PlayerLifespanData data, LifePhase phase) {
        // BLACK crisis: same random-interval timer as Orange/Red, but new crises only start
        // within the last N remaining days (BLACK_LAST_DAYS).
        if (phase != LifePhase.BLACK || !LifespanConfig.BLACK_CRISIS_ENABLED.get()) {
            data.setBlackCrisisTicksLeft(0);
            return;
        }

        // Infinite lifespans never start a new BLACK crisis.
        boolean lastDays = !data.isInfinite()
                && data.getRemainingDays() <= LifespanConfig.BLACK_LAST_DAYS.get();
        // V1 immortals get no new BLACK crisis, unless their immortality is suspended by a nullify.
        if (data.isImmortalFromV1() && !data.isSuspendedByNullify()) lastDays = false;

        // A crisis already running finishes its full duration even after lastDays turns false,
        // because this branch comes before the window check.
        if (data.getBlackCrisisTicksLeft() > 0) {
            data.setBlackCrisisTicksLeft(data.getBlackCrisisTicksLeft() - 1);
            int remaining = Math.max(data.getBlackCrisisTicksLeft(), 10);
            // These two crisis effects use a fixed amplifier of 0, with no config value.
            applyTemporary(player, MobEffects.f_19610_, 0, remaining);
            applyTemporary(player, MobEffects.f_216964_, 0, remaining);
            applyTemporary(player, MobEffects.f_19597_, LifespanConfig.BLACK_CRISIS_SLOW_AMPLIFIER.get(), remaining);
            applyTemporary(player, MobEffects.f_19613_, LifespanConfig.BLACK_CRISIS_WEAKNESS_AMPLIFIER.get(), remaining);
            applyTemporary(player, MobEffects.f_19599_, LifespanConfig.BLACK_CRISIS_FATIGUE_AMPLIFIER.get(), remaining);
            return;
        }
        // Outside the crisis window: no death crisis (and no interval ticking).
        if (!lastDays) {
            return;
        }

        if (data.getNextBlackCrisisTicks() <= 0) {
            data.setNextBlackCrisisTicks(randomInterval(LifespanConfig.BLACK_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.BLACK_CRISIS_MAX_INTERVAL_TICKS.get(), player));
        }
        data.setNextBlackCrisisTicks(data.getNextBlackCrisisTicks() - 1);
        if (data.getNextBlackCrisisTicks() <= 0) {
            data.setBlackCrisisTicksLeft(LifespanConfig.BLACK_CRISIS_DURATION_TICKS.get());
            data.setNextBlackCrisisTicks(randomInterval(LifespanConfig.BLACK_CRISIS_MIN_INTERVAL_TICKS.get(), LifespanConfig.BLACK_CRISIS_MAX_INTERVAL_TICKS.get(), player));
        }
    }

    /** Samples a tick interval inclusively between the min and max. */
    private static int randomInterval(int min, int max, ServerPlayer player) {
        // A reversed range collapses to min.
        if (max < min) {
            max = min;
        }
        // The bound is max - min + 1, clamped to at least 1. Example: min 100, max 200 gives a
        // bound of 101. Equal min and max give a bound of 1, so min is returned.
        return min + player.m_217043_().m_188503_(Math.max(1, max - min + 1));
    }

    // ---------------------------------------------------------------------------------------------
    // Helpers: passive / crisis effects applied (or removed) according to the phase.
    // ---------------------------------------------------------------------------------------------

    /**
     * Guarantees a "permanent" (passive) effect: ambient, no particles, no icon. No-op if an
     * identical effect (permanent or longer than 100'000 ticks) is already present.
     */
    private static void ensurePermanent(ServerPlayer player, MobEffect effect, int amplifier) {
        MobEffectInstance current = player.m_21124_(effect);
        // Instances longer than 100000 ticks also count as permanent, so they are not replaced
        // every tick. Any difference in amplifier, flags or duration forces a replacement, but for
        // a timed effect from another source that is at least as strong (below).
        boolean identical = current != null
                && current.m_19564_() == amplifier
                && current.m_19571_()
                && !current.m_19572_()
                && !current.m_19575_()
                && (current.m_19557_() == PERMANENT || current.m_19557_() > 100_000);
        if (identical) {
            return;
        }
        // A timed effect from another source (a potion, a beacon) at least as strong is left to run
        // out; the phase's own one comes back on a later tick.
        if (current != null && current.m_19557_() != PERMANENT && !(current.m_19571_() && !current.m_19572_())
                && current.m_19564_() >= amplifier) {
            return;
        }
        if (current != null) {
            // An instance that does not match is removed first, so the new instance replaces it
            // outright.
            player.m_21195_(effect);
        }
        // ambient=true, showParticles=false, showIcon=false → particles & icon hidden.
        player.m_7292_(new MobEffectInstance(effect, PERMANENT, amplifier, true, false, false));
    }

    /**
     * Applies a TEMPORARY crisis effect: ambient, no particles, icon shown, short duration that
     * is reapplied by the phase tick while the crisis lasts.
     */
    private static void applyTemporary(ServerPlayer player, MobEffect effect, int amplifier, int durationTicks) {
        // The flags here (ambient, no particles) match what removePhaseOwned checks for, so crisis
        // effects are stripped by the kits and by clearAllPhaseEffects once a crisis ends.
        player.m_7292_(new MobEffectInstance(effect, durationTicks, amplifier, true, false, true));
    }

    /** Removes the effect only if it looks like one of ours (ambient, no particles). */
    private static void removePhaseOwned(ServerPlayer player, MobEffect effect) {
        MobEffectInstance inst = player.m_21124_(effect);
        // Effects from other sources with different flags are left in place. Any instance carrying
        // these flags is removed, whatever added it.
        if (inst != null && inst.m_19571_() && !inst.m_19572_()) {
            player.m_21195_(effect);
        }
    }

    /** True if none of the four armor slots is empty. */
    private static boolean hasFullArmor(ServerPlayer player) {
        EquipmentSlot[] slots = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
        for (EquipmentSlot slot : slots) {
            if (player.m_6844_(slot).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The argument is true only from the GREEN case with GREEN_FULL_ARMOR_SLOW on. Every other
     * caller uses this just to remove the modifier.
     */
    private static void applyGreenArmorSlow(ServerPlayer player, boolean greenPhase) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (attr == null) return;
        // Removed on every call before any re-add, so the modifier is never stacked under the same
        // UUID. It also drops as soon as an armor slot empties.
        attr.m_22120_(GREEN_ARMOR_SLOW_UUID);
        if (!greenPhase) return;
        double percent = LifespanConfig.GREEN_FULL_ARMOR_SLOW_PERCENT.get();
        if (percent <= 0.0 || !hasFullArmor(player)) return;
        // MULTIPLY_TOTAL scales the final value by (1 + amount). Example: 25 percent gives -0.25,
        // so speed drops to 75 percent.
        attr.m_22118_(new AttributeModifier(
                GREEN_ARMOR_SLOW_UUID, GREEN_ARMOR_SLOW_NAME,
                -percent / 100.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void applyOrangeKb(ServerPlayer player, boolean enable) {
        AttributeInstance attr = player.m_21051_(Attributes.f_22278_);
        if (attr == null) return;
        // Same remove-then-add pattern as the armor slow, so the modifier is rebuilt each tick and
        // follows config changes.
        attr.m_22120_(ORANGE_KB_UUID);
        if (!enable) return;
        double resistance = LifespanConfig.ORANGE_KNOCKBACK_RESISTANCE.get();
        if (resistance <= 0.0) return;
        // Flat additive knockback resistance.
        attr.m_22118_(new AttributeModifier(
                ORANGE_KB_UUID, ORANGE_KB_NAME, resistance, AttributeModifier.Operation.ADDITION));
    }

    private static void removeOrangeKb(ServerPlayer player) {
        applyOrangeKb(player, false);
    }

    private static void removeAttributeModifiers(ServerPlayer player) {
        applyGreenArmorSlow(player, false);
        removeOrangeKb(player);
    }

    /**
     * Purges every effect (and associated modifier) this handler manages from the player,
     * leaving effects that were not applied the mod's way (ambient, no particles) untouched.
     */
    public static void clearAllPhaseEffects(ServerPlayer player) {
        // GREEN
        removePhaseOwned(player, MobEffects.f_19596_);
        // YELLOW
        removePhaseOwned(player, MobEffects.f_19600_);
        removePhaseOwned(player, MobEffects.f_19603_);
        // ORANGE
        removePhaseOwned(player, MobEffects.f_19598_);
        // RED
        removePhaseOwned(player, MobEffects.f_19595_);
        // Maluses and crisis effects.
        removePhaseOwned(player, MobEffects.f_19597_);
        removePhaseOwned(player, MobEffects.f_19599_);
        removePhaseOwned(player, MobEffects.f_19613_);
        // BLACK crisis.
        removePhaseOwned(player, MobEffects.f_19610_);
        removePhaseOwned(player, MobEffects.f_216964_);
        // Attribute modifiers.
        removeAttributeModifiers(player);
    }

    /** True if the effect is in the harmful category. */
    public static boolean isHarmful(MobEffect effect) {
        return effect.m_19483_() == MobEffectCategory.HARMFUL;
    }

    /** True if the effect is in the beneficial category. */
    public static boolean isBeneficial(MobEffect effect) {
        return effect.m_19483_() == MobEffectCategory.BENEFICIAL;
    }

    // ---------------------------------------------------------------------------------------------
    // Per-feature accessors read by the other handlers.
    // ---------------------------------------------------------------------------------------------

    /** True if the given phase has a food penalty. */
    public static boolean hasFoodPenalty(LifePhase phase) {
        return switch (phase) {
            case ORANGE -> LifespanConfig.FOOD_PENALTY.get();
            case RED    -> LifespanConfig.RED_FOOD_PENALTY.get();
            case BLACK  -> LifespanConfig.BLACK_FOOD_PENALTY.get();
            default     -> false;
        };
    }

    /** Food efficiency multiplier for the given phase (1.0 = no malus). */
    public static double foodEfficiencyMultiplier(LifePhase phase) {
        return switch (phase) {
            case ORANGE -> LifespanConfig.FOOD_EFFICIENCY_MULTIPLIER.get();
            case RED    -> LifespanConfig.RED_FOOD_EFFICIENCY_MULTIPLIER.get();
            case BLACK  -> LifespanConfig.BLACK_FOOD_EFFICIENCY_MULTIPLIER.get();
            default     -> 1.0;
        };
    }

    /** True if the Savoir-faire passive applies for the given phase. */
    public static boolean hasSavoirFaire(LifePhase phase) {
        return phase == LifePhase.ORANGE && LifespanConfig.ORANGE_SAVOIR_FAIRE.get();
    }

    /** True if the given phase has the positive duration bonus enabled (Red or Black). */
    public static boolean hasPositiveDurationBonus(LifePhase phase) {
        // Phases other than RED and BLACK always return false.
        if (phase == LifePhase.RED) return LifespanConfig.RED_DURATION_BONUS.get();
        if (phase == LifePhase.BLACK) return LifespanConfig.BLACK_DURATION_BONUS.get();
        return false;
    }

    /** True if the given phase has Negative Immunity (Red). */
    public static boolean hasNegativeImmunity(LifePhase phase) {
        // Not gated by any config value, unlike most accessors here.
        return phase == LifePhase.RED;
    }

    /** True if the given phase grants Second Wind (Red). */
    public static boolean hasSecondWind(LifePhase phase) {
        // Not gated by any config value; the cooldown itself is decremented in tick.
        return phase == LifePhase.RED;
    }

    /** True if the Legend passive applies for the given phase. */
    public static boolean hasLegend(LifePhase phase) {
        return LifespanConfig.LEGEND_ENABLED.get() && phase == LifePhase.BLACK;
    }

    /** XP bonus percentage for the given phase (0 = no bonus). */
    public static double xpBonusPercent(LifePhase phase) {
        if (phase == LifePhase.ORANGE && LifespanConfig.ORANGE_XP_BONUS.get()) {
            return LifespanConfig.ORANGE_XP_BONUS_PERCENT.get();
        }
        if (phase == LifePhase.RED && LifespanConfig.RED_XP_BONUS.get()) {
            return LifespanConfig.RED_XP_BONUS_PERCENT.get();
        }
        return 0.0;
    }
}
