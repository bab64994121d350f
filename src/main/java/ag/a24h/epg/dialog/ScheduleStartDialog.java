/*
 * Shows a fixed-size dialog for a scheduled program with its poster, ratings, running time and
 * production details beside an action menu. The menu offers play, add or remove favorite, and
 * close. setSchedule must be called before the dialog is created, because onCreate fills the views
 * only when a schedule is set. The menu is built first from the program already in the schedule.
 * It is built again after loadFav fetches the program by id, so the favorite entry's title follows
 * the server's state. Toggling a favorite calls the favorites API, stores the returned program and
 * reloads it. Playing sends a "schedule_play" action carrying the schedule and closes the dialog.
 */
package ag.a24h.epg.dialog;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.system.Countrie;
import ag.a24h.api.models.system.Name;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.a24h.holders.SelectHolder;
import ag.a24h.tools.DataMain;
import ag.common.tools.GlobalVar;
import ag.common.views.ApiViewAdapter;
import ag.common.views.FocusType;
import ag.common.widget.ListVertical;
import ag.counters.Metrics;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.picasso.Picasso;

public class ScheduleStartDialog extends EventDialog {
    /**
     * Its program field is replaced after every load or favorite change, so later reads see the
     * newest object.
     */
    private Schedule schedule;
    private ListVertical listVertical;
    /**
     * Created by the first list call and reused afterwards, so later calls only swap its data.
     */
    private ApiViewAdapter mApiViewAdapter;


    public ScheduleStartDialog(EventsHandler owner) {
        super(owner, R.style.full_screen_dialog);
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_schedule_start);
        if (getWindow() != null) {
            // A fixed frame of 1280 by 720, each passed through GlobalVar.scaleVal, rather than
            // the full screen.
            getWindow().setLayout(GlobalVar.scaleVal(1280), GlobalVar.scaleVal(720));
            getWindow().setBackgroundDrawableResource(R.color.MenuDialogThemeColor);
        }
        listVertical = findViewById(R.id.listView);
        LinearLayoutManager layoutManagerInfo = new LinearLayoutManager(getContext());
        listVertical.setLayoutManager(layoutManagerInfo);

        if (schedule != null) {
            Metrics.page("schedule_start", schedule.program != null ? schedule.program.id : 0);
            // loadImage and list read schedule.program directly, while the metric above falls back
            // to 0 when it is null.
            loadImage();
            // The menu is shown at once from the current program and rebuilt when loadFav returns.
            list(false);
            loadFav(false);
        }


    }

    private void loadFav(boolean focus) {
        // On success, the fetched program replaces the one in the schedule and the menu is rebuilt
        // with focus passed as changeFav. On failure, only an error with code 2 is reported and
        // the menu stays as it was.
        Program.one(schedule.program.id, new Program.LoaderOne() {
            @Override
            public void onLoad(Program obj) {
                schedule.program = obj;
                list(focus);
            }

            @Override
            public void onError(int httpStatus, Message message) {
                GlobalVar.GlobalVars().error(message, 2);
            }
        });
    }

    private void fav() {
        Metrics.event("toggle_favorite", schedule.getId());
        // A non-null favorite means the program is already a favorite, so it is removed by the
        // favorite's id; otherwise the program is added.
        if( schedule.program.favorite != null )
            Users.favoritesDelete(schedule.program.favorite.id, new Program.LoaderOne() {
                @Override
                public void onLoad(Program obj) {
                    schedule.program = obj;
                    // The program is fetched again through loadFav so the rebuilt menu shows the
                    // new favorite state.
                    loadFav( true);
                }

                @Override
                public void onError(int httpStatus, Message message) {
                    GlobalVar.GlobalVars().error(message, 2);
                }
            });
        else
            Users.favorites(schedule.program, new Program.LoaderOne() {
                @Override
                public void onLoad(Program obj) {
                    schedule.program = obj;
                    loadFav( true);
                }

                @Override
                public void onError(int httpStatus, Message message) {
                    GlobalVar.GlobalVars().error(message, 2);
                }
            });
    }

    /* запускаем загрузку списка */
    private void list(boolean changeFav) {
        // The favorite state picks which string array supplies the titles, so the favorite entry's
        // label switches with it.
        String[] titles = getContext().getResources().getStringArray((schedule.program.favorite != null) ? R.array.schedule_action_fav : R.array.schedule_action);
        Name[] list = Name.fromStrings(titles);

        // Once the adapter exists, only its data set is replaced, so changeFav takes effect only
        // when the adapter is first created.
        if( mApiViewAdapter != null)
            mApiViewAdapter.setDataSet(list);
        else {
            // the last entry closes the dialog, 1 toggles favorite, 0 plays
            mApiViewAdapter = new ApiViewAdapter<>(list, (view, i, status) -> {
                // Focus changes are ignored and only a click runs an action. Ids are compared as
                // menu positions, and the last position comes from the array captured when the
                // adapter was created.
                if (status != FocusType.click)
                    return;
                if (i.getId() == list.length - 1)
                    dismiss();
                if (i.getId() == 1)
                    fav();
                if (i.getId() == 0) {
                    // Reports the play event and hands the schedule to the owner under
                    // "schedule_play" before closing.
                    Metrics.event( "play", schedule.getId());
                    action("schedule_play", schedule.getId(), schedule );
                    dismiss();
                }
            }, SelectHolder.class, list[changeFav?1:0].getId(), true);

            listVertical.setAdapter(mApiViewAdapter);
        }
    }



    private void loadImage() {
        // A 2:3 image is preferred, then the "poster" image; null and empty both count as none.
        String tmUrl = schedule.program.getImageAr("2:3");
        ImageView imagePreview = findViewById(R.id.preview);
        if (tmUrl == null || tmUrl.isEmpty())
            tmUrl = schedule.program.getImage("poster");
        if (tmUrl == null || tmUrl.isEmpty()) {
            imagePreview.setVisibility(View.GONE);
            // With no image, the preview is hidden and the buttons block loses its margins; the
            // cast requires the buttons view to sit in a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.buttons).getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            // Asks for 300 by 450 before scaling, a 2:3 size.
            tmUrl = tmUrl + "?w=" + GlobalVar.scaleVal(300) + "&h=" + GlobalVar.scaleVal(450);
            Picasso.get().load(tmUrl).into(imagePreview);
        }

        init( schedule.program);
        String tmTxt = schedule.program.name;
        if( schedule.episode == null )
            findViewById(R.id.subName).setVisibility( View.GONE);
        else
            ((TextView)findViewById(R.id.subName)).setText(schedule.episode.name);

        tmTxt = schedule.program.description;
        // The episode description is used only when it is present and non-empty; otherwise the
        // program's description is shown.
        if( schedule.episode != null && schedule.episode.description != null && !schedule.episode.description.isEmpty() ) {
            tmTxt = schedule.episode.description;
        }
        ((TextView)findViewById(R.id.description)).setText(tmTxt);
        ((TextView)findViewById(R.id.name)).setText(schedule.program.name);

        // Set when the age or either rating is displayed; if it stays false, the prop row is
        // hidden.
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
        // Parts are joined with a leading ", " that is cut here: year 1999 and one country X build
        // ", 1999 <year word>, X" and show "1999 <year word>, X". An empty result hides the view.
        StringBuilder str = new StringBuilder( prodInfo.length() < 2 ? "" : prodInfo.substring( 2));
        if( str.toString().isEmpty() )
            findViewById(R.id.prodInfo).setVisibility( View.GONE);
        else ((TextView)findViewById(R.id.prodInfo)).setText( str.toString());
    }

    private void init(Program prog) {
    }

}
