/*
 * Checks aging with the betterdays mod loaded: world time skipped by sleep or by time commands is
 * credited to online players, and BetterDaysCompat reads the time speed and the sleep setting from
 * that mod. After each test the original time service, the speed and sleep settings and the compat
 * switch are restored, and every player is logged out. Game.ticksLeft measures life in ticks, so
 * each credit shows up as an exact difference.
 */
package fr.garsalix.lifespan.compat;

import static org.junit.jupiter.api.Assertions.*;

import betterdays.config.ConfigHandler;
import betterdays.time.Time;
import betterdays.time.TimeService;
import betterdays.time.TimeServiceManager;
import fr.garsalix.lifespan.Game;
import fr.garsalix.lifespan.config.LifespanConfig;

import java.util.function.DoubleSupplier;

import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class BetterDaysCompatTest {
    /**
     * The time service found at load, put back after each test because some tests replace it.
     */
    private static TimeService service;

    @BeforeAll
    static void load() {
        Game.load("betterdays");
        service = TimeServiceManager.service;
    }

    @AfterEach
    void restore() {
        // Logging everyone out keeps one test's players from picking up credits in later tests.
        Game.leaveAll();
        TimeServiceManager.service = service;
        ConfigHandler.Common.sleepFeature = true;
        ConfigHandler.Common.daySpeedValue = ConfigHandler.Common.nightSpeedValue = 1.0;
        LifespanConfig.BETTER_DAYS_COMPAT.set(true);
    }

    /**
     * A fresh level with only its day time set, used to ask for the speed at a chosen time of day.
     */
    private static ServerLevel levelAt(long dayTime) {
        ServerLevel level = new ServerLevel(Game.load().server());
        level.m_8615_(dayTime);
        return level;
    }

    private static TimeService answering(DoubleSupplier speed) {
        return new TimeService() {
            @Override
            public double getTimeSpeed(Time time) { return speed.getAsDouble(); }
        };
    }

    @Test
    void theTimeFromFallingAsleepToWakingIsCreditedOnce() {
        Game.run("join Ann", "tick 5");
        // skip is the number of ticks to the next multiple of 24000, which is the span a sleep
        // jumps; if day time were 5, it would be 23995.
        long before = Game.ticksLeft("Ann"), skip = 24000 - Game.dayTime() % 24000;
        Game.run("sleep", "tick 1");
        // The skipped span and the single tick after waking are each taken once, and the tick does
        // not count the jump a second time.
        assertEquals(before - skip - 1, Game.ticksLeft("Ann"));
    }

    @Test
    void aSleepThatEndsTheLastDayKillsOnWaking() {
        // Starts at a day boundary, so after 10 ticks Zed has 23990 ticks left, and the sleep
        // skips exactly 23990 ticks and ends his last day.
        Game.run("time add " + (24000 - Game.dayTime() % 24000), "join Zed", "/lifespan set Zed 1", "tick 10");
        assertTrue(Game.run("sleep").contains("[chat] Zed died of old age"));
    }

    @Test
    void pausedPlayersAreReanchoredNotCredited() {
        // Cid is paused in creative during both the sleep and the 100000-tick jump, so those are
        // skipped by moving the anchor. Only the two survival ticks count, leaving 120 days minus
        // 2 ticks.
        Game.run("join Cid", "gamemode Cid creative", "sleep", "gamemode Cid survival", "tick 1",
                "gamemode Cid creative", "time add 100000", "tick 1", "gamemode Cid survival", "tick 1");
        assertEquals(120 * 24000L - 2, Game.ticksLeft("Cid"));
    }

    @Test
    void worldTimeJumpsAreCaughtUpWhileAging() {
        // The 50000-tick jump is credited at the next tick: 1 + 50000 + 1 = 50002 ticks, which is
        // two days and 2002 over, leaving 118 days with 2002 of progress.
        Game.run("join Ben", "tick 1", "time add 50000", "tick 1");
        assertEquals(118, Game.data("Ben").getRemainingDays());
        assertEquals(2002, Game.data("Ben").getOnlineTicks());
    }

    @Test
    void aJumpCountsAtMost30DaysAndNothingWhileOffline() {
        // The 10000000-tick jump is capped at 30 days, so 120 - 30 = 90, with progress 2 from the
        // two real ticks. Time that passes while Dee is logged out is not counted, and the tick
        // after rejoining adds only 1.
        Game.run("join Dee", "tick 1", "time add 10000000", "tick 1");
        assertEquals(90, Game.data("Dee").getRemainingDays());
        assertEquals(2, Game.data("Dee").getOnlineTicks());
        Game.run("leave Dee", "time add 100000", "join Dee", "tick 1");
        assertEquals(90, Game.data("Dee").getRemainingDays());
        assertEquals(3, Game.data("Dee").getOnlineTicks());
    }

    @Test
    void timeSpeedAndSleepHandlingReadBetterDays() {
        ConfigHandler.Common.daySpeedValue = 2.0;
        ConfigHandler.Common.nightSpeedValue = 0.5;
        // Day time 30000 is 6000 into its day and 40000 is 16000 into it, so the day speed and the
        // night speed apply respectively.
        assertEquals(2.0, BetterDaysCompat.getTimeSpeed(levelAt(30000))); // 6000: day
        assertEquals(0.5, BetterDaysCompat.getTimeSpeed(levelAt(40000))); // 16000: night
        assertTrue(BetterDaysCompat.handlesSleep());
        ConfigHandler.Common.sleepFeature = false;
        assertFalse(BetterDaysCompat.handlesSleep());
    }

    @Test
    void timeSpeedFallsBackOnTheConfigOrOne() {
        ConfigHandler.Common.daySpeedValue = 2.0;
        // A positive answer from the service is used as is. A negative or NaN answer, or no
        // service at all, falls back to the configured day speed, while a throwing service or a
        // null level gives 1.
        TimeServiceManager.service = answering(() -> 3.0);
        assertEquals(3.0, BetterDaysCompat.getTimeSpeed(levelAt(6000)));
        TimeServiceManager.service = answering(() -> -1.0);
        assertEquals(2.0, BetterDaysCompat.getTimeSpeed(levelAt(6000)));
        TimeServiceManager.service = answering(() -> Double.NaN);
        assertEquals(2.0, BetterDaysCompat.getTimeSpeed(levelAt(6000)));
        TimeServiceManager.service = null;
        assertEquals(2.0, BetterDaysCompat.getTimeSpeed(levelAt(6000)));
        TimeServiceManager.service = answering(() -> { throw new IllegalStateException(); });
        assertEquals(1.0, BetterDaysCompat.getTimeSpeed(levelAt(6000)));
        assertEquals(1.0, BetterDaysCompat.getTimeSpeed(null));
        TimeServiceManager.service = service;
        // With the compat switch off, both the speed and the sleep handling fall back, whatever
        // betterdays says.
        LifespanConfig.BETTER_DAYS_COMPAT.set(false);
        assertEquals(1.0, BetterDaysCompat.getTimeSpeed(levelAt(6000)));
        assertFalse(BetterDaysCompat.handlesSleep());
    }
}
