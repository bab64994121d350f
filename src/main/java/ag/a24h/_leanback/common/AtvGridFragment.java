/*
 * A base vertical-grid fragment of cards. The constructor builds an empty card adapter, and
 * onCreate sets a grid presenter with the given column count and no shadows, then attaches that
 * adapter. While attached, the fragment is registered with the EventsHandler activity under its
 * class name plus a per-instance key, as in the rows base class.
 */
package ag.a24h._leanback.common;

import ag.a24h.R;
import ag.a24h._leanback.presenters.selector.CardPresenterSelector;
import ag.a24h._leanback.presenters.selector.GridPresentSelector;
import ag.a24h.common.Common;
import ag.a24h.common.EventsFrame;
import ag.a24h.common.EventsHandler;
import ag.common.data.DataObjectAdapter;
import ag.common.models.JObject;
import ag.common.widget.FrameBaseLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ObjectAdapter;

public class AtvGridFragment extends VerticalGridSupportFragment implements Common, EventsFrame {
    protected static final String TAG = ag.a24h._leanback.common.AtvGridFragment.class.getName();

    /**
     * Fixed at construction and applied to the presenter in setupFragment.
     */
    protected final int numColumns;

    /**
     * The static instance count gives each key a distinct suffix, as in AtvFragment.
     */
    private static int nKey = 0;
    private final String key;
    protected View mMainView;



    private final DataObjectAdapter mAdapter;

    public AtvGridFragment(int columns) {
        nKey++;
        key = getId() + "_" + nKey;
        numColumns = columns;
        mAdapter = new DataObjectAdapter(CardPresenterSelector.getPresenter());
        // Starts with an empty array, so the grid shows zero items until data arrives.
        mAdapter.setData(new DataObjectAdapter.DataView[] {});
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = super.onCreateView(inflater, container, savedInstanceState);
        return mMainView;
    }

    public View getMainView() {
        return mMainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Unlike AtvFragment, this uses getActivity for both add and remove; the key string is
        // built the same way in each.
        FragmentActivity frame = getActivity();
        if( frame != null  && frame instanceof EventsHandler)
            ((EventsHandler) frame).addFrame(getClass().getSimpleName() + "_" + key, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if( getActivity() instanceof EventsHandler )
            ((EventsHandler) getActivity()).deleteFrame(getClass().getSimpleName() + "_" + key);
    }

    public void call(final String event, long id, final JObject data_obj) {
        Intent data = new Intent("mainEvent");
        if( data_obj != null)
            data.putExtra("obj", data_obj );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // Presenter and adapter are set in onCreate, before onCreateView builds the grid that uses
        // them.
        setupFragment();
     }

    protected void init() {
        if( mMainView != null ) {
            if (mMainView.findViewById(R.id.main) != null) {
                if (mMainView.findViewById(R.id.main) instanceof FrameBaseLayout) {
                    FrameBaseLayout f =  mMainView.findViewById(R.id.main);
                    f.owner = this;
                }
            }
        }
    }

    /**
     * Always returns the adapter made in the constructor, the same object given to setAdapter.
     */
    @Override
    public ObjectAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean focus() {
        return false;
    }

    /**
     * Null until setupFragment runs in onCreate.
     */
    protected GridPresentSelector gridPresenter;
    @Override
    public GridPresentSelector getGridPresenter() {
        return gridPresenter;
    }

    private void setupFragment() {

        gridPresenter = new GridPresentSelector();
        gridPresenter.setNumberOfColumns(numColumns);
        gridPresenter.setShadowEnabled(false);
        setGridPresenter(gridPresenter);
        setAdapter(mAdapter);
    }

}
