/*
 * Checks the server's aging loop without betterdays: each 24000 ticks a survival player spends
 * online takes one day off, and the new state is synced to the client. The tests also cover
 * pauses, sleep credit, death of old age, respawn, login and logout, dimension change and loading
 * from NBT. Alex joins and leaves once up front so that he is the client's own player. Each test
 * uses its own names, and everyone is logged out after it.
 */
package fr.garsalix.lifespan.event;

import static org.junit.jupiter.api.Assertions.*;

import fr.garsalix.lifespan.Game;
import fr.garsalix.lifespan.capability.PlayerLifespanData;
import fr.garsalix.lifespan.client.ClientLifespanData;
import fr.garsalix.lifespan.config.LifespanConfig;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AgingTest {
    @BeforeAll
    static void load() {
        Game.load();
        Game.run("join Alex", "leave Alex"); // Alex is the client's own player
    }

    @AfterEach
    void leaveAll() {
        Game.leaveAll();
    }

    @Test
    void aDayPassesEvery24000OnlineTicksAndIsSentToTheClient() {
        // 23999 ticks stay under a day. The 24000th tick rolls over to 119 with progress back at
        // 0, and the client then sees 1 of 120 days lived, which is 100/120 percent.
        Game.run("join Alex", "tick 23999");
        assertEquals(120, Game.data("Alex").getRemainingDays());
        assertEquals(23999, Game.data("Alex").getOnlineTicks());
        Game.run("tick 1");
        assertEquals(119, Game.data("Alex").getRemainingDays());
        assertEquals(0, Game.data("Alex").getOnlineTicks());
        assertEquals(119, ClientLifespanData.getRemainingDays());
        assertEquals(100.0 / 120, ClientLifespanData.getCompletedPercent(), 1e-9);
    }

    @Test
    void worldTimeJumpsAreNotAgedWithoutBetterDays() {
        // Without betterdays the 100000-tick jump adds nothing, and only the two real ticks count.
        Game.run("join Kim", "tick 1", "time add 100000", "tick 1");
        assertEquals(120, Game.data("Kim").getRemainingDays());
        assertEquals(2, Game.data("Kim").getOnlineTicks());
    }

    @Test
    void oldAgeKillsAndTheRespawnStartsAFreshDefaultLife() {
        // With one day left, the 24000th tick kills. After respawn, the first tick starts a new
        // default life of 120 days with 1 tick of progress.
        Game.run("join Bob", "/lifespan set Bob 1", "tick 23999");
        assertTrue(Game.player("Bob").m_6084_());
        // the styled message of the lifespan:old_age source (the fallback would be genericKill's)
        assertTrue(Game.run("tick 1").contains("[chat] Bob died of old age"));
        assertFalse(Game.player("Bob").m_6084_());
        Game.run("respawn Bob", "tick 1");
        assertTrue(Game.player("Bob").m_6084_());
        assertEquals(120, Game.data("Bob").getRemainingDays());
        assertEquals(120, Game.data("Bob").getMaxDays());
        assertEquals(1, Game.data("Bob").getOnlineTicks());
    }

    @Test
    void creativeSpectatorAndDisabledModPauseAgingAndPhaseEffects() {
        Game.run("join Cara", "tick 1");
        ServerPlayer cara = Game.player("Cara");
        // Cara's first survival tick gives her the Youth effect, which is checked again after each
        // paused stretch.
        assertNotNull(cara.m_21124_(MobEffects.f_19596_)); // Youth speed
        for (String mode : List.of("creative", "spectator")) {
            Game.run("gamemode Cara " + mode, "tick 24000");
            assertNull(cara.m_21124_(MobEffects.f_19596_), mode);
            Game.run("gamemode Cara survival", "tick 1");
        }
        LifespanConfig.MOD_ENABLED.set(false);
        try {
            Game.run("tick 24000");
            assertNull(cara.m_21124_(MobEffects.f_19596_));
        } finally {
            LifespanConfig.MOD_ENABLED.set(true);
        }
        assertEquals(120, Game.data("Cara").getRemainingDays());
        // The paused stretches of 24000 ticks age nothing, so only the three survival ticks count,
        // leaving 120 days and 3 ticks.
        assertEquals(3, Game.data("Cara").getOnlineTicks());
    }

    @Test
    void aSkippedNightIsCredited() {
        Game.run("join Dan", "tick 5");
        // skip is the span to the next multiple of 24000 that the sleep jumps, and all of it is
        // taken from Dan's life.
        long before = Game.ticksLeft("Dan"), skip = 24000 - Game.dayTime() % 24000;
        Game.run("sleep");
        assertEquals(before - skip, Game.ticksLeft("Dan"));
    }

    @Test
    void sleepCreditSkipsPausedAndDeadPlayersAndKillsAtZero() {
        // Starting at a day boundary, the sleep five ticks later skips 23995 ticks. That ends
        // Dan2's last day, while Eve is paused in creative and Gus, already at 0, gains no
        // progress.
        Game.run("time add " + (24000 - Game.dayTime() % 24000), "join Dan2", "join Eve", "join Gus",
                "/lifespan set Dan2 1", "gamemode Eve creative", "/lifespan set Gus 0", "tick 5");
        long eve = Game.ticksLeft("Eve"), gus = Game.data("Gus").getOnlineTicks();
        List<String> shown = Game.run("sleep"); // skips 23995 ticks: Dan2 reaches the day boundary
        assertTrue(shown.contains("[chat] Dan2 died of old age"));
        assertEquals(0, Game.ticksLeft("Dan2"));
        assertEquals(eve, Game.ticksLeft("Eve"));
        assertEquals(gus, Game.data("Gus").getOnlineTicks());
    }

    @Test
    void loginGivesDefaultsAndLogoutDropsTheCacheAndPhaseEffects() {
        Game.run("join Hal");
        assertTrue(Game.data("Hal").isInitialized());
        assertEquals(120, Game.data("Hal").getMaxDays());
        assertTrue(Game.player("Hal").getPersistentData().m_128441_(PlayerLifespanData.NBT_KEY));
        Game.run("tick 1");
        ServerPlayer hal = Game.player("Hal");
        Game.run("leave Hal");
        assertNull(hal.m_21124_(MobEffects.f_19596_));
        // Editing Hal's saved tag while he is offline shows that login reads the stored days, so
        // he comes back with 7.
        Game.load().server().savedPersistentData.get("Hal").m_128469_(PlayerLifespanData.NBT_KEY).m_128405_("RemainingDays", 7);
        Game.run("join Hal");
        assertEquals(7, Game.data("Hal").getRemainingDays());
    }

    @Test
    void aPlayerWhoLogsInWithZeroDaysDiesAtOnce() {
        // Creative keeps the 0-day player alive, and back in survival he is still alive until the
        // next login, when the zero kills him.
        Game.run("join Ian", "gamemode Ian creative", "/lifespan set Ian 0", "gamemode Ian survival");
        assertTrue(Game.player("Ian").m_6084_());
        assertTrue(Game.run("leave Ian", "join Ian").contains("[chat] Ian died of old age"));
        assertFalse(Game.player("Ian").m_6084_());
    }

    @Test
    void theDataFollowsThePlayerThroughADimensionChange() {
        // 30000 ticks is one day plus 6000. The new player object after travel carries both
        // values, and 18000 more ticks finish the next day.
        Game.run("join Jay", "tick 30000");
        ServerPlayer old = Game.player("Jay");
        Game.run("travel Jay");
        assertNotSame(old, Game.player("Jay"));
        assertEquals(119, Game.data("Jay").getRemainingDays());
        assertEquals(6000, Game.data("Jay").getOnlineTicks());
        Game.run("tick 18000");
        assertEquals(118, Game.data("Jay").getRemainingDays());
    }

    @Test
    void loadKeepsWhatIsMissingFromTheTag() {
        CompoundTag tag = new CompoundTag();
        // The tag holds only remaining days and progress, so max is taken from remaining, which is
        // 40.
        tag.m_128405_(PlayerLifespanData.REMAINING_DAYS, 40);
        tag.m_128356_(PlayerLifespanData.ONLINE_TICKS, 23000);
        PlayerLifespanData data = new PlayerLifespanData();
        data.load(tag);
        assertEquals(40, data.getMaxDays());
        // Progress resumes at 23000, so 1000 more ticks complete a day and 40 becomes 39.
        assertTrue(data.addProgress(1000)); // progress restarts from OnlineTicks
        assertEquals(39, data.getRemainingDays());
        // With 0 remaining, max falls back to the default of 120, and a save followed by a load
        // keeps 0, 120 and the progress.
        tag.m_128405_(PlayerLifespanData.REMAINING_DAYS, 0);
        data = new PlayerLifespanData();
        data.load(tag);
        assertEquals(120, data.getMaxDays());
        CompoundTag saved = new CompoundTag();
        data.save(saved);
        PlayerLifespanData copy = new PlayerLifespanData();
        copy.load(saved);
        assertEquals(0, copy.getRemainingDays());
        assertEquals(120, copy.getMaxDays());
        assertEquals(23000, copy.getOnlineTicks());
    }
}
