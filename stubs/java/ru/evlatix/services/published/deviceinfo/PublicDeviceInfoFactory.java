package ru.evlatix.services.published.deviceinfo;

import android.content.Context;

import java.util.concurrent.Executor;

import ru.evlatix.common.binderhelper.BinderHelperFactory2Impl;

/**
 * Stand-in for the device vendor's device-info factory (ru.evlatix library, not served by the
 * package registry): makes the manager Device.sberDevice() registers its listeners on.
 */
public final class PublicDeviceInfoFactory {
    private PublicDeviceInfoFactory() {
    }

    public static PublicDeviceInfoManager create(Context context, Executor dispatcher, BinderHelperFactory2Impl binderHelperFactory) {
        return new PublicDeviceInfoManager(context, dispatcher, binderHelperFactory);
    }
}
