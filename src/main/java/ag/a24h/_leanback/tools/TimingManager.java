/*
 * Rate-limits repeated remote-control key presses for scrolling and holds fixed timing values in
 * milliseconds. The accept methods share the static last-key and timestamp fields, so every caller
 * throttles against the same last accepted press.
 */
package ag.a24h._leanback.tools;

import android.os.Build;
import android.view.KeyEvent;

public class TimingManager {
    protected static long checkTime, idleTime;
    protected static int lastKey;

    protected static final int scrollTime = 100;
    protected static final int scrollTimeVert = 350;
    protected static final int scrollTimeVertical = 300;
    protected static final int scrollTimeVertGrid = 500;
    protected static final int timerPlayback = 1000;

    /**
     * Devices below API 21 get 500 ms, all others 100 ms.
     */
    public static int getScrollTime(){
        return (Build.VERSION.SDK_INT < 21) ? 500 : scrollTime;
    }

    /**
     * A press is rejected only when it repeats the last accepted key, comes within 300 ms of it,
     * and is more than 10 ms after it. A rejected press leaves the timestamps alone, so the window
     * always counts from the last accepted press. Example with key accepted at t=0: the same key
     * at t=5 is accepted, at t=150 it is rejected, and at t=320 it is accepted.
     */
    public static boolean scrollAccept(KeyEvent event){
        if(event.getKeyCode() == lastKey && System.currentTimeMillis() - idleTime < getScrollTimeVertical() && System.currentTimeMillis() - checkTime > 10) {
            return false;
        }

        checkTime = System.currentTimeMillis();
        idleTime = System.currentTimeMillis();
        lastKey = event.getKeyCode();
        return true;
    }

    public static boolean scrollAcceptVertGrid(KeyEvent event){
        return scrollAcceptVert(event, getScrollTimeVertGrid());
    }

    public static boolean scrollAcceptVert(KeyEvent event){
        return scrollAcceptVert(event, getScrollTimeVert());
    }

    /**
     * Same rule as scrollAccept, but the repeat window is the caller's time, such as 350 ms or 500
     * ms from the overloads above.
     */
    public static boolean scrollAcceptVert(KeyEvent event, long time){
        if(event.getKeyCode() == lastKey && System.currentTimeMillis() - idleTime < time  && System.currentTimeMillis() - checkTime > 10) {
            return false;
        }

        checkTime = System.currentTimeMillis();
        idleTime = System.currentTimeMillis();
        lastKey = event.getKeyCode();
        return true;
    }

    public static int getScrollTimeVert(){
        return scrollTimeVert;
    }

    public static int getScrollTimeVertGrid(){
        return scrollTimeVertGrid;
    }

    public static int getScrollTimeVertical(){
        return scrollTimeVertical;
    }

    public static int getTimerPlayback(){
        return timerPlayback;
    }
}
