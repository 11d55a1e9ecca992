/*
 * Builds one Forge configuration spec that holds every tunable for the lifespan mechanic. It
 * covers a master switch and HUD options, the percent thresholds that split a life into five
 * coloured phases, and per-phase toggles, amplifiers, tick intervals and multipliers. Every field
 * is filled once, in the static initializer, by walking one shared builder through a push, a run
 * of define calls and a pop for each section. The finished spec is then stored in SPEC. The
 * push/pop calls must stay balanced and build must come last, because each handle is bound to the
 * section path that was open when it was defined.
 */
package fr.garsalix.lifespan.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * In-game tunables.
 */
public class LifespanConfig {
    /**
     * The builder is stateful. Each comment() call attaches to the next define, and each define is
     * filed under whatever sections are currently pushed, so the call order in the static block
     * decides both the file layout and each key's full path.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // --- General ---
    public static final ForgeConfigSpec.IntValue DEFAULT_LIFESPAN_DAYS;
    public static final ForgeConfigSpec.BooleanValue SHOW_HUD;
    public static final ForgeConfigSpec.IntValue HUD_X_OFFSET;
    public static final ForgeConfigSpec.IntValue HUD_Y_OFFSET;
    public static final ForgeConfigSpec.BooleanValue PHASE_EFFECTS_ENABLED;
    public static final ForgeConfigSpec.BooleanValue MOD_ENABLED;
    public static final ForgeConfigSpec.BooleanValue HUD_SHOW_PHASE_SUFFIX;
    public static final ForgeConfigSpec.BooleanValue PHASE_TRANSITION_MESSAGES;
    public static final ForgeConfigSpec.BooleanValue BETTER_DAYS_COMPAT;

    // --- Phase thresholds: % of life COMPLETED (not remaining). Remaining = 100 - value ---
    public static final ForgeConfigSpec.DoubleValue PHASE_GREEN_MAX;
    public static final ForgeConfigSpec.DoubleValue PHASE_YELLOW_MAX;
    public static final ForgeConfigSpec.DoubleValue PHASE_ORANGE_MAX;
    public static final ForgeConfigSpec.DoubleValue PHASE_RED_MAX;

    // --- Green phase: youth / light healing ---
    public static final ForgeConfigSpec.BooleanValue GREEN_SPEED;
    public static final ForgeConfigSpec.BooleanValue GREEN_REGEN_OUT_OF_COMBAT;
    public static final ForgeConfigSpec.IntValue GREEN_REGEN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.DoubleValue GREEN_REGEN_AMOUNT;
    public static final ForgeConfigSpec.IntValue GREEN_COMBAT_TIMEOUT_TICKS;
    public static final ForgeConfigSpec.BooleanValue GREEN_FULL_ARMOR_SLOW;
    /**
     * A percentage, not a fraction: the default 15.0 stands for a 15% penalty, capped at 50. By
     * contrast, the orange durability save chance and knockback resistance are 0..1 fractions.
     */
    public static final ForgeConfigSpec.DoubleValue GREEN_FULL_ARMOR_SLOW_PERCENT;
    public static final ForgeConfigSpec.IntValue GREEN_SPEED_AMPLIFIER;

    // --- Yellow phase: physical prime ---
    public static final ForgeConfigSpec.BooleanValue YELLOW_STRENGTH;
    public static final ForgeConfigSpec.BooleanValue YELLOW_JUMP_BOOST;
    public static final ForgeConfigSpec.IntValue YELLOW_STRENGTH_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue YELLOW_JUMP_AMPLIFIER;

    // --- Orange phase: experience + knockback + durability ---
    public static final ForgeConfigSpec.BooleanValue ORANGE_HASTE;
    public static final ForgeConfigSpec.BooleanValue ORANGE_XP_BONUS;
    public static final ForgeConfigSpec.BooleanValue ORANGE_SAVOIR_FAIRE;
    public static final ForgeConfigSpec.BooleanValue ORANGE_KNOCKBACK;
    /**
     * Stored as a percentage, so 25.0 means +25%. The red bonus uses the same scale with a default
     * of 12.0.
     */
    public static final ForgeConfigSpec.DoubleValue ORANGE_XP_BONUS_PERCENT;
    public static final ForgeConfigSpec.DoubleValue ORANGE_DURABILITY_SAVE_CHANCE;
    public static final ForgeConfigSpec.DoubleValue ORANGE_KNOCKBACK_RESISTANCE;
    /**
     * FOOD_PENALTY and FOOD_EFFICIENCY_MULTIPLIER carry no phase prefix but are defined in the
     * orange section. Red and black each have their own prefixed pair.
     */
    public static final ForgeConfigSpec.BooleanValue FOOD_PENALTY;
    public static final ForgeConfigSpec.DoubleValue FOOD_EFFICIENCY_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue ORANGE_CRISIS_ENABLED;
    /**
     * Intervals are in ticks, and 24000 ticks is one Minecraft day. The orange defaults of 12000
     * and 24000 therefore span half a day to a full day, which is 10 to 20 real minutes at 20
     * ticks per second.
     */
    public static final ForgeConfigSpec.IntValue ORANGE_CRISIS_MIN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue ORANGE_CRISIS_MAX_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue ORANGE_CRISIS_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue ORANGE_HASTE_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue ORANGE_CRISIS_SLOW_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue ORANGE_CRISIS_WEAKNESS_AMPLIFIER;

    // --- Red phase: elder / brittle ---
    public static final ForgeConfigSpec.BooleanValue RED_HERO;
    public static final ForgeConfigSpec.BooleanValue RED_XP_BONUS;
    public static final ForgeConfigSpec.BooleanValue RED_DURATION_BONUS;
    public static final ForgeConfigSpec.DoubleValue RED_XP_BONUS_PERCENT;
    /**
     * A multiplier, not a percent. Applied to a 60-second effect, 1.3 gives 78 seconds, and the
     * 1.0 lower bound means it can never shorten one.
     */
    public static final ForgeConfigSpec.DoubleValue POSITIVE_EFFECT_DURATION_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue RED_NEGATIVE_IMMUNITY;
    public static final ForgeConfigSpec.BooleanValue RED_SECOND_WIND;
    public static final ForgeConfigSpec.IntValue RED_SECOND_WIND_COOLDOWN_TICKS;
    /**
     * Health in HP units, as with the green regen amount, so the default 1.0 is half a heart.
     */
    public static final ForgeConfigSpec.DoubleValue RED_SECOND_WIND_HEALTH;
    public static final ForgeConfigSpec.IntValue RED_HERO_AMPLIFIER;
    public static final ForgeConfigSpec.BooleanValue RED_FOOD_PENALTY;
    public static final ForgeConfigSpec.DoubleValue RED_FOOD_EFFICIENCY_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue RED_SLOW;
    public static final ForgeConfigSpec.BooleanValue RED_FATIGUE;
    public static final ForgeConfigSpec.BooleanValue RED_CRISIS_ENABLED;
    public static final ForgeConfigSpec.IntValue RED_SLOW_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue RED_FATIGUE_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue RED_CRISIS_MIN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue RED_CRISIS_MAX_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue RED_CRISIS_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue RED_CRISIS_SLOW_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue RED_CRISIS_WEAKNESS_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue RED_CRISIS_FATIGUE_AMPLIFIER;

    // --- Black phase: legend / dying ---
    public static final ForgeConfigSpec.BooleanValue BLACK_DURATION_BONUS;
    public static final ForgeConfigSpec.BooleanValue BLACK_FOOD_PENALTY;
    public static final ForgeConfigSpec.DoubleValue BLACK_FOOD_EFFICIENCY_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue LEGEND_ENABLED;
    public static final ForgeConfigSpec.BooleanValue BLACK_SLOW;
    public static final ForgeConfigSpec.BooleanValue BLACK_WEAKNESS;
    public static final ForgeConfigSpec.BooleanValue BLACK_FATIGUE;
    public static final ForgeConfigSpec.BooleanValue BLACK_CRISIS_ENABLED;
    public static final ForgeConfigSpec.DoubleValue LEGEND_HEALTH_THRESHOLD;
    public static final ForgeConfigSpec.DoubleValue LEGEND_REFLECT_PERCENT;
    public static final ForgeConfigSpec.IntValue LEGEND_WITHER_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue BLACK_LAST_DAYS;
    public static final ForgeConfigSpec.IntValue BLACK_CRISIS_MIN_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue BLACK_CRISIS_MAX_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue BLACK_CRISIS_DURATION_TICKS;
    public static final ForgeConfigSpec.IntValue BLACK_SLOW_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue BLACK_WEAKNESS_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue BLACK_FATIGUE_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue BLACK_CRISIS_SLOW_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue BLACK_CRISIS_WEAKNESS_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue BLACK_CRISIS_FATIGUE_AMPLIFIER;
    public static final ForgeConfigSpec.IntValue LEGEND_WITHER_AMPLIFIER;

    /**
     * Assigned only once, at the end of the static block. It is final, so the compiler requires
     * exactly that single assignment.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // Each push must be matched by the pop at the end of its block. An unmatched push would
        // nest all later sections inside this one and change the path of every following key.
        BUILDER.push("Lifespan Settings");
        // The upper bound is Integer.MAX_VALUE, so the only real constraint is that a lifespan is
        // at least one day.
        DEFAULT_LIFESPAN_DAYS = BUILDER.comment("Default lifespan in Minecraft days (online only).")
                .defineInRange("defaultLifespanDays", 120, 1, Integer.MAX_VALUE);
        SHOW_HUD = BUILDER.comment("Show remaining lifespan on HUD.").define("showHud", true);
        // No comment() precedes these two defines, so they get no explanatory line in the
        // generated file. The X offset may be negative, while Y is limited to 0..1000.
        HUD_X_OFFSET = BUILDER.defineInRange("hudXOffset", 0, -1000, 1000);
        HUD_Y_OFFSET = BUILDER.defineInRange("hudYOffset", 10, 0, 1000);
        PHASE_EFFECTS_ENABLED = BUILDER.comment("Enable life-phase buffs/debuffs (V2).")
                .define("phaseEffectsEnabled", true);
        MOD_ENABLED = BUILDER.comment("Master switch. If false: no HUD, no aging, no phase effects.")
                .define("modEnabled", true);
        HUD_SHOW_PHASE_SUFFIX = BUILDER.comment("Show phase name next to remaining days on the HUD.")
                .define("hudShowPhaseSuffix", true);
        PHASE_TRANSITION_MESSAGES = BUILDER.comment("Chat messages when entering a new life phase.")
                .define("phaseTransitionMessages", true);
        BETTER_DAYS_COMPAT = BUILDER.comment("If Better Days is installed, lifespan days follow its day/night/sleep speed.")
                .define("betterDaysCompat", true);
        BUILDER.pop();

        // Thresholds are cumulative percents of life already lived. With the defaults 25/50/75/95
        // and a 120-day life, green covers days 0–30, yellow 30–60, orange 60–90, red 90–114, and
        // black the last 6 days. Each value is range-checked on its own, not against its
        // neighbours.
        BUILDER.push("Phase Thresholds (percent of life completed)");
        PHASE_GREEN_MAX = BUILDER.comment("Green ends at this % (inclusive).")
                .defineInRange("greenMax", 25.0, 1.0, 99.0);
        PHASE_YELLOW_MAX = BUILDER.defineInRange("yellowMax", 50.0, 1.0, 99.0);
        PHASE_ORANGE_MAX = BUILDER.defineInRange("orangeMax", 75.0, 1.0, 99.0);
        // Red's upper bound is 99.9 where the others stop at 99.0, which leaves room for a black
        // phase as short as the last 0.1% of life.
        PHASE_RED_MAX = BUILDER.comment("Black starts at this % inclusive (default 95 = black 95–100%, red 75–95%).")
                .defineInRange("redMax", 95.0, 1.0, 99.9);
        BUILDER.pop();

        BUILDER.push("Green Phase (youth)");
        // Keys such as speed, xpBonus, crises and foodEfficiencyMultiplier repeat across phase
        // sections. They stay distinct only because each sits under its own pushed section name,
        // so removing a push/pop pair would make two defines share one path.
        GREEN_SPEED = BUILDER.define("speed", true);
        GREEN_REGEN_OUT_OF_COMBAT = BUILDER.define("regenOutOfCombat", true);
        // At 20 ticks per second, the default of 100 ticks gives one pulse every 5 seconds. The
        // allowed range of 20..1200 spans 1 second to 1 minute.
        GREEN_REGEN_INTERVAL_TICKS = BUILDER.defineInRange("regenIntervalTicks", 100, 20, 1200);
        GREEN_REGEN_AMOUNT = BUILDER.comment("HP restored per pulse (1.0 = half heart).")
                .defineInRange("regenAmount", 1.0, 0.1, 10.0);
        // The default 160 ticks is 8 seconds, and the same 20..1200 range as the regen interval
        // applies.
        GREEN_COMBAT_TIMEOUT_TICKS = BUILDER.defineInRange("combatTimeoutTicks", 160, 20, 1200);
        GREEN_FULL_ARMOR_SLOW = BUILDER.define("fullArmorSlow", true);
        GREEN_FULL_ARMOR_SLOW_PERCENT = BUILDER.comment("Movement speed penalty % with full armor.")
                .defineInRange("fullArmorSlowPercent", 15.0, 0.0, 50.0);
        GREEN_SPEED_AMPLIFIER = BUILDER.comment("Speed amplifier (0 = Speed I).")
                .defineInRange("speedAmplifier", 0, 0, 10);
        BUILDER.pop();

        BUILDER.push("Yellow Phase (physical prime)");
        YELLOW_STRENGTH = BUILDER.define("strength", true);
        YELLOW_JUMP_BOOST = BUILDER.define("jumpBoost", true);
        YELLOW_STRENGTH_AMPLIFIER = BUILDER.comment("0 = Strength I").defineInRange("strengthAmplifier", 0, 0, 10);
        YELLOW_JUMP_AMPLIFIER = BUILDER.comment("0 = Jump Boost I").defineInRange("jumpAmplifier", 0, 0, 10);
        BUILDER.pop();

        BUILDER.push("Orange Phase (experience)");
        ORANGE_HASTE = BUILDER.define("haste", true);
        ORANGE_XP_BONUS = BUILDER.define("xpBonus", true);
        ORANGE_SAVOIR_FAIRE = BUILDER.comment("Tools and armor last longer.").define("savoirFaire", true);
        ORANGE_KNOCKBACK = BUILDER.define("knockbackResistanceEnabled", true);
        ORANGE_XP_BONUS_PERCENT = BUILDER.defineInRange("xpBonusPercent", 25.0, 0.0, 200.0);
        // Both of these are 0..1 fractions. The default 0.15 is a 15% chance and 0.25 is a quarter
        // resistance.
        ORANGE_DURABILITY_SAVE_CHANCE = BUILDER.defineInRange("durabilitySaveChance", 0.15, 0.0, 1.0);
        ORANGE_KNOCKBACK_RESISTANCE = BUILDER.defineInRange("knockbackResistance", 0.25, 0.0, 1.0);
        FOOD_PENALTY = BUILDER.comment("Less filling food from orange onwards.").define("foodPenalty", true);
        // With a range of 0.1..1.0 this multiplier can only lower food value. A food worth 6
        // points multiplied by 0.85 gives 5.1.
        FOOD_EFFICIENCY_MULTIPLIER = BUILDER.comment("How filling food is in this phase (1.0 = normal).")
                .defineInRange("foodEfficiencyMultiplier", 0.85, 0.1, 1.0);
        ORANGE_CRISIS_ENABLED = BUILDER.define("crises", true);
        // The min and max intervals have separate ranges (min up to 72000, max up to 144000), and
        // each is range-checked independently of the other.
        ORANGE_CRISIS_MIN_INTERVAL_TICKS = BUILDER.defineInRange("crisisMinIntervalTicks", 12000, 200, 72000);
        ORANGE_CRISIS_MAX_INTERVAL_TICKS = BUILDER.defineInRange("crisisMaxIntervalTicks", 24000, 200, 144000);
        ORANGE_CRISIS_DURATION_TICKS = BUILDER.defineInRange("crisisDurationTicks", 100, 20, 600);
        ORANGE_HASTE_AMPLIFIER = BUILDER.comment("0 = Haste I").defineInRange("hasteAmplifier", 4, 0, 10);
        ORANGE_CRISIS_SLOW_AMPLIFIER = BUILDER.defineInRange("crisisSlowAmplifier", 0, 0, 10);
        ORANGE_CRISIS_WEAKNESS_AMPLIFIER = BUILDER.defineInRange("crisisWeaknessAmplifier", 0, 0, 10);
        BUILDER.pop();

        BUILDER.push("Red Phase (elder)");
        RED_HERO = BUILDER.define("heroOfTheVillage", true);
        RED_XP_BONUS = BUILDER.define("xpBonus", true);
        RED_DURATION_BONUS = BUILDER.comment("Beneficial potion durations last longer.").define("positiveEffectDurationBonus", true);
        RED_XP_BONUS_PERCENT = BUILDER.defineInRange("xpBonusPercent", 12.0, 0.0, 200.0);
        POSITIVE_EFFECT_DURATION_MULTIPLIER = BUILDER.defineInRange("positiveEffectDurationMultiplier", 1.3, 1.0, 3.0);
        RED_NEGATIVE_IMMUNITY = BUILDER.define("negativeEffectImmunity", true);
        RED_SECOND_WIND = BUILDER.define("secondWind", true);
        RED_SECOND_WIND_COOLDOWN_TICKS = BUILDER.defineInRange("secondWindCooldownTicks", 12000, 100, 72000);
        RED_SECOND_WIND_HEALTH = BUILDER.defineInRange("secondWindHealth", 1.0, 0.5, 20.0);
        // The default 4 is Hero of the Village V by the same zero-based amplifier convention.
        RED_HERO_AMPLIFIER = BUILDER.defineInRange("heroAmplifier", 4, 0, 10);
        RED_FOOD_PENALTY = BUILDER.define("foodPenalty", true);
        RED_FOOD_EFFICIENCY_MULTIPLIER = BUILDER.comment("How filling food is in this phase (1.0 = normal).")
                .defineInRange("foodEfficiencyMultiplier", 0.85, 0.1, 1.0);
        RED_SLOW = BUILDER.define("slowness", true);
        RED_FATIGUE = BUILDER.define("miningFatigue", true);
        RED_CRISIS_ENABLED = BUILDER.define("crises", true);
        RED_SLOW_AMPLIFIER = BUILDER.comment("0 = Slowness I").defineInRange("slowAmplifier", 0, 0, 10);
        RED_FATIGUE_AMPLIFIER = BUILDER.comment("0 = Mining Fatigue I").defineInRange("fatigueAmplifier", 0, 0, 10);
        RED_CRISIS_MIN_INTERVAL_TICKS = BUILDER.defineInRange("crisisMinIntervalTicks", 12000, 200, 72000);
        RED_CRISIS_MAX_INTERVAL_TICKS = BUILDER.defineInRange("crisisMaxIntervalTicks", 24000, 200, 144000);
        // Crisis lengths grow by phase: 100 ticks (5 s) in orange, 150 (7.5 s) here and 300 (15 s)
        // in black, all capped at 600 ticks (30 s).
        RED_CRISIS_DURATION_TICKS = BUILDER.defineInRange("crisisDurationTicks", 150, 20, 600);
        RED_CRISIS_SLOW_AMPLIFIER = BUILDER.comment("Slowness during red crisis (1 = Slowness II).").defineInRange("crisisSlowAmplifier", 1, 0, 10);
        RED_CRISIS_WEAKNESS_AMPLIFIER = BUILDER.comment("0 = Weakness I").defineInRange("crisisWeaknessAmplifier", 0, 0, 10);
        RED_CRISIS_FATIGUE_AMPLIFIER = BUILDER.comment("1 = Mining Fatigue II").defineInRange("crisisFatigueAmplifier", 1, 0, 10);
        BUILDER.pop();

        BUILDER.push("Black Phase (legend / dying)");
        // This is only an on/off switch. No black-specific duration multiplier is defined, so
        // POSITIVE_EFFECT_DURATION_MULTIPLIER from the red section is the only multiplier
        // available.
        BLACK_DURATION_BONUS = BUILDER.comment("Beneficial potion durations last longer (inherited from red).").define("positiveEffectDurationBonus", true);
        BLACK_FOOD_PENALTY = BUILDER.define("foodPenalty", true);
        BLACK_FOOD_EFFICIENCY_MULTIPLIER = BUILDER.comment("How filling food is in this phase (1.0 = normal).")
                .defineInRange("foodEfficiencyMultiplier", 0.85, 0.1, 1.0);
        LEGEND_ENABLED = BUILDER.define("legend", true);
        BLACK_SLOW = BUILDER.define("slowness", true);
        BLACK_WEAKNESS = BUILDER.define("weakness", true);
        BLACK_FATIGUE = BUILDER.define("miningFatigue", true);
        BLACK_CRISIS_ENABLED = BUILDER.define("crises", true);
        // Measured in HP: the default 8.0 is four hearts out of the normal 20 HP bar, and the cap
        // of 40.0 allows twice that bar.
        LEGEND_HEALTH_THRESHOLD = BUILDER.defineInRange("legendHealthThreshold", 8.0, 1.0, 40.0);
        // A percent of damage: at 100, 10 damage taken yields 10 reflected, 50 would yield 5, and
        // 0 yields none.
        LEGEND_REFLECT_PERCENT = BUILDER.comment("Damage reflected while Legend is active (100 = same, 200 = double).")
                .defineInRange("legendReflectPercent", 100.0, 0.0, 200.0);
        // 300 ticks is 15 seconds. The lower bound here is 0, unlike the other tick settings,
        // which start at 20 or more.
        LEGEND_WITHER_DURATION_TICKS = BUILDER.defineInRange("legendWitherDurationTicks", 300, 0, 6000);
        // Counts days, not ticks, within 1..30. The key in the file is lastDaysCrises, not a name
        // matching the field.
        BLACK_LAST_DAYS = BUILDER.defineInRange("lastDaysCrises", 4, 1, 30);
        // Black intervals default to 6000..12000 ticks (5 to 10 real minutes), half of the orange
        // and red defaults, and their lower bound is 100 instead of 200.
        BLACK_CRISIS_MIN_INTERVAL_TICKS = BUILDER.defineInRange("crisisMinIntervalTicks", 6000, 100, 72000);
        BLACK_CRISIS_MAX_INTERVAL_TICKS = BUILDER.defineInRange("crisisMaxIntervalTicks", 12000, 100, 144000);
        BLACK_CRISIS_DURATION_TICKS = BUILDER.defineInRange("crisisDurationTicks", 300, 20, 600);
        BLACK_SLOW_AMPLIFIER = BUILDER.defineInRange("slowAmplifier", 1, 0, 10);
        BLACK_WEAKNESS_AMPLIFIER = BUILDER.defineInRange("weaknessAmplifier", 0, 0, 10);
        BLACK_FATIGUE_AMPLIFIER = BUILDER.comment("1 = Mining Fatigue II").defineInRange("fatigueAmplifier", 1, 0, 10);
        // Crisis amplifiers default above the steady black debuffs: Slowness III versus II, Mining
        // Fatigue III versus II, and Weakness III versus I.
        BLACK_CRISIS_SLOW_AMPLIFIER = BUILDER.comment("Slowness amplifier during crisis (2 = Slowness III).").defineInRange("crisisSlowAmplifier", 2, 0, 10);
        BLACK_CRISIS_WEAKNESS_AMPLIFIER = BUILDER.defineInRange("crisisWeaknessAmplifier", 2, 0, 10);
        BLACK_CRISIS_FATIGUE_AMPLIFIER = BUILDER.comment("2 = Mining Fatigue III").defineInRange("crisisFatigueAmplifier", 2, 0, 10);
        // The default 2 is Wither III under the zero-based amplifier convention.
        LEGEND_WITHER_AMPLIFIER = BUILDER.defineInRange("legendWitherAmplifier", 2, 0, 10);
        BUILDER.pop();

        // Runs after the last pop. Any new setting must be defined above this line, inside a
        // push/pop pair, for it to become part of SPEC.
        SPEC = BUILDER.build();
    }
}
