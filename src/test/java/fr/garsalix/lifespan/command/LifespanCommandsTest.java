/*
 * Drives each of the nine /lifespan subcommands through the console against freshly joined
 * players. Each test uses its own player names so the shared game state does not interfere. A new
 * player starts at 120 of 120 days, and the assertions read both the reply lines and the stored
 * remaining and max days. The compound_v compat mod is loaded so that V1 immortality, which keeps
 * the finite days aside while the lifespan is infinite, can be checked against each command.
 */
package fr.garsalix.lifespan.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.garsalix.lifespan.Game;
import fr.garsalix.lifespan.capability.PlayerLifespanData;
import fr.garsalix.lifespan.phase.LifePhase;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LifespanCommandsTest {

    @BeforeAll
    static void load() {
        Game.load("compound_v");
    }

    /**
     * A remaining value of -1 is how an infinite lifespan is stored, as the infinite-player test
     * expects.
     */
    private static void assertDays(String name, int remaining, int max) {
        assertEquals(remaining, Game.data(name).getRemainingDays(), "remaining");
        assertEquals(max, Game.data(name).getMaxDays(), "max");
    }

    /** Still a V1 immortal (flagged and infinite), resuming at {@code saved} of {@code max} days. */
    private static void assertV1(String name, int saved, int max) {
        // A V1 immortal keeps its finite days in the saved-days field, so this helper checks that
        // field and the max instead of remaining.
        PlayerLifespanData data = Game.data(name);
        assertTrue(data.isImmortalFromV1() && data.isInfinite(), "still V1 immortal");
        assertEquals(saved, data.getDaysBeforeV1(), "saved days");
        assertEquals(max, data.getMaxDays(), "max");
    }

    @Test
    void setChangesRemainingAndMax() {
        Game.run("join Ann");
        assertEquals(List.of("[Server] Set Ann's lifespan to 10 days (max updated)"), Game.run("/lifespan set Ann 10"));
        assertDays("Ann", 10, 10);
    }

    @Test
    void setToInfiniteAndBackSaysSoOnlyOnARealChange() {
        Game.run("join Abe");
        // The first set to -1 is a real change, so the player also gets the immortality message;
        // the repeated set only replies to the operator.
        assertEquals(List.of("[Abe] Your body stopped aging. You are claiming godhood... you became immortal.",
                "[Server] Set Abe's lifespan to infinite"), Game.run("/lifespan set Abe -1"));
        assertEquals(List.of("[Server] Set Abe's lifespan to infinite"), Game.run("/lifespan set Abe -1"));
        assertTrue(Game.data("Abe").isInfinite());
        // Going back from infinite tells the player first, then sets both remaining and max to 30.
        assertEquals(List.of("[Abe] You have lost your immortality...",
                "[Server] Set Abe's lifespan to 30 days (max updated)"), Game.run("/lifespan set Abe 30"));
        assertDays("Abe", 30, 30);
    }

    @Test
    void addRaisesRemainingAndLiftsTheMax() {
        Game.run("join Bob");
        // Add raises the max together with remaining: 120 + 5 gives 125 of 125.
        assertEquals(List.of("[Server] Added 5 days to Bob. Now has 125 days left (max 125)."),
                Game.run("/lifespan add Bob 5"));
        assertDays("Bob", 125, 125);
    }

    @Test
    void removeLowersRemainingAndKeepsTheMax() {
        Game.run("join Cid");
        // Remove leaves the max alone: 120 - 20 gives 100 of 120.
        assertEquals(List.of("[Server] Removed 20 days from Cid. Now has 100 days left (max 120)."),
                Game.run("/lifespan remove Cid 20"));
        assertDays("Cid", 100, 120);
    }

    @Test
    void setZeroAndRemoveToZeroKillOfOldAge() {
        Game.run("join Oz", "join Pia", "/lifespan set Pia 5");
        // Setting 0 kills at once, and the death line appears before the operator's confirmation.
        assertEquals(List.of("[chat] Oz died of old age", "[Server] Set Oz's lifespan to 0 days (max updated)"),
                Game.run("/lifespan set Oz 0"));
        assertFalse(Game.player("Oz").m_6084_());
        // Removing 10 days from 5 stops at 0 instead of going negative, kills the player, and
        // keeps the max at 5.
        assertEquals(List.of("[chat] Pia died of old age", "[Server] Removed 10 days from Pia. They died of old age."),
                Game.run("/lifespan remove Pia 10"));
        assertFalse(Game.player("Pia").m_6084_());
        assertDays("Pia", 0, 5);
    }

    @Test
    void resetMaxGoesBackToTheConfigDefaultAndCapsRemaining() {
        Game.run("join Dan", "/lifespan set Dan 200", "join Dee", "/lifespan set Dee 50");
        // Reset brings the max back to the config default of 120 and caps remaining to it, so Dan
        // drops from 200 to 120 while Dee keeps 50.
        assertEquals(List.of("[Server] Reset Dan's max lifespan to config default (120 days). Remaining: 120 days."),
                Game.run("/lifespan resetmax Dan"));
        assertDays("Dan", 120, 120);
        Game.run("/lifespan resetmax Dee");
        assertDays("Dee", 50, 120);
    }

    @Test
    void maxChangesOnlyTheMax() {
        Game.run("join Eve");
        assertEquals(List.of("[Server] Set Eve's max lifespan to 200 days. Remaining unchanged: 120 days."),
                Game.run("/lifespan max Eve 200"));
        assertDays("Eve", 120, 200);
    }

    @Test
    void maxLoweredBelowRemainingCapsIt() {
        // Lowering the max below remaining pulls remaining down to it, from 120 to 50, without
        // killing the player.
        Game.run("join Ema", "/lifespan max Ema 50");
        assertDays("Ema", 50, 50);
        assertTrue(Game.player("Ema").m_6084_());
    }

    @Test
    void crisisArmsTheOrangeCrisis() {
        // 60 of 120 days left is 50% lived, the orange phase, and its crisis sets a 100-tick
        // timer.
        Game.run("join Fay", "/lifespan remove Fay 60");
        assertEquals(List.of("[Server] Triggered orange crisis for Fay"), Game.run("/lifespan crisis Fay"));
        assertEquals(100, Game.data("Fay").getOrangeCrisisTicksLeft());
    }

    @Test
    void crisisArmsRedAndBlackAndIsRefusedElsewhere() {
        // Removing 90 leaves 30 of 120, which is 75% lived: red, 150 ticks. Removing 24 more
        // leaves 6, which is 95%: black, 300 ticks. Gus at 90 of 120 is 25% lived, which is
        // yellow, so the command fails and arms no timer.
        Game.run("join Rex", "/lifespan remove Rex 90");
        assertEquals(List.of("[Server] Triggered red crisis for Rex"), Game.run("/lifespan crisis Rex"));
        assertEquals(150, Game.data("Rex").getRedCrisisTicksLeft());
        Game.run("/lifespan remove Rex 24");
        assertEquals(List.of("[Server] Triggered black crisis for Rex"), Game.run("/lifespan crisis Rex"));
        assertEquals(300, Game.data("Rex").getBlackCrisisTicksLeft());
        Game.run("join Gus", "/lifespan remove Gus 30");
        assertEquals(List.of("[Server] (failure) No crisis available in phase YELLOW (only ORANGE, RED and BLACK)."),
                Game.run("/lifespan crisis Gus"));
        PlayerLifespanData gus = Game.data("Gus");
        assertEquals(0, gus.getOrangeCrisisTicksLeft() + gus.getRedCrisisTicksLeft() + gus.getBlackCrisisTicksLeft());
    }

    @Test
    void phaseShowsPhasePercentAndDays() {
        Game.run("join Hal", "/lifespan remove Hal 30");
        // 90 of 120 left is 25.0% lived, and that exact value already counts as Prime.
        assertEquals(List.of("[Server] Hal — Prime  ·  25.0% lived  ·  90/120 days"), Game.run("/lifespan phase Hal"));
    }

    @Test
    void fillRestoresTheFullLifespan() {
        Game.run("join Ivy", "/lifespan remove Ivy 50");
        // Fill sets remaining back to the current max.
        assertEquals(List.of("[Server] Filled Ivy's lifespan to 120/120 days."), Game.run("/lifespan fill Ivy"));
        assertDays("Ivy", 120, 120);
    }

    @Test
    void selectMovesToThePhaseStartAndSuggestsPhases() {
        Game.run("join Jay");
        // Phase names are suggested in life order and filtered by the prefix typed so far.
        assertEquals(List.of("suggestions: youth, prime, experienced, ancestor, dying"), Game.run("suggest /lifespan select Jay "));
        assertEquals(List.of("suggestions: experienced"), Game.run("suggest /lifespan select Jay e"));
        // Select moves remaining to the start of the chosen phase: Experienced starts at 50%
        // lived, which is 60 of 120 days and the orange phase.
        assertEquals(List.of("[Server] Set Jay's phase to Experienced"), Game.run("/lifespan select Jay experienced"));
        assertDays("Jay", 60, 120);
        assertEquals(LifePhase.ORANGE, Game.data("Jay").getCurrentPhase());
    }

    @Test
    void selectLandsInThePhaseWhenItsStartFallsBetweenDays() {
        // max 10: Ancestor starts at 75% lived, i.e. 2.5 days left; 3 days left would still be Experienced.
        Game.run("join Kim", "/lifespan max Kim 10", "/lifespan select Kim ancestor");
        assertEquals(LifePhase.RED, Game.data("Kim").getCurrentPhase());
    }

    @Test
    void selectKeepsAnInfiniteLifespanInfinite() {
        // For an infinite player, select changes the saved days instead: Ancestor at 75% lived of
        // 120 leaves 30 days, and the phase reads as red.
        Game.run("join Lou", "/lifespan set Lou -1", "/lifespan select Lou ancestor");
        assertTrue(Game.data("Lou").isInfinite());
        assertEquals(30, Game.data("Lou").getDaysBeforeV1());
        assertEquals(LifePhase.RED, Game.data("Lou").getCurrentPhase());
    }

    @Test
    void commandsChangeTheSavedDaysOfV1ImmortalsWhoStayImmortal() {
        // Taking compound_v:v1 makes Leo immortal with his 120 days saved.
        Game.run("join Leo", "use Leo compound_v:v1");
        assertV1("Leo", 120, 120);
        // No "You have lost your immortality..." for a player who stays immortal.
        assertEquals(List.of("[Server] Set Leo's lifespan to 50 days (max updated)"), Game.run("/lifespan set Leo 50"));
        assertV1("Leo", 50, 50);
        assertEquals(List.of("[Server] Added 10 days to Leo's saved lifespan (still immortal). Resume at 60/60 days."),
                Game.run("/lifespan add Leo 10"));
        assertV1("Leo", 60, 60);
        // Removing more than is saved stops at 0, yet the player does not die because he stays
        // immortal.
        assertEquals(List.of("[Server] Removed 100 days from Leo's saved lifespan (still immortal). Resume at 0/60 days."),
                Game.run("/lifespan remove Leo 100"));
        assertV1("Leo", 0, 60);
        assertTrue(Game.player("Leo").m_6084_());
        Game.run("/lifespan max Leo 200");
        assertV1("Leo", 0, 200);
        assertEquals(List.of("[Server] Filled Leo's saved lifespan (still immortal). Resume at 200/200 days."),
                Game.run("/lifespan fill Leo"));
        assertV1("Leo", 200, 200);
        assertEquals(List.of("[Server] Reset Leo's max to 120 (still immortal). Resume at 120 days."),
                Game.run("/lifespan resetmax Leo"));
        assertV1("Leo", 120, 120);
        // Dying starts at 95% lived, which leaves 6 of 120 saved days; the phase line shows ∞ and
        // notes that aging is frozen.
        Game.run("/lifespan select Leo dying");
        assertV1("Leo", 6, 120);
        assertEquals(List.of("[Server] Leo — Dying (Immortal)  ·  95.0% lived  ·  ∞/120 days  ·  aging frozen"),
                Game.run("/lifespan phase Leo"));
    }

    @Test
    void infiniteLifespanRefusesAddRemoveResetMaxAndFill() {
        // Add, remove, resetmax and fill each fail on an infinite lifespan and leave the stored
        // values unchanged.
        Game.run("join Nia", "/lifespan set Nia -1");
        assertEquals(List.of("[Server] (failure) Nia already has infinite lifespan",
                "[Server] (failure) Nia has infinite lifespan",
                "[Server] (failure) Nia has infinite lifespan (no max to reset)",
                "[Server] (failure) Nia is immortal — nothing to fill."),
                Game.run("/lifespan add Nia 5", "/lifespan remove Nia 5", "/lifespan resetmax Nia", "/lifespan fill Nia"));
        assertDays("Nia", -1, 120);
    }

    @Test
    void badInputOfflinePlayersAndNonOperatorsAreRefused() {
        // Amounts below 1 for add and below -1 for set are refused by the argument bounds. An
        // unknown phase and an absent player also fail, and Ned running the command himself gets
        // an unknown-command error. Ned's days stay at the defaults throughout.
        Game.run("join Ned");
        assertEquals(List.of("[Server] (failure) Integer must not be less than 1, found 0",
                "[Server] (failure) Integer must not be less than -1, found -2",
                "[Server] (failure) Unknown phase. Use: green/youth, yellow/prime, orange/experienced, red/ancestor, black/dying",
                "[Server] (failure) No player was found",
                "[Ned] (failure) Unknown or incomplete command"),
                Game.run("/lifespan add Ned 0", "/lifespan set Ned -2", "/lifespan select Ned purple",
                        "/lifespan set Ghost 10", "as Ned /lifespan set Ned 10"));
        assertDays("Ned", 120, 120);
    }
}
