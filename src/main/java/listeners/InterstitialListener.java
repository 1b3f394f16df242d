package listeners;

import com.google.android.gms.ads.AdListener;
import com.quaravia.newvideoplayer.Ui.Activityes1.VideoListActivity11;

/**
 * Interstitial ad callbacks for VideoListActivity11. Only onAdClosed() acts.
 */
public class InterstitialListener extends AdListener {
    public final VideoListActivity11 activity;

    public InterstitialListener(VideoListActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The ad closed: load a fresh interstitial.
        VideoListActivity11.loadInterstitialAd(activity);
    }
}
