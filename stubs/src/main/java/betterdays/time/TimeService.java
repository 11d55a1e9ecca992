package betterdays.time;

import betterdays.config.ConfigHandler;

/** Stand-in for Better Days' time service: the speed of time is the day or night speed of its config. */
public class TimeService {
    public double getTimeSpeed(Time time) {
        long tod = time.dayTime() % 24000L;
        boolean day = tod >= (long) ConfigHandler.Common.dayStart() && tod < (long) ConfigHandler.Common.nightStart();
        return day ? ConfigHandler.Common.daySpeed() : ConfigHandler.Common.nightSpeed();
    }
}
