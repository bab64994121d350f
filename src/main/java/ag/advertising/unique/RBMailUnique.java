/*
 * Adds device parameters to ad URLs that contain the host checked in updateUrl. init builds the
 * smart_id value once per process and keeps it in a static field. It also makes sure a random hex
 * id is stored in preferences under "RBMailAndroidID".
 */
package ag.advertising.unique;

import ag.a24h.api.Device;
import ag.a24h.api.models.AdLinks;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RBMailUnique {
    static private final String TAG = AdFoxUnique.class.getCanonicalName();
    static private String SmartId;

    public static String updateUrl(String url) {
        if(url.contains("ad.mail.ru")) {
            init();

            // A matching URL without "?" gets
            // "?os=Android&device=AndroidTV&manufacture=<brand>&smart_id=<id>&" appended, always
            // ending with "&"; if encoding the brand fails, the whole manufacture parameter is
            // left out.
            url += ( url.contains("?") ? "&" : "?");
            url += "os=Android&";
            url += "device=AndroidTV&";
            try {
                url += "manufacture="+ URLEncoder.encode(Vendor.getBrand(), "UTF-8")+"&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url += "smart_id=" + SmartId + "&";
        }
        return url;
    }

    public static void init() {
        // Runs only once per process. The URL-encoded unique id, when encoding succeeds, replaces
        // the raw one assigned first, and "_" plus the current link's humanId is appended when
        // present.
        if(SmartId == null) {
            SmartId = Device.getUniqueID();
            try {
                SmartId = URLEncoder.encode(Device.getUniqueID(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AdLinks currentLink = AdLinks.getCurrent();
            if (currentLink != null && currentLink.humanId != null) {
                SmartId += "_" + currentLink.humanId;
            }
            String android_IDr = GlobalVar.GlobalVars().getPrefStr("RBMailAndroidID");
            // Generated only when none is stored, so the hex id stays the same across launches.
            if (android_IDr.isEmpty()) {
                long rndNum = Math.round(Math.random() * Long.MAX_VALUE);
                android_IDr = Long.toHexString(rndNum);
                GlobalVar.GlobalVars().setPrefStr("RBMailAndroidID", android_IDr);
            }
        }
    }

}
