/*
 * Lets media browser clients connect to the app's media session without offering any content. On
 * Lollipop and newer, onCreate has PlayerEventManager set up its session, publishes that session's
 * token and activates it. Every client gets the root id "root", and every parent id gets an empty
 * child list, so there is nothing to browse.
 */
package ag.a24h._leanback.system.media;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.util.Log;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * MediaBrowserServiceCompat используется системой для взаимодействия с вашим приложением.
 * Эта служба отслеживает MediaSession и просто возвращает root.
 */
public class MediaBrowserService extends MediaBrowserServiceCompat {

    protected final static String TAG = "MediaBrowserService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The session must be created before its token and active state are used on the next
            // lines.
            PlayerEventManager.getInstance(this).initMediaSession();
            // Устанавливаем для службы токен сессии, который пересылается на мультимедийный контроллер
            setSessionToken(PlayerEventManager.getInstance().getMediaSession().getSessionToken());

            PlayerEventManager.getInstance().getMediaSession().setActive(true);
        }



    }


    @Override
    public BrowserRoot onGetRoot(String clientPackageName,
                                 int clientUid,
                                 Bundle rootHints) {
        Log.i(TAG, "onGetRoot");

        // Every client package and uid gets the same root, with no extras.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId,
                               Result<List<MediaBrowserCompat.MediaItem>> result) {

        // The result is sent right away, so nothing is loaded in the background.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
        Log.i(TAG, "onLoadChildren");

    }
}
