package fr.garsalix.lifespan;

import com.mojang.logging.LogUtils;

import fr.garsalix.lifespan.command.LifespanCommands;
import fr.garsalix.lifespan.compat.CompoundVCompat;
import fr.garsalix.lifespan.config.LifespanConfig;
import fr.garsalix.lifespan.event.LifespanEvents;
import fr.garsalix.lifespan.network.ModMessages;
import fr.garsalix.lifespan.phase.PhaseEvents;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod("lifespan")
public class LifespanMod {
    public static final String MOD_ID = "lifespan";
    public static final Logger LOGGER = LogUtils.getLogger();

    public LifespanMod() {
        // 1) Abonnements de cycle de vie (setup/config) → BUS MOD
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Lifecycle events such as common setup go on the mod bus through addListener, not through
        // @SubscribeEvent on the Forge bus.
        modBus.addListener(this::commonSetup);

        // 2) Declare et enregistre la config commune
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LifespanConfig.SPEC);

        // 3) Enregistre *explicitement* tes classes @SubscribeEvent sur le bus FORGE
        MinecraftForge.EVENT_BUS.register(this);
        // Registering this instance is what makes the non-static onRegisterCommands handler fire;
        // registering the class instead would skip it.
        MinecraftForge.EVENT_BUS.register(new LifespanEvents());

        // 4) Système de phases/crises
        MinecraftForge.EVENT_BUS.register(new PhaseEvents());
    }

    private void commonSetup(FMLCommonSetupEvent e) {
        // The work is queued so network registration and compat init run together on the main
        // thread, not on the parallel setup thread.
        e.enqueueWork(() -> {
            ModMessages.register();
            CompoundVCompat.init();
            LOGGER.info("Lifespan 2.0.6 initialized.");
        });
    }

    /** Critère global de pause côté serveur. */
    public static boolean isPaused(Player p) {
        // A null player counts as paused, so callers skip aging instead of failing.
        if (p == null) return true;
        // With the mod disabled every player is paused.
        if (!LifespanConfig.MOD_ENABLED.get()) return true;
        // Créatif/spectateur
        return p.m_7500_() || p.m_5833_();
    }

    /** Abonnement au bus FORGE pour l'enregistrement des commandes. */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent e) {
        LifespanCommands.register(e.getDispatcher());
    }

    // NE PAS mettre de @SubscribeEvent sur des méthodes MOD lifecycle (FMLCommonSetupEvent, ModConfigEvent, etc.)
}
