/*
 * Builds the restrictions page of the settings screen: a list of fixed menu entries (profile,
 * parental controls, TV-only mode, and optionally auto start and password restore) and a
 * description panel for the focused entry. getMenu decides which entries exist, ListAdapter draws
 * each row and reports focus, clicks and checkbox toggles as "select_menu", "click_menu" and
 * "check_menu" actions through GlobalVar, and onEvent reacts to those names. Checkbox rows keep
 * their state in GlobalVar boolean preferences under the entry key, so the adapter reads and
 * writes those preferences directly. Entries that open another page launch the settings activity
 * with the entry id as the "page" extra, and the parental-controls page may first ask for the
 * parental code.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.system.AgeTime;
import ag.a24h.api.models.system.DisplayFormat;
import ag.a24h.api.models.system.TimeOut;
import ag.a24h.api.models.system.property.AutoPlayback;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.NumbersDialog;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.data.DataObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class RestrictionsFragment extends Base24hFragment {
    /**
     * RecyclerView that holds one row per entry of settingsMenu; onEvent looks up bound holders in
     * it by adapter position.
     */
    private RecyclerView list;
    /**
     * Entries shown in the list, in display order; the array index equals the adapter position,
     * which "update_view" relies on when it walks the rows.
     */
    private SettingsTypeMenu[] settingsMenu;
    /**
     * Panel below the list that shows the HTML description of the focused entry, filled from
     * "select_menu".
     */
    private TextView description;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init() runs right after inflation, so mMainView is already set before any view lookups.
        mMainView = inflater.inflate(R.layout.fragment_restrictions, container, false);
        init();

        settingsMenu = RestrictionsFragment.getMenu();
        list = mMainView.findViewById(R.id.mainList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mMainView.getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(new ListAdapter(settingsMenu));
        description = mMainView.findViewById(R.id.description);

        return mMainView;
    }


    /**
     * Entry ids are 501 to 505 and double as the "page" extra for the settings activity; 504
     * appears only when the auto_run_menu resource flag is on and the Vendor check is false, and
     * 505 only for phone logins by non-guest users with both phone_restore flags on. Labels are
     * read from the current activity, so one must exist when this runs.
     */
    public static SettingsMenu[] getMenu() {
        ArrayList<SettingsMenu> menu = new ArrayList<>();
        menu.add( new SettingsMenu(501, "profile",
                WinTools.CurrentActivity().getString(R.string.settings_restrictions_profile),
                WinTools.CurrentActivity().getString(R.string.settings_restrictions_profile_description),
                SettingsTypeMenu.MenuType.MORE));
        menu.add( new SettingsMenu(502, "settings_restrictions_parent_controls",
                WinTools.CurrentActivity().getString(R.string.settings_restrictions_parent_controls),
                WinTools.CurrentActivity().getString(R.string.settings_restrictions_parentcontrols_description),
                SettingsTypeMenu.MenuType.MORE));
        menu.add( new SettingsMenu(503, "onlyTV",
                WinTools.CurrentActivity().getString(R.string.settings_restrictions_onlytv),
                WinTools.CurrentActivity().getString(R.string.settings_restrictions_onlytv_description),
                SettingsTypeMenu.MenuType.CHECKBOX));

        // With the flag on and the Vendor check false the list has four entries; otherwise auto
        // start is left out and the list may have three.
        if (WinTools.getContext().getResources().getBoolean(R.bool.auto_run_menu) && !Vendor.isSberValue() ) {
            menu.add(new SettingsMenu(504, "auto_start",
                    WinTools.CurrentActivity().getString(R.string.settings_restrictions_auto_start),
                    WinTools.CurrentActivity().getString(R.string.settings_restrictions_auto_start_description),
                    SettingsTypeMenu.MenuType.CHECKBOX));
        }
        // All four conditions must hold; for example a phone login by a guest user leaves
        // restore_password out.
        if (Auth.getAuthType() == Auth.AuthType.phone && !Users.isGuest() &&
                WinTools.getContext().getResources().getBoolean(R.bool.phone_restore_parent_control) &&
                WinTools.getContext().getResources().getBoolean(R.bool.phone_restore_send_sms) ) {
            menu.add(new SettingsMenu(505, "restore_password",
                    WinTools.CurrentActivity().getString(R.string.settings_restrictions_restore_password),
                    WinTools.CurrentActivity().getString(R.string.settings_restrictions_restore_password_description),
                    SettingsTypeMenu.MenuType.ATTENTION));
        }

        WinTools.getContext().getResources().getBoolean(R.bool.notification_player);

        // Passing a zero-length array lets toArray allocate a result of exactly the list size.
        return menu.toArray(new SettingsMenu[0]);
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        SettingsTypeMenu obj;
        switch (event) {
            case "click_menu":
                // The clicked entry travels as the serializable "obj" extra; a missing extra ends
                // the branch with no action.
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null) {
                    switch ((int) obj.getId()) {
                        // Parental controls go through openRestriction, which may ask for the code
                        // before opening page 502.
                        case 502:
                            openRestriction();
                            break;

                        case 505: // восстановить пароль
                            parentControl();
                            break;

                        // Any other clicked entry, for example profile with id 501, opens the
                        // settings activity with "page" 501; checkbox rows never get here because
                        // the adapter toggles them itself.
                        default:
                            if (getActivity() != null) {
                                Intent newIntent = new Intent(getActivity(), ActivityManager.settingsActivity);
                                newIntent.putExtra("page", obj.id);
                                getActivity().startActivityForResult(newIntent, 1);
                            }
                            break;
                    }
                }
                break;
            case "update_view":
                // Refreshes the value text of each row; holders for rows that are not bound come
                // back null and are skipped, and they get fresh values from onBindViewHolder when
                // bound.
                for (int i = 0; i < settingsMenu.length; i++) {
                    ListAdapter.ItemHolder holder = (ListAdapter.ItemHolder) list.findViewHolderForAdapterPosition(i);
                    if (list.getAdapter() != null && holder != null)
                        ((ListAdapter)(list.getAdapter())).showValue(holder);
                }
                break;
            case "check_menu":
                // For "check_menu" the id is the new checkbox state, 1 for on and 0 for off, as
                // sent by clickCheckBox.
                ListAdapter.ItemHolder holder = (ListAdapter.ItemHolder) list.findViewHolderForAdapterPosition((int) id);
                obj = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                if (obj != null) {
                    switch ((int) obj.getId()) {
                        // Toggling TV-only mode logs the key with the new state, for example
                        // ("onlyTV", 1), then asks the device object to save settings after a 10
                        // ms delay on the current thread's looper.
                        case 503:
                            Metrics.event(obj.key, id);
                            new Handler().postDelayed(() -> {
                                if (Device.device != null) {
                                    Device.device.updateSettingsSave(null);
                                }

                            }, 10);
                            break;
                    }
                }
                break;

            case "select_menu":
                // Sent when a row gains focus; anything that is not a SettingsTypeMenu is ignored.
                DataObject data2 = (DataObject) intent.getSerializableExtra("obj");
                if (data2 instanceof SettingsTypeMenu) {
                    Metrics.event("focus_menu", data2.getId());
                    SettingsTypeMenu data = (SettingsTypeMenu) intent.getSerializableExtra("obj");
                    if (data != null) {
                        String text = data.description;
                        // For restore_password the description is a format string whose
                        // placeholder gets the user's phone rendered through a mask.
                        if (data2.getId() == 505L) {
                            // Default pattern is the phone_mask_text resource with fill character
                            // '0'.
                            String mask = GlobalVar.maskedText(
                                    getString(R.string.phone_mask_text),
                                    Users.user.phone, '0');
                            // The provider's own phone mask, with '*', replaces the default only
                            // when use_provider_mask is on and both the provider and its mask are
                            // present.
                            if (WinTools.getContext().getResources().getBoolean(R.bool.use_provider_mask) &&
                                    Users.network.provider != null && Users.network.provider.phoneMask != null) {
                                mask = GlobalVar.maskedText(Users.network.provider.phoneMask,
                                        Users.user.phone, '*');
                            }
                            text = String.format(text, mask);
                        }
                        // Descriptions may hold HTML markup, so they are rendered as spanned text
                        // rather than set as plain strings.
                        Spanned spanned = Html.fromHtml(text);
                        description.setText(spanned);
                    }
                }
                break;
        }
    }

    /**
     * Requests the parental code through Users.parentalCode and logs a metric before the request,
     * on success and on failure; success shows the server's result text in an alert.
     */
    private void parentControl() {
        Metrics.event("parent_control_send", 0);
        Users.parentalCode(new Users.SMSResult.load() {
            @Override
            public void onLoad(Users.SMSResult rez) {
                Metrics.event("parent_control_send_ok", 0);
                DialogTools.alert("", rez.result, null);
            }

            @Override
            public void onError(int code, Message msg) {
                Metrics.event("parent_control_send_failed", 0);
                // Failure shows an alert only when the error message is present down to its text;
                // otherwise only the metric is logged.
                if (msg != null && msg.error != null && msg.error.message != null)
                    DialogTools.alert("", msg.error.message, null);
            }
        });
    }

    private void openRestriction() {
        // A code is asked for only when both settingsAccess and the parental-controls preference
        // are on; with either one off the page opens at once.
        boolean password = GlobalVar.GlobalVars().getPrefBoolean("settingsAccess", false);
        boolean parental = GlobalVar.GlobalVars().getPrefBoolean( "settings_restrictions_parent_controls", false);

        if (password && parental) {
            // выводим окно запроса пароля
            new Handler().postDelayed(() -> {
                // The dialog is started 10 ms later on the current thread's looper, with the
                // fragment's activity cast to EventsActivity.
                NumbersDialog.run((EventsActivity) getActivity(), getString(R.string.password_enter_title_dialog), new NumbersDialog.Result() {
                    @Override
                    public boolean onSubmit(String value) {
                        // Without a logged-in user no input is accepted, since there is no code to
                        // compare with.
                        if (Users.user == null) return false;
                        // Input is compared as an exact string with the user's parental code; a
                        // mismatch reports an error through GlobalVar and, if the fragment still
                        // has an activity, shows an error toast.
                        boolean match = value.equals(Users.user.parental_code);
                        if (!match) {
                            GlobalVar.GlobalVars().error(new Message(getString(R.string.settings_password_error)),
                                    4L);
                            if (getActivity() != null)
                                es.dmoral.toasty.Toasty.error(getActivity(), getString(R.string.settings_password_error),
                                        Toast.LENGTH_SHORT).show();
                        }
                        return match;
                    }

                    @Override
                    public void onHide() {
                        // When the dialog hides, the parental-controls page is opened.
                        openRestrictionActivity();
                    }
                });
            }, 10);

        } else {
            openRestrictionActivity();
        }
    }

    private void openRestrictionActivity() {
        // After the fragment detaches getActivity returns null, and then nothing is opened.
        if (getActivity() != null) {
            Intent newIntent = new Intent(getActivity(), ActivityManager.settingsActivity);
            newIntent.putExtra("page", 502);
            getActivity().startActivityForResult(newIntent, 1);
        }
    }

    /**
     * Adapter shared by settings pages: it binds SettingsTypeMenu entries to holder_settings_type
     * rows and passes user input on as GlobalVar actions instead of calling the fragment.
     */
    public static class ListAdapter extends RecyclerView.Adapter<ListAdapter.ItemHolder> {
        SettingsTypeMenu[] mDataSet;

        public class ItemHolder extends RecyclerView.ViewHolder {
            /**
             * Entry bound to this holder, replaced on every bind so the listeners set in
             * onBindViewHolder read the current entry.
             */
            SettingsTypeMenu data;

            ItemHolder(View view) {
                super(view);
            }
        }

        public ListAdapter(SettingsTypeMenu[] dataSet) {
            mDataSet = dataSet;
            // Stable ids come from getItemId, which uses each entry's own id, so RecyclerView can
            // keep rows matched across refreshes.
            setHasStableIds(true);
        }

        /**
         * Swaps the whole data set and redraws every row; there are no per-item change notices.
         */
        public void set(SettingsTypeMenu[] dataSet) {
            mDataSet = dataSet;
            notifyDataSetChanged();
        }

        public SettingsTypeMenu get(int id) {
            // Returns null for an index at or past the end or when there is no data.
            if (mDataSet != null && id < mDataSet.length)
                return mDataSet[id];
            else return null;
        }

        @Override
        public long getItemId(int position) {
            // Positions past the end fall back to the base class id rather than throwing.
            if (mDataSet != null && position < mDataSet.length)
                return mDataSet[position].getId();
            else
                return super.getItemId(position);
        }

        /**
         * Linear search by entry id; the first match wins and null comes back when none match or
         * the set is empty.
         */
        public SettingsTypeMenu getItemBy(long id) {
            if (mDataSet != null && mDataSet.length > 0)
                for (SettingsTypeMenu data : mDataSet) {
                    if (data.getId() == id) return data;
                }
            return null;
        }


        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_settings_type, parent, false);
            return new ItemHolder(view);
        }

        /**
         * Called on every focus change and once at bind time with the current focus state.
         */
        public void focus(boolean hasFocus, int id, View itemView, SettingsTypeMenu data) {
            TextView nameView = itemView.findViewById(R.id.name);
            // оставим цвет напоминания
            if (!data.type.equals(SettingsTypeMenu.MenuType.ATTENTION)) {
                nameView.setTextColor(itemView.getContext().getResources().getColor(
                        hasFocus ? R.color.settings_text_color_focus : R.color.settings_text_color
                ));
            }
            // Only gaining focus is reported, with the row position, so the fragment can update
            // its description panel.
            if (hasFocus) {
                GlobalVar.GlobalVars().action("select_menu", id, data);
            }
        }

        @Override
        public void onBindViewHolder(ItemHolder itemHolder, int id) {
            // Reads the entry for this position; the position is also kept in the listeners below
            // as the id of the actions they send.
            itemHolder.data = mDataSet[id];

            TextView text = itemHolder.itemView.findViewById(R.id.name);
            text.setText(itemHolder.data.name);

            TextView valueText = itemHolder.itemView.findViewById(R.id.value);
            ImageView image = itemHolder.itemView.findViewById(R.id.checkbox);
            // The switch image is shown only for checkbox rows and removed from layout for the
            // rest.
            image.setVisibility(itemHolder.data.type == SettingsTypeMenu.MenuType.CHECKBOX ? View.VISIBLE : View.GONE);

            // Layouts without a description view skip this step.
            if (itemHolder.itemView.findViewById(R.id.description) != null) {
                TextView description = itemHolder.itemView.findViewById(R.id.description);
                description.setText(Html.fromHtml(itemHolder.data.description));
            }

            ImageView image1 = itemHolder.itemView.findViewById(R.id.more);
            ImageView next = itemHolder.itemView.findViewById(R.id.next);

            if (itemHolder.data.type == SettingsTypeMenu.MenuType.CHECKBOX) {
                // The checkbox picture mirrors the stored preference under the entry key,
                // defaulting to off when the key was never set.
                boolean checked = GlobalVar.GlobalVars().getPrefBoolean(itemHolder.data.key, false);
                image.setImageDrawable(itemHolder.itemView.getContext().getResources().getDrawable(
                        checked ? R.drawable.on : R.drawable.off
                ));
                valueText.setVisibility(View.GONE);
            } else {
                // Non-checkbox rows show the value text; showValue may hide it again when the
                // value is empty.
                if (valueText != null)
                    valueText.setVisibility(View.VISIBLE);
            }

            itemHolder.itemView.setOnFocusChangeListener((itemView, hasFocus) -> {
                focus(hasFocus, id, itemView, itemHolder.data);
            });
            // Applies the colour and focus report for the current state right away, because the
            // listener only fires on later changes.
            focus(itemHolder.itemView.isFocused(), id, itemHolder.itemView, itemHolder.data);

            if (itemHolder.data.type == SettingsTypeMenu.MenuType.SELECT) {
                image1.setVisibility(View.VISIBLE);
            }

            // Title rows are plain headings: no focus, no clicks, transparent background, no
            // arrows and no start margin.
            if (itemHolder.data.type == SettingsTypeMenu.MenuType.TITLE) {
                valueText.setVisibility(View.GONE);
                itemHolder.itemView.setFocusable(false);
                itemHolder.itemView.setFocusableInTouchMode(false);
                itemHolder.itemView.setClickable(false);
                Drawable wallpaper = itemHolder.itemView.getResources().getDrawable(R.color.transparent);
                itemHolder.itemView.setBackground(wallpaper);
                image1.setVisibility(View.GONE);
                next.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) text.getLayoutParams()).setMarginStart(0);
            } else {
                // With use_scale on, non-title rows get a scaled 30-unit start margin and are made
                // focusable and clickable again, undoing what a previous title bind set on a
                // recycled view.
                boolean use_scale = itemHolder.itemView.getResources().getBoolean(R.bool.use_scale);
                if (use_scale) {
                    ((RelativeLayout.LayoutParams) text.getLayoutParams()).setMarginStart(GlobalVar.scaleVal(30));
                    itemHolder.itemView.setFocusable(true);
                    itemHolder.itemView.setFocusableInTouchMode(true);
                    itemHolder.itemView.setClickable(true);
                }
                Drawable wallpaper = itemHolder.itemView.getResources().getDrawable(R.drawable.settings_menu);
                // Drawables loaded from one resource share their state; mutating gives this row
                // its own copy so its state changes do not show on other rows.
                wallpaper.mutate(); // важный трюк!!
                itemHolder.itemView.setBackground(wallpaper);
            }

            // MORE rows show the next arrow to mark that they open another page.
            if (itemHolder.data.type == SettingsTypeMenu.MenuType.MORE) {
                next.setVisibility(View.VISIBLE);
            }

            // для напоминалки
            if (itemHolder.data.type == SettingsTypeMenu.MenuType.ATTENTION) {
                text.setTextColor(itemHolder.itemView.getContext().getResources().getColor(R.color.settings_text_attention));
            } else {
                // Non-attention rows use a colour state list so the colour follows the row's
                // pressed or focused state.
                text.setTextColor(itemHolder.itemView.getContext().getResources().getColorStateList(R.drawable.settings_text));
            }


            itemHolder.itemView.setOnClickListener(view -> {
                if (itemHolder.data.type == SettingsTypeMenu.MenuType.CHECKBOX) {
                    // Turning settingsAccess on needs the parental code first; turning it off, or
                    // toggling any other checkbox, flips the preference at once.
                    if (itemHolder.data.key.equals("settingsAccess") && !GlobalVar.GlobalVars().getPrefBoolean(itemHolder.data.key, false)) {
                        NumbersDialog.run(WinTools.getActivity(), WinTools.CurrentActivity().getString(R.string.password_enter_title_dialog), new NumbersDialog.Result() {
                            @Override
                            public boolean onSubmit(String value) {
                                // Same check as in openRestriction: no user means no input is
                                // accepted, and a mismatch reports the error and shows a toast.
                                if (Users.user == null) return false;
                                boolean match = value.equals(Users.user.parental_code);
                                if (!match) {
                                    GlobalVar.GlobalVars().error(new Message(WinTools.getString(R.string.settings_password_error)),
                                            4L);
                                    Toasty.error(WinTools.CurrentActivity(), WinTools.getString(R.string.settings_password_error),
                                            Toast.LENGTH_SHORT).show();
                                }
                                return match;
                            }

                            @Override
                            public void onHide() {
                                // The toggle runs 10 ms after the dialog hides, posted on the
                                // current thread's looper.
                                new Handler().postDelayed(() -> {
                                    clickCheckBox(itemHolder, image);
                                }, 10);
                            }
                        });
                    } else {
                        clickCheckBox(itemHolder, image);
                    }
                    // For ageAccess the device object is asked to save settings right after the
                    // click.
                    if (itemHolder.data.key.equals("ageAccess")) {
                        if (Device.device != null)
                            Device.device.updateSettingsSave(null);
                    }
                } else {
                    // Other row types are handed to the listening fragment as "click_menu" with
                    // the row position.
                    GlobalVar.GlobalVars().action("click_menu", id, itemHolder.data);
                }
            });
            // Fills the value text after all visibility changes so an empty value ends up hidden.
            showValue(itemHolder);
            itemHolder.itemView.setOnLongClickListener(view -> {
                // Long clicks are reported with the position and entry and are always consumed.
                GlobalVar.GlobalVars().action("long_click_menu", id, itemHolder.data);
                return true;
            });
        }

        /**
         * Inverts the stored flag, saves it, swaps the picture and reports the new state; for
         * example onlyTV stored as false becomes true, shows the on image and sends "check_menu"
         * with id 1.
         */
        void clickCheckBox(ItemHolder itemHolder, ImageView image) {
            boolean checked = !GlobalVar.GlobalVars().getPrefBoolean(itemHolder.data.key, false);
            GlobalVar.GlobalVars().setPrefBoolean(itemHolder.data.key, checked);
            image.setImageDrawable(image.getContext().getResources().getDrawable(
                    checked ? R.drawable.on : R.drawable.off
            ));
            GlobalVar.GlobalVars().action("check_menu", checked ? 1L : 0L, itemHolder.data);
        }


        /**
         * The value comes from value() by entry key and id, except for key "m0", which shows the
         * entry's own value field.
         */
        public void showValue(ItemHolder itemHolder) {
            TextView valueText = itemHolder.itemView.findViewById(R.id.value);
            String value = value(itemHolder.data.key, itemHolder.data.getId());
            if (itemHolder.data.key.equals("m0")) {
                value = itemHolder.data.value;
            }
            if (valueText != null) {

                // Keys without a case in value(), such as onlyTV, produce an empty string, and the
                // value view is then hidden.
                if (value.isEmpty()) valueText.setVisibility(View.GONE);
                valueText.setText(value);
            }
        }

        @Override
        public int getItemCount() {
            return mDataSet.length;
        }


        /**
         * Returns the text shown beside an entry, read from current settings or user data for the
         * given key; keys with no case return an empty string.
         */
        public static String value(String key, long id) {
            String value = "";
            switch (key) {
                case "ageTime":
                    value = ((AgeTime) AgeTime.current()).name;
                    break;
                case "time_zone":
                    // An unset timezone leaves the raw null value; a NullPointerException inside
                    // is printed and the value reached so far is returned.
                    try {
                        if (Users.user != null) {
                        value = Users.user.timezone;
                        if (Users.user.timezone != null) {
                            TimeZone timeZone = TimeZone.getTimeZone(Users.user.timezone);
                            // The short standard-time name has its GMT prefix removed, so a zone
                            // whose short name is "GMT+03:00" shows "+03:00".
                            value = timeZone.getDisplayName(false, TimeZone.SHORT).replace("GMT", "");
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case "display_format":
                    value = DisplayFormat.displayType().getHumanName();
                    break;
                case "profile":
                    boolean autologin = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
                    boolean autosave = GlobalVar.GlobalVars().getPrefBoolean("autosave", false);
                    Profiles profile = Device.device == null ? null : Device.device.currentProfile();
                    // Auto login must be on, and then autosave wins over the profile: autologin on
                    // with autosave on gives the autosave text, autologin on with autosave off and
                    // a current profile gives its name, and autologin off gives the "no autologin"
                    // text.
                    if ((profile != null || autosave) && autologin) {
                        if (autosave) {
                            value = WinTools.CurrentActivity().getString(R.string.settings_restrictions_autosave_yes);
                        }else {
                            value = profile.name;
                        }
                    } else {
                        value = WinTools.CurrentActivity().getString(R.string.settings_restrictions_autologin_no);
                    }
                    break;
                case "balance":
                    value = WinTools.CurrentActivity().getString(
                            R.string.settings_payment_balans_value, Users.user.userBalance());
                    break;
                case "cards":
                    int count = Users.cardCount();
                    value = WinTools.CurrentActivity().getString(
                            R.string.settings_payment_card_value, count);
                    break;
                case "playback_timeout":
                    // The current timeout's name is shown with the resource prefix stripped,
                    // leaving the shorter remainder.
                    TimeOut timeOut = new TimeOut(TimeOut.current());
                    value = timeOut.name.replace(
                            WinTools.getContext().getString(R.string.settings_video_timeout_format_prefix),
                            "");
                    break;
                case "stream":
                    value = Stream.streamType().humanName;
                    break;
                case "auto_playback":
                    AutoPlayback playback = (AutoPlayback) AutoPlayback.currentObject();
                    value = playback.name;
                    break;
                case "language_interface":
                    value = Users.Network.availableLanguages();
                    value = GlobalVar.showValue(value);
                    break;
                case "language_audio":
                    // The entry id selects the slot: id 811 asks for "language_audio1"; the
                    // returned language code is shown by its display name in the current interface
                    // language, lower-cased.
                    value = Users.Network.availableAudio(key+(id-810L));
                    Locale localeAudio = new Locale(value);
                    String languageAudio = localeAudio.getDisplayName();
                    languageAudio = new Locale(value).getDisplayLanguage( new Locale(PropertyWrapper.getCurrentLanguage())).toLowerCase();
                    value = GlobalVar.showValue(languageAudio);
                    break;
                case "language_subtitle":
                    // Same slot scheme from id 820: id 822 asks for "language_subtitle2", and the
                    // code is shown as a lower-cased language name in the interface language.
                    value = Users.Network.availableSubTile(key+(id-820L));
                    Locale localeSubtitle = new Locale(value);
                    String languageSubtitle = localeSubtitle.getDisplayLanguage( new Locale(PropertyWrapper.getCurrentLanguage())).toLowerCase();
                    value = GlobalVar.showValue(languageSubtitle);
                    break;
                case "settings_restrictions_parent_controls":
                    // Shows the on or off text for the parental-controls preference, which
                    // openRestriction also reads.
                    boolean showPassword = GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls", false);
                    value = WinTools.CurrentActivity().getString(
                            showPassword ? R.string.settings_restrictions_age_access_on :
                                    R.string.settings_restrictions_age_access_off);
                    break;
            }

            return value;

        }

    }
}
