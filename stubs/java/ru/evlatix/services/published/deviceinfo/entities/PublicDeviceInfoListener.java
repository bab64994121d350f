package ru.evlatix.services.published.deviceinfo.entities;

/**
 * Stand-in for the device vendor's device-info listener (ru.evlatix library, not served by the
 * package registry). It is called only when the vendor's service answers.
 */
public interface PublicDeviceInfoListener {
    void onPublicDeviceInfo(PublicDeviceInfo publicDeviceInfo);
}
