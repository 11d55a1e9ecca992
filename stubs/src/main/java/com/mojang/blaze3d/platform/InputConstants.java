package com.mojang.blaze3d.platform;

/** Stand-in for the game's input constants: only the kind of key a mapping is bound to. */
public class InputConstants {
    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
