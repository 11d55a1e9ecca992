/*
 * Derives an aging speed multiplier from the Better Days mod, reaching its classes only through
 * reflection. isActive gates everything on the mod being loaded and the config toggle being on.
 * getTimeSpeed asks the mod's time service for the current speed. It falls back to
 * fallbackDayNightSpeed, which picks the day or night speed from Better Days' own config, when the
 * service is null or returns an unusable value. Reflection failures yield the neutral 1.0, and
 * handlesSleep reads the mod's sleep setting the same way.
 */
package fr.garsalix.lifespan.compat;

import fr.garsalix.lifespan.LifespanMod;
import fr.garsalix.lifespan.config.LifespanConfig;

import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

/**
 * Compatibilité Better Days — les jours du joueur suivent la vitesse du temps du monde
 * au lieu du cycle nuit / jour vanilla.
 */
public final class BetterDaysCompat {

    public static final String MOD_ID = "betterdays";

    /**
     * Static flags so the info and warning messages are each logged at most once per run, however
     * often getTimeSpeed is called.
     */
    private static boolean loggedReady;
    private static boolean loggedFail;

    private BetterDaysCompat() {}

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    public static boolean isActive() {
        return isLoaded() && LifespanConfig.BETTER_DAYS_COMPAT.get();
    }

    /**
     * Multiplicateur de vieillissement : {@code TimeServiceManager.service.getTimeSpeed(new Time(dayTime))},
     * sinon vitesse jour / nuit de la config Better Days.
     */
    public static double getTimeSpeed(Level level) {
        // A null level or an inactive compat both give 1.0, so aging runs at its normal pace.
        if (!isActive() || level == null) {
            return 1.0;
        }
        try {
            Class<?> manager = Class.forName("betterdays.time.TimeServiceManager");
            Object service = manager.getField("service").get(null);
            if (service == null) {
                return fallbackDayNightSpeed(level);
            }
            Class<?> timeClass = Class.forName("betterdays.time.Time");
            Object time = timeClass.getConstructor(long.class).newInstance(level.m_46468_());
            Object speed = service.getClass().getMethod("getTimeSpeed", timeClass).invoke(service, time);
            if (speed instanceof Number n) {
                double v = n.doubleValue();
                if (!loggedReady) {
                    LifespanMod.LOGGER.info("Better Days compat: aging follows world time speed.");
                    loggedReady = true;
                }
                // Negative, NaN or infinite speeds are not returned; they fall through to the
                // config fallback below.
                if (v >= 0 && Double.isFinite(v)) {
                    return v;
                }
            }
        } catch (Throwable t) {
            // Any Throwable, from a missing class to an exception inside the invoked method, ends
            // in 1.0 without trying the config fallback.
            if (!loggedFail) {
                LifespanMod.LOGGER.warn("Better Days compat: could not read time speed, using vanilla 1.0 ({})", t.toString());
                loggedFail = true;
            }
            return 1.0;
        }
        return fallbackDayNightSpeed(level);
    }

    /** True si Better Days gère déjà le sommeil (éviter une seconde UI / auto-dodo). */
    public static boolean handlesSleep() {
        if (!isActive()) {
            return false;
        }
        try {
            Class<?> common = Class.forName("betterdays.config.ConfigHandler$Common");
            Object enabled = common.getMethod("enableSleepFeature").invoke(null);
            return Boolean.TRUE.equals(enabled);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static double fallbackDayNightSpeed(Level level) {
        try {
            Class<?> common = Class.forName("betterdays.config.ConfigHandler$Common");
            double dayStart = ((Number) common.getMethod("dayStart").invoke(null)).doubleValue();
            double nightStart = ((Number) common.getMethod("nightStart").invoke(null)).doubleValue();
            double daySpeed = ((Number) common.getMethod("daySpeed").invoke(null)).doubleValue();
            double nightSpeed = ((Number) common.getMethod("nightSpeed").invoke(null)).doubleValue();
            // The m_46468_ value wraps at 24000: with dayStart 0 and nightStart 12000, a value of
            // 30000 gives 6000 and so daySpeed. Both config bounds are truncated to long before
            // comparing.
            long tod = level.m_46468_() % 24000L;
            boolean isDay = tod >= (long) dayStart && tod < (long) nightStart;
            return isDay ? daySpeed : nightSpeed;
        } catch (Throwable t) {
            return 1.0;
        }
    }
}
