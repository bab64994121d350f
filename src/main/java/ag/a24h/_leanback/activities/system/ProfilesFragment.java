/*
 * Profile picker screen for the TV interface. Profiles.list loads the profiles into onLoad.
 * selectProfile appends an "add" entry and three blank entries. onLoad moves the last used profile
 * to the front and hands the array to the child list fragment. Focus, select and long-click events
 * come back through onEvent and lead to starting a profile, creating one, or opening the action,
 * rename, delete or photo flows. The settings button opens a profile manager dialog, behind the
 * parental password when both settings preferences are on. Many entry points share startTime as a
 * debounce: they do nothing within 500 ms after it, and some set it in the future to stretch the
 * block.
 */
package ag.a24h._leanback.activities.system;

import ag.a24h.Login2Activity;
import ag.a24h.Managers.ProfileManager;
import ag.a24h.R;
import ag.a24h._leanback.activities.ProfileActivity;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h._leanback.dialog.ProfileManagerDialog;
import ag.a24h._leanback.dialog.ProfilesActionDialog;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.ChangeNameDialog;
import ag.a24h.dialog.PasswordDialog;
import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Profiles.LoadProfiles so that loadMain can pass this fragment to Profiles.list and
 * get the result in onLoad or onError.
 */
public class ProfilesFragment extends Base24hFragment implements Profiles.LoadProfiles {
    final static protected String TAG = "ProfilesFragment" + "list";
    /**
     * Static, so it is shared by every instance. Non-null means a manager dialog is open, and
     * settingsStart then refuses to open another. The dialog's dismiss listener sets it back to
     * null.
     */
    public static ProfileManagerDialog settingsDialog = null;
    /**
     * Incremented on each settings call; the value before the increment is sent with the
     * "settings" metric.
     */
    public static long settings_count = 0L;

    protected CircleImageView focusImage;
    protected TextView name;
    protected Profiles currentProfiles;
    protected Button settings;

    /**
     * Page name compared with Metrics.getCurrentPage(). When they differ after a dialog or flow
     * ends, Metrics.back(profileKey) is called so metrics return to this page.
     */
    protected String profileKey = "profile";
    protected ProfilesListFragment profilesListFragment;
    /**
     * Debounce timestamp in milliseconds. Input handlers ignore events while now - startTime <
     * 500. Because it is sometimes set ahead of now, the difference can be negative, which extends
     * the block.
     */
    protected long startTime = 0L;

    public void setProfileKey(String key) {
        profileKey = key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_profiles, container, false);
        // init() runs before any lookups. The list fragment must be declared in fragment_profiles,
        // because later code calls it without a null check.
        init();
        profilesListFragment = ( ProfilesListFragment) getChildFragmentManager().findFragmentById(R.id.profile_list_fragment);
        name = mMainView.findViewById(R.id.name);
        focusImage = mMainView.findViewById(R.id.focus_image);

        settings = mMainView.findViewById(R.id.btnSettings);
        settings.setOnClickListener(view -> {
            // Drops clicks that arrive within 500 ms of startTime, for example just after a reload
            // or a dialog closes.
            if(System.currentTimeMillis() - startTime < 500) return;
            settings(true);
        });
        settings.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                Metrics.event("focus_settings");
            } else {
                // When the settings button loses focus, focus is handed back to the list so a
                // profile stays selected.
                profilesListFragment.focusProfile();
            }
        });

        return mMainView;
    }

    /**
     * Acts only while ProfileActivity.start is set. With no current profile it asks to exit the
     * app. Otherwise it shows the splash view, if the activity has one, and fires the "start"
     * action.
     */
    private void exit() {
        if (ProfileActivity.start) {
            if (Profiles.current == null) {
                WinTools.exitConfirm();
            } else {
                if(getActivity() != null && getActivity().findViewById(R.id.splash) != null) {
                    getActivity().findViewById(R.id.splash).setVisibility(View.VISIBLE);
                }
                Metrics.event("restart", 0);
                action("start", 0);
            }
        }
    }


    //region override
    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list only when the settings button has focus on resume.
        if (mMainView.findViewById(R.id.btnSettings).isFocused()) {
            loadMain();
        }
    }


    /**
     * prevKey and idleTime throttle repeated left/right presses in dispatchKeyEvent.
     */
    protected int prevKey = 0;
    protected long idleTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN)     // if not check may double event
        {
            // Returning true consumes the key, so neither this fragment nor super reacts during
            // the debounce window or while the view is hidden.
            if (System.currentTimeMillis() - startTime < 500) return true;
            if (mMainView.getVisibility() != View.VISIBLE) return true;
            Log.i(TAG, "dispatchKeyEvent: " + event.getKeyCode());

            if (GlobalVar.isBack(event)) {
                // Back is marked handled but the switch below still runs; handled = true only
                // stops the event from reaching super.
                exit();
                handled = true;
            }
            switch (event.getKeyCode()) {

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Moving down hides the focus ring and sends focus to the settings button
                    // below the list.
                    setFocusImage(false);
                    this.mMainView.findViewById(R.id.btnSettings).requestFocus();
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    setFocusImage(true);
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    // Any non-down event resets idleTime to 0 (see the else below), so only
                    // held-key repeats are throttled. Example: right is held, the first down at
                    // t=0 is accepted and idleTime=0; a repeat at t=300 is skipped and idleTime is
                    // not updated; a repeat at t=600 passes.
                    if (prevKey == event.getKeyCode() && System.currentTimeMillis() - idleTime < 500) {
                        Log.i(TAG, "Skip");
                        handled = true;
                    }
                    else {
                        idleTime = System.currentTimeMillis();
                    }
                    prevKey = event.getKeyCode();
                    break;
                }

                default:
                    // For any other key, the focus ring is shown only while focus is not on the
                    // settings button.
                    setFocusImage(!this.mMainView.findViewById(R.id.btnSettings).isFocused());
                    break;
            }
        } else idleTime = 0;
        // super receives the event only if nothing above consumed it.
        return handled || super.dispatchKeyEvent(event);
    }

    /**
     * Shows or hides the ring image that marks the focused profile.
     */
    protected void setFocusImage(boolean show) {
        Log.i(TAG, "setFocusImage: " + show);
        focusImage.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    //endregion override

    protected void settings(boolean withPassword)
    {
        if(getActivity() == null) return;
        Metrics.event("settings", settings_count++);
        if ( withPassword &&
             GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls") &&
                GlobalVar.GlobalVars().getPrefBoolean("settingsAccess")
        ) {
            PasswordDialog passwordDialog = new PasswordDialog((EventsActivity) getActivity());
            passwordDialog.setTitle(getString(R.string.password_enter_title_dialog));
            passwordDialog.show();
            passwordDialog.setPasswordDialogListener(new PasswordDialog.PasswordDialogListener() {
                @Override
                public boolean onEnter(String content) {
                    // The entry is compared with the user's parental code. A mismatch reports the
                    // error, shows a toast and clears the field. A match closes the dialog and
                    // calls settings(false), which skips the password check.
                    boolean match = content.equals(Users.user.parental_code);
                    if (!match) {
                        // показать ошибку
                        GlobalVar.GlobalVars().error(new Message(getString(R.string.settings_password_error)), 4);
                        if(getActivity() != null) {
                            Toasty.error(getActivity(), getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
                        }
                        passwordDialog.setValue("");
                    } else {
                        passwordDialog.dismiss();
                        settings(false);
                    }
                    // The return value tells the dialog whether the entry was accepted.
                    return match;
                }

                @Override
                public void cancel() {
                }
            });
        } else {
            if(System.currentTimeMillis() - startTime < 500) return;
            // Sets startTime 500 ms in the future, so keys and clicks stay blocked for about one
            // second. The dialog opens 100 ms later.
            startTime = System.currentTimeMillis() + 500;
            new Handler().postDelayed(this::settingsStart, 100);
        }
    }

    protected void settingsStart() {
        // Both guards stop a second manager dialog while one is showing, including one opened by
        // another instance.
        if (ProfileManagerDialog.isShow) return;
        if (ProfilesFragment.settingsDialog != null) return;
        startTime = System.currentTimeMillis();
        final EventsHandler activity = WinTools.getActivity();
        if (activity != null) {
            ProfilesFragment.settingsDialog = new ProfileManagerDialog(activity);
            // On dismiss: clear the shared reference, restore the metrics page, free activity
            // memory, extend the debounce, then reload the list after 100 ms so edits made in the
            // dialog appear.
            ProfilesFragment.settingsDialog.setOnDismissListener(d -> {
                ProfilesFragment.settingsDialog = null;
                if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
                if (getActivity() instanceof EventsActivity) ((EventsActivity) getActivity()).freeMemory();
                startTime = System.currentTimeMillis() + 100;
                new Handler().postDelayed(this::reload, 100);
            });
            ProfilesFragment.settingsDialog.show();
        }

    }

    /**
     * Resetting startTime blocks input for 500 ms while the asynchronous reload is in flight.
     */
    public void reload() {
        startTime = System.currentTimeMillis();
        loadMain();
    }


    public void loadMain() {
        // Asynchronous; the result arrives in onLoad, or in onError, which retries server errors.
        Profiles.list(this);
    }

    /**
     * Builds the array shown in the list: the server profiles, then an "add" entry with id "0",
     * then three blank Profiles whose id is null. Example: 2 profiles give 6 entries. With no
     * activity yet it retries after 100 ms and returns null, which makes onLoad stop.
     */
    private DataObject[] selectProfile(Profiles[] profiles) {
        if(getActivity() == null) {
            new Handler().postDelayed(() -> selectProfile(profiles), 100);
            return null;
        }
        DataObject[] out;
        List<Profiles> items = new ArrayList<>();
        Collections.addAll(items, profiles);
        Profiles add = new Profiles();
        add.id = "0";
        add.name = getResources().getString(R.string.profile_add);
        add.profile = new Profiles.Profile();
        add.profile.id = 0;
        add.profile.name = getResources().getString(R.string.profile_add);
        items.add(add);
        items.add(new Profiles());
        items.add(new Profiles());
        items.add(new Profiles());
		
		boolean b = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
		// Without a device object the activity is finished, but the list is still returned. With
		// one, autologin plus a device profile on first start selects that profile and starts the
		// application at once.
		if(Device.device == null) {
			if (getActivity() != null) getActivity().finish();
			out = items.toArray(new DataObject[0]);
		} else {
			if(b && Device.device.currentProfile() != null && Login2Activity.bFirstStart) {
				Profiles.current = Device.device.currentProfile();
				action("startApplication", 0);
			}
        	out = items.toArray(new DataObject[0]);
        }
        return out;
    }

    //region data
    @Override
    public void onLoad(Profiles[] profiles) {
        // The focus ring is hidden when settings holds focus.
        setFocusImage(!settings.hasFocus());
        DataObject[] out = selectProfile(profiles);
        if(out == null) return;
        // An empty server list starts profile creation automatically: a metric after 100 ms, then
        // addNewProfile 400 ms later.
        if(profiles.length == 0) {
             new Handler().postDelayed(() -> {
                 Metrics.event("auto_add_start", 0);
                 new Handler().postDelayed(()-> action("addNewProfile",0), 400);
            }, 100);
        }
        // This test holds for any result, since selectProfile always adds four entries.
        if(out.length > 2) {
            String last_profile = GlobalVar.GlobalVars().getPrefStr("last_profile", "");
            // Moves the saved last_profile entry to index 0 and keeps the rest in order from index
            // 1. Example: [A,B,C,add,-,-,-] with last C gives [C,A,B,add,-,-,-]. Blank entries
            // have a null id and are copied as they are.
            if(!last_profile.isEmpty() && !((Profiles) out[0]).id.equals(last_profile)) {
                DataObject[] arr = new DataObject[out.length];
                int i = 1;
                boolean found = false;
                for (DataObject d : out) {
                    if(!(d instanceof Profiles)) continue;
                    Profiles p = (Profiles) d;
                    if (p.id != null && p.id.equals(last_profile)) {
                        arr[0] = p;
                        found = true;
                        continue;
                    }
                    // Without a match, every entry would try to go into arr from index 1. This
                    // bound stops at the array end, and arr is then discarded because found stays
                    // false.
                    if (i >= out.length) continue;
                    arr[i++] = p;
                }
                if(found)  out = arr;
            }
        }
        profilesListFragment.setData(out);
        // The main container is made visible only once data has been set.
        if(mMainView.findViewById(R.id.main) != null) {
            mMainView.findViewById(R.id.main).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(int no, Message er) {
        // Only codes of 500 and above trigger a retry, one second later. Other errors leave the
        // screen as it is.
        if(no >= 500) {
            new Handler().postDelayed(this::loadMain, 1000);
        }
    }

    //endregion data


    //region actions
    protected void createProfile() {
        if(System.currentTimeMillis() - startTime < 500) return;
        mMainView.setVisibility(View.GONE);
        if(profileKey.equals(Metrics.getCurrentPage())) Metrics.event("create_profile", 0);
        FragmentActivity act = getActivity();
        if (act != null) {
            ProfileManager.instance("create_profiles", (EventsActivity) act)
            .createProfile(profiles -> {
                startTime = System.currentTimeMillis();
                ProfileManagerDialog.isShow = false;
                mMainView.setVisibility(View.VISIBLE);
                if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
                if (profiles != null) {
                    new Handler().postDelayed(this::reload, 200);
                }
            });
        }
    }

    /**
     * The blank entries (null id) and the add entry (id "0") both start profile creation. An adult
     * profile outside allowed access time asks for the parental control first. On success it
     * records the access time and runs the selection again. Other profiles are stored in
     * currentProfiles and started.
     */
    protected void profileSelect(Profiles profile) {
        Log.i(TAG, "FocusType.click");
        if(profile == null) return;
        if (profile.id == null || profile.id.equals("0")) action("addNewProfile", 0);
        else {
            if (profile.isAdult() && AgeTime.notAccessProfile()) {
                if(profileKey.equals(Metrics.getCurrentPage())) Metrics.event("select_profile_no_access", profile.profile.getId());
                PasswordDialog.parentControl(new PasswordDialog.ParentControl() {
                    @Override
                    public void success() {
                        AgeTime.setAccessTime();
                        profileSelect(profile);
                    }

                    @Override
                    public void failed() {
                        if (getContext() != null)
                            BaseDialog.alert(getContext().getString(R.string.settings_password_error), "", getContext().getString(R.string.dialog_ok), null).show();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                currentProfiles = profile;
                if(profileKey.equals(Metrics.getCurrentPage())) Metrics.event("select_profile", profile.profile.getId());
                startProfile(profile);
            }
        }
    }

    /**
     * Handles list events. profiles_focus updates the name label, and blank entries show an empty
     * name. A long click on the add entry is ignored. profiles_select is debounced and clears the
     * manager dialog flag before selecting.
     */
    @Override
    protected void onEvent(String actionName, long position, Intent data) {
        super.onEvent(actionName, position, data);
        switch (actionName) {
            case "profiles_focus":
                Profiles profile = (Profiles) data.getSerializableExtra("obj");
                if(profile != null) {
                    name.setText(profile.id == null ? "" : profile.name);
                }
                break;
            case "cancel_finish":
                if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
                break;
            case "addNewProfile":
                createProfile();
                break;
            case "profile_long_click": {
                Profiles prof = (Profiles) data.getSerializableExtra("obj");
                if(prof != null) {
                    if(prof.id.equals("0")) return;
                    changeProfile(prof);
                }
            }
            break;
            case "profiles_select":
                if(System.currentTimeMillis() - startTime < 500) return;
                ProfileManagerDialog.isShow = false;
                profileSelect((Profiles) data.getSerializableExtra("obj"));
                break;

        }
    }


    /**
     * Saves the id as last_profile, which onLoad uses to put it first next time. With both
     * autosave and autologin on, the device is also bound to this profile. setProfile is
     * asynchronous; on success it renews the user, sets Profiles.current and starts the
     * application.
     */
    protected void startProfile(Profiles profiles) {
        boolean autosave = GlobalVar.GlobalVars().getPrefBoolean("autosave", false);
        boolean autologin = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
        GlobalVar.GlobalVars().setPrefStr("last_profile", profiles.id);
        if (autosave && autologin) {
            Device.device.setProfile(profiles.id);
            Device.device.update(true, null);
        }
        profiles.setProfile(new Profiles.LoadProfile() {
            @Override
            public void onLoad(Profiles profile) {
                Users.renew();
                Profiles.current = profile;
                action("startApplication", 0);
            }

            @Override
            public void onError(int no, Message er) {
                GlobalVar.GlobalVars().error(er, 4);
            }
        });
    }

    /**
     * Switches autosave off and autologin on, then binds the device to Profiles.current.
     * Profiles.current must already be set, which the "enter and save" branch below does first.
     */
    private void saveProfile() {
        GlobalVar.GlobalVars().setPrefBoolean("autosave", false);
        GlobalVar.GlobalVars().setPrefBoolean("autologin", true);
        Device.device.setProfile(Profiles.current.id);
        Device.device.update(true, new Device.loadDevice() {
            @Override
            public void onLoad(Device data) {
                if (data != null) Log.i(TAG, "saveProfile:" + data.profile);
            }
            @Override
            public void onError(int no, Message er) {
                GlobalVar.GlobalVars().error(er, 4);
            }
        });
    }

    /**
     * On dismiss of the rename dialog the list reloads after 100 ms, with startTime reset so input
     * waits for it.
     */
    private void changeName(Profiles profile) {
        currentProfiles = profile;
        if(getActivity() != null) {
            ChangeNameDialog dialog = new ChangeNameDialog("profiles_edit", (EventsActivity) getActivity(), true);
            dialog.setProfile(currentProfiles);
            dialog.show();
            dialog.setOnDismissListener(d -> {
                startTime = System.currentTimeMillis();
                new Handler().postDelayed(this::reload, 100);
            });
        }
    }

    /**
     * Shows the per-profile action dialog. A cancel or empty selection only restores metrics. Ids
     * -1 and 4 both request createPhoto. 0 enters the profile, 1 enters it and saves it to the
     * device, 2 renames, and 3 asks to confirm deletion. Any other id does nothing.
     */
    private void changeProfile(Profiles profile) {
        if(WinTools.getActivity() != null) {
            ProfilesActionDialog dialog = new ProfilesActionDialog(WinTools.getActivity());
            dialog.setProfiles(profile);
            dialog.show();
            dialog.setOnDismissListener(di -> {
                if (getActivity() instanceof EventsActivity)
                    ((EventsActivity) getActivity()).freeMemory();
                if(dialog.isCancel() || dialog.getSelect() == null) {
                    if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
                    return;
                }
                int id = (int) dialog.getSelect().getId();
                if (id == -1) {
                    if("profile_actions".equals(Metrics.getCurrentPage())) Metrics.event("profile_action_cancel", profile.profile.id);
					action("createPhoto", 0, profile);
                    if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
                    return;
                }
                switch (id) {
                    case 0: {
                        if("profile_actions".equals(Metrics.getCurrentPage())) Metrics.event("profile_action_enter", profile.profile.id);
                        profile.setProfile(new Profiles.LoadProfile() {
                            @Override
                            public void onLoad(Profiles loaded) {
                                // Profiles.current is set to the profile from the list, not to the
                                // loaded instance passed in.
                                Profiles.current = profile;
                                action("startApplication", 0);
                            }
                            @Override
                            public void onError(int no, Message er) {
                                GlobalVar.GlobalVars().error(er, 2);
                            }
                        });
                        break;
                    }
                    case 1: {
                        if("profile_actions".equals(Metrics.getCurrentPage())) Metrics.event("profile_action_enter_save", profile.profile.id);
                        profile.setProfile(new Profiles.LoadProfile() {
                            @Override
                            public void onLoad(Profiles loaded) {
                                Profiles.current = profile;
                                // saveProfile reads Profiles.current, so the assignment above must
                                // come first.
                                saveProfile();
                                action("startApplication", 0);
                            }
                            @Override
                            public void onError(int no, Message er) {
                                GlobalVar.GlobalVars().error(er, 2);
                                if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
                            }
                        });
                        break;
                    }
                    case 2: {
                        if("profile_actions".equals(Metrics.getCurrentPage())) Metrics.event("profile_action_rename", profile.profile.id);
                        changeName(profile);
                        break;
                    }
                    case 3: {
                        if("profile_actions".equals(Metrics.getCurrentPage())) Metrics.event("profile_action_delete", profile.profile.id);
                        deleteProfileConfirm(profile);
                        break;
                    }
					case 4: {
						if("profile_actions".equals(Metrics.getCurrentPage())) Metrics.event("profile_action_cancel", profile.profile.id);
						action("createPhoto", 0, profile);
						if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
						break;
					}
                    default:
                }
            });
        }
    }

    /**
     * Shows a delete confirmation. The maps are keyed by button view id, giving the OK button the
     * alert color and both buttons the settings menu drawable. Accepting sets startTime and
     * deletes when pro is non-null. Cancelling restores metrics.
     */
    protected void deleteProfileConfirm(Profiles pro) {
        HashMap<Integer, Drawable> dr = new HashMap<>();
        HashMap<Integer, Integer> cl = new HashMap<>();
		if(getActivity() != null) {
			cl.put(R.id.button_ok, getResources().getColor(R.color.button_action_alert));
			dr.put(R.id.button_ok, getResources().getDrawable(R.drawable.settings_menu_action));
			dr.put(R.id.button_cancel, getResources().getDrawable(R.drawable.settings_menu_action));

			BaseDialog.confirm(R.string.v3_accept_title, R.string.v3_profile_delete_message, R.string.v3_button_delete, R.string.v3_button_cancel, new BaseDialog.ConfirmAction() {
						@Override
						public void onAccept() {
							startTime = System.currentTimeMillis();
							Metrics.event("profile_edit_delete_ok", 0L);
							if (pro != null) {
								deleteProfile(pro);
							}
						}

						@Override
						public void onCancel() {
							if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
						}
					})
					.setDrawableMaps(dr)
					.setActionSelect(true)
					.setColorMaps(cl)
					.show();
		}
    }

    /**
     * After a successful delete, Profiles.current is cleared if it was the deleted profile, then
     * the list reloads and metrics go back to this page without the page check used elsewhere.
     */
    protected void deleteProfile(Profiles profiles) {
        profiles.delete(new Profiles.LoadProfile() {
            @Override
            public void onLoad(Profiles profile) {
                if(Profiles.current != null && Profiles.current.id.equals(profiles.id)) Profiles.current = null;
                reload();
                Metrics.back(profileKey);
            }
            @Override
            public void onError(int no, Message er) {
                GlobalVar.GlobalVars().error(er, 4);
                if(!profileKey.equals(Metrics.getCurrentPage())) Metrics.back(profileKey);
            }
        });
    }
    //endregion actions


}
