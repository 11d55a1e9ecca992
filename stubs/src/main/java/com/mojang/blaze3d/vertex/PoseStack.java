package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** Stand-in for the game's pose stack: a 2D translation and scale, pushed and popped. */
public class PoseStack {
    private final Deque<double[]> stack = new ArrayDeque<>();
    private double[] pose = {0, 0, 1};

    public void m_85836_() { stack.push(pose.clone()); }

    public void m_85849_() { pose = stack.pop(); }

    public void m_85837_(double x, double y, double z) {
        pose[0] += pose[2] * x;
        pose[1] += pose[2] * y;
    }

    public void m_85841_(float x, float y, float z) { pose[2] *= x; }

    public double scale() { return pose[2]; }
}
