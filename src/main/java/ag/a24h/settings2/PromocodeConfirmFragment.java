/*
 * Reads the code from the promo_code extra, shows it for confirmation and sends it with
 * PromoKeys.active on accept. Both answers go through openPage, which starts the result page, sets
 * update_view as this activity's result and finishes it, so the result page takes this page's
 * place. The sending flag lets a single request go out however often accept is pressed.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.PromoKeys;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Confirmation of a promo code (page 401). Accept sends the code to the server; the answer opens
 * the success page (411) or the failure page (412) in place of this one. Without a code the entry
 * page (4) is opened instead.
 */
public class PromocodeConfirmFragment extends Base24hFragment {
    private String code;
    /**
     * Set on the first accept and never reset, so repeated presses send one request; either answer
     * then replaces the page.
     */
    private boolean sending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_promocode_confirm, container, false);
        init();

        Activity activity = getActivity();
        if (activity != null)
            code = activity.getIntent().getStringExtra("promo_code");
        // An empty string counts as no code, just like a missing extra.
        if (code == null || code.isEmpty()) {
            // код еще не введен - страница ввода
            openPage(4, null);
            return mMainView;
        }

        ((TextView) mMainView.findViewById(R.id.message)).setText(getString(R.string.settings_promocode_confirm, code));
        mMainView.findViewById(R.id.settings_accept).setOnClickListener(v -> accept());
        mMainView.findViewById(R.id.settings_decline).setOnClickListener(v -> {
            Metrics.event("promo_code_decline", 0);
            if (getActivity() != null) getActivity().finish();
        });
        mMainView.findViewById(R.id.settings_accept).requestFocus();
        return mMainView;
    }

    private void accept() {
        if (sending) return;
        sending = true;
        Metrics.event("promo_code_accept", 0);
        PromoKeys.active(code, new PromoKeys.PromoKeysResult.Result() {
            @Override
            public void onLoad(PromoKeys.PromoKeysResult result) {
                Metrics.event("promo_code_ok", 0);
                // The success page shows result.description. When that is null or empty it falls
                // back to its own default text.
                openPage(411, result.description);
            }

            @Override
            public void onError(int error, Message message) {
                Metrics.event("promo_code_fail", error);
                // Only the server's error text is passed on; without it openPage puts no message,
                // and the fail page shows its default.
                String text = (message != null && message.error != null) ? message.error.message : null;
                openPage(412, text);
            }
        });
    }

    /**
     * The next page replaces this one; the account may have changed, so the caller refreshes.
     */
    private void openPage(int page, String message) {
        Activity activity = getActivity();
        if (activity == null) return;
        Intent intent = new Intent(activity, ActivityManager.settingsActivity);
        intent.putExtra("page", page);
        // The code travels with the result page, so that page still has it after this one
        // finishes.
        intent.putExtra("promo_code", code);
        if (message != null)
            intent.putExtra("message", message);
        activity.startActivity(intent);
        // The result is set before finish, so the activity that opened this page receives
        // update_view.
        activity.setResult(ActivityResult.update_view.index());
        activity.finish();
    }
}
