// Stand-in for the Facebook Android SDK's FacebookSdk, written for this project (sign-in service not rebuilt).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        // Nothing to set up in the stand-in.
    }
}
