package ru.evlatix.services.published.deviceinfo;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.Executor;

import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl;
import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfoListener;

/**
 * Stand-in for the device vendor's device-info manager (ru.evlatix library, not served by the
 * package registry). It answers "not present": the vendor service cannot be bound here, so a
 * registered listener is never called, as on a device without that service.
 */
public class PublicDeviceInfoManager {
    private static final String TAG = "PublicDeviceInfo";
    private final Context context;
    private final Executor dispatcher;
    private final BinderHelperFactory2Impl binderHelperFactory;

    PublicDeviceInfoManager(Context context, Executor dispatcher, BinderHelperFactory2Impl binderHelperFactory) {
        this.context = context;
        this.dispatcher = dispatcher;
        this.binderHelperFactory = binderHelperFactory;
    }

    public void registerPublicDeviceInfoListener(PublicDeviceInfoListener listener) {
        register(listener);
    }

    public void registerDeviceInfoListener(PublicDeviceInfoListener listener) {
        register(listener);
    }

    private void register(PublicDeviceInfoListener listener) {
        dispatcher.execute(() -> {
            if (!binderHelperFactory.canBind(context))
                Log.i(TAG, "device info service not present: no answer for " + listener);
        });
    }
}
