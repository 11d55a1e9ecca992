package betterdays.config;

/** Stand-in for Better Days' configuration: plain values with their defaults. */
public class ConfigHandler {
    public static class Common {
        public static boolean sleepFeature = true;
        public static double dayStartTicks = 0;
        public static double nightStartTicks = 12000;
        public static double daySpeedValue = 1.0;
        public static double nightSpeedValue = 1.0;

        public static boolean enableSleepFeature() { return sleepFeature; }
        public static double dayStart() { return dayStartTicks; }
        public static double nightStart() { return nightStartTicks; }
        public static double daySpeed() { return daySpeedValue; }
        public static double nightSpeed() { return nightSpeedValue; }
    }
}
