package betterdays;

import betterdays.time.TimeService;
import betterdays.time.TimeServiceManager;

import net.minecraftforge.fml.common.Mod;

/** Stand-in for the Better Days mod: loaded only when named at start-up, it starts its time service. */
@Mod("betterdays")
public class BetterDays {
    public BetterDays() {
        TimeServiceManager.service = new TimeService();
    }
}
