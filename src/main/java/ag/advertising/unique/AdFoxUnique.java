/*
 * Manages a persistent device identifier and tracking pings for ad requests. adfoxOld, reached
 * through init, reuses an identifier stored in preferences under "adfox" or fetches a new one as
 * JSON and stores it. adInit and adFoxCommon fire GET requests whose responses are ignored. All
 * requests go through XMLTransport, which takes its cookie store from getCookieStore, so cookies
 * set during these pings are kept across launches and shared with every other request that
 * transport makes. updateUrl returns its argument unchanged.
 */
package ag.advertising.unique;

import ag.a24h.api.Advertisement;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.advertising.utils.XMLTransport;
import ag.common.data.ResponseObject;
import ag.common.tools.GlobalVar;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.loopj.android.http.PersistentCookieStore;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdFoxUnique {
    static private final String TAG = AdFoxUnique.class.getName();
    /**
     * Identifier read from preferences, or set asynchronously when the request in adfoxOld
     * succeeds.
     */
    static private String adFox;
    private static PersistentCookieStore cookieStore;
    /**
     * Created lazily on first use from the application context held by GlobalVar, so that context
     * must exist before the first request; later calls return the same store.
     */
    static public PersistentCookieStore getCookieStore() {
        if(cookieStore == null) {
            cookieStore = new PersistentCookieStore(GlobalVar.GlobalVars().app());
        }
        return cookieStore;
    }

    /**
     * Returns the MD5 digest of s as 32 lowercase hex characters, taking bytes in the platform
     * default charset; it returns an empty string only if MD5 is unavailable.
     */
    public static String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a negative byte into 0..255, so byte -1 gives "ff"
                // rather than "ffffffff"; a byte of 10 gives "a", which the loop pads to "0a" to
                // keep two characters per byte.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2)
                    h.insert(0, "0");
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String updateUrl(String url) {
        return url;
    }

    /**
     * Wraps adfoxOld so that missing classes or members and runtime exceptions are printed and do
     * not abort startup.
     */
    public static void init() {
        try {
            adfoxOld();
        } catch (NoSuchFieldError|NoSuchMethodError|RuntimeException|NoClassDefFoundError e) {
            e.printStackTrace();
        }
    }

    public static void adInit() {
        Advertisement.init(new Advertisement.AdInstructions.Load() {
            @Override
            public void onLoad(Advertisement.AdInstructions data) {
                if (data != null && data.instructions != null) {
                    for(Advertisement.AdInstruction instruction: data.instructions) {
                        String url = "http:" + instruction.url;
                        Log.i(TAG, "adFoxCommon url: " + url);
                        // With a null callback the response and any error are dropped, so the
                        // request works only as a ping.
                        XMLTransport.getInstance().api(url, null);
                    }
                }
            }
            @Override
            public void onError(int code, Message data) {
            }
        });

    }


    public static void adFoxCommon() {
        if(Device.device != null) {
            // Skipped when no device is known; the device id is sent only as its MD5 hash.
            String url = "https://an.yandex.ru/mapuid/adfox/" + md5(Device.device.id);
            Log.i(TAG, "adFoxCommon url: " + url);
            XMLTransport.getInstance().api(url, null);
        }
    }

    public static void adfoxOld() {
        // getPrefStr must return a non-null string here, since isEmpty is called on it; an empty
        // value means no identifier has been stored yet.
        adFox = GlobalVar.GlobalVars().getPrefStr("adfox");
        if (adFox.isEmpty()) {
            // Random value from 0 to 10000 added to the query string, so each request URL differs.
            int rndNum = (int) Math.round( Math.random() * 10000);
            String url = "http://ads.adfox.ru/349947/getid?pr=" + rndNum + "&t=json";
            // Uses a new transport instead of the shared instance; the cookie store is still the
            // shared one.
            new XMLTransport().api(url, new ResponseObject.LoaderAll() {
                @Override
                public void onLoad(String data) {
                    Gson gson = new Gson();
                    try {
                        lpdId id = gson.fromJson(data, lpdId.class);
                        // Gson returns null for empty input, so nothing is stored then; malformed
                        // JSON is caught below and leaves the preference empty, so the next init
                        // tries again.
                        if (id != null) {
                            adFox = id.lpdID;
                            Log.i(TAG, "adfox:" + adFox);
                            GlobalVar.GlobalVars().setPrefStr("adfox", adFox);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onError(int code, Message data) {

                }
            });
        } else {
            Log.i(TAG, "adfox: " + adFox);
        }

    }

    /**
     * JSON body shape read by adfoxOld; only the lpd_id field is mapped.
     */
    static class lpdId implements Serializable {
        @SerializedName("lpd_id")
        public String lpdID;


    }
}
