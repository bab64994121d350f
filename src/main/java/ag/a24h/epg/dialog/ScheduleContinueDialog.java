/*
 * Shows a full-screen dialog for a scheduled program with its poster, ratings, running time and
 * production details beside a vertical list of history entries. The caller must call setSchedule
 * before the dialog is created, because onCreate fills the views and the list only when a schedule
 * is set. The caller opens the dialog through show with a listener. When a "play_history" event
 * arrives, the chosen History goes to that listener and the dialog closes. Cancelling the dialog
 * also finishes the owner activity when no current channel is set.
 */
package ag.a24h.epg.dialog;

import ag.a24h.R;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.system.Countrie;
import ag.a24h.api.models.system.History;
import ag.a24h.api.v3.ChannelList;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.a24h.dialog.adapter.ContinueAdapter;
import ag.a24h.tools.DataMain;
import ag.a24h.widgets.VerticalList;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.picasso.Picasso;

public class ScheduleContinueDialog extends EventDialog{
    private Schedule schedule;
    private History[] historyList;
    private VerticalList listVertical;
    public ScheduleContinueDialog(EventsHandler owner) {
        super(owner, R.style.full_screen_dialog);
    }

    /**
     * Copies the given entries into a new array one slot longer and puts a fresh History in the
     * last slot, so the list has one more row than the input: three entries give four rows. The
     * array h must not be null.
     */
    public void setSchedule(Schedule schedule, History[] h) {
        this.schedule = schedule;
        historyList = new History[h.length+1];
        System.arraycopy(h, 0, historyList, 0, h.length);
        historyList[h.length] = new History();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_schedule_continue_dialog);
        Window window = getWindow();
        if (window != null) {
            // Overrides the layout's own size so the dialog covers the whole screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(R.color.MenuDialogThemeColor);
        }

        listVertical = findViewById(R.id.listView);
        LinearLayoutManager layoutManagerInfo = new LinearLayoutManager(getContext());
        listVertical.setLayoutManager(layoutManagerInfo);

        // The close view is optional in the layout, so the handler is attached only when it
        // exists; a tap cancels, which also runs the cancel listener set below.
        if( null != findViewById(R.id.out))
            findViewById(R.id.out).setOnClickListener( view -> {
                cancel();
            });


        if (schedule != null) {
            // Reports the page view with the program id, or 0 when the schedule has no program.
            Metrics.page("continue_play", schedule.program != null ? schedule.program.id : 0);
            // loadImage reads program fields directly, so it runs only when a program is present;
            // the history list is built either way.
            if (schedule.program != null)
                loadImage();
            list();
        }

        // With no current channel there is nothing to return to, so closing the dialog also
        // finishes the owner activity.
        this.setOnCancelListener( dialogInterface -> {
            if( ChannelList.getCurrent() == null)
                getOwnerActivity().finish();
        });
    }

    private void loadImage() {
        // A 2:3 image is tried first and the "poster" image is the fallback; a null or empty URL
        // counts as missing.
        String tmUrl = schedule.program.getImageAr("2:3");
        ImageView imagePreview = findViewById(R.id.preview);
        if(tmUrl==null || tmUrl.isEmpty() )
            tmUrl = schedule.program.getImage("poster");
        if(tmUrl==null || tmUrl.isEmpty()) {
            imagePreview.setVisibility(View.GONE);
            // Without an image, the preview is hidden and the buttons block's margins are zeroed
            // so it takes the freed space; the cast requires its parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.buttons).getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        } else  {
            // Requests 300 by 450 before scaling, which keeps the 2:3 ratio.
            tmUrl = tmUrl + "?w=" + GlobalVar.scaleVal(300) + "&h=" + GlobalVar.scaleVal(450);
            Picasso.get().load(tmUrl).into(imagePreview);
        }

        String tmTxt = schedule.program.name;
        if( schedule.episode == null )
            findViewById(R.id.subName).setVisibility( View.GONE);
        else
            ((TextView)findViewById(R.id.subName)).setText(schedule.episode.name);

        tmTxt = schedule.program.description;
        // An episode description replaces the program description only when it is non-empty.
        if( schedule.episode != null && schedule.episode.description != null && !schedule.episode.description.isEmpty() ) {
            tmTxt = schedule.episode.description;
        }
        ((TextView)findViewById(R.id.description)).setText(tmTxt);
        ((TextView)findViewById(R.id.name)).setText(schedule.program.name);

        // Records whether the age, IMDb or Kinopoisk value is shown; if none is, the whole prop
        // row is hidden.
        boolean prop = false;
        if( schedule.program.age > 0) {
            ((TextView)findViewById(R.id.prodAge)).setText(schedule.program.age + "+");
            prop = true;
        } else
            findViewById(R.id.prodAge).setVisibility(View.GONE);
        if( schedule.program.ratingIMDB > 0 ) {
            ((TextView) findViewById(R.id.imdbVal)).setText(String.valueOf(schedule.program.ratingIMDB));
            prop = true;
        } else findViewById(R.id.imdbView).setVisibility(View.GONE);
        if( schedule.program.ratingKinopoisk > 0 ) {
            ((TextView) findViewById(R.id.kpVal)).setText(String.valueOf(schedule.program.ratingKinopoisk));
            prop = true;
        } else findViewById(R.id.kpView).setVisibility(View.GONE);

        ((TextView)findViewById(R.id.prodSize)).setText( DataMain.getMin((int)(schedule.getDuration()/60))) ;
        if( !prop )
            findViewById(R.id.prop).setVisibility( View.GONE);

        StringBuilder prodInfo = new StringBuilder();
        if( schedule.program.year != null) {
            prodInfo.append(", ").append(schedule.program.year).append(" ")
                    .append(getContext().getString(R.string.year));
        }
        if( schedule.program.countries != null) {
            for (Countrie note : schedule.program.countries)
                prodInfo.append(", ").append(note.name);
        }
        // Each part is added with a leading ", ", so the first two characters are dropped: year
        // 2010 and countries A and B build ", 2010 <year word>, A, B" and show "2010 <year word>,
        // A, B". With neither part present, the view is hidden.
        StringBuilder str = new StringBuilder( prodInfo.length() < 2 ? "" : prodInfo.substring( 2));
        if( str.toString().isEmpty() )
            findViewById(R.id.prodInfo).setVisibility( View.GONE);
        else ((TextView)findViewById(R.id.prodInfo)).setText( str.toString());
    }

    private OnSelectListener onSelectListener;
    /**
     * Stores the listener before showing so that onEvent can report the selection.
     */
    public void show(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        super.show();
    }

    /* запускаем загрузку списка */
    private void list(){
        // The description loses lines as the list grows: two history entries plus the appended one
        // give 8 - 3 = 5 lines.
        int lines = 8-historyList.length;
        ((TextView)findViewById(R.id.description)).setMaxLines(lines);
        ContinueAdapter mApiViewAdapter  = new ContinueAdapter(historyList);
        listVertical.setAdapter(mApiViewAdapter);
    }

    @Override
    protected void onEvent(String receiver, long sender, Intent data) {
        super.onEvent(receiver, sender, data);
        // Other receivers are left to the base handler. On "play_history", the "obj" extra is cast
        // to History, and the dialog is dismissed even when no listener was set.
        if ("play_history".equals(receiver)) {
            if( onSelectListener != null)
                onSelectListener.onSelect((History) data.getSerializableExtra("obj"));
            dismiss();
        }
    }


    /**
     * Receives the History entry picked from the list.
     */
    public interface OnSelectListener {
        void onSelect(History history);
    }
}
