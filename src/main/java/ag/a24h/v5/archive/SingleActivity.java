/*
 * Shows the detail screen for a single video passed in the launching intent as "video". It fills
 * in the poster, blurred backdrop, logo, title, age, genres, ratings and description, and offers
 * play and favorite buttons. onCreate reads the video before calling super and finishes at once if
 * it is missing. All buttons act on the shared nCurrentVideo field, which only the favorite toggle
 * replaces. Focus goes to the play button in onPostCreate and on every onResume, and key presses
 * go first to focused Common views with no GONE ancestor, then to Back handling, then to default
 * dispatch.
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
import ag.common.tools.BlurBuilder;
import ag.common.tools.DownloadBitmapTask;
import ag.common.tools.GlobalVar;
import ag.common.views.InvertImageButton;
import ag.counters.Metrics;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class SingleActivity extends EventsActivity {
    private ImageView globalImage;
    private InvertImageButton mImageFavoriteView;
    private Video nCurrentVideo;
    private InvertImageButton playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The video must be present before super.onCreate runs; without it the activity closes
        // without a layout or a page metric.
        nCurrentVideo = (Video) getIntent().getSerializableExtra("video");
        if(nCurrentVideo == null) {
            finish();
            return;
        }
        Metrics.page("single_video_detail", nCurrentVideo.id);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v5_single);
        ImageView imageView = findViewById(R.id.imageMain);
        globalImage = findViewById(R.id.globalImage);

        // The cover comes from getImage() with no type argument, and the poster URL asks for
        // crop=true with scaled 340 and 486 as width and height.
        String cover = nCurrentVideo.getImage();
        if(cover != null && !cover.isEmpty()) {
            String url = cover + "?w=" + GlobalVar.scaleVal(340) + "&h=" + GlobalVar.scaleVal(486) + "&crop=true";
            Log.i(TAG, "np Scale blur:" + url);
            Picasso.get().load(url).into(imageView);
        }

        ImageView logoView = findViewById(R.id.logo);
        // source.img is read directly, so the video must carry a source.
        String logo = nCurrentVideo.source.img;
        Picasso.get().load(logo).into(logoView);

        // The scaled 1280 by 720 backdrop is downloaded, blurred with 22.5F and set on
        // globalImage; a null bitmap from either step leaves it unchanged.
        String scale_cover = cover + "?w=" + GlobalVar.scaleVal(1280) + "&h=" + GlobalVar.scaleVal(720);

        (new DownloadBitmapTask(null, bit -> {
            if(bit != null) {
                Log.i(TAG, "Scale blur:" + scale_cover + " bluer");
                bit = BlurBuilder.blur(getBaseContext(), bit, 22.5F);
                if (bit != null) {
                    globalImage.setImageDrawable(new BitmapDrawable(getResources(), bit));
                }
            }
        })).execute(scale_cover);

        ((TextView) findViewById(R.id.videoName)).setText(nCurrentVideo.name);

        TextView viewInfo = findViewById(R.id.prodInfo);
        TextView viewAge = findViewById(R.id.prodAge);
        if(nCurrentVideo.age > 0) {
            // Age 12 is shown as "12+"; zero or negative ages hide the badge.
            viewAge.setText((nCurrentVideo.age + "+"));
            viewAge.setVisibility(View.VISIBLE);
        } else viewAge.setVisibility(View.GONE);

        StringBuilder info = new StringBuilder();
        // Genre names are joined with ", ", skipping null or empty ones, so only non-blank names
        // appear and no separator is left at either end.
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
        } else {
            findViewById(R.id.imdbView).setVisibility(View.GONE);
        }
        // Each rating row is shown only for values above 0.0, displayed with String.valueOf, so
        // 8.1 becomes "8.1".
        if(0.0f < nCurrentVideo.ratingKinopoisk) {
            ((TextView) findViewById(R.id.kpVal)).setText(String.valueOf(nCurrentVideo.ratingKinopoisk));
            findViewById(R.id.kpView).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.kpView).setVisibility(View.GONE);
        }
        //////////////////////////////////////////////////////////////////////////////////////
        if(nCurrentVideo.shortDescription == null || nCurrentVideo.shortDescription.isEmpty())
            nCurrentVideo.shortDescription = nCurrentVideo.description;

        ((Button) findViewById(R.id.moreButtonProduct)).setText(nCurrentVideo.shortDescription);
        // The button text is set as plain text, not parsed as HTML, and before this fallback, so a
        // video with neither description shows an empty button; the fallback only protects the
        // length check.
        if(nCurrentVideo.shortDescription == null) nCurrentVideo.shortDescription = "";

        // Under 300 characters the button is made unfocusable; otherwise a click opens
        // InfoActivity with the full description under request code 1.
        if(nCurrentVideo.shortDescription.length() < 300) {
            findViewById(R.id.moreButtonProduct).setFocusable(false);
            findViewById(R.id.moreButtonProduct).setFocusableInTouchMode(false);
        } else findViewById(R.id.moreButtonProduct).setOnClickListener(view -> {
            Metrics.event("single_video_detail_description", nCurrentVideo.id);
            Intent intent = new Intent(getBaseContext(), InfoActivity.class);
            intent.putExtra("id", (long)nCurrentVideo.id);
            intent.putExtra("type", "single_video_detail");
            intent.putExtra("title", nCurrentVideo.name);
            intent.putExtra("text", nCurrentVideo.description);
            startActivityForResult(intent, 1);
        });

        playButton = findViewById(R.id.playButton);
        playButton.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) Metrics.event("play_focus", nCurrentVideo.id);
            playButton.focus(hasFocus);
        });

        playButton.setOnClickListener(view -> {
            // When Video.notExist matches the source id, the playVideo destination is stored
            // before accessMessage runs; otherwise VodActivity is started for a result with the
            // video attached.
            if(Video.notExist(nCurrentVideo.source.id)) {
                setDestination(new Destination(nCurrentVideo.id, "playVideo", 0L));
                nCurrentVideo.accessMessage();
            } else {
                Metrics.event("play", nCurrentVideo.id);
                Intent intent = new Intent(getBaseContext(), getResources().getBoolean(R.bool.use_vod_exo) ? VodActivity.class : VodActivity.class);
                intent.putExtra("video", nCurrentVideo);
                startActivityForResult(intent, 1);
            }
        });

        mImageFavoriteView = findViewById(R.id.favProduct);
        mImageFavoriteView.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) Metrics.event("toggle_favorite_focus", nCurrentVideo.id);
            mImageFavoriteView.focus(hasFocus);
        });
        mImageFavoriteView.setOnClickListener(view -> {
            if(nCurrentVideo != null) {
                Metrics.event("toggle_favorite", nCurrentVideo.id);
                // onLoad stores the returned video and redraws; onError only logs the code, so a
                // failed toggle leaves the previous state on screen.
                nCurrentVideo.toggleFavorite(new Video.LoaderOne() {
                    @Override
                    public void onLoad(Video video) {
                        nCurrentVideo = video;
                        updateView();
                    }
                    @Override
                    public void onError(int i, Message error) {
                      Log.i(TAG, "Favorite:" + i);
                    }
                });
            }
            // This call redraws right away from the unchanged video; the new state shows only once
            // onLoad runs.
            updateView();
        });

        // 1000 is the default result, replaced by 1 when launched with the exec flag, which also
        // makes Back end the whole process.
        setResult(1000);
        updateView();

        if(getIntent().getBooleanExtra("exec", false))
            setResult(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every return except a start_payment result records a back metric; this screen does not
        // reload the video afterwards.
        if(resultCode != ActivityResult.start_payment.index()) Metrics.back("single_video_detail", nCurrentVideo.getId());
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        findViewById(R.id.playButton).requestFocus();
    }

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
    public void onResume() {
        super.onResume();
        // Focus is put back on the play button on each resume, such as returning from the player
        // or the description screen.
        findViewById(R.id.playButton).requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only key-down events are handled here; every other action goes straight to the default
        // dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.dispatchKeyEvent(event);

        Log.i(TAG, "dispatchKeyEvent keyCode: " + event.getKeyCode());

        boolean done = false;
        View view = getCurrentFocus();

        // The focused view and each ancestor implementing Common get the event in turn if none of
        // their ancestors is GONE; the first one that consumes it ends the walk.
        if (view != null) {
            do {
                if (view instanceof Common) {
                    View v = view;
                    boolean visible = true;
                    do {  //все уровни проверим на видимость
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
                if (view.getParent() instanceof  View)
                    view = (View) view.getParent();
                else break;
            } while (view != null);
        }

        // An unhandled Back ends the process under the exec flag or finishes the activity
        // otherwise; the default dispatch below still runs.
        if (!done && GlobalVar.isBack(event)) {
            if (getIntent().getBooleanExtra("exec", false)) {
                System.exit(0);
            } else finish();
        }

        // The default dispatch runs only when no Common view consumed the key, and done reports
        // whether either path handled it.
        if (!done && !super.dispatchKeyEvent(event)) done = false;
        else done = true;

        return done;
    }
}
