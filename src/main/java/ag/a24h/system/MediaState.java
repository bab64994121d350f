/*
 * Builds one line describing the audio output, such as "vol:5/15 mute out:hdmi+ac3+eac3,speaker".
 * It returns "" when there is no context or no audio service. The mute flag and the output list
 * need API 23 (M), so older devices get only the volume. A RuntimeException from the audio manager
 * is printed, and the text built so far is still returned.
 */
package ag.a24h.system;

import ag.common.tools.WinTools;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

/**
 * The device's audio output as the players' debug line shows it: volume, mute, where the sound
 * goes (HDMI, speaker …) and whether the output takes encoded (AC3/E-AC3) audio.
 */
public class MediaState {

    public static String getProperty() {
        Context context = WinTools.getContext();
        if (context == null)
            return "";
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null)
            return "";
        // Every part is appended here, so an exception part way through leaves a shorter but
        // well-formed prefix.
        StringBuilder sb = new StringBuilder();
        try {
            int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            sb.append("vol:").append(volume).append('/').append(max);
            // isStreamMute exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && audio.isStreamMute(AudioManager.STREAM_MUSIC))
                sb.append(" mute");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sb.append(" out:");
                // first is still true after the loop only when no output device was listed.
                boolean first = true;
                for (AudioDeviceInfo device : audio.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                    if (!first) sb.append(',');
                    first = false;
                    sb.append(outputName(device.getType()));
                    // Each device gets its encodings after its name. For example, an HDMI output
                    // reporting AC3 and E-AC3 gives "hdmi+ac3+eac3".
                    for (int encoding : device.getEncodings()) {
                        if (encoding == android.media.AudioFormat.ENCODING_AC3) sb.append("+ac3");
                        if (encoding == android.media.AudioFormat.ENCODING_E_AC3) sb.append("+eac3");
                    }
                }
                if (first) sb.append("none");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Known types get a short name, and any other type is shown as its numeric constant.
     */
    private static String outputName(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_HDMI:
            case AudioDeviceInfo.TYPE_HDMI_ARC:
                return "hdmi";
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return "speaker";
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                return "bt";
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return "wired";
            case AudioDeviceInfo.TYPE_USB_DEVICE:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return "usb";
            case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                return "spdif";
            default:
                return String.valueOf(type);
        }
    }
}
