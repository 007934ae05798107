// Stand-in for AppBrain's fallback-ad options, under the name the app calls: it keeps the listener.
package com.appbrain;

public class a_2 {
    l listener;

    public a_2 a(l listener) {
        this.listener = listener;
        return this;
    }
}
