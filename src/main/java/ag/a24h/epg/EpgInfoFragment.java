/*
 * A detail panel for one programme picked in the guide schedule. A "show_program" event carries
 * the Program in the Intent extra "obj" and a schedule id, and showSchedule() fills the poster,
 * description, age, genre/year and rating badges. It also sizes the description to whatever room
 * is left. A separate "select_schedule" event supplies the Schedule that the play button starts.
 * The favourites button adds or removes via the Users API, passing this fragment as the callback;
 * onLoad then replaces current, which decides the next toggle. Left from the more button sends
 * focus back to the schedule, and up/down are swallowed so focus stays inside the panel.
 */
package ag.a24h.epg;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.Users;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Schedule;
import ag.a24h.common.Base24hFragment;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class EpgInfoFragment extends Base24hFragment implements Program.LoaderOne {
    protected static final String TAG = "EpgInfoFragment";
    /**
     * Id that came with the last "show_program". "select_info" focuses the panel only when its id
     * matches this, and "return_epg" sends it back.
     */
    private long schedule_id = 0;
    private Schedule current_guide;
    private TextView mTextView;
    private ImageView mImageView;
    private TextView mTextAge;
    private TextView mTextGenresYear;
    private TextView mTextName;
    /**
     * Starts as the same object as program on each "show_program". It is replaced by onLoad
     * results, so its favorite field decides whether the next click adds or deletes.
     */
    private Program current;
    /**
     * Programme being displayed, and the payload of favourite adds and "return_schedule".
     */
    private Program program;


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mMainView = inflater.inflate(R.layout.fragment_epg_info, container, false);
        main();
        mImageView = mMainView.findViewById(R.id.guidePrevView);
        mTextAge = mMainView.findViewById(R.id.prodAge);
        mTextGenresYear = mMainView.findViewById(R.id.prodGenresYear);
        mTextView = mMainView.findViewById(R.id.epgDescription);
        mTextName = mMainView.findViewById(R.id.epgName);

        ImageView favorites = mMainView.findViewById(R.id.favProduct);
        favorites.setOnClickListener(v -> {
            // A non-null favorite means the programme is already a favourite, so it is deleted by
            // that favourite's id; otherwise it is added.
            if (current == null) return;
            if (current.favorite != null) {
                Users.favoritesDelete(current.favorite.id, this);
            } else {
                Users.favorites(program, this);
            }
        });

        mMainView.findViewById(R.id.moreButton).setOnClickListener(v -> {
            if (current != null) {
                Metrics.event("more", current.id);
                showProduct(current.id);
            }
        });

        mMainView.findViewById(R.id.playButton).setOnClickListener(v -> {
            // Playback needs a Schedule from an earlier "select_schedule"; until one arrives, the
            // click does nothing.
            if (current_guide == null) return;

            if (current != null)
                Metrics.event("play", current.id);
            current_guide.playBack(() -> {
                action("hideCatalog", 0);
                action("showPlayer", 0);
                // Player controls are requested 100 ms after the player on this thread's looper,
                // rather than in the same pass.
                new Handler().postDelayed(() -> action("showPlayerControls", 0), 100);
            });
        });

        mMainView.findViewById(R.id.moreButton).setOnKeyListener( (v, keyCode, event)  -> {
            // Enter returns false so the click listener still fires. Every other key is consumed
            // by returning true, so default focus search never moves off this button.
            if ( GlobalVar.isEnter(event)) return false;

            if (event.getAction() == KeyEvent.ACTION_DOWN)
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Sends the programme id, or 0 when none is shown, together with the
                        // programme itself, so the schedule can restore its selection.
                        action("return_schedule", (program==null? 0 : program.getId()),program );
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        mMainView.findViewById(R.id.playButton).requestFocus();
                        break;
                }
            return true;
        });


        return mMainView;
    }

    public void showProduct(long id) {
        super.showProgram(id);
    }

    @Override
    protected void onEvent(String cmd, long id, Intent data) {
        super.onEvent(cmd, id, data);
        switch (cmd) {
            case "show_program":
                mMainView.setVisibility(View.VISIBLE);
                // Assumes the Intent is non-null and that "obj" holds a Program.
                program = (Program) data.getSerializableExtra("obj");
                schedule_id = id;
                // Resetting current ties the favourite state to the newly shown programme.
                current = program;
                showSchedule();
                break;
            case "select_schedule":
                current_guide = (Schedule) data.getSerializableExtra("obj");
                break;
            case "epg_select_channel_archive":
            case "epg_select_channel":
                mMainView.setVisibility(View.VISIBLE);
                break;
            case "categorie_focus":
            case "return_channel":
                mMainView.setVisibility(View.GONE);
                break;
            case "select_info":
                // Only the panel showing that schedule item takes focus; events for other ids are
                // ignored.
                if (id == schedule_id)
                    select();
                break;
        }
    }

    private void select() {
        mMainView.findViewById(R.id.moreButton).requestFocus();
    }

    private void showSchedule() {
        String url = program.getImage("poster");
        if (url != null && !url.isEmpty()) {
            // Requests a poster scaled to the view. If scaleVal returns 400 and 300, the URL gets
            // "?w=400&h=300" appended.
            url += "?w=" + GlobalVar.scaleVal(400) + "&h=" + GlobalVar.scaleVal(300);
            // Clears the old poster first so it does not linger while Picasso loads the new one.
            mImageView.setImageDrawable(null);
            Picasso.get().load(url).noFade().into(mImageView);
        } else {
            mImageView.setImageDrawable(null);
        }


        mTextView.setText(program.shortDescription);

        boolean hasrate = false;
        // Description line budget: a base of 4, set to 1 when there is no genre/year text, plus 2
        // when no rating is shown. For example, genres with no ratings give 6, and neither gives
        // 3.
        int lines = 4;

        if (program.age > 0) {
            mTextAge.setVisibility(View.VISIBLE);
            mTextAge.setText(program.age + "+");
            hasrate = true;
        } else
            mTextAge.setVisibility(View.GONE);

        String text = "";
        if (program.genres != null && program.genres.length > 0) {
            // Only the first genre is shown.
            text += program.genres[0].name;
        }
        if (program.year != null) {
            if (text.length() > 0) text += ", ";
            // Year is joined with ", " after the genre. When there is no genre, it stands alone
            // with the year suffix string.
            text += program.year + WinTools.getString(R.string.postfix_year);
        }
        if (text.equals("")) lines = 1;
        mTextGenresYear.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
        mTextGenresYear.setText(text);

        if (program.ratingIMDB > 0) {
            ((TextView) mMainView.findViewById(R.id.imdbVal)).setText(String.valueOf(program.ratingIMDB));
            mMainView.findViewById(R.id.imdbView).setVisibility(View.VISIBLE);
            hasrate = true;
        } else
            mMainView.findViewById(R.id.imdbView).setVisibility(View.GONE);

        if (program.ratingKinopoisk > 0) {
            ((TextView) mMainView.findViewById(R.id.kpVal)).setText(String.valueOf(program.ratingKinopoisk));
            mMainView.findViewById(R.id.kpView).setVisibility(View.VISIBLE);
            hasrate = true;
        } else {
            mMainView.findViewById(R.id.kpView).setVisibility(View.GONE);
        }
        // The rating row hides when none of the age, IMDb or Kinopoisk values is positive.
        mMainView.findViewById(R.id.rating).setVisibility(hasrate ? View.VISIBLE : View.GONE);
        if (!hasrate) lines += 2;

        Log.i(TAG, "description: " + program.shortDescription);
        // The line budget is applied before the final setText so the description wraps to the
        // computed height.
        mTextView.setMaxLines(lines);
        mTextView.setText(program.shortDescription);
        mTextName.setText(program.name);

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (keyCode) {
                // Up/down on key-down are always consumed, so focus cannot leave the panel
                // vertically.
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                  return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left is always consumed. It returns to the guide only from the more button
                    // and only when a programme is shown.
                    if (mMainView.findViewById(R.id.moreButton).isFocused() && program != null)
                        action("return_epg", schedule_id);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (mMainView.findViewById(R.id.moreButton).isFocused())
                        mMainView.findViewById(R.id.playButton).requestFocus();
                    // Right only moves focus when the more button has it, and falls through to
                    // return false, so other handlers still see the key.
                    break;

            }
        }
        return false;
    }

    @Override
    public void onLoad(Program data) {
        // Callback from the favourites calls. The returned Program becomes current, so the
        // favourites button reflects the new state.
        current = data;
    }


    @Override
    public void onError(int code, Message error) {
        // Errors from those calls go to the global error handler.
        GlobalVar.GlobalVars().error(error, 2);
    }

}
