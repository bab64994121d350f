package ag.a24h.api;

import ag.common.data.DataSource;

/**
 * The advertising-id and ad-instruction calls under the api package. They live in
 * ag.a24h.Advertisement (the same class, from before it moved); this adds url(), the address at
 * which the advertising id is saved (POST ads/ad_ids, token in the query), which is handed to a
 * device service that saves the id itself.
 */
public class Advertisement extends ag.a24h.Advertisement {

    public static String url() {
        return DataSource.getTransport().url(new String[]{"ads", "ad_ids"}, null);
    }
}
