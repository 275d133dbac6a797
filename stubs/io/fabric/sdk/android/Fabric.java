// Stand-in for the Fabric kit initializer: only logs which kits the app starts.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    public static void with(Context context, Object... kits) {
        StringBuilder names = new StringBuilder();
        for (Object kit : kits) {
            names.append(names.length() > 0 ? ", " : "").append(kit.getClass().getSimpleName());
        }
        Log.i("Fabric", "Initializing kits [" + names + "] for " + context.getPackageName());
    }
}
