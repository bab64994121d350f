/*
 * Drives the purchase of a single packet or a group of packets, from the confirm dialog to
 * payment. A confirm or agreement dialog leads to subscribeStart, which asks the server to
 * subscribe through Users.subscribes. On success it reloads payment data and broadcasts
 * "payment_success". On code 402 it loads the first account's pay forms and hands them to the
 * pay-form overloads of subscribe; these pay through the only form or a chooser dialog, and a
 * failed payment loops back into the confirm or subscribe step. Other errors broadcast
 * "payment_error", show the error and return Metrics to the page captured before the dialogs.
 */
package ag.a24h.api.billing;

import ag.a24h.R;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.ConfirmDialog;
import ag.a24h._leanback.dialog.billing.PaySystemDialog;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Subscription;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.AgreementDialog;
import ag.a24h.tools.Constants;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;

public class BillingProvider {
    /**
     * Created lazily by getInstance; the class keeps no other state, so callers share nothing
     * through it but this reference.
     */
    private static BillingProvider billing;

    private static final String TAG = "BillingProvider";

    public static BillingProvider getInstance() {
        if (billing == null) {
            billing = new BillingProvider();
        }
        return billing;
    }

    /**
     * Receives whether the payment or subscription went through.
     */
    public interface SubscribeResult {
        void onResult(boolean getPay);
    }

    public void subscribeStart(String currentPage,
                               QuickPackets packet,
                               ActivityResultLauncher<Intent> someActivityResultLauncher,
                               SubscribeResult subscribeResult

    ) {
        // With an empty packet list the id is 0; it is used only for metrics events.
        Packet mainPacket = packet.packets.length > 0 ? packet.packets[0] : null;
        long packet_id = mainPacket == null ? 0 : mainPacket.getId();
        Users.subscribes(packet.packets, new Subscription.Loader() {

            @Override
            public void onLoad(Subscription[] subscription) {
                Metrics.eventTarget("payment_success", packet_id, "offer");
                // The subscription already succeeded here, so both the reload's success and its
                // error broadcast "payment_success"; the reload outcome does not change the
                // result.
                GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, new DataLoader.Loader() {
                    @Override
                    public void onLoad() {
                        GlobalVar.GlobalVars().action("payment_success", packet.getId(), packet);
                    }

                    @Override
                    public void onError(int code, Message message) {
                        GlobalVar.GlobalVars().action("payment_success", packet.getId(), packet);
                    }

                    @Override
                    public void onInfo(String message) {

                    }
                });
            }

            @Override
            public void onError(int code, Message message) {
                Log.i(TAG, "onError: " + code);
                // 402 (payment required) means the server wants payment first, so the pay forms of
                // the first account are loaded.
                if (code == 402) {
                    // With no user or no accounts, this variant ends the 402 branch without any
                    // event or error message.
                    if (Users.user != null && Users.user.accounts != null && Users.user.accounts.length > 0) {
                        Users.user.accounts[0].loadPayFormCatch(new Users.Account.loadAll() {
                            @Override
                            public void onLoad(PayForms[] payForms) {
                                // true when the server did not report an amount to pay
                                boolean isNotRefreshed = message.amount == null;
                                // The server's amount replaces totalPrice, so the pay forms charge
                                // what the server reported rather than the shown price.
                                if (message.amount != null) {
                                    packet.totalPrice = message.amount;
                                }
                                if (payForms == null || payForms.length == 0) {
                                    Metrics.eventTarget("payment_error", packet_id, "offer");
                                    GlobalVar.GlobalVars().action("payment_error", code, message);
                                } else {
                                    subscribe(
                                            currentPage,
                                            packet,
                                            payForms,
                                            someActivityResultLauncher,
                                            isNotRefreshed,
                                            subscribeResult
                                    );
                                }
                            }

                            @Override
                            public void onError(int code, Message message) {
                                Metrics.eventTarget("payment_error", packet_id, "offer");
                                GlobalVar.GlobalVars().action("payment_error", code, message);
                                GlobalVar.GlobalVars().error(message, 4L);
                            }
                        });
                    }
                } else {
                    // Any non-402 error ends the flow: metrics go back to the page that started it
                    // and the message is shown as an error.
                    Metrics.eventTarget("payment_error", packet_id, "offer");
                    Metrics.back(currentPage);
                    GlobalVar.GlobalVars().action("payment_error", code, message);
                    GlobalVar.GlobalVars().error(message, 4L);
                }
            }
        });
    }

    /**
     * With buy set, the first packet that has a non-empty agreement shows it, and on acceptance
     * this method runs again with buy false. The return keeps the confirm dialog from opening
     * twice. Example: for packets A (none), B and C (both with agreements), only B's agreement is
     * shown before the confirm dialog.
     */
    public void subscribe(QuickPackets packet, boolean buy, ActivityResultLauncher<Intent> someActivityResultLauncher) {
        if (buy) {
            for (Packet p : packet.packets) {
                if (p.agreement != null && !p.agreement.isEmpty()) {
                    agreement(p.getId(), p.agreement, () -> {
                        subscribe(packet, false, someActivityResultLauncher);
                    });
                    return;
                }
            }
        }
        String currentPage = Metrics.getCurrentPage();
        String title = WinTools.getContext().getString(R.string.packet_message_title);
        // packets must hold at least one element; only a null first element is tolerated, giving
        // id 0 and skipping the packet placeholders.
        Packet p = packet.packets[0];
        long packet_id = p == null ? 0 : p.getId();
        String month = WinTools.getContext().getString(R.string.month);
        // The period text swaps the resource's one-month wording for the month word, and spaces
        // for Constants.space, before it fills the packet_message format.
        String message = WinTools.getContext().getString(R.string.packet_message,
                packet.getTitle(),
                Constants.amount(packet.totalPrice),
                packet.getPeriod().timeString()
                        .replace(WinTools.getString(R.string.one_month), month)
                        .replace(" ", Constants.space)
        );
        // Placeholders left in the formatted text are then filled: {price} becomes amount, a slash
        // and period (amount A and period P give "A/P"), and {account} becomes the username or an
        // empty string without a user.
        message = message
                .replace("{price}", (Constants.amount(packet.totalPrice) + "/" + packet.getPeriod().timeString()
                        .replace(WinTools.getString(R.string.one_month), month)).replace(" ", Constants.space))
                .replace("{account}", Users.user == null ? "" : Users.user.username);
        // {packet} and {tarrifname} are filled only when the first packet has a name; otherwise
        // they stay in the text as written.
        if (p != null && p.name != null) {
            message = message
                    .replace("{packet}", p.name.replace(" ", Constants.space))
                    .replace("{tarrifname}", WinTools.getContext().getString(p.base ? R.string.packet_tariff : R.string.packet_packet));
        }

        Metrics.page("pay_confirm", p == null ? 0 : p.getId());

        BaseDialog.confirm(title, message,
                WinTools.getContext().getString(R.string.packet_message_ok),
                WinTools.getContext().getString(R.string.packet_message_cancel),
                new BaseDialog.ConfirmAction() {
                    @Override
                    public void onAccept() {
                        Metrics.event("accept", p == null ? 0 : p.getId());
                        Metrics.eventTarget("pay_accept", p == null ? 0 : p.getId(), "offer");
                        // The callback passed on is empty, so this path reports results only
                        // through the broadcast events.
                        subscribeStart(currentPage, packet, someActivityResultLauncher, (gotPay) -> {
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancel returns metrics to the page captured before the dialog opened.
                        Metrics.event("cancel", packet_id);
                        Metrics.back(currentPage);
                    }
                }
        ).show();
    }

    /**
     * Single-packet variant. subscribeResult gets true after a successful subscribe or payment, and
     * false on a non-402 error, with no account to pay from, when pay forms fail to load or are
     * missing, or when the choice of pay form is cancelled. A single pay form reports its payment
     * result; a failed payment with several forms retries subscribeStart.
     */
    public void subscribeStart(String currentPage,
                               Packet packet,
                               ActivityResultLauncher<Intent> someActivityResultLauncher,
                               SubscribeResult subscribeResult) {
        Log.i(TAG, "subscribeStart: " + currentPage);
        Users.subscribes(new Packet[]{packet}, new Subscription.Loader() {

            @Override
            public void onLoad(Subscription[] subscription) {
                Metrics.eventTarget("payment_success", packet.getId(), "offer");
                GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, new DataLoader.Loader() {
                    @Override
                    public void onLoad() {
                        // True even when the reload fails, because the server subscription itself
                        // succeeded.
                        subscribeResult.onResult(true);
                        GlobalVar.GlobalVars().action("payment_success", packet.getId(), packet);
                    }

                    @Override
                    public void onError(int code, Message message) {
                        subscribeResult.onResult(true);
                        GlobalVar.GlobalVars().action("payment_success", packet.getId(), packet);
                    }

                    @Override
                    public void onInfo(String message) {

                    }
                });
            }

            @Override
            public void onError(int code, Message message) {
                Log.i(TAG, "error: " + code);
                if (code == 402) {
                    if (Users.user != null && Users.user.accounts != null && Users.user.accounts.length > 0) {
                        Users.user.accounts[0].loadPayFormCatch(new Users.Account.loadAll() {
                            @Override
                            public void onLoad(PayForms[] payForms) {
                                // true when the server did not report an amount to pay
                                boolean isNotRefreshed = message.amount == null;
                                if (message.amount != null) {
                                    // The server's amount is written into the packet, so the pay
                                    // call and any later retry both use it.
                                    packet.price = message.amount;
                                }
                                if (payForms == null || payForms.length == 0) {
                                    GlobalVar.GlobalVars().action("payment_error", code, message);
                                    subscribeResult.onResult(false);
                                } else {
                                    subscribe(
                                            currentPage,
                                            packet,
                                            payForms,
                                            someActivityResultLauncher,
                                            isNotRefreshed,
                                            subscribeResult
                                    );
                                }
                            }

                            @Override
                            public void onError(int code, Message message) {
                                GlobalVar.GlobalVars().action("payment_error", code, message);
                                GlobalVar.GlobalVars().error(message, 4L);
                                subscribeResult.onResult(false);
                            }
                        });
                    } else subscribeResult.onResult(false);
                } else {
                    // Unlike the group variant, this one also broadcasts "updated_purchase" with 0
                    // before reporting the error.
                    GlobalVar.GlobalVars().action("updated_purchase", 0L);
                    Metrics.back(currentPage);

                    Metrics.eventTarget("payment_error", packet.getId(), "offer");
                    GlobalVar.GlobalVars().action("payment_error", code, message);
                    GlobalVar.GlobalVars().error(message, 4L);
                    subscribeResult.onResult(false);
                }
            }
        });
    }

    /**
     * Confirm dialog for a single packet. Acceptance is handled by the click listener below
     * instead of onAccept, which is empty. The listener keeps the dialog open with a loader until
     * subscribeStart reports either result.
     */
    public void subscribe(Packet packet, ActivityResultLauncher<Intent> someActivityResultLauncher) {
        String currentPage = Metrics.getCurrentPage();
        String title = WinTools.getContext().getString(R.string.packet_message_title);
        String month = WinTools.getContext().getString(R.string.month);
        String message = WinTools.getContext().getString(R.string.packet_message,
                packet.name,
                Constants.amount(packet.price),
                packet.getPeriodTime().replace(WinTools.getString(R.string.one_month), month).replace(" ", Constants.space)
        );
        // For a packet with a trial, the main text shows the trial price and period, while {price}
        // below is still filled from the regular price and period.
        if (packet.haveTrial()) {
            message = WinTools.getContext().getString(R.string.packet_message,
                    packet.name,
                    Constants.amount(packet.trialPrice),
                    packet.getTrialPeriodTime().replace(WinTools.getString(R.string.one_month), month).replace(" ", Constants.space)
            );
        }
        Log.i(TAG, "message: " + message);
        message = message
                .replace("{price}", (Constants.amount(packet.price) + "/" + packet.getPeriodTime()
                        .replace(WinTools.getString(R.string.one_month), month))
                        .replace(" ", Constants.space))
                .replace("{account}", Users.user == null ? "" : Users.user.username)
                .replace("{packet}", packet.name.replace(" ", Constants.space))
                .replace("{tarrifname}", WinTools.getContext().getString(packet.base ? R.string.packet_tariff : R.string.packet_packet));

        Metrics.page("pay_confirm", packet.getId());

        ConfirmDialog dialog = BaseDialog.confirm(title, message,
                WinTools.getContext().getString(R.string.packet_message_ok),
                WinTools.getContext().getString(R.string.packet_message_cancel),
                new BaseDialog.ConfirmAction() {
                    @Override
                    public void onAccept() {

                    }

                    @Override
                    public void onCancel() {
                        Metrics.event("cancel", packet.getId());
                        Metrics.back(currentPage);
                    }
                });
        dialog.setOnClickListener((view) -> {
            dialog.loader();
            // The dialog is dismissed in the result callback, on both true and false.
            dialog.setFakeCancel(true);
            Metrics.event("accept", packet.getId());
            Metrics.eventTarget("pay_accept", packet.getId(), "offer");
            subscribeStart(currentPage, packet, someActivityResultLauncher, (gotPay) -> {
                dialog.dismiss();
            });
        });
        dialog.show();

    }

    /**
     * Group pay-form step; the caller passes a non-empty payForms. The loader flag is passed on to
     * pay as it is. Payment is always for the first packet at totalPrice. With one form, it pays
     * only when the current activity is an EventsActivity, and otherwise nothing happens. A failed
     * payment restarts the flow from the agreement check with buy true.
     */
    public void subscribe(
            String currentPage,
            QuickPackets packet,
            PayForms[] payForms,
            ActivityResultLauncher<Intent> someActivityResultLauncher,
            boolean loader,
            SubscribeResult subscribeResult) {
        if (payForms.length == 1) {
            if (WinTools.CurrentActivity() instanceof EventsActivity) {
                payForms[0].pay(packet.packets[0], packet.totalPrice, loader, someActivityResultLauncher, result -> {
                    if (!result) {
                        this.subscribe(packet, true, someActivityResultLauncher);
                    }
                });
            }
        } else {
            // Captured before the chooser opens, so a cancel can return metrics to the page that
            // was current before it.
            String oldCurrent = Metrics.getCurrentPage();

            Log.i(TAG, "payForms: " + payForms.length);
            PaySystemDialog dialog = new PaySystemDialog(WinTools.getActivity());
            dialog.setPayForms(payForms);
            dialog.show();
            // The listener is attached after show() and runs when the chooser closes; a selected
            // form pays, and a failed payment asks the server to subscribe again.
            dialog.setOnDismissListener(dialogInterface -> {
                if (!dialog.isCancel() && dialog.getSelect() != null) {
                    dialog.getSelect().pay(packet.packets[0], packet.totalPrice, loader, someActivityResultLauncher, result -> {
                        Log.i(TAG, "pay: " + result);
                        if (!result) {
                            subscribeStart(
                                    currentPage,
                                    packet,
                                    someActivityResultLauncher,
                                    subscribeResult
                            );
                        }
                    });
                } else {
                    // Reached on cancel or when no form was selected.
                    Metrics.back(oldCurrent);
                }
            });
        }
    }

    /**
     * Single-packet pay-form step, which pays packet.price, possibly overwritten by the server's
     * amount. With one form, the result is passed on first; a failure then reopens the confirm
     * dialog, which can end in a second callback.
     */
    public void subscribe(
            String currentPage,
            Packet packet,
            PayForms[] payForms,
            ActivityResultLauncher<Intent> someActivityResultLauncher,
            boolean loader,
            SubscribeResult subscribeResult) {
        if (payForms.length == 1) {
            if (WinTools.CurrentActivity() instanceof EventsActivity) {
                payForms[0].pay(packet, packet.price, loader, someActivityResultLauncher, result -> {
                    subscribeResult.onResult(result);
                    if (!result) {
                        this.subscribe(packet, someActivityResultLauncher);
                    }
                });
            }
        } else {
            String oldCurrent = Metrics.getCurrentPage();

            PaySystemDialog dialog = new PaySystemDialog(WinTools.getActivity());

            dialog.setPayForms(payForms);
            dialog.show();
            dialog.setOnDismissListener(dialogInterface -> {
                if (!dialog.isCancel() && dialog.getSelect() != null) {
                    dialog.getSelect().pay(packet, packet.price, loader, someActivityResultLauncher, result -> {
                        // A failed payment does not report false here; it asks the server to
                        // subscribe again, and that attempt reports the final result.
                        if (result) subscribeResult.onResult(true);
                        else {
                            subscribeStart(
                                    currentPage,
                                    packet,
                                    someActivityResultLauncher,
                                    subscribeResult
                            );
                        }
                    });
                } else {
                    Metrics.back(oldCurrent);
                    subscribeResult.onResult(false);
                }
            });
        }
    }

    /**
     * Records the "agreement_packet" page and shows the agreement from url. Dismissing the dialog
     * without cancelling runs the runnable; cancelling records "cancel" and returns metrics to the
     * page that was current before.
     */
    private void agreement(long packet_id, String url, Runnable runnable) {
        String oldCurrent = Metrics.getCurrentPage();
        Metrics.page("agreement_packet", packet_id);
        AgreementDialog agreement = new AgreementDialog(WinTools.getActivity());
        agreement.setUrl(url, "settings");
        agreement.setCancelable(true);
        agreement.setAccepted(true);
        agreement.setTitle(WinTools.getString(R.string.settings_support_agreement));
        agreement.show();
        agreement.setOnDismissListener(dialogInterface -> {
            if (agreement.isCancel()) {
                Metrics.event("cancel", packet_id);
                Metrics.back(oldCurrent);
            } else
                runnable.run();
        });
    }
}
