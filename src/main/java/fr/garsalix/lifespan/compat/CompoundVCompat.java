/*
 * Ties player lifespan to Compound V. Drinking the V1 item makes a player immortal, and once no
 * positive Compound V power remains their saved lifespan is restored. The nullified effect
 * suspends immortality until it ends. State lives in PlayerLifespanData plus three integer tags in
 * the player's persistent data: a grace countdown after V1, a pending recheck countdown and the
 * last seen power count. Item use, hurt and effect events react at once and also schedule a
 * deferred retry on the server executor, while the per-tick poll catches what they miss. init must
 * run first, since it resolves the effect classes and registers the handlers.
 */
package fr.garsalix.lifespan.compat;

import fr.garsalix.lifespan.LifespanMod;
import fr.garsalix.lifespan.capability.PlayerLifespanData;
import fr.garsalix.lifespan.event.LifespanEvents;
import fr.garsalix.lifespan.phase.PhaseEffectHandler;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Compatibilité Compound V — vie éternelle si immortalité atteinte par la potion V1.
 * Robuste : poll périodique + hooks retardés.
 */
public final class CompoundVCompat {

    public static final String COMPOUND_V_MOD_ID = "compound_v";

    private static final ResourceLocation V1_ITEM_ID = new ResourceLocation(COMPOUND_V_MOD_ID, "v1");
    private static final ResourceLocation ANTI_V_ITEM_ID = new ResourceLocation(COMPOUND_V_MOD_ID, "anti_v");
    private static final ResourceLocation NULLIFIED_EFFECT_ID = new ResourceLocation(COMPOUND_V_MOD_ID, "nullified");

    /**
     * Keys in the player's persistent data; the grace and recheck values are tick countdowns
     * decremented by onPlayerTick.
     */
    private static final String TAG_GRACE = "LifespanV1Grace";
    private static final String TAG_CHECK = "LifespanPowerCheckTicks";
    private static final String TAG_LAST_POWERS = "LifespanLastPowerCount";
    /**
     * For 60 ticks after drinking V1 the poll only records the power count, so no restore can fire
     * before the new powers appear as effects.
     */
    private static final int V1_GRACE_TICKS = 60;
    private static final int HURT_RECHECK_TICKS = 40;

    /**
     * Set by init; reflectionReady is true only when both required classes resolved, while
     * nullifyEffectClass may stay null.
     */
    private static Class<?> compoundVEffectClass;
    private static Class<?> badCompoundVEffectClass;
    private static Class<?> nullifyEffectClass;
    private static boolean reflectionReady = false;

    private CompoundVCompat() {}

    public static boolean isCompoundVLoaded() {
        return ModList.get().isLoaded(COMPOUND_V_MOD_ID);
    }

    public static void init() {
        // When the mod is absent nothing is registered at all. If the class lookup fails, the
        // handlers are still registered and power detection relies on registry ids alone.
        if (!isCompoundVLoaded()) {
            LifespanMod.LOGGER.info("Compound V not present — V1 immortality compat disabled.");
            return;
        }

        try {
            compoundVEffectClass = Class.forName("blueduck.compound_v.effect.CompoundVEffect");
            badCompoundVEffectClass = Class.forName("blueduck.compound_v.effect.negative.BadCompoundVEffect");
            // A missing NullifyEffect class only leaves nullifyEffectClass null and does not stop
            // reflection being marked ready.
            try {
                nullifyEffectClass = Class.forName("blueduck.compound_v.effect.NullifyEffect");
            } catch (ClassNotFoundException ignored) {
                nullifyEffectClass = null;
            }
            reflectionReady = true;
            LifespanMod.LOGGER.info("Compound V effect classes resolved via reflection.");
        } catch (ClassNotFoundException e) {
            LifespanMod.LOGGER.warn("Compound V effect classes not found — registry-id fallback.");
            reflectionReady = false;
        }

        // The handlers are instance methods, so an instance is registered on the Forge bus.
        MinecraftForge.EVENT_BUS.register(new CompoundVCompat());
        LifespanMod.LOGGER.info("Compound V compatibility enabled (V1 / Anti-V / chest blast / nullify).");
    }

    private static boolean isItem(ItemStack stack, ResourceLocation id) {
        // Null or empty stacks never match; otherwise the item's registry key is compared with the
        // given id.
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id.equals(key);
    }

    /** true si l'effet est l'effet « nullified » de Compound V. */
    private static boolean isNullifiedEffect(MobEffect effect) {
        if (effect == null) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        return NULLIFIED_EFFECT_ID.equals(key);
    }

    private static boolean hasNullified(LivingEntity entity) {
        // Scans every active effect for the nullified registry id.
        for (MobEffectInstance inst : entity.m_21220_()) {
            if (isNullifiedEffect(inst.m_19544_())) {
                return true;
            }
        }
        return false;
    }

    /** Pouvoir Compound V positif (ne compte ni nullify, ni les effets négatifs). */
    private static boolean isPositiveCompoundVPower(MobEffect effect) {
        // Nullified is excluded first by id. When reflection is ready, the class checks decide for
        // bad, nullify or Compound V effect classes. An effect matching none of them, or a check
        // that throws, falls to the registry rules below.
        if (effect == null) {
            return false;
        }
        if (isNullifiedEffect(effect)) {
            return false;
        }

        if (reflectionReady) {
            try {
                if (badCompoundVEffectClass.isInstance(effect)) {
                    return false;
                }
                if (nullifyEffectClass != null && nullifyEffectClass.isInstance(effect)) {
                    return false;
                }
                if (compoundVEffectClass.isInstance(effect)) {
                    return true;
                }
            } catch (Throwable ignored) {
                // fallback registry
            }
        }

        // Fallback: anything outside the compound_v namespace is not a power. Inside it, paths
        // matching the listed negative names or fragments are rejected, and every other path, such
        // as compound_v:strength, counts as a power.
        ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        if (key == null || !COMPOUND_V_MOD_ID.equals(key.m_135827_())) {
            return false;
        }
        String path = key.m_135815_();
        if (path.contains("nullif")) {
            return false;
        }
        // Effets négatifs Compound V
        if (path.contains("uncontrolled")) {
            return false;
        }
        if (path.equals("slowness") || path.equals("floating") || path.equals("blindness")) {
            return false;
        }
        if (path.equals("magnetism") || path.equals("wither")) {
            return false;
        }
        if (path.contains("radioactive") || path.contains("decay")) {
            return false;
        }
        return true;
    }

    private static int countPositivePowers(LivingEntity entity) {
        // Counts active effect instances that qualify; zero means the player has no positive power
        // left.
        int count = 0;
        for (MobEffectInstance inst : entity.m_21220_()) {
            if (isPositiveCompoundVPower(inst.m_19544_())) {
                count++;
            }
        }
        return count;
    }

    private static boolean isV1Immortal(PlayerLifespanData data) {
        // A player counts as V1-immortal by the explicit flag, or when infinite and holding a
        // daysBeforeV1 value of zero or more.
        return data.isImmortalFromV1() || (data.isInfinite() && data.getDaysBeforeV1() >= 0);
    }

    private static void tryRestoreAging(ServerPlayer player) {
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // Only acts for V1-immortal or nullify-suspended players with no positive power left, and
        // never while nullified and suspended.
        if (!isV1Immortal(data) && !data.isSuspendedByNullify()) {
            return;
        }
        // Pendant nullify — ne pas restaurer l'âge
        if (hasNullified(player) && countPositivePowers(player) > 0) {
            return;
        }
        if (hasNullified(player) && data.isSuspendedByNullify()) {
            return;
        }

        if (countPositivePowers(player) > 0) {
            return;
        }

        // Sets the flag when only the infinite-plus-saved-days form held, before restoreFromV1
        // runs on the data.
        if (!data.isImmortalFromV1() && data.getDaysBeforeV1() >= 0) {
            data.setImmortalFromV1(true);
        }

        // The data is saved and synced before checkAndKillIfNeeded evaluates the restored days,
        // and the mortality message follows.
        data.restoreFromV1();
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);
        LifespanEvents.checkAndKillIfNeeded(player, data);
        PhaseEffectHandler.sendMortalityMessage(player);

        // Clears any pending recheck and zeroes the stored count so the poll starts again from a
        // mortal state.
        player.getPersistentData().m_128473_(TAG_CHECK);
        player.getPersistentData().m_128405_(TAG_LAST_POWERS, 0);

        LifespanMod.LOGGER.info("Player {} lost Compound V powers — restored {} days (max {}).",
                player.m_7755_().getString(),
                data.getRemainingDays(),
                data.getMaxDays());
    }

    private static void applyNullifySuspend(ServerPlayer player) {
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // Returns if the player is not V1-immortal or is already suspended, so repeated tick and
        // event calls suspend only once.
        if (!isV1Immortal(data) && !data.isImmortalFromV1()) {
            return;
        }
        if (data.isSuspendedByNullify()) {
            return;
        }
        data.suspendForNullify();
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);
        LifespanMod.LOGGER.info("Player {} nullified — immortality suspended ({} days).",
                player.m_7755_().getString(), data.getRemainingDays());
    }

    private static void applyNullifyResume(ServerPlayer player) {
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // On leaving nullify, a player with no powers and no remaining nullified effect gets the
        // mortal restore; otherwise immortality resumes through resumeFromNullify.
        if (!data.isSuspendedByNullify()) {
            return;
        }
        if (countPositivePowers(player) == 0 && !hasNullified(player)) {
            data.restoreFromV1();
            PlayerLifespanData.saveToPlayer(player, data);
            LifespanEvents.syncToClient(player, data);
            LifespanEvents.checkAndKillIfNeeded(player, data);
            PhaseEffectHandler.sendMortalityMessage(player);
            LifespanMod.LOGGER.info("Player {} left nullify without powers — stayed mortal ({} days).",
                    player.m_7755_().getString(), data.getRemainingDays());
            return;
        }
        data.resumeFromNullify();
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);
        LifespanMod.LOGGER.info("Player {} left nullify — immortality restored (saved {} days for later).",
                player.m_7755_().getString(), data.getDaysBeforeV1());
    }

    private static void requestRecheck(ServerPlayer player, int ticks) {
        // Only ever raises the countdown: with 40 ticks pending, a request for 10 leaves it at 40.
        int current = player.getPersistentData().m_128451_(TAG_CHECK);
        if (ticks > current) {
            player.getPersistentData().m_128405_(TAG_CHECK, ticks);
        }
    }

    /**
     * On V1 the data is initialised if needed and made immortal, with the immortal message sent
     * only on first gain. The grace countdown then starts and any pending recheck is dropped.
     */
    @SubscribeEvent
    public void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        ItemStack stack = event.getItem();

        if (isItem(stack, V1_ITEM_ID)) {
            PlayerLifespanData data = PlayerLifespanData.get(player);
            if (!data.isInitialized()) {
                data.initializeDefault();
            }
            boolean already = data.isImmortalFromV1() || data.isInfinite();
            data.becomeImmortalFromV1();
            if (!already) {
                PhaseEffectHandler.sendImmortalMessage(player);
            }
            player.getPersistentData().m_128405_(TAG_GRACE, V1_GRACE_TICKS);
            player.getPersistentData().m_128473_(TAG_CHECK);
            PlayerLifespanData.saveToPlayer(player, data);
            LifespanEvents.syncToClient(player, data);

            // Power counting is deferred to the server executor, so it runs after this handler
            // returns and sees effects applied after the use event.
            if (player.m_20194_() != null) {
                player.m_20194_().execute(() ->
                        player.getPersistentData().m_128405_(TAG_LAST_POWERS, countPositivePowers(player)));
            }

            LifespanMod.LOGGER.info("Player {} became immortal via V1 (saved {} days before).",
                    player.m_7755_().getString(), data.getDaysBeforeV1());
            return;
        }

        // Anti-V drops the grace window so the poll may act at once. It tries a restore now and
        // again on the executor if m_6084_ holds, then queues a 10-tick recheck.
        if (isItem(stack, ANTI_V_ITEM_ID)) {
            player.getPersistentData().m_128473_(TAG_GRACE);
            tryRestoreAging(player);
            if (player.m_20194_() != null) {
                player.m_20194_().execute(() -> {
                    if (player.m_6084_()) {
                        tryRestoreAging(player);
                    }
                });
            }
            requestRecheck(player, 10);
        }
    }

    /** EntityHurt / chest blast: vérifier après application des effets et des dégâts finaux. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingHurt(LivingHurtEvent event) {
        // Runs at lowest priority. Only players who are V1-immortal or suspended get a 40-tick
        // recheck and a deferred restore attempt.
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer victim)) {
            return;
        }
        PlayerLifespanData data = PlayerLifespanData.get(victim);
        if (!isV1Immortal(data) && !data.isSuspendedByNullify()) {
            return;
        }
        requestRecheck(victim, HURT_RECHECK_TICKS);
        if (victim.m_20194_() != null) {
            victim.m_20194_().execute(() -> {
                if (victim.m_6084_()) {
                    tryRestoreAging(victim);
                }
            });
        }
    }

    /**
     * The poll runs at END phase for server players passing the m_6084_ check. During grace it
     * counts down and records powers, and it removes the tag once the count reaches zero.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (event.player.m_9236_().m_5776_()) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!player.m_6084_()) {
            return;
        }

        // Délai de grâce après la prise de V1 : on ne fait que mémoriser le nombre de pouvoirs
        if (player.getPersistentData().m_128441_(TAG_GRACE)) {
            int grace = player.getPersistentData().m_128451_(TAG_GRACE);
            if (grace > 0) {
                player.getPersistentData().m_128405_(TAG_GRACE, grace - 1);
                player.getPersistentData().m_128405_(TAG_LAST_POWERS, countPositivePowers(player));
                return;
            }
            player.getPersistentData().m_128473_(TAG_GRACE);
        }

        PlayerLifespanData data = PlayerLifespanData.get(player);
        boolean nullified = hasNullified(player);

        // Persistance : suspension verrouillée tant que nullifié
        if (data.isImmortalFromV1() || data.isSuspendedByNullify()) {
            if (nullified && !data.isSuspendedByNullify() && data.isImmortalFromV1()) {
                applyNullifySuspend(player);
                // Reloaded because the suspend or resume call saved a changed copy that the checks
                // below must see.
                data = PlayerLifespanData.get(player);
            } else if (!nullified && data.isSuspendedByNullify()) {
                applyNullifyResume(player);
                data = PlayerLifespanData.get(player);
            }
        }

        // Players neither V1-immortal nor suspended, and suspended players still nullified, only
        // have their power count recorded.
        if (!isV1Immortal(data) && !data.isSuspendedByNullify()) {
            player.getPersistentData().m_128405_(TAG_LAST_POWERS, countPositivePowers(player));
            return;
        }

        if (data.isSuspendedByNullify() && nullified) {
            player.getPersistentData().m_128405_(TAG_LAST_POWERS, countPositivePowers(player));
            return;
        }

        int powers = countPositivePowers(player);
        int last = player.getPersistentData().m_128451_(TAG_LAST_POWERS);

        // A count of zero tries a restore whatever count was recorded before; tryRestoreAging
        // decides whether anything changes.
        if (powers == 0 && last > 0) {
            tryRestoreAging(player);
            return;
        }
        if (powers == 0) {
            tryRestoreAging(player);
            return;
        }

        player.getPersistentData().m_128405_(TAG_LAST_POWERS, powers);

        // Counts the recheck window down each tick and removes the tag once it reaches zero.
        if (player.getPersistentData().m_128441_(TAG_CHECK)) {
            int left = player.getPersistentData().m_128451_(TAG_CHECK);
            if (left > 0) {
                player.getPersistentData().m_128405_(TAG_CHECK, left - 1);
                if (powers == 0) {
                    tryRestoreAging(player);
                }
            } else {
                player.getPersistentData().m_128473_(TAG_CHECK);
            }
        }
    }

    /**
     * Suspends as soon as nullified is added, instead of waiting for the next poll.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onEffectAdded(MobEffectEvent.Added event) {
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MobEffectInstance inst = event.getEffectInstance();
        if (inst == null || !isNullifiedEffect(inst.m_19544_())) {
            return;
        }
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (data.isImmortalFromV1() && !data.isSuspendedByNullify()) {
            applyNullifySuspend(player);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onEffectRemoved(MobEffectEvent.Remove event) {
        // A removal may carry no instance, in which case the effect held by the event itself is
        // used.
        handleEffectGone(event.getEntity(), event.getEffectInstance() != null ? event.getEffectInstance().m_19544_() : event.getEffect());
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onEffectExpired(MobEffectEvent.Expired event) {
        // Expiry without an instance is ignored.
        if (event.getEffectInstance() == null) {
            return;
        }
        handleEffectGone(event.getEntity(), event.getEffectInstance().m_19544_());
    }

    private void handleEffectGone(LivingEntity entity, MobEffect removed) {
        if (entity.m_9236_().m_5776_()) {
            return;
        }
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        if (removed == null) {
            return;
        }

        // Losing nullified schedules a deferred resume. Losing a positive power or any other
        // compound_v effect queues a 15-tick recheck and a deferred restore, and other effects are
        // ignored.
        if (isNullifiedEffect(removed)) {
            if (player.m_20194_() != null) {
                player.m_20194_().execute(() -> {
                    if (player.m_6084_()) {
                        applyNullifyResume(player);
                    }
                });
            }
            return;
        }

        if (!isPositiveCompoundVPower(removed)) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(removed);
            if (key == null || !COMPOUND_V_MOD_ID.equals(key.m_135827_())) {
                return;
            }
        }
        requestRecheck(player, 15);
        if (player.m_20194_() != null) {
            player.m_20194_().execute(() -> {
                if (player.m_6084_()) {
                    tryRestoreAging(player);
                }
            });
        }
    }
}
