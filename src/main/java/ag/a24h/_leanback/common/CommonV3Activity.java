/*
 * Adds the settings and packets dialogs and the purchase flows to the event-driven activity base.
 * call sends payment actions to payQuickPackets, payPacket, subscribe and openPacket. Guests go
 * through an auth dialog first, and subscribe and payCanQuickPackets ask for the parental password
 * when AgeTime denies access, then start over. Several purchase paths store their billing call in
 * resultRunnable before running it, so a RESULT_OK from the launched billing activity runs it
 * again. When a dialog closes, restart picks the actions that resume live playback, the main
 * screen or the earlier data.
 */
package ag.a24h._leanback.common;

import ag.a24h.R;
import ag.a24h._leanback.dialog.AuthDialog;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.PacketsDialog;
import ag.a24h._leanback.dialog.SettingsDialog;
import ag.a24h._leanback.playback.utils.PlaybackObjectType;
import ag.a24h._leanback.playback.utils.ScreenState;
import ag.a24h.api.Message;
import ag.a24h.api.RowSets;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.property.OnlyTV;
import ag.a24h.api.v3.Purchase;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.AgreementDialog;
import ag.a24h.dialog.PacketDialog;
import ag.a24h.dialog.PasswordDialog;
import ag.a24h.settings2.Settings2Activity;
import ag.a24h.tools.Constants;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.HashMap;

public class CommonV3Activity extends EventsActivity {
    protected static final String TAG = "CommonV3Activity";
    /**
     * When true, closing the settings dialog reopens it at start id 0, so the user cannot leave
     * settings.
     */
    public static boolean onlySettings = false;
    /**
     * When false, startSettings only posts hide_settings and show_back and never opens the dialog.
     */
    public static boolean allowSettings = true;
    /**
     * When true, closing the packets dialog reopens it, like onlySettings does for settings.
     */
    public static boolean onlyPackets = false;

    /**
     * Non-null only while the settings dialog is open; startSettings uses it to refuse a second
     * dialog, and the dismiss listener clears it.
     */
    protected SettingsDialog settingsDialog;
    /**
     * Same open-dialog guard as settingsDialog, for the packets dialog.
     */
    private PacketsDialog packetsDialog;

    /**
     * The last stored billing call; the launcher callback runs it again on RESULT_OK, and the
     * shown code never clears it.
     */
    protected Runnable resultRunnable;
    /**
     * Registered in a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher<Intent> someActivityResultLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        // Records a back step for the stat name of settings page 3 on every
                        // result, whatever the result code.
                        Metrics.back(Settings2Activity.getPage(3).statName);
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            if (resultRunnable != null)
                                resultRunnable.run();
                        }
                    });

    /**
     * With OnlyTV active, forces the playback type to live and restarts live playback; fullscreen
     * does the same without changing the type; otherwise row set 0 gets start_main and any other
     * row set gets restore_data.
     */
    protected void restart() {
        if (OnlyTV.isActive())
            PlaybackObjectType.setPlaybackObjectType(PlaybackObjectType.live);

        if (OnlyTV.isActive() || ScreenState.isFullScreen()) {
            action("start_play_live", 0L);
            action("restart_playback", 0L);
        } else
            if (RowSets.getCurrentRowSetID() == 0)
                action("start_main", 0L);
            else
                action("restore_data", 0L);
    }

    @Override
    protected void startSettings(long startId) {
        // The pause is posted 100 ms later and runs even when the dialog is refused below.
        new Handler().postDelayed(() -> action("pause_play", 0L), 100);
        // Refused when settings are disallowed or a dialog is already open; the posted
        // hide_settings and show_back still return the screen to its back state.
        if (!allowSettings || settingsDialog != null) {
            new Handler().postDelayed(() -> {
                action("hide_settings", 0L);
                action("show_back", 0L);
            }, 100);
            return;
        }
        settingsDialog = new SettingsDialog(this);
        settingsDialog.setStartId(startId);
        settingsDialog.show();
        // The listener is set after show(), but it only fires on dismiss, so no dismiss is missed.
        settingsDialog.setOnDismissListener(dialogInterface -> {
            Metrics.back("home");
            if (onlySettings) {
                WinTools.blockKeyEvents(true);
                // The reopen runs at 100 ms and key blocking is lifted at 200 ms, after the new
                // dialog is up.
                new Handler().postDelayed(() -> startSettings(0), 100);
                new Handler().postDelayed(() -> WinTools.blockKeyEvents(false), 100 * 2);
            } else {
                action("hide_settings", 0L);
                action("show_back", 0L);
                restart();
            }
            // The reopen above is posted, so it runs after this null assignment and passes the
            // open-dialog guard in startSettings.
            settingsDialog = null;
        });
    }

    @Override
    protected void startPackets(long index) {
        // Unlike startSettings, there is no allowSettings check; only an open packets dialog
        // refuses a new one.
        new Handler().postDelayed(() -> action("pause_play", 0L), 100);
        if (packetsDialog != null) {
            new Handler().postDelayed(() -> {
                action("hide_settings", 0L);
                action("show_back", 0L);
            }, 100);
            return;
        }
        Metrics.pageIndex("packets");
        packetsDialog = new PacketsDialog(this);
        packetsDialog.show();
        packetsDialog.setOnDismissListener(dialogInterface -> {
            // Cleared before the branch, so the posted reopen below finds the guard free.
            packetsDialog = null;
            Metrics.back("home");
            if (onlyPackets) {
                WinTools.blockKeyEvents(true);
                new Handler().postDelayed(() -> startPackets(0), 100);
                new Handler().postDelayed(() -> WinTools.blockKeyEvents(false), 100 * 2);
            } else  {
                action("hide_settings", 0L);
                action("show_back", 0L);
                restart();
            }
        });
    }


    @Override
    public void call(String action, long index, JObject data) {
        // The base class handles each action first; this switch only adds the payment actions, and
        // any other action string does nothing here.
        super.call(action, index, data);
        switch (action) {
            case "pay_quick_packets":
                // pay_quick_packets, pay_packet and pay_can_subscribe cast data without a check,
                // so data of another type throws ClassCastException; only open_packet and
                // payment_error test the type.
                payQuickPackets((QuickPackets)data);
                break;

            case "pay_packet":
                payPacket((Packet)data);
                break;
            case "pay_can_subscribe":
                subscribe((Purchase)data);
                break;
            case "open_packet":
                if (data instanceof Packet)
                    openPacket((Packet)data);
                break;
            case "payment_error":
                // Shown over the pay and packets dialogs, which cover the activity's message line.
                if (data instanceof Message)
                    BaseDialog.alertError(getString(R.string.payment_error_title), ((Message) data).getMessage(), getString(R.string.dialog_close), null).show();
                break;
        }
    }

    protected void subscribe(Purchase purchase) {
        // Parental gate: the password dialog is posted 100 ms later, and on success the access
        // time is recorded and subscribe starts over from this check.
        if (AgeTime.notAccessSettings()) {
            new Handler().postDelayed(() ->
                    PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                        @Override
                        public void success() {
                            AgeTime.setAccessTime();
                            subscribe(purchase);
                        }

                        @Override
                        public void cancel() {
                            call("pay_restore_focus", 0L, null);
                        }

                        @Override
                        public void failed() {
                        }
                    }), 100);
            return;
        }

        // A null purchase is ignored, but only after it has passed the parental gate.
        if (purchase != null) {
            // A non-empty agreement URL must be accepted in a dialog first; cancelling it restores
            // payment focus, and closing it any other way goes on to payCanSubscribe.
            if (purchase.agreement != null && !purchase.agreement.isEmpty()) {
                AgreementDialog dialog = new AgreementDialog((EventsActivity) getActivity());
                dialog.setAccepted(true);
                dialog.setUrl(purchase.agreement);
                dialog.setTitle(getString(R.string.settings_support_agreement));
                dialog.setOnDismissListener(dialog1 -> {
                    if (dialog.isCancel())
                        call("pay_restore_focus", 0L, null);
                    else
                        payCanSubscribe(purchase);
                });
                dialog.show();
                dialog.setCancelable(true);
            } else
                payCanSubscribe(purchase);
        }
    }

    protected void payCanQuickPackets(final QuickPackets quickPackets) {
        // Same parental gate as subscribe; on success it starts this method over.
        if (AgeTime.notAccessSettings()) {
            new Handler().postDelayed(() ->
                    PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                        @Override
                        public void success() {
                            AgeTime.setAccessTime();
                            payCanQuickPackets(quickPackets);
                        }

                        @Override
                        public void cancel() {
                            call("pay_restore_focus", 0L, null);
                        }

                        @Override
                        public void failed() {
                        }
                    }), 100);
            return;
        }

        // Maps the dialog's title view id to the green title colour for setColorMaps.
        HashMap<Integer, Integer> p = new HashMap<>();
        p.put(R.id.title, getResources().getColor(R.color.dialog_title_green));
        // The pay_confirm page recorded here is closed by Metrics.backLast when the user cancels.
        Metrics.pageIndex("pay_confirm");

        BaseDialog.confirm(getString(R.string.subscribe_title),
                        getString(R.string.packet_message,
                                quickPackets.getTitle(),
                                Constants.amount(quickPackets.totalPrice),
                                quickPackets.getPeriod().timeString()
                        ),
                        getString(R.string.packet_message_ok),
                        getString(R.string.dialog_cancel),
                        new BaseDialog.ConfirmAction() {
                            @Override
                            public void onAccept() {
                                // Stored before it runs, so a RESULT_OK from the billing activity
                                // makes the launcher callback run it again.
                                resultRunnable = () -> Billing
                                        .getInstance()
                                        .subscribe(quickPackets, someActivityResultLauncher);
                                resultRunnable.run();
                            }

                            @Override
                            public void onCancel() {
                                Metrics.backLast();
                                call("pay_restore_focus", 0L, null);
                            }
                        }
                )
                .setColorMaps(p)
                .show();
    }

    protected void payQuickPackets(final QuickPackets data) {
        // Guests log in first; cancelling restores focus, a new account subscribes at once without
        // the parental gate or confirm dialog, and an existing account opens the profile activity
        // and finishes this one.
        if (Users.isGuest()) {
            AuthDialog authDialog = AuthDialog.getAuthDialog(WinTools.getActivity());
            authDialog.setShowGift(false);
            authDialog.setOnDismissListener(dialog -> {
                if (authDialog.isCancel()) {
                    call("pay_restore_focus", 0L, null);
                } else if (authDialog.isNew()) {
                    resultRunnable = () -> Billing
                            .getInstance()
                            .subscribe(data, someActivityResultLauncher);
                    resultRunnable.run();
                } else {

                    // Captured before the asynchronous user load, whose callback runs later.
                    final Activity activity = getActivity();
                    Users.self(new Users.UserLoad() {
                        @Override
                        public void onLoad(Users user) {
                            if (activity != null) {
                                Intent intent = new Intent(getBaseContext(), ActivityManager.profileActivity);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(int errNo, Message error) {
                            // A failed user load shows the error through GlobalVar with the value
                            // 2 and opens nothing.
                            GlobalVar.GlobalVars().error(error, 2L);
                        }
                    });
                }
            });
            authDialog.show();
        } else
            payCanQuickPackets(data);
    }

    /**
     * Same guest handling as payQuickPackets, but a signed-in user goes straight to billing
     * without a confirm dialog or parental gate.
     */
    protected void payPacket(final Packet data) {
        if (Users.isGuest()) {
            AuthDialog authDialog = AuthDialog.getAuthDialog(WinTools.getActivity());
            authDialog.setShowGift(false);
            authDialog.setOnDismissListener(dialog -> {
                if (authDialog.isCancel())
                    call("pay_restore_focus", 0L, null);
                else if (authDialog.isNew()) {
                    // Passes the launcher but does not set resultRunnable, so a RESULT_OK runs
                    // whatever call was stored before.
                    Billing.getInstance().subscribe(data, someActivityResultLauncher);
                }
                else {
                    if (getActivity() != null) {
                        Intent intent = new Intent(getBaseContext(), ActivityManager.profileActivity);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
            authDialog.show();
            // Posted only in the guest branch, once the auth dialog is showing.
            action("hide_main_loader", 0L);
        } else {
            resultRunnable = () -> Billing.getInstance().subscribe(data, someActivityResultLauncher);
            resultRunnable.run();
        }
    }

    /**
     * Purchases go to the Billing.subscribe overload without the launcher, so the result callback
     * and resultRunnable are not involved.
     */
    protected void payCanSubscribe(final Purchase data) {
        if (Users.isGuest()) {
            AuthDialog authDialog = AuthDialog.getAuthDialog(WinTools.getActivity());
            authDialog.setShowGift(false);
            authDialog.setOnDismissListener(dialog -> {
                if (authDialog.isCancel())
                    call("pay_restore_focus", 0L, null);
                else if (authDialog.isNew()) {
                    Billing.getInstance().subscribe(data);
                }
                else {
                    // The profile activity opens whether the user load succeeds or fails.
                    Users.self(new Users.UserLoad() {
                        @Override
                        public void onLoad(Users user) {
                            Intent intent = new Intent(getBaseContext(), ActivityManager.profileActivity);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(int errNo, Message error) {
                            Intent intent = new Intent(getBaseContext(), ActivityManager.profileActivity);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            });
            authDialog.show();
        } else
            Billing.getInstance().subscribe(data);
    }

    /**
     * Only shows the packet in a dialog; unlike startPackets, it neither pauses playback nor
     * records metrics.
     */
    protected void openPacket(final Packet data) {
        PacketDialog packetDialog = new PacketDialog(this);
        packetDialog.setPacket(data);
        packetDialog.show();
    }
}
