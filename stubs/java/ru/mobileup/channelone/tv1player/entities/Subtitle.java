package ru.mobileup.channelone.tv1player.entities;

/**
 * Stand-in for the tv1player live player SDK: one subtitle track the stream offers (its label is
 * the language as the remote config names it).
 */
public class Subtitle {
    private final String label;
    private final String url;

    public Subtitle(String label, String url) {
        this.label = label;
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return label;
    }
}
