/*
 * Lists the History entries of a video so the user can pick one, and passes the chosen entry to a
 * listener. show(video, list, listener) stores the data and shows the dialog first; only then does
 * it fill in the title and adapter, because onCreate sets the layout and the views exist only
 * after that. A "play_history" dialog event carries the selected History; it is handed to the
 * listener and then the dialog closes.
 */
package ag.a24h.dialog;

import ag.a24h.R;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.History;
import ag.a24h.common.EventsHandler;
import ag.a24h.dialog.adapter.ContinueAdapter;
import ag.a24h.widgets.VerticalList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

public class ContinueDialog extends EventDialog {
    private final static String TAG = ContinueDialog.class.getSimpleName();

    public interface OnSelectListener {
        void onSelect(History history);
    }

    private OnSelectListener onSelectListener;

    private History[] list;
    private Video video;

    public ContinueDialog(EventsHandler activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_dialog);
        init();

        Window window = getWindow();
        if( window != null ){
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
            window.setBackgroundDrawableResource(R.color.transparent);
        }

        findViewById(R.id.btnCancel).setOnClickListener(view -> {
            cancel();
        });
    }

    private void showDataVideo(){
        if( video != null && findViewById(R.id.title) != null){
            ((TextView)findViewById(R.id.title)).setText( video.name );
        }

        VerticalList listView = findViewById(R.id.listView);

        // Without a host or the list view the dialog shows only the title.
        if( activity == null || listView == null )
            return;
        listView.setLayoutManager(new LinearLayoutManager( (Context)activity));

        ContinueAdapter adapter = new ContinueAdapter(list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onEvent(String action, long key, Intent intent){
        super.onEvent(action, key, intent);
        // The History is read from the event's "obj" extra. The dialog closes even when no
        // listener is set.
        if( "play_history".equals(action)) {
            if( onSelectListener != null )
                onSelectListener.onSelect((History)intent.getSerializableExtra("obj"));
            dismiss();
        }
    }

    /**
     * list must not be null, since its length is read. Because super.show() runs before
     * showDataVideo, the views exist when they are filled.
     */
    public void show(Video video, History[] list, OnSelectListener listener ){
        this.onSelectListener = listener;
        this.video = video;
        // One slot longer than the input, for example 3 entries give an array of 4.
        this.list = new History[list.length + 1];
        System.arraycopy(list, 0, this.list, 0, list.length);
        // Добавляем пустую запись в конец списка
        this.list[list.length] = new History();
        super.show();
        showDataVideo();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs the id of the focused view for each key event; handling itself is left to the
        // superclass.
        View focus = getCurrentFocus();
        if( focus != null )
            Log.i(TAG, "focus:" + focus.getId());
        return super.dispatchKeyEvent(event);
    }
}
