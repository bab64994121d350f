package ag.a24h.api.models.settings;

/**
 * The access time as the settings pages list it. Same prefs and checks as
 * ag.a24h.api.models.system.AgeTime, which the players and cards read.
 */
public class AgeTime extends ag.a24h.api.models.system.AgeTime {

    public AgeTime(int min) {
        super(min);
    }

    public static AgeTime[] getList() {
        AgeTime[] list = new AgeTime[MINUTES.length];
        for (int i = 0; i < MINUTES.length; i++)
            list[i] = new AgeTime(MINUTES[i]);
        return list;
    }

    public static AgeTime current() {
        return new AgeTime(currentMinutes());
    }
}
