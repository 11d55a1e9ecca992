package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;

/** Stand-in for the game's client: its player, screen, options, font, HUD overlays and key presses. */
public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final Map<ResourceLocation, IGuiOverlay> overlays = new LinkedHashMap<>();

    public static Minecraft m_91087_() { return INSTANCE; }

    /** One HUD frame: every registered overlay, in order. */
    public GuiGraphics renderHud() {
        GuiGraphics graphics = new GuiGraphics();
        ForgeGui gui = new ForgeGui();
        overlays.values().forEach(overlay -> overlay.render(gui, graphics, 0.0F, GUI_WIDTH, GUI_HEIGHT));
        return graphics;
    }

    /** A key press: a click on each mapping bound to the key, then InputEvent.Key (action 1 = press). */
    public void pressKey(int key) {
        f_91066_.keyMappings.stream().filter(mapping -> mapping.key() == key).forEach(KeyMapping::click);
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, 0, 1, 0));
    }
}
