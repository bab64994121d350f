package ru.mobileup.channelone.tv1player.entities;

/**
 * Stand-in for the tv1player live player SDK: one subtitle track the stream offers (its label is
 * the language as the remote config names it).
 */
public class Subtitle {
    private final String label;

    public Subtitle(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
