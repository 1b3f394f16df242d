package adlistener;

import com.quaravia.newvideoplayer.SplashExit.Activity.MainActivity;

/**
 * Interstitial ad callbacks for MainActivity. Only a() acts.
 */
public class InterstitialListener extends g3.b_2 {
    public final MainActivity activity;

    public InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The ad closed: load a fresh interstitial.
        MainActivity.loadInterstitialAd(activity);
    }
}
