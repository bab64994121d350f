/*
 * Shows one settings section as a vertical list of rows and keeps one child fragment beside it.
 * That fragment is a value list, a packet list or a profile action page, and it follows the
 * focused row. initMenu fills settingsMenu and the grid adapter from SettingsManager for the key
 * of currentTypeMenu. Some loaders reply later and replace those rows, and the profile and payment
 * loaders drop their reply when the section has changed. onEvent sends clicks, value changes,
 * profile edits, payment results and focus moves to handlers here. Those handlers write settings,
 * open PIN dialogs or rebuild the list. menuKey, currentDataObject and currentFragment are shared
 * by every path, and initFragment reads currentDataObject, so that must be set before it runs.
 */
package ag.a24h._leanback.settings;

import ag.a24h.Managers.ParentControl;
import ag.a24h.Managers.ProfileManager;
import ag.a24h.R;
import ag.a24h._leanback.activities.fragments.settings.presenter.ProfilePresenter;
import ag.a24h._leanback.activities.fragments.settings.presenter.SettingsMenuPresenter;
import ag.a24h._leanback.dialog.BaseMainDialog;
import ag.a24h._leanback.dialog.PasswordDialog;
import ag.a24h._leanback.dialog.callback.ParentControlCallback;
import ag.a24h._leanback.dialog.password.PasswordDialogListener;
import ag.a24h._leanback.playback.players.PlayerSelector;
import ag.a24h._leanback.settings.pages.PacketsFragment;
import ag.a24h._leanback.settings.pages.ProfileActionFragment;
import ag.a24h._leanback.settings.pages.base.MenuFragment;
import ag.a24h._leanback.settings.pages.base.ValueFragment;
import ag.a24h._leanback.settings.tools.PayManager;
import ag.a24h._leanback.settings.tools.RestoreManager;
import ag.a24h._leanback.settings.tools.SettingsManager;
import ag.a24h._leanback.settings.tools.SettingsTaskManager;
import ag.a24h.api.Device;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Billing;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.models.Stream;
import ag.a24h.api.models.interfaces.SettingsMenu;
import ag.a24h.api.models.interfaces.SettingsSelectMenu;
import ag.a24h.api.models.interfaces.SettingsSelectSingleLineMenu;
import ag.a24h.api.models.settings.AgeTime;
import ag.a24h.api.models.settings.DisplayFormat;
import ag.a24h.api.models.settings.ParentalSettings;
import ag.a24h.api.models.settings.PreviewType;
import ag.a24h.api.models.settings.TimeOut;
import ag.a24h.api.models.system.Info;
import ag.a24h.api.models.system.Name;
import ag.a24h.api.models.system.VideoDebugInfo;
import ag.a24h.api.models.system.property.AutoPlayback;
import ag.a24h.api.models.system.property.AutoStart;
import ag.a24h.api.models.system.property.OnlyTV;
import ag.a24h.api.models.system.property.PlayerType;
import ag.a24h.api.models.system.property.ProfileSelect;
import ag.a24h.api.models.system.property.RestrictionMenu;
import ag.a24h.common.EventsActivity;
import ag.a24h.settings2.LanguageFragment;
import ag.a24h.settings2.models.SettingsTypeMenu;
import ag.a24h.settings2.models.SettingsTypeMenuId;
import ag.a24h.tools.Constants;
import ag.a24h.tools.DataMain;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.common.tools.DataLoader;
import ag.common.tools.GlobalDataLoader;
import ag.common.tools.GlobalVar;
import ag.common.tools.Vendor;
import ag.common.tools.WinTools;
import ag.counters.Metrics;
import ag.system.ActivityManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;

import es.dmoral.toasty.Toasty;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields such as settingsMenu, verticalGrid, focus, balance, currentViewHolder and
 * settingsTypeMenuCurrent are used here but declared outside this class, so they come from
 * MenuFragment or above.
 */
public class SettingsMenuFragment extends MenuFragment {
    protected static final String TAG = SettingsMenuFragment.class.getSimpleName();

    /**
     * Holds the single child fragment placed in R.id.value_content. initFragment replaces it when
     * a different kind is needed, and hideValues removes it and sets this back to null.
     */
    protected Fragment currentFragment;
    /**
     * Key of the section that initMenu last built. It drives the metrics back steps, the focus
     * motion for the subscribe section and the balance visibility. It starts as an empty string,
     * so the equals calls on it never hit null before the first build.
     */
    private String menuKey = "";

    /**
     * The launcher is handed to PayManager.start. When the launched screen returns, a back step is
     * always logged, and the menu is rebuilt only on RESULT_OK, so a cancelled payment keeps the
     * current rows.
     */
    protected final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                Metrics.back(menuKey);
                if (result.getResultCode() == Activity.RESULT_OK) {
                    initMenu();
                }
            });

    /**
     * Counts wrong old-PIN entries. It is sent with each password_error event and then
     * incremented, so the first wrong entry reports 0.
     */
    protected int password_error = 0;
    /**
     * The section to show. While it is null, initMenu leaves the list empty.
     */
    protected SettingsTypeMenu currentTypeMenu;

    /**
     * A public no-argument constructor, which Android needs to recreate the fragment. The section
     * is then supplied through setCurrentTypeMenu.
     */
    public SettingsMenuFragment() {
    }

    /**
     * Only stores the section. The rows are built when initMenu runs.
     */
    public SettingsMenuFragment(SettingsTypeMenu settingsTypeMenu) {
        this.currentTypeMenu = settingsTypeMenu;
    }

    /**
     * Switching sections rebuilds the rows at once and resets the list position, so no rows from
     * the old section stay visible.
     */
    public void setCurrentTypeMenu(SettingsTypeMenu currentTypeMenu) {
        this.currentTypeMenu = currentTypeMenu;
        initMenu();
        initPosition();
    }

    /**
     * Sums the design heights of the rows above position pos and scales the total to screen
     * pixels. A single-line select row counts 80, any other SettingsMenu row counts 108, and rows
     * of other types count 0. The single-line test runs first, so a row matching both counts 80.
     * Example: with one single-line row and one plain row above, topPos(2) is scaleVal(188).
     */
    protected int topPos(int pos) {
        int h = 0;
        int n = 0;
        for (DataObject d : settingsMenu) {
            if (n < pos) {
                if (d instanceof SettingsSelectSingleLineMenu)
                    h += 80;
                else if (d instanceof SettingsMenu)
                    h += 108;
            }
            n++;
        }
        return GlobalVar.scaleVal(h);
    }

    @Override
    protected void moveFocus(int position) {
        // In the subscribe section the rows have different heights, so the focus frame slides over
        // 200 ms to the offset from topPos and takes the measured height of the current row. Every
        // other section uses the superclass movement.
        if ("settings_main_subscribe".equals(menuKey)) {
            Log.i(TAG, "custom move");
            // With no current holder, the last measured itemHeightCurrent is reused.
            if (currentViewHolder != null)
                itemHeightCurrent = currentViewHolder.view.getHeight();

            focus.animate()
                    .translationY(topPos(position))
                    .setDuration(200).start();
            setFocusHeight(itemHeightCurrent);
        } else {
            super.moveFocus(position);
        }
    }


    @Override
    protected void initMenu() {
        // The superclass setup runs first. settingsMenu is then emptied so it holds only this
        // section's rows. Spacing 0, row height 106 and top 0 are the defaults, and the profile
        // and payment cases override them.
        super.initMenu();
        settingsMenu.clear();

        if (currentTypeMenu != null) {
            Log.i(TAG, "initMenu:" + currentTypeMenu.key);
            menuKey = currentTypeMenu.key;
            verticalGrid.getVerticalGridView().setVerticalSpacing(GlobalVar.scaleVal(0));
            itemHeight = 106;
            itemTop = 0;

            // A key not listed here leaves the list empty, but the empty array is still pushed to
            // the adapter below.
            switch (currentTypeMenu.key) {
                case "settings_main_base":
                    settingsMenu.addAll(Arrays.asList(SettingsManager.getGeneralMenu()));
                    break;

                case "settings_profiles":
                    itemHeight = 136;
                    itemTop = 20;
                    // The rows returned now are shown at once. The callback later delivers a fresh
                    // list and is ignored if the user has since moved to another section.
                    // Otherwise it replaces the rows and the adapter data. If this column has
                    // focus, it also selects the first row and announces it with
                    // select_settings_item so the value pane follows.
                    settingsMenu.addAll(SettingsManager.getProfiles(menu -> {
                        if (!"settings_profiles".equals(currentTypeMenu.key))
                            return;
                        settingsMenu.clear();
                        settingsMenu.addAll(menu);
                        Log.i(TAG, "initMenu: " + settingsMenu.size());
                        ((DataObjectAdapter) verticalGrid.getAdapter()).setData(settingsMenu.toArray(new DataObject[]{}));
                        initPosition();
                        if (isFocus) {
                            verticalGrid.getVerticalGridView().requestFocus();
                            verticalGrid.setSelectedPosition(0);

                            if (!settingsMenu.isEmpty())
                                action("select_settings_item", settingsMenu.get(0).getId(), settingsMenu.get(0));
                        }
                    }));
                    break;

                case "settings_main_subscribe":
                    // The first subscribe row is announced right away, so its pane opens without
                    // waiting for a focus event. On devices where the vendor check passes,
                    // checkRestore may replace the rows afterwards.
                    SettingsMenu[] menus = SettingsManager.getSubscribe();
                    settingsMenu.addAll(Arrays.asList(menus));
                    if (menus.length > 0)
                        action("select_settings_item", menus[0].id, menus[0]);
                    checkRestore();
                    break;

                case "settings_main_promo_code":
                    settingsMenu.addAll(Arrays.asList(SettingsManager.getPromoCode()));
                    break;

                case "settings_main_payment":
                    // Payment rows are 96 high with 8 of spacing. payment() starts the card and
                    // balance loads. When the cards arrive, paymentSystem replaces the rows added
                    // here from getPayment.
                    itemHeight = 96;
                    payment();
                    settingsMenu.addAll(Arrays.asList(SettingsManager.getPayment()));
                    verticalGrid.getVerticalGridView().setVerticalSpacing(GlobalVar.scaleVal(8));
                    break;

                case "settings_restrictions":
                    settingsMenu.addAll(Arrays.asList(SettingsManager.getRestrictionMenu()));
                    break;

                case "settings_support":
                    settingsMenu.addAll(Arrays.asList(SettingsManager.getSupportMenu()));
                    break;
            }
        }
        Log.i(TAG, "initMenu: " + settingsMenu.size());
        ((DataObjectAdapter) verticalGrid.getAdapter()).setData(settingsMenu.toArray(new DataObject[]{}));
        initPosition();
    }

    /**
     * Runs only when the vendor check passes. The vendor-specific SettingsManager call gets the
     * current rows, and its callback installs the list it returns.
     */
    protected void checkRestore() {
        if (Vendor.isSberValue())
            SettingsManager.sber(settingsMenu, settingsMenu -> {
                // This replaces the settingsMenu reference itself rather than its contents, so all
                // later reads see the list from the callback.
                this.settingsMenu = settingsMenu;
                ((DataObjectAdapter) verticalGrid.getAdapter()).setData(this.settingsMenu.toArray(new DataObject[]{}));
                Log.i(TAG, "checkRestore:" + settingsMenu.size());
                initPosition();
            });
    }

    protected void payment() {
        // paymentSystem waits until the saved cards have loaded, because it needs them to decide
        // whether to add a saved-card row. The balance request is started next to it without
        // waiting.
        Users.Card.load(new Users.Card.CardsLoad(cards -> paymentSystem()));
        paymentBalance();
    }

    protected void paymentBalance() {
        // The show_balance resource decides the mode. When it is true, the loaded amount is
        // written into the balance view. When it is false, the payment system title is shown there
        // instead.
        if (getResources().getBoolean(R.bool.show_balance))
            Users.Balance.load(new Users.Balance.Load() {
                @Override
                public void onLoad(Users.Balance balance) {
                    // A detached fragment cannot resolve strings with getString, so a late reply
                    // is dropped.
                    if (getActivity() == null)
                        return;

                    if (SettingsMenuFragment.this.balance != null) {
                        SettingsMenuFragment.this.balance.setText(getString(R.string.settings_payment_balans_value, Constants.amount(balance.balance)));
                    }
                }

                @Override
                public void onError(int i, Message message) {
                    // On error the amount is shown as "-". The string is formatted through
                    // WinTools.getContext() rather than through the fragment.
                    SettingsMenuFragment.this.balance.setText(WinTools.getContext().getString(R.string.settings_payment_balans_value, "-"));
                }
            });
        else
            balance.setText(getString(R.string.settings_payment_system_title));
    }

    protected void paymentSystem() {
        Log.i(TAG, "paymentSystem");
        // Only the first account is asked for pay forms. With no user or no accounts, the rows
        // from getPayment stay.
        if (Users.user != null && Users.user.accounts != null && Users.user.accounts.length > 0) {
            Users.user.accounts[0].loadPayForm(new Users.Account.loadAll() {
                @Override
                public void onLoad(PayForms[] payForms) {
                    // The reply is dropped if the user has already left the payment section.
                    if (currentTypeMenu != null && "settings_main_payment".equals(currentTypeMenu.key)) {
                        List<PayForms> payFormsList = new ArrayList<>();

                        boolean isCard = false;
                        // A saved-card row is added only when the use_save_card resource is on and
                        // at least one card is stored. Only the first card is used.
                        if (getResources().getBoolean(R.bool.use_save_card) && Users.cards != null && Users.cardCount() > 0)
                            isCard = true;

                        if (isCard) {
                            // Formats the stored card number with the grouped pattern, then
                            // replaces each asterisk with a bullet for display.
                            String card = GlobalVar.maskedText2("0000 0000 0000 0000", Users.cards[0].number);
                            card = card.replaceAll("\\*", "\u2022");

                            // Builds a synthetic pay form whose id and single PayForm shortname
                            // are both "saved_card". It takes its title and description from
                            // resources, appends the masked number, and is placed first in the
                            // list.
                            PayForms card_pay = new PayForms();
                            card_pay.id = "saved_card";
                            card_pay.payforms = new PayForms.PayForm[1];
                            card_pay.payforms[0] = new PayForms.PayForm();
                            card_pay.payforms[0].shortname = card_pay.id;
                            card_pay.title = getResources().getString(R.string.settings_save_card);
                            card_pay.description = getResources().getString(R.string.settings_save_card_description) + " " + card;

                            payFormsList.add(card_pay);
                        }

                        for (PayForms s : payForms) {
                            // Only forms that are active and pass accept() are kept. When a saved
                            // card exists, any kept form with a URL is renamed to the new-card
                            // label. This title change is made on the loaded object itself.
                            if (s.is_active && s.accept()) {
                                String name_card = s.title;
                                if (isCard)
                                    if (s.hasUrl())
                                        name_card = getResources().getString(R.string.settings_new_card);
                                s.title = name_card;
                                payFormsList.add(s);
                                Log.i(TAG, "pid:" + s.id + " payForms:" + s.title);
                            }
                        }
                        // Indexes follow the final order. Example: a saved card plus two kept
                        // forms get indexes 0, 1 and 2.
                        int index = 0;
                        for (PayForms pay : payFormsList)
                            pay.index = index++;
                        // The rows are replaced and the same forms are given to SettingsManager.
                        // The adapter gets them with a false second argument.
                        settingsMenu.clear();
                        SettingsManager.setPayForms(payFormsList.toArray(new PayForms[]{}));
                        Log.i(TAG, "paymentSystem: " + payFormsList.size());
                        settingsMenu.addAll(payFormsList);
                        ((DataObjectAdapter) verticalGrid.getAdapter()).setData(payFormsList.toArray(new PayForms[]{}), false);
                        initPosition();
                    }
                }

                @Override
                public void onError(int i, Message message) {
                    GlobalVar.GlobalVars().error(message, 2L);
                }
            });
        }
    }

    @Override
    protected void initPosition() {
        super.initPosition();
        // The balance row and its label are shown only in the payment section and hidden in every
        // other section. Both checks test only balance.
        if ("settings_main_payment".equals(menuKey)) {
            if (balance != null) {
                balanceView.setVisibility(View.VISIBLE);
                balance.setVisibility(View.VISIBLE);
            }
        } else {
            if (balance != null) {
                balanceView.setVisibility(View.GONE);
                balance.setVisibility(View.GONE);
            }
        }

        // The content margins are reset to zero on every call.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
    }

    protected void profileCreate() {
        // The list is hidden while ProfileManager creates a profile under menuKey plus "_create".
        // The callback always makes it visible again. A null result puts focus back on the current
        // row. A new profile clears the cached profiles and the selected id, then after 100 ms
        // refocuses the column and rebuilds it so the new row appears.
        mMainView.setVisibility(View.GONE);
        ProfileManager.instance(menuKey + "_create", (EventsActivity) getActivity()).createProfile(created -> {
            // The back step is logged only when the metrics page is not already this section,
            // which avoids a duplicate.
            if (!menuKey.equals(Metrics.getCurrentPage()))
                Metrics.back(menuKey);
            mMainView.setVisibility(View.VISIBLE);
            if (created == null) {
                if (currentViewHolder != null && currentViewHolder.view != null)
                    currentViewHolder.view.requestFocus();
            } else {
                SettingsManager.clearProfiles();
                ProfilePresenter.SelectId = "";
                new Handler().postDelayed(() -> {
                    focus(true);
                    initMenu();
                }, 100);
            }
        });
    }

    /**
     * A Profiles item starts profile creation only and skips the branches below.
     */
    protected void clickItem(int action) {
        if (currentDataObject instanceof Profiles) {
            profileCreate();
        } else if (currentDataObject instanceof PayForms) {
            PayForms payForms = (PayForms) currentDataObject;
            // PayManager runs the payment through the launcher. On success the balance is
            // reloaded, and forms flagged skipParentalControl grant AgeTime access time of 30.
            // Both success and cancel log a back step.
            PayManager.start(activityResultLauncher,
                    payForms,
                    new PayManager.OnPay() {
                        @Override
                        public void cancel() {
                            Metrics.back(menuKey);
                        }

                        @Override
                        public void success() {
                            paymentBalance();
                            if (payForms.skipParentalControl)
                                AgeTime.setAccessTime(30);
                            Metrics.back(menuKey);
                        }
                    });
        } else {
            // A row whose nextItem is set moves focus right. Any other row runs its task through
            // SettingsTaskManager, and a click with no current type menu does nothing.
            if (settingsTypeMenuCurrent != null) {
                if (settingsTypeMenuCurrent.nextItem)
                    right();
                else
                    SettingsTaskManager.run(action);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the fragment restarts an update that SettingsTaskManager has marked as
        // pending.
        if (SettingsTaskManager.isUpdate)
            SettingsTaskManager.restartUpdate();
    }

    /**
     * Reacts to a focused row. Rows with id 401 and pay form rows stop after the metrics call.
     * Profile rows open the profile action pane. Type menu rows load their value pane after a 200
     * ms delay, and only if the same row is still current then, so scrolling quickly past rows
     * does not load each pane.
     */
    protected void focusItem(DataObject model) {
        Log.i(TAG, "focusItem: " + model);
        metricsFocusCurrent();
        if (model.getId() == 401L)
            return;
        if (model instanceof PayForms)
            return;

        WinTools.restore();
        if (model instanceof Profiles) {
            Profiles profiles = (Profiles) model;
            ProfilePresenter.SelectId = profiles.id;
            int position = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(profiles.getId());
            // A profile id of -3 is handled as the new-profile row. It logs focus_new, and the
            // action pane gets null instead of a profile.
            if (profiles.profile.id == -3) {
                if (isFocus && "settings_profiles".equals(Metrics.getCurrentPage()))
                    Metrics.event("focus_new");
                profiles(position, null);
            } else {
                if (isFocus && "settings_profiles".equals(Metrics.getCurrentPage()))
                    Metrics.event("focus_profile");
                profiles(position, profiles);
            }
        }

        if (model instanceof SettingsTypeMenu) {
            SettingsTypeMenu settingsTypeMenu = (SettingsTypeMenu) model;
            Log.i(TAG, "SettingsTypeMenu: " + model.getId());

            new Handler().postDelayed(() -> {
                if (settingsTypeMenuCurrent != null && currentDataObject != null && currentDataObject.getId() == settingsTypeMenu.id) {
                    Log.i(TAG, "selectSettingsItem:" + settingsTypeMenu.id);
                    selectSettingsItem(settingsTypeMenu);
                }
            }, 200);
        } else
            Log.i(TAG, "SettingsTypeMenu: " + model.getId());
    }

    /**
     * Makes sure the action fragment is shown, then passes the row index and the profile, which is
     * null for the new-profile row.
     */
    protected void profiles(int index, Profiles profiles) {
        initFragment();
        if (currentFragment instanceof ProfileActionFragment) {
            ((ProfileActionFragment) currentFragment).setData(index, profiles);
        }
    }

    protected void profileChange(Profiles profiles) {
        // By default the changed row is redrawn.
        profileChange(profiles, true);
    }

    /**
     * With update false the matched row's fields are changed in place without a redraw. The redraw
     * that does run targets the matched row's index.
     */
    protected void profileChange(Profiles profiles, boolean update) {
        Log.i(TAG, "changeProfile: " + profiles);
        // A null profile is ignored. Rows are matched by equal string id, and every matching row
        // has its fields overwritten on the adapter's own object. So the new values show the next
        // time the row is bound even when no redraw is requested.
        if (profiles != null) {
            Log.i(TAG, "changeProfile: " + profiles.id);
            for (DataObject d : ((DataObjectAdapter) verticalGrid.getAdapter()).getData()) {
                if (d instanceof Profiles) {
                    Profiles profile = (Profiles) d;
                    if (profile.id.equals(profiles.id)) {
                        profile.profile = profiles.profile;
                        profile.name = profiles.name;
                        profile.icon = profiles.icon;
                        profile.background = profiles.background;
                        if (verticalGrid != null && update) {
                            VerticalGridView verticalGridView = verticalGrid.getVerticalGridView();
                            if (verticalGridView != null && verticalGridView.getAdapter() != null) {
                                int position = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(profile.getId());
                                verticalGridView.getAdapter().notifyItemRangeChanged(position, 1);
                                Log.i(TAG, "Update: " + profiles.id + " position:" + position);
                            }
                        }
                    }
                }
            }
        }
    }

    protected void profileDelete(Profiles profile) {
        // return_menu is sent first so focus leaves the row that is about to go, and the profile
        // cache and selected id are cleared before the delete request.
        Log.i(TAG, "deleteProfile: " + profile.getId());
        action("return_menu", profile.getId(), profile);
        SettingsManager.clearProfiles();
        ProfilePresenter.SelectId = "";

        profile.delete(new Profiles.LoadProfile() {
            @Override
            public void onLoad(Profiles profiles) {
                // Deleting the active profile, when changing profiles is allowed, clears the
                // current profile, opens the profile activity and finishes this activity.
                // Otherwise the column is refocused, currentDataObject is cleared so the deleted
                // row is not reused, and the list is rebuilt.
                if (Profiles.getCurrent() != null && profile.id.equals(Profiles.getCurrent().id) && BaseMainDialog.allowChangeProfile) {
                    Profiles.setCurrent(null);
                    if (getContext() != null) {
                        Intent intent = new Intent(getContext(), ActivityManager.profileActivity);
                        getContext().startActivity(intent);
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                } else {
                    focus(true);
                    currentDataObject = null;
                    initMenu();
                }
            }

            @Override
            public void onError(int i, Message message) {
                GlobalVar.GlobalVars().error(message, 2L);
            }
        });
    }

    @Override
    protected void onEvent(String action, long type, Intent data) {
        // The superclass handles each event first, and the cases below add to that.
        super.onEvent(action, type, data);

        switch (action) {
            case "return_settings":
                hideValues();

                break;
            case "select_settings_item":
            case "focus_menu_item":
                // Row events are ignored unless this column has focus, and an event without an obj
                // extra does nothing.
                if (isFocus) {
                    DataObject model = (DataObject) data.getSerializableExtra("obj");
                    if (model != null) {
                        focusItem(model);
                    }
                }
                break;
            case "select_settings_value":
                focus(false);
                break;
            case "return_menu":
                // There is no break, so return_menu also runs the return_menu_list steps after
                // asking for the back indicator.
                action("show_back", 1);
            case "return_menu_list":
                focus(true);
                if (!menuKey.equals(Metrics.getCurrentPage()))
                    Metrics.back(menuKey);
                metricsFocusCurrent();
                break;
            case "click_item":
                clickItem((int) type);
                break;
            case "restore_click":
                RestoreManager.restore();
                break;
            case "payment_success":
                // A zero type does nothing. Any other value refreshes the subscriptions after 500
                // ms.
                if (type != 0)
                    new Handler().postDelayed(this::updateSubscription, 500);
                break;
            case "update_profile":
                // update_profile changes the row without a redraw, while change_profile below also
                // redraws it.
                profileChange((Profiles) data.getSerializableExtra("obj"), false);
                break;
            case "change_profile":
                profileChange((Profiles) data.getSerializableExtra("obj"));
                break;
            case "delete_profile":
                if (!menuKey.equals(Metrics.getCurrentPage()))
                    Metrics.back(menuKey);
                Profiles profiles = (Profiles) data.getSerializableExtra("obj");
                if (profiles != null)
                    profileDelete(profiles);
                break;
            case "set_value":
                // The event type carries the menu action id, and obj carries the chosen value.
                setValue((int) type, (DataObject) data.getSerializableExtra("obj"));
                break;
            case "focus_second":
                // Moves focus into this column. It logs the page, marks the current row selected
                // and measures it, moves the frame to the top and selects row 0. If no row was
                // current yet, the first row becomes current. An existing currentDataObject is
                // kept even though row 0 is selected.
                if (!settingsMenu.isEmpty()) {
                    if (!menuKey.equals(Metrics.getCurrentPage()))
                        Metrics.pageIndex(menuKey);
                    metricsFocusCurrent();
                    if (currentViewHolder != null && currentViewHolder.view != null) {
                        currentViewHolder.view.setSelected(true);
                        Log.i(TAG, "focus_second: setSelected");
                    }
                    if (currentViewHolder != null && currentViewHolder.view != null)
                        itemHeightCurrent = currentViewHolder.view.getHeight();

                    moveFocus(0);
                    focus(true);
                    verticalGrid.getVerticalGridView().requestFocus();
                    verticalGrid.setSelectedPosition(0);
                    if (currentDataObject == null)
                        currentDataObject = settingsMenu.get(0);
                    if (currentDataObject != null) {
                        if (currentDataObject instanceof SettingsTypeMenu)
                            settingsTypeMenuCurrent = (SettingsTypeMenu) currentDataObject;
                        focusItem(currentDataObject);
                    }
                }
                break;
            case "updating_locale":
                // A language change rebuilds the rows so their titles are read again.
                initMenu();
                break;

            case "updated_purchase":
                // A purchase update rebuilds the section and resets the position.
                initMenu();
                initPosition();
                break;
            default:
                break;
        }
    }


    protected void updateSubscription() {
        Log.i(TAG, "updateSubscription");
        // Key events are blocked while the payment loader runs. Success and error both rebuild the
        // subscription list with notify set.
        WinTools.blockKeyEvents(true);
        GlobalDataLoader.getInstance().start(DataLoader.TaskType.payment, new DataLoader.Loader() {
            @Override
            public void onLoad() {
                updateSubscriptionMenu(true);
            }

            @Override
            public void onInfo(String message) {
                Log.i(TAG, "message: " + message);
            }

            @Override
            public void onError(int i, Message message) {
                updateSubscriptionMenu(true);
            }
        });
    }

    protected void updateSubscriptionMenu(boolean notify) {
        // After the rebuild, the second row is selected when there are at least two rows,
        // otherwise the first. initFragment still decides the fragment kind from the
        // currentDataObject set before this call. Only when that gives a PacketsFragment is
        // currentDataObject moved to the selected row and its data loaded. Row 201 uses
        // subscription_list, and any other row uses packet_list.
        initMenu();
        initPosition();
        if (!settingsMenu.isEmpty()) {
            if (verticalGrid != null) {
                if (settingsMenu.size() > 1)
                    verticalGrid.setSelectedPosition(1);
                else
                    verticalGrid.setSelectedPosition(0);
                initFragment();
                if (currentFragment instanceof PacketsFragment) {
                    PacketsFragment packat = (PacketsFragment) currentFragment;
                    currentDataObject = settingsMenu.get(0);
                    if (settingsMenu.size() > 1)
                        currentDataObject = settingsMenu.get(1);
                    packat.setKeyPage((currentDataObject.getId() == 201L) ? "subscription_list" : "packet_list");
                    if (currentDataObject instanceof SettingsTypeMenu)
                        paymentSelect(packat, (SettingsTypeMenu) currentDataObject, notify);
                }
            }
        }
    }

    public void setValue(int action, DataObject data) {
        // A detached fragment cannot update its views, so nothing is changed.
        if (getActivity() == null)
            return;
        // The row position is looked up from the menu id before action may be remapped below.
        int position = ((DataObjectAdapter) verticalGrid.getAdapter()).getPosition(action);
        Log.i(TAG, "setValue: " + position + " id:" + data.getId() + " id: " + action);
        // The lambda needs a copy because action is reassigned below. The copy keeps the menu id,
        // for example 110, rather than the remapped value id.
        int selectedAction = action;
        // Records the selected menu id and refreshes the row. The presenter's holder is rebound,
        // another holder's view is marked selected, and with no holder the row is redrawn by
        // position. It runs once at the end for every action, and case 501 also gives it to
        // ProfileSelect.set.
        Runnable runnable = () -> {
            SettingsTypeMenuId.selectId = selectedAction;
            if (currentViewHolder instanceof SettingsMenuPresenter.CurrentViewHolder)
                ((SettingsMenuPresenter.CurrentViewHolder) currentViewHolder).bind();
            else
                if (currentViewHolder != null)
                    currentViewHolder.view.setSelected(true);
            else
                verticalGrid.getAdapter().notifyItemRangeChanged(position, 1);
        };
        // Items of the advanced menu are dispatched by their own id
        if (action == 110) {
            action = (int) data.getId();
        }
        // Example: set_value with action 110 and data id 108 lands in case 108 and toggles
        // VideoDebugInfo.
        switch (action) {
            case 102:
                Stream.setStreamType(data.getId());
                break;
            case 101:
                AutoPlayback.set((int) data.getId());
                break;
            case 103:
                DisplayFormat.setDisplayFormat(data.getId());
                break;
            case 104:
                TimeOut.setValue(data.getId());
                break;
            case 105:
            case 111:
                // Both ids flip the player type whatever value was chosen. update_player is sent
                // only when the player selector is not in vitrine mode.
                PlayerType.set(!PlayerType.current());
                if (!PlayerSelector.getPlayerSelector().isVitrine()) {
                    action("update_player", 0L);
                }
                break;
            case 503:
                // OnlyTV is enabled only when the chosen value has id 0.
                OnlyTV.set(data.getId() == 0);
                break;
            case 107:
                PreviewType.set(!PreviewType.current());
                Log.i(TAG, "PreviewType: " + PreviewType.current());
                break;
            case 108:
                VideoDebugInfo.set(!VideoDebugInfo.current());
                Log.i(TAG, "VideoDebugInfo: " + VideoDebugInfo.current());
                break;
            case 504:
                AutoStart.set(!AutoStart.current());
                Log.i(TAG, "AutoStart: " + AutoStart.current());
                break;
            case 502:
                // Restriction rows go through the parental access check before they change.
                if (data instanceof RestrictionMenu) {
                    restriction((RestrictionMenu) data);
                }
                break;
            case 609:
                if (data instanceof SettingsSelectMenu.SettingsDoubleMenu) {
                    SettingsSelectMenu.SettingsDoubleMenu double_menu = (SettingsSelectMenu.SettingsDoubleMenu) data;
                    // Only these two keys open a document, and only when the network provides a
                    // non-empty link for it.
                    switch (double_menu.key) {
                        case "agreement_button":
                            if (Users.network != null && Users.network.agreement != null && !Users.network.agreement.isEmpty())
                                SettingsTaskManager.agreement(double_menu.key, Users.network.agreement, (double_menu.getName()));
                            break;
                        case "privacy":
                            if (Users.network != null && Users.network.privacy != null && !Users.network.privacy.isEmpty())
                                SettingsTaskManager.agreement(double_menu.key, Users.network.privacy, (double_menu.getName()));
                            break;
                    }
                }
                break;
            case 501:
                if (data instanceof Profiles)
                    profileSelect((Profiles) data, runnable);
                break;
        }
        runnable.run();
    }

    protected void restriction(RestrictionMenu model) {
        // Applies the change at once if parental access was already granted. Otherwise, when
        // Users.set() is true, the PIN is checked, access is granted, and after 10 ms the change
        // is applied and metrics return to the page saved before the dialog. When it is false, the
        // user first sets a PIN, and restriction runs again after 50 ms to ask for it. Cancelling
        // either dialog changes nothing.
        if (ParentalSettings.access()) {
            restrictionSet(model);
        } else {
            String page = Metrics.getCurrentPage();
            if (Users.set()) {
                ParentControl.parentControlCheckSettings(new ParentControlCallback() {
                    @Override
                    public void success() {
                        ParentalSettings.setAccess(true);
                        new Handler().postDelayed(() -> {
                            restrictionSet(model);
                            Metrics.back(page);
                        }, 10);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                PasswordDialog.changePinCode(new ParentControlCallback() {
                    @Override
                    public void success() {
                        new Handler().postDelayed(() -> {
                            restriction(model);
                        }, 50);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    protected void restrictionSet(RestrictionMenu model) {
        int action = (int) model.getId();
        Log.i(TAG, "setRestriction: " + action);
        // Each setter gets this callback, so set_value_state refreshes the row only after the new
        // value is stored.
        Runnable runnable = () -> action("set_value_state", model.getId(), model);
        // Each listed restriction flips its current state. Id 513 opens the password change
        // instead, and any other id does nothing.
        switch (action) {
            case 523:
                ParentalSettings.profileAccess(!ParentalSettings.profileAccess(), runnable);
                break;
            case 524:
                ParentalSettings.ageAccessCinema(!ParentalSettings.ageAccessCinema(), runnable);
                break;
            case 522:
                ParentalSettings.ageAgeAccess(!ParentalSettings.ageAgeAccess(), runnable);
                break;
            case 526:
                ParentalSettings.programAccess(!ParentalSettings.programAccess(), runnable);
                break;
            case 527:
                ParentalSettings.settingsAccess(!ParentalSettings.settingsAccess(), runnable);
                break;
            case 525:
                ParentalSettings.payAccess(!ParentalSettings.payAccess(), runnable);
                break;
            case 513:
                restrictionChangePassword();
                break;
        }
    }

    protected void restrictionChangePassword() {
        Log.i(TAG, "change_password:");
        Metrics.pageIndex("password_dialog");
        final PasswordDialog passwordDialog = new PasswordDialog((EventsActivity) getActivity());
        passwordDialog.setTitle(getString(R.string.old_password_enter_title_dialog));
        passwordDialog.setPasswordDialogListener(new PasswordDialogListener() {
            @Override
            public boolean onEnter(String value) {
                // The old code must equal the stored parental code. A wrong entry shows the error,
                // counts it, clears the input and keeps the dialog open. A correct one closes the
                // dialog and opens the new-code dialog after 100 ms.
                boolean result = value.equals(Users.user.parental_code);
                if (!result) {
                    GlobalVar.GlobalVars().error(new Message(getString(R.string.settings_password_error)), 4L);
                    if (getActivity() != null) {
                        Metrics.event("password_error", password_error++);
                        Toasty.error(getActivity(), getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
                    }
                    passwordDialog.setValue("");
                } else {
                    Metrics.event("password_ok", 0);
                    passwordDialog.dismiss();
                    new Handler().postDelayed(() -> restrictionNewPassword(), 100);
                }
                return result;
            }

            @Override
            public void cancel() {
                // Cancelling moves metrics back one page.
                Metrics.backLast();
            }
        });

        passwordDialog.show();
    }

    protected void restrictionNewPassword() {

        Metrics.pageIndex("password_dialog_new");
        final PasswordDialog passwordDialog = new PasswordDialog((EventsActivity) getActivity());
        passwordDialog.setTitle(getString(R.string.new_password_enter_title_dialog));
        passwordDialog.setPasswordDialogListener(new PasswordDialogListener() {
            @Override
            public boolean onEnter(String value) {
                boolean result = value.equals(Users.user.parental_code);
                Metrics.event("password_change");

                // The entered value is sent as the new parental code. The dialog closes only when
                // the request succeeds. Success and failure both return metrics to the parental
                // controls page.
                Users.user.parentalCode(value, new Users.UserLoad() {
                    @Override
                    public void onLoad(Users user) {
                        Metrics.event("password_change_ok");
                        if (getActivity() != null)
                            Toasty.info(getActivity(), getString(R.string.settings_password_changed), Toast.LENGTH_SHORT).show();
                        passwordDialog.dismiss();
                        Metrics.back("settings_restrictions_parent_controls");
                    }

                    @Override
                    public void onError(int i, Message message) {
                        Metrics.event("password_change_error");
                        GlobalVar.GlobalVars().error(message, 2L);
                        Metrics.back("settings_restrictions_parent_controls");
                    }
                });
                return result;
            }

            @Override
            public void cancel() {
                Metrics.back("settings_restrictions_parent_controls");
            }
        });

        passwordDialog.show();
    }

    protected void profileSelect(Profiles model, Runnable runnable) {
        // A PIN is asked for only when profile access is restricted, access has not been granted
        // yet, the profile is adult and the user is not a guest. After a correct PIN, access is
        // granted, the profile is set and the row state is refreshed. In all other cases the
        // profile is set directly.
        if (ParentalSettings.profileAccess() && !ParentalSettings.access() && model.isAdult() && !Users.isGuest()) {
            final String page = Metrics.getCurrentPage();
            ParentControl.parentControlCheck(false, "settings_profile_password_dialog",
                    WinTools.getContext().getString(R.string.pincode_parent_access),
                    WinTools.getContext().getString(R.string.pincode_access_profile_description),
                    new ParentControlCallback() {
                        @Override
                        public void success() {
                            ParentalSettings.setAccess(true);
                            ProfileSelect.set(model, runnable);
                            Metrics.back(page);
                            action("set_value_state", model.getId(), model);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        } else
            ProfileSelect.set(model, runnable);
    }

    /**
     * Fills the value pane for a type menu row. The fragment is created or reused first. Each
     * known id passes its choices and the id of the current choice. Unknown ids get an empty list,
     * and 608 and 610 get an empty pane as well.
     */
    public synchronized void selectSettingsItem(SettingsTypeMenu item) {
        if (getActivity() == null)
            return;
        Log.i(TAG, "selectSettingsItem: " + item);
        initFragment();
        if (currentFragment instanceof ValueFragment) {
            ValueFragment value = (ValueFragment) currentFragment;
            switch (item.id) {
                case 102:
                    // With no current stream type, the pane is left as it was.
                    if (Stream.StreamType.current() != null)
                        value.setData(item.id, item.key, Stream.StreamType.getStreamList(), Stream.StreamType.currentType());
                    break;
                case 101:
                    AutoPlayback autoPlayBack = AutoPlayback.currentObject();
                    value.setData(item.id, item.key, AutoPlayback.getAutoPlaybackList(), autoPlayBack.getId());
                    break;
                case 105:
                    PlayerType playerType = PlayerType.currentObject();
                    value.setData(item.id, item.key, PlayerType.getStateList(), playerType.getId());
                    break;
                case 503:
                    OnlyTV onlyTV = OnlyTV.currentObject();
                    value.setData(item.id, item.key, OnlyTV.getStateList(), onlyTV.getId());
                    break;
                case 107:
                    PreviewType previewType = PreviewType.currentObject();
                    value.setData(item.id, item.key, PreviewType.getStateList(), previewType.getId());
                    break;
                case 108:
                    VideoDebugInfo debugInfo = VideoDebugInfo.currentObject();
                    value.setData(item.id, item.key, VideoDebugInfo.getStateList(), debugInfo.getId());
                    break;
                case 110:
                    RestrictionMenu[] restrictions = SettingsManager.getGeneralAdvancedMenu();
                    // The first advanced row is preselected.
                    value.setData(item.id, item.key, restrictions, restrictions[0].getId());
                    break;
                case 501:
                    // Profile choices are loaded asynchronously, and defaultProfile fills the pane
                    // when they arrive.
                    defaultProfile();
                    break;
                case 607:
                    Info info = Info.current();
                    value.setData(item.id, item.key, Info.getList(), info.getId());
                    break;
                case 109:
                    SettingsTypeMenuId[] menu = LanguageFragment.getSettingsMainMenu();
                    value.setData(item.id, item.key, menu, 0);
                    break;
                case 609:
                    value.setData(item.id, item.key, SettingsManager.getSupportLegalMenu(), 0);
                    break;
                case 608:
                case 610:
                    value.setData(item.id, item.key, new DataObject[]{}, 0);
                    break;

                case 103:
                    value.setData(item.id, item.key, DisplayFormat.getList(), DisplayFormat.displayType().getId());
                    break;

                case 104:
                    value.setData(item.id, item.key, TimeOut.getTimeoutList(), TimeOut.current());
                    break;

                default:
                    value.setData(item.id, item.key, new Name[]{}, 0);

            }
        }

        if (currentFragment instanceof PacketsFragment) {
            PacketsFragment packat = (PacketsFragment) currentFragment;
            // Row 201 uses the subscription page key, and every other packet row uses the packet
            // list key.
            packat.setKeyPage((item.id == 201) ? "subscription_list" : "packet_list");
            paymentSelect(packat, item, false);
        }
    }

    private void paymentSelect(PacketsFragment packat, SettingsTypeMenu item, boolean notify) {
        Log.i(TAG, "paymentSelect: " + item.getId());
        // Rows 201 and 202 read from Billing when the provider has purchases, and from
        // subscriptions or DataMain packets otherwise. Row 210 is filled only when DataMain has an
        // instance. Row 205 shows the restore page with no items. Any other id leaves the pane
        // unfilled.
        switch ((int) item.getId()) {
            case 201:
                if (Users.Provider.isHavePurchases())
                    packat.setData(Billing.getInstance().getActivePurchases(), item.id, notify);
                else
                    packat.setData(Billing.getInstance().getSubscriptions(), item.id, notify);

                break;

            case 202:
                if (Users.Provider.isHavePurchases()) {
                    packat.setData(Billing.getInstance().getAvailablePurchase(), item.id, notify);
                } else {
                    packat.setData(DataMain.instance().getAvailablePackets(), item.id, notify);
                }
                break;

            case 210:
                if (DataMain.instance() != null)
                    packat.setData(DataMain.instance().getAvailablePackets(), item.id, notify);
                break;

            case 205:
                packat.setKeyPage("restore_purchase");
                packat.setData(new DataObject[]{}, item.id, notify);
                break;
        }
    }

    protected void defaultProfile() {
        // The preferred profile id string is "-1", or "-2" when both the autologin and autosave
        // preferences are on. The copy to profile_id lets the callback capture it.
        boolean isDevice = GlobalVar.GlobalVars().getPrefBoolean("autologin", false);
        boolean isAutosave = GlobalVar.GlobalVars().getPrefBoolean("autosave", false);

        String profile_id_str = "-1";
        if (isDevice && isAutosave)
            profile_id_str = "-2";

        String profile_id = profile_id_str;
        Profiles.list(new Profiles.LoadProfiles() {
            @Override
            public void onLoad(Profiles[] profiles) {
                Profiles[] profilesSelect = SettingsManager.profilesSelect(profiles);
                List<ProfileSelect> profileList = new ArrayList<>();
                long currentId = 0;
                // Each selectable profile becomes a choice. currentId takes the numeric id of the
                // profile whose string id matches the preferred one, and stays 0 if none matches.
                for (Profiles profile : profilesSelect) {
                    profileList.add(new ProfileSelect(profile));
                    if (profile.id.equals(profile_id))
                        currentId = profile.getId();
                }
                ProfileSelect.setProfileSelectsList(profileList.toArray(new ProfileSelect[]{}));
                // With autologin on, autosave off and a device profile known, the device's profile
                // is the current choice. Otherwise currentId is used.
                ProfileSelect.setCurrent((isDevice && !isAutosave && Device.getDevice() != null && Device.getDevice().currentProfile() != null) ?
                        Device.getDevice().currentProfile().getId() : currentId);
                Log.i(TAG, "ProfileSelect.setCurrent:" + ProfileSelect.currentObject());
                // The pane is filled only if the user is still on row 501 and the value pane is
                // shown. It then preselects the active profile rather than the stored choice.
                if (currentDataObject != null && currentDataObject.getId() == 501L)
                    if (currentFragment instanceof ValueFragment && currentDataObject instanceof SettingsTypeMenu) {
                        SettingsTypeMenu item = (SettingsTypeMenu) currentDataObject;
                        ValueFragment currentFragmentValue = (ValueFragment) currentFragment;
                        Profiles currentProfile = Profiles.getCurrent();
                        if (currentProfile != null)
                            currentFragmentValue.setData(item.getId(), item.key, ProfileSelect.getProfilesList(),
                                    currentProfile.getId());
                    }
            }

            // A failed profile load leaves the pane as it was.
            @Override
            public void onError(int i, Message message) {

            }
        });
    }

    protected void initFragment() {
        synchronized (this) {
            // The whole swap runs under the fragment's lock, the same lock as the synchronized
            // selectSettingsItem.
            WinTools.restore();

            Class<?> cls = ValueFragment.class;
            // currentDataObject must be non-null here. Packet rows use PacketsFragment. The
            // Profiles test comes after the switch, so a profile row always gets the action
            // fragment.
            switch ((int) currentDataObject.getId()) {
                case 201:
                case 202:
                case 210:
                case 205:
                    cls = PacketsFragment.class;
                    break;
            }

            if (currentDataObject instanceof Profiles) {
                cls = ProfileActionFragment.class;
            }

            // A fragment of the same class is reused, so moving between rows of one kind only
            // calls setData on it. A new fragment is made through its public no-argument
            // constructor after the old one is removed.
            if (currentFragment == null || !currentFragment.getClass().equals(cls)) {
                hideValues();
                try {
                    Constructor<?> constructor = cls.getConstructor();
                    currentFragment = (Fragment) constructor.newInstance();
                } catch (InvocationTargetException e) {
                    Log.i(TAG, "InvocationTargetException", e);
                } catch (NoSuchMethodException e) {
                    Log.i(TAG, "NoSuchMethodException", e);
                } catch (IllegalAccessException e) {
                    Log.i(TAG, "IllegalAccessException", e);
                } catch (java.lang.InstantiationException e) {
                    Log.i(TAG, "InstantiationException", e);
                }
                if (getActivity() != null) {
                    Log.i(TAG, "initFragment: " + (currentDataObject == null ? 0 : currentDataObject.getId()));
                    // commitNow makes the fragment attached when this returns, so callers can give
                    // it data at once. The AllowingStateLoss form avoids an exception after the
                    // state has been saved.
                    getChildFragmentManager().beginTransaction().add(R.id.value_content, currentFragment).commitNowAllowingStateLoss();
                }
            }
        }
    }

    protected void hideValues() {
        // Removes the fragment while the activity is attached and logs an IllegalStateException
        // instead of throwing it. The finally block always clears the reference, so the next
        // initFragment creates a new fragment even when the removal was skipped.
        if (currentFragment != null) {
            try {
                if (getActivity() != null)
                    getChildFragmentManager().beginTransaction().remove(currentFragment).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.i(TAG, "IllegalStateException", e);
            } finally {
                currentFragment = null;
            }
            Log.i(TAG, "hideValues");
        }
    }
}
