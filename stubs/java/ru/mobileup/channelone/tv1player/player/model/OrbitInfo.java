package ru.mobileup.channelone.tv1player.player.model;

/**
 * Stand-in for the tv1player live player SDK: the broadcast "orbit" (regional time shift) the
 * player switched to. The callers only log it through Gson.
 */
public class OrbitInfo {
    public final String name;
    public final String timezone;
    public final int offsetSeconds;

    public OrbitInfo(String name, String timezone, int offsetSeconds) {
        this.name = name;
        this.timezone = timezone;
        this.offsetSeconds = offsetSeconds;
    }
}
