/*
 * Registers an operator-only "lifespan" command tree with Brigadier and implements each subcommand
 * as a handler that reads the target player's lifespan data, changes it, and writes it back. The
 * handlers that change data mutate the PlayerLifespanData object, save it onto the player, and
 * then sync it to the client. The set, remove and max handlers also run the death check last.
 * Players flagged immortal-from-v1 get their own branches, which only touch the max and the
 * remembered mortal days and leave the player immortal; plainly infinite players are refused by
 * add, remove, resetmax and fill. Each handler returns 1 on success and 0 on refusal, with
 * feedback sent to the command source.
 */
package fr.garsalix.lifespan.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import fr.garsalix.lifespan.capability.PlayerLifespanData;
import fr.garsalix.lifespan.config.LifespanConfig;
import fr.garsalix.lifespan.event.LifespanEvents;
import fr.garsalix.lifespan.phase.LifePhase;
import fr.garsalix.lifespan.phase.PhaseEffectHandler;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class LifespanCommands {

    /**
     * Every subcommand takes a single player argument. The set subcommand accepts days from -1
     * upward, and its handler treats any negative value as infinite; add, remove and max require
     * at least 1. The requires check applies to the whole tree, so sources below permission level
     * 2 cannot run any subcommand. The select subcommand suggests five phase words but accepts any
     * single word, and parsePhase does the real validation.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            LiteralArgumentBuilder.<CommandSourceStack>literal("lifespan")
            .requires(source -> source.m_6761_(2)) // Operator permission
            .then(Commands.m_82127_("set")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("days", IntegerArgumentType.integer(-1, Integer.MAX_VALUE))
                        .executes(ctx -> setLifespan(ctx))
                    )
                )
            )
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("days", IntegerArgumentType.integer(1, Integer.MAX_VALUE))
                        .executes(ctx -> addLifespan(ctx))
                    )
                )
            )
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("days", IntegerArgumentType.integer(1, Integer.MAX_VALUE))
                        .executes(ctx -> removeLifespan(ctx))
                    )
                )
            )
            .then(Commands.m_82127_("resetmax")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> resetMax(ctx))
                )
            )
            .then(Commands.m_82127_("max")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("days", IntegerArgumentType.integer(1, Integer.MAX_VALUE))
                        .executes(ctx -> setMaxOnly(ctx))
                    )
                )
            )
            .then(Commands.m_82127_("crisis")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> triggerCrisis(ctx))
                )
            )
            .then(Commands.m_82127_("phase")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> showPhase(ctx))
                )
            )
            .then(Commands.m_82127_("fill")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(ctx -> fillLifespan(ctx))
                )
            )
            .then(Commands.m_82127_("select")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("phase", StringArgumentType.word())
                        .suggests((ctx, builder) -> suggestPhases(builder))
                        .executes(ctx -> selectPhase(ctx))
                    )
                )
            )
        );
    }

    private static int setLifespan(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        int days = IntegerArgumentType.getInteger(ctx, "days");
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // This is read before any change so the messages below can detect a switch between mortal
        // and infinite.
        boolean wasMortal = !data.isInfinite();

        // A negative value skips this branch even for a v1 immortal, so setDays(-1) runs for them
        // as well.
        if (data.isImmortalFromV1() && days >= 0) {
            // Player is immortal-from-v1 → only update the max and saved mortal progress
            data.setMaxDays(days);
            data.rememberMortalDays(days);
        } else {
            data.setDays(days);
        }
        data.setInitialized(true);
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);

        // The immortal message is sent only on a mortal-to-infinite switch. The mortality message
        // is sent only when the player was infinite before the change and is no longer infinite
        // after it. A player who is still infinite after the change gets neither message.
        if (days < 0 && wasMortal) {
            PhaseEffectHandler.sendImmortalMessage(player);
        } else if (days >= 0 && !wasMortal && !data.isInfinite()) {
            PhaseEffectHandler.sendMortalityMessage(player);
        }
        // The death check runs only after the new value has been saved and synced, so it sees the
        // updated data.
        LifespanEvents.checkAndKillIfNeeded(player, data);

        String msg = days < 0
            ? "Set " + player.m_7755_().getString() + "'s lifespan to infinite"
            : "Set " + player.m_7755_().getString() + "'s lifespan to " + days + " days (max updated)";
        ctx.getSource().m_288197_(() -> Component.m_237113_(msg), true);
        return 1;
    }

    private static int addLifespan(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        int days = IntegerArgumentType.getInteger(ctx, "days");
        PlayerLifespanData data = PlayerLifespanData.get(player);

        if (data.isImmortalFromV1()) {
            // Increase saved mortal progress, keep immortal
            int base = data.getDaysBeforeV1() >= 0 ? data.getDaysBeforeV1() : data.getMaxDays();
            // The max here can only grow. Adding days never lowers it even when the remembered
            // value ends below it.
            data.setMaxDays(Math.max(data.getMaxDays(), base + days));
            data.rememberMortalDays(base + days);
            PlayerLifespanData.saveToPlayer(player, data);
            LifespanEvents.syncToClient(player, data);
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Added " + days + " days to " + player.m_7755_().getString()
                + "'s saved lifespan (still immortal). Resume at "
                + data.getDaysBeforeV1() + "/" + data.getMaxDays() + " days."), true);
            return 1;
        }

        // This check comes after the v1 branch, so a v1 immortal is handled above and never
        // reaches this refusal.
        if (data.isInfinite()) {
            ctx.getSource().m_81352_(Component.m_237113_(
                player.m_7755_().getString() + " already has infinite lifespan"));
            return 0;
        }
        data.addDays(days);
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Added " + days + " days to " + player.m_7755_().getString()
            + ". Now has " + data.getRemainingDays() + " days left (max " + data.getMaxDays() + ").")
        , true);
        return 1;
    }

    private static int removeLifespan(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        int days = IntegerArgumentType.getInteger(ctx, "days");
        PlayerLifespanData data = PlayerLifespanData.get(player);

        if (data.isImmortalFromV1()) {
            // Decrease saved mortal progress, keep immortal
            int base = data.getDaysBeforeV1() >= 0 ? data.getDaysBeforeV1() : data.getMaxDays();
            data.rememberMortalDays(Math.max(0, base - days));
            PlayerLifespanData.saveToPlayer(player, data);
            LifespanEvents.syncToClient(player, data);
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Removed " + days + " days from " + player.m_7755_().getString()
                + "'s saved lifespan (still immortal). Resume at "
                + data.getDaysBeforeV1() + "/" + data.getMaxDays() + " days."), true);
            return 1;
        }

        if (data.isInfinite()) {
            ctx.getSource().m_81352_(Component.m_237113_(
                player.m_7755_().getString() + " has infinite lifespan"));
            return 0;
        }
        data.removeDays(days);
        PlayerLifespanData.saveToPlayer(player, data);

        LifespanEvents.syncToClient(player, data);
        // The death check runs after the removal has been saved and synced.
        LifespanEvents.checkAndKillIfNeeded(player, data);

        // The message is chosen from the remaining days read after the death check: 0 or less
        // reports death, anything else reports the new count.
        if (data.getRemainingDays() <= 0) {
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Removed " + days + " days from " + player.m_7755_().getString()
                + ". They died of old age."), true);
        } else {
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Removed " + days + " days from " + player.m_7755_().getString()
                + ". Now has " + data.getRemainingDays() + " days left (max " + data.getMaxDays() + ")."), true);
        }
        return 1;
    }

    private static int resetMax(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        PlayerLifespanData data = PlayerLifespanData.get(player);

        // The config default is read on every call, so a changed config takes effect without
        // re-registering the command.
        int defaultMax = LifespanConfig.DEFAULT_LIFESPAN_DAYS.get();
        if (data.isImmortalFromV1()) {
            // Reset saved max but keep immortal
            data.setMaxDays(defaultMax);
            // The saved progress falls back to the default when nothing is remembered, and it is
            // capped at the new max. Example: default 100 with remembered 140 gives 100, and
            // remembered -1 also gives 100.
            int saved = data.getDaysBeforeV1() >= 0 ? data.getDaysBeforeV1() : defaultMax;
            if (saved > defaultMax) saved = defaultMax;
            data.rememberMortalDays(saved);
            data.setInitialized(true);
            PlayerLifespanData.saveToPlayer(player, data);
            LifespanEvents.syncToClient(player, data);
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Reset " + player.m_7755_().getString() + "'s max to " + defaultMax
                + " (still immortal). Resume at " + data.getDaysBeforeV1() + " days."), true);
            return 1;
        }

        if (data.isInfinite()) {
            ctx.getSource().m_81352_(Component.m_237113_(
                player.m_7755_().getString() + " has infinite lifespan (no max to reset)"));
            return 0;
        }

        // Remaining days are only lowered, never raised. With a default of 100, remaining 30 stays
        // 30 while remaining 140 drops to 100.
        data.setMaxDays(defaultMax);
        // If remaining exceeds new max, clamp it
        if (data.getRemainingDays() > defaultMax) {
            data.setRemainingDays(defaultMax);
        }
        data.setInitialized(true);
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Reset " + player.m_7755_().getString() + "'s max lifespan to config default ("
            + defaultMax + " days). Remaining: " + data.getRemainingDays() + " days."), true);
        return 1;
    }

    private static int setMaxOnly(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        int days = IntegerArgumentType.getInteger(ctx, "days");
        PlayerLifespanData data = PlayerLifespanData.get(player);

        // The max is written for infinite and immortal-from-v1 players too. The cap below is
        // skipped only for infinite ones; a V1 immortal's saved progress is capped instead.
        data.setMaxDays(days);

        // Cap remaining to new max if it exceeds it (not for infinite)
        if (!data.isInfinite() && data.getRemainingDays() > days) {
            data.setRemainingDays(days);
        }
        // Example: setting the max to 20 with remembered 35 lowers the remembered value to 20. A
        // remembered -1 is left as it is because -1 > 20 fails.
        if (data.isImmortalFromV1() && data.getDaysBeforeV1() > days) {
            data.rememberMortalDays(days);
        }

        data.setInitialized(true);
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);
        // The death check comes after the cap, so lowering the max below the current remaining
        // days is applied before the check runs.
        LifespanEvents.checkAndKillIfNeeded(player, data);

        String remaining = data.isInfinite() ? "∞" : String.valueOf(data.getRemainingDays());
        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Set " + player.m_7755_().getString() + "'s max lifespan to " + days
            + " days. Remaining unchanged: " + remaining + " days."), true);
        return 1;
    }

    private static int showPhase(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        PlayerLifespanData data = PlayerLifespanData.get(player);
        LifePhase phase = data.getCurrentPhase();
        double pct = data.getCompletedPercent();
        // Both the infinite flag and the v1 flag count as immortal here, so either one shows the
        // remaining days as ∞ and adds the frozen-aging note.
        boolean immortal = data.isInfinite() || data.isImmortalFromV1();
        String rem = immortal ? "∞" : String.valueOf(data.getRemainingDays());

        Component line = Component.m_237113_(player.m_7755_().getString() + " — ")
            .m_7220_(Component.m_237113_(phase.displayName())
                .m_130944_(phase.chatColor(), ChatFormatting.BOLD));
        if (immortal) {
            line = line.m_6881_().m_7220_(Component.m_237113_(" (Immortal)").m_130940_(ChatFormatting.AQUA));
        }
        line = line.m_6881_().m_7220_(Component.m_237113_(
            "  ·  " + String.format(Locale.ROOT, "%.1f", pct) + "% lived  ·  "
            + rem + "/" + data.getMaxDays() + " days"
            + (immortal ? "  ·  aging frozen" : "")
        ).m_130940_(ChatFormatting.GRAY));

        // The line variable is reassigned above, so a lambda cannot capture it; this final copy is
        // what the supplier captures.
        Component out = line;
        ctx.getSource().m_288197_(() -> out, false);
        return 1;
    }

    private static int fillLifespan(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        PlayerLifespanData data = PlayerLifespanData.get(player);
        // The floor of 1 means a max of 0 or below still fills the player to 1 day.
        int max = Math.max(1, data.getMaxDays());

        // The v1 check comes before the infinite check, so v1 immortals get their saved progress
        // filled instead of a refusal.
        if (data.isImmortalFromV1()) {
            data.rememberMortalDays(max);
            data.setInitialized(true);
            PlayerLifespanData.saveToPlayer(player, data);
            LifespanEvents.syncToClient(player, data);
            ctx.getSource().m_288197_(() -> Component.m_237113_(
                "Filled " + player.m_7755_().getString() + "'s saved lifespan (still immortal). Resume at "
                + max + "/" + max + " days."), true);
            return 1;
        }

        if (data.isInfinite()) {
            ctx.getSource().m_81352_(Component.m_237113_(
                player.m_7755_().getString() + " is immortal — nothing to fill."));
            return 0;
        }

        // Only the remaining days are reset to the max. The max itself is left as it was, unless
        // it was below 1.
        data.setRemainingDays(max);
        data.setInitialized(true);
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);
        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Filled " + player.m_7755_().getString() + "'s lifespan to "
            + max + "/" + max + " days."), true);
        return 1;
    }

    /**
     * The suggestions list only one word per phase, in the order GREEN to BLACK. parsePhase also
     * accepts the colour names and the aliases young, exp, elder and legend.
     */
    private static final String[] PHASE_SUGGESTIONS = {"youth", "prime", "experienced", "ancestor", "dying"};

    private static CompletableFuture<Suggestions> suggestPhases(SuggestionsBuilder builder) {
        return SharedSuggestionProvider.m_82967_(PHASE_SUGGESTIONS, builder);
    }

    /**
     * The input is lower-cased with Locale.ROOT, so matching ignores case without locale-specific
     * rules such as the Turkish dotted i. An unknown word returns null, and selectPhase reports
     * that null as an error.
     */
    private static LifePhase parsePhase(String raw) {
        if (raw == null) return null;
        return switch (raw.toLowerCase(Locale.ROOT)) {
            case "green", "youth", "young" -> LifePhase.GREEN;
            case "yellow", "prime" -> LifePhase.YELLOW;
            case "orange", "experienced", "exp" -> LifePhase.ORANGE;
            case "red", "ancestor", "elder" -> LifePhase.RED;
            case "black", "dying", "legend" -> LifePhase.BLACK;
            default -> null;
        };
    }

    /**
     * Each phase starts at the configured max percent of the phase before it, and GREEN starts at
     * 0. selectPhase divides the result by 100, so these values are percentages. The switch has no
     * default branch, so a new LifePhase constant needs its own case here before this compiles.
     */
    private static double phaseStartPercent(LifePhase phase) {
        return switch (phase) {
            case GREEN -> 0.0;
            case YELLOW -> LifespanConfig.PHASE_GREEN_MAX.get();
            case ORANGE -> LifespanConfig.PHASE_YELLOW_MAX.get();
            case RED -> LifespanConfig.PHASE_ORANGE_MAX.get();
            case BLACK -> LifespanConfig.PHASE_RED_MAX.get();
        };
    }

    private static int selectPhase(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        String raw = StringArgumentType.getString(ctx, "phase");
        LifePhase phase = parsePhase(raw);
        // An unrecognised word stops the command here, before any player data is read.
        if (phase == null) {
            ctx.getSource().m_81352_(Component.m_237113_(
                "Unknown phase. Use: green/youth, yellow/prime, orange/experienced, red/ancestor, black/dying"));
            return 0;
        }

        PlayerLifespanData data = PlayerLifespanData.get(player);
        double start = phaseStartPercent(phase);
        int max = Math.max(1, data.getMaxDays());
        // Example: max 100, start 35 gives floor(100 × 0.65) = 65 remaining days. Rounded down, so
        // the completed percent is at least the phase start: max 10 with start 75 gives 2, not 3.
        int remaining = (int) Math.floor(max * (1.0 - start / 100.0));
        // The result is clamped to the range 1 to max. A start of 100 gives 0, which becomes 1,
        // and a start of 0 gives the full max.
        remaining = Math.max(1, Math.min(max, remaining));

        // For infinite and v1-immortal players the live remaining days are left untouched. Only
        // the frozen percent and the remembered mortal days change.
        if (data.isInfinite() || data.isImmortalFromV1()) {
            // Freeze aging at the target phase start percent
            data.setFrozenCompletedPct(start);
            data.rememberMortalDays(remaining);
        } else {
            // For a mortal player the phase comes only from the remaining days computed above; the
            // max is not changed.
            data.setRemainingDays(remaining);
        }
        data.setInitialized(true);
        PlayerLifespanData.saveToPlayer(player, data);
        LifespanEvents.syncToClient(player, data);

        ctx.getSource().m_288197_(() -> Component.m_237113_(
            "Set " + player.m_7755_().getString() + "'s phase to ")
            .m_7220_(Component.m_237113_(phase.displayName()).m_130944_(phase.chatColor(), ChatFormatting.BOLD)),
            true);
        return 1;
    }

    private static int triggerCrisis(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = EntityArgument.m_91474_(ctx, "player");
        // The outcome is judged only from the returned text. A message starting with "No crisis"
        // counts as a refusal and returns 0, so changing that wording in PhaseEffectHandler
        // changes the result here.
        String msg = PhaseEffectHandler.triggerCrisis(player);
        if (msg.startsWith("No crisis")) {
            ctx.getSource().m_81352_(Component.m_237113_(msg));
            return 0;
        }
        ctx.getSource().m_288197_(() -> Component.m_237113_(msg), true);
        return 1;
    }
}
