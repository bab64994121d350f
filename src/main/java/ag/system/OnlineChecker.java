/*
 * Polls network state on a Handler loop that reschedules itself, and turns changes into app
 * actions. Each tick of checksOnline asks isOnline, updates the shared failure counter and posts
 * itself again: every minute while online, every 500 ms for the first three failed checks, then
 * every 100 ms. The error message and network_connection_error fire once, on the fourth failure in
 * a row. The first online tick after any failure fires restart_playback and network_connection_ok
 * and resets the counter.
 */
package ag.system;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.common.MessageFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.wrapper.NotificationWrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

public class OnlineChecker {
    private static final String TAG = OnlineChecker.class.getSimpleName();
    private static int nCheckCounter = 0;
    private static ConnectivityManager cm;

    /**
     * Caches the ConnectivityManager on first use. When none can be obtained, or one of the listed
     * exceptions is caught, it reports online, so an unknown state never leads to the offline
     * path.
     */
    public static boolean isOnline() {
        if (cm== null)
            cm = (ConnectivityManager) WinTools.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            try {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }catch (SecurityException ignored){
            }catch (IllegalArgumentException ignored){
            }catch (OutOfMemoryError ignored){
            }catch (RuntimeException ignored){
                ignored.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Seeds the failure counter before a tick. For example, passing 4 makes the next offline tick
     * count 5, so the once-only error at 4 is skipped.
     */
    public static void checksOnline(int counter){
        nCheckCounter = counter;
        checksOnline();
    }

    public static void checksOnline(){
        try {
            NotificationWrapper.runNotification();
            if (isOnline()) {
                if (nCheckCounter > 0) {
                    GlobalVar.GlobalVars().action("restart_playback", 0);
                    GlobalVar.GlobalVars().action("network_connection_ok", 0);
                }
                nCheckCounter = 0;
                if (MessageFragment.isErrorNetwork())
                    GlobalVar.GlobalVars().hideError(1L);

                // The no-argument Handler binds to the calling thread's Looper, so the loop runs
                // only on a thread that has one. Any exception caught below ends the chain,
                // because nothing is posted again.
                new Handler().postDelayed(OnlineChecker::checksOnline, 60 * 1000);
            } else {
                nCheckCounter++;
                if (nCheckCounter > 3) {
                    if (nCheckCounter == 4) {
                        GlobalVar.GlobalVars().error(new Message(WinTools.getContext().getResources().getString(R.string.error_network_state)), 1L);
                        GlobalVar.GlobalVars().action("network_connection_error", 0);
                    }
                    new Handler().postDelayed(OnlineChecker::checksOnline, 100);
                } else {
                    new Handler().postDelayed(OnlineChecker::checksOnline, 500);
                }
            }
        } catch (NoSuchMethodError ignored){
            ignored.printStackTrace();
        } catch (NullPointerException ignored){
            ignored.printStackTrace();
        } catch (ExceptionInInitializerError ignored){
            ignored.printStackTrace();
        } catch (IllegalAccessError ignored){
            ignored.printStackTrace();
        } catch (OutOfMemoryError ignored){
            ignored.printStackTrace();
        } catch (RuntimeException ignored){
            ignored.printStackTrace();
        } catch (VerifyError ignored){
            ignored.printStackTrace();
        } catch (LinkageError ignored){
            ignored.printStackTrace();
        }
    }

}
