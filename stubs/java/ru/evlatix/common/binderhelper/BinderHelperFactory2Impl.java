package ru.evlatix.common.binderhelper;

import android.content.Context;

/**
 * Stand-in for the device vendor's binder helper (the ru.evlatix device-info service library is
 * not served by the package registry and exists only on that vendor's devices): it makes the
 * binder connections PublicDeviceInfoManager uses. No vendor system service is present here, so
 * no connection can be made.
 */
public class BinderHelperFactory2Impl {

    /** Whether the vendor's device-info service can be bound on this device: here, never. */
    public boolean canBind(Context context) {
        return false;
    }
}
