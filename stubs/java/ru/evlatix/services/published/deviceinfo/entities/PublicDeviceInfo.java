package ru.evlatix.services.published.deviceinfo.entities;

/**
 * Stand-in for the device vendor's device-info record (ru.evlatix library, not served by the
 * package registry).
 */
public class PublicDeviceInfo {
    private final String deviceId;

    public PublicDeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
