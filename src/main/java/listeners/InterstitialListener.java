package listeners;

import com.quaravia.newvideoplayer.Ui.Activityes1.VideoListActivity11;

/**
 * Interstitial ad callbacks for VideoListActivity11. Only a() acts.
 */
public class InterstitialListener extends g3.b_2 {
    public final VideoListActivity11 activity;

    public InterstitialListener(VideoListActivity11 activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The ad closed: load a fresh interstitial.
        VideoListActivity11.loadInterstitialAd(activity);
    }
}
