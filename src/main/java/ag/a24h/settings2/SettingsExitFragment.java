/*
 * Settings page with a logout button and a device-disconnect button. Logout clears the token and
 * the stored token, device id and phone preferences first. If a current device exists it then asks
 * to delete it and finishes the host with exit_app whether that succeeds or fails; with no device
 * it finishes at once. The disconnect button opens DeviceActivity through the host activity, so
 * the result reaches the activity's onActivityResult. A long press on that button checks for an
 * app update and opens SelfUpdateActivity.
 */
package ag.a24h.settings2;

import ag.a24h.DeviceActivity;
import ag.a24h.R;
import ag.a24h.SelfUpdateActivity;
import ag.a24h.a24hApplication;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.models.App;
import ag.a24h.api.models.DeviceList;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;
import ag.common.data.HTTPTransport;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class SettingsExitFragment extends Base24hFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_settings_exit, container,false);

        init();

        mMainView.findViewById(R.id.exit_button).setOnClickListener((View v) -> logout());
        // Started from the activity rather than the fragment, so
        // Settings2Activity.onActivityResult receives the result.
        mMainView.findViewById(R.id.disconnect_device).setOnClickListener((View v) -> {
            Intent intent = new Intent(getActivity(), DeviceActivity.class);
            intent.putExtra("settings", true);
            if(getActivity() != null) {
                getActivity().startActivityForResult(intent, 1);
            }
        });

        mMainView.findViewById(R.id.exit_button).setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        mMainView.findViewById(R.id.disconnect_device).setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        // длительное нажатие на эту кнопку
        // позволяет вызвать проверку обновления
        mMainView.findViewById(R.id.disconnect_device).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                selfUpdate();
                // Returning true marks the long press as handled, so the ordinary click that opens
                // the device screen does not also fire.
                return true;
            }
        });
        return mMainView;
    }
    private void logout() {
        try {
            // The device is read before anything is cleared so the delete request below can still
            // use it.
            DeviceList device = Device.device;

            if(a24hApplication.getSelf() != null ) {
                a24hApplication.getSelf().applicationLogout();
            }
            Metrics.eventGlobal("logout");
            // Local credentials are cleared before any network call, so the session ends on this
            // device even if the delete fails.
            HTTPTransport.setToken(null);
            GlobalVar.GlobalVars().setPrefStr("token", "");
            GlobalVar.GlobalVars().setPrefStr("device_id_24h", "");
            GlobalVar.GlobalVars().setPrefStr("phone24h", "");
            if(device == null) {
                if (getActivity() != null) {
                    getActivity().setResult(ActivityResult.exit_app.index());
                    getActivity().finish();
                }
            } else {
                // Both callbacks end with exit_app and finish. Success also clears the token
                // preferences again, refreshes the application and shows a toast. Both paths check
                // getActivity(), because the fragment may already be detached when the callback
                // arrives.
                device.delete(new DeviceList.loadDevice() {
                    @Override
                    public void onLoad(DeviceList device) {
                        Auth.setCurrentToken(null);
                        Log.i(TAG, "logout: " + device.id);
                        Log.i(TAG, "A24hWidget update:");

                        HTTPTransport.setToken(null);
                        GlobalVar.GlobalVars().setPrefStr("token", "");
                        GlobalVar.GlobalVars().setPrefStr("device_id_24h", "");
                        GlobalVar.GlobalVars().setPrefStr("phone24h", "");

                        GlobalVar.GlobalVars().app().updateApplication();

                        if( getActivity() != null) {
                            Toasty.info(getActivity(), getResources().getString(R.string.device_logout), Toast.LENGTH_LONG).show();
                            getActivity().setResult(ActivityResult.exit_app.index());
                            getActivity().finish();
                        }
                        GlobalVar.GlobalVars().app().onExitApp();

                    }

                    @Override
                    public void onError(int error, Message message) {
                        Auth.setCurrentToken(null);
                        Log.i(TAG, "delete:" + error);

                        GlobalVar.GlobalVars().app().onExitApp();

                        if( getActivity() != null) {
                            getActivity().setResult(ActivityResult.exit_app.index());
                            getActivity().finish();
                        }
                    }
                });
            }

        } catch (RuntimeException e) {
            // A runtime failure is only printed: the screen stays open, and any state cleared
            // before the failure stays cleared.
            e.printStackTrace();
        }
    }
    private void selfUpdateStart() {
        Activity activity = getActivity();
        if( activity != null) {
            // Started from the fragment, so its result is delivered to this fragment rather than
            // handled in the activity's onActivityResult.
            startActivityForResult(new Intent(getActivity(), SelfUpdateActivity.class), 1);
        }
    }
    private void selfUpdate() {
        // onLoad opens the update screen without looking at the returned App, and only while the
        // fragment is still attached. An error shows an alert instead.
        App.checkUpdate(new App.AppLoader() {
            @Override
            public void onLoad(App app) {
                Activity activity = getActivity();
                if(activity == null) {
                    return;
                }
                selfUpdateStart() ;
            }

            @Override
            public void onError(int error, Message message) {
                if( getActivity() != null) {
                    DialogTools.alert(getString(R.string.updateApp), getString(R.string.error_update), null);
                }
            }
        });
    }
}
