package net.minecraft;

/** Stand-in for the game's chat formatting codes (colours and styles the mod uses). */
public enum ChatFormatting {
    AQUA, DARK_GRAY, GOLD, GRAY, GREEN, RED, YELLOW, BOLD, ITALIC
}
