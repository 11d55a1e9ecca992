/*
 * Drives a scripted game through Game.run, which takes commands such as join, tick, hurt, effect
 * and /lifespan and returns the lines they print, then checks effects, attributes, health and
 * saved phase data. enter() is the shared setup, and PhasePassivesTest reuses it: it joins a
 * player, selects a phase and ticks 40 so the transition pause is over before any check. Each test
 * joins players under names no other test in either class uses, so one player's checks don't see
 * effects, phases or cooldowns left by another. Tests that change LifespanConfig set the values
 * back in finally.
 */
package fr.garsalix.lifespan.phase;

import static org.junit.jupiter.api.Assertions.*;

import fr.garsalix.lifespan.Game;
import fr.garsalix.lifespan.config.LifespanConfig;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 19-23: phase kits, messages, transition pause, Green, Orange, crises, Second Wind, Legend. */
class PhaseKitTest {
    static final MobEffect SPEED = MobEffects.f_19596_, SLOW = MobEffects.f_19597_, HASTE = MobEffects.f_19598_,
            FATIGUE = MobEffects.f_19599_, STRENGTH = MobEffects.f_19600_, JUMP = MobEffects.f_19603_,
            WEAK = MobEffects.f_19613_, HERO = MobEffects.f_19595_, BLIND = MobEffects.f_19610_;

    @BeforeAll
    static void load() {
        // Runs once before any test; every helper and test below goes through Game, so this must
        // come first.
        Game.load();
    }

    /** Joins the player, selects the phase and ticks past the 40-tick transition. */
    static List<String> enter(String name, String phase) {
        // The final 40 ticks match the transition pause checked in
        // transitionPausesTheKitFor40Ticks, so the new kit is in place when the caller looks.
        return Game.run("join " + name, "tick", "/lifespan select " + name + " " + phase, "tick 40");
    }

    /** The effect's amplifier, -1 when absent. */
    static int amp(String name, MobEffect effect) {
        MobEffectInstance i = Game.player(name).m_21124_(effect);
        return i == null ? -1 : i.m_19564_();
    }

    /**
     * The player's current value for attribute a, e.g. 0.25 for Attributes.f_22278_ in experienced
     * and 0.0 while a transition pause runs.
     */
    static double attr(String name, net.minecraft.world.entity.ai.attributes.Attribute a) {
        return Game.player(name).m_21051_(a).m_22135_();
    }

    @Test
    void eachPhaseGetsItsKitAndMessage() {
        // A fresh join starts in the first phase: its message comes after one tick, and its kit is
        // SPEED at amplifier 0, which seeds previous below.
        assertTrue(Game.run("join Kim", "tick").contains("[Kim] You just opened your eyes... the world is waiting for you..."));
        assertEquals(0, amp("Kim", SPEED));
        // Each row holds the select argument, the expected message, the kit effects and their
        // amplifiers index by index; rows run in order, so each row also checks that the row
        // before it is gone.
        Object[][] phases = {
            {"prime", "You have grown stronger...", new MobEffect[]{STRENGTH, JUMP}, new int[]{0, 0}},
            {"experienced", "Life's experiences are changing you...", new MobEffect[]{HASTE}, new int[]{4}},
            {"ancestor", "Life has sharpened you...", new MobEffect[]{HERO, SLOW, FATIGUE}, new int[]{4, 0, 0}},
            {"dying", "The end is near...", new MobEffect[]{FATIGUE, SLOW, WEAK}, new int[]{1, 1, 0}}};
        MobEffect[] previous = {SPEED};
        for (Object[] p : phases) {
            assertTrue(Game.run("/lifespan select Kim " + p[0], "tick 40").contains("[Kim] " + p[1]), (String) p[0]);
            MobEffect[] kit = (MobEffect[]) p[2];
            for (int i = 0; i < kit.length; i++) {
                assertEquals(((int[]) p[3])[i], amp("Kim", kit[i]), p[0] + " " + i);
                // Every kit effect must report -1 from the same method PhasePassivesTest.duration
                // reads, unlike a timed potion.
                assertEquals(-1, Game.player("Kim").m_21124_(kit[i]).m_19557_());
            }
            // Effects of the previous kit that the new kit lacks must be gone, e.g. STRENGTH and
            // JUMP after experienced; SLOW and FATIGUE carry from ancestor to dying and are
            // skipped, so only HERO is checked there.
            for (MobEffect e : previous) if (!List.of(kit).contains(e)) assertEquals(-1, amp("Kim", e), (String) p[0]);
            previous = kit;
        }
        assertTrue(Game.run("tick 5").stream().noneMatch(l -> l.startsWith("[Kim]")), "message only on a change");
    }

    @Test
    void transitionPausesTheKitFor40Ticks() {
        enter("Tia", "experienced");
        assertEquals(0.25, attr("Tia", Attributes.f_22278_), 1e-9);
        // After 39 ticks, one short of the pause, the new message is already shown but neither the
        // old HASTE nor the new HERO is applied, and the attribute reads 0.0.
        List<String> shown = Game.run("/lifespan select Tia ancestor", "tick 39");
        assertTrue(shown.contains("[Tia] Life has sharpened you..."));
        assertEquals(-1, amp("Tia", HASTE));
        assertEquals(-1, amp("Tia", HERO));
        assertEquals(0.0, attr("Tia", Attributes.f_22278_), 1e-9);
        // The 40th tick after the select ends the pause and applies the ancestor kit.
        Game.run("tick");
        assertEquals(4, amp("Tia", HERO));
    }

    @Test
    void aStrongerPotionEffectRunsOutBeforeTheKitReturns() {
        enter("Pia", "prime");
        // A 100-tick STRENGTH at amplifier 2 outranks the prime kit's amplifier 0 while it lasts.
        Game.run("effect Pia minecraft:strength 100 2", "tick");
        assertEquals(2, amp("Pia", STRENGTH));
        // After 101 ticks in all the potion is over and the kit's amplifier 0 is back, with the
        // kit's -1 reading rather than anything left from the potion.
        Game.run("tick 100");
        assertEquals(0, amp("Pia", STRENGTH));
        assertEquals(-1, Game.player("Pia").m_21124_(STRENGTH).m_19557_());
    }

    @Test
    void phaseThresholdsFallIntoTheNextPhaseAtTheirEdge() {
        // Removing 29 days keeps GREEN and the 30th moves to YELLOW, so the edge value belongs to
        // the next phase.
        Game.run("join Edi", "tick", "/lifespan remove Edi 29");
        assertEquals(LifePhase.GREEN, Game.data("Edi").getCurrentPhase());
        Game.run("/lifespan remove Edi 1");
        assertEquals(LifePhase.YELLOW, Game.data("Edi").getCurrentPhase());
        // Selecting dying leaves 6 days and BLACK; one day more (7) is RED again.
        Game.run("/lifespan select Edi dying");
        assertEquals(6, Game.data("Edi").getRemainingDays());
        assertEquals(LifePhase.BLACK, Game.data("Edi").getCurrentPhase());
        Game.run("/lifespan add Edi 1");
        assertEquals(LifePhase.RED, Game.data("Edi").getCurrentPhase());
    }

    @Test
    void greenRegeneratesOutOfCombatAndFullArmourSlows() {
        // Health stays at 16 through 258 ticks after the hit and reaches 17 on the next one, so
        // one point heals only after that wait.
        Game.run("join Gus", "tick", "hurt Gus 4", "tick 258");
        assertEquals(16.0f, Game.player("Gus").m_21223_());
        Game.run("tick");
        assertEquals(17.0f, Game.player("Gus").m_21223_());
        Game.run("armor Gus", "tick");
        // With every armour piece on, attribute f_22279_ reads 0.085; with one piece off it reads
        // 0.1, as in the next test.
        assertEquals(0.085, attr("Gus", Attributes.f_22279_), 1e-9);
    }

    @Test
    void greenRegenRestartsAfterAHitAndSlowNeedsEveryPiece() {
        // The second hit at 200 ticks restarts the wait: 258 ticks after it, health is still 15
        // (after 4 and 1 damage), and the heal comes on the following tick.
        Game.run("join Hal", "tick", "hurt Hal 4", "tick 200", "hurt Hal 1", "tick 258");
        assertEquals(15.0f, Game.player("Hal").m_21223_());
        Game.run("tick");
        assertEquals(16.0f, Game.player("Hal").m_21223_());
        Game.run("armor Hal", "tick");
        // Clearing a single armour slot is enough to lose the slowdown.
        Game.player("Hal").m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        Game.run("tick");
        assertEquals(0.1, attr("Hal", Attributes.f_22279_), 1e-9);
    }

    @Test
    void orangeResistsKnockbackAndItsCrisisWeakensAndSlows() {
        enter("Ola", "experienced");
        assertEquals(0.25, attr("Ola", Attributes.f_22278_), 1e-9);
        // The crisis adds WEAK and SLOW at amplifier 0 for 100 ticks: both are still there 99
        // ticks later and gone on the 100th, while the kit's HASTE 4 stays throughout.
        assertTrue(Game.run("/lifespan crisis Ola", "tick").contains("[Server] Triggered orange crisis for Ola"));
        assertEquals(0, amp("Ola", WEAK));
        assertEquals(0, amp("Ola", SLOW));
        Game.run("tick 99");
        assertEquals(0, amp("Ola", WEAK));
        Game.run("tick");
        assertEquals(-1, amp("Ola", WEAK));
        assertEquals(-1, amp("Ola", SLOW));
        assertEquals(4, amp("Ola", HASTE));
    }

    @Test
    void redAndBlackCrisesReplaceTheMalusesUntilTheyEnd() {
        enter("Rex", "ancestor");
        assertTrue(Game.run("/lifespan crisis Rex", "tick").contains("[Server] Triggered red crisis for Rex"));
        // The red crisis raises the kit's SLOW and FATIGUE from 0 to 1 and adds WEAK at 0.
        assertArrayEquals(new int[]{0, 1, 1}, new int[]{amp("Rex", WEAK), amp("Rex", SLOW), amp("Rex", FATIGUE)});
        Game.run("tick 150");
        // 150 ticks later the crisis is over and the kit values are back, with the kit's -1
        // reading on SLOW rather than the crisis's.
        assertArrayEquals(new int[]{-1, 0, 0}, new int[]{amp("Rex", WEAK), amp("Rex", SLOW), amp("Rex", FATIGUE)});
        assertEquals(-1, Game.player("Rex").m_21124_(SLOW).m_19557_());

        enter("Bo", "dying");
        Game.run("/lifespan crisis Bo", "tick");
        // The black crisis lifts the dying kit (SLOW 1, WEAK 0, FATIGUE 1) to 2 each and adds
        // BLIND and f_216964_ at 0.
        assertArrayEquals(new int[]{0, 0, 2, 2, 2}, new int[]{amp("Bo", BLIND), amp("Bo", MobEffects.f_216964_),
                amp("Bo", SLOW), amp("Bo", WEAK), amp("Bo", FATIGUE)});
        Game.run("tick 300");
        // After 300 ticks the maluses are back at kit strength but BLIND has not run out; it takes
        // 10 ticks more to go.
        assertArrayEquals(new int[]{1, 0, 1}, new int[]{amp("Bo", SLOW), amp("Bo", WEAK), amp("Bo", FATIGUE)});
        Game.run("tick 10");
        assertEquals(-1, amp("Bo", BLIND));
        assertTrue(Game.run("join Yan", "tick", "/lifespan crisis Yan").contains(
                "[Server] (failure) No crisis available in phase GREEN (only ORANGE, RED and BLACK)."));
    }

    @Test
    void crisesStartOnTheirOwnAfterTheIntervalAndBlackOnlyInTheLastDays() {
        // Setting min and max to the same value fixes each interval, so the crisis starts on an
        // exact tick rather than at random.
        LifespanConfig.ORANGE_CRISIS_MIN_INTERVAL_TICKS.set(200);
        LifespanConfig.ORANGE_CRISIS_MAX_INTERVAL_TICKS.set(200);
        LifespanConfig.BLACK_CRISIS_MIN_INTERVAL_TICKS.set(100);
        LifespanConfig.BLACK_CRISIS_MAX_INTERVAL_TICKS.set(100);
        try {
            enter("Oz", "experienced");
            Game.run("tick 199");
            assertEquals(-1, amp("Oz", WEAK));
            Game.run("tick");
            assertEquals(0, amp("Oz", WEAK));

            enter("Dee", "dying");
            // Removing one day from the 6 that dying sets leaves 5.
            Game.run("/lifespan remove Dee 1", "tick 300");
            assertEquals(-1, amp("Dee", BLIND), "5 days left: outside the last 4 days");
            // With 4 days left, BLIND arrives on the 101st tick after the removal, not within the
            // first 100.
            Game.run("/lifespan remove Dee 1", "tick 100");
            assertEquals(-1, amp("Dee", BLIND));
            Game.run("tick");
            assertEquals(0, amp("Dee", BLIND));
        } finally {
            LifespanConfig.ORANGE_CRISIS_MIN_INTERVAL_TICKS.set(12000);
            LifespanConfig.ORANGE_CRISIS_MAX_INTERVAL_TICKS.set(24000);
            LifespanConfig.BLACK_CRISIS_MIN_INTERVAL_TICKS.set(6000);
            LifespanConfig.BLACK_CRISIS_MAX_INTERVAL_TICKS.set(12000);
        }
    }

    @Test
    void secondWindSavesRedFromAFatalHit() {
        enter("Ray", "ancestor");
        // A 25-point hit from an attacker is fatal; in ancestor (Red) the player survives at 1.0
        // health and the banner is printed.
        List<String> shown = Game.run("hurt Ray 25 wolf");
        assertTrue(shown.contains("[Ray] ✦ SECOND WIND! You barely survived."));
        assertTrue(shown.contains("Ray health 1.0"));
    }

    @Test
    void secondWindNeedsAFatalHitThenCoolsDown() {
        LifespanConfig.RED_SECOND_WIND_COOLDOWN_TICKS.set(100);
        try {
            enter("Sam", "ancestor");
            // A 19.5 hit leaves 0.5 health and is not fatal, so nothing is saved and the cooldown
            // stays 0.
            assertEquals(List.of("Sam health 0.5"), Game.run("hurt Sam 19.5 boar"));
            assertEquals(0, Game.data("Sam").getSecondWindCooldown());
            // At 0.5 health, a 0.5 hit brings health to exactly 0, which counts as fatal.
            assertTrue(Game.run("hurt Sam 0.5 boar").contains("Sam health 1.0"), "an exactly fatal hit is saved");
            // The first save started a 100-tick cooldown; after 100 ticks a save works again, and
            // the cooldown reads 100 right after it.
            Game.run("tick 100");
            assertTrue(Game.run("hurt Sam 5 boar").contains("Sam health 1.0"), "saved again after the cooldown");
            assertEquals(100, Game.data("Sam").getSecondWindCooldown());
            // 99 ticks are one short of the new cooldown, so this hit is not saved.
            assertTrue(Game.run("tick 99", "hurt Sam 5 boar").contains("[chat] Sam was slain by boar"));
            // Game.load() is used here only to reach the server's mobs; the f_19615_ check on the
            // killer is what legendReflectsAtLowHealthAndWithersTheKiller expects in dying.
            assertNull(Game.load().server().getMob("boar").m_21124_(MobEffects.f_19615_), "no Legend in Red");
        } finally {
            LifespanConfig.RED_SECOND_WIND_COOLDOWN_TICKS.set(12000);
        }
    }

    @Test
    void secondWindDoesNotSaveFromKill() {
        enter("Kai", "ancestor");
        // 100 damage through the source from m_287172_ is not turned into a second wind: the
        // player dies and the cooldown stays 0, unlike the attacker hits above.
        Game.player("Kai").m_6469_(Game.player("Kai").m_269291_().m_287172_(), 100f);
        assertFalse(Game.player("Kai").m_6084_());
        assertEquals(0, Game.data("Kai").getSecondWindCooldown());
    }

    @Test
    void legendReflectsAtLowHealthAndWithersTheKiller() {
        enter("Lea", "dying");
        // 12 damage leaves Lea at 8, so the ghoul's 3 is reflected and it drops from 20 to 17.
        Game.run("hurt Lea 12", "hurt Lea 3 ghoul");
        assertEquals(17.0f, Game.load().server().getMob("ghoul").m_21223_());
        // Lea at 5 dies to the ghast's 5, yet the 5 is still reflected (20 to 15), and the killer
        // gets wither for 300 ticks at amplifier 2.
        assertTrue(Game.run("hurt Lea 5 ghast").contains("[chat] Lea was slain by ghast"));
        assertEquals(15.0f, Game.load().server().getMob("ghast").m_21223_());
        MobEffectInstance wither = Game.load().server().getMob("ghast").m_21124_(MobEffects.f_19615_);
        assertEquals(300, wither.m_19557_());
        assertEquals(2, wither.m_19564_());
    }

    @Test
    void legendReflectsOnlyAtOrBelowTheThreshold() {
        enter("Liv", "dying");
        Game.run("hurt Liv 11.5", "hurt Liv 2 imp");
        assertEquals(20.0f, Game.load().server().getMob("imp").m_21223_(), "8.5 health is above the threshold");
        Game.run("hurt Liv 0.5", "hurt Liv 2 imp");
        assertEquals(18.0f, Game.load().server().getMob("imp").m_21223_(), "8.0 is at the threshold");
        // The player still loses the full amount of every hit, reflected or not: 20 - 11.5 - 2 -
        // 0.5 - 2 = 4.0.
        assertEquals(4.0f, Game.player("Liv").m_21223_());
    }
}
