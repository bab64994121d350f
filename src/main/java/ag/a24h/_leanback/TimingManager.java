/*
 * Throttles repeated key events during scrolling using static state shared by every accept method:
 * the last accepted key code and the time of that acceptance. An event is accepted when its key
 * differs from the last one, when the timeout has elapsed, or when it arrives within 10 ms of the
 * last acceptance. Horizontal, vertical and grid checks share these fields, so they affect one
 * another.
 */
package ag.a24h._leanback;

import android.os.Build;
import android.view.KeyEvent;

public class TimingManager {
    protected static long checkTime = 0, idleTime = 0;
    protected static int lastKey = 0;
    protected static final int scrollTime = 100;
    protected static final int scrollTimeVertical = 300;
    protected static final int scrollTimeVertGrid = 500;
    protected static final int scrollTimeVert = 350;

    public static int getScrollTime() {
        // Devices before Lollipop get 500 ms instead of 100.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return 500;
        else
            return scrollTime;
    }

    public static boolean scrollAccept( KeyEvent keyEvent) {
        // The timeout here is scrollTimeVertical, 300 ms. For example, after DPAD_DOWN is accepted
        // at t=0, another DOWN at t=150 is rejected and one at t=300 is accepted, while a
        // different key is accepted at once. checkTime and idleTime are always set together, so
        // the 10 ms clause also accepts an event at t=5.
        if((keyEvent.getKeyCode() != lastKey || System.currentTimeMillis() - idleTime >= getScrollTimeVertical() ) || System.currentTimeMillis() - checkTime <= 10) {
            checkTime = System.currentTimeMillis();
            idleTime = System.currentTimeMillis();
            lastKey = keyEvent.getKeyCode();
            return true;
        }
        return false;
    }

    public static boolean scrollAcceptVertGrid( KeyEvent keyEvent) {
        return scrollAcceptVert(keyEvent, getScrollTimeVertGrid());
    }


    public static boolean scrollAcceptVert( KeyEvent keyEvent) {
        return scrollAcceptVert(keyEvent, getScrollTimeVert());
    }

    /**
     * Exposed only through getTimerPlayback.
     */
    protected static final int timerPlayback = 1000;

    /**
     * Same rule as scrollAccept but with a caller-supplied timeout in milliseconds: 350 for
     * vertical lists and 500 for grids.
     */
    public static boolean scrollAcceptVert( KeyEvent keyEvent, long timeout) {
        if((keyEvent.getKeyCode() != lastKey || System.currentTimeMillis() - idleTime >= timeout ) || System.currentTimeMillis() - checkTime <= 10) {
            checkTime = System.currentTimeMillis();
            idleTime = System.currentTimeMillis();
            lastKey = keyEvent.getKeyCode();
            return true;
        }

        return false;
    }

    public static int getScrollTimeVert() {
        return scrollTimeVert;
    }

    public static int getScrollTimeVertGrid() {
        return scrollTimeVertGrid;
    }

    public static int getTimerPlayback() {
        return timerPlayback;
    }

    public static int getScrollTimeVertical() {
        return scrollTimeVertical;
    }
}
