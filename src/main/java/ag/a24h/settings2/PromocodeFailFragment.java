package ag.a24h.settings2;

import ag.a24h.R;

/**
 * Promo code refused (page 412): the server's reason, or the general error text.
 */
public class PromocodeFailFragment extends PromocodeOkFragment {

    @Override
    protected int layout() {
        return R.layout.fragment_promocode_faild;
    }

    @Override
    protected String defaultMessage() {
        return getString(R.string.error_promo_code);
    }
}
