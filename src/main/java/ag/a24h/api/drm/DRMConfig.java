/*
 * Probes the device's DRM support and keeps the answers in two static flags, which stay false
 * until selfCheck() runs.
 */
package ag.a24h.api.drm;

import android.media.MediaDrm;
import android.util.Log;

import java.util.UUID;

/**
 * Which DRM systems the device has. selfCheck() looks at start and logs the answer.
 */
public class DRMConfig {
    private static final String TAG = "DRMConfig";
    public static final UUID WIDEVINE = new UUID(0xEDEF8BA979D64ACEL, 0xA3C827DCD51D21EDL);
    public static final UUID PLAYREADY = new UUID(0x9A04F07998404286L, 0xAB92E65BE0885F95L);

    protected static boolean widevine = false;
    protected static boolean playready = false;

    public static void selfCheck() {
        widevine = supported(WIDEVINE);
        playready = supported(PLAYREADY);
        Log.i(TAG, "widevine: " + widevine + " playready: " + playready);
    }

    protected static boolean supported(UUID uuid) {
        // Any runtime failure from the platform query is taken as no support, so a failure for one
        // scheme does not stop the check of the other.
        try {
            return MediaDrm.isCryptoSchemeSupported(uuid);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
