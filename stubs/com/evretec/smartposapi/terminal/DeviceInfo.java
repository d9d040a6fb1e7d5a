// Stand-in for the terminal maker's SDK and device, which can't be had here; not the real SDK.
package com.evretec.smartposapi.terminal;

public class DeviceInfo {
    private final String appVersion;

    public DeviceInfo(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }
}
