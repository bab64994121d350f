/*
 * Shows the message extra as HTML, or defaultMessage when the extra is missing or empty, and
 * closes with update_view when OK is pressed. layout and defaultMessage are the points a subclass
 * overrides to reuse this flow with other content, as the fail page does.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Promo code accepted (page 411): the server's description of what the code gave.
 */
public class PromocodeOkFragment extends Base24hFragment {

    protected int layout() {
        return R.layout.fragment_promocode_ok;
    }

    protected String defaultMessage() {
        return getString(R.string.ok_promo_code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(layout(), container, false);
        init();

        String message = null;
        Activity activity = getActivity();
        if (activity != null)
            message = activity.getIntent().getStringExtra("message");
        // An empty server text is treated the same as a missing one.
        if (message == null || message.isEmpty())
            message = defaultMessage();
        ((TextView) mMainView.findViewById(R.id.message)).setText(Html.fromHtml(message));

        View ok = mMainView.findViewById(R.id.settings_ok);
        ok.setOnClickListener(v -> {
            if (getActivity() != null) {
                getActivity().setResult(ActivityResult.update_view.index());
                getActivity().finish();
            }
        });
        ok.requestFocus();
        return mMainView;
    }
}
