package fr.garsalix.lifespan.client;

/**
 * Client-side holder for the player's synced lifespan state.
 * Read by the HUD overlay each frame.
 */
public class ClientLifespanData {

    /**
     * The three day counters all start at 120, so before any sync the overlay shows a full budget
     * at 0% completed.
     */
    private static int remainingDays = 120;
    private static int maxDays = 120;
    private static int previousDays = 120;
    private static boolean infinite = false;

    /**
     * Percentage of the player's full lifespan budget consumed so far,
     * clamped to 0.0..100.0. Defaults to 0.0.
     */
    private static double completedPercent = 0.0;

    // Animation state
    private static long animationStartTime = 0L;
    private static final long ANIMATION_DURATION_MS = 1500L;

    // HUD visibility (client-side preference, toggled by the keybinding)
    private static boolean hudVisible = true;

    public static int getRemainingDays() { return remainingDays; }
    /**
     * Stored unclamped. The overlay clamps its derived percent, so days above max give 0% and
     * negative days give 100%.
     */
    public static void setRemainingDays(int days) {
        remainingDays = days;
    }

    public static int getMaxDays() { return maxDays; }
    /**
     * Floored at 1 so the overlay's percent division never divides by zero; 0 or negative input
     * becomes 1.
     */
    public static void setMaxDays(int days) { maxDays = Math.max(1, days); }

    public static int getPreviousDays() { return previousDays; }
    public static void setPreviousDays(int days) { previousDays = days; }

    public static boolean isInfinite() { return infinite; }
    public static void setInfinite(boolean value) { infinite = value; }

    /** Read by {@link LifespanHudOverlay}. */
    public static double getCompletedPercent() { return completedPercent; }
    public static void setCompletedPercent(double value) { completedPercent = Math.min(100.0, Math.max(0.0, value)); }

    public static void triggerAnimation() {
        animationStartTime = System.currentTimeMillis();
    }

    public static boolean isAnimating() {
        // animationStartTime starts at 0, so this stays false until triggerAnimation is first
        // called.
        return System.currentTimeMillis() - animationStartTime < ANIMATION_DURATION_MS;
    }

    public static float getAnimationProgress() {
        long elapsed = System.currentTimeMillis() - animationStartTime;
        // Capped at 1.0 so the breathe curve ends at scale 1.0. For example, 750 ms elapsed gives
        // 0.5.
        if (elapsed >= ANIMATION_DURATION_MS) return 1.0f;
        return (float) elapsed / ANIMATION_DURATION_MS;
    }

    public static boolean isHudVisible() { return hudVisible; }
    public static void toggleHud() { hudVisible = !hudVisible; }
    public static void setHudVisible(boolean visible) { hudVisible = visible; }
}
