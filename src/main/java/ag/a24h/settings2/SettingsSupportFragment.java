/*
 * Builds the support page, which shows the support contacts and the version and provider text. Its
 * buttons open the legal pages in the settings activity, start the speed test and check for
 * updates. The speed-test button is shown only when the network gives a test address, and the
 * update button only when the boolean resource self_update is true. checkUpdate shows the loader
 * while App.checkUpdate runs, and its callback hides the loader again. It then compares the
 * server's version with the integer resource ver to choose between the update screen and a
 * message.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.SelfUpdateActivity;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.App;
import ag.a24h.api.models.system.Info;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.DialogTools;
import ag.a24h.speedTest.SpeedTestDialog;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Support page (6): the support contacts, the legal texts (601, 602, 603), the speed test and the
 * update check.
 */
public class SettingsSupportFragment extends Base24hFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_support, container, false);
        init();

        ((TextView) mMainView.findViewById(R.id.support_info)).setText(Users.Network.support());
        ((TextView) mMainView.findViewById(R.id.support_provide_info)).setText(providerInfo());

        mMainView.findViewById(R.id.agreement_button).setOnClickListener(v -> openPage(601));
        mMainView.findViewById(R.id.regulation_button).setOnClickListener(v -> openPage(602));
        mMainView.findViewById(R.id.privacy).setOnClickListener(v -> openPage(603));

        // тест скорости - только если сеть дает адрес для него
        View speedTest = mMainView.findViewById(R.id.speed_test_button);
        // Both a null address and an empty one hide the button, so speedTestUrl "" gives GONE.
        boolean speed = Users.network != null && Users.network.speedTestUrl != null && !Users.network.speedTestUrl.isEmpty();
        speedTest.setVisibility(speed ? View.VISIBLE : View.GONE);
        speedTest.setOnClickListener(v -> {
            Metrics.event("speed_test", 0);
            // The dialog needs an EventsActivity host; in any other host the click only records
            // the metric.
            if (getActivity() instanceof EventsActivity)
                new SpeedTestDialog((EventsActivity) getActivity()).show();
        });

        View update = mMainView.findViewById(R.id.update_button);
        // The listener is set even when the button is hidden, but a GONE view takes no clicks.
        update.setVisibility(getResources().getBoolean(R.bool.self_update) ? View.VISIBLE : View.GONE);
        update.setOnClickListener(v -> checkUpdate());

        // The loader starts hidden; checkUpdate shows it only while its request runs.
        mMainView.findViewById(R.id.loader).setVisibility(View.GONE);
        mMainView.findViewById(R.id.agreement_button).requestFocus();
        return mMainView;
    }

    /**
     * Version, address and provider of this installation.
     */
    private String providerInfo() {
        // With no network there is nothing for the remote and provider slots of the template, so
        // only the version is shown.
        if (Users.network == null)
            return Info.version();
        // A missing provider gives an empty third argument, so the text never shows "null".
        return getString(R.string.login_app_info, Info.version(), Users.network.remote,
                Users.network.provider == null ? "" : Users.network.provider.name);
    }

    /**
     * The settings activity is started from the host activity, so request code 1 comes back to the
     * activity, not to this fragment; without a host the click does nothing.
     */
    private void openPage(int page) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ActivityManager.settingsActivity);
            intent.putExtra("page", page);
            getActivity().startActivityForResult(intent, 1);
        }
    }

    private void checkUpdate() {
        // The callbacks hide this same captured view, even if the request answers late.
        View loader = mMainView.findViewById(R.id.loader);
        loader.setVisibility(View.VISIBLE);
        Metrics.event("check_update", 0);
        App.checkUpdate(new App.AppLoader() {
            @Override
            public void onLoad(App app) {
                loader.setVisibility(View.GONE);
                // The loader is hidden before this check, but a detached fragment cannot call
                // getResources or getString. As an example, a server version of 105 against a ver
                // of 104 opens the update screen, and an equal or lower version shows the "not
                // needed" alert.
                if (getActivity() == null)
                    return;
                // новая версия есть - экран обновления, иначе сообщение
                if (app.version > getResources().getInteger(R.integer.ver))
                    startActivityForResult(new Intent(getActivity(), SelfUpdateActivity.class), 1);
                else
                    DialogTools.alert(getString(R.string.updateApp), getString(R.string.update_not_need), null);
            }

            @Override
            public void onError(int error, Message message) {
                // A failure hides the loader in the same way and alerts only while the fragment is
                // still attached.
                loader.setVisibility(View.GONE);
                if (getActivity() != null)
                    DialogTools.alert(getString(R.string.updateApp), getString(R.string.error_update), null);
            }
        });
    }
}
