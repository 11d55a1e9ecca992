package net.minecraft.client.gui;

/** Stand-in for the game's font: 6 pixels a character. */
public class Font {
    public int m_92895_(String text) { return 6 * text.codePointCount(0, text.length()); }
}
