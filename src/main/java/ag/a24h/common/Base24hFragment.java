package ag.a24h.common;

import ag.a24h.R;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.widget.FrameBaseLayout;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the app's screens. While attached it is registered as a frame on the action
 * bus of its activity under "<class name>_<key>", so every action sent with callMain reaches
 * onEvent. Subclasses inflate mMainView in onCreateView and call init() right after.
 */
public class Base24hFragment extends Fragment implements Common {
    protected static final String TAG = Base24hFragment.class.getSimpleName();

    /**
     * Process-wide instance counter; it keeps the keys of two fragments of one class apart.
     */
    private static int nKey = 0;
    protected final String key;
    protected View mMainView;
    protected static long init_count = 1;

    /**
     * The handler the frame was registered with, so detach() removes it from the same bus.
     */
    private EventsHandler eventsHandler;

    public Base24hFragment() {
        nKey++;
        key = getId() + "_" + nKey;
    }

    protected String frameKey() {
        return getClass().getSimpleName() + "_" + key;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventsHandler handler = (context instanceof EventsHandler) ? (EventsHandler) context : WinTools.getActivity();
        if (handler != null) {
            eventsHandler = handler;
            Log.i(TAG, "onAttach: " + frameKey());
            handler.addFrame(frameKey(), this);
        }
    }

    @Override
    public void onDetach() {
        leaveBus();
        super.onDetach();
    }

    /**
     * Leaves the action bus; after this the fragment receives no more actions. Parents call it
     * before they remove a child; subclasses extend it to release their own children.
     */
    public void detach() {
        leaveBus();
    }

    private void leaveBus() {
        if (eventsHandler != null) {
            Log.i(TAG, "detach: " + frameKey());
            eventsHandler.deleteFrame(frameKey());
            eventsHandler = null;
        }
    }

    /**
     * Links the R.id.main FrameBaseLayout of the inflated view back to this fragment, so focus
     * requests and keys reaching the layout come here first.
     */
    protected void init() {
        if (mMainView != null) {
            View main = mMainView.findViewById(R.id.main);
            if (main instanceof FrameBaseLayout)
                ((FrameBaseLayout) main).owner = this;
        }
    }

    /**
     * Override to react to actions. The payload, if any, is the "obj" extra of data.
     */
    protected void onEvent(String action, long id, Intent data) {
    }

    @Override
    public void call(String action, long id, JObject obj) {
        Intent data = new Intent("mainEvent");
        if (obj != null)
            data.putExtra("obj", obj);
        onEvent(action, id, data);
    }

    protected void action(String name) {
        action(name, 0);
    }

    /**
     * Sends an action to every frame of the activity. Dropped when the fragment has no
     * EventsHandler activity.
     */
    protected void action(String name, long id) {
        if (getActivity() instanceof EventsHandler)
            ((EventsHandler) getActivity()).callMain(name, id, null);
    }

    /**
     * With a payload the action goes through GlobalVar, so it is delivered even while the
     * fragment is detached.
     */
    protected void action(String name, long id, JObject obj) {
        GlobalVar.GlobalVars().runAction(name, id, obj);
    }

    /**
     * Returning false leaves the key to the caller.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public boolean focus() {
        return false;
    }

    @Override
    public View getMainView() {
        return mMainView;
    }

    public View main() {
        return mMainView;
    }

    /**
     * Opens the programme card through the activity.
     */
    public void showProgram(long id) {
        if (getActivity() instanceof EventsActivity)
            ((EventsActivity) getActivity()).showProgram(id);
    }
}
