package fr.garsalix.lifespan.client;

import fr.garsalix.lifespan.config.LifespanConfig;
import fr.garsalix.lifespan.phase.LifePhase;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * Renders the lifespan HUD horizontally centered on the screen (shifted by the
 * configured offsets) when a player exists and the F1 "hide HUD" setting is off.
 *
 * Displays:
 * <ul>
 *   <li>"Lifespan: X days" for a finite budget</li>
 *   <li>"Lifespan: ∞" for an infinite budget</li>
 * </ul>
 *
 * The text color comes from the current life phase, derived from
 * {@link ClientLifespanData#getCompletedPercent}, with an optional phase suffix.
 */
public class LifespanHudOverlay {

    public static final IGuiOverlay HUD = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        // Cheap config checks come first. Any early return happens before the pose push, so push
        // and pop stay paired.
        if (!LifespanConfig.MOD_ENABLED.get()) return;
        if (!LifespanConfig.SHOW_HUD.get()) return;
        if (!ClientLifespanData.isHudVisible()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        if (mc.f_91066_.f_92062_) return;

        Font font = mc.f_91062_;
        boolean immortal = ClientLifespanData.isInfinite();

        // The phase is recomputed every frame. For a finite budget the completed
        // percent is derived from the remaining and maximum days; otherwise the
        // synced value is used.
        double completedPct = ClientLifespanData.getCompletedPercent();
        if (!immortal) {
            int days = ClientLifespanData.getRemainingDays();
            // Floored here too, so a zero never divides. For example, 90 of 120 days left gives
            // (120-90)*100/120 = 25%.
            int maxDays = Math.max(1, ClientLifespanData.getMaxDays());
            completedPct = Math.min(100.0, Math.max(0.0, (maxDays - days) * 100.0 / maxDays));
        }
        LifePhase phase = LifePhase.fromCompletedPercent(completedPct);
        int color = phase.hudColor();

        String text;
        if (immortal) {
            text = "Lifespan: \u221e"; // ∞
        } else {
            int days = ClientLifespanData.getRemainingDays();
            text = "Lifespan: " + days + " day" + (days != 1 ? "s" : "");
        }

        if (LifespanConfig.HUD_SHOW_PHASE_SUFFIX.get()) {
            text += " \u00b7 " + phase.displayName(); // · separator + phase name
        }

        // Width measured BEFORE the animation scale so the centered position is stable.
        String immortalTag = immortal ? " (Immortal)" : "";
        // The tag width is included so text and tag are centered as one unit. For a finite budget
        // the tag adds nothing.
        int totalWidth = font.m_92895_(text) + font.m_92895_(immortalTag);
        int x = screenWidth / 2 + LifespanConfig.HUD_X_OFFSET.get() - totalWidth / 2;
        int y = LifespanConfig.HUD_Y_OFFSET.get();

        // Breathe scale: grows to 1.40 during the first 30% of the animation,
        // then shrinks back to 1.0. The alpha oscillates around 0.7 (between
        // 0.4 and 1.0) over two sine periods of the 1.5s window.
        float scale = 1.0f;
        float alpha = 1.0f;
        // Skipped for an infinite budget, so an immortal HUD never scales or fades.
        if (ClientLifespanData.isAnimating() && !immortal) {
            float progress = ClientLifespanData.getAnimationProgress();
            if (progress < 0.3f) {
                float p = progress / 0.3f;
                scale = 1.0f + p * 0.40f; // 1.0 -> 1.40
            } else {
                float p = (progress - 0.3f) / 0.7f;
                scale = 1.40f - p * 0.40f; // 1.40 -> 1.0
            }
            // progress*4π spans two full sine periods. For example, progress 0.125 gives sin(π/2)
            // = 1 and alpha 1.0, while 0.375 gives alpha 0.4.
            alpha = 0.7f + 0.3f * (float) Math.sin(progress * Math.PI * 4.0);
        }

        guiGraphics.m_280168_().m_85836_();
        // Translate to the text's horizontal center, scale, then translate back, so growth is
        // centered horizontally. Since y is the top edge, growth extends downward.
        guiGraphics.m_280168_().m_85837_(x + totalWidth / 2.0, y, 0);
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);
        guiGraphics.m_280168_().m_85837_(-(x + totalWidth / 2.0), -y, 0);

        // Pack the computed alpha into the high byte and OR with the phase's RGB.
        int alphaInt = ((int) (alpha * 255.0f)) << 24;
        // & binds tighter than |, so the phase color's own high byte is cleared before the alpha
        // is added.
        int finalColor = color & 0xFFFFFF | alphaInt;

        guiGraphics.m_280056_(font, text, x, y, finalColor, true);

        if (immortal) {
            // Cyan with the same alpha, so the suffix breathes with the
            // rest of the text.
            int cyan = 0x55FFFF | alphaInt;
            guiGraphics.m_280056_(font, immortalTag, x + font.m_92895_(text), y, cyan, true);
        }

        // Every path past the push reaches this pop, keeping the pose stack balanced.
        guiGraphics.m_280168_().m_85849_();
    };
}
