/*
 * Full-screen dialog that explains the account's debt state and offers actions for it. When the
 * dialog is created, the Users.Debt set beforehand picks one of four layouts: guest, empty, promo
 * or next payment. Each layout fills in the title, an HTML description and a list of actions, and
 * reports the matching page name to Metrics. A click on an action runs by item id: open the
 * settings (with parental code check), set a reminder alarm, or cancel. The settings screen is
 * opened from the current activity with a page number and price taken from the debt.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Partner;
import ag.a24h.api.Users;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsHandler;
import ag.a24h.holders.SelectHolder;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.widget.ListVertical;
import ag.counters.Metrics;
import ag.service.AutoStartReceiver;
import ag.system.ActivityManager;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import es.dmoral.toasty.Toasty;

public class DebtDialog extends EventDialog {
    private static final String TAG = DebtDialog.class.getSimpleName();
    private final Activity eventsActivity;

    private Users.Debt debt;
    private ListVertical listVertical;
    String page_name = "debt";
    /**
     * Static, so it counts the dialogs created in the whole process, not per instance.
     */
    private static long debt_count;
    private ApiViewAdapter<?> mApiViewAdapter;

    public void setDebt(Users.Debt debt){
        this.debt = debt;
    }

    public DebtDialog(EventsHandler activity) {
        super(activity, R.style.full_screen_dialog);
        eventsActivity = activity.getActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dept);

        init();

        Window window = getWindow();
        if( window != null ){
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
            window.getAttributes().windowAnimations = R.style.ScheduleTheme;
        }

        listVertical = findViewById(R.id.listView);
        LinearLayoutManager layoutManager = new LinearLayoutManager( getContext() );
        listVertical.setLayoutManager(layoutManager);

        // The order of checks matters: a guest always gets the guest layout whatever the debt
        // holds; otherwise time == 0 means empty, a zero sum means promo, and anything else means
        // a payment is due. If setDebt was not called, page_name stays "debt" and no actions are
        // shown.
        if( debt != null ) {
            if( Users.isGuest() ){
                page_name = "debt_guest";
                debtGuest();
            } else
            if( debt.time == 0 ){
                page_name = "debt_empty";
                debtEmpty();
            } else
                if( debt.sum == 0 ){
                    page_name = "debt_promo";
                    debtPromo();
                } else {
                    page_name = "debt_next_pay";
                    debtNext();
                }
        }

        // The page is recorded after the branch has chosen it, so page_name here always matches
        // the layout shown.
        Metrics.pageIndex( page_name );
        debt_count++;
    }

    public static long getDebt_count() {
        return debt_count;
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

    private void debtGuest(){
        // Needs an active Partner with a period; its time string is shown in the title.
        Partner partner = Partner.getActive();
        ((TextView)findViewById(R.id.title)).setText(
                getContext().getResources().getString(R.string.dept_guest_title, partner.period.timeString()));
        Spanned message = Html.fromHtml(getContext().getResources().getString(R.string.dept_guest_description));
        ((TextView)findViewById(R.id.description)).setText(message);
        action(Name.fromStrings( getContext().getResources().getStringArray(R.array.debt_action_guest)));
    }

    private void debtPromo(){
        ((TextView)findViewById(R.id.title)).setText(
                getContext().getResources().getString(R.string.dept_promo_title));
        String timeStr;
        Log.i(TAG, "time:" + debt.time / 3600 * 1000);
        // debt.time is in milliseconds. For example, 7,200,000 gives 2 by whole hours, which is
        // under 36, so it shows round(2.0) = 2 with the "hour" key. Values of 36 hours or more are
        // shown in days instead.
        if( (debt.time / 3600 / 1000) < 36 )
            timeStr = GlobalVar.decline(
                    Math.round ((float)debt.time / 1000/60/60), "hour");
        else
            timeStr = GlobalVar.decline(
                    Math.round ((float)debt.time / 1000/60/60/24), "days");
        // Under one hour the value is shown in minutes: 1,800,000 gives 0.5 hours, then
        // 1,800,000·60/3,600,000 = 30 with the "min4" key. This replaces the hour text chosen
        // above.
        if( (float) debt.time / 1000/60/60 < 1 )
            timeStr = GlobalVar.decline(
                    Math.round( (float) debt.time * 60 / 1000/60/60), "min4");
        Spanned message = Html.fromHtml(getContext().getResources().getString(R.string.dept_promo_description, timeStr ));
        ((TextView)findViewById(R.id.description)).setText(message);
        action(Name.fromStrings( getContext().getResources().getStringArray(R.array.debt_action_empty)));
    }

    private void debtEmpty(){
        ((TextView)findViewById(R.id.title)).setText(
                getContext().getResources().getString(R.string.dept_empty_title));
        Spanned message = Html.fromHtml(getContext().getResources().getString(R.string.dept_empty_description));
        ((TextView)findViewById(R.id.description)).setText(message);
        action(Name.fromStrings( getContext().getResources().getStringArray(R.array.debt_action_empty)));
    }

    private void debtNext(){
        Log.i(TAG, "time:" + debt.time + " h:" + debt.time / 3600 * 1000 );
        String timeStr;
        if( (debt.time / 3600 / 1000) < 36 )
            timeStr = GlobalVar.decline(
                    Math.round ((float)debt.time / 1000/60/60), "hour");
        else
            timeStr = GlobalVar.decline(
                    Math.round ((float)debt.time / 1000/60/60/24), "days");
        if( (float) debt.time / 1000/60/60 < 1 )
            timeStr = GlobalVar.decline(
                    Math.round( (float) debt.time * 60 / 1000/60/60), "min4");
        ((TextView)findViewById(R.id.title)).setText(
                getContext().getResources().getString(R.string.dept_title));
        // A sum with a fractional part is rounded up by adding one before rounding. For example,
        // 99.4 becomes round(100.4) = 100, so the amount shown is a whole number.
        if( Math.round(debt.sum) !=  debt.sum )
            debt.sum = Math.round( debt.sum + 1);
        String sumStr = GlobalVar.decline(Math.round(debt.sum), "rub");
        Spanned message = Html.fromHtml(getContext().getResources().getString(R.string.dept_description, timeStr, sumStr ));
        ((TextView)findViewById(R.id.description)).setText(message);

        actions(sumStr);
    }

    /**
     * The first entry of the shared action array is replaced with a submit label that includes the
     * sum. The adapter is reused when it already exists, so a repeat call only swaps its data.
     */
    private void actions(String sumStr){
        String[] actionStr = getContext().getResources().getStringArray(R.array.notification_action);
        actionStr[0] = getContext().getResources().getString(R.string.dept_submit, sumStr );
        Name[] names = Name.fromStrings(actionStr);
        if( mApiViewAdapter != null )
            mApiViewAdapter.setDataSet(names);
        else
            action( names );
    }

    /**
     * The adapter starts with focus on the first item's id. Clicks act by item id, and the three
     * checks are independent: the id equal to list.length - 1 cancels, id 1 sets a reminder and
     * then cancels, and id 0 starts run(). Focus events are ignored.
     */
    private void action(final JObject[] list ){
        mApiViewAdapter = new ApiViewAdapter<>(
                list, (v, object, type) -> {
            if( type != FocusType.click )
                return;
            if( object.getId() == list.length - 1) {
                // The metric event is sent only while this dialog's page is the current Metrics
                // page.
                if( this.page_name.equals(Metrics.getCurrentPage()))
                    Metrics.event("cancel");
                cancel();
            }
            if( object.getId() == 1 ) {
                if( this.page_name.equals(Metrics.getCurrentPage()))
                    Metrics.event("remind");
                remind();
                cancel();
            }
            if( object.getId() == 0 ){
                if( this.page_name.equals(Metrics.getCurrentPage()))
                    Metrics.event("run");
                run();
            }
        },SelectHolder.class, list[0].getId(), true);
        listVertical.setAdapter(mApiViewAdapter);
    }
    /**
     * Sets a one-time alarm remind_min minutes from now (30 gives 1,800,000 ms) that broadcasts
     * "DEBT" to AutoStartReceiver. The PendingIntent has a fixed request code and data, so a new
     * reminder replaces the one already set. Nothing is set when there is no current activity.
     */
    protected void remind() {
        int remind_min = getContext().getResources().getInteger(R.integer.remind_min);
        Intent signalIntent = new Intent( WinTools.getContext(), AutoStartReceiver.class );
        signalIntent.setAction("DEBT");
        signalIntent.setData(Uri.parse("content://"+ WinTools.getContext().getPackageName()+"/debt/" + 0 ));
        signalIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity activity = WinTools.CurrentActivity();
        if( activity != null ) {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService( Context.ALARM_SERVICE );
            PendingIntent intent = PendingIntent.getBroadcast( activity, 0, signalIntent, 0 );
            alarmManager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000 * 60 * remind_min, intent );
        }
    }
    /**
     * A guest goes to runGuest and the dialog closes. Otherwise the settings screen opens, behind
     * a parental-code prompt when both parental-control settings are on.
     */
    private void run(){
        if( Users.isGuest() ){
            runGuest();
            dismiss();
            return;
        }

        // Запрашиваем пароль
        if( GlobalVar.GlobalVars().getPrefBoolean("settings_restrictions_parent_controls") &&
                GlobalVar.GlobalVars().getPrefBoolean("settingsAccess") ) {

            // onSubmit accepts only the user's parental code; a wrong code shows an error and
            // returns false. onHide then opens the settings, and the dialog stays open in this
            // branch.
            NumbersDialog.run(this.getActivity(),
                    getContext().getResources().getString(R.string.password_enter_title_dialog), new NumbersDialog.Result() {
                        @Override
                        public boolean onSubmit(String result) {
                            if( result.equals(ag.a24h.api.Users.user.parental_code) ){
                                return true;
                            }
                            GlobalVar.GlobalVars().error(new Message(getContext().getResources().getString(R.string.settings_password_error)), 4 );
                            if( eventsActivity != null )
                                Toasty.error(eventsActivity, getContext().getResources().getString(R.string.settings_password_error), Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        @Override
                        public void onHide() {
                           runSettings();
                        }
                    });
            // Cancelling the code prompt shows this dialog again.
            DialogTools.getAlertDialog().setOnCancelListener(di -> {
                this.show();
            });
        } else {
            runSettings();
            dismiss();
        }
    }
    private void runSettings(){
        Intent intent = new Intent(getContext(), ActivityManager.settingsActivity );
        // Page 3 with the price is used only when both time and sum are non-zero; every other case
        // opens page 2 without a price. The result comes back to the current activity with request
        // code 102.
        intent.putExtra("page", (debt.time != 0 && debt.sum != 0) ? 3 : 2);
        if( debt.time != 0 && debt.sum != 0 )
            intent.putExtra("price", debt.sum);
        Activity activity = WinTools.CurrentActivity();
        if( activity != null )
            activity.startActivityForResult(intent, 102);
    }
    private void runGuest(){
    }
}
