package net.minecraftforge.fml.javafmlmod;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

/** Stand-in for FML's Java mod context: each mod's own lifecycle bus. */
public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    /** The bus of the mod being loaded. */
    public IEventBus getModEventBus() { return busOf(ModLoadingContext.get().getActiveModId()); }

    public static IEventBus busOf(String modId) { return BUSES.computeIfAbsent(modId, id -> new EventBus()); }
}
