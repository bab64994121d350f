package ag.a24h.api.models.settings;

import ag.a24h.R;
import ag.common.tools.WinTools;

/**
 * Preview playback on/off as the settings pages list it: the same pref as
 * ag.a24h.api.models.system.PreviewType, which the preview panel reads.
 */
public class PreviewType extends ag.a24h.api.models.system.PreviewType {
    public PreviewType(int id, String name) {
        super(id, name);
    }

    public static PreviewType[] getStateList() {
        return new PreviewType[]{
                new PreviewType(0, WinTools.getString(R.string.data_state_on)),
                new PreviewType(1, WinTools.getString(R.string.data_state_off)),
        };
    }

    public static PreviewType currentObject() {
        return getStateList()[current() ? 0 : 1];
    }
}
