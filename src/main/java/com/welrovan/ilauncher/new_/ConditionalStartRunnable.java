/*
 * Delayed step queued by StartupRunnable on first run: after 2 seconds it shows the promo dialog
 * only if the resolver is available.
 */
package com.welrovan.ilauncher.new_;

class ConditionalStartRunnable implements Runnable {
    final StartupRunnable startup;

    ConditionalStartRunnable(StartupRunnable startupRunnable) {
        startup = startupRunnable;
    }

    public void run() {
        // Checked when the runnable fires, not when it was queued, so the state at that moment
        // decides.
        if(startup.launcher.isResolverAvailable()){
            startup.launcher.showPromoDialog();
        }
    }
}
