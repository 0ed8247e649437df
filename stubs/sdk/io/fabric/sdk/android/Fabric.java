// Stand-in for the Fabric SDK's Fabric entry point, written for this project.
// Crash reporting is a service that is not rebuilt: with() only keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

public class Fabric {
    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Arrays.asList(kits == null ? new Kit[0] : kits.clone());
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric(kits);
    }
}
