/*
 * Follows V1 immortality through the compound_v effects: taking V1 saves the remaining days and
 * makes the lifespan infinite, and losing it brings those days back. Each test uses its own player
 * on the shared game.
 */
package fr.garsalix.lifespan.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.garsalix.lifespan.Game;
import fr.garsalix.lifespan.capability.PlayerLifespanData;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CompoundVCompatTest {

    @BeforeAll
    static void load() {
        Game.load("compound_v");
    }

    @Test
    void v1MakesImmortalAndLosingEveryPowerRestoresAging() {
        Game.run("join Vic", "/lifespan set Vic 80");
        assertTrue(Game.run("use Vic compound_v:v1").contains(
                "[Vic] Your body stopped aging. You are claiming godhood... you became immortal."));
        Game.run("tick 100");
        PlayerLifespanData data = Game.data("Vic");
        assertTrue(data.isImmortalFromV1() && data.isInfinite());
        assertEquals(80, data.getDaysBeforeV1());

        // Clearing the power effect ends immortality on the next tick, and remaining returns to
        // the saved 80.
        assertTrue(Game.run("cleareffect Vic compound_v:super_strength", "tick").contains("[Vic] You have lost your immortality..."));
        assertFalse(data.isImmortalFromV1());
        assertEquals(80, data.getRemainingDays());
    }

    @Test
    void antiVRestoresAgingAtOnceAndV1AgainOnAnInfinitePlayerSaysNothing() {
        // anti_v restores aging within the same run, without waiting for a tick.
        Game.run("join Ann", "use Ann compound_v:v1", "use Ann compound_v:anti_v");
        assertEquals(120, Game.data("Ann").getRemainingDays());
        assertFalse(Game.data("Ann").isImmortalFromV1());

        Game.run("/lifespan set Ann -1");
        // Ann is already infinite from the command, so V1 flags her but sends no immortality
        // message.
        assertFalse(Game.run("use Ann compound_v:v1").stream().anyMatch(l -> l.contains("immortal")));
        assertTrue(Game.data("Ann").isImmortalFromV1());
    }

    @Test
    void nullifiedSuspendsImmortalityAndItsEndResumesIt() {
        // A 30-tick nullified effect suspends immortality: remaining shows the 50 saved days, and
        // online ticks advance while it lasts.
        Game.run("join Nel", "/lifespan set Nel 50", "use Nel compound_v:v1", "tick 61", "effect Nel compound_v:nullified 30");
        PlayerLifespanData data = Game.data("Nel");
        assertTrue(data.isSuspendedByNullify());
        assertEquals(50, data.getRemainingDays());
        Game.run("tick 10");
        assertEquals(10, data.getOnlineTicks(), "aging runs while suspended");

        // After 35 ticks in total the 30-tick effect has run out, and V1 immortality is back with
        // the same saved days.
        Game.run("tick 25");
        assertFalse(data.isSuspendedByNullify());
        assertTrue(data.isImmortalFromV1() && data.isInfinite());
        assertEquals(50, data.getDaysBeforeV1());
    }
}
