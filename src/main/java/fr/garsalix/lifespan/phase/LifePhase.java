package fr.garsalix.lifespan.phase;

import fr.garsalix.lifespan.config.LifespanConfig;

import net.minecraft.ChatFormatting;

/**
 * Life phases derived from how much of the lifespan has been consumed, each
 * with a chat colour and a HUD colour. Thresholds come from the configuration.
 */
public enum LifePhase {
    GREEN("Youth"),
    YELLOW("Prime"),
    ORANGE("Experienced"),
    RED("Ancestor"),
    BLACK("Dying");

    private final String displayName;

    LifePhase(String displayName) {
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    public ChatFormatting chatColor() {
        return switch (this) {
            case GREEN  -> ChatFormatting.GREEN;
            case YELLOW -> ChatFormatting.YELLOW;
            case ORANGE -> ChatFormatting.GOLD;
            case RED    -> ChatFormatting.RED;
            case BLACK  -> ChatFormatting.DARK_GRAY;
        };
    }

    public int hudColor() {
        return switch (this) {
            case GREEN  -> 0x55FF55;
            case YELLOW -> 0xFFFF55;
            case ORANGE -> 0xFFAA00;
            case RED    -> 0xFF5555;
            case BLACK  -> 0x000000;
        };
    }

    /**
     * Determines the phase purely by how much of the lifespan has been consumed.
     * @param pct Completed percentage, clamped to 0.0 to 100.0.
     */
    public static LifePhase fromCompletedPercent(double pct) {
        // NaN passes both clamps unchanged and fails every comparison below, so it yields BLACK.
        if (pct < 0.0) pct = 0.0;
        if (pct > 100.0) pct = 100.0;

        // Checks use strict less-than in this order, so thresholds are expected to ascend. A value
        // equal to a threshold falls into the next phase: with a green max of 20, 20.0 is YELLOW.
        // A threshold lower than the one before it makes its phase unreachable.
        if (pct < LifespanConfig.PHASE_GREEN_MAX.get()) return GREEN;
        if (pct < LifespanConfig.PHASE_YELLOW_MAX.get()) return YELLOW;
        if (pct < LifespanConfig.PHASE_ORANGE_MAX.get()) return ORANGE;
        if (pct < LifespanConfig.PHASE_RED_MAX.get()) return RED;
        // Anything at or above the red max, including 100 after clamping, is BLACK.
        return BLACK;
    }
}
