/*
 * Defines the one key mapping, TOGGLE_HUD, which ClientForgeEvents checks on each key event to
 * show or hide the lifespan HUD.
 */
package fr.garsalix.lifespan.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

/**
 * Keybindings registered with the client. Only a toggle-HUD binding is provided.
 */
public class KeyBindings {

    public static final String CATEGORY = "key.categories.lifespan";

    /**
     * Defaults to the H key, and the IN_GAME context means it only conflicts with other in-game
     * bindings.
     */
    public static final KeyMapping TOGGLE_HUD = new KeyMapping(
            "key.lifespan.toggle_hud",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_H,
            CATEGORY
    );
}
