package ag.a24h.api.models.system;

import ag.common.data.DataObject;

/**
 * Place and size of the focus frame, sent on the action bus to move it.
 */
public class FocusPosition extends DataObject {
    public int left;
    public int top;
    public int width;
    public int height;

    public FocusPosition(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * The position packed into one number, so equal frames have equal ids.
     */
    @Override
    public long getId() {
        return (((long) left & 0xFFFF) << 48) | (((long) top & 0xFFFF) << 32) | (((long) width & 0xFFFF) << 16) | ((long) height & 0xFFFF);
    }
}
