// Stand-in for AppBrain's fallback-ad entry, under the names the app calls: there is no ad window
// here, so showing the ad dismisses it at once and tells the listener, unclicked.
package com.appbrain;

import android.app.Activity;
import android.content.Context;

public class e_2 {
    private static final e_2 instance = new e_2();

    public static void a(Context context) {
    }

    public static e_2 a() {
        return instance;
    }

    public void b(Activity activity, a_2 options) {
        if (options.listener != null) {
            options.listener.a(false);
        }
    }
}
