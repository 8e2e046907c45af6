/*
 * Reads SubfileConfig.state to tell whether Archive or Extract opened the picker; run sets
 * ExtractMode.mode to 1 for Extract and to 0 for every other state.
 */
package brivotix.fileextractor.Subfile;

import android.app.Activity;

import brivotix.fileextractor.classes.ExtractMode;

/**
 * Follows the MainActivity control last used, as SubfileConfig.state records it.
 */
public class SelectionManager {

    public void attach(Activity activity) {
    }

    /**
     * Always returns this same instance.
     */
    public SelectionManager getActive() {
        return this;
    }

    /**
     * True when Archive or Extract opened the picker.
     */
    public boolean isRunning() {
        return SubfileConfig.state == 1 || SubfileConfig.state == 2;
    }

    /**
     * Extract picks one file, so it turns multi-selection off.
     */
    public void run() {
        ExtractMode.mode = SubfileConfig.state == 2 ? 1 : 0;
    }
}
