// Stand-in for the AdMob SDK's AdRequest, which no registry here serves: it holds only what
// principal calls, and no ad is ever requested.
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    /**
     * The device is dropped here, whereas the SDK's AdRequest records it as a test device.
     */
    public AdRequest addTestDevice(String device) {
        return this;
    }
}
