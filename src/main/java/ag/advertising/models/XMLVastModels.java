package ag.advertising.models;

import ag.common.models.JObject;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * VAST ad models as XMLTransport's GsonXml reads them: attributes map to "@name", element text to
 * "$". GsonXml gives a text-only element as a plain string, but as an object holding "$" when the
 * text is CDATA, so text elements use {@link Text}, which reads both forms. A VAST document is
 * read into {@link Document} (the root element is kept).
 */
public class XMLVastModels {

    /**
     * Text content of an element, trimmed (CDATA blocks usually carry line breaks and spaces).
     */
    @JsonAdapter(Text.Adapter.class)
    public static class Text implements Serializable {
        public String value;

        public Text() {
        }

        public Text(String value) {
            this.value = value;
        }

        public boolean isEmpty() {
            return value == null || value.isEmpty();
        }

        @Override
        public String toString() {
            return value == null ? "" : value;
        }

        public static class Adapter extends TypeAdapter<Text> {
            @Override
            public void write(JsonWriter out, Text text) throws IOException {
                if (text == null) out.nullValue();
                else out.value(text.value);
            }

            @Override
            public Text read(JsonReader in) throws IOException {
                JsonToken token = in.peek();
                Text text = new Text();
                if (token == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                } else if (token == JsonToken.BEGIN_OBJECT) {
                    in.beginObject();
                    while (in.hasNext()) {
                        String name = in.nextName();
                        if ("$".equals(name) && in.peek() == JsonToken.STRING)
                            text.value = in.nextString();
                        else
                            in.skipValue();
                    }
                    in.endObject();
                } else if (token == JsonToken.STRING || token == JsonToken.NUMBER || token == JsonToken.BOOLEAN) {
                    text.value = in.nextString();
                } else {
                    in.skipValue();
                }
                if (text.value != null)
                    text.value = text.value.trim();
                return text;
            }
        }
    }

    /**
     * The document root: {@code <VAST>}.
     */
    public static class Document implements Serializable {
        @SerializedName("VAST")
        public Vast vast;
    }

    public static class Vast implements Serializable {
        @SerializedName("@version")
        public String version;
        @SerializedName("Ad")
        public Ad[] ads;
        /**
         * An empty VAST (no ads) may carry an error pixel.
         */
        @SerializedName("Error")
        public Text error;
    }

    /**
     * One ad of a break. It holds either the ad itself (InLine) or a Wrapper pointing at another
     * VAST document.
     */
    public static class Ad extends JObject {
        @SerializedName("@id")
        public String id;
        @SerializedName("@sequence")
        public String sequence;
        @SerializedName("InLine")
        public InLine inLine;
        @SerializedName("Wrapper")
        public Wrapper wrapper;

        @Override
        public long getId() {
            try {
                return id == null ? 0 : Long.parseLong(id);
            } catch (NumberFormatException e) {
                return id.hashCode();
            }
        }

        public boolean isWrapper() {
            return inLine == null && wrapper != null && wrapper.adTagUri != null && !wrapper.adTagUri.isEmpty();
        }

        public Linear getLinear() {
            if (inLine != null && inLine.creatives != null && inLine.creatives.creative != null)
                return inLine.creatives.creative.linear;
            return null;
        }

        /**
         * Impression pixels of the ad (and of the wrapper it came through, see {@link #wrap}).
         */
        public Text[] getImpressions() {
            if (inLine != null && inLine.impressions != null) return inLine.impressions;
            if (wrapper != null && wrapper.impressions != null) return wrapper.impressions;
            return new Text[0];
        }

        public Text getError() {
            if (inLine != null && inLine.error != null) return inLine.error;
            return wrapper != null ? wrapper.error : null;
        }

        /**
         * Picks the file to play: an mp4 video if there is one (the one nearest to the given
         * bitrate), else an HTML (MRAID) creative. Null when the ad has nothing playable.
         */
        public MediaFile getMediaFile(int bitrate) {
            Linear linear = getLinear();
            if (linear == null || linear.mediaFiles == null || linear.mediaFiles.mediaFile == null)
                return null;
            MediaFile best = null;
            MediaFile html = null;
            for (MediaFile file : linear.mediaFiles.mediaFile) {
                if (file == null || file.getValue() == null || file.getValue().isEmpty())
                    continue;
                String type = file.getType();
                if ("video/mp4".equals(type)) {
                    if (best == null || Math.abs(file.getBitrate() - bitrate) < Math.abs(best.getBitrate() - bitrate))
                        best = file;
                } else if ("text/html".equals(type) && html == null) {
                    html = file;
                }
            }
            return best != null ? best : html;
        }

        /**
         * Carries the wrapper's impression and tracking pixels over into the ad it pointed at (an
         * inline ad, or a wrapper that points further on), so that both sides are told when the ad
         * plays.
         */
        public void wrap(Ad wrapperAd) {
            if (wrapperAd == null || wrapperAd.wrapper == null || inLine == null && wrapper == null)
                return;
            if (inLine != null)
                inLine.impressions = join(inLine.impressions, wrapperAd.wrapper.impressions);
            else
                wrapper.impressions = join(wrapper.impressions, wrapperAd.wrapper.impressions);
            Creatives creatives = inLine != null ? inLine.creatives : wrapper.creatives;
            Linear linear = creatives != null && creatives.creative != null ? creatives.creative.linear : null;
            Linear outer = wrapperAd.wrapper.creatives != null && wrapperAd.wrapper.creatives.creative != null
                    ? wrapperAd.wrapper.creatives.creative.linear : null;
            if (creatives == null && inLine == null)
                wrapper.creatives = wrapperAd.wrapper.creatives;
            else if (linear != null && outer != null && outer.trackingEvents != null) {
                if (linear.trackingEvents == null) linear.trackingEvents = new TrackingEvents();
                linear.trackingEvents.tracking = join(linear.trackingEvents.tracking, outer.trackingEvents.tracking);
            }
        }

        private static <T> T[] join(T[] a, T[] b) {
            if (a == null) return b;
            if (b == null) return a;
            T[] res = java.util.Arrays.copyOf(a, a.length + b.length);
            System.arraycopy(b, 0, res, a.length, b.length);
            return res;
        }
    }

    public static class InLine implements Serializable {
        @SerializedName("AdSystem")
        public Text adSystem;
        @SerializedName("AdTitle")
        public Text adTitle;
        @SerializedName("Impression")
        public Text[] impressions;
        @SerializedName("Error")
        public Text error;
        @SerializedName("Creatives")
        public Creatives creatives;
    }

    public static class Wrapper implements Serializable {
        @SerializedName("AdSystem")
        public Text adSystem;
        @SerializedName("VASTAdTagURI")
        public Text adTagUri;
        @SerializedName("Impression")
        public Text[] impressions;
        @SerializedName("Error")
        public Text error;
        @SerializedName("Creatives")
        public Creatives creatives;
    }

    /**
     * GsonXml cannot read a same-name list nested in another one (Ad → Creative), so one creative
     * is kept: the ad's linear one.
     */
    public static class Creatives implements Serializable {
        @SerializedName("Creative")
        public Creative creative;
    }

    public static class Creative implements Serializable {
        @SerializedName("@id")
        public String id;
        @SerializedName("Linear")
        public Linear linear;
    }

    public static class Linear implements Serializable {
        /**
         * "hh:mm:ss[.mmm]" or "n%": from when the ad may be skipped; absent means not skippable.
         */
        @SerializedName("@skipoffset")
        public String skipOffset;
        @SerializedName("Duration")
        public Text duration;
        @SerializedName("TrackingEvents")
        public TrackingEvents trackingEvents;
        @SerializedName("VideoClicks")
        public VideoClicks videoClicks;
        @SerializedName("MediaFiles")
        public MediaFiles mediaFiles;

        /**
         * Duration in ms, 0 when unknown.
         */
        public long getDuration() {
            return duration == null ? 0 : time(duration.value);
        }

        /**
         * Skip offset in ms for an ad of the given length (ms); -1 when the ad cannot be skipped.
         */
        public long getSkipOffset(long durationMs) {
            if (skipOffset == null || skipOffset.trim().isEmpty())
                return -1;
            String s = skipOffset.trim();
            if (s.endsWith("%")) {
                try {
                    return Math.round(durationMs * Double.parseDouble(s.substring(0, s.length() - 1)) / 100);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            return time(s);
        }

        /**
         * Tracking pixels for an event ("start", "firstQuartile", "midpoint", "thirdQuartile",
         * "complete", "skip", "close" …).
         */
        public java.util.List<String> getTracking(String event) {
            java.util.ArrayList<String> res = new java.util.ArrayList<>();
            if (trackingEvents != null && trackingEvents.tracking != null)
                for (Tracking tracking : trackingEvents.tracking)
                    if (tracking != null && event.equals(tracking.event) && tracking.value != null && !tracking.value.trim().isEmpty())
                        res.add(tracking.value.trim());
            return res;
        }

        /**
         * "hh:mm:ss" or "hh:mm:ss.mmm" into ms; 0 when it does not parse.
         */
        public static long time(String value) {
            if (value == null) return 0;
            String[] parts = value.trim().split(":");
            if (parts.length != 3) return 0;
            try {
                return (Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60) * 1000
                        + Math.round(Double.parseDouble(parts[2]) * 1000);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static class TrackingEvents implements Serializable {
        @SerializedName("Tracking")
        public Tracking[] tracking;
    }

    public static class Tracking implements Serializable {
        @SerializedName("@event")
        public String event;
        @SerializedName("$")
        public String value;
    }

    public static class VideoClicks implements Serializable {
        @SerializedName("ClickThrough")
        public Text clickThrough;
        @SerializedName("ClickTracking")
        public Text clickTracking;
    }

    public static class MediaFiles implements Serializable {
        @SerializedName("MediaFile")
        public MediaFile[] mediaFile;
    }

    /**
     * A file of a linear ad: an mp4 video or an HTML (MRAID) page. It travels to the ad player
     * fragments in a Bundle and on the action bus ("play_file").
     */
    public static class MediaFile extends JObject {
        @SerializedName("@id")
        public String id;
        @SerializedName("@type")
        public String type;
        @SerializedName("@delivery")
        public String delivery;
        @SerializedName("@width")
        public String width;
        @SerializedName("@height")
        public String height;
        @SerializedName("@bitrate")
        public String bitrate;
        @SerializedName("$")
        public String value;

        public MediaFile() {
        }

        public MediaFile(String type, String value) {
            this.type = type;
            this.value = value;
        }

        public String getType() {
            return type == null ? "" : type.trim();
        }

        public String getValue() {
            return value == null ? null : value.trim();
        }

        public int getBitrate() {
            try {
                return bitrate == null ? 0 : Integer.parseInt(bitrate.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
