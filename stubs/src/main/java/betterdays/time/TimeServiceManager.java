package betterdays.time;

/** Stand-in for Better Days' holder of its running time service (null until the mod starts it). */
public class TimeServiceManager {
    public static TimeService service;
}
