/*
 * Robolectric tests build MainActivity online or offline and check what a tap or back press
 * starts, toasts or shows. The house ad reads the static lists StartActivity fills from splash
 * data, and the more button reads Links.acLink. For that reason clearSplashData empties them
 * before and after every test. Started activities are read one at a time from the application
 * shadow's queue. Sharing runs against a MediaStoreProvider registered under the media authority.
 * The native ad test hands a hand-built ad to NativeAdListener with a view shadow in place.
 */
package com.quaravia.newvideoplayer.SplashExit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.Ui.Activityes1.MainActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import adlistener.NativeAdListener;
import remote.Links;
import start.MediaStoreProvider;
import start.NativeAdViewShadow;
import utils.AppPrefs;

/** The home screen's jobs: start, rate, more, share, the house ad, back, and a loaded native ad. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void clearSplashData() {
        Links.acLink = "";
        StartActivity.appNames.clear();
        StartActivity.appLinks.clear();
        StartActivity.iconUrls.clear();
        StartActivity.bannerUrls.clear();
    }

    MainActivity home(boolean online) {
        if (!online) {
            // A null active network info marks the phone offline; online leaves the default
            // network in place.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        // setup takes the activity through create, start and resume, so any ad choice made at
        // start-up has happened when a test looks.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    Intent started() {
        // Removes and returns the oldest started intent not yet read, or null, so each call sees
        // the next start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startOpensAlbumsWithStoragePermissionElseAsksForIt() {
        MainActivity activity = home(true);
        // Without the read permission the first tap only asks for it; the same tap after granting
        // starts MainActivity1.
        activity.findViewById(R.id.start).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.start).performClick();
        assertEquals(MainActivity1.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void rateOpensStorePageOnlineElseToast() {
        home(true).findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("market://details?id=com.quaravia.newvideoplayer"), started().getData());
        // Offline, the rate button starts nothing and only shows a toast.
        home(false).findViewById(R.id.rate).performClick();
        assertEquals("Chek Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreOpensAccountLink() {
        // Set before the screen is built; the more button opens exactly this link.
        Links.acLink = "market://search?q=pub:Someone";
        home(true).findViewById(R.id.more).performClick();
        assertEquals(Uri.parse(Links.acLink), started().getData());
    }

    @Test
    public void shareInsertsBannerAndOffersItWithStoreLink() {
        // Registered under the media authority so the banner the share button stores lands in this
        // provider's images list.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        home(true).findViewById(R.id.share).performClick();
        Intent chooser = started();
        // The chooser carries the send intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the first image row of this provider, the banner just stored.
        assertEquals(Uri.parse("content://media/external/images/media/1"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.quaravia.newvideoplayer&hl=en",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The stored banner holds bytes, not just a row.
        assertTrue(media.images.get(0).length() > 0);
    }

    /** A media store that takes no new image, as without storage permission. */
    public static class RefusingStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Null from insert is what the share code sees when the store refuses.
            return null;
        }
    }

    @Test
    public void shareOffersTheLinkAloneWhenTheBannerCannotBeStored() {
        Robolectric.setupContentProvider(RefusingStore.class, "media");
        home(true).findViewById(R.id.share).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // Without a stored banner no stream is attached; the text still carries the store link.
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("https://play.google.com/store/apps/details?id=com.quaravia.newvideoplayer&hl=en",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void houseAdShowsRandomAppOfSplashDataAndInstallOpensIt() {
        // Ten apps fill the four static lists in step, so index i matches across all of them.
        for (int i = 0; i < 10; i++) {
            StartActivity.appNames.add("App " + i);
            StartActivity.appLinks.add("market://details?id=app" + i);
            StartActivity.iconUrls.add("http://127.0.0.1:9/icon" + i + ".png");
            StartActivity.bannerUrls.add("http://127.0.0.1:9/banner" + i + ".png");
        }
        MainActivity activity = home(true);
        // With splash data and a network, the house ad replaces the banner.
        assertEquals(View.VISIBLE, activity.adLayout.getVisibility());
        assertEquals(View.GONE, activity.bannerLayout.getVisibility());
        // randomIndex is the app the activity picked; both the name and the install link must come
        // from it.
        assertEquals("App " + activity.randomIndex, activity.adAppNameView.getText().toString());
        // The rating bar shows 4 stars whichever app is picked.
        assertEquals(4f, activity.adRatingBar.getRating(), 0f);
        activity.adCallToInstallView.performClick();
        assertEquals(Uri.parse("market://details?id=app" + activity.randomIndex), started().getData());
    }

    @Test
    public void bannerShowsWithoutSplashDataOrOffline() {
        MainActivity activity = home(true);
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.bannerLayout.getVisibility());
        // Offline with one app name still yields the banner, so being offline alone skips the
        // house ad.
        StartActivity.appNames.add("App");
        activity = home(false);
        assertEquals(View.GONE, activity.adLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.bannerLayout.getVisibility());
    }

    @Test
    public void backOpensExitScreenWhenOnlineOrExitDataKept() {
        MainActivity activity = home(true);
        // Online, back opens the exit screen and finishes the home screen.
        activity.onBackPressed();
        assertEquals(BackActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Kept exit JSON lets an offline back reach the exit screen too.
        AppPrefs.getInstance(app).setValue("exit_json", "{}");
        activity = home(false);
        activity.onBackPressed();
        assertEquals(BackActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backOfflineWithoutExitDataExitsOnSecondBackWithinTwoSeconds() {
        MainActivity activity = home(false);
        // Offline with no kept exit data, the first back only warns.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Two seconds pass, so the next back counts as a new first press and does not finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Pressed right after, it falls inside the window and finishes without starting anything.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(started());
    }

    @Test
    @Config(shadows = NativeAdViewShadow.class, instrumentedPackages = "com.google.android.gms.ads.formats")
    public void loadedNativeAdIsFilledIntoPlaceholder() {
        MainActivity activity = home(true);
        NativeAd.Image image = new NativeAd.Image() {
            public Drawable getDrawable() { return null; }
            public Uri getUri() { return null; }
            public double getScale() { return 1; }
        };
        // Each getter returns a fixed value; the null price and null icon drive the hiding paths
        // checked below.
        UnifiedNativeAd ad = new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public List<NativeAd.Image> getImages() { return Collections.singletonList(image); }
            public String getBody() { return "Body"; }
            public NativeAd.Image getIcon() { return null; }
            public String getCallToAction() { return "Open"; }
            public String getAdvertiser() { return "Advertiser"; }
            public Double getStarRating() { return 4.5; }
            public String getStore() { return "Store"; }
            public String getPrice() { return null; }
            public VideoController getVideoController() { return new VideoController(); }
            public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
            public String getMediationAdapterClassName() { return null; }
            public boolean isCustomMuteThisAdEnabled() { return false; }
            public List<MuteThisAdReason> getMuteThisAdReasons() { return null; }
            public void muteThisAd(MuteThisAdReason reason) { }
            public void setMuteThisAdListener(MuteThisAdListener listener) { }
            public Bundle getExtras() { return null; }
            public void destroy() { }
            public void setUnconfirmedClickListener(UnifiedNativeAd.UnconfirmedClickListener listener) { }
            public void cancelUnconfirmedClick() { }
            public void enableCustomClickGesture() { }
            public boolean isCustomClickGestureEnabled() { return false; }
            public void recordCustomClickGesture() { }
            public void performClick(Bundle bundle) { }
            public boolean recordImpression(Bundle bundle) { return false; }
            public void reportTouchEvent(Bundle bundle) { }
            public MediaContent getMediaContent() { return null; }
            public ResponseInfo getResponseInfo() { return null; }
            public void setOnPaidEventListener(OnPaidEventListener listener) { }
            protected Object zzjo() { return null; }
            public Object zzjt() { return null; }
        };
        // The listener puts a filled UnifiedNativeAdView as the placeholder's first child.
        new NativeAdListener(activity).onUnifiedNativeAdLoaded(ad);
        UnifiedNativeAdView view = (UnifiedNativeAdView) activity.adPlaceholder.getChildAt(0);
        assertEquals("Headline", ((TextView) view.getHeadlineView()).getText().toString());
        assertEquals("Body", ((TextView) view.getBodyView()).getText().toString());
        assertEquals("Open", ((TextView) view.getCallToActionView()).getText().toString());
        assertEquals("Store", ((TextView) view.getStoreView()).getText().toString());
        // The Double 4.5 reaches the RatingBar as a float.
        assertEquals(4.5f, ((RatingBar) view.getStarRatingView()).getRating(), 0f);
        assertEquals(View.GONE, view.getPriceView().getVisibility());
        assertEquals(View.GONE, view.getIconView().getVisibility());
        // The media view is hidden even though one image is given.
        assertEquals(View.GONE, view.findViewById(R.id.ad_media).getVisibility());
    }
}
