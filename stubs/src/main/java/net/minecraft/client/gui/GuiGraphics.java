package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's GUI drawing: records each string drawn, with the scale of the pose at that moment. */
public class GuiGraphics {
    public record Drawn(String text, int x, int y, int color, double scale) {}

    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public PoseStack m_280168_() { return pose; }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawn.add(new Drawn(text, x, y, color, pose.scale()));
        return x + font.m_92895_(text);
    }

    public List<Drawn> drawn() { return drawn; }
}
