/*
 * Shows the actions for one profile in a vertical grid and runs the chosen one: toggling the adult
 * role, renaming, deleting or changing the avatar. setData fills the grid's adapter from the
 * profile, selection slides a highlight frame to the row, and clicks or DPAD_RIGHT pass the item
 * to action as "click_action_item", which onEvent handles by calling profileActionColl. The fields
 * isFocus and startTime are shared by the key handling, click handling and dialog callbacks.
 * startTime is reset after focus changes and dialogs so that presses arriving within 300 or 500 ms
 * are dropped. Results are passed on through action as "change_profile", "update_profile" or
 * "delete_profile" and reported to Metrics.
 */
package ag.a24h._leanback.settings.pages;

import ag.a24h.R;
import ag.a24h._leanback.dialog.AvatarCategoriesDialog;
import ag.a24h._leanback.dialog.BaseDialog;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.models.system.ProfileAction;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.ChangeNameDialog;
import ag.a24h.widgets.VerticalGrid;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.leanback.widget.Presenter;

import java.util.HashMap;

public class ProfileActionFragment extends Base24hFragment {
    final static protected String TAG = "ProfileActionFragment";
    /**
     * Unscaled row height used to place the highlight frame; row 2 gives translationY of
     * GlobalVar.scaleVal(208).
     */
    final int itemHeight = 104;

    protected ProfileAction nameCurrent;
    protected FrameLayout profileEditFocus;
    protected FrameLayout profileEditContainer;
    protected VerticalGrid verticalGrid;
    protected Presenter.ViewHolder currentViewHolder;
    protected ChangeNameDialog changeNameDialog;
    protected boolean isFocus;
    protected Profiles profile;
    /**
     * Sent along with the return_menu and return_top events; only setData assigns it.
     */
    protected long position = 0;
    private String pageKey = "profile_edit";

    /**
     * Time of the last focus change or dialog close; clicks and keys inside a short window after
     * it are ignored.
     */
    protected long startTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The highlight frame starts transparent and only becomes visible through
        // next_settings_value or focus(true); both views must be looked up before setup, which
        // changes profileEditContainer's layout params.
        mMainView = inflater.inflate(R.layout.fragment_profile_edit, container, false);

        profileEditFocus = mMainView.findViewById(R.id.profile_edit_focus);
        profileEditFocus.setAlpha(0);
        profileEditContainer = mMainView.findViewById(R.id.profile_edit_content);

        init();
        setup();
        return mMainView;
    }

    protected void setup() {
        // The grid is a child fragment found by id; if it is missing no listeners are set and
        // setData leaves the list alone.
        verticalGrid = (VerticalGrid) getChildFragmentManager().findFragmentById(R.id.valueList);
        if (null != verticalGrid) {

            verticalGrid.setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) -> {

            if (item instanceof ProfileAction) {
                // The row index comes from the adapter's lookup by item id, not from the view
                // holder, and drives the frame offset.
                int newPosition = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(((DataObject) item).getId());
                profileEditFocus.animate().translationY(GlobalVar.scaleVal(newPosition * itemHeight)).setDuration(200).start();
                currentViewHolder = itemViewHolder;
                nameCurrent = (ProfileAction) item;
                // Only a row that really holds focus reports select_value_item, so a programmatic
                // setSelectedPosition while the grid is unfocused sends no focus metric.
                if (itemViewHolder.view.isFocused()) {
                    action("select_value_item", nameCurrent.getId(), nameCurrent);
                }
            }
            });

            verticalGrid.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
                // Drops clicks within 300 ms of startTime, and the next check also requires the
                // list to be focused.
                if (System.currentTimeMillis() - startTime < 300) return;
                if ((item instanceof ProfileAction) && isFocus)
                    action("click_action_item", (nameCurrent = (ProfileAction) item).getId(), nameCurrent);
            });

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) verticalGrid.getVerticalGridView().getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

            verticalGrid.getVerticalGridView().setLayoutParams(layoutParams);
            // The height set to WRAP_CONTENT above is replaced by a fixed scaled 424 on the params
            // object already installed on the view.
            verticalGrid.getVerticalGridView().getLayoutParams().height = GlobalVar.scaleVal(424);

            layoutParams = (FrameLayout.LayoutParams) profileEditContainer.getLayoutParams();
            layoutParams.height = GlobalVar.scaleVal(424);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

            profileEditContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * The key names this page in Metrics and is handed to the dialogs; it defaults to
     * profile_edit.
     */
    public void setPageKey(String pageKey) {
        this.pageKey = pageKey;
    }

    @Override
    protected void onEvent(String action, long position, Intent obj) {
        super.onEvent(action, position, obj);

        switch (action) {
            case "select_value_item": {
                DataObject item = (DataObject) obj.getSerializableExtra("obj");
                if (item instanceof ProfileAction) {
                    ProfileAction dataObject = (ProfileAction) obj.getSerializableExtra("obj");
                    // Focus metrics are sent only while Metrics reports this page as current, e.g.
                    // "focus_rename" for a row whose key is rename.
                    if (dataObject != null && pageKey.equals(Metrics.getCurrentPage())) {
                        Metrics.event("focus_" + dataObject.key, 0L);
                    }
                }
            }
                break;
            case "next_settings_value":
                // Enters the list only when a profile is loaded: it shows the frame, selects row
                // 0, sets isFocus and passes select_settings_value with 1 to action.
                if (profile != null) {
                    startTime = System.currentTimeMillis();
                    profileEditFocus.animate().alpha(1).setDuration(200).start();
                    if (!pageKey.equals(Metrics.getCurrentPage()))
                        Metrics.pageIndex(pageKey);
                    verticalGrid.getVerticalGridView().requestFocus();
                    verticalGrid.getVerticalGridView().setSelectedPosition(0);
                    focus(true);
                    action("select_settings_value", 1);
                }
                break;
            case "return_menu":
                focus(false);
                break;
            case "return_top":
                profileEditFocus.animate().alpha(0).setDuration(200).start();
                break;
            case "click_action_item":
                // A stricter 500 ms window than the click listener's 300 ms, so a click is dropped
                // if either check fails.
                if (System.currentTimeMillis() - startTime < 500 || !isFocus) return;
                ProfileAction action1 = (ProfileAction) obj.getSerializableExtra("obj");
                if (action1 != null) profileActionColl(action1);
                break;

        }
    }

    /**
     * Dispatches on ProfileAction.key; a key matching no case does nothing.
     */
    protected void profileActionColl(ProfileAction action) {
        switch (action.key) {
            case "adult":
                if (profile != null) {
                    Metrics.event("click_adult", 0);
                            // Requests the adult role when the current role is not "adult", and
                            // the reverse otherwise.
                            profile.changeAdult(!profile.profile.role.equals("adult"), new Profiles.LoadProfile() {
                                @Override
                                public void onLoad(Profiles profile) {
                                    Metrics.event("adult_changed", 0);
                                    if (verticalGrid != null) {
                                        ProfileActionFragment.this.profile = profile;
                                        // When the edited profile is the active one, its profile
                                        // data is copied into Profiles.getCurrent() so the current
                                        // profile reflects the new role.
                                        if (ProfileActionFragment.this.profile.id.equals(Profiles.getCurrent().id))
                                            Profiles.getCurrent().profile = ProfileActionFragment.this.profile.profile;
                                        action("update_profile", ProfileActionFragment.this.profile.getId(), ProfileActionFragment.this.profile);
                                        ((DataObjectAdapter) (verticalGrid.getAdapter())).setData(ProfileAction.getProfileAction(ProfileActionFragment.this.profile));
                                        verticalGrid.setSelectedPosition(0);

                                        if (currentViewHolder != null && currentViewHolder.view != null) {
                                            // Focus goes back to the last selected row view after
                                            // 100 ms, posted on the calling thread's looper
                                            // instead of running at once.
                                            new Handler().postDelayed(() ->
                                            {
                                                boolean b = currentViewHolder.view.requestFocus();
                                                Log.i(TAG, "Avatar restore:" + b);
                                            }, 100);
                                        }
                                    }
                                }

                                @Override
                                public void onError(int code, Message error) {
                                    GlobalVar.GlobalVars().error(error, 2);
                                }
                            });
                }
                break;
            case "rename":
                // A non-null changeNameDialog means a rename dialog is open, so repeated clicks
                // are ignored until the dismiss listener clears it.
                if (changeNameDialog == null) {
                    Metrics.event("click_rename", 0);
                    changeNameDialog = new ChangeNameDialog(pageKey, (EventsActivity) getActivity(), true);
                    changeNameDialog.setProfile(this.profile);
                    changeNameDialog.show();
                    changeNameDialog.setOnDismissListener(dialog -> {
                        // Closing the dialog resets startTime so the key that closed it cannot
                        // start another action, and gives focus back to the list.
                        startTime = System.currentTimeMillis();
                        isFocus = true;
                        if (!changeNameDialog.isCancel() && profile != null) {
                            Metrics.event("name_changed", 0);
                            profile.name = changeNameDialog.getValue();
                            // Renaming the active profile also replaces Profiles.getCurrent() with
                            // this object.
                            if (Profiles.getCurrent() != null && profile.id.equals(Profiles.getCurrent().id)) {
                                Profiles.setCurrent(profile);
                            }

                            action("change_profile", profile.getId(), profile);
                        }
                        // Metrics is told the user went back only if the dialog moved the current
                        // Metrics page away from this one.
                        if (!pageKey.equals(Metrics.getCurrentPage())) Metrics.back(pageKey);
                        if (currentViewHolder != null && currentViewHolder.view != null) {
                            new Handler().postDelayed(() ->
                            {
                                boolean b = currentViewHolder.view.requestFocus();
                                Log.i(TAG, "Avatar restore:" + b);
                            }, 100);
                        }
                        changeNameDialog = null;
                    });
                }
                break;
            case "delete":
                Metrics.event("delete", 0);
                HashMap<Integer, Drawable> maps = new HashMap<>();
                HashMap<Integer, Integer> colorMap = new HashMap<>();
                colorMap.put(R.id.button_ok, getResources().getColor(R.color.button_action_alert));

                maps.put(R.id.button_ok, getResources().getDrawable(R.drawable.settings_menu_action));
                maps.put(R.id.button_cancel, getResources().getDrawable(R.drawable.settings_menu_action));

                // The list gives up focus while either delete dialog is shown; the callbacks that
                // restore it also reset startTime.
                isFocus = false;
                if (profile == null || Profiles.getCurrent() == null) return;
                // Profiles are compared by string id; the active profile cannot be deleted here
                // and gets an error alert with a single close button.
                if (profile.getStrId().equals(Profiles.getCurrent().getStrId())) {
                    Metrics.pageIndex(pageKey + "_self_delete");

                    HashMap<Integer, Drawable> errorMaps = new HashMap<>();
                    errorMaps.put(R.id.error, WinTools.getContext().getResources().getDrawable(R.drawable.warning));
                    BaseDialog.alertError("", WinTools.getContext().getString(R.string.v3_profile_self_delete_message), WinTools.getContext().getString(R.string.dialog_close), new BaseDialog.ConfirmAction() {
                        @Override
                        public void onAccept() {
                            isFocus = true;
                            startTime = System.currentTimeMillis();
                            if (!pageKey.equals(Metrics.getCurrentPage())) Metrics.back(pageKey);
                        }

                        @Override
                        public void onCancel() {
                            isFocus = true;
                            startTime = System.currentTimeMillis();
                            if (!pageKey.equals(Metrics.getCurrentPage())) Metrics.back(pageKey);
                        }
                    }).setDrawableMaps(errorMaps).show();
                } else {
                    Metrics.pageIndex(pageKey + "_delete");
                    // Confirming passes delete_profile to action and does not restore isFocus;
                    // cancelling restores focus and returns the Metrics page.
                    BaseDialog.confirm(R.string.v3_accept_title, R.string.v3_profile_delete_message, R.string.v3_button_delete, R.string.v3_button_cancel, new BaseDialog.ConfirmAction() {
                        @Override
                        public void onAccept() {
                            startTime = System.currentTimeMillis();
                            Metrics.event("profile_edit_delete_ok", 0);
                            if (profile != null) action("delete_profile", profile.getId(), profile);
                        }

                        @Override
                        public void onCancel() {
                            isFocus = true;
                            startTime = System.currentTimeMillis();
                            if (!pageKey.equals(Metrics.getCurrentPage())) Metrics.back(pageKey);
                        }
                    }).setDrawableMaps(maps).setActionSelect(true).setColorMaps(colorMap).show();
                }
                break;
            case "avatar":
                Metrics.event("click_avatar", 0);

                // A new avatar dialog is built on each click and starts with this fragment's
                // profile.
                AvatarCategoriesDialog avatarChangeDialog = new AvatarCategoriesDialog(pageKey, (EventsActivity) getActivity(), true);
                avatarChangeDialog.setProfile(this.profile);
                avatarChangeDialog.show();
                avatarChangeDialog.setOnDismissListener(dialog -> {
                    startTime = System.currentTimeMillis();
                    if (!pageKey.equals(Metrics.getCurrentPage())) Metrics.back(pageKey);
                    if (!avatarChangeDialog.isCancel()) {
                        Metrics.event("avatar_changed", 0);
                        // The icon is copied from the dialog's profile only when both this profile
                        // and the current profile exist; the active profile is then replaced by
                        // this object.
                        if (Profiles.getCurrent() != null && profile != null) {

                            profile.icon = avatarChangeDialog.getProfile().icon;

                            action("change_profile", profile.getId(), profile);
                            Log.i(TAG, "profiles icon: " + profile.icon);
                            if (profile.id.equals(Profiles.getCurrent().id))
                                Profiles.setCurrent(profile);
                        }
                    }
                    if (currentViewHolder != null && currentViewHolder.view != null) {
                        new Handler().postDelayed(() ->
                        {
                            boolean b = currentViewHolder.view.requestFocus();
                            Log.i(TAG, "Avatar restore:" + b);
                        }, 100);
                    }
                });
                break;
        }
    }

    /**
     * A profile with the same string id as the loaded one is ignored, so repeated calls keep the
     * selection; null always passes, clearing the list and showing the add-profile view.
     */
    public void setData(long position, Profiles profile) {
        if (this.profile == null || profile == null || !this.profile.getStrId().equals(profile.getStrId())) {
            this.profile = profile;
            this.position = position;
            if (verticalGrid != null) {
                if (profile == null) {
                    mMainView.findViewById(R.id.addProfile).setVisibility(View.VISIBLE);
                    ((DataObjectAdapter) (verticalGrid.getAdapter())).setData(null);

                } else {
                    mMainView.findViewById(R.id.addProfile).setVisibility(View.GONE);
                    if (verticalGrid != null) {
                        ((DataObjectAdapter) (verticalGrid.getAdapter())).setData(ProfileAction.getProfileAction(profile));
                        verticalGrid.setSelectedPosition(0);
                    }
                }
            }
        }
    }

    /**
     * Showing the frame fades it in over 200 ms, while hiding it is instant.
     */
    protected void focus(boolean isFocus) {
        this.isFocus = isFocus;
        Log.i(TAG, "isFocus:" + this.isFocus);
        if (this.isFocus) {
            profileEditFocus.animate().alpha(1).setDuration(200).start();
        } else {
            profileEditFocus.animate().alpha(0).setDuration(0).start();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "keyCode:" + event.getKeyCode() + " isFocus: " + isFocus);
            // While the list is unfocused, any key press first passes return_top to action, which
            // fades out the frame.
            if (!isFocus) action("return_top", position, profile);
            if (System.currentTimeMillis() - startTime < 300) //Защита от быстрого нажатия события дважды
                return true;

            switch (event.getKeyCode()) {
                // BACK and LEFT are always consumed; when focused they leave the list, then row 0
                // is selected again after 200 ms so re-entry starts at the top.
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (isFocus) {
                        startTime = System.currentTimeMillis();
                        action("return_menu", position, profile);
                        focus(false);
                        new Handler().postDelayed(() ->
                        {
                            if (verticalGrid != null) verticalGrid.setSelectedPosition(0);
                        }, 200);
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT on a row acts like a click except on the delete row, then still falls
                    // through to the superclass.
                    if (nameCurrent != null && !("delete".equals( nameCurrent.key )))
                        action("click_action_item", nameCurrent.getId(), nameCurrent);
                    break;
            }
        }
        // Keys not consumed above, RIGHT included, go to the superclass.
        result = super.dispatchKeyEvent(event);
        return result ? true : false;
    }
}
