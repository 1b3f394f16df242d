/*
 * Passes interstitial ad events back to one AlbumAdapter so that closing an ad makes the adapter
 * request another.
 */
package videolist.adapters;

import com.google.android.gms.ads.AdListener;

/**
 * Ad callbacks for one AlbumAdapter. Only onAdClosed() acts.
 */
public class AlbumAdListener extends AdListener {
    public final AlbumAdapter albumAdapter;

    public AlbumAdListener(AlbumAdapter albumAdapter) {
        this.albumAdapter = albumAdapter;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdClosed() {
        // Goes through the adapter, so the request is made on whichever interstitialAd the adapter
        // holds at this moment.
        albumAdapter.loadInterstitial();
    }

    @Override
    public void onAdOpened() {

    }

}
