// Stand-in for AppBrain's fallback-ad listener, under the name the app calls.
package com.appbrain;

public interface l {
    void b();

    void a(boolean clickedAd);

    void a();
}
