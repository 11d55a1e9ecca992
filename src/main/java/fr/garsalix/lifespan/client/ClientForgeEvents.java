/*
 * Reacts to each key input event on the client. After two null checks on the Minecraft instance, a
 * TOGGLE_HUD press flips the HUD visibility held in ClientLifespanData and shows the new state in
 * a message.
 */
package fr.garsalix.lifespan.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge-bus client listener that handles keyboard input in-game.
 * Registered automatically by {@code @EventBusSubscriber} and
 * only on the CLIENT distribution.
 */
@Mod.EventBusSubscriber(modid = "lifespan", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientForgeEvents {

    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.m_91087_();
        // The message below is sent through f_91074_, so without this guard it would throw a
        // NullPointerException.
        if (mc.f_91074_ == null) {
            return;
        }
        if (mc.f_91080_ != null) {
            return;
        }
        if (KeyBindings.TOGGLE_HUD.m_90859_()) {
            ClientLifespanData.toggleHud();
            // This is read after toggling, so a first press from the default of true shows
            // "Lifespan HUD: OFF".
            boolean visible = ClientLifespanData.isHudVisible();
            mc.f_91074_.m_5661_(
                    Component.m_237113_(visible ? "Lifespan HUD: ON" : "Lifespan HUD: OFF"),
                    true
            );
        }
    }
}
