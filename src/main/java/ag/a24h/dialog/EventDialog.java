/*
 * Base class for the app's full-screen dialogs. On show it registers itself as a frame with its
 * EventsHandler, and on dismiss it removes that frame. Events reach it through call(), which wraps
 * them in an Intent for the overridable onEvent hook. Outgoing actions go either to the handler's
 * callMain or to the GlobalVar action runner. Key-down events are swallowed while the owning
 * EventsActivity reports that it is blocked.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.common.Common;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.EventsHandler;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.common.tools.WinTools;
import ag.common.widget.FrameBaseLayout;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class EventDialog extends Dialog implements Common {
    private static final String TAG = EventDialog.class.getSimpleName();
    /**
     * Set only by cancel(), so subclasses and callers can tell a cancel from a plain dismiss.
     */
    protected boolean isCancel = false;
    /**
     * When false, dismiss leaves the frame registered with the handler.
     */
    protected boolean detachOnDismiss = true;
    protected final EventsHandler activity;
    private final String key;
    /**
     * Shared counter across every dialog instance; it makes each key distinct.
     */
    private static int nKey = 0;
    public EventsHandler getActivity(){return activity;}

    public EventDialog(@NonNull EventsHandler activity) {
        this(activity, R.style.full_screen_dialog);
    }

    protected void initWindow(){
        Window win = getWindow();
        if (win != null) {
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            win.setBackgroundDrawableResource(R.color.MenuDialogThemeColor);
        }
    }

    protected EventDialog(@NonNull EventsHandler activity, int style) {
        // The dialog context is the handler itself when it is an Activity, otherwise whatever
        // WinTools reports as the current activity.
        super(((activity instanceof Activity) ? (Activity)activity : WinTools.CurrentActivity()), style);
        nKey++;
        this.activity = activity;
        // Because getClass() renders as "class <full name>", the third dialog created would get a
        // key like "class ag.a24h.dialog.FilterDialog_3".
        this.key = this.getClass()+"_"+nKey;
        this.setOwnerActivity(activity.getActivity());
    }

    public boolean isCancel() {
        return isCancel;
    }

    @Override
    public void cancel() {
        Log.i(TAG, "cancel");
        isCancel = true;
        super.cancel();
    }

    @Override
    public void show() {
        try {
            // Showing on a destroyed or finishing activity is skipped entirely, so no frame is
            // added either.
            if (!activity.getActivity().isDestroyed() && !activity.getActivity().isFinishing()) {
                super.show();
                // The frame name is the simple class name plus the key, for example
                // "FilterDialog_class ag.a24h.dialog.FilterDialog_3". dismiss builds the same
                // string to remove it.
                activity.addFrame(this.getClass().getSimpleName()+"_"+key, this);
            }
        } catch (WindowManager.BadTokenException
                | LinkageError e) {
            // A failed show is turned into a cancel, so isCancel becomes true and cancel listeners
            // run.
            cancel();
            e.printStackTrace();
        } catch (RuntimeException e) {
            cancel();
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // The frame is removed before the window goes away. Exceptions from either step are
            // only logged.
            if(detachOnDismiss) activity.deleteFrame(this.getClass().getSimpleName()+"_"+key);
            super.dismiss();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    /**
     * Dismisses the dialog on the first ON_PAUSE, then drops the reference so later pauses do
     * nothing.
     */
    class DialogDismissLifecycleObserver implements LifecycleObserver {
        private EventDialog dialog;
        DialogDismissLifecycleObserver(@NonNull EventDialog dialog){
            this.dialog = dialog;
        }
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        void onEvent(){
            if(this.dialog != null) this.dialog.dismiss();
            this.dialog = null;
        }
    }

    protected void init() {
        // Hands the layout root to this dialog when it is a FrameBaseLayout. It must run after
        // setContentView, or R.id.main is not found.
        if (findViewById(R.id.main) != null && findViewById(R.id.main) instanceof FrameBaseLayout) {
            ((FrameBaseLayout) findViewById(R.id.main)).owner = this;
        }
    }

    protected void onEvent(String name, long param, Intent intent) {
    }

    protected  void action(String name, long param) {
        // This variant goes through the handler. The three-argument variant below bypasses the
        // handler and uses the global action runner.
        if (activity != null)activity.callMain(name, param, null);
    }
    protected  void action(String name, long param, JObject object) {
        GlobalVar.GlobalVars().runAction(name, param, object);
    }

    @Override
    public View getMainView() {
        return null;
    }

    @Override
    public boolean focus() {
        return false;
    }

    @Override
    public void call(String name, long param, JObject object) {
        // Events arrive as name, param and optional object. The object travels as the "obj" extra.
        Intent intent = new Intent("mainEvent");
        if (object != null)
            intent.putExtra("obj", object);
        onEvent(name, param, intent);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are subject to blocking; key-up and other actions always pass
        // through.
        if ( event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);

        if (activity instanceof EventsActivity
                && ((EventsActivity) activity).getIsBlocked()) {
            Log.i(TAG, "setIsBlocked: skip");
            return true;
        }

        return super.dispatchKeyEvent(event);
    }


}
