package adlistener;

import com.google.android.gms.ads.AdListener;
import com.quaravia.newvideoplayer.SplashExit.Activity.MainActivity;

/**
 * Interstitial ad callbacks for MainActivity. Only onAdClosed() acts.
 */
public class InterstitialListener extends AdListener {
    public final MainActivity activity;

    public InterstitialListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The ad closed: load a fresh interstitial.
        MainActivity.loadInterstitialAd(activity);
    }
}
