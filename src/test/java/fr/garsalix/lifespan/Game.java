package fr.garsalix.lifespan;

import fr.garsalix.lifespan.capability.PlayerLifespanData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.Console;
import net.minecraftforge.standin.Loader;

/**
 * Test fixture: the mod loaded once in this JVM (each test class runs in a JVM of its own) through
 * the stand-in loader, and driven by the console's lines, as a user drives it.
 */
public final class Game {
    private static Console console;

    private Game() {}

    /** Loads the mod (and the compat mods named) the first time; later calls return the same game. */
    public static synchronized Console load(String... extraMods) {
        if (console == null) {
            try {
                console = new Console(Loader.load(List.of(extraMods)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return console;
    }

    /** Runs console lines and returns what the game showed while they ran. */
    public static List<String> run(String... lines) {
        int from = MinecraftServer.SHOWN.size();
        for (String line : lines) console.run(line);
        return new ArrayList<>(MinecraftServer.SHOWN.subList(from, MinecraftServer.SHOWN.size()));
    }

    public static ServerPlayer player(String name) {
        return console.server().getPlayer(name);
    }

    public static PlayerLifespanData data(String name) {
        return PlayerLifespanData.get(player(name));
    }

    /** Ticks of life left: remaining days in ticks minus the progress into the current day. */
    public static long ticksLeft(String name) {
        return data(name).getRemainingDays() * 24000L - data(name).getOnlineTicks();
    }

    /** Every online player logs out. */
    public static void leaveAll() {
        for (ServerPlayer p : List.copyOf(console.server().overworld().m_6907_())) run("leave " + p.m_7755_().getString());
    }

    public static long dayTime() {
        return console.server().overworld().m_46468_();
    }
}
