/*
 * Shows the detail screen for a multi-part video passed in the launching intent as "video". It
 * fills in the title, poster, logo, blurred backdrop, age, genres, ratings and description, and
 * adds an EpisodeFragment to the product_list container. onCreate reads the video before calling
 * super and finishes early if it is absent. The play, favorite and description buttons all act on
 * the shared nCurrentVideo field, which favorite toggles and returns from started activities
 * replace. Key presses go first to focused Common views, then to Back and up-arrow handling, then
 * to default dispatch, while call reacts to select_row, loadData and lostVideoList commands.
 */
package ag.a24h.v5.archive;

import ag.a24h.R;
import ag.a24h.api.Message;
import ag.a24h.api.models.Video;
import ag.a24h.api.models.system.Destination;
import ag.a24h.api.models.system.Genre;
import ag.a24h.common.Common;
import ag.a24h.common.EventsActivity;
import ag.a24h.common.events.ActivityResult;
import ag.a24h.v4.vod.VodActivity;
import ag.a24h.views.InfoActivity;
import ag.common.models.JObject;
import ag.common.tools.BlurBuilder;
import ag.common.tools.DownloadBitmapTask;
import ag.common.tools.GlobalVar;
import ag.common.views.InvertImageButton;
import ag.counters.Metrics;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class MultiActivity extends EventsActivity {

    private ProgressBar pbMainLoading;
    private ImageView globalImage;
    private InvertImageButton mImageFavoriteView;
    private Video nCurrentVideo;
    private InvertImageButton playButton;
    /**
     * Last value received with the select_row command; up-arrow handling pulls focus to the play
     * button only while it is 0, its initial value.
     */
    private long select_row = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The video is read before super.onCreate and before any layout is set, so a launch
        // without it closes at once without inflating the screen or sending a page metric.
        nCurrentVideo = (Video) getIntent().getSerializableExtra("video");
        if(nCurrentVideo == null) {
            finish();
            return;
        }

        Metrics.page("multi_video_detail", nCurrentVideo.id);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v5_multy);

        playButton = findViewById(R.id.playButton);
        pbMainLoading = findViewById(R.id.pbMainLoading);
        ImageView logoView = findViewById(R.id.logo);

        playButton.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) Metrics.event("play_focus", nCurrentVideo.id);
            playButton.focus(hasFocus);
        });

        // source is dereferenced without a check, so the video must carry a source; only its img
        // may be null, which skips the logo.
        String logo = nCurrentVideo.source.img;
        Log.i(TAG, "logo:" + logo);
        if(logo != null) {
            Picasso.get().load(logo).into(logoView);
        }

        ImageView imageView = findViewById(R.id.imageMain);
        globalImage = findViewById(R.id.globalImage);

        String cover = nCurrentVideo.getImage("cover");
        // Poster and backdrop are requested only for a non-empty cover URL; otherwise both image
        // views keep whatever the layout gives them.
        if(cover != null && !cover.equals("")) {
            // The poster URL appends w, h and crop=true query parameters built from scaled 300 and
            // 450, while scale_cover uses scaled 1280 and 720 without cropping.
            String url = cover + "?w=" + GlobalVar.scaleVal(300) + "&h=" + GlobalVar.scaleVal(450) + "&crop=true";
            Log.i(TAG, "img:" + url);

            String scale_cover = cover + "?w=" + GlobalVar.scaleVal(1280) + "&h=" + GlobalVar.scaleVal(720);

            Picasso.get().load(url).into(imageView);
            (new DownloadBitmapTask(null, bit -> {
                if (bit != null) {
                    Log.i(TAG, "Scale blur:" + scale_cover + " bluer");
                    bit = BlurBuilder.blur(getBaseContext(), bit, 22.5F);
                    if (bit != null) {
                        globalImage.setImageDrawable(new BitmapDrawable(getResources(), bit));
                    }
                }
            })).execute(scale_cover);
        }

        ((TextView) findViewById(R.id.videoName)).setText(nCurrentVideo.name);

        TextView viewInfo = findViewById(R.id.prodInfo);
        TextView viewAge = findViewById(R.id.prodAge);
        if(nCurrentVideo != null) {
            if(nCurrentVideo.age > 0) {
                // For example, age 16 is shown as "16+"; an age of 0 or below hides the badge.
                viewAge.setText(String.format("%d+", nCurrentVideo.age));
                viewAge.setVisibility(View.VISIBLE);
            } else viewAge.setVisibility(View.GONE);

            StringBuilder info = new StringBuilder();
            // Genres must be non-null since the list is iterated directly; null or empty names are
            // skipped and the separator is added only once the builder holds text, so Drama, ""
            // and Comedy give "Drama, Comedy".
            for (Genre g : nCurrentVideo.genres) {
                if (g.name != null && !g.name.isEmpty()) {
                    if(!info.toString().equals(""))
                        info.append(", ");
                    info.append(g.name);
                }
            }
            viewInfo.setText(info.toString());
            //////////////////////////////////////////////////////////////////////////////////////
            if(0.0f < nCurrentVideo.ratingIMDB) {
                ((TextView) findViewById(R.id.imdbVal)).setText(String.valueOf(nCurrentVideo.ratingIMDB));
                findViewById(R.id.imdbView).setVisibility(View.VISIBLE);
            } else findViewById(R.id.imdbView).setVisibility(View.GONE);

            // As with IMDb above, the rating row appears only for a value above 0.0, shown through
            // String.valueOf, so 7.5 becomes "7.5" and 0 hides the row.
            if(0.0f < nCurrentVideo.ratingKinopoisk) {
                ((TextView) findViewById(R.id.kpVal)).setText(String.valueOf(nCurrentVideo.ratingKinopoisk));
                findViewById(R.id.kpView).setVisibility(View.VISIBLE);
            } else findViewById(R.id.kpView).setVisibility(View.GONE);
            //////////////////////////////////////////////////////////////////////////////////////

            if(nCurrentVideo.shortDescription == null || nCurrentVideo.shortDescription.equals(""))
                nCurrentVideo.shortDescription = nCurrentVideo.description;

            // After the two fallbacks, short description, then full description, then empty
            // string, shortDescription is never null, so Html.fromHtml and the length check below
            // cannot fail on it.
            if(nCurrentVideo.shortDescription == null) nCurrentVideo.shortDescription = "";

            Spanned spanned = Html.fromHtml(nCurrentVideo.shortDescription);
            ((Button) findViewById(R.id.moreButtonProduct)).setText(spanned);

            // The 300-character threshold is measured on the raw HTML string, not the rendered
            // text; shorter descriptions make the button unfocusable, longer ones open the full
            // text.
            if(nCurrentVideo.shortDescription.length() < 300) {
                findViewById(R.id.moreButtonProduct).setFocusable(false);
                findViewById(R.id.moreButtonProduct).setFocusableInTouchMode(false);
            } else findViewById(R.id.moreButtonProduct).setOnClickListener(view -> {
                Metrics.event("multi_video_detail_description", nCurrentVideo.id);
                showDescription();
            });

            playButton.setOnClickListener(view -> {
                // When Video.notExist matches the source id, the playVideo destination is stored
                // with setDestination before accessMessage runs; otherwise VodActivity starts with
                // request code 1, so its return reaches onActivityResult.
                if(Video.notExist(nCurrentVideo.source.id)) {
                    setDestination(new Destination(nCurrentVideo.id, "playVideo", 0L));
                    nCurrentVideo.accessMessage();
                } else {
                    Metrics.event("play", nCurrentVideo.id);
                    Intent intent = new Intent(getBaseContext(), VodActivity.class);
                    intent.putExtra("video", nCurrentVideo);
                    startActivityForResult(intent, 1);
                }
            });
        }

        // The episode fragment is added unless one was restored. Focus is requested here and again in
        // onPostCreate, after the layout is complete.
        loadSerials();
        playButton.requestFocus();
        mImageFavoriteView = findViewById(R.id.favProduct);
        mImageFavoriteView.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) Metrics.event("toggle_favorite_focus", nCurrentVideo.id);
            mImageFavoriteView.focus(hasFocus);
        });

        mImageFavoriteView.setOnClickListener(view -> {
            if(nCurrentVideo != null) {
                Metrics.event("toggle_favorite", nCurrentVideo.id);
                // The LoaderOne callback replaces nCurrentVideo and redraws on success; errors go
                // to GlobalVar's error display with 2.
                nCurrentVideo.toggleFavorite(new Video.LoaderOne() {
                    @Override
                    public void onLoad(Video video) {
                        nCurrentVideo = video;
                        updateView();
                    }
                    @Override
                    public void onError(int i, Message error) {
                        GlobalVar.GlobalVars().error(error, 2);
                    }
                });
            }
            // This immediate redraw uses the video as it is now; the icon reflects the toggled
            // state only once onLoad replaces nCurrentVideo.
            updateView();
        });

        updateView();

        // 1000 is the default result, replaced by the exit_app index when the exec flag is set,
        // the same flag that makes Back end the whole process.
        setResult(1000);
        if(getIntent().getBooleanExtra("exec", false))
            setResult(ActivityResult.exit_app.index());
    }

    /**
     * Opens InfoActivity with the full description rather than the short one on the button, under
     * request code 1, so returning reloads the video in onActivityResult.
     */
    private void showDescription() {
        Intent intent = new Intent(getBaseContext(), InfoActivity.class);
        intent.putExtra("id", (long)nCurrentVideo.id);
        intent.putExtra("type", "multi_video_detail");
        intent.putExtra("title", nCurrentVideo.name);
        intent.putExtra("text", nCurrentVideo.description);
        startActivityForResult(intent, 1);
    }

    private void loadSerials() {
        // Загружаем сериал
        if (getSupportFragmentManager().findFragmentById(R.id.product_list) != null) return;
        EpisodeFragment f = new EpisodeFragment();

        // commit schedules the transaction rather than running it immediately, so the fragment's
        // views do not exist yet when this method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.product_list, f).commit();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        playButton.requestFocus();
    }

    /**
     * Redraws the favorite icon and label from nCurrentVideo.favorite; it is called after every
     * toggle click and after each successful toggle response.
     */
    private void updateView() {
        if (nCurrentVideo != null) {
            if (nCurrentVideo.favorite == null) {
                //means the video is not in favorite list
                mImageFavoriteView.setImageResource(R.drawable.fav_blur);
                ((TextView) findViewById(R.id.favText)).setText(R.string.label_recommendation1);
            } else {
                //means the video is in the list
                mImageFavoriteView.setImageResource(R.drawable.fav_del);
                ((TextView) findViewById(R.id.favText)).setText(R.string.label_recommendation2);
            }
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events get custom handling; key-up and other actions go straight to the
        // default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);

        Log.i(TAG, "dispatchKeyEvent keyCode: " + event.getKeyCode());

        boolean done = false;
        View view = getCurrentFocus();

        // Starting at the focused view, the outer loop climbs the parent chain and offers the
        // event to each view that implements Common, stopping at the first that consumes it.
        if (view != null) {
            do {
                if (view instanceof Common) {
                    View v = view;
                    boolean visible = true;
                    do {  //все уровни проверим на видимость
                        // A Common view is skipped when any ancestor is GONE; INVISIBLE does not
                        // count, and the walk stops at a null parent or when the next parent is
                        // not a View.
                        v = (View) v.getParent();
                        if (v == null) break;
                        if (v.getVisibility() == View.GONE) {
                            visible = false;
                            break;
                        }
                    } while (v.getParent() instanceof View);

                    if (visible) {
                        done = view.dispatchKeyEvent(event);
                        if (done) break;
                    }
                }
                if (view.getParent() instanceof View)
                    view = (View) view.getParent();
                else break;
            } while (view != null);
        }

        // An unhandled Back ends the process with System.exit(0) under the exec flag, or else
        // finishes the activity; the checks below still run afterwards.
        if (!done && GlobalVar.isBack(event)) {
            if (getIntent().getBooleanExtra("exec", false)) {
                System.exit(0);
            } else finish();
        }

        // While no row is selected, an unhandled up-arrow moves focus back to the play button
        // unless it or the description button already has it.
        if (!done && select_row == 0 &&
                event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP &&
                !playButton.isFocused() && !findViewById(R.id.moreButtonProduct).isFocused()) {
            playButton.requestFocus();
            done = true;
        }

        // The default dispatch runs only when nothing above consumed the key; done ends up true if
        // either path handled it.
        if (!done && !super.dispatchKeyEvent(event)) done = false;
        else done = true;

        return done;
    }

    @Override
    public void call(String cmd, long value, JObject obj) {
        super.call(cmd, value, obj);
        // super.call runs first; loadData with value 1 shows the loading bar and any other value
        // hides it, and lostVideoList refocuses the play button after a 10 ms delay.
        switch (cmd) {
            case "lostVideoList":
                (new Handler()).postDelayed(() -> playButton.requestFocus(), 10);
                break;
            case "select_row":
                select_row = value;
                break;
            case "loadData":
                pbMainLoading.setVisibility(value == 1 ? View.VISIBLE : View.GONE);
            break;
        }
    }

    // Reload the video after returning from a started activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return except a start_payment result records a back metric; the video is then
        // reloaded by id and passed to action as updateHistory, without redrawing the favorite
        // view.
        if(resultCode != ActivityResult.start_payment.index()) Metrics.back("multi_video_detail", nCurrentVideo.id);
        super.onActivityResult(requestCode, resultCode, data);
        Video.one(nCurrentVideo.getId(), new Video.LoaderOne() {
            @Override
            public void onLoad(Video video) {
                nCurrentVideo = video;
                action("updateHistory", nCurrentVideo.getId(), nCurrentVideo);
            }
            @Override
            public void onError(int i, Message error) {
                GlobalVar.GlobalVars().error(error, 2);
            }
        });
    }
}
