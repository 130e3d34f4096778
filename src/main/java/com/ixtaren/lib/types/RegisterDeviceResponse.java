/*
 * Carries a device registration result: a primary-device flag with no setter, and a device
 * identifier string that callers may replace.
 */
package com.ixtaren.lib.types;

public class RegisterDeviceResponse implements FoursquareType {

    private boolean primaryDevice;

    private String uniqueDevice;

    public boolean isPrimaryDevice() {
        return primaryDevice;
    }

    public String getUniqueDevice() {
        return uniqueDevice;
    }

    public void setUniqueDevice(String uniqueDevice) {
        this.uniqueDevice = uniqueDevice;
    }

}
