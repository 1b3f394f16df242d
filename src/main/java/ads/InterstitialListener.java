package ads;

import com.google.android.gms.ads.AdListener;
import com.quaravia.newvideoplayer.SplashExit.Activity.BackActivity;

/**
 * Interstitial ad callbacks for BackActivity. Only onAdClosed() acts.
 */
public class InterstitialListener extends AdListener {
    public final BackActivity activity;

    public InterstitialListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The ad closed: load a fresh interstitial.
        BackActivity.loadInterstitial(activity);
    }
}
