/*
 * Defines three int constants, valued 1 to 3, each naming one player option.
 */
package tv.danmaku.ijk.media.sample.application;

public class Settings {
    public static final int PV_PLAYER__AndroidMediaPlayer = 1;
    /**
     * Declared before the constant holding 2, yet this one holds 3.
     */
    public static final int PV_PLAYER__IjkExoMediaPlayer = 3;
    public static final int PV_PLAYER__IjkMediaPlayer = 2;
}
