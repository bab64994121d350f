/*
 * Shows one settings screen, chosen by the integer "page" extra. onCreate looks that id up in the
 * static SettingsPages table, sets the title and, for some ids, a price or balance strip. It then
 * creates the page's fragment class by reflection and adds it to main_view. A guest who asks for
 * page 2, 3 or 4 gets a sign-in dialog instead and no fragment is added. onActivityResult maps
 * child results through ActivityResult and either refreshes through the "update_view" action or
 * sets its own result and finishes. Key presses go first to visible Common views on the focus
 * chain; an unhandled Back finishes the activity.
 */
package ag.a24h.settings2;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.billing.Packet;
import ag.a24h.api.billing.PayForms;
import ag.a24h.api.billing.QuickPackets;
import ag.a24h.api.models.Channel;
import ag.a24h.api.models.Video;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.Common;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.MessageFragment;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.dialog.DialogTools;
import ag.a24h.home.HomeActivity;
import ag.common.data.DataObject;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.wrapper.PropertyWrapper;
import ag.counters.Metrics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class Settings2Activity extends EventsActivity {
    private static final String TAG = Settings2Activity.class.getSimpleName();

    /**
     * Every page that can be opened here, each with an id, a title resource, a fragment class and
     * a metrics name. Lookups scan in order and take the first match. Sub-page ids share their
     * parent's leading digit, for example 601 to 603 under support page 6. The metrics names are
     * not unique: 304 and 305 share one, and 9 uses "settings_exit" like 7.
     */
    private static final SettingsPage[] SettingsPages = {
            new SettingsPage( 7, R.string.settings_title_exit, SettingsExitFragment.class, "settings_exit"),
            new SettingsPage( 6, R.string.settings_title_support, SettingsSupportFragment.class, "settings_support"),
            new SettingsPage( 601, R.string.settings_support_agreement, SettingsAgreementFragment.class, "settings_agreement"),
            new SettingsPage( 602, R.string.settings_support_regulation, SettingsTermsFragment.class, "settings_terms_of_use"),
            new SettingsPage( 603, R.string.settings_support_policy, SettingsPrivacyFragment.class, "settings_privacy_policy"),
            new SettingsPage( 5, R.string.settings_main_restrictions, RestrictionsFragment.class, "settings_restrictions"),
            new SettingsPage( 501,R.string.settings_restrictions_profile, ProfileSelectFragment.class, "settings_restrictions_profile"),
            new SettingsPage( 502, R.string.settings_restrictions_parent_controls, ParentControlFragment.class, "settings_restrictions_parent_controls"),
            new SettingsPage( 4, R.string.settings_main_promocode, PromocodeFragment.class, "settings_main_promo_code"),
            new SettingsPage( 401, R.string.settings_main_promocode, PromocodeConfirmFragment.class, "settings_main_promo_code_confirm"),
            new SettingsPage( 411, R.string.settings_main_promocode, PromocodeOkFragment.class, "settings_main_promo_code_ok"),
            new SettingsPage( 412, R.string.settings_main_promocode, PromocodeFailFragment.class, "settings_main_promo_code_fail"),
            new SettingsPage( 3, R.string.settings_main_payment, PaymentSystemFragment.class, "settings_main_payment"),
            new SettingsPage( 301, R.string.settings_payment_balans, PaymentAmountFragment.class, "settings_payment_balans"),
            new SettingsPage( 302, R.string.settings_payment_balans, PaymentPhoneFragment.class, "settings_payment_phone"),
            new SettingsPage( 303, R.string.settings_payment_balans, PaymentCardFragment.class, "settings_payment_card"),
            new SettingsPage( 304, R.string.settings_payment_balans, PaymentLinkedCardFragment.class, "settings_payment_linked"),
            new SettingsPage( 305, R.string.settings_payment_packet, PaymentLinkedCardFragment.class, "settings_payment_linked"),
            new SettingsPage( 300, R.string.settings_payment_packet, PaymentSystemFragment.class, "settings_main_payment_packet"),
            new SettingsPage( 330, R.string.settings_payment_packet, PaymentCardFragment.class, "settings_payment_card_packet"),
            new SettingsPage( 331, R.string.settings_payment_packet, PaymentPhoneFragment.class, "settings_payment_phone_packet"),
            new SettingsPage( 343, R.string.settings_payment_packet, PaymentCardFragment.class, "settings_payment_card_single_packet"),
            new SettingsPage( 342, R.string.settings_payment_packet, PaymentPhoneFragment.class, "settings_payment_phone_single_packet"),
            new SettingsPage( 310, R.string.settings_payment_balans, PaymentAmountFragment.class, "settings_payment_balans_start"),
            new SettingsPage( 320, R.string.settings_payment_balans, PaymentProcessFragment.class, "settings_payment_process"),
            new SettingsPage( 321, R.string.settings_payment_packet, PaymentProcessFragment.class, "settings_payment_process_packet"),
            new SettingsPage( 322, R.string.settings_payment_packet, PaymentProcessFragment.class, "settings_payment_single_packet"),
            new SettingsPage( 2, R.string.settings_main_subscribe, SubscriptionsFragment.class, "settings_main_subscribe"),
            new SettingsPage( 201, R.string.settings_main_tariff, TariffFragment.class, "settings_main_tariff"),
            new SettingsPage( 202, R.string.settings_main_packet, PacketFragment.class, "settings_main_packet"),
            new SettingsPage( 210, R.string.settings_main_packet_quick, PacketQuickFragment.class, "settings_main_packet_quick"),
            new SettingsPage( 1, R.string.settings_main_base, GeneralFragment.class, "settings_main_base"),
            new SettingsPage( 0, R.string.settings_main, SettingsMainFragment.class, "settings"),
            new SettingsPage( 9, R.string.settings_main_language, LanguageFragment.class, "settings_exit"),
            new SettingsPage( 8, R.string.settings_main_language, LanguageFragment.class, "settings_profiles"),
    };
    /**
     * Page id read from the intent, falling back to 0, the main page. onActivityResult reads it
     * again to choose between refreshing and finishing.
     */
    private int current_page = 0;
    private TextView mTitleView;
    /**
     * Table entry matched in onCreate. It stays null when no id matches or when the guest branch
     * returned early, which is why call() and onActivityResult check it.
     */
    private SettingsPage currentSettingsPage;
    /**
     * Metrics name of the shown page, without any prefix; the "metrics_back" action sends it. It
     * is null when no entry matched.
     */
    private String page;

    public static SettingsPage[] getSettingsPages() {
        return SettingsPages;
    }

    /**
     * Linear scan by id. An unknown id gives a new placeholder with id 0, the title_error title
     * and a null fragment class, so callers always get an object but must not instantiate its
     * fragment.
     */
    public static SettingsPage getPage(int page_id) {
        for (SettingsPage page : SettingsPages) {
            if (page_id == page.getId()) return page;
        }
        // ошибочное значение - будет выведено сообщение о ошибке
        return new SettingsPage(0, R.string.title_error, null, "error");
    }

    @Override
    public void call(String action, long ext, JObject object) {
        // The base class handles the action first; actions this switch does not list are ignored
        // here.
        super.call(action, ext, object);
        switch (action) {
            case "accessCode":
                accessCode( ext);
                break;
            case "updating_locale":
                // Reloads the plain title resource so it follows the new locale. Titles that
                // onCreate formatted with extra arguments, as for pages 202 and 210, are replaced
                // by the resource text itself.
                if(mTitleView != null && currentSettingsPage != null) {
                    String title = getResources().getString(currentSettingsPage.titleId);
                    mTitleView.setText(title);
                }
                break;
            case "metrics_back":
                Metrics.back( page);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings2);

        mTitleView = findViewById(R.id.title);

        // куда будет выводится меню
        Base24hFragment fragment = null;
        Intent intent = getIntent();
        // Reset so that a missing intent or a missing extra opens the main settings page.
        current_page = 0;
        float price = 0f;
        if(intent != null) {
            current_page = intent.getIntExtra("page", current_page );

            // гостю подписки, промокоды и оплата недоступны - предлагается вход
            if(Users.user != null && Users.user.is_guest && ( current_page == 2
                    || current_page == 4 || current_page == 3 )) {
                new Handler().postDelayed(() -> accessCode(current_page), 100);
                return;
            }

            Log.i(TAG, "current_page:" + current_page);
            // A nonzero "price" extra shows the price strip with the payment-type label. For
            // example, price 149.5 is shown as PropertyWrapper.amount(149.5).
            price = intent.getFloatExtra("price", 0);
            Log.i(TAG, "price:" + price);
            if( 0f != price) {
                long payment = Math.round(price * 100f);
                findViewById(R.id.packet_price).setVisibility(View.VISIBLE);
                TextView packetTime = findViewById(R.id.packetTime);
                packetTime.setText(R.string.settings_main_payment_type);
                TextView packetPrice = findViewById(R.id.packetPrices);
                packetPrice.setText(PropertyWrapper.amount(price));
            }

        }
        // Only the first entry with a matching id is used, because of the break at the end of this
        // block. If no id matches, fragment stays null and nothing is added to main_view.
        for (SettingsPage listPage : SettingsPages) {
            if(listPage.getId() == current_page ) {
                setTitle(listPage.titleId);
                page = listPage.statName;

                mTitleView.setText(listPage.titleId);

                switch (listPage.getId()){
                    case 0 :
                        // Page 0 loads the balance asynchronously. The strip appears only when
                        // balance.balance is positive and a user is known, but the figure shown is
                        // parsed from Users.user.userBalance(). On a load error the strip stays
                        // hidden.
                        Users.Balance.load(new Users.Balance.Load() {
                            @Override
                            public void onLoad(Users.Balance balance) {
                                if(balance.balance >0 && Users.user != null) {
                                    findViewById(R.id.packet_price).setVisibility(View.VISIBLE);
                                    TextView packetTime = (TextView)findViewById(R.id.packetTime);
                                    packetTime.setText(R.string.settings_payment_balans_title);
                                    TextView packetPrice = findViewById(R.id.packetPrices);
                                    packetPrice.setText(PropertyWrapper.amount(Float.parseFloat(Users.user.userBalance())));
                                }
                            }

                            @Override
                            public void onError(int error, Message message) {

                            }
                        });
                        break;

                    // стоимость выбраного пакета
                    case 310:
                        PayForms payForms = ((PayForms) getIntent().getSerializableExtra("payForms"));
                        if(payForms != null) {
                            long payment_price = payForms.index;
                        }

                        break;
                    case 202:
                        // Page 202 takes its title and price from the "obj" extra. A Packet also
                        // supplies the period text; a QuickPackets supplies its total price. The
                        // strip and period view are made visible whatever the object type.
                        DataObject object =((DataObject)intent.getSerializableExtra("obj"));
                        if (object instanceof Packet) {
                            Packet packet = (Packet)object;
                            long p_per = packet.getId()  ;
                            mTitleView.setText(getString(R.string.settings_main_packet, packet.name));
                            TextView packetPrice = findViewById(R.id.packetPrices);
                            packetPrice.setText(PropertyWrapper.amount(packet.price));
                            TextView packetTime = findViewById(R.id.packetTime);
                            packetTime.setText(packet.getPeriodTime());
                        } else if( object instanceof QuickPackets) {
                            QuickPackets packet = (QuickPackets)object;
                            String quickTitle = packet.getTitle();
                            // A quick-packet title longer than 24 characters switches to the
                            // generic all-packets title. A 30-character title gives
                            // settings_main_packet_all; a 10-character one is put into
                            // settings_main_packet.
                            if(quickTitle.length() > 24) {
                                mTitleView.setText(getString(R.string.settings_main_packet_all));
                            } else {
                                mTitleView.setText(getString(R.string.settings_main_packet, quickTitle));
                            }
                            TextView packetPrice = findViewById(R.id.packetPrices);
                            packetPrice.setText(PropertyWrapper.amount(packet.totalPrice));
                        }
                        findViewById(R.id.packet_price).setVisibility(View.VISIBLE);
                        findViewById(R.id.packetTime).setVisibility(View.VISIBLE);
                        break;
                    case 210:
                        // Page 210 prefers the channel name and uses the video name only when
                        // there is no channel. With neither extra, the table title set above
                        // stays.
                        Channel chanel = ((Channel)intent.getSerializableExtra("channel"));
                        if(chanel != null) {
                            mTitleView.setText(getString(R.string.settings_main_packet_quick,chanel.name));
                        } else {
                            Video video = (Video)intent.getSerializableExtra("video");
                            if(video != null) {
                                mTitleView.setText(getString(R.string.settings_main_video_quick, video.name));
                            }
                        }
                        break;
                    case 3:
                        // With no price extra, page 3 shows the current balance in the strip. With
                        // a price, the strip was already filled from the intent above.
                        if( price == 0f) {
                            if (Users.user != null) {
                                findViewById(R.id.packet_price).setVisibility(View.VISIBLE);
                                TextView packetTime = findViewById(R.id.packetTime);
                                packetTime.setText(R.string.settings_payment_balans_title);
                                TextView packetPrice = findViewById(R.id.packetPrices);
                                packetPrice.setText(PropertyWrapper.amount(Float.valueOf(Users.user.userBalance())));
                            }
                        } else {
                            long payment = Math.round(price * 100f);
                        }
                        mTitleView.setText(listPage.titleId);
                        break;
                    case 411:
                        int idPromo = getIntent().getIntExtra("key_id", 0);
                        long p = idPromo;
                        break;
                    default:
                        mTitleView.setText(listPage.titleId);
                }

                try {
                    // The fragment class needs an accessible no-argument constructor. If
                    // reflection fails, the main settings fragment is shown instead.
                    fragment = (Base24hFragment) listPage.fragment.newInstance();
                } catch (InstantiationException e) {
                    fragment = new SettingsMainFragment();
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    fragment = new SettingsMainFragment();
                    e.printStackTrace();
                }

                // Recorded so that locale updates and back metrics know which page is open.
                currentSettingsPage = listPage;

                // A non-empty "prefix" extra is joined with an underscore to the name used only
                // for this page-view metric. Prefix "home" on page "settings_main_payment" gives
                // "home_settings_main_payment"; the page field stays unprefixed.
                String pageName = page;
                if(getIntent() != null) {
                    String prefix = getIntent().getStringExtra( "prefix");
                    if(prefix != null &&!prefix.isEmpty()) {
                        pageName = prefix + "_" + pageName ;
                    }
                }
                Metrics.pageIndex( pageName );
                break;
            }
        }

        if(fragment != null) {
            FragmentManager manager = getSupportFragmentManager();

            // необходимо удалить все фрагменты, кроме виджета сообщений
            List<Fragment> list = manager.getFragments();
            for(Fragment f : list ) {
                if( f instanceof MessageFragment) {
                    continue;
                }
                manager.beginTransaction().remove( f ).commitAllowingStateLoss();
            }

            // commitAllowingStateLoss lets the add go through even if state has already been
            // saved, at the cost of the change not being kept in that saved state.
            FragmentTransaction ft = manager.beginTransaction();
            ft.add( R.id.main_view, fragment );
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the sign-in prompt for a guest; key is the page id that was asked for and is sent with
     * each metrics event. Button 0 logs the start and leaves the activity open; any other button
     * logs a refusal and finishes.
     */
    private void accessCode(long key ) {
        Metrics.event("guest_settings_register", key);
        Metrics.pageIndex( "guest_settings_register" );
        DialogTools.confirm(
                WinTools.getString(R.string.enter_title),
                WinTools.getString(R.string.enter_message),
                WinTools.getString(R.string.enter_message_no),
                WinTools.getString(R.string.enter_message_ok), 2 ,
                ( dialog, which) -> {
            // The hosting EventsActivity restores its view before either button branch runs.
            Activity activity = DialogTools.getActivity();
            if( activity instanceof EventsActivity) {
                ((EventsActivity)activity).restoreView();
            }
            if (which == 0) {
                Metrics.event("guest_settings_register_start", 0l);
            } else {
                Metrics.event("guest_settings_register_no", key);
                finish();
            }
        } );
        // The cancel listener is attached only when the dialog host has an alertDialog.
        // Cancelling, for example with Back, records a back-page event and closes this activity so
        // the guest returns to the caller.
        if (((EventsActivity) DialogTools.getActivity()).alertDialog != null) {
            ((EventsActivity) DialogTools.getActivity()).alertDialog.setOnCancelListener((DialogInterface dialog) -> {
                        Metrics.backPage( key );
                        Metrics.event("guest_settings_register_cancel", key);
                        finish();
                    }
            );
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The back metric is sent before the result is handled, so it is recorded even when a
        // branch below finishes this activity.
        if(currentSettingsPage != null) {
            Metrics.back( currentSettingsPage.statName );
        }
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, String.format("back settings page:%d result: %d",current_page, resultCode));
        ActivityResult result = ActivityResult.getValue(resultCode);
        switch (result) {
            case update_view:
                action("update_view", 0L);
                break;
            case update_language:
                setResult( ActivityResult.update_language.index() );
                action("update_locale", 0L);
                break;
            case exit_app:
                setResult(ActivityResult.exit_app.index());
                finish();
                break;
            case no_action:
                setResult(ActivityResult.no_action.index());
                finish();
                break;
            case hide_dialog:
                // On pages 0, 2 and 201 the screen stays open and refreshes. Other pages pass
                // pay_state on to their caller, 0 when no data came back, and close. A quickPay
                // launch closes at once; otherwise closing is posted 10 ms later.
                if(current_page == 0 || current_page == 2 || current_page == 201) {
                    action("update_view", 0L);
                } else {
                    Intent i = new Intent();
                    if( data != null) {
                        i.putExtra("pay_state", data.getIntExtra("pay_state", 0));
                    }
                    if(getIntent() .getBooleanExtra("quickPay", false)) {
                        setResult(ActivityResult.hide_dialog.index(), i);
                        finish();
                    } else {
                        setResult(ActivityResult.hide_dialog.index(), i);
                        Handler handler = new Handler();
                        handler.postDelayed(this::finish, 10);
                    }
                }
                break;
            case error_web_form:
                DialogTools.alert(getString(R.string.title_error), getString(R.string.error_payment), null);
                break;
        }
        // Result codes 20 and 201 on the main page reload the user and refresh once the load
        // finishes. A load error goes to the global error handler with code 2.
        if(resultCode ==20 || resultCode == 201 ) {
            if(current_page == 0) {
                Users.self(new Users.UserLoad() {
                    @Override
                    public void onLoad(Users users) {
                        action("update_view", 0L);
                    }

                    @Override
                    public void onError(int error, Message message) {
                        GlobalVar.GlobalVars().error(message, 2);
                    }
                });


            }
        }

        // This runs for every result, so branches that already asked for "update_view" trigger a
        // second refresh, and it also runs after finish() has been called.
        action("update_view", 0L);

    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events go through the custom routing; key-up and other actions take the
        // default path.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        Log.i( TAG, "dispatchKeyEvent keyCode: " + event.getKeyCode());

        boolean res = false;
        // Walks from the focused view up through its parents and offers the key to each Common
        // view on the way.
        View view = getCurrentFocus();
        if( view != null) {

            // фрагменты свойственные этой активности
            do {
                if( view instanceof Common) {
                    View p = view;
                    boolean show = true;
                    // Climbs the ancestors of the candidate view. It stops with show false at the
                    // first GONE ancestor and stops with show true at the root, where the parent
                    // is not a View. INVISIBLE ancestors do not block delivery.
                    do {
                        p = (View)p.getParent();
                        if(p != null) {
                            if (p.getVisibility() == View.GONE) {
                                show = false;
                                break;
                            }
                            if (p.getParent() instanceof View) {
                                continue;
                            }
                        }
                        // если проходит до конца, то вывод!!
                        break;

                    } while (true);
                    if (show) {
                        res = view.dispatchKeyEvent(event);
                        // The first visible Common view that consumes the key ends the walk.
                        if (res) break;
                    }
                }
                if (view.getParent() instanceof View) {
                    view = (View) view.getParent();
                } else {
                    view = null;
                }
            } while (view != null);

        }
        if( !res ){
            // A Back key that no Common view consumed closes the page. Any other unconsumed key
            // goes to the default dispatch.
            if( GlobalVar.isBack(event)) {
                finish();
                res = true;
            }
        }
        if( !res ){
            res = super.dispatchKeyEvent(event);
        }
        return res;
    }
    @Override
    public void finish() {
        Intent intent = getIntent();
        // A launch flagged FirstStart opens HomeActivity before closing, so closing settings leads
        // to the home screen.
        if(intent.getBooleanExtra("FirstStart", false))
            startActivityForResult(new Intent(this, HomeActivity.class), 100);
        super.finish();
    }

    /**
     * One row of the page table. Only id is private and read through getId(); the constructor is
     * package-private, so entries are created only in this package.
     */
    public static class SettingsPage {
        private final int id;
        public final int titleId;
        public Class fragment;
        public final String statName;

        public int getId(){ return id;};

        SettingsPage(int id, int titleId, Class fragment, String statName) {
            this.id = id;
            this.titleId = titleId;
            this.fragment = fragment;
            this.statName = statName;
        }
    }

}
