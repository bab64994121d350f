package ag.a24h.widgets.keyboard;

import ag.common.models.JObject;

/**
 * One key of an on-screen keyboard: its label, the key code it types (negative codes are the
 * keyboard's own commands), its kind, an optional picture and a horizontal offset (in scaled
 * pixels) that staggers the rows. Sent as the payload of "inputKey"/"longInputKey".
 */
public class KeyView extends JObject {
    public final String title;
    public final int code;
    public final KeyType type;
    public final int drawable;
    public final int offset;

    public KeyView(String title, int code, KeyType type) {
        this(title, code, 0, type, 0);
    }

    public KeyView(String title, int code, KeyType type, int offset) {
        this(title, code, 0, type, offset);
    }

    /**
     * A picture key.
     */
    public KeyView(String title, int code, int drawable) {
        this(title, code, drawable, KeyType.IMAGE, 0);
    }

    public KeyView(String title, int code, int drawable, KeyType type) {
        this(title, code, drawable, type, 0);
    }

    public KeyView(String title, int code, int drawable, KeyType type, int offset) {
        this.title = title;
        this.code = code;
        this.drawable = drawable;
        this.type = type;
        this.offset = offset;
    }

    /**
     * The text the key types.
     */
    public String showValue() {
        return title;
    }

    @Override
    public long getId() {
        return code;
    }
}
