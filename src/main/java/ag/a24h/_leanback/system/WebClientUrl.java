package ag.a24h._leanback.system;

/**
 * Receives every URL that WebClient loads, so the page owner can react to result pages.
 */
public interface WebClientUrl {
    void checkUrl(String url);
}
