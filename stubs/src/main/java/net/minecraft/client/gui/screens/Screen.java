package net.minecraft.client.gui.screens;

/** Stand-in for the game's screen (a menu over the game). */
public class Screen {
}
