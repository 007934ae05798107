/*
 * Calls executeAction on the shared Settings whenever the boolean callback fires, whatever its
 * argument; the two no-argument callbacks do nothing.
 */
package com.lanravo.livewallpaper.hearts;

class AdDismissListener implements com.appbrain.l {

    final Settings settings;

    AdDismissListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void b() {
    }

    @Override
    public void a(boolean clickedAd) {
        settings.executeAction();
    }

    @Override
    public void a() {
    }
}
