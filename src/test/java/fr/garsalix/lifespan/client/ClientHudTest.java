/*
 * Exercises the client side of the shared game: server commands on Host reach the client data
 * through the sync packet, and each frame() call renders the HUD once and returns what it drew.
 * Host is the player whose values the client shows, and Guest's changes must not reach it. The
 * tests share the client state and the config, so a test that changes them sets them back.
 */
package fr.garsalix.lifespan.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.garsalix.lifespan.Game;
import fr.garsalix.lifespan.config.LifespanConfig;
import fr.garsalix.lifespan.network.SyncLifespanPacket;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientHudTest {

    @BeforeAll
    static void load() {
        Game.load();
        Game.run("join Host", "join Guest");
    }

    private static List<GuiGraphics.Drawn> frame() {
        return Minecraft.m_91087_().renderHud().drawn();
    }

    @Test
    void syncCarriesTheServerStateToTheOwnClientOnly() {
        Game.run("/lifespan set Host 90");
        assertEquals(90, ClientLifespanData.getRemainingDays());
        assertEquals(90, ClientLifespanData.getMaxDays());
        // Removing 30 leaves Host at 60 while the max stays 90, so 30 of 90 days are lived, which
        // is 100/3 percent. Setting Guest to 5 must not touch these values.
        Game.run("/lifespan remove Host 30", "/lifespan set Guest 5");
        assertEquals(60, ClientLifespanData.getRemainingDays());
        assertEquals(90, ClientLifespanData.getMaxDays());
        assertEquals(100.0 / 3, ClientLifespanData.getCompletedPercent(), 1e-9);
    }

    @Test
    void packetRoundTripDerivesInfiniteAndFloorsMax() {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        // Remaining -1 marks an infinite lifespan, a max of 0 is read back as 1, and the percent
        // passes through unchanged.
        new SyncLifespanPacket(-1, 0, 42.5).toBytes(buf);
        SyncLifespanPacket received = new SyncLifespanPacket(buf);
        // The handler is called directly with a client-bound context, without going through the
        // channel.
        received.handle(() -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT));
        assertTrue(ClientLifespanData.isInfinite());
        assertEquals(1, ClientLifespanData.getMaxDays());
        assertEquals(42.5, ClientLifespanData.getCompletedPercent());
        // Resends a finite state for Host, so that later tests do not start from the injected
        // infinite one.
        Game.run("/lifespan set Host 40");
    }

    @Test
    void hudShowsDaysAndPhaseInThePhaseColourAndAnimatesTheChange() throws InterruptedException {
        Game.run("/lifespan set Host 100", "/lifespan remove Host 30");
        // The pause lets time pass so the change animation is under way when the frame is drawn;
        // the check only needs its scale to be above 1.
        Thread.sleep(200);
        GuiGraphics.Drawn text = frame().get(0);
        assertEquals("Lifespan: 70 days \u00b7 Prime", text.text());
        // Only the low 24 bits are compared, which leaves out the alpha byte. 70 of 100 days left
        // is 30% lived, which falls in Prime.
        assertEquals(0xFFFF55, text.color() & 0xFFFFFF);
        assertTrue(text.scale() > 1.0, "the change is animated");

        Game.run("/lifespan set Host -1");
        List<GuiGraphics.Drawn> immortal = frame();
        assertEquals("Lifespan: \u221e \u00b7 Youth", immortal.get(0).text());
        assertEquals(" (Immortal)", immortal.get(1).text());
        // The immortal suffix is compared with its alpha byte included.
        assertEquals(0xFF55FFFF, immortal.get(1).color());
        assertEquals(1.0, immortal.get(0).scale());
        Game.run("/lifespan set Host 100", "/lifespan remove Host 99");
        assertEquals("Lifespan: 1 day \u00b7 Dying", frame().get(0).text());
        // 1 of 100 days left is 99% lived, which is Dying, and its colour has zero in the low 24
        // bits.
        assertEquals(0, frame().get(0).color() & 0xFFFFFF);
    }

    @Test
    void hudIsNotDrawnWhenHiddenOrDisabled() {
        // Each toggle is set back right after its check, because the client and the config are
        // shared with the other tests.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertTrue(frame().isEmpty());
        Minecraft.m_91087_().f_91066_.f_92062_ = false;
        LifespanConfig.MOD_ENABLED.set(false);
        assertTrue(frame().isEmpty());
        LifespanConfig.MOD_ENABLED.set(true);
        LifespanConfig.HUD_SHOW_PHASE_SUFFIX.set(false);
        // With the suffix turned off, the middle dot that comes before the phase name is gone.
        assertFalse(frame().get(0).text().contains("\u00b7"));
        LifespanConfig.HUD_SHOW_PHASE_SUFFIX.set(true);
    }

    @Test
    void keyHTogglesTheHudAndSaysSo() {
        // Each press of H flips visibility and reports the new state on the action bar, so two
        // presses return the HUD to visible.
        assertEquals(List.of("[action bar] Lifespan HUD: OFF"), Game.run("key h"));
        assertTrue(frame().isEmpty());
        assertEquals(List.of("[action bar] Lifespan HUD: ON"), Game.run("key h"));
        assertEquals(1, frame().size());

        // With a screen open the key does nothing, and the click stays unread.
        Minecraft.m_91087_().f_91080_ = new Screen();
        // While a screen is open the press shows nothing and visibility is left as it was.
        assertEquals(List.of(), Game.run("key h"));
        Minecraft.m_91087_().f_91080_ = null;
        assertTrue(ClientLifespanData.isHudVisible());
    }
}
