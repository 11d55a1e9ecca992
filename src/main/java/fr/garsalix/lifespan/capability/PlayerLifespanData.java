/*
 * Keeps one player's lifespan state: remaining and maximum days, a tick accumulator that removes
 * one day per 24000 ticks of progress, a "V1" immortality mode with a frozen completion percentage
 * and a "Nullify" suspension, and the crisis, regeneration and phase counters. Aging enters
 * through tick, tickAging and addWorldDelta, which all funnel into addProgress.
 * getCompletedPercent turns the day counts into the percentage that picks the LifePhase. The
 * static get/set pair moves instances between a UUID-keyed cache and the player's persistent NBT
 * under NBT_KEY. Once cached, an instance is returned as is until evict removes it, so NBT edits
 * made elsewhere are not seen before that.
 */
package fr.garsalix.lifespan.capability;

import fr.garsalix.lifespan.config.LifespanConfig;
import fr.garsalix.lifespan.phase.LifePhase;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * A negative remainingDays is the "infinite" state, and every day-changing method leaves it alone
 * except setDays and the V1 transitions.
 */
public class PlayerLifespanData {
    /**
     * Name of the sub-compound in the player's persistent data that holds all the keys below.
     */
    public static final String NBT_KEY = "LifespanData";
    public static final String REMAINING_DAYS = "RemainingDays";
    public static final String MAX_DAYS = "MaxDays";
    public static final String ONLINE_TICKS = "OnlineTicks";
    public static final String ONLINE_PROGRESS = "OnlineProgress";
    public static final String INITIALIZED = "Initialized";
    public static final String IMMORTAL_FROM_V1 = "ImmortalFromV1";
    public static final String DAYS_BEFORE_V1 = "DaysBeforeV1";
    public static final String SUSPENDED_BY_NULLIFY = "SuspendedByNullify";
    public static final String FROZEN_COMPLETED_PCT = "FrozenCompletedPct";
    public static final String SECOND_WIND_CD = "SecondWindCooldown";
    public static final String NEXT_ORANGE_CRISIS = "NextOrangeCrisis";
    public static final String NEXT_BLACK_CRISIS = "NextBlackCrisis";
    public static final String ORANGE_CRISIS_LEFT = "OrangeCrisisLeft";
    public static final String BLACK_CRISIS_LEFT = "BlackCrisisLeft";
    public static final String NEXT_RED_CRISIS = "NextRedCrisis";
    public static final String RED_CRISIS_LEFT = "RedCrisisLeft";
    public static final String LAST_DAMAGE_TICK = "LastDamageTick";
    public static final String REGEN_ACCUM = "RegenAccum";
    public static final String LAST_PHASE = "LastPhase";
    public static final String TRANSITION_TICKS = "TransitionTicks";
    public static final String LAST_WORLD_TIME = "LastWorldTime";

    /**
     * One live instance per player UUID, shared by every caller. Entries stay until evict is
     * called.
     */
    private static final Map<UUID, PlayerLifespanData> CACHE = new ConcurrentHashMap<>();

    /**
     * A negative value means infinite. setInfinite and becomeImmortalFromV1 store -1.
     */
    private int remainingDays;
    private int maxDays;
    private long onlineTicks;
    /**
     * Fractional tick accumulator that holds the leftover below 24000 after each addProgress.
     * onlineTicks is its rounded copy.
     */
    private double onlineProgress;
    /**
     * -1 means no anchor yet, so the first world-time call only sets the anchor.
     */
    private long lastWorldTime = -1L;
    private boolean initialized;
    private boolean immortalFromV1;
    /**
     * -1 means no remembered day count. Readers then fall back to maxDays.
     */
    private int daysBeforeV1 = -1;
    private boolean suspendedByNullify;
    /**
     * -1 means unset. getCompletedPercent only uses it while immortalFromV1 is true and it is not
     * negative.
     */
    private double frozenCompletedPct = -1D;
    private int secondWindCooldown;
    private int nextOrangeCrisisTicks;
    private int nextBlackCrisisTicks;
    private int orangeCrisisTicksLeft;
    private int blackCrisisTicksLeft;
    private int nextRedCrisisTicks;
    private int redCrisisTicksLeft;
    private long lastDamageGameTime;
    private int regenAccumTicks;
    private String lastPhaseName = "";
    private int transitionTicksLeft;

    /**
     * Reads the config value at construction, so the config must already be loaded when the first
     * instance is built.
     */
    public PlayerLifespanData() {
        int def = LifespanConfig.DEFAULT_LIFESPAN_DAYS.get();
        this.remainingDays = def;
        this.maxDays = def;
    }

    public int getRemainingDays() { return remainingDays; }
    public void setRemainingDays(int days) { this.remainingDays = days; }

    public int getMaxDays() { return maxDays; }
    /**
     * The floor of 1 keeps the percentage divisions in getCompletedPercent and rememberMortalDays
     * away from zero.
     */
    public void setMaxDays(int days) { this.maxDays = Math.max(1, days); }

    public long getOnlineTicks() { return onlineTicks; }
    /**
     * Also overwrites the fractional accumulator, which drops any partial tick.
     */
    public void setOnlineTicks(long ticks) {
        this.onlineTicks = ticks;
        this.onlineProgress = ticks;
    }

    /**
     * Moves the anchor without adding any progress.
     */
    public void syncWorldTime(long worldTime) { this.lastWorldTime = worldTime; }

    /**
     * Does the same as syncWorldTime: it re-anchors, so time skipped before this call is never
     * counted.
     */
    public void markSleepAnchor(long worldTime) { this.lastWorldTime = worldTime; }

    /** Ajoute l'écart de temps du monde depuis le dernier ancrage (plafonné). */
    public boolean addWorldDelta(long worldTime) {
        // First call after construction, load without a saved anchor, or initializeDefault: it
        // only anchors and ages nothing.
        if (this.lastWorldTime < 0L) {
            this.lastWorldTime = worldTime;
            return false;
        }
        long delta = worldTime - this.lastWorldTime;
        this.lastWorldTime = worldTime;
        // If world time went backward or did not move, the anchor still moves to the new time and
        // nothing is aged.
        if (delta <= 0L) return false;
        // 720000 ticks is 30 × 24000, so one jump can remove at most 30 days. For example, a jump
        // of 1,000,000 ticks counts as 720000.
        if (delta > 720000L) delta = 720000L;
        return addProgress(delta);
    }

    /** Vieillit d'un tick ; avec betterDays, rattrape aussi les sauts de temps du monde. */
    public boolean tickAging(long worldTime, boolean betterDays) {
        // The regular tick is always counted. The world delta below adds only what goes beyond
        // that single tick, so it is not counted twice.
        boolean passed = addProgress(1D);
        if (betterDays) {
            if (this.lastWorldTime >= 0L) {
                long delta = worldTime - this.lastWorldTime;
                // Example: anchor 1000 and now 25000 gives delta 24000 and extra 23999. With the
                // tick above that makes 24000, or exactly one day.
                if (delta > 1L) {
                    long extra = delta - 1L;
                    if (extra > 720000L) extra = 720000L;
                    passed |= addProgress(extra);
                }
            }
            // The anchor is set even when it was -1, so the first betterDays tick ages only 1
            // tick.
            this.lastWorldTime = worldTime;
        }
        return passed;
    }

    public boolean isInfinite() {
        return remainingDays < 0;
    }

    public void setInfinite() { this.remainingDays = -1; }

    public boolean isInitialized() { return initialized; }
    public void setInitialized(boolean initialized) { this.initialized = initialized; }

    public boolean isImmortalFromV1() { return immortalFromV1; }
    public void setImmortalFromV1(boolean flag) { this.immortalFromV1 = flag; }

    public int getDaysBeforeV1() { return daysBeforeV1; }
    public void setDaysBeforeV1(int days) { this.daysBeforeV1 = days; }

    /**
     * Stores a clamped day count as the remembered minimum and freezes the matching percentage.
     * Example: maxDays 100 and days 40 give 60%. remainingDays changes only while suspended.
     */
    public void rememberMortalDays(int days) {
        int rem = Math.max(0, days);
        this.daysBeforeV1 = rem;
        int max = Math.max(1, this.maxDays);
        this.frozenCompletedPct = Math.min(100.0D, Math.max(0.0D, (max - rem) * 100.0D / max));
        if (this.suspendedByNullify) {
            this.remainingDays = rem;
        }
    }

    public boolean isEffectivelyImmortal() {
        return immortalFromV1 || isInfinite();
    }

    public boolean isSuspendedByNullify() { return suspendedByNullify; }
    public void setSuspendedByNullify(boolean flag) { this.suspendedByNullify = flag; }

    public double getFrozenCompletedPct() { return frozenCompletedPct; }
    public void setFrozenCompletedPct(double pct) { this.frozenCompletedPct = pct; }

    public int getSecondWindCooldown() { return secondWindCooldown; }
    public void setSecondWindCooldown(int v) { this.secondWindCooldown = Math.max(0, v); }

    public int getNextOrangeCrisisTicks() { return nextOrangeCrisisTicks; }
    public void setNextOrangeCrisisTicks(int v) { this.nextOrangeCrisisTicks = v; }

    public int getNextBlackCrisisTicks() { return nextBlackCrisisTicks; }
    public void setNextBlackCrisisTicks(int v) { this.nextBlackCrisisTicks = v; }

    public int getOrangeCrisisTicksLeft() { return orangeCrisisTicksLeft; }
    public void setOrangeCrisisTicksLeft(int v) { this.orangeCrisisTicksLeft = v; }

    public int getBlackCrisisTicksLeft() { return blackCrisisTicksLeft; }
    public void setBlackCrisisTicksLeft(int v) { this.blackCrisisTicksLeft = v; }

    public int getNextRedCrisisTicks() { return nextRedCrisisTicks; }
    public void setNextRedCrisisTicks(int v) { this.nextRedCrisisTicks = v; }

    public int getRedCrisisTicksLeft() { return redCrisisTicksLeft; }
    public void setRedCrisisTicksLeft(int v) { this.redCrisisTicksLeft = v; }

    public long getLastDamageGameTime() { return lastDamageGameTime; }
    public void setLastDamageGameTime(long v) { this.lastDamageGameTime = v; }

    public int getRegenAccumTicks() { return regenAccumTicks; }
    public void setRegenAccumTicks(int v) { this.regenAccumTicks = v; }

    public String getLastPhaseName() { return lastPhaseName; }
    public void setLastPhaseName(String v) { this.lastPhaseName = v == null ? "" : v; }

    public int getTransitionTicksLeft() { return transitionTicksLeft; }
    public void setTransitionTicksLeft(int v) { this.transitionTicksLeft = Math.max(0, v); }

    /**
     * Example: maxDays 100 with 25 remaining gives 75%. When infinite, the baseline is
     * daysBeforeV1 or, if that is -1, maxDays, which gives 0%.
     */
    public double getCompletedPercent() {
        // While V1 is active, the frozen value wins, so the phase does not move even though
        // remainingDays is -1.
        if (immortalFromV1 && frozenCompletedPct >= 0) {
            return frozenCompletedPct;
        }
        final int total = Math.max(1, maxDays);
        final int baseline = isInfinite() ? (daysBeforeV1 >= 0 ? daysBeforeV1 : total) : remainingDays;
        double pct = (total - baseline) * 100.0D / total;
        return Math.min(100.0D, Math.max(0.0D, pct));
    }

    public LifePhase getCurrentPhase() {
        return LifePhase.fromCompletedPercent(getCompletedPercent());
    }

    /**
     * Resets the core lifespan fields and marks the data as initialized. The crisis timers,
     * regeneration, last phase, transition and last-damage fields are left as they were.
     */
    public void initializeDefault() {
        int def = LifespanConfig.DEFAULT_LIFESPAN_DAYS.get();
        this.remainingDays = def;
        this.maxDays = def;
        this.onlineTicks = 0L;
        this.onlineProgress = 0D;
        this.lastWorldTime = -1L;
        this.initialized = true;
        this.immortalFromV1 = false;
        this.daysBeforeV1 = -1;
        this.suspendedByNullify = false;
        this.frozenCompletedPct = -1D;
        this.secondWindCooldown = 0;
    }

    /**
     * Three cases. If mortal, it remembers the current days and percentage. If already infinite
     * without V1, it fills in missing values with maxDays and 0%. If already V1, it only fills a
     * missing percentage. It always ends as infinite.
     */
    public void becomeImmortalFromV1() {
        if (!this.immortalFromV1 && !isInfinite()) {
            this.daysBeforeV1 = remainingDays;
            this.frozenCompletedPct = getCompletedPercent();
        } else if (!this.immortalFromV1 && isInfinite()) {
            if (this.daysBeforeV1 < 0) {
                this.daysBeforeV1 = this.maxDays;
            }
            if (this.frozenCompletedPct < 0) {
                this.frozenCompletedPct = 0D;
            }
        } else if (this.immortalFromV1 && this.frozenCompletedPct < 0) {
            this.frozenCompletedPct = getCompletedPercent();
        }
        this.immortalFromV1 = true;
        this.suspendedByNullify = false;
        this.remainingDays = -1; // représentation interne
    }

    /** Masque temporairement l'immortalité V1 en restaurant les jours mémorisés. */
    public void suspendForNullify() {
        // Does nothing unless V1 is active and not already suspended. Calling it twice changes
        // nothing.
        if (!this.immortalFromV1 || this.suspendedByNullify) return;
        if (isInfinite()) {
            // Makes the player mortal again at the remembered minimum, so addProgress can take
            // days away during the suspension.
            int baseline = (daysBeforeV1 >= 0) ? daysBeforeV1 : this.maxDays;
            this.remainingDays = baseline; // représente le minimum de vie au moment suspendu
        }
        this.suspendedByNullify = true;
    }

    /** Lève la suspension : les jours restants deviennent le nouveau minimum mémorisé. */
    public void resumeFromNullify() {
        if (!this.suspendedByNullify) return;
        // remainingDays may have dropped through addProgress, which also updated daysBeforeV1, so
        // the current value becomes the new remembered minimum.
        if (!isInfinite()) {
            // remainingDays a pu diminuer pendant la suspension → nouveau minimum
            this.daysBeforeV1 = Math.max(0, this.remainingDays);
        }
        this.suspendedByNullify = false;
        // Without V1, for example after restoreFromV1 cleared it, the player stays mortal at the
        // current days.
        if (this.immortalFromV1) {
            // On reste immortalisé (V1)
            this.remainingDays = -1;
        }
    }

    /**
     * Leaves V1 for good. If suspended, the current finite days stay; otherwise the remembered
     * days come back, or maxDays if none. Both paths clear all V1 bookkeeping.
     */
    public void restoreFromV1() {
        if (!this.immortalFromV1 && !this.suspendedByNullify) return;
        if (this.suspendedByNullify) {
            if (isInfinite()) {
                int baseline = (daysBeforeV1 >= 0) ? daysBeforeV1 : this.maxDays;
                this.remainingDays = baseline;
            }
            this.suspendedByNullify = false;
            this.immortalFromV1 = false;
            this.daysBeforeV1 = -1;
            this.frozenCompletedPct = -1D;
            return;
        }
        int restore = daysBeforeV1 >= 0 ? daysBeforeV1 : this.maxDays;
        // The floor at 0 guards against a stray negative remembered value, which would otherwise
        // read as infinite.
        this.remainingDays = Math.max(0, restore);
        this.immortalFromV1 = false;
        this.daysBeforeV1 = -1;
        this.suspendedByNullify = false;
        this.frozenCompletedPct = -1D;
    }

    /**
     * A negative argument makes the player infinite but keeps maxDays. Any argument drops all V1
     * and suspension state.
     */
    public void setDays(int days) {
        this.remainingDays = days;
        if (days >= 0) {
            this.maxDays = Math.max(1, days);
        }
        this.immortalFromV1 = false;
        this.daysBeforeV1 = -1;
        this.suspendedByNullify = false;
        this.frozenCompletedPct = -1D;
    }

    /**
     * Example: max 100 and remaining 95 plus 10 gives 105 for both. A negative amount floors at 0.
     * Does nothing while infinite.
     */
    public void addDays(int amount) {
        if (!isInfinite()) {
            this.remainingDays = Math.max(0, this.remainingDays + amount);
            if (this.remainingDays > this.maxDays) {
                this.maxDays = this.remainingDays;
            }
        }
    }

    public void removeDays(int amount) {
        if (!isInfinite()) {
            this.remainingDays = Math.max(0, this.remainingDays - amount);
        }
    }

    public boolean tick() { return tick(1D); }

    /**
     * Zero, negative, NaN or infinite speeds are ignored, so the accumulator never goes backward
     * or becomes non-finite.
     */
    public boolean tick(double speed) {
        if (isInfinite()) return false;
        if (speed <= 0 || !Double.isFinite(speed)) return false;
        return addProgress(speed);
    }

    /** Accumule la progression ; chaque tranche de 24000 ticks retire un jour. */
    public boolean addProgress(double amount) {
        // Returns true if at least one day was removed, which lets callers react when a day
        // passes.
        if (isInfinite() || amount <= 0 || !Double.isFinite(amount)) return false;

        this.onlineProgress += amount;
        boolean passed = false;
        // The loop handles amounts worth several days. Example: 23000 stored plus 50000 is 73000,
        // so three days are removed and 1000 stays.
        while (this.onlineProgress >= 24000D) {
            this.onlineProgress -= 24000D;
            this.remainingDays = Math.max(0, this.remainingDays - 1);
            // Keeps the suspended minimum in step, so resumeFromNullify and restoreFromV1 pick up
            // the lowered count.
            if (this.suspendedByNullify && this.immortalFromV1) {
                // pendant la suspension, on garde le "minimum" à jour
                this.daysBeforeV1 = this.remainingDays;
            }
            passed = true;
        }
        this.onlineTicks = Math.round(this.onlineProgress);
        return passed;
    }

    /**
     * Writes every field, the crisis and phase counters included, under its key constant into the
     * given tag.
     */
    public void save(CompoundTag tag) {
        tag.m_128405_(REMAINING_DAYS, remainingDays);
        tag.m_128405_(MAX_DAYS, maxDays);
        tag.m_128356_(ONLINE_TICKS, onlineTicks);
        tag.m_128347_(ONLINE_PROGRESS, onlineProgress);
        tag.m_128379_(INITIALIZED, initialized);
        tag.m_128379_(IMMORTAL_FROM_V1, immortalFromV1);
        tag.m_128405_(DAYS_BEFORE_V1, daysBeforeV1);
        tag.m_128379_(SUSPENDED_BY_NULLIFY, suspendedByNullify);
        tag.m_128347_(FROZEN_COMPLETED_PCT, frozenCompletedPct);
        tag.m_128405_(SECOND_WIND_CD, secondWindCooldown);
        tag.m_128405_(NEXT_ORANGE_CRISIS, nextOrangeCrisisTicks);
        tag.m_128405_(NEXT_BLACK_CRISIS, nextBlackCrisisTicks);
        tag.m_128405_(ORANGE_CRISIS_LEFT, orangeCrisisTicksLeft);
        tag.m_128405_(BLACK_CRISIS_LEFT, blackCrisisTicksLeft);
        tag.m_128405_(NEXT_RED_CRISIS, nextRedCrisisTicks);
        tag.m_128405_(RED_CRISIS_LEFT, redCrisisTicksLeft);
        tag.m_128356_(LAST_DAMAGE_TICK, lastDamageGameTime);
        tag.m_128405_(REGEN_ACCUM, regenAccumTicks);
        tag.m_128359_(LAST_PHASE, lastPhaseName);
        tag.m_128405_(TRANSITION_TICKS, transitionTicksLeft);
        tag.m_128356_(LAST_WORLD_TIME, lastWorldTime);
    }

    /**
     * Each field is read only when the guard on its key passes. Otherwise it keeps the value
     * already in this instance, which is the constructor default when called from get.
     */
    public void load(CompoundTag tag) {
        if (tag.m_128441_(REMAINING_DAYS)) this.remainingDays = tag.m_128451_(REMAINING_DAYS);
        if (tag.m_128441_(MAX_DAYS)) {
            this.maxDays = Math.max(1, tag.m_128451_(MAX_DAYS));
        } else {
            // Without a saved maximum, a positive remaining count is used; otherwise the
            // configured default, at least 1.
            this.maxDays = this.remainingDays > 0 ? this.remainingDays
                    : Math.max(1, LifespanConfig.DEFAULT_LIFESPAN_DAYS.get());
        }
        if (tag.m_128441_(ONLINE_TICKS)) this.onlineTicks = tag.m_128454_(ONLINE_TICKS);
        if (tag.m_128441_(ONLINE_PROGRESS)) {
            this.onlineProgress = tag.m_128459_(ONLINE_PROGRESS);
        } else {
            // Older data that has only the integer tick count seeds the fractional accumulator
            // from it.
            this.onlineProgress = this.onlineTicks;
        }
        if (tag.m_128441_(LAST_WORLD_TIME)) this.lastWorldTime = tag.m_128454_(LAST_WORLD_TIME);
        if (tag.m_128441_(INITIALIZED)) this.initialized = tag.m_128471_(INITIALIZED);
        if (tag.m_128441_(IMMORTAL_FROM_V1)) this.immortalFromV1 = tag.m_128471_(IMMORTAL_FROM_V1);
        if (tag.m_128441_(DAYS_BEFORE_V1)) this.daysBeforeV1 = tag.m_128451_(DAYS_BEFORE_V1);
        if (tag.m_128441_(SUSPENDED_BY_NULLIFY)) this.suspendedByNullify = tag.m_128471_(SUSPENDED_BY_NULLIFY);
        if (tag.m_128441_(FROZEN_COMPLETED_PCT)) this.frozenCompletedPct = tag.m_128459_(FROZEN_COMPLETED_PCT);
        if (tag.m_128441_(SECOND_WIND_CD)) this.secondWindCooldown = tag.m_128451_(SECOND_WIND_CD);
        if (tag.m_128441_(NEXT_ORANGE_CRISIS)) this.nextOrangeCrisisTicks = tag.m_128451_(NEXT_ORANGE_CRISIS);
        if (tag.m_128441_(NEXT_BLACK_CRISIS)) this.nextBlackCrisisTicks = tag.m_128451_(NEXT_BLACK_CRISIS);
        if (tag.m_128441_(ORANGE_CRISIS_LEFT)) this.orangeCrisisTicksLeft = tag.m_128451_(ORANGE_CRISIS_LEFT);
        if (tag.m_128441_(BLACK_CRISIS_LEFT)) this.blackCrisisTicksLeft = tag.m_128451_(BLACK_CRISIS_LEFT);
        if (tag.m_128441_(NEXT_RED_CRISIS)) this.nextRedCrisisTicks = tag.m_128451_(NEXT_RED_CRISIS);
        if (tag.m_128441_(RED_CRISIS_LEFT)) this.redCrisisTicksLeft = tag.m_128451_(RED_CRISIS_LEFT);
        if (tag.m_128441_(LAST_DAMAGE_TICK)) this.lastDamageGameTime = tag.m_128454_(LAST_DAMAGE_TICK);
        if (tag.m_128441_(REGEN_ACCUM)) this.regenAccumTicks = tag.m_128451_(REGEN_ACCUM);
        if (tag.m_128441_(LAST_PHASE)) this.lastPhaseName = tag.m_128461_(LAST_PHASE);
        if (tag.m_128441_(TRANSITION_TICKS)) this.transitionTicksLeft = tag.m_128451_(TRANSITION_TICKS);
    }

    /**
     * The cache is checked first, so NBT is read only on the first call per UUID. If the wrapper
     * fails its check, a fresh instance with initialized false is cached.
     */
    public static PlayerLifespanData get(Player player) {
        UUID id = player.m_20148_();
        PlayerLifespanData cached = CACHE.get(id);
        if (cached != null) return cached;
        CompoundTag persistent = player.getPersistentData();
        CompoundTag wrapper = persistent.m_128469_(NBT_KEY);
        PlayerLifespanData data = new PlayerLifespanData();
        if (!wrapper.m_128456_()) data.load(wrapper);
        CACHE.put(id, data);
        return data;
    }

    /**
     * Replaces the whole sub-compound with a new one, so keys that save does not write are
     * dropped. It also makes the cache point to this instance.
     */
    public static void set(Player player, PlayerLifespanData data) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag wrapper = new CompoundTag();
        data.save(wrapper);
        persistent.m_128365_(NBT_KEY, wrapper);
        CACHE.put(player.m_20148_(), data);
    }

    /**
     * Same as set.
     */
    public static void saveToPlayer(Player player, PlayerLifespanData data) {
        set(player, data);
    }

    /**
     * Null-safe. The next get for this player builds a new instance from the persistent NBT, so
     * unsaved changes in the evicted instance are lost.
     */
    public static void evict(Player player) {
        if (player != null) {
            CACHE.remove(player.m_20148_());
        }
    }
}
