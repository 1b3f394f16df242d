package ads;

import com.quaravia.newvideoplayer.SplashExit.Activity.BackActivity;

/**
 * Interstitial ad callbacks for BackActivity. Only a() acts.
 */
public class InterstitialListener extends g3.b_2 {
    public final BackActivity activity;

    public InterstitialListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The ad closed: load a fresh interstitial.
        BackActivity.loadInterstitial(activity);
    }
}
