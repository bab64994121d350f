package ag.common.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.Locale;

/**
 * What the app needs to know about the device maker: identifiers sent to the server and the
 * vendor families that need their own handling.
 */
public class Vendor {
    private static final String TAG = Vendor.class.getSimpleName();

    public static String getBrand() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * Settings.Secure.ANDROID_ID, "" without a context.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidSerial() {
        Context context = WinTools.getContext();
        if (context == null)
            return "";
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The hardware serial the vendor exposes, "unknown" when the platform hides it.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HardwareIds")
    public static String getVendorSerial() {
        return Build.SERIAL == null ? "unknown" : Build.SERIAL;
    }

    /**
     * All device serials in one text, used as the user id of crash reports.
     */
    public static String getSerials() {
        return getAndroidSerial() + "_" + getVendorSerial();
    }

    private static boolean brandIs(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return getBrand().toLowerCase(Locale.ROOT).contains(n)
                || (Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT).contains(n));
    }

    /**
     * The operator box family without Google services, crash reporting or messaging.
     */
    public static boolean isWildRed() {
        return brandIs("wildred");
    }

    /**
     * Sber devices: the device id is fixed and payment and autostart settings are left out.
     */
    public static boolean isSberValue() {
        return brandIs("sber");
    }

    /**
     * 0 for other makers; for Xiaomi the Mi Box generation (3 for "MIBOX3"), or 1 when the model
     * names none.
     */
    public static int isXiaomi() {
        if (!brandIs("xiaomi"))
            return 0;
        String model = getModel().toUpperCase(Locale.ROOT).replace(" ", "");
        int i = model.indexOf("MIBOX");
        if (i >= 0 && i + 5 < model.length() && Character.isDigit(model.charAt(i + 5)))
            return model.charAt(i + 5) - '0';
        return 1;
    }

    /**
     * True when the device has no AC3 audio decoder, so AC3 tracks must be avoided.
     */
    public static boolean fixAC3() {
        try {
            MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
            for (MediaCodecInfo info : list.getCodecInfos()) {
                if (info.isEncoder()) continue;
                for (String type : info.getSupportedTypes())
                    if ("audio/ac3".equalsIgnoreCase(type))
                        return false;
            }
        } catch (RuntimeException e) {
            Log.i(TAG, "fixAC3: " + e);
        }
        return true;
    }

    /**
     * Whether the player asks for audio focus on this device.
     */
    public static boolean audioSupport() {
        return !isWildRed();
    }
}
