package ag.a24h.api.models.system;

/**
 * A purchase period offered in the period dialog. The chosen one is kept in current.
 */
public class PeriodTitle extends Name {
    protected static long current = 0;

    public PeriodTitle(long id, String name) {
        super(id, name);
    }

    public static void setCurrent(long id) {
        current = id;
    }

    public static void setCurrent(int id) {
        current = id;
    }
}
