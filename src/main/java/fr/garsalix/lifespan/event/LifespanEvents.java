package fr.garsalix.lifespan.event;

import fr.garsalix.lifespan.LifespanMod;
import fr.garsalix.lifespan.capability.PlayerLifespanData;
import fr.garsalix.lifespan.compat.BetterDaysCompat;
import fr.garsalix.lifespan.network.ModMessages;
import fr.garsalix.lifespan.network.SyncLifespanPacket;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All game-side hooks that drive aging and death.
 *
 * <p>Notable hooks:
 * <ul>
 *   <li>{@link TickEvent.PlayerTickEvent} END phase on the server - drives the
 *       aging tick and checks the death condition when a day has passed.</li>
 *   <li>{@link SleepFinishedTimeEvent} - when BetterDays is not installed, every
 *       living player gets a credit for the world time skipped by sleeping.</li>
 *   <li>{@link PlayerSleepInBedEvent} / {@link PlayerWakeUpEvent} - anchor at
 *       sleep start and credit the elapsed world time on wake when BetterDays
 *       is present.</li>
 *   <li>{@link PlayerEvent.Clone} - a death starts a fresh life, any other clone
 *       copies the existing data onto the new player. Logging out evicts the
 *       cached data.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "lifespan")
public class LifespanEvents {

    private static final ResourceKey<DamageType> OLD_AGE =
            ResourceKey.m_135785_(Registries.f_268580_,
                    new ResourceLocation("lifespan", "old_age"));

    /* ============================================================
     * Aging tick (server)
     * ============================================================ */

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so a player ages at most one step per server tick rather
        // than once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;
        // Dead players do not age.
        if (!player.m_6084_()) return;

        // Uninitialized data gets defaults, is stored and is pushed to the client before the first
        // aging step, so the HUD never shows an empty state.
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!data.isInitialized()) {
            data.initializeDefault();
            PlayerLifespanData.saveToPlayer(player, data);
            syncToClient(player, data);
        }

        // The anchor is moved every paused tick and persisted, so on resume the first delta covers
        // one tick, not the whole pause.
        if (LifespanMod.isPaused(player)) {
            // Don't accumulate elapsed time during pause; just keep anchors.
            data.syncWorldTime(player.m_9236_().m_46468_());
            PlayerLifespanData.saveToPlayer(player, data);
            return;
        }

        // With BetterDays, sleep time is credited on wake instead.
        boolean usesSleepBasedProgress = BetterDaysCompat.isActive();

        // tickAging reports whether a day boundary was crossed. Data is saved every tick, but the
        // packet and kill check run only on that boundary, to limit traffic.
        boolean dayPassed =
                data.tickAging(player.m_9236_().m_46468_(), usesSleepBasedProgress);
        PlayerLifespanData.saveToPlayer(player, data);
        if (dayPassed) {
            syncToClient(player, data);
            checkAndKillIfNeeded(player, data);
        }
    }

    /* ============================================================
     * Vanilla sleep-time-skip fallback
     * ============================================================ */

    /**
     * Credits every living player for the world time skipped by sleeping. When
     * BetterDays is present, each player gets the BetterDays sleep credit
     * instead.
     */
    @SubscribeEvent
    public void onSleepFinished(SleepFinishedTimeEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (level.m_5776_()) return;
        // Return here so players are never credited twice: BetterDays credit uses each player's
        // own anchor delta, and the vanilla skip below is not added on top.
        if (BetterDaysCompat.isActive()) {
            for (ServerPlayer p : level.m_6907_()) {
                applyBetterDaysSleepCredit(p);
            }
            return;
        }

        // Delta between the level's time at this point and the time the event will set.
        long oldTime = level.m_46468_();
        long newTime = event.getNewTime();
        // The day clock may wrap around; sanity check the delta.
        long skippedTicks = newTime - oldTime;
        // Negative deltas are taken as a wrap past the 24000-tick day: old 23000, new 1000 gives
        // -22000 + 24000 = 2000.
        if (skippedTicks < 0) skippedTicks += 24_000L;
        // A zero delta, or one still negative after one wrap, or one over a full day is ignored,
        // with no credit to anyone.
        if (skippedTicks <= 0L || skippedTicks > 24_000L) return; // safety net

        for (Player p : level.m_6907_()) {
            if (!(p instanceof ServerPlayer player)) continue;
            if (!player.m_6084_()) continue;

            PlayerLifespanData data = PlayerLifespanData.get(player);
            if (!data.isInitialized() || data.isInfinite()) continue;
            if (LifespanMod.isPaused(player)) continue;

            // Order per player: credit, persist, update the HUD, then check for death, so a kill
            // acts on the saved, synced value.
            data.addProgress(skippedTicks);
            PlayerLifespanData.saveToPlayer(player, data);
            syncToClient(player, data);
            checkAndKillIfNeeded(player, data);
        }
    }

    /* ============================================================
     * Sleep compat (BetterDays)
     * ============================================================ */

    @SubscribeEvent
    public void onSleepInBed(PlayerSleepInBedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // The anchor is set on every sleep start, with or without BetterDays.
        // applyBetterDaysSleepCredit reads the time elapsed since it.
        data.markSleepAnchor(player.m_9236_().m_46468_());
        PlayerLifespanData.saveToPlayer(player, data);
    }

    @SubscribeEvent
    public void onWakeUp(PlayerWakeUpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_9236_().m_5776_()) return;
        // Does nothing unless BetterDays is active (checked inside applyBetterDaysSleepCredit).
        applyBetterDaysSleepCredit(player);
    }

    /* ============================================================
     * Login / logout
     * ============================================================ */

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        if (!data.isInitialized()) {
            data.initializeDefault();
            PlayerLifespanData.saveToPlayer(player, data);
        }
        // Re-anchor the world time so the next normal tick does not see a giant delta.
        data.syncWorldTime(player.m_9236_().m_46468_());
        PlayerLifespanData.saveToPlayer(player, data);
        syncToClient(player, data);
        // A player who logs in with zero or fewer remaining days and a finite lifespan is killed
        // at once.
        checkAndKillIfNeeded(player, data);
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drop the cache entry.
        PlayerLifespanData.evict(event.getEntity());
    }

    /* ============================================================
     * Clone (death/respawn and dimension travel cloning)
     * ============================================================ */

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player newPlayer = event.getEntity();

        // After a death the old data is discarded entirely; the new life starts from defaults.
        if (event.isWasDeath()) {
            // Start the new life fresh.
            PlayerLifespanData newData = new PlayerLifespanData();
            newData.initializeDefault();
            PlayerLifespanData.saveToPlayer(newPlayer, newData);
        } else {
            // Dimension travel: copy the existing progress to the new player.
            PlayerLifespanData oldData = PlayerLifespanData.get(original);
            // The original player's data object is stored onto the new player.
            PlayerLifespanData.saveToPlayer(newPlayer, oldData);
        }

        // Drop the stale cache entry for the old player object.
        PlayerLifespanData.evict(original);
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Push the current state to the client so the HUD reflects the new life.
        PlayerLifespanData data = PlayerLifespanData.get(player);
        syncToClient(player, data);
    }

    /* ============================================================
     * Death condition
     * ============================================================ */

    public static void checkAndKillIfNeeded(ServerPlayer player, PlayerLifespanData data) {
        if (LifespanMod.isPaused(player)) return;
        // Paused and infinite lifespans are never killed, whatever the remaining day count.
        if (data.getRemainingDays() <= 0 && !data.isInfinite() && player.m_6084_()) {
            killOfOldAge(player);
        }
    }

    public static void killOfOldAge(ServerPlayer player) {
        DamageSource source = oldAgeSource(player);
        // The hit exceeds the two values combined: with 20 and 4 the amount is 25.
        float amount = player.m_21223_() + player.m_6103_() + 1.0f;
        player.m_6469_(source, amount);

        // If the player is still alive after the hit (e.g. the damage was
        // cancelled or reduced), force health to 0 and run the death.
        if (player.m_6084_()) {
            player.m_21153_(0.0f);
            player.m_6667_(source);
        }
    }

    private static DamageSource oldAgeSource(ServerPlayer player) {
        // If the registry lookup throws, a source from m_269291_ is used instead, so killOfOldAge
        // always gets a source.
        try {
            return new StyledOldAgeSource(player.m_9236_().m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(OLD_AGE));
        } catch (Exception ignored) {
            return player.m_269291_().m_287172_();
        }
    }

    /**
     * Old-age damage source with a styled death message. It also reports four
     * damage type tags as matching regardless of the registered type.
     */
    private static final class StyledOldAgeSource extends DamageSource {
        StyledOldAgeSource(Holder<DamageType> type) {
            super(type);
        }

        @Override
        public boolean m_269533_(TagKey<DamageType> tag) {
            // These four tags match by reference and always return true, in addition to whatever
            // the registered type's own tags are.
            if (tag == DamageTypeTags.f_268490_
                    || tag == DamageTypeTags.f_268413_
                    || tag == DamageTypeTags.f_268437_
                    || tag == DamageTypeTags.f_268630_) {
                return true;
            }
            return super.m_269533_(tag);
        }

        @Override
        public Component m_6157_(LivingEntity entity) {
            // The entity's name fills the translation argument. The key needs a language entry, or
            // the raw key is shown.
            return Component
                    .m_237110_("death.attack.old_age", entity.m_5446_())
                    .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC);
        }
    }

    /* ============================================================
     * BetterDays progress credit
     * ============================================================ */

    /**
     * Credits {@code player} with the world-age progress accumulated since their
     * last anchor. Only applies while BetterDays is active; paused players and
     * players without a finite, initialized lifespan are just re-anchored.
     */
    private static void applyBetterDaysSleepCredit(ServerPlayer player) {
        if (player == null || !player.m_6084_()) return;
        // The pause check runs before the BetterDays check, so paused players are re-anchored even
        // without BetterDays.
        if (LifespanMod.isPaused(player)) {
            PlayerLifespanData.get(player).syncWorldTime(player.m_9236_().m_46468_());
            return;
        }
        if (!BetterDaysCompat.isActive()) return;
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // Re-anchor so a later credit never includes this stretch.
        if (!data.isInitialized() || data.isInfinite()) {
            data.syncWorldTime(player.m_9236_().m_46468_());
            return;
        }
        // addWorldDelta returns whether the credited time crossed a day boundary.
        boolean passed = data.addWorldDelta(player.m_9236_().m_46468_());
        PlayerLifespanData.saveToPlayer(player, data);
        syncToClient(player, data);
        if (passed) {
            // Run the kill check immediately instead of waiting for the next tick.
            checkAndKillIfNeeded(player, data);
        }
    }

    /* ============================================================
     * Networking helpers
     * ============================================================ */

    public static void syncToClient(ServerPlayer player, PlayerLifespanData data) {
        // Argument order matches the packet constructor. The infinite flag is not sent; the packet
        // derives it from negative remaining days.
        ModMessages.sendToPlayer(
                new SyncLifespanPacket(
                        data.getRemainingDays(),
                        data.getMaxDays(),
                        data.getCompletedPercent()),
                player);
    }

    public static void syncToClient(ServerPlayer player) {
        syncToClient(player, PlayerLifespanData.get(player));
    }
}
