/*
 * A base leanback rows fragment. Once its view exists it tunes the rows grid. While attached, it
 * is registered with the EventsHandler activity under its class name plus a per-instance key. call
 * wraps incoming data in an Intent and hands it to onEvent. action sends named events either to
 * the activity's callMain or to GlobalVar runAction. Subclasses override onEvent, dispatchKeyEvent
 * and init; the base versions do little.
 */
package ag.a24h._leanback.common;

import ag.a24h.R;
import ag.a24h.common.Common;
import ag.a24h.common.EventsFrame;
import ag.a24h.common.EventsHandler;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.widget.FrameBaseLayout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.VerticalGridView;

public class AtvFragment extends RowsSupportFragment implements Common, EventsFrame {
    protected static final String TAG = AtvFragment.class.getSimpleName();


    /**
     * Counts instances across the whole process; the count becomes the key suffix, so the third
     * fragment created gets a key ending in "_3".
     */
    private static int nKey = 0;
    private final String key;
    protected View mMainView;

    public AtvFragment() {
        nKey++;
        key = getId() + "_" + nKey;
    }

    protected static long init_count = 1;
    /**
     * Subclasses call this through super, so every event puts the grid's save-children limit back
     * to 100.
     */
    protected void onEvent(final String event, long id, final Intent data) {
        if (getVerticalGridView() != null)
            if (100 != getVerticalGridView().getSaveChildrenLimitNumber())
                getVerticalGridView().setSaveChildrenLimitNumber(100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = super.onCreateView(inflater, container, savedInstanceState);

        VerticalGridView vGrid = getVerticalGridView();
        // Logs the cache mode in place before it is replaced.
        Log.i(TAG, "setPersistentDrawingCache:" + vGrid.getPersistentDrawingCache());
        vGrid.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE | ViewGroup.PERSISTENT_SCROLLING_CACHE);


        vGrid.setHasFixedSize(true);
        vGrid.suppressLayout(false);
        // Same limit of 100 that onEvent enforces.
        vGrid.setSaveChildrenLimitNumber(100);

        // no item animations on the rows grid
        vGrid.setItemAnimator(null);
        if( vGrid.getItemAnimator() != null)
            vGrid.getItemAnimator().setMoveDuration(0);

        return mMainView;
    }

    public View getMainView() {
        return mMainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The frame is added here through WinTools.getActivity and removed in onDetach through
        // getActivity; both use the same class-name-plus-key string, so the delete matches the
        // add.
        EventsHandler frame = WinTools.getActivity();
        if( frame != null) {
            Log.i(TAG, "onAttach: " + getClass().getSimpleName() + "_" + key);
            frame.addFrame(getClass().getSimpleName() + "_" + key, this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        FragmentActivity frame = getActivity();
        if( frame != null && frame instanceof EventsHandler) {
            Log.i(TAG, "onDetach: " + getClass().getSimpleName() + "_" + key);
            ((EventsHandler) frame).deleteFrame(getClass().getSimpleName() + "_" + key);
        }
    }

    /**
     * Without an extra, the event goes to the activity's callMain with null data, and only when
     * the host is an EventsHandler.
     */
    protected void action(String name, long id) {
        if( getActivity() instanceof EventsHandler) {
            EventsHandler h = (EventsHandler) getActivity();
            h.callMain(name, id, null);
        }
    }

    /**
     * With an extra, the event always goes to GlobalVar runAction, whatever the host activity is.
     */
    protected void action(String name, long id, JObject extra) {
        GlobalVar.GlobalVars().runAction(name, id, extra);
    }

    @Override
    public void call(final String event, long id, final JObject data_obj) {
        // Every event gets an Intent with action "mainEvent"; the object is put under "obj" only
        // when it is not null.
        Intent data = new Intent("mainEvent");
        if( data_obj != null)
            data.putExtra("obj", data_obj );

        onEvent(event, id, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false reports the key as not consumed.
        return false;
    }

    @Override
    public boolean focus() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation onCreateView has not run, so mMainView is null and this call does
        // nothing; subclasses call init again once the view exists.
        init();
     }

    /**
     * Sets this fragment as owner of the R.id.main view, but only when the view exists and is a
     * FrameBaseLayout.
     */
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
}
