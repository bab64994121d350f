package ag.common.models;

/**
 * Plain id/name pair for small key and value lists (the v4 number pads). Callers fill id and name
 * after construction.
 */
public class Simple extends JObject {
    public long id;
    public String name;

    public Simple() {
    }

    public Simple(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public long getId() {
        return id;
    }
}
