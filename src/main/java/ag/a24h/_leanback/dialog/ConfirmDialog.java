/*
 * Callers set texts, flags and callbacks before show(). onCreate inflates layout(), marks the
 * dialog created, and bind() applies the settings to the views. Only setMaps and loader touch the
 * views again after creation; the other setters take effect at the next bind. OK leads to accept
 * and the close buttons to cancel, and the done flag lets only the first of these report an
 * outcome. showDialog additionally registers the dialog with DialogTools.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.DialogTools;
import ag.a24h.dialog.EventDialog;
import ag.common.tools.GlobalVar;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirm or alert dialog: title, description, OK and cancel buttons. The texts come as a map of
 * view id to text (see BaseDialog); a view whose id is not in the map stays hidden. OK runs
 * onAccept, cancel, close and back run onCancel.
 */
public class ConfirmDialog extends EventDialog {
    private static final String TAG = ConfirmDialog.class.getSimpleName();

    /**
     * Keys are view ids. An id's presence with a non-null text is what makes that view visible.
     */
    protected HashMap<Integer, String> maps = new HashMap<>();
    /**
     * Applied only to views that are TextViews.
     */
    protected HashMap<Integer, Integer> colorMaps = new HashMap<>();
    protected HashMap<Integer, Drawable> drawableMaps = new HashMap<>();
    protected BaseDialog.ConfirmAction confirmAction;
    protected View.OnClickListener onClickListener;
    protected boolean showError = false;
    protected boolean showOk = false;
    protected boolean showButtonCancel = true;
    protected boolean actionSelect = false;
    protected boolean fakeCancel = false;
    protected boolean isLoader = false;
    /**
     * Zero keeps the width from the layout.
     */
    protected int width = 0;
    /**
     * Set by the first accept or cancel. A cancel after that does nothing, so onCancel runs at
     * most once and never after onAccept.
     */
    protected boolean done = false;
    /**
     * Before onCreate the views do not exist, so setMaps and loader only store their state until
     * then.
     */
    protected boolean created = false;

    public ConfirmDialog(EventsHandler activity) {
        super(activity);
    }

    /**
     * Overridable to use another layout with the same view ids.
     */
    protected int layout() {
        return R.layout.dialog_v3_confirm;
    }

    public void setMaps(HashMap<Integer, String> maps) {
        // A null map hides all six mapped views at the next bind.
        this.maps = maps == null ? new HashMap<>() : maps;
        if (created) bind();
    }

    public void setConfirmAction(BaseDialog.ConfirmAction confirmAction) {
        this.confirmAction = confirmAction;
    }

    public void setShowError(boolean showError) {
        this.showError = showError;
    }

    public void setShowOk(boolean showOk) {
        this.showOk = showOk;
    }

    public void setShowButtonCancel(boolean showButtonCancel) {
        this.showButtonCancel = showButtonCancel;
    }

    public ConfirmDialog setColorMaps(HashMap<Integer, Integer> colorMaps) {
        this.colorMaps = colorMaps == null ? new HashMap<>() : colorMaps;
        return this;
    }

    public ConfirmDialog setDrawableMaps(HashMap<Integer, Drawable> drawableMaps) {
        this.drawableMaps = drawableMaps == null ? new HashMap<>() : drawableMaps;
        return this;
    }

    /**
     * For a destructive action: focus starts on the cancel button instead of OK.
     */
    public ConfirmDialog setActionSelect(boolean actionSelect) {
        this.actionSelect = actionSelect;
        return this;
    }

    /**
     * Width of the dialog body in design units.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Replaces the OK behaviour: the listener runs and the dialog stays open (for a request that
     * the caller ends with dismiss()).
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * While set, back does not close the dialog (a request started from it is running).
     */
    public void setFakeCancel(boolean fakeCancel) {
        this.fakeCancel = fakeCancel;
    }

    /**
     * Hides the buttons and shows the progress row.
     */
    public void loader() {
        isLoader = true;
        // onCreate calls loader() again, so a request made before creation is still applied.
        if (!created) return;
        View loader = findViewById(R.id.loader);
        if (loader != null) loader.setVisibility(View.VISIBLE);
        for (int id : new int[]{R.id.button_ok, R.id.button_cancel, R.id.button_close, R.id.button_more}) {
            View v = findViewById(id);
            if (v != null) v.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the dialog as the activity's global alert, so a new activity dismisses it.
     */
    public void showDialog() {
        show();
        DialogTools.setAlertDialog(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());
        created = true;
        initWindow();
        init();
        bind();

        View ok = findViewById(R.id.button_ok);
        if (ok != null) ok.setOnClickListener(v -> accept(v));
        View cancel = findViewById(R.id.button_cancel);
        if (cancel != null) cancel.setOnClickListener(v -> cancel());
        View close = findViewById(R.id.button_close);
        if (close != null) close.setOnClickListener(v -> cancel());
        if (isLoader) loader();
    }

    protected void bind() {
        for (int id : new int[]{R.id.title, R.id.description, R.id.button_ok, R.id.button_cancel, R.id.button_close, R.id.button_more}) {
            View v = findViewById(id);
            if (v == null) continue;
            String text = maps.get(id);
            // The cancel button needs both a text and showButtonCancel. For example, the map
            // {title: "Delete?", button_ok: "Yes", button_cancel: "No"} with showButtonCancel
            // false shows only the title and OK.
            boolean show = text != null && (id != R.id.button_cancel || showButtonCancel);
            // A mapped view that is not a TextView is only shown, not given text.
            if (v instanceof TextView && text != null) ((TextView) v).setText(text);
            v.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        for (Map.Entry<Integer, Integer> e : colorMaps.entrySet()) {
            View v = findViewById(e.getKey());
            if (v instanceof TextView) ((TextView) v).setTextColor(e.getValue());
        }
        for (Map.Entry<Integer, Drawable> e : drawableMaps.entrySet()) {
            View v = findViewById(e.getKey());
            // Copying through the constant state and calling mutate keeps this dialog's drawable
            // separate from others built from the same resource.
            if (v != null && e.getValue() != null) v.setBackground(e.getValue().getConstantState() == null ? e.getValue() : e.getValue().getConstantState().newDrawable().mutate());
        }
        View error = findViewById(R.id.error);
        if (error != null) error.setVisibility(showError ? View.VISIBLE : View.GONE);
        View okIcon = findViewById(R.id.ok);
        if (okIcon != null) okIcon.setVisibility(showOk ? View.VISIBLE : View.GONE);
        View loader = findViewById(R.id.loader);
        if (loader != null) loader.setVisibility(isLoader ? View.VISIBLE : View.GONE);
        View dialog = findViewById(R.id.dialog);
        // The width is applied only when it is positive, and it is scaled like other design units.
        if (dialog != null && width > 0) {
            ViewGroup.LayoutParams lp = dialog.getLayoutParams();
            lp.width = GlobalVar.scaleVal(width);
            dialog.setLayoutParams(lp);
        }
    }

    @Override
    public void show() {
        super.show();
        // The short delay lets the buttons become visible before focus is requested.
        new Handler().postDelayed(this::focusButton, 10);
    }

    protected void focusButton() {
        View cancel = findViewById(R.id.button_cancel);
        View ok = findViewById(R.id.button_ok);
        // Focus falls back to OK when the cancel button is hidden. If the chosen button is also
        // hidden, no focus is requested.
        View target = actionSelect && cancel != null && cancel.getVisibility() == View.VISIBLE ? cancel : ok;
        if (target != null && target.getVisibility() == View.VISIBLE) target.requestFocus();
    }

    protected void accept(View view) {
        // done stays false on this path, so a later back or cancel still runs onCancel.
        if (onClickListener != null) {
            onClickListener.onClick(view);
            return;
        }
        done = true;
        isCancel = false;
        dismiss();
        // onAccept runs only after dismiss has been called.
        if (confirmAction != null) confirmAction.onAccept();
    }

    @Override
    public void cancel() {
        Log.i(TAG, "cancel");
        if (done) return;
        done = true;
        super.cancel();
        if (confirmAction != null) confirmAction.onCancel();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and up events of back are consumed while the flag is set.
        if (fakeCancel && event.getKeyCode() == KeyEvent.KEYCODE_BACK) return true;
        return super.dispatchKeyEvent(event);
    }
}
