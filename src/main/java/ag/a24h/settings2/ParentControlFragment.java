/*
 * Parental control settings built from two lists that share RestrictionsFragment.ListAdapter: the
 * base rows and the restriction checkboxes. onEvent sends list events on. "click_menu" goes to
 * click, "check_menu" goes to check with id 1 meaning on, "select_menu" fills the description and
 * "update_view" refreshes. Actions that change the age limit or the PIN, or switch something off,
 * pass through checkCode. checkCode runs them at once when no parental code is set, and otherwise
 * only after the entered code matches. Each applied change calls saveSettings and then update.
 * update rebuilds the base rows, redraws the sub list and shows or hides the restrictions block
 * from the PARENT_CONTROL preference.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.NumbersDialog;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

/**
 * Parental control page (502): switching the control on and off, the age limit, the PIN change,
 * the restrictions it applies to (second list) and the PIN restore by SMS. Switching anything off
 * asks for the parental code first.
 */
public class ParentControlFragment extends Base24hFragment {
    /**
     * The preference key of the on/off row, and the value that showSubList and the 514 click read
     * to decide whether the restrictions are active.
     */
    private static final String PARENT_CONTROL = "settings_restrictions_parent_controls";

    private RecyclerView list;
    private RecyclerView subList;
    private TextView description;

    /**
     * Base rows: 511 parental control on/off, 523 age limit, 513 PIN change, 514 restrictions,
     * 505 PIN restore (phone accounts only).
     */
    public static SettingsTypeMenu[] baseMenu() {
        // Built anew on every update, so the restore row's conditions are checked again each time.
        ArrayList<SettingsTypeMenu> menu = new ArrayList<>();
        menu.add(new SettingsMenu(511, PARENT_CONTROL, R.string.settings_restrictions_parent_controls,
                WinTools.getString(R.string.settings_restrictions_parentcontrols_description), SettingsTypeMenu.MenuType.CHECKBOX));
        menu.add(new SettingsMenu(523, "ageTime", R.string.settings_restrictions_ageTime,
                WinTools.getString(R.string.settings_restrictions_ageTime_description), SettingsTypeMenu.MenuType.SELECT, true));
        menu.add(new SettingsMenu(513, "changePassword", R.string.settings_restrictions_change_password,
                WinTools.getString(R.string.settings_restrictions_change_password_description), SettingsTypeMenu.MenuType.SELECT, true));
        menu.add(new SettingsMenu(514, "restrictions", R.string.settings_restrictions_advanced,
                WinTools.getString(R.string.settings_restrictions_advanced_description), SettingsTypeMenu.MenuType.SELECT, true));
        // The restore row is added only when all four conditions hold: phone login, a non-guest
        // user, and both boolean resources set to true.
        if (Auth.getAuthType() == Auth.AuthType.phone && !Users.isGuest() &&
                WinTools.getContext().getResources().getBoolean(R.bool.phone_restore_parent_control) &&
                WinTools.getContext().getResources().getBoolean(R.bool.phone_restore_send_sms)) {
            menu.add(new SettingsMenu(505, "restore_password", R.string.settings_restrictions_restore_password,
                    WinTools.getString(R.string.settings_restrictions_restore_password_description), SettingsTypeMenu.MenuType.ATTENTION));
        }
        return menu.toArray(new SettingsTypeMenu[0]);
    }

    /**
     * What the parental code guards: settings, age-restricted channels, profiles, cinema.
     */
    public static RestrictionMenu[] advancedMenu() {
        // Checkbox rows with ids 521 to 524 and keys that serve as their preference names, all
        // created with false.
        ArrayList<RestrictionMenu> menu = new ArrayList<>();
        menu.add(new RestrictionMenu(521, "settingsAccess", WinTools.getString(R.string.settings_restrictions_accessSettings),
                WinTools.getString(R.string.settings_restrictions_accessSettings_description), SettingsTypeMenu.MenuType.CHECKBOX, false));
        menu.add(new RestrictionMenu(522, "ageAccess", WinTools.getString(R.string.settings_restrictions_ageAccess),
                WinTools.getString(R.string.settings_restrictions_ageAccess_description), SettingsTypeMenu.MenuType.CHECKBOX, false));
        menu.add(new RestrictionMenu(523, "profileAccess", WinTools.getString(R.string.settings_restrictions_profileAccess),
                WinTools.getString(R.string.settings_restrictions_settingsAccess_description), SettingsTypeMenu.MenuType.CHECKBOX, false));
        menu.add(new RestrictionMenu(524, "ageAccessCinema", WinTools.getString(R.string.settings_restrictions_ageAccess_cinema),
                WinTools.getString(R.string.settings_restrictions_ageAccess_cinema_description), SettingsTypeMenu.MenuType.CHECKBOX, false));
        return menu.toArray(new RestrictionMenu[0]);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_parent_control, container, false);
        init();

        list = mMainView.findViewById(R.id.mainList);
        list.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        // The base rows go to the upper list, and update later replaces them by calling set on
        // this adapter.
        list.setAdapter(new RestrictionsFragment.ListAdapter(baseMenu()));

        subList = mMainView.findViewById(R.id.subList);
        subList.setLayoutManager(new LinearLayoutManager(mMainView.getContext()));
        subList.setAdapter(new RestrictionsFragment.ListAdapter(advancedMenu()));
        // The visibility of the restrictions block is set once here from the stored preference,
        // and again by every update.
        showSubList();

        description = mMainView.findViewById(R.id.description);
        return mMainView;
    }

    /**
     * The restrictions list is shown only while the parental control is on.
     */
    private void showSubList() {
        // Off by default when the preference was never written.
        boolean on = GlobalVar.GlobalVars().getPrefBoolean(PARENT_CONTROL, false);
        mMainView.findViewById(R.id.restriction_type).setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        SettingsTypeMenu obj;
        switch (event) {
            case "click_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null)
                    click(obj);
                break;
            case "check_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                // Only id 1 counts as switched on; any other id is handled as switched off.
                if (obj != null)
                    check(obj, id == 1L);
                break;
            case "select_menu":
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null && description != null)
                    description.setText(Html.fromHtml(obj.description));
                break;
            case "update_view":
                update();
                break;
        }
    }

    private void click(SettingsTypeMenu obj) {
        // The metrics name is built from the row key, e.g. "click_ageTime" for the age row.
        Metrics.event("click_" + obj.key, obj.getId());
        switch (obj.id) {
            case 523:
                // следующее значение возрастного ограничения
                checkCode(() -> {
                    AgeTime.next_value();
                    saveSettings();
                    update();
                });
                break;
            case 513:
                changePassword();
                break;
            case 514:
                // Focus moves into the sub list only while control is on, because the block that
                // holds it is hidden otherwise.
                if (GlobalVar.GlobalVars().getPrefBoolean(PARENT_CONTROL, false))
                    subList.requestFocus();
                break;
            case 505:
                restorePassword();
                break;
        }
    }

    /**
     * A row was switched by the list (its preference already holds the new value). Switching off
     * needs the parental code: without it the old value is put back.
     */
    private void check(SettingsTypeMenu obj, boolean checked) {
        Metrics.event(obj.key, checked ? 1 : 0);
        // Switching on needs no code and is saved straight away.
        if (checked) {
            saveSettings();
            update();
            return;
        }
        // The preference is set back to true at once, so the list shows the old state while the
        // dialog is open. Only a matching code lets the runnable store false. If the dialog is
        // closed without a match, the row stays on.
        GlobalVar.GlobalVars().setPrefBoolean(obj.key, true);
        update();
        checkCode(() -> {
            GlobalVar.GlobalVars().setPrefBoolean(obj.key, false);
            saveSettings();
            update();
        });
    }

    /**
     * Runs run once the parental code is entered; without a code set it runs at once.
     */
    private void checkCode(Runnable run) {
        // With no parental code on the account, the action runs synchronously in this call.
        if (!Users.HasParentCode()) {
            run.run();
            return;
        }
        // A one-element array, so the anonymous callback can store the match result that onHide
        // reads later.
        final boolean[] match = {false};
        NumbersDialog.run((EventsActivity) getActivity(), getString(R.string.password_enter_title_dialog), new NumbersDialog.Result() {
            @Override
            public boolean onSubmit(String value) {
                // The entered text must equal Users.user.parental_code exactly. The result is
                // returned to the dialog and kept for onHide.
                match[0] = value.equals(Users.user.parental_code);
                if (!match[0])
                    wrongCode();
                return match[0];
            }

            @Override
            public void onHide() {
                if (match[0])
                    new Handler().postDelayed(run, 10);
            }
        });
    }

    private void wrongCode() {
        // A wrong code is reported twice: through the global error channel with code 4 and, while
        // attached, as a toast.
        GlobalVar.GlobalVars().error(new Message(WinTools.getString(R.string.settings_password_error)), 4L);
        if (getActivity() != null)
            Toasty.error(getActivity(), getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * The old code first, then the new one, which is sent to the server.
     */
    private void changePassword() {
        // The dialog for the new code opens only after the old code was accepted, or at once when
        // none is set.
        checkCode(() -> NumbersDialog.run((EventsActivity) getActivity(), getString(R.string.new_password_enter_title_dialog), new NumbersDialog.Result() {
            @Override
            public boolean onSubmit(String value) {
                Metrics.event("password_change", 0);
                // The new code is sent to the server and the outcome arrives later. onSubmit
                // returns true whatever that outcome is.
                Users.user.parentalCode(value, new Users.UserLoad() {
                    @Override
                    public void onLoad(Users user) {
                        Metrics.event("password_change_ok", 0);
                        if (getActivity() != null)
                            Toasty.info(getActivity(), getString(R.string.settings_password_changed), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(int code, Message message) {
                        Metrics.event("password_change_error", 0);
                        GlobalVar.GlobalVars().error(message, 2L);
                    }
                });
                // Returns true as soon as the request is sent, without waiting for the server's
                // answer.
                return true;
            }

            @Override
            public void onHide() {
            }
        }));
    }

    /**
     * The parental code is sent by SMS to the account phone.
     */
    private void restorePassword() {
        Metrics.event("parent_control_send", 0);
        Users.parentalCode(new Users.SMSResult.load() {
            @Override
            public void onLoad(Users.SMSResult rez) {
                Metrics.event("parent_control_send_ok", 0);
                // Shows the result text returned by the server in an alert with an empty title.
                DialogTools.alert("", rez.result, null);
            }

            @Override
            public void onError(int code, Message msg) {
                Metrics.event("parent_control_send_failed", 0);
                // The alert appears only when the error carries a message text; otherwise only the
                // metrics event records the failure.
                if (msg != null && msg.error != null && msg.error.message != null)
                    DialogTools.alert("", msg.error.message, null);
            }
        });
    }

    private void saveSettings() {
        // Without a current device the save is skipped, and the change remains only in the local
        // preferences.
        if (Device.device != null)
            Device.device.updateSettingsSave(null);
    }

    private void update() {
        // The null checks let update run safely before onCreateView has set up the lists.
        if (list != null && list.getAdapter() != null)
            ((RestrictionsFragment.ListAdapter) list.getAdapter()).set(baseMenu());
        if (subList != null && subList.getAdapter() != null)
            subList.getAdapter().notifyDataSetChanged();
        showSubList();
    }
}
