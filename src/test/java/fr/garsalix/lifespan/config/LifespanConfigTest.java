/*
 * Writes a config file before the game loads, then checks which of its values take effect. The
 * file mixes valid entries with out-of-range and wrongly typed ones, and it is deleted after all
 * tests.
 */
package fr.garsalix.lifespan.config;

import static org.junit.jupiter.api.Assertions.*;

import fr.garsalix.lifespan.Game;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LifespanConfigTest {
    private static final Path FILE = Path.of("config", "lifespan-common.toml");

    @BeforeAll
    static void load() throws Exception {
        Files.createDirectories(FILE.getParent());
        // The valid entries are 30 days and phase messages off. The Y offset, the quoted boolean,
        // the quoted number, redMax above its bound and the fractional day count are all invalid
        // and keep their defaults.
        Files.writeString(FILE, """
                ["Lifespan Settings"]
                defaultLifespanDays = 30
                phaseTransitionMessages = false
                hudXOffset = -1000
                hudYOffset = -1
                showHud = "no"
                ["Phase Thresholds (percent of life completed)"]
                greenMax = "10"
                redMax = 99.95
                ["Black Phase (legend / dying)"]
                lastDaysCrises = 2.5
                """);
        Game.load();
    }

    @AfterAll
    static void delete() throws Exception {
        Files.deleteIfExists(FILE);
    }

    @Test
    void valuesFromTheFileTakeEffect() {
        Game.run("join Ann");
        assertEquals(30, Game.data("Ann").getRemainingDays());
        assertEquals(30, Game.data("Ann").getMaxDays());
        // With phase messages turned off, the first tick sends Ann nothing.
        assertTrue(Game.run("tick 1").stream().noneMatch(l -> l.startsWith("[Ann]"))); // no phase message
    }

    @Test
    void valuesOutOfRangeOrOfTheWrongTypeKeepTheirDefault() {
        assertEquals(-1000, LifespanConfig.HUD_X_OFFSET.get()); // the bound itself is in range
        assertEquals(10, LifespanConfig.HUD_Y_OFFSET.get());
        assertTrue(LifespanConfig.SHOW_HUD.get());
        assertEquals(25.0, LifespanConfig.PHASE_GREEN_MAX.get());
        assertEquals(95.0, LifespanConfig.PHASE_RED_MAX.get());
        assertEquals(4, LifespanConfig.BLACK_LAST_DAYS.get());
    }
}
