package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's client options: hide-GUI (F1) and the key mappings. */
public class Options {
    public boolean f_92062_;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
