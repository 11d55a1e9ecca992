/*
 * Checks the passive rules that phases bring, entering each phase through PhaseKitTest.enter and
 * reading outcomes from the lines Game.run prints or from the player. The rules checked are Red's
 * refusal of harmful effects, longer beneficial effects in ancestor and dying, the XP bonus, the
 * food penalty and Orange's chance to spare durability. Tests that change LifespanConfig set the
 * values back in finally.
 */
package fr.garsalix.lifespan.phase;

import static org.junit.jupiter.api.Assertions.*;

import fr.garsalix.lifespan.Game;
import fr.garsalix.lifespan.config.LifespanConfig;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 24-28: Red immunity, longer beneficial effects, XP bonus, food penalty, Savoir-faire. */
class PhasePassivesTest {
    @BeforeAll
    static void load() {
        Game.load();
    }

    /**
     * Unlike PhaseKitTest.amp this has no null check, so an absent effect fails the test with a
     * NullPointerException.
     */
    static int duration(String name, MobEffect effect) {
        return Game.player(name).m_21124_(effect).m_19557_();
    }

    static int armourDamage(String name) {
        // Only the CHEST slot is read.
        return Game.player(name).m_6844_(EquipmentSlot.CHEST).m_41773_();
    }

    @Test
    void redRefusesHarmfulEffects() {
        PhaseKitTest.enter("Ron", "ancestor");
        assertTrue(Game.run("effect Ron minecraft:poison 100").contains("Unable to apply this effect to Ron"));
        assertNull(Game.player("Ron").m_21124_(MobEffects.f_19614_));
    }

    @Test
    void redImmunityLetsBeneficialAndItsOwnAmbientEffectsThrough() {
        PhaseKitTest.enter("Rue", "ancestor");
        assertTrue(Game.run("effect Rue minecraft:jump_boost 100").contains("Applied effect minecraft:jump_boost to Rue"));
        // The kit's own SLOW at amplifier 0 must survive the immunity even though it is a harmful
        // effect.
        assertEquals(0, Game.player("Rue").m_21124_(MobEffects.f_19597_).m_19564_(), "the kit's own slowness");
        PhaseKitTest.enter("Dax", "dying");
        // dying has no such immunity, so poison goes through.
        assertTrue(Game.run("effect Dax minecraft:poison 100").contains("Applied effect minecraft:poison to Dax"));
    }

    @Test
    void redBeneficialEffectsLastLonger() {
        PhaseKitTest.enter("Rio", "ancestor");
        Game.run("effect Rio minecraft:speed 100", "tick");
        // 100 x 1.3 = 130, minus the one tick just run, gives 129.
        assertEquals(129, duration("Rio", MobEffects.f_19596_));
    }

    @Test
    void durationBonusTruncatesAndSkipsLongHarmfulAndOtherPhases() {
        PhaseKitTest.enter("Bel", "dying");
        Game.run("effect Bel minecraft:speed 7", "effect Bel minecraft:jump_boost 36000",
                "effect Bel minecraft:poison 100", "tick");
        assertEquals(8, duration("Bel", MobEffects.f_19596_), "7 x 1.3 = 9.1 -> 9, then one tick");
        // The 36000-tick effect gets no bonus and reads 35999 after one tick, as does the harmful
        // poison (100 to 99).
        assertEquals(35999, duration("Bel", MobEffects.f_19603_));
        assertEquals(99, duration("Bel", MobEffects.f_19614_));
        PhaseKitTest.enter("Opi", "experienced");
        Game.run("effect Opi minecraft:speed 100", "tick");
        // experienced gets no bonus: 100 becomes 99 after one tick.
        assertEquals(99, duration("Opi", MobEffects.f_19596_));
    }

    @Test
    void orangeGainsMoreExperience() {
        PhaseKitTest.enter("Oxa", "experienced");
        // 4 plus 25% (1) gives 5.
        assertTrue(Game.run("xp Oxa 4").contains("Oxa gained 5 experience"));
    }

    @Test
    void xpBonusRoundsUpAndIsOnlyForOrangeAndRed() {
        PhaseKitTest.enter("Xo", "experienced");
        assertTrue(Game.run("xp Xo 1").contains("Xo gained 2 experience"), "25% of 1 rounds up to 1");
        PhaseKitTest.enter("Xr", "ancestor");
        assertTrue(Game.run("xp Xr 3").contains("Xr gained 4 experience"), "12% of 3 rounds up to 1");
        PhaseKitTest.enter("Xb", "dying");
        // dying gets no XP bonus: 3 stays 3.
        assertTrue(Game.run("xp Xb 3").contains("Xb gained 3 experience"));
    }

    @Test
    void orangeFoodFillsLess() {
        PhaseKitTest.enter("Fox", "experienced");
        // Bread at food 10 gives 14 in experienced against 15 for prime (Fen below), so one point
        // is lost to the penalty.
        assertTrue(Game.run("food Fox 10", "eat Fox").contains("Fox used minecraft:bread: food 14, saturation 10.1"));
    }

    @Test
    void foodPenaltyRoundsAndCapsSaturationAtTheFoodLevel() {
        PhaseKitTest.enter("Fay", "ancestor");
        assertTrue(Game.run("food Fay 17", "eat Fay").contains("Fay used minecraft:bread: food 20, saturation 10.1"),
                "3 x 0.85 = 2.55 rounds to 3");
        PhaseKitTest.enter("Fib", "dying");
        // The bread eaten before food is set to 10 leaves saturation behind, which pushes the next
        // bread's total past the food level.
        Game.run("eat Fib");
        assertTrue(Game.run("food Fib 10", "eat Fib").contains("Fib used minecraft:bread: food 14, saturation 14.0"),
                "10.1 + 4.165 is capped at food 14");
        PhaseKitTest.enter("Fen", "prime");
        assertTrue(Game.run("food Fen 10", "eat Fen").contains("Fen used minecraft:bread: food 15, saturation 11.0"));
    }

    @Test
    void orangeSavoirFaireSavesToolAndArmour() {
        LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.set(1.0);
        try {
            PhaseKitTest.enter("Sav", "experienced");
            // With the chance at 1.0 one point is spared on each: tool damage 10 against 11 with
            // chance 0, and chest damage 5 against 6.
            assertTrue(Game.run("mine Sav").contains("Sav broke a block; held tool damage 10"));
            Game.run("armor Sav", "hurt Sav 4 zombie");
            assertEquals(5, armourDamage("Sav"));
        } finally {
            LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.set(0.15);
        }
    }

    @Test
    void savoirFaireNeedsOrangeAndAChance() {
        LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.set(0.0);
        try {
            PhaseKitTest.enter("Sol", "experienced");
            assertTrue(Game.run("mine Sol").contains("Sol broke a block; held tool damage 11"));
            Game.run("armor Sol", "hurt Sol 4 zombie");
            assertEquals(6, armourDamage("Sol"));
            LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.set(1.0);
            // At chance 1.0, ancestor still gets 11 and 6, so the save belongs to experienced
            // alone.
            PhaseKitTest.enter("Sur", "ancestor");
            assertTrue(Game.run("mine Sur").contains("Sur broke a block; held tool damage 11"));
            Game.run("armor Sur", "hurt Sur 4 zombie");
            assertEquals(6, armourDamage("Sur"));
        } finally {
            LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.set(0.15);
        }
    }

    @Test
    void savoirFaireIsOffWhileTheModIsDisabled() {
        PhaseKitTest.enter("Pax", "experienced");
        // The player enters experienced while the mod is on and only then is it disabled, so the
        // 11 and 6 below come from the switch, not from a missing phase.
        LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.set(1.0);
        LifespanConfig.MOD_ENABLED.set(false);
        try {
            assertTrue(Game.run("mine Pax").contains("Pax broke a block; held tool damage 11"));
            Game.run("armor Pax", "hurt Pax 4 zombie");
            assertEquals(6, armourDamage("Pax"), "paused players keep no phase effects (job 5)");
        } finally {
            LifespanConfig.MOD_ENABLED.set(true);
            LifespanConfig.ORANGE_DURABILITY_SAVE_CHANCE.set(0.15);
        }
    }
}
