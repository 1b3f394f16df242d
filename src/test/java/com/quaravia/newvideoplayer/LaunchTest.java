/*
 * Checks through Robolectric that StartActivity goes through create, start and resume, and that
 * its layout holds the view with id start_btn.
 */
package com.quaravia.newvideoplayer;

import static org.junit.Assert.assertNotNull;

import com.quaravia.newvideoplayer.SplashExit.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsStartButton() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.start_btn));
    }

}
