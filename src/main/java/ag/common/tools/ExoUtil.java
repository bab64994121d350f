package ag.common.tools;

import ag.common.wrapper.PropertyWrapper;

import android.content.Context;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.UUID;

/**
 * ExoPlayer sources shared by the players: HTTP with the app's user agent, and DRM sessions that
 * fetch their licences from a URL.
 */
public class ExoUtil {

    private static DefaultHttpDataSource.Factory httpFactory() {
        return new DefaultHttpDataSource.Factory()
                .setUserAgent(PropertyWrapper.getUserAgent())
                .setAllowCrossProtocolRedirects(true);
    }

    /**
     * Reads http(s), asset, file and content URIs.
     */
    public static DataSource.Factory getDataSourceFactory(Context context) {
        return new DefaultDataSource.Factory(context, httpFactory());
    }

    /**
     * A DRM session manager for the scheme uuid (Widevine, PlayReady) whose licence requests go
     * to licenseUrl.
     */
    public static DefaultDrmSessionManager buildDrmSessionManagerV18(UUID uuid, String licenseUrl) throws UnsupportedDrmException {
        if (uuid == null || !FrameworkMediaDrm.isCryptoSchemeSupported(uuid))
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        HttpMediaDrmCallback callback = new HttpMediaDrmCallback(licenseUrl, httpFactory());
        return new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(uuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(callback);
    }
}
