package com.device.phone.aidl;

/**
 * Stand-in for the device's phone binder interface (a vendor AIDL that no registry serves): the
 * device is not rebuilt.
 */
public interface PhoneInterface {

    void setEnabled(boolean enabled);
}
