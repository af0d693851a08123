package com.device.phone.aidl;

import android.os.IBinder;

/**
 * Stand-in for the device's phone binder stub: a binder that implements PhoneInterface is handed
 * back as it is; without the device's phone service there is none, and null comes back.
 */
public class PhoneInterfaceStub {

    /**
     * A remote binder gives null here, whereas an AIDL-generated asInterface would wrap it in a
     * proxy that forwards calls.
     */
    public static PhoneInterface asInterface(IBinder binder) {
        return binder instanceof PhoneInterface ? (PhoneInterface) binder : null;
    }
}
