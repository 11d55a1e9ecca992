package betterdays.time;

/** Stand-in for Better Days' time value: a day time in ticks. */
public class Time {
    private final long dayTime;

    public Time(long dayTime) { this.dayTime = dayTime; }

    public long dayTime() { return dayTime; }
}
