package net.minecraftforge.standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Stand-in for FML's loading, as the client with its integrated server: the mods named in
 * META-INF/mods.toml (after any extra ones named at start-up) are found by their {@code @Mod}
 * class on the class path, constructed, their {@code @Mod.EventBusSubscriber} classes registered
 * for the client; then common setup (and its queued work), the client registrations, and the
 * server's command registration.
 */
public final class Loader {
    private Loader() {}

    public static MinecraftServer load(List<String> extraMods) throws Exception {
        URL modsToml = Loader.class.getClassLoader().getResource("META-INF/mods.toml");
        if (modsToml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        Config toml;
        try (var reader = new InputStreamReader(modsToml.openStream(), StandardCharsets.UTF_8)) {
            toml = new TomlParser().parse(reader);
        }
        List<String> modIds = new ArrayList<>(extraMods);
        for (Config mod : toml.<List<Config>>get("mods")) modIds.add(mod.get("modId"));
        modIds.forEach(ModList.get()::add);

        List<Class<?>> classes = scan(Path.of(modsToml.toURI()).getParent().getParent());
        // Mods load in list order, extra ones first, with no sorting by dependencies as FML does.
        for (String modId : modIds) {
            Class<?> modClass = classes.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for mod " + modId));
            ModLoadingContext.get().setActiveModId(modId);
            modClass.getConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // A subscriber that names no modid never matches here, unlike FML, which gives it
                // the id of the mod it belongs to.
                if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? FMLJavaModLoadingContext.busOf(modId) : MinecraftForge.EVENT_BUS).register(c);
            }
        }

        for (String modId : modIds) {
            FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
            postToMod(modId, setup);
            // Each mod's queued work runs right after its own setup, before the next mod's,
            // whereas FML runs the setups in parallel and the queued work only after all of them.
            setup.runQueuedWork();
        }
        Minecraft client = Minecraft.m_91087_();
        for (String modId : modIds) {
            postToMod(modId, new RegisterKeyMappingsEvent(client.f_91066_.keyMappings));
            postToMod(modId, new RegisterGuiOverlaysEvent(client.overlays, modId));
        }
        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getDispatcher()));
        return server;
    }

    private static void postToMod(String modId, Event event) {
        ModLoadingContext.get().setActiveModId(modId);
        FMLJavaModLoadingContext.busOf(modId).post(event);
    }

    private static List<Class<?>> scan(Path root) throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, Loader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
