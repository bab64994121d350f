/*
 * Fills the catalogue info panel from the object announced with the select_object event. A Program
 * shows its year and countries, and a Video shows its genres; both show name, description, age and
 * the two ratings. onCreateView inflates the layout and clears it with empty values. Each later
 * event goes through show, which writes every field and hides the age and rating badges that have
 * no positive value. Objects of any other type leave the panel as it was.
 */
package ag.a24h.filters;

import ag.a24h.R;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.Countrie;
import ag.a24h.api.models.system.Genre;
import ag.a24h.common.Base24hFragment;
import ag.common.data.DataObject;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Info panel of the catalogue: name, year and countries or genres, age, ratings and description of
 * the programme or film in focus ("select_object").
 */
public class InfoFragment extends Base24hFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.fragment_info, container, false);
        init();
        // Starts the panel empty; zero age and ratings keep those badges hidden until something is
        // selected.
        show(null, "", "", 0, 0f, 0f);
        return mMainView;
    }

    @Override
    protected void onEvent(String event, long id, Intent intent) {
        super.onEvent(event, id, intent);
        if ("select_object".equals(event)) {
            // The object arrives serialized in the event intent; a null or an unknown type matches
            // neither branch.
            DataObject obj = (DataObject) intent.getSerializableExtra("obj");
            if (obj instanceof Program)
                showProgramInfo((Program) obj);
            else if (obj instanceof Video)
                showVideoInfo((Video) obj);
        }
    }

    private void showProgramInfo(Program program) {
        // Each part gets a ", " prefix, then the first two characters are dropped.
        StringBuilder buf = new StringBuilder();
        if (program.year != null)
            buf.append(", ").append(program.year);
        if (program.countries != null)
            for (Countrie countrie : program.countries)
                buf.append(", ").append(countrie.name);
        // The full description is preferred and the short one is the fallback; a null here becomes
        // empty text in show.
        String desc = program.description != null ? program.description : program.shortDescription;
        // Example: year 2010 and countries A and B build ", 2010, A, B", and the info line becomes
        // "2010, A, B"; with nothing appended, the length check yields an empty string.
        show(program.name, buf.length() >= 2 ? buf.substring(2) : "", desc, program.age,
                program.ratingIMDB, program.ratingKinopoisk);
    }

    /**
     * Films show only their genres in the info line, built with the same prefix-and-drop scheme as
     * programmes.
     */
    private void showVideoInfo(Video video) {
        StringBuilder buf = new StringBuilder();
        if (video.genres != null)
            for (Genre genre : video.genres)
                buf.append(", ").append(genre.name);
        String desc = video.description != null ? video.description : video.shortDescription;
        show(video.name, buf.length() >= 2 ? buf.substring(2) : "", desc, video.age,
                video.ratingIMDB, video.ratingKinopoisk);
    }

    private void show(String name, String info, String description, int age, float imdb, float kp) {
        // Events may arrive before the view is inflated; then nothing is drawn.
        if (mMainView == null)
            return;
        ((TextView) mMainView.findViewById(R.id.prodName)).setText(name == null ? "" : name);
        ((TextView) mMainView.findViewById(R.id.prodInfo)).setText(info);
        ((TextView) mMainView.findViewById(R.id.prodDescription)).setText(description == null ? "" : description);
        TextView prodAge = mMainView.findViewById(R.id.prodAge);
        // Age shown as, for example, "16+"; hidden at 0 or below.
        prodAge.setText(age + "+");
        // At age 0 the text is still set to "0+", but the view is gone, so it never shows.
        prodAge.setVisibility(age > 0 ? View.VISIBLE : View.GONE);
        ((TextView) mMainView.findViewById(R.id.imdbVal)).setText(String.valueOf(imdb));
        // A rating of 0 or below hides the whole rating block rather than showing its number.
        mMainView.findViewById(R.id.imdbView).setVisibility(imdb > 0f ? View.VISIBLE : View.GONE);
        ((TextView) mMainView.findViewById(R.id.kpVal)).setText(String.valueOf(kp));
        mMainView.findViewById(R.id.kpView).setVisibility(kp > 0f ? View.VISIBLE : View.GONE);
    }
}
