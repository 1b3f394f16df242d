/*
 * Home screen reached from the splash screen. On creation it starts loading a full-screen
 * interstitial and a native ad. It then shows either an in-house app promotion, built from the
 * static lists StartActivity fills, or a fallback banner layout, depending on connectivity and on
 * whether those lists hold anything. One click handler serves the five image buttons: more apps,
 * privacy page, rating, sharing and start. Start needs storage read permission before
 * openNextScreen opens the next screen and, if one has loaded, shows the interstitial over it.
 * Back either hands off to BackActivity or asks for a second press within two seconds.
 */
package com.quaravia.newvideoplayer.SplashExit.Activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.Ui.Activityes1.MainActivity1;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import adlistener.AdCallClickListener;
import adlistener.AdListenerAdapter;
import adlistener.InterstitialListener;
import adlistener.NativeAdListener;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import remote.Links;

import utils.AppPrefs;

import java.util.Random;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView rateButton, privacyButton, startButton, moreButton, shareButton;
    /**
     * Set by the first back press when offline with no stored exit data. A delayed task clears it
     * after two seconds, so only a second press inside that window exits.
     */
    public boolean backPressedOnce = false;
    public LinearLayout adLayout;
    /**
     * Read in onBackPressed for "exit_json"; it is assigned in onCreate, so it is set before any
     * back press can reach it.
     */
    public AppPrefs configStore;
    /**
     * Created and loading from onCreate on. openNextScreen shows it only when isLoaded() is true,
     * so a slow or failed load just skips the ad.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout bannerLayout;
    public ImageView adIconView, adBannerView;
    /**
     * One position used for all of StartActivity's parallel lists, so the icon, banner and name
     * shown together belong to the same app.
     */
    public int randomIndex;
    public TextView adCallToInstallView, adAppNameView;
    public RatingBar adRatingBar;
    public FrameLayout adPlaceholder;

    /**
     * Loads a default request into the activity's interstitial. interstitialAd must already exist
     * with its unit id set, as onCreate does right before calling this.
     */
    public static void loadInterstitialAd(MainActivity activity) {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View view) {
        Toast toast;
        switch (view.getId()) {
            // Opens Links.acLink, which StartActivity may have replaced with the "ac_link" value
            // from the splash JSON. If no installed app can handle the link, a toast is shown
            // instead of the activity crashing.
            case R.id.more:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Links.acLink));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    toast = Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG);
                    toast.show();
                }
                break;
            case R.id.privacy:
                startActivity(new Intent(getApplicationContext(), WebActivity.class));
                break;
            // Rating needs a connection; offline the user only gets a toast and nothing is opened.
            case R.id.rate:
                if (isNetworkAvailable()) {
                    openPlayStore();
                    break;
                } else {
                    toast = Toast.makeText(this, "Chek Your Internet Connection", Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                }
            case R.id.share:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The bundled banner drawable is copied into the shared image store so the
                // receiving app can read it. insertImage returns null on failure, and the share
                // then goes out with a null stream extra and only the text.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.banner);
                shareIntent.setType("image/*");
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null);
                Uri imageUri = path == null ? null : Uri.parse(path);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.quaravia.newvideoplayer" + "&hl=en");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                startActivity(Intent.createChooser(shareIntent, "Share Image using"));
                break;
            // Below Android M permissions are granted at install, so the runtime check is skipped.
            // Otherwise the next screen opens only once read storage is granted, and a missing
            // grant triggers a request with code 3 instead.
            case R.id.start:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED) {
                    openNextScreen();
                    return;
                }
                if (checkSelfPermission(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3
                    );
                    return;
                }
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main1);
        // Full-screen flag hides the status bar on this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The interstitial load starts here, early, so it has time to finish before the user taps
        // start.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new InterstitialListener(this));

        loadInterstitialAd(this);
        configStore= AppPrefs.getInstance(this);

        adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        // Native ad loaded with default video options. NativeAdListener receives the loaded ad and
        // AdListenerAdapter the load events; both are given this activity.
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.AdMob_Native))
                .forUnifiedNativeAd(new NativeAdListener(this))
                .withNativeAdOptions(nativeAdOptions)
                .withAdListener(new AdListenerAdapter(this))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        adLayout = (LinearLayout) findViewById(R.id.llAd);
        bannerLayout = findViewById(R.id.banner_layout);
        // Online, the in-house promotion replaces the banner area. Offline, the banner layout is
        // shown and the promotion views are never looked up.
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);
            this.adIconView = findViewById(R.id.ad_app_icon);
            this.adRatingBar = findViewById(R.id.ad_stars);
            this.adBannerView = findViewById(R.id.ad_banner);
            this.adCallToInstallView = findViewById(R.id.ad_call_to_install);
            this.adAppNameView = findViewById(R.id.ad_appname);
            // The remainder of ten gives an index from 0 to 9; for example, a draw of 48,213
            // yields 3.
            randomIndex = new Random().nextInt(100000) % 10;
            // All four lists empty means StartActivity has loaded no promotion data, so the banner
            // layout is brought back instead.
            if (StartActivity.bannerUrls.isEmpty() && StartActivity.appLinks.isEmpty() && StartActivity.iconUrls.isEmpty() && StartActivity.appNames.isEmpty()){
                adLayout.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }else {
                Glide.with(this)
                        .load(StartActivity.iconUrls.get(this.randomIndex))
                        .into(this.adIconView);
                Glide.with(this)
                        .load(StartActivity.bannerUrls.get(this.randomIndex))
                        .into(this.adBannerView);
                this.adAppNameView.setText(StartActivity.appNames.get(this.randomIndex));
                // The rating is fixed at four stars, not taken from the data.
                this.adRatingBar.setRating(4.0f);
                // Clicks on the install button go to AdCallClickListener, which receives this
                // activity and so can read randomIndex and the lists.
                this.adCallToInstallView.setOnClickListener(new AdCallClickListener(this));
            }

        }else {
            bannerLayout.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.GONE);
        }

        rateButton = (ImageView) findViewById(R.id.rate);
        privacyButton = (ImageView) findViewById(R.id.privacy);
        startButton = (ImageView) findViewById(R.id.start);
        moreButton = (ImageView) findViewById(R.id.more);
        shareButton = (ImageView) findViewById(R.id.share);

        // Buttons click listeners
        rateButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * The next screen is started first and the interstitial shown afterwards, so the ad appears
     * over the new screen and closing it leaves the user there.
     */
    public void openNextScreen() {
        startActivity(new Intent(this, MainActivity1.class));
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Binds a loaded native ad to its view: it picks video or a still image for the media slot,
     * registers each asset view, fills the text and hides any optional assets the ad lacks.
     */
    public final void populateNativeAd(UnifiedNativeAd nativeAdData, UnifiedNativeAdView unifiedNativeAdView) {
        VideoController firstVideoController = nativeAdData.getVideoController();
        firstVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
            }
        });
        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView imageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        // With video, the media view plays it and the still image is hidden. Without video, the
        // ad's first image is shown, so a non-video ad is expected to carry at least one image.
        if (firstVideoController.hasVideoContent()) {
            unifiedNativeAdView.setMediaView(mediaView);
            imageView.setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.setImageView(imageView);
            mediaView.setVisibility(View.GONE);
            imageView.setImageDrawable(nativeAdData.getImages().get(0).getDrawable());
        }
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
        unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
        TextView headlineView = (TextView) unifiedNativeAdView.getHeadlineView();
        headlineView.setText(nativeAdData.getHeadline());
        TextView bodyView = (TextView) unifiedNativeAdView.getBodyView();
        bodyView.setText(nativeAdData.getBody());
        Button callToActionView = (Button) unifiedNativeAdView.getCallToActionView();
        callToActionView.setText(nativeAdData.getCallToAction());
        // Missing icon, price and store use GONE so their space collapses. Missing star rating and
        // advertiser use INVISIBLE so the layout keeps their slots.
        if (nativeAdData.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(nativeAdData.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAdData.getPrice() == null) {
            unifiedNativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getPriceView()).setText(nativeAdData.getPrice());
        }
        if (nativeAdData.getStore() == null) {
            unifiedNativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) unifiedNativeAdView.getStoreView()).setText(nativeAdData.getStore());
        }
        if (nativeAdData.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAdData.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAdData.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAdData.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // Attached last so that the views registered above are the ones the ad tracks for clicks
        // and impressions.
        unifiedNativeAdView.setNativeAd(nativeAdData);
    }

    @Override
    public void onBackPressed() {
        // Hands off to BackActivity whenever exit data is stored or a connection is up. Only
        // offline with no stored exit data does the two-press exit apply. For example, a second
        // press 1.5 s after the first exits, while one after 2.5 s just shows the toast again.
        if (!TextUtils.isEmpty(this.configStore.getValue("exit_json")) || isNetworkAvailable()) {
            startActivity(new Intent(this, BackActivity.class));
            finish();
        } else if (backPressedOnce) {
            super.onBackPressed();
            return;
        } else {
            backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            // Clears the flag after 2000 ms so that an old first press no longer counts toward
            // exiting.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    public void openPlayStore() {
        // A market-scheme URI for this app's own package, opened by an installed store app; if
        // none is found, a toast is shown instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A network that is still connecting counts as available; no active network at all gives
     * false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService( CONNECTIVITY_SERVICE )).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

}
