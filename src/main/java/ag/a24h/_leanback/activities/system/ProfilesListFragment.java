/*
 * Shows one untitled row of cards whose adapter setData fills. Clicking a Profiles card sends
 * "profiles_select" and focusing one sends "profiles_focus" through action; on the "profile" page
 * both also send Metrics events. Focus stores the item in currentProfile, which focusProfile
 * reads. setData has no effect until onCreateView has built the adapter.
 */
package ag.a24h._leanback.activities.system;

import ag.a24h._leanback.common.AtvFragment;
import ag.a24h._leanback.presenters.selector.CardPresenterSelector;
import ag.a24h.api.Profiles;
import ag.common.data.ArrayObjectAdapter;
import ag.common.data.DataObject;
import ag.common.data.DataObjectAdapter;
import ag.counters.Metrics;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

public class ProfilesListFragment extends AtvFragment {
    protected static final String TAG = ProfilesListFragment.class.getSimpleName();
    protected DataObjectAdapter dataObjectAdapter;

    /**
     * Data passed before onCreateView has built the adapter, or when no activity was present then,
     * is dropped rather than kept for later.
     */
    public void setData(DataObject[] data) {
        if (dataObjectAdapter != null)
            dataObjectAdapter.setData(data);
    }

    /**
     * The last focused Profiles card, or null until one gains focus.
     */
    Profiles currentProfile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mMainView = super.onCreateView(inflater, container, savedInstanceState);

        Log.i(TAG, "onCreate");


        // At this point mMainView exists, so init can set this fragment as owner of the R.id.main
        // layout; the earlier call from onCreate had no view to work on.
        init();
        FragmentActivity activity = getActivity();
        // Returning here leaves dataObjectAdapter null, so later setData calls do nothing.
        if (activity == null)
            return mMainView;

        ClassPresenterSelector v = new ClassPresenterSelector();
        v.addClassPresenter(ListRow.class, new ProfilesListRowPresenter());

        ArrayObjectAdapter mRowsAdapter = new ArrayObjectAdapter(v);
        dataObjectAdapter = new DataObjectAdapter(CardPresenterSelector.getPresenter());
        // Header id 0 with an empty title; every card shares this single row.
        HeaderItem s0header = new HeaderItem(0,"");
        mRowsAdapter.add(new ListRow(s0header, dataObjectAdapter));
        setAdapter(mRowsAdapter);

        setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) -> {
            if (item != null) {
                if (item instanceof Profiles) {
                    Profiles p = (Profiles)item;
                    // The Profiles item itself is passed as the JObject extra, so this overload
                    // routes through GlobalVar runAction, not the activity.
                    action("profiles_select",
                            p.getId(),
                            p);
                    // The else binds to the inner if: a real profile sends click_profile with
                    // focus_add and then increments it, while id "0" sends click_add without
                    // incrementing. For example, with focus_add at 0, a profile click reports 0
                    // and leaves it at 1.
                    if ("profile".equals(Metrics.getCurrentPage()))
                        if( p.id != null && !p.id.equals("0") )
                            Metrics.event("click_profile", focus_add++);
                        else
                            Metrics.event("click_add", focus_add);
                } else {
                    // A click on a non-Profiles card sends click_add and also increments
                    // focus_add.
                    if ("profile".equals(Metrics.getCurrentPage()))
                        Metrics.event("click_add", focus_add++);
                }
            }
        });


        // The cast gives the lambda leanback's selection listener type.
        setOnItemViewSelectedListener((androidx.leanback.widget.OnItemViewSelectedListener) (Presenter.ViewHolder itemViewHolder, Object item,
                               RowPresenter.ViewHolder rowViewHolder, Row row) -> {
            if (item != null) {
                if (item instanceof Profiles) {
                    currentProfile = (Profiles) item;
                    action("profiles_focus",
                            currentProfile.getId(),
                            currentProfile);
                    if ("profile".equals(Metrics.getCurrentPage()))
                        focusProfile();
                }
            }
        });
        return mMainView;
    }

    protected void onEvent(final String event, long id, final Intent data) {
        super.onEvent(event, id, data);
    }

    /**
     * focus_profile keeps the id of the last real profile reported by focusProfile; focus_add
     * counts the clicks described above.
     */
    protected long focus_profile = 0;
    protected int focus_add = 0;

    public void focusProfile() {
        if( currentProfile != null ) {
            // An id of "0" marks the add card, which has no profile id to report.
            if( "0".equals(currentProfile.id) )
                Metrics.event("focus_add");
            else
                Metrics.event("focus_profile", focus_profile = currentProfile.getId());
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs each key press once, on ACTION_DOWN only; handling is left to the base class, which
        // reports it unhandled.
        if ( event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.i(TAG, "keyCode:" + event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

}
