package ag.a24h._leanback.activities;

import ag.a24h.R;
import ag.a24h._leanback.activities.system.ProfilesFragment;
import ag.a24h._leanback.system.InitAppActivity;
import ag.a24h.api.Message;
import ag.a24h.api.Profiles;
import ag.common.models.JObject;
import ag.common.tools.GlobalVar;
import ag.counters.Metrics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;

/**
 * The profile picker as a screen of its own: after sign-in with several profiles, after a guest
 * signed in to an existing account, after the active profile was deleted. Choosing a profile loads
 * its data and opens the main screen (the start of InitAppActivity); back with a chosen profile
 * goes back into it. A profile's photo can be taken with a camera.
 */
public class ProfileActivity extends InitAppActivity {
    private static final String TAG = ProfileActivity.class.getSimpleName();
    private static final int REQUEST_PHOTO = 1201;

    /**
     * While true, back on the picker leaves it: into the chosen profile, or out of the app
     * without one.
     */
    public static boolean start = true;

    /**
     * A taken picture, handed on with profile_photo.
     */
    public static class Photo extends JObject {
        public transient Bitmap icon;

        public Photo() {
        }

        public Photo(Bitmap icon) {
            this.icon = icon;
        }

        @Override
        public long getId() {
            return 0;
        }
    }

    protected Profiles photoProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        start = true;
        bFirstStart = getIntent().getBooleanExtra("FirstStart", bFirstStart);
        setContentView(R.layout.activity_profile);
        init();
        Metrics.pageIndex("profile");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ProfilesFragment fragment = profilesFragment();
        if (fragment != null) fragment.loadMain();
    }

    protected ProfilesFragment profilesFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.profiles);
        return fragment instanceof ProfilesFragment ? (ProfilesFragment) fragment : null;
    }

    /**
     * Key-downs go to the picker first (its back, key guards), as in ProfilesDialog.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        ProfilesFragment fragment = profilesFragment();
        if (event.getAction() == KeyEvent.ACTION_DOWN && fragment != null && fragment.dispatchKeyEvent(event))
            return true;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void call(String action, long id, JObject data) {
        super.call(action, id, data);
        switch (action) {
            case "startApplication":
                startApplication();
                break;
            case "start":
                if (Profiles.current != null) startApplication();
                break;
            case "createPhoto":
                if (data instanceof Profiles) createPhoto((Profiles) data);
                break;
        }
    }

    protected void createPhoto(Profiles profile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Log.i(TAG, "no camera");
            return;
        }
        photoProfile = profile;
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null || data.getExtras() == null)
            return;
        Object bitmap = data.getExtras().get("data");
        if (!(bitmap instanceof Bitmap)) return;
        action("profile_photo", 0, new Photo((Bitmap) bitmap));
        if (photoProfile != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((Bitmap) bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
            photoProfile.changeAvatar(Base64.encodeToString(out.toByteArray(), Base64.DEFAULT), new Profiles.LoadProfile() {
                @Override
                public void onLoad(Profiles profile) {
                    ProfilesFragment fragment = profilesFragment();
                    if (fragment != null) fragment.reload();
                }

                @Override
                public void onError(int code, Message message) {
                    GlobalVar.GlobalVars().error(message, 4);
                }
            });
        }
    }
}
