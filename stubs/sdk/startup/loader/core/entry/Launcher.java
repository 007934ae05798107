// Stand-in for an outside startup SDK's entry point; nothing in the app reads its effect.
package sdk.startup.loader.core.entry;

import android.content.Context;

public final class Launcher {
    public static void start(Context context) {
    }
}
