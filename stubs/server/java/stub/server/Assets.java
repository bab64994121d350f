package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Helper of the stand-in API server (see StubServer): what it serves besides JSON.
 * - placeholder images: a PNG of the asked size (w/h) in a solid colour taken from the name, with
 *   a darker frame, made here in code;
 * - HLS: a master playlist per stream and media playlists laid out on the clock over the five
 *   2-second test segments in stubs/server/media (made by make-media.sh): live (a sliding window
 *   that moves with the time), or a fixed length (archive programme, film, episode) with an end;
 * - VAST 3.0 XML for an ad of the data, whose media file is the test clip;
 * - the payment form page a pay-system transaction opens: it reports that the payment failed.
 */
final class Assets {
    static final int SEGMENT_SECONDS = 2;
    static final int SEGMENTS = 5;
    private final Path media;

    Assets(Path media) {
        this.media = media;
    }

    // ---------------------------------------------------------------- images

    static byte[] png(String name, int w, int h) {
        w = Math.max(1, Math.min(w, 1920));
        h = Math.max(1, Math.min(h, 1080));
        int hash = name.hashCode();
        int r = 60 + (hash & 0x7f), g = 60 + ((hash >> 8) & 0x7f), b = 60 + ((hash >> 16) & 0x7f);
        int frame = Math.max(1, Math.min(w, h) / 20);
        byte[] raw = new byte[h * (1 + w * 3)];
        int p = 0;
        for (int y = 0; y < h; y++) {
            raw[p++] = 0;
            for (int x = 0; x < w; x++) {
                boolean edge = x < frame || y < frame || x >= w - frame || y >= h - frame;
                raw[p++] = (byte) (edge ? r / 2 : r);
                raw[p++] = (byte) (edge ? g / 2 : g);
                raw[p++] = (byte) (edge ? b / 2 : b);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---------------------------------------------------------------- streams

    /**
     * Master playlist: one 320x180 variant with a Russian audio rendition in the stream and Russian
     * subtitles.
     */
    static String master(String mediaPlaylist) {
        return "#EXTM3U\n#EXT-X-VERSION:3\n"
                + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"ru\",NAME=\"Русский\",DEFAULT=YES,AUTOSELECT=YES\n"
                + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",LANGUAGE=\"ru\",NAME=\"Русские\",DEFAULT=NO,AUTOSELECT=NO,URI=\"subs.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=200000,RESOLUTION=320x180,CODECS=\"avc1.42c00d,mp4a.40.2\",AUDIO=\"aud\",SUBTITLES=\"subs\"\n"
                + mediaPlaylist + "\n";
    }

    /** The subtitle playlist beside a media playlist: the same entries, each the one WebVTT file. */
    static String subtitles(String mediaPlaylist) {
        return mediaPlaylist.replaceAll("seg\\d+\\.ts", "subs.vtt");
    }

    /** The subtitles: one cue over a two-second segment. */
    static String vtt() {
        return "WEBVTT\n\n00:00:00.000 --> 00:00:01.900\nТестовые субтитры\n";
    }

    /** Live window of three segments ending at the present; the sequence number is the clock. */
    static String live(long nowMillis, String segBase) {
        long seq = nowMillis / 1000 / SEGMENT_SECONDS - 2;
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + seq + "\n#EXT-X-DISCONTINUITY-SEQUENCE:" + seq / SEGMENTS + "\n");
        b.append("#EXT-X-PROGRAM-DATE-TIME:").append(iso(seq * SEGMENT_SECONDS * 1000)).append('\n');
        for (long s = seq; s < seq + 3; s++) {
            // the five test segments repeat; their timestamps start again at each repeat
            if (s % SEGMENTS == 0 && s != seq) b.append("#EXT-X-DISCONTINUITY\n");
            b.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(segBase).append("seg").append(s % SEGMENTS).append(".ts\n");
        }
        return b.toString();
    }

    /** A stream of a fixed length (seconds), ending with EXT-X-ENDLIST. */
    static String fixed(long seconds, String segBase) {
        long n = Math.max(1, (seconds + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS);
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long s = 0; s < n; s++) {
            long len = s == n - 1 && seconds % SEGMENT_SECONDS != 0 ? seconds % SEGMENT_SECONDS : SEGMENT_SECONDS;
            if (s % SEGMENTS == 0 && s != 0) b.append("#EXT-X-DISCONTINUITY\n");
            b.append("#EXTINF:").append(len).append(".0,\n").append(segBase).append("seg").append(s % SEGMENTS).append(".ts\n");
        }
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    /** A file of stubs/server/media (segments, the clip), or null. */
    byte[] mediaFile(String name) throws IOException {
        if (!name.matches("[A-Za-z0-9_.-]+")) return null;
        Path f = media.resolve(name);
        return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    /** A placeholder APK (a zip archive) of the app build offered by app/update. */
    static byte[] apk(com.google.gson.JsonObject app) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/version.txt"));
            zip.write(("stand-in build " + app.get("version") + " " + app.get("version_name") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    // ---------------------------------------------------------------- ads

    static String vast(String base, String adId, String title, int seconds) {
        String dur = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        String track = base + "ads/track/" + adId + "?event=";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<VAST version=\"3.0\">\n <Ad id=\"" + adId + "\">\n  <InLine>\n"
                + "   <AdSystem>stub</AdSystem>\n   <AdTitle>" + xml(title) + "</AdTitle>\n"
                + "   <Impression><![CDATA[" + track + "impression]]></Impression>\n"
                + "   <Creatives>\n    <Creative id=\"" + adId + "\">\n     <Linear>\n"
                + "      <Duration>" + dur + "</Duration>\n      <TrackingEvents>\n"
                + "       <Tracking event=\"start\"><![CDATA[" + track + "start]]></Tracking>\n"
                + "       <Tracking event=\"complete\"><![CDATA[" + track + "complete]]></Tracking>\n"
                + "      </TrackingEvents>\n"
                + "      <VideoClicks><ClickThrough><![CDATA[" + base + "]]></ClickThrough></VideoClicks>\n"
                + "      <MediaFiles>\n       <MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"320\" height=\"180\"><![CDATA["
                + base + "media/clip.mp4]]></MediaFile>\n      </MediaFiles>\n"
                + "     </Linear>\n    </Creative>\n   </Creatives>\n  </InLine>\n </Ad>\n</VAST>\n";
    }

    /** An empty VAST answer: no ad to show. */
    static String vastEmpty() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VAST version=\"3.0\"/>\n";
    }

    // ---------------------------------------------------------------- payment form

    /** The pay-system page of a transaction: the stand-in billing refuses every payment. */
    static String paymentPage(String base, String txId, String amount) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Оплата</title></head><body>\n"
                + "<h3>Оплата " + xml(amount) + " ₽</h3>\n<p id=\"status\">Платёж не прошёл: оплата недоступна.</p>\n"
                + "<script>\nvar tx='" + xml(txId) + "';\n"
                + "if (window.android && android.error) android.error();\n"
                + "</script></body></html>\n";
    }

    static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
