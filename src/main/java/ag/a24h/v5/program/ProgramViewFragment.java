/*
 * Shows one program's details. It loads the program by the id in the host activity's intent, then
 * fills in the name, the year and countries, the age, the ratings, the description and the
 * favorite state, and adds a ScheduleFragment for the program's schedule. After a load, a
 * single-thread scheduler sends a message to monitorHandler every 20 ms, and monitorHandler moves
 * the image line one step. The scheduler is shut down on detach or destroy. Events from the host
 * turn the loading bar on and off, show the empty-schedule state, and make the buttons unfocusable
 * for a short time after a guide selection.
 */
package ag.a24h.v5.program;

import ag.a24h.R;
import ag.a24h.api.models.Program;
import ag.a24h.api.models.Schedule;
import ag.a24h.api.models.system.Countrie;
import ag.a24h.common.Base24hFragment;
import ag.a24h.common.EventsActivity;
import ag.a24h.views.InfoActivity;
import ag.a24h.widgets.ProgressImageLine;
import ag.common.tools.GlobalVar;
import ag.common.views.InvertImageButton;
import ag.counters.Metrics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ProgramViewFragment extends Base24hFragment implements Program.LoaderOne {
    private static final String TAG = "ProgramViewFragment";
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
     * so the runnable runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Runs 100 ms after "selectGuide" to make the buttons focusable again; the more button only
     * when it has a click handler. A repeated "selectGuide" cancels the pending run and restarts
     * the delay.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            playButton.setFocusable(true);
            favProduct.setFocusable(true);
            moreButtonProduct.setFocusable(moreButtonProduct.hasOnClickListeners());
        }
    };
    private ScheduledExecutorService myScheduledExecutorService;
    /**
     * Set in onDestroy. While it is true, onLoad stops rescheduling itself for a detached
     * fragment.
     */
    private boolean destroyed;
    private ImageView mMainImage;
    /**
     * Stays null until onLoad gets a program. The favorite click and updateView do nothing while
     * it is null.
     */
    private Program nCurrentProduct;
    private long product_id;
    private ProgressBar pbProductLoading;
    private Button moreButtonProduct;
    private InvertImageButton playButton;
    private InvertImageButton favProduct;
    private ProgressImageLine mDraw;
    private TextView prodName;
    private TextView prodInfo;
    private TextView prodAge;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same key as ProgramActivity.PROGRAM_ID. A missing extra leaves the id at 0.
        if (getActivity() != null)
            product_id = getActivity().getIntent().getLongExtra("program_id", 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        mMainView  = inflater.inflate(R.layout.fragment_v4_product, container, false);

        init();

        moreButtonProduct   = mMainView.findViewById(R.id.moreButtonProduct);
        pbProductLoading    = mMainView.findViewById(R.id.pbProductLoading);
        mMainImage          = mMainView.findViewById(R.id.mainImage);
        prodName            = mMainView.findViewById(R.id.prodName);
        prodInfo            = mMainView.findViewById(R.id.prodInfo);
        prodAge             = mMainView.findViewById(R.id.prodAge);
        mDraw               = new ProgressImageLine(getActivity());
        ((ViewGroup)mMainView.findViewById(R.id.imageLine)).addView(mDraw);
        // The result comes back in this fragment's onLoad or onError.
        Program.one(product_id, this);

        playButton          = mMainView.findViewById(R.id.playButton);
        favProduct          = mMainView.findViewById(R.id.favProduct);
        playButton.setOnFocusChangeListener( (view, hasFocus)-> {
            if( hasFocus )
                Metrics.event( "play_focus", product_id);
            playButton.focus(hasFocus);
        });
        playButton.setOnClickListener(view -> {
            Metrics.event( "play", product_id);
            // Sends the playVideo action that ScheduleFragment also handles in its onEvent.
            action("playVideo", 0);
        });
        // A value of 1 makes the loading bar visible in onEvent. ScheduleFragment later sends
        // loadData with 0 to hide it.
        action( "loadData", 1L);

        favProduct.setOnFocusChangeListener(( view, hasFocus )-> {
            if( hasFocus )
                Metrics.event( "toggle_favorite_focus", product_id);
            favProduct.focus(hasFocus);
        });
        // findViewById on a view checks the view itself first, so this listener is set on
        // favProduct.
        favProduct.findViewById(R.id.favProduct).setOnClickListener(view -> {
            if( nCurrentProduct != null){
                Metrics.event( "toggle_favorite", nCurrentProduct.id);
                // The loader returns the updated program, which replaces nCurrentProduct so that
                // updateView can redraw the icon and label.
                nCurrentProduct.toggleFavorite( new Program.LoaderOne(){

                    public void onLoad( Program product) {
                        nCurrentProduct = product;
                        updateView();
                    }
                    public void onError(int code, ag.a24h.api.Message message){
                        GlobalVar.GlobalVars().error(message, 2);
                    }
                });
            }
        });
        mMainView.findViewById(R.id.playButton).requestFocus();
        return mMainView;
    }
    /**
     * Codes below 500 are shown as an error. A 504 asks for the same id again after one second,
     * with no limit on retries. Other codes of 500 and above are dropped silently.
     */
    public void onError(int code, ag.a24h.api.Message message) {
        if( code < 500 )
            GlobalVar.GlobalVars().error(message, 2);
        if (code == 504){
            new Handler( ).postDelayed( ()->{
                Program.one(product_id, this);
            }, 1000);
        }
    }

    /**
     * A null favorite field selects fav_blur with label_recommendation1. Any non-null value
     * selects fav_del with label_recommendation2.
     */
    private void updateView() {
        if( this.nCurrentProduct != null ) {
            if( this.nCurrentProduct.favorite == null ){
                favProduct.setImageResource(R.drawable.fav_blur);
                ((TextView) mMainView.findViewById(R.id.favText)).setText(R.string.label_recommendation1);
            } else {
                favProduct.setImageResource(R.drawable.fav_del);
                ((TextView)mMainView.findViewById(R.id.favText)).setText(R.string.label_recommendation2);
            }
        }
    }

    public void onLoad(Program product) {
        // Runs before the attach and null checks, so mDraw gets every result, including null.
        mDraw.setProgram(product, mMainImage);

        // While the fragment is not attached, this retries every 10 ms until it is, unless the
        // fragment was destroyed. setProgram above runs again on each retry.
        if (getActivity() == null){
            if (!destroyed)
                new Handler().postDelayed( ()->onLoad( product ), 10);
            return;
        }
        // A null program closes the host activity.
        if( product == null ){
            if( getActivity() != null)
                getActivity().finish();
            return;
        }
        this.nCurrentProduct = product;
        schedule( product );
        updateView();
        try {
            // The tick runs on a background thread. Sending it as a message moves showImage onto
            // monitorHandler's thread, where the views are changed. If creating the pool throws
            // OutOfMemoryError, the image simply does not animate.
            myScheduledExecutorService = Executors.newScheduledThreadPool(1);
            myScheduledExecutorService.scheduleWithFixedDelay(() -> monitorHandler.sendMessage(monitorHandler.obtainMessage()), 0, 20, TimeUnit.MILLISECONDS);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        // Takes one step right away, without waiting for the first 20 ms tick.
        showImage();

        mDraw.drawImage(  );

        // A rating of zero or less hides that rating's block. The same rule applies to Kinopoisk
        // below.
        if( nCurrentProduct.ratingIMDB > 0.0F ){
            ((TextView)mMainView.findViewById(R.id.imdbVal)).setText(String.valueOf(nCurrentProduct.ratingIMDB));
            mMainView.findViewById(R.id.imdbView).setVisibility(View.VISIBLE);
        } else
            mMainView.findViewById(R.id.imdbView).setVisibility(View.GONE);
        if( nCurrentProduct.ratingKinopoisk > 0.0F ){
            ((TextView)mMainView.findViewById(R.id.kpVal)).setText(String.valueOf(nCurrentProduct.ratingKinopoisk));
            mMainView.findViewById(R.id.kpView).setVisibility(View.VISIBLE);
        } else
            mMainView.findViewById(R.id.kpView).setVisibility(View.GONE);

        // Prefers the full description over the short one, and uses an empty string when both are
        // null.
        String desc = nCurrentProduct.shortDescription;
        if( nCurrentProduct.description != null)
            desc = nCurrentProduct.description;

        if( desc == null )
            desc    = "";
        moreButtonProduct.setText(desc);
        moreButtonProduct.setOnFocusChangeListener( (v, f) ->{
            if( f )
                Metrics.event( "program_detail_description_focus", nCurrentProduct.id);
        });

        // Under 300 characters, the button gets no click listener. This is why the focus runnable
        // restores its focusability only when a listener is set. At 300 or more, a click opens
        // InfoActivity with the id, type, title and text, using request code 1.
        if (desc.length() < 300) {
            moreButtonProduct.setFocusable(false);
            moreButtonProduct.setFocusableInTouchMode(false);
        } else {
            moreButtonProduct.setOnClickListener(view -> {
                if (getContext() != null && nCurrentProduct != null){
                    Metrics.event( "program_detail_description", nCurrentProduct.id);
                    String desc1 = nCurrentProduct.shortDescription;
                    if (nCurrentProduct.description != null)
                        desc1 = nCurrentProduct.description;
                    Intent intent = new Intent(getContext(), InfoActivity.class);
                    intent.putExtra("id", (long)nCurrentProduct.id);
                    intent.putExtra("type", "program_detail");
                    intent.putExtra("title", nCurrentProduct.name);
                    intent.putExtra("text", desc1);
                    startActivityForResult(intent, 1 );
                }
            });
        }

        // Replaces null with an empty string before it is logged below.
        if( nCurrentProduct.description == null)
            nCurrentProduct.description = "";
        Log.i(TAG, nCurrentProduct.description);
        prodName.setText(nCurrentProduct.name);
        // Each part is added with a leading ", ", and the first two characters are removed
        // afterwards. For example, year 2010 with countries A and B builds ", 2010, A, B" and
        // shows "2010, A, B". With no parts the text is empty.
        StringBuilder  buf = new StringBuilder();
        if( nCurrentProduct.year != null) {
            buf.append(", ");
            buf.append(nCurrentProduct.year);
        }
        if( nCurrentProduct.countries != null) {
            for (Countrie countrie : nCurrentProduct.countries) {
                buf.append( ", " );
                buf.append(countrie.name);
            }
        }
        StringBuilder sb = new StringBuilder( buf.length() >= 2 ? buf.substring(2) : "");
        prodInfo.setText(sb.toString());
        // For example, an age of 16 shows "16+". An age of zero or less hides the label.
        if( nCurrentProduct.age > 0) {
            prodAge.setText(nCurrentProduct.age + "+");
            prodAge.setVisibility(View.VISIBLE);
        } else
            prodAge.setVisibility(View.GONE);
    }

    @Override
    protected void onEvent( String action, long val, Intent data ){
        super.onEvent( action, val, data );
        switch ( action ){
            // Sent by ScheduleFragment when the schedule is empty. It hides the play button
            // container, shows the empty message and moves focus to the favorite button.
            case "empty_list" : {
                mMainView.findViewById(R.id.playButtonContainer).setVisibility(View.GONE);
                mMainView.findViewById(R.id.empty_list).setVisibility(View.VISIBLE);
                mMainView.findViewById(R.id.favProduct).requestFocus();
                break;
            }
            case "playNow" : {
                playNow();
                break;
            }
            // Only records a metric with the id of the schedule in the "obj" extra.
            case "playGuide" : {
                Schedule sch = (Schedule)data.getSerializableExtra( "obj" );
                if( sch != null )
                    Metrics.event( "play_schedule", sch.getId() );
                break;
            }
            case "selectGuide"  : {
                moreButtonProduct.setFocusable(false);
                playButton.setFocusable(false);
                favProduct.setFocusable(false);
                // Without this removal, an earlier pending run would restore focus before the
                // latest 100 ms had passed.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 100);
                break;
            }
            case "loadData"  : {
                // pbProductLoading is null until onCreateView has run. Any value other than 1
                // hides the bar.
                if( pbProductLoading != null )
                    pbProductLoading.setVisibility(val == 1 ? View.VISIBLE : View.GONE);
                break;
            }
        }
    }

    private void playNow() {
        action( "playGuide", 0);
    }

    /**
     * On key down, D-pad up moves focus to the play button unless it already has focus. The event
     * is reported as handled only in that case, so every other key passes through.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean handled = false;
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if( !mMainView.findViewById(R.id.playButton).isFocused() ) {
                        mMainView.findViewById( R.id.playButton ).requestFocus();
                        handled = true;
                    }
                    break;
            }
        }
        return handled;
    }

    @Override
    public boolean focus() {
        moreButtonProduct.requestFocus();
        return false;
    }
    /**
     * Bound to the constructing thread's looper, so showImage runs there when the background tick
     * sends a message.
     */
    @SuppressLint("HandlerLeak")
    private final Handler monitorHandler = new Handler() {
        public void handleMessage(Message msg) {
            showImage();
        }
    };
    /**
     * Starts at -1 so that the first call to showImage produces position 0.
     */
    private int nLastPoss = -1;

    private void showImage() {
        // The position counts from 0 up to the number of 4:3 images times 380, including that
        // value, then restarts at 0. With 3 images it runs from 0 to 1140, which is 1141 ticks or
        // about 22.8 s at 20 ms each. With no images the position stays at 0.
        if (++nLastPoss > nCurrentProduct.getImages( "4:3" ).length * 380) {
            nLastPoss = 0;
        }
        mDraw.setLatPos(nLastPoss);
        mDraw.invalidate();
    }

    public void onDetach() {
        super.onDetach();
        // Setting the field to null makes the matching check in onDestroy skip a second shutdown.
        if (this.myScheduledExecutorService != null) {
            this.myScheduledExecutorService.shutdown();
            this.myScheduledExecutorService = null;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Stops the onLoad retry loop that runs while the fragment is detached.
        destroyed = true;
        if( this.myScheduledExecutorService != null) {
            this.myScheduledExecutorService.shutdown();
            this.myScheduledExecutorService = null;
        }
    }

    /**
     * Runs only when the host is an EventsActivity. commitAllowingStateLoss lets the commit go
     * through even after state has been saved. Because the commit is asynchronous, select runs
     * before the new fragment's onActivityCreated. ScheduleFragment builds its row only if its
     * presenter selector already exists when the schedule arrives.
     */
    private void schedule( Program program ) {
        if (getActivity() != null && getActivity() instanceof EventsActivity) {
            ScheduleFragment fragment = new ScheduleFragment();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.product_list, fragment ).commitAllowingStateLoss();
            fragment.select(program, null);
        }
    }
}
