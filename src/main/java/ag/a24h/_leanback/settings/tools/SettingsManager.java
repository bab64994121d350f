/*
 * Builds the settings screens' menus and the value text shown beside their entries, all from
 * global state. Resource flags, the current activity or context, the signed-in user, the network
 * and vendor checks decide which entries each menu method returns. settingsMenuValue turns an
 * entry's tag into its current value. A static table maps numeric page ids to fragment classes,
 * and menu entries carry ids that also appear in that table, such as 1 to 8 in the main menu.
 * Profiles and pay forms are kept in static state, and sber and getProfiles load asynchronously
 * and answer through a DataListLoader callback.
 */
package ag.a24h._leanback.settings.tools;

import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.settings.extend.SettingsValueFragment;
import ag.a24h.api.Auth;
import ag.a24h.api.Device;
import ag.a24h.api.Language;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.Subscription;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.interfaces.SettingsSelectMenu;
import ag.a24h.api.models.interfaces.SettingsSelectSingleLineMenu;
import ag.a24h.api.models.settings.AgeTime;
import ag.a24h.api.models.settings.DisplayFormat;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.settings.TimeOut;
import ag.a24h.api.models.system.property.AutoPlayback;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.api.platform.Resources;
import ag.a24h.filters.InfoFragment;
import ag.a24h.settings2.GeneralFragment;
import ag.a24h.settings2.LanguageFragment;
import ag.a24h.settings2.PacketFragment;
import ag.a24h.settings2.PacketQuickFragment;
import ag.a24h.settings2.ParentControlFragment;
import ag.a24h.settings2.PaymentAmountFragment;
import ag.a24h.settings2.PaymentCardFragment;
import ag.a24h.settings2.PaymentLinkedCardFragment;
import ag.a24h.settings2.PaymentPhoneFragment;
import ag.a24h.settings2.PaymentProcessFragment;
import ag.a24h.settings2.PaymentSystemFragment;
import ag.a24h.settings2.ProfileSelectFragment;
import ag.a24h.settings2.PromocodeConfirmFragment;
import ag.a24h.settings2.PromocodeFailFragment;
import ag.a24h.settings2.PromocodeFragment;
import ag.a24h.settings2.PromocodeOkFragment;
import ag.a24h.settings2.RestrictionsFragment;
import ag.a24h.settings2.SettingsAgreementFragment;
import ag.a24h.settings2.SettingsExitFragment;
import ag.a24h.settings2.SettingsMainFragment;
import ag.a24h.settings2.SettingsPrivacyFragment;
import ag.a24h.settings2.SettingsSupportFragment;
import ag.a24h.settings2.SettingsTermsFragment;
import ag.a24h.settings2.SubscriptionsFragment;
import ag.a24h.settings2.TariffFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.common.data.DataObject;
import ag.common.system.DeviceType;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * Every member is static, so no instance is needed, and the cached profiles and pay forms below
 * are shared by every caller.
 */
public class SettingsManager {

    protected static final String TAG = "SettingsManager";

    /**
     * Returns the text for a tag, or the empty string for any tag not listed. idx is read only by
     * the two per-item language cases. Each case reads global singletons at call time, so nothing
     * is cached here and the text follows the latest state.
     */
    public static String settingsMenuValue(String tag, long idx) {
        String result = "";

        switch (tag) {
            case "ageTime":
                result = AgeTime.current().name;
                break;
            case "profile":
            case "profiles_default": {
                String name;
                boolean isAutoLoginYes = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
                boolean isAutoSaveYes = GlobalVar.GlobalVars().getPrefBoolean("autosave", false);
                Profiles curr = null;
                if (Device.getDevice() != null) {
                    curr = Device.getDevice().currentProfile();
                }
                // The ternary binds looser than ||, so this reads as (curr != null ||
                // isAutoSaveYes) ? isAutoLoginYes : false. With autologin off the "no" text always
                // wins. With autologin on, a profile or autosave is also needed.
                if (curr != null || isAutoSaveYes ? isAutoLoginYes : false) {
                    if (isAutoSaveYes) {
                        name = WinTools.getString(R.string.settings_restrictions_autologin_last);
                    } else {
                        // Only reached with autosave off, and then the condition above required
                        // curr to be non-null, so this dereference has a profile behind it.
                        name = curr.name;
                    }
                } else {
                    name = WinTools.getString(R.string.settings_restrictions_autologin_no);
                }
                result = name;
                break;
            }
            case "language_interface":
                String txt = GlobalVar.showValue(Users.Network.availableLanguages());
                Log.i(TAG, "language_interface: " + txt);
                result = txt;
                break;
            case "languages":
                // The long description needs a known network, a language list, and more than one
                // interface language. For example, a count of 1 or a null network gives the short
                // description.
                if (Users.network != null && Users.network.getAvailableLanguages() != null
                        && Users.network.interfaceLanguages() > 1L) {
                    result = WinTools.getString(R.string.languages_description);
                } else {
                    result = WinTools.getString(R.string.languages_short_description);
                }
                break;
            case "settings_restrictions_parent_controls":
                boolean isPinCodeOn = ParentalSettings.isOn();
                Log.i(TAG, "settings_restrictions_parent_controls: " + isPinCodeOn);
                // With no current activity the result stays the empty string, even though the pin
                // state was read.
                if (WinTools.CurrentActivity() != null)
                    result = WinTools.getString(isPinCodeOn ? R.string.settings_restrictions_age_access_on : R.string.settings_restrictions_age_access_off);
                break;
            case "display_format":
                result = DisplayFormat.displayType().getHumanName();
                break;
            case "playback_timeout":
                TimeOut currentTimeOut = new TimeOut(TimeOut.current());
                // Removes the localised prefix from the timeout's name so only the remaining part
                // shows as the value.
                String btmText = currentTimeOut.name.replace(WinTools.getContext().getString(R.string.settings_video_timeout_format_prefix), "");
                result = btmText;
                break;
            case "time_zone":
                if (Users.user != null) {
                    try {
                        // Starts from the raw zone id, so a null id is returned as null for this
                        // tag. A missing user leaves the empty string.
                        result = Users.user.timezone;
                        if (Users.user.timezone != null) {
                            // Converts the id to its short standard-time name and drops "GMT". For
                            // example, a name such as "GMT+03:00" becomes "+03:00", while a zone
                            // with a letter abbreviation keeps it.
                            result = TimeZone.getTimeZone(Users.user.timezone).getDisplayName(false, TimeZone.SHORT).replace("GMT", "");
                        }
                    } catch (NullPointerException e) {
                        Log.i(TAG, "NullPointerException", e);
                    }
                }
                break;
            case "auto_playback":
                result = AutoPlayback.currentObject().name;
                break;
            case "stream":
                result = Stream.streamType().getName();
                break;
            case "language_subscription_item":
                // Subtitle item ids are offset by 820 and audio item ids by 810 before lookup. For
                // example, idx 822 asks for subtitle 2 and idx 811 for audio 1.
                result = Language.getSubtitle(idx - 820L).getName();
                break;
            case "language_audio_item":
                result = Language.getAudio(idx - 810L).getName();
                break;
            case "language_audio":
                // Builds a comma-separated list by appending the previous separator before each
                // entry. result is still "" on the first pass and ", " afterwards. With
                // descriptions A and B this gives "A, B", and on mobile the loop stops after "A".
                // An empty list gives "".
                StringBuilder audio = new StringBuilder();
                for (SettingsMenu menu : LanguageFragment.getAudioList()) {
                    audio.append(result).append(menu.getDescription());
                    if (DeviceType.isMobile()) { break;}
                    result = ", ";
                }
                result = audio.toString();
                break;
            case "language_subtitle":
                StringBuilder sub = new StringBuilder();
                for (SettingsMenu menu : LanguageFragment.getSubtitle()) {
                    sub.append(result).append(menu.getDescription());
                    if (DeviceType.isMobile()) { break;}
                    result = ", ";
                }
                result = sub.toString();
                break;
            case "balance":
                // Formats the user's balance into a localised template, and the cards case below
                // does the same with the card count. Both read Users without a null check.
                result = WinTools.getContext().getString(R.string.settings_payment_balans_value, Users.user.userBalance());
                break;
            case "cards":
                result = WinTools.getContext().getString(R.string.settings_payment_card_value, Users.cardCount());
                break;
        }

        return result;
    }

    /**
     * Returns an empty array when there is no current activity, because every description is read
     * through it.
     */
    public static SettingsMenu[] getGeneralMenu() {
        ArrayList<SettingsMenu> list = new ArrayList<>();
        Activity activity = WinTools.CurrentActivity();
        if (activity != null) {

            // Languages, auto playback and advanced are always present. The entries between them
            // depend on resource flags, so positions in the returned array are not fixed and
            // callers should go by id or key.
            list.add(new SettingsMenu(109, "languages", R.string.settings_main_language,
                    activity.getString(R.string.settings_main_language_description), SettingsTypeMenu.MenuType.SELECT));

            list.add(new SettingsMenu(101, "auto_playback", R.string.settings_general_playback,
                    activity.getString(R.string.settings_general_playback_description), SettingsTypeMenu.MenuType.SELECT));

            // The stream choice appears only when multi-quality is enabled and there is more than
            // one stream type. For example, a single stream type hides the entry even with the
            // flag on.
            if (activity.getResources().getBoolean(R.bool.use_multy_quality) && Stream.StreamType.getStreamList().length > 1) {
                list.add(new SettingsMenu(102, "stream", R.string.settings_general_stream,
                        activity.getString(R.string.settings_general_stream_description), SettingsTypeMenu.MenuType.SELECT));
            }

            if (activity.getResources().getBoolean(R.bool.display_format)) {
                list.add(new SettingsMenu(103, "display_format", R.string.settings_general_display_format,
                        activity.getString(R.string.settings_general_display_format_description), SettingsTypeMenu.MenuType.SELECT));
            }

            if (activity.getResources().getBoolean(R.bool.playback_timeout)) {
                list.add(new SettingsMenu(104, "playback_timeout", R.string.settings_general_playback_timeout,
                        activity.getString(R.string.settings_general_playback_timeout_description), SettingsTypeMenu.MenuType.SELECT));
            }


            // The time zone entry here has its own flag, check_time_zone, separate from the one in
            // the advanced menu. Both entries use id 106 and key "time_zone", so they resolve to
            // the same value text.
            if (activity.getResources().getBoolean(R.bool.check_time_zone)) {
                list.add(new SettingsMenu(106, "time_zone", R.string.settings_general_time_zone,
                        activity.getString(R.string.settings_general_time_zone_description), SettingsTypeMenu.MenuType.SELECT, false));
            }

            list.add(new SettingsMenu(110, "advanced", R.string.settings_general_additional_settings,
                    activity.getString(R.string.settings_general_additional_settings_description), SettingsTypeMenu.MenuType.SELECT));
        }
        return list.toArray(new SettingsMenu[0]);
    }

    /**
     * Builds the advanced list, wrapping each entry in RestrictionMenu. Like the general menu, it
     * is empty without a current activity.
     */
    public static RestrictionMenu[] getGeneralAdvancedMenu() {
        ArrayList<RestrictionMenu> list = new ArrayList<>();
        Activity activity = WinTools.CurrentActivity();
        if (activity != null) {
            if (activity.getResources().getBoolean(R.bool.show_preview)) {
                list.add(new RestrictionMenu(new SettingsMenu(107, "show_preview", R.string.settings_general_show_preview,
                    activity.getString(R.string.settings_general_player_type_description), SettingsTypeMenu.MenuType.CHECKBOX, false), true, false));
            }
            if (activity.getResources().getBoolean(R.bool.check_time_zone_advanced)) {
                list.add(new RestrictionMenu(106, "time_zone", R.string.settings_general_time_zone,
                  activity.getString(R.string.settings_general_time_zone_description), SettingsTypeMenu.MenuType.SELECT, false));
            }
            // The player-type checkbox needs both multi-quality and the system player flag.
            if (activity.getResources().getBoolean(R.bool.use_multy_quality) && activity.getResources().getBoolean(R.bool.system_player)) {
                list.add(new RestrictionMenu(new SettingsMenu(111, "player_type", R.string.settings_general_player_type,
                    activity.getString(R.string.settings_general_player_type_description), SettingsTypeMenu.MenuType.CHECKBOX, false), true, false));
            }
            if (activity.getResources().getBoolean(R.bool.show_playback_info)) {
                list.add(new RestrictionMenu(new SettingsMenu(108, "show_playback_info", R.string.settings_general_playback_info, "",
                        SettingsTypeMenu.MenuType.CHECKBOX, false), true, false));
            }
            // The auto-start checkbox is hidden for the Sber vendor. It reads its flag and
            // description through the application context rather than the activity.
            if (WinTools.getContext().getResources().getBoolean(R.bool.auto_run_menu) && !Vendor.isSberValue()) {
                list.add(new RestrictionMenu(new SettingsMenu(504, "auto_start", R.string.settings_restrictions_auto_start,
                        WinTools.getString(R.string.settings_restrictions_auto_start_description), SettingsTypeMenu.MenuType.CHECKBOX, false), true, false));
            }
        }
        return list.toArray(new RestrictionMenu[0]);
    }

    /**
     * Needs no activity but does dereference WinTools.getContext(), which must be non-null. Legal
     * information is the only entry added unconditionally.
     */
    public static SettingsSelectMenu.SettingsDoubleMenu[] getSupportMenu() {
        ArrayList<SettingsSelectMenu.SettingsDoubleMenu> list = new ArrayList<>();

        if (WinTools.getContext().getResources().getBoolean(R.bool.settings_show_info)) {
            list.add(new SettingsSelectMenu.SettingsDoubleMenu(607, "info_button", R.string.settings_support_info,
                    "", SettingsTypeMenu.MenuType.SELECT, false));
        }

        // The Sber rating (608) and the generic rating (610) share one label and are exclusive.
        // The app_vote flag is read only for non-Sber vendors.
        if (Vendor.isSberValue()) {
            list.add(new SettingsSelectMenu.SettingsDoubleMenu(608, "sber_rating", R.string.settings_sber_ration,
                    "", SettingsTypeMenu.MenuType.CLICK, true));
        } else if (WinTools.getContext().getResources().getBoolean(R.bool.app_vote)) {
            list.add(new SettingsSelectMenu.SettingsDoubleMenu(610, "rating", R.string.settings_sber_ration,
                    "", SettingsTypeMenu.MenuType.CLICK, true));
        }

        if (WinTools.getContext().getResources().getBoolean(R.bool.self_update)) {
            list.add(new SettingsSelectMenu.SettingsDoubleMenu(604, "update", R.string.settings_support_update,
                    "", SettingsTypeMenu.MenuType.CLICK, false));
        }


        // Speed test is offered only when the network advertises a non-empty test URL. A null
        // network, a null URL or "" hides it.
        if (Users.network != null && Users.network.speedTestUrl != null && !Users.network.speedTestUrl.isEmpty()) {
            list.add(new SettingsSelectMenu.SettingsDoubleMenu(605, "speed_test", R.string.settings_speed_test,
                    "", SettingsTypeMenu.MenuType.CLICK, false));
        }

        list.add(new SettingsSelectMenu.SettingsDoubleMenu(609, "legal_information", R.string.settings_legal_information,
                "", SettingsTypeMenu.MenuType.SELECT, true));

        if (WinTools.getContext().getResources().getBoolean(R.bool.system_settings)) {
            list.add(new SettingsSelectMenu.SettingsDoubleMenu(606, "system_settings", R.string.settings_system_settings,
                    "", SettingsTypeMenu.MenuType.CLICK, false));
        }

        return list.toArray(new SettingsSelectMenu.SettingsDoubleMenu[0]);
    }

    /**
     * Fixed legal submenu. Ids 601 and 603 match the agreement and privacy pages in SettingsPages.
     */
    public static SettingsSelectMenu.SettingsDoubleMenu[] getSupportLegalMenu() {

        ArrayList<SettingsSelectMenu.SettingsDoubleMenu> list = new ArrayList<>();

        list.add(new SettingsSelectMenu.SettingsDoubleMenu(601, "agreement_button", R.string.settings_support_agreement,
                "", SettingsTypeMenu.MenuType.SELECT, true));

        list.add(new SettingsSelectMenu.SettingsDoubleMenu(603, "privacy", R.string.settings_support_policy,
                "", SettingsTypeMenu.MenuType.SELECT, true));

        return list.toArray(new SettingsSelectMenu.SettingsDoubleMenu[0]);
    }

    /**
     * Mixes RestrictionMenu checkboxes and SettingsMenu selects in one SettingsTypeMenu array. The
     * order is profile, program, cinema, channel, pay, the optional settings lock, then ageTime
     * and changePassword. Titles and descriptions come from Resources.getText, keyed by a section
     * name, with a local string passed as the third argument.
     */
    public static SettingsTypeMenu[] parentControlMenu() {
        ArrayList<SettingsTypeMenu> list = new ArrayList<>();
        list.add(new RestrictionMenu(523, "profileAccess",
                Resources.getText("parental_settings_title", "profile", WinTools.getString(R.string.settings_restrictions_profileAccess)),
                Resources.getText("parental_settings_description", "profile", WinTools.getString(R.string.settings_restrictions_settingsAccess_description)), SettingsTypeMenu.MenuType.CHECKBOX, false)
        );
        list.add(new RestrictionMenu(526, "ageAccessProgram",
                Resources.getText("parental_settings_title", "program", WinTools.getString(R.string.settings_restrictions_ageAccess_program)),
                Resources.getText("parental_settings_description", "program", WinTools.getString(R.string.settings_restrictions_ageAccess_program_description)), SettingsTypeMenu.MenuType.CHECKBOX, false)
        );
        list.add(new RestrictionMenu(524, "ageAccessCinema",
                Resources.getText("parental_settings_title", "vod", WinTools.getString(R.string.settings_restrictions_ageAccess_cinema)),
                Resources.getText("parental_settings_description", "vod", WinTools.getString(R.string.settings_restrictions_ageAccess_cinema_description)), SettingsTypeMenu.MenuType.CHECKBOX, false)
        );
        list.add(new RestrictionMenu(522, "ageAccess",
                Resources.getText("parental_settings_title", "channel", WinTools.getString(R.string.settings_restrictions_ageAccess)),
                Resources.getText("parental_settings_description", "channel", WinTools.getString(R.string.settings_restrictions_ageAccess_description)), SettingsTypeMenu.MenuType.CHECKBOX, false)
        );
        list.add(new RestrictionMenu(525, "payAccess",
                Resources.getText("parental_settings_title", "pay", WinTools.getString(R.string.settings_restrictions_payAccess)),
                Resources.getText("parental_settings_description", "pay", WinTools.getString(R.string.settings_restrictions_payAccess_description)), SettingsTypeMenu.MenuType.CHECKBOX, false)
        );
        // The settings-access checkbox (527) exists only when the settings_application flag is
        // set. Entries after it shift by one position when it is absent.
        if (WinTools.getContext().getResources().getBoolean(R.bool.settings_application)) {
            list.add(new RestrictionMenu(527, "settingsAccess",
                    Resources.getText("parental_settings_title", "settings", WinTools.getString(R.string.settings_restrictions_accessSettings)),
                    Resources.getText("parental_settings_description", "settings", WinTools.getString(R.string.settings_restrictions_accessSettings_description)), SettingsTypeMenu.MenuType.CHECKBOX, false)
            );
        }

        // The ageTime select's value text comes from the "ageTime" case of settingsMenuValue.
        list.add(new SettingsMenu(530, "ageTime",
                R.string.settings_restrictions_ageTime, WinTools.getString(R.string.settings_restrictions_ageTime_description), SettingsTypeMenu.MenuType.SELECT, true)
        );
        list.add(new SettingsMenu(513, "changePassword",
                R.string.settings_restrictions_change_password, WinTools.getString(R.string.settings_restrictions_change_password_description), SettingsTypeMenu.MenuType.SELECT, true)
        );
        return list.toArray(new SettingsTypeMenu[0]);
    }

    /**
     * Returns an empty array when there is no context. The default-profile entry is the only one
     * shown to guests.
     */
    public static SettingsMenu[] getRestrictionMenu() {
        ArrayList<SettingsMenu> list = new ArrayList<>();
        Context context = WinTools.getContext();
        if (context != null) {

            list.add(new SettingsMenu(501, "profiles_default", R.string.settings_restrictions_profile, context.getString(R.string.settings_restrictions_profile_description),
                    SettingsTypeMenu.MenuType.SELECT));

            if (!Users.isGuest()) {
                list.add(new SettingsMenu(502, "settings_restrictions_parent_controls", R.string.settings_restrictions_parent_controls,
                        context.getString(R.string.settings_restrictions_parentcontrols_description), SettingsTypeMenu.MenuType.SELECT));
            }

            if (WinTools.getContext().getResources().getBoolean(R.bool.show_only_tv)) {
                list.add(new SettingsMenu(503, "onlyTV", R.string.settings_restrictions_onlytv, context.getString(R.string.settings_restrictions_onlytv_description),
                        SettingsTypeMenu.MenuType.CHECKBOX));
            }

            // Restoring the password needs phone authentication, a non-guest user, and both
            // restore flags together.
            if ((Auth.getAuthType() == Auth.AuthType.phone) && !Users.isGuest()
                    && context.getResources().getBoolean(R.bool.phone_restore_parent_control)
                    && context.getResources().getBoolean(R.bool.phone_restore_send_sms))
                list.add(new SettingsMenu(505, "restore_password", R.string.settings_restrictions_restore_password,
                        context.getString(R.string.settings_restrictions_restore_password_description), SettingsTypeMenu.MenuType.ATTENTION));
        }
        return list.toArray(new SettingsMenu[0]);
    }

    /**
     * Ids 1 to 8 match the top-level pages in SettingsPages. Base, restrictions and support are
     * always present.
     */
    public static SettingsTypeMenu[] mainMenu() {
        ArrayList<SettingsTypeMenu> listMenu = new ArrayList<>();

        listMenu.add(new SettingsTypeMenu(1, "settings_main_base", R.string.settings_main_base, true));

        // The subscribe entry appears whenever show_tariffs is set, in either branch. The payment
        // entry needs payments allowed, a non-Sber vendor, a non-guest user and the show_payments
        // flag.
        if (Users.allowPayment() && !Vendor.isSberValue()) {
            if (WinTools.getContext().getResources().getBoolean(R.bool.show_tariffs)) {
                listMenu.add(new SettingsTypeMenu(2, "settings_main_subscribe", R.string.settings_main_subscribe, true));
            }
            if (!Users.isGuest() && WinTools.getContext().getResources().getBoolean(R.bool.show_payments)) {
                listMenu.add(new SettingsTypeMenu(3, "settings_main_payment", R.string.settings_main_payment, WinTools.getContext().getString(R.string.settings_main_payment_description)));
            }
        } else if (WinTools.getContext().getResources().getBoolean(R.bool.show_tariffs)) {
            listMenu.add(new SettingsTypeMenu(2, "settings_main_subscribe", R.string.settings_main_subscribe, true));
        }

        if (WinTools.getContext().getResources().getBoolean(R.bool.show_promo_key)) {
            listMenu.add(new SettingsTypeMenu(4, "settings_main_promo_code", R.string.settings_main_promocode, WinTools.getContext().getString(R.string.settings_main_promocode_description)));
        }

        if (WinTools.getContext().getResources().getBoolean(R.bool.show_profile)) {
            listMenu.add(new SettingsTypeMenu(8, "settings_profiles", R.string.settings_main_profile, true));
        }
        listMenu.add(new SettingsTypeMenu(5, "settings_restrictions", R.string.settings_main_restrictions, WinTools.getContext().getString(R.string.settings_main_restrictions_description), true));
        listMenu.add(new SettingsTypeMenu(6, "settings_support", R.string.settings_main_support, WinTools.getContext().getString(R.string.settings_main_support_description), true));

        if (WinTools.getContext().getResources().getBoolean(R.bool.show_exit_key)) {
            // Both branches use id 7. The key and the label are picked by guest status.
            if (Users.isGuest())
                listMenu.add(new SettingsTypeMenu(7, "settings_exit", R.string.settings_main_enter, WinTools.getContext().getString(R.string.settings_main_exit_description)));
            else listMenu.add(new SettingsTypeMenu(7, "settings_enter", R.string.settings_main_exit, WinTools.getContext().getString(R.string.settings_main_exit_description)));
        }

        return listMenu.toArray(new SettingsTypeMenu[0]);
    }

    
    /**
     * Pairs a page id with its title resource, its fragment class and a statName key. Only id is
     * final and private. titleId and fragment are public and mutable, and statName is public but
     * final.
     */
    public static class SettingsPage {
        public int getId() {
            return id;
        }

        private final int id;
        public int titleId;
        public Class<?> fragment;
        public final String statName;
        /**
         * Package-private, so pages can only be created inside this package, as the table and
         * getPage do.
         */
        SettingsPage(int i, int t, Class<?> f, String s){
            id = i;
            titleId = t;
            fragment = f;
            statName = s;
        }
    }
    
    /**
     * Lookup table scanned by getPage in order, so the first entry with a given id wins and ids
     * must stay unique for each entry to be reachable. Indentation groups child pages under their
     * parent ids (for example, 601 to 609 under 6). Several ids share one fragment class, such as
     * 304 and 305 with the linked-card fragment.
     */
    public static final SettingsPage[] SettingsPages = {
        new SettingsPage(7, R.string.settings_title_exit, SettingsExitFragment.class, "settings_exit"),
        new SettingsPage(6, R.string.settings_main_support, SettingsSupportFragment.class, "settings_support"),
            new SettingsPage(601, R.string.settings_support_agreement, SettingsAgreementFragment.class, "settings_agreement"),
            new SettingsPage(602, R.string.settings_support_regulation, SettingsTermsFragment.class, "settings_terms_of_use"),
            new SettingsPage(603, R.string.settings_support_policy, SettingsPrivacyFragment.class, "settings_privacy_policy"),
            new SettingsPage(607, R.string.settings_support_info, InfoFragment.class, "settings_info"),
            new SettingsPage(609, R.string.settings_legal_information, InfoFragment.class, "legal_information"),

        new SettingsPage(5, R.string.settings_main_restrictions, RestrictionsFragment.class, "settings_restrictions"),
            new SettingsPage(501, R.string.settings_restrictions_profile, ProfileSelectFragment.class, "settings_restrictions_profile"),
            new SettingsPage(502, R.string.settings_restrictions_parent_controls, ParentControlFragment.class, "settings_restrictions_parent_controls"),

        new SettingsPage(4, R.string.settings_main_promocode, PromocodeFragment.class, "settings_main_promo_code"),
            new SettingsPage(401, R.string.settings_main_promocode, PromocodeConfirmFragment.class, "settings_main_promo_code_confirm"),
            new SettingsPage(411, R.string.settings_main_promocode, PromocodeOkFragment.class, "settings_main_promo_code_ok"),
            new SettingsPage(412, R.string.settings_main_promocode, PromocodeFailFragment.class, "settings_main_promo_code_fail"),

        new SettingsPage(3, R.string.settings_main_payment, PaymentSystemFragment.class, "settings_main_payment"), // 3
            new SettingsPage(301, R.string.settings_payment_balans, PaymentAmountFragment.class, "settings_payment_balans"),
            new SettingsPage(302, R.string.settings_payment_balans, PaymentPhoneFragment.class, "settings_payment_phone"),
            new SettingsPage(303, R.string.settings_payment_balans, PaymentCardFragment.class, "settings_payment_card"),
            new SettingsPage(304, R.string.settings_payment_balans, PaymentLinkedCardFragment.class, "settings_payment_linked"),
            new SettingsPage(305, R.string.settings_payment_packet, PaymentLinkedCardFragment.class, "settings_payment_linked"), // 305
            new SettingsPage(300, R.string.settings_payment_packet, PaymentSystemFragment.class, "settings_main_payment_packet"),
            new SettingsPage(330, R.string.settings_payment_packet, PaymentCardFragment.class, "settings_payment_card_packet"),

                new SettingsPage(331, R.string.settings_payment_packet, PaymentPhoneFragment.class, "settings_payment_phone_packet"),
            new SettingsPage(343, R.string.settings_payment_packet, PaymentCardFragment.class, "settings_payment_card_single_packet"),
            new SettingsPage(342, R.string.settings_payment_packet, PaymentPhoneFragment.class, "settings_payment_phone_single_packet"),
            new SettingsPage(310, R.string.settings_payment_balans, PaymentAmountFragment.class, "settings_payment_balans_start"),
            new SettingsPage(320, R.string.settings_payment_balans, PaymentProcessFragment.class, "settings_payment_process"),
            new SettingsPage(321, R.string.settings_payment_packet, PaymentProcessFragment.class, "settings_payment_process_packet"),
            new SettingsPage(322, R.string.settings_payment_packet, PaymentProcessFragment.class, "settings_payment_single_packet"),

        new SettingsPage(2, R.string.settings_main_subscribe, SubscriptionsFragment.class, "settings_main_subscribe"),
            new SettingsPage(201, R.string.settings_main_tariff, TariffFragment.class, "settings_main_tariff"),
            new SettingsPage(202, R.string.settings_main_packet, PacketFragment.class, "settings_main_packet"),
            new SettingsPage(210, R.string.settings_main_packet_quick, PacketQuickFragment.class, "settings_main_packet_quick"),

        new SettingsPage(1, R.string.settings_main_base, GeneralFragment.class, "settings_main_base"),
            new SettingsPage(120, R.string.settings_general_additional_settings, GeneralFragment.class, "advanced"),
            new SettingsPage(110, R.string.settings_language_interface, SettingsValueFragment.class, "languages"),

        new SettingsPage(0, R.string.settings_main, SettingsMainFragment.class, "settings"),
        new SettingsPage(9, R.string.settings_main_language, LanguageFragment.class, "settings_exit"),
        new SettingsPage(8, R.string.settings_main_language, LanguageFragment.class, "settings_profiles")
    };

    /**
     * Returns the shared static array itself. Because titleId and fragment are public, changing an
     * element changes what getPage returns for every caller.
     */
    public static SettingsPage[] getSettingsPages() {
        return SettingsPages;
    }
    /**
     * Linear search by id. For an unknown id such as 999 it builds a new page with id 0, an error
     * title, a null fragment and statName "error", so callers must handle a null fragment.
     */
    public static SettingsPage getPage(int id ) {
        for (SettingsPage page: SettingsPages) {
            if (id == page.id)
                return page;
            }
        return new SettingsPage(0, R.string.title_error, null, "error");
        }

    /**
     * Returns a single promo entry with id 401, which matches the promo confirmation page, or an
     * empty array without a current activity.
     */
    public static SettingsTypeMenu[] getPromoCode() {
        ArrayList<SettingsTypeMenu> list = new ArrayList<>();
        Activity home = WinTools.CurrentActivity();
        if (home != null) {
            SettingsSelectSingleLineMenu add_profile = new SettingsSelectSingleLineMenu(401, "add_profile",
                    R.string.settings_add_promo_code, "", SettingsTypeMenu.MenuType.SELECT, false);
            list.add(add_profile);
        }
        return list.toArray(new SettingsTypeMenu[0]);
    }

    /**
     * Chooses one of two layouts by whether the provider has purchases. Both layouts have an "add"
     * entry first and an active entry with id 201 second. The subscription title is passed as the
     * entry's extra argument. Without a current activity the result is empty.
     */
    public static SettingsMenu[] getSubscribe() {
        ArrayList<SettingsMenu> list = new ArrayList<>();
        Log.i(TAG, "isHavePurchases: " + Users.Provider.isHavePurchases());
        Activity home = WinTools.CurrentActivity();
        if (home != null) {
            if (Users.Provider.isHavePurchases()) {

                // The purchase layout uses 202, the packet page. The layout without purchases uses
                // 210, the quick-packet page.
                SettingsSelectSingleLineMenu add_purchase = new SettingsSelectSingleLineMenu(202, "add_purchase",
                        R.string.settings_add_subscription, "", SettingsTypeMenu.MenuType.SELECT);
                list.add(add_purchase);

                String currentSubscription = Billing.getInstance().getPurchaseTitle();
                Log.i(TAG, "currentSubscription: " + currentSubscription);

                SettingsMenu active_purchase = new SettingsMenu(201, "active_purchase",
                        R.string.settings_active_subscription, "", SettingsTypeMenu.MenuType.SELECT, currentSubscription);
                list.add(active_purchase);
            } else {
                SettingsSelectSingleLineMenu add_packet = new SettingsSelectSingleLineMenu(210, "add_tariff",
                        R.string.settings_packages, "", SettingsTypeMenu.MenuType.SELECT);
                list.add(add_packet);

                String currentSubscription = Billing.getInstance().getSubscriptionsTitle();
                // The subscriptions array is only logged here. The menu text comes from
                // getSubscriptionsTitle.
                Subscription[] subscriptions = Billing.getInstance().getSubscriptions();
                Log.i(TAG, "subscriptions.length: " + (subscriptions == null ? null : subscriptions.length));

                SettingsMenu active_menu = new SettingsMenu(201, "active_tariff",
                        R.string.settings_base_subscription, "", SettingsTypeMenu.MenuType.SELECT, currentSubscription);
                list.add(active_menu);
            }
        }
        return list.toArray(new SettingsMenu[0]);
    }

    /**
     * Callback through which the asynchronous builders hand back their list once loading finishes.
     */
    public interface DataListLoader {
            void onLoad(ArrayList<DataObject> list);
        }

    /**
     * Adds a restore-purchase entry to the caller's list when the Sber restore check reports
     * subscriptions. The first call may load pay forms and then re-enter this method. The loader
     * is called only on that positive path, never on errors, a null answer, no subscriptions or no
     * matching form.
     */
    public static void sber(ArrayList<DataObject> list, DataListLoader loader){
        // The Sber pay form is cached in RestoreManager, so pay forms are loaded only until one
        // matches.
        if (RestoreManager.sberPayForms == null) {
            PayForms.loadPayForms(new Users.Account.loadAll() {
                @Override
                public void onLoad(PayForms[] formsList) {
                    for (PayForms payForms:formsList){
                        // Only the form with this exact id is kept. Storing it before the
                        // recursive call makes that call skip the load and go straight to the
                        // restore check.
                        if ("smartpay_tv300".equals(payForms.id)) {
                        Log.i(TAG, "payForms: " + payForms.id + " payForms: " + payForms.payforms[0].shortname);
                        RestoreManager.sberPayForms = payForms;
                        sber(list, loader);
                        }
                    }
                }

                @Override
                public void onError(int code, Message message) {
                }
            });
            return;
        }
        RestoreManager.sberPayForms.restoreCheck(new PayForms.SberRestore.load(){
            @Override
            public void onLoad(PayForms.SberRestore info) {
                if (info != null) {
                    Log.i(TAG, "isHaveSubscriptions: " + info.isHaveSubscriptions);
                    // The entry (205, ATTENTION type) is appended to the same list object the
                    // caller passed in, and that list is then handed to the loader.
                    if (info.isHaveSubscriptions) {
                        SettingsSelectSingleLineMenu menu = new SettingsSelectSingleLineMenu(205, "restore_purchase",
                                R.string.settings_restore_subscription, "", SettingsTypeMenu.MenuType.ATTENTION);
                        list.add(menu);
                        loader.onLoad(list);
                    }
                }
            }

            @Override
            public void onError(int code, Message message) {
            }
        });
    }

    /**
     * Starts as an empty array, so getPayment returns non-null until setPayForms is given null.
     */
    private static PayForms[] payForms = new PayForms[0];
    public static PayForms[] getPayment() {
        return payForms;
    }

    public static void setPayForms(PayForms[] payForms) {
        SettingsManager.payForms = payForms;
    }

    /**
     * Process-wide profile cache filled by getProfiles. Being final, the same list object is
     * returned to callers and passed to loaders, and clearing it empties every holder's view.
     */
    private static final ArrayList<DataObject> profiles = new ArrayList<>();
    public static void clearProfiles(){ profiles.clear(); }
    /**
     * Clearing the profiles is the only reset, and the next getProfiles call reloads them.
     */
    public static void clear(){
        clearProfiles();
    }
    /**
     * Returns the cache immediately. When it is empty, this starts an asynchronous load and
     * returns the still-empty list, and the loader is called after the load. When the cache is
     * filled, no load starts and the loader is never called, so callers must use the return value
     * in that case.
     */
    public static ArrayList<DataObject> getProfiles(DataListLoader loader) {
        if (profiles.isEmpty()){
            Profiles.list(new Profiles.LoadProfiles() {
                @Override
                public void onLoad(Profiles[] list) {
                    Log.i(TAG, "Profiles size:" + list.length);

                    // Replaces any contents before adding the fresh list.
                    profiles.clear();
                    profiles.addAll(Arrays.asList(list));

                    // Fewer than five profiles: offer an "add profile" entry
                    if (list.length < 5) {
                        Profiles add_profile = new Profiles();
                        // The add entry is marked by id "0" and profile id -3, separate from the
                        // -1 and -2 markers in profilesSelect. For example, 3 loaded profiles give
                        // 4 entries, and 0 profiles still give 1, which keeps the cache non-empty.
                        add_profile.id = "0";
                        add_profile.profile = new Profiles.Profile();
                        add_profile.profile.id = -3;
                        add_profile.name = WinTools.getString(R.string.profile_add);
                        profiles.add(add_profile);
                    }

                    // The loader is optional, so a null loader just fills the cache.
                    if (loader != null) { loader.onLoad(profiles); }
                }

                @Override
                public void onError(int code, Message message) {
                }
            });
        }
        return profiles;
    }

    /**
     * Wraps the given profiles with two extra choices: "no autologin" first, marked -1, and "last
     * profile" last, marked -2. Their labels are the same strings that the "profile" case of
     * settingsMenuValue shows. For example, 2 profiles give 4 entries, and an empty input gives
     * just the two extra entries.
     */
    public static Profiles[] profilesSelect(Profiles[] list) {
        ArrayList<Profiles> selects = new ArrayList<>();

        // Both the outer id and the inner profile id carry the marker, and both names are set, so
        // code reading either level sees it.
        Profiles none = new Profiles();
        none.id = "-1";
        none.name = WinTools.getString(R.string.settings_restrictions_autologin_no);
        none.profile = new Profiles.Profile();
        none.profile.id = -1;
        none.profile.name = WinTools.getString(R.string.settings_restrictions_autologin_no);
        selects.add(none);

        selects.addAll(Arrays.asList(list));

        Profiles last = new Profiles();
        last.id = "-2";
        last.name = WinTools.getString(R.string.settings_restrictions_autologin_last);
        last.profile = new Profiles.Profile();
        last.profile.id = -2;
        last.profile.name = WinTools.getString(R.string.settings_restrictions_autologin_last);
        selects.add(last);

        return selects.toArray(new Profiles[0]);
    }
}
