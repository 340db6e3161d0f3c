/*
 * Updates the main window's elapsed time about once a second while the scan state is 1 and
 * requests garbage collection on every fifth tick.
 */
package com.calbelix.fastextractor;

import com.calbelix.fastextractor.logging.Utils;

public final class ProgressTicker implements Runnable {
    private FastExtractor form;
    private int tickCount = 0;

    /** Thread Constructor */
    public ProgressTicker(FastExtractor form) {
        this.form = form;
    }

    /** This Thread measures the time elapsed */
    public final void run() {
        while (FastExtractor.getScanState() == 1) {
            form.updateDuration();
            tickCount++;

            // tickCount runs 1 to 5 and resets at 5, so with one-second sleeps this fires about
            // every five seconds.
            if (tickCount == 5) { //Every 5 second
                Utils.collectGarbage();
                tickCount = 0;
            }

            try {
                // An interrupt is ignored; the loop rechecks the state and carries on.
                Thread.sleep(1000);
            } catch (Exception ex) {
            }
        }
    }
}
