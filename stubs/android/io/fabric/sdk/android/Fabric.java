// Stand-in for io.fabric.sdk.android.Fabric (Fabric is not served): crash reporting is a service not rebuilt,
// so starting it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
