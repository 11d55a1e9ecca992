/*
 * Checks start-up end to end by loading with the compound_v compat mod while standard error is
 * captured. It then reads the start-up log lines, the root command's suggestions, and the first
 * day of play on both server and client.
 */
package fr.garsalix.lifespan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.garsalix.lifespan.client.ClientLifespanData;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

class LifespanModTest {

    @Test
    void startLoadsTheModAndSetsItUp() {
        // Standard error is swapped for an in-memory stream only around the load and restored in
        // finally, so later output stays visible even if loading throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            Game.load("compound_v");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Compound V compatibility enabled"), log::toString);
        assertTrue(log.toString().contains("Lifespan 2.0.6 initialized."), log::toString);
        assertEquals(List.of("suggestions: set, add, remove, resetmax, max, crisis, phase, fill, select"),
                Game.run("suggest /lifespan "));

        // The handlers on the Forge bus start the life on login and the channel carries it to the client.
        Game.run("join Steve", "tick 24000");
        // One full day of 24000 ticks takes the default 120 days down to 119, and the synced
        // client copy must match.
        assertEquals(119, Game.data("Steve").getRemainingDays());
        assertEquals(119, ClientLifespanData.getRemainingDays());
    }
}
