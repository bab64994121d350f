package ag.a24h.common;

/**
 * A boolean flag shared between a screen and the delayed tasks it posts, so a task can check
 * when it runs whether the state it was posted for still holds.
 */
public class BooleanTrigger {
    private volatile boolean value = false;

    public BooleanTrigger() {
    }

    public BooleanTrigger(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
