// Stand-in for the Fabric kit initializer: only logs which kits the app starts.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

public class c_2 {
    public static void a(Context context, Object... kits) {
        StringBuilder names = new StringBuilder();
        for (Object kit : kits) {
            names.append(names.length() > 0 ? ", " : "").append(kit.getClass().getSimpleName());
        }
        Log.i("Fabric", "Initializing kits [" + names + "] for " + context.getPackageName());
    }
}
