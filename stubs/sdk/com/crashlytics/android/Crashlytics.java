// Stand-in for the Crashlytics SDK's Crashlytics kit, written for this project (reports nothing).
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
