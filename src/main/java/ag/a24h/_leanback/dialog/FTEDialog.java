/*
 * Loads the first-start pictures once in the constructor and shows one at a time with its title
 * and text. D-pad right while the skip button has the focus moves to the next picture, left while
 * the enter button has it moves back. Both buttons record the choice in startEnter before closing,
 * so the caller reads isStartEnter() after the dialog is gone.
 */
package ag.a24h._leanback.dialog;

import ag.a24h.R;
import ag.a24h.api.models.system.FullScaleImage;
import ag.a24h.api.platform.Resources;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.EventDialog;
import ag.counters.Metrics;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * First-start screens (the FTE pictures of the resources, in key order). Left and right page
 * through them; "enter" closes with isStartEnter() true (sign in), "skip" closes with false
 * (go on as a guest), back cancels.
 */
public class FTEDialog extends EventDialog {
    /**
     * Filled only in the constructor; empty when resources or their FTE map are missing.
     */
    protected final ArrayList<FullScaleImage> images = new ArrayList<>();
    /**
     * Index into images of the picture shown; kept in range by dispatchKeyEvent.
     */
    protected int position = 0;
    protected boolean startEnter = false;

    public FTEDialog(EventsHandler activity) {
        super(activity);
        // With no resources or no FTE map the list stays empty: showImage then draws nothing, but
        // both buttons still close the dialog.
        TreeMap<String, FullScaleImage> fte = Resources.getResources() == null ? null : Resources.getResources().getHotfixFTE();
        if (fte != null) images.addAll(fte.values());
    }

    public boolean isStartEnter() {
        return startEnter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fte);
        initWindow();
        init();
        Metrics.pageIndex("fte");
        View enter = findViewById(R.id.btnNext);
        View skip = findViewById(R.id.btnExit);
        enter.setOnClickListener(v -> close(true));
        skip.setOnClickListener(v -> close(false));
        showImage();
        // Focus is requested 10 ms later, after the window has laid out the button.
        new Handler().postDelayed(enter::requestFocus, 10);
    }

    protected void close(boolean enter) {
        // The event carries the index of the picture on screen when the user chose.
        Metrics.event(enter ? "fte_enter" : "fte_skip", position);
        startEnter = enter;
        // Marks the close as a choice rather than a cancel, which back gives.
        isCancel = false;
        dismiss();
    }

    protected void showImage() {
        if (images.isEmpty()) return;
        FullScaleImage image = images.get(position);
        ImageView view = findViewById(R.id.image);
        TextView title = findViewById(R.id.title);
        TextView description = findViewById(R.id.description);
        // Null texts become empty so text of the previous picture does not stay on screen.
        if (title != null) title.setText(image.title == null ? "" : image.title);
        if (description != null) description.setText(image.text == null ? "" : image.text);
        String url = image.getUrl(1280, 720);
        // A null url leaves the previous picture in the view.
        if (view != null && url != null) Picasso.get().load(url).into(view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Paging needs at least two pictures; with one, all keys go to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && images.size() > 1) {
            // Right is taken only on the skip button and before the last picture; e.g. with 3
            // pictures at position 2 it falls through to normal focus movement.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && position < images.size() - 1
                    && getCurrentFocus() != null && getCurrentFocus().getId() == R.id.btnExit) {
                position++;
                showImage();
                return true;
            }
            // Left is taken only on the enter button and after the first picture; at position 0 it
            // moves the focus as usual.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && position > 0
                    && getCurrentFocus() != null && getCurrentFocus().getId() == R.id.btnNext) {
                position--;
                showImage();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
