package ag.common.wrapper;

import ag.a24h.R;

import android.content.Context;
import android.util.Log;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.event.Breadcrumb;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.UserBuilder;

import java.util.Map;

/**
 * Crash-report trail (Sentry). Sentry is started only when the app names a DSN
 * (R.string.sentry_dsn); without one the breadcrumbs are only logged, and nothing is sent.
 */
public class SentryWrapper extends Wrapper {
    private static final String TAG = SentryWrapper.class.getSimpleName();

    private static Boolean enabled = null;

    /**
     * Starts Sentry once a context exists and a DSN is configured; true when reports are sent.
     */
    public static synchronized boolean init() {
        if (enabled != null)
            return enabled;
        Context context = context();
        if (context == null)
            return false;
        String dsn = value(R.string.sentry_dsn).trim();
        enabled = false;
        if (!dsn.isEmpty()) {
            try {
                Sentry.init(dsn, new AndroidSentryClientFactory(context.getApplicationContext()));
                enabled = true;
                Log.i(TAG, "Sentry on");
            } catch (RuntimeException | LinkageError e) {
                e.printStackTrace();
            }
        } else {
            Log.i(TAG, "no DSN: breadcrumbs are only logged");
        }
        return enabled;
    }

    public static void initUser(String uuid) {
        if (init()) {
            try {
                Sentry.getContext().setUser(new UserBuilder().setId(uuid).build());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        recordBreadcrumb("user: " + uuid);
    }

    public static void recordBreadcrumb(String message) {
        if (init()) {
            record(new BreadcrumbBuilder().setMessage(message).build());
        } else {
            keep(message);
        }
    }

    public static void recordBreadcrumb(Map<String, String> data) {
        if (init()) {
            record(new BreadcrumbBuilder().setData(data).build());
        } else {
            keep(String.valueOf(data));
        }
    }

    /**
     * An error caught by the app: sent to Sentry when it runs, else logged as a breadcrumb.
     */
    public static void recordException(Throwable e) {
        if (init()) {
            try {
                Sentry.capture(e);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        } else {
            keep("exception: " + e);
        }
    }

    private static void record(Breadcrumb breadcrumb) {
        try {
            Sentry.getContext().recordBreadcrumb(breadcrumb);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void keep(String message) {
        Log.i(TAG, "breadcrumb: " + message);
    }
}
