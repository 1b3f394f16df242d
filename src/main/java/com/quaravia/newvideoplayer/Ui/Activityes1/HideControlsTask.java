package com.quaravia.newvideoplayer.Ui.Activityes1;

import android.view.View;

/**
 * Hides the player's controls after a while, as toggleControls hides them.
 */
public class HideControlsTask implements Runnable {

    @Override
    public void run() {
        if (VideoPlayActivity1.bottomControl.getVisibility() == View.VISIBLE
                && VideoPlayActivity1.titleContainer.getVisibility() == View.VISIBLE) {
            VideoPlayActivity1.toggleControls();
        }
    }
}
