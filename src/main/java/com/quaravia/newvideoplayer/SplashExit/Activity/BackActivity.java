/*
 * Shows an exit screen with a grid of other apps and, when back is pressed, a rating dialog.
 * refreshExitData chooses between cached data and the network. If the last successful fetch is
 * under six hours old, or no connection exists, populateApps reads the stored JSON; otherwise
 * fetchExitData requests it on a new thread, stores the response and the time, and calls
 * refreshExitData again, which then takes the cache path. The responseReceived flag stops
 * populateApps from starting another fetch once a request has answered. Three static lists hold
 * the links, icons and names that the grid adapter and the click handler share by index.
 */
package com.quaravia.newvideoplayer.SplashExit.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Build;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaravia.newvideoplayer.R;

import ads.InterstitialListener;

import androidx.appcompat.app.AppCompatActivity;

import adapter.AppGridAdapter;

import remote.HttpRequest;

import utils.AppPrefs;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import util.RatingImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends AppCompatActivity {
    /**
     * Static, so these lists outlive the activity and are shared by every instance. populateApps
     * clears and refills all three together, so index i in each describes the same app.
     */
    public static ArrayList<String> iconUrls = new ArrayList<String>();
    public static ArrayList<String> appNames = new ArrayList<String>();
    public static ArrayList<String> appLinks = new ArrayList<String>();
    /**
     * Starts false; while it stays false, the dialog's yes button finishes the task instead of
     * showing an ad.
     */
    public boolean showAdOnExit = false;
    public InterstitialAd interstitialAd;
    public GridView gridView;
    /**
     * Whole hours since the stored fetch time, recomputed by every refreshExitData call.
     */
    public int elapsedHours;
    public AppPrefs prefs;
    public Uri clickedUri;
    /**
     * Set by both fetch callbacks. Once true, populateApps no longer fetches when the cache is
     * empty, which stops the chain onFailure → populateApps → fetchExitData from repeating.
     */
    public boolean responseReceived = false;
    /**
     * activity.interstitialAd must already be assigned before this call, as onCreate arranges just
     * before calling it.
     */
    public static void loadInterstitial(BackActivity activity) {
        activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new InterstitialListener(this));

        this.interstitialAd = interstitial;
        // Loading starts at creation so an ad can be ready by the time the yes button checks
        // isLoaded.
        loadInterstitial(this);
        // prefs must be set before refreshExitData, which reads the stored fetch time at once.
        prefs = AppPrefs.getInstance(this);
        getIntent().hasExtra("fromNotification");

        gridView = (GridView) findViewById(R.id.gvAppList);
        // The grid view must be found first, because populateApps uses it on both the cache route
        // and the network route.
        refreshExitData();


    }

    /**
     * Replaces the default back behaviour: instead of closing, it shows a dialog with five rating
     * icons and yes and no buttons.
     */
    @Override
    public void onBackPressed() {
        final Dialog pdialog = new Dialog(this, R.style.MyDialog);
        pdialog.setCanceledOnTouchOutside(true);
        pdialog.setContentView(R.layout.backdlg);
        pdialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ImageView yesButton;
        ImageView noButton;

        yesButton = (ImageView) pdialog.findViewById(R.id.btn_yes);
        noButton = (ImageView) pdialog.findViewById(R.id.btn_no);
        final ImageView smile1 = (ImageView) pdialog.findViewById(R.id.smile_1);
        final ImageView smile2 = (ImageView) pdialog.findViewById(R.id.smile_2);
        final ImageView smile3 = (ImageView) pdialog.findViewById(R.id.smile_3);
        final ImageView smile4 = (ImageView) pdialog.findViewById(R.id.smile_4);
        final ImageView smile5 = (ImageView) pdialog.findViewById(R.id.smile_5);
        // Tapping icon n shows numbered star drawables on icons 1 to n and resets the rest to
        // s_rate. For example, tapping icon 3 gives str_rate1, str_rate2 and str_rate3 on the
        // first three icons and s_rate on icons 4 and 5.
        smile1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate1, smile1);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile2);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile3);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile4);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile5);
            }
        });
        smile2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate2, smile2);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate1, smile1);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile3);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile4);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile5);
            }
        });
        smile3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate3, smile3);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate1, smile1);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate2, smile2);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile4);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.s_rate, smile5);


                // Only the third icon shows this toast; icons 4 and 5 open the store listing
                // instead.
                Toast.makeText(BackActivity.this, "Thank You For given Review..", Toast.LENGTH_LONG).show();
            }
        });
        smile4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate4, smile4);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate1, smile1);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate2, smile2);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate3, smile3);
                // Set directly from resources instead of through RatingImageLoader, with the same
                // empty drawable.
                smile5.setImageDrawable(getResources().getDrawable( R.drawable.s_rate));


                // Opens this app's own store listing by package name. If no app can handle the
                // link, the ActivityNotFoundException becomes a toast.
                Uri uri = Uri.parse("market://details?id=" + BackActivity.this.getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }

        });
        smile5.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate5, smile5);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate1, smile1);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate2, smile2);
                RatingImageLoader.load(BackActivity.this,
                        R.drawable.str_rate3, smile3);
                // Icon 4 gets its star drawable directly, so all five icons appear filled.
                smile4.setImageDrawable(getResources().getDrawable( R.drawable.str_rate4));

                Uri uri = Uri.parse("market://details?id=" + BackActivity.this.getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }

        });
        // Closes the dialog and opens StartActivity; this activity stays on the back stack
        // underneath it.
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pdialog.cancel();
                Intent intent = new Intent(BackActivity.this, StartActivity.class);
                startActivity(intent);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // When the flag is false, the whole task is finished. When it is true, the tap
                // shows the interstitial if one is loaded and otherwise leaves the dialog as it
                // is.
                if (BackActivity.this.showAdOnExit) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        return;
                    }
                } else {
                    finishAffinity();
                }
            }
        });

        pdialog.show();
    }

    /**
     * Makes the request on a new thread to keep the network off the main thread, so both
     * callbacks, and the populateApps calls they lead to, can run off the UI thread.
     */
    public final void fetchExitData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpRequest.request("", "exit_15/" + 870, false, new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        responseReceived = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        // Stores the raw response text under "exit_json", the key populateApps
                        // parses.
                        BackActivity.this.prefs.setValue("exit_json", response);
                        // The time is saved before the refresh, so the refresh sees 0 elapsed
                        // hours and reads the new cache instead of fetching again.
                        saveExitTime(); // save the time of call
                        refreshExitData(); // repopulate the UI

                    }

                    @Override
                    public void onFailure(int statusCode, String response) {
                        responseReceived = true;
                        // Falls back to whatever JSON was stored earlier; because responseReceived
                        // is now true, an empty cache does not start another fetch.
                        populateApps(); // the kept apps, if any

                    }
                });
            }
        }).start();

    }

    /**
     * Returns false when there is no active network, and true while a connection is up or being
     * set up.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * For example, a fetch stored 3.5 hours ago gives 12,600,000 ms / 3,600,000 = 3 hours, so the
     * cache is used; 7 hours leads to a fetch if the device is online.
     */
    public final void refreshExitData() {
        Calendar cal = Calendar.getInstance();

        // Must stay identical to the pattern in saveExitTime, or the stored time fails to parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        String current = dateFormat.format(cal.getTime());

        String storedDate = prefs.getValue("time_of_get_app_EXIT");

        try {
            // Formatting and then re-parsing the current time gives both dates whole-second
            // precision before they are subtracted.
            Date currentDate = dateFormat.parse(current);
            Date lastDate = dateFormat.parse(storedDate);
            long difference = currentDate.getTime() - lastDate.getTime();
            elapsedHours = (int) (difference / DateUtils.HOUR_IN_MILLIS);

        } catch (Exception e) {
            e.printStackTrace();
            // An absent or unreadable stored time counts as 0 hours, so the cache path runs; if
            // the cache is empty, populateApps then fetches.
            elapsedHours = 0;
        }

        // A negative result, when the stored time is ahead of the clock, falls to the else branch
        // and fetches again when online.
        if ( elapsedHours >= 0 && elapsedHours < 6) {
            populateApps();
        } else {
            if (isNetworkAvailable()) {
                fetchExitData();
            } else {
                populateApps();
            }
        }
    }

    public void saveExitTime() {

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String current = dateFormat.format(cal.getTime());

        prefs.setValue("time_of_get_app_EXIT", current);
    }

    /**
     * Expects a JSON object whose "data" array holds entries with application_name,
     * application_link and icon. It fills the static lists from them and attaches a grid adapter.
     */
    public final void populateApps() {

        String json = prefs.getValue("exit_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray array = object.getJSONArray("data");
                // The lists are cleared only when the new array has entries, so an empty array
                // keeps whatever an earlier call loaded.
                if (array.length() > 0) {
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject appObject = array.getJSONObject(i);
                        String appName = appObject.getString("application_name");
                        String appLink = appObject.getString("application_link");
                        String icon = appObject.getString("icon");
                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + icon);
                        // Each icon is a file name joined onto a fixed image base address.
                        iconUrls.add("http://www.content-host.example/webix/images/" + icon);
                        appNames.add(appName);
                        appLinks.add(appLink);


                    }


                    // The adapter is built here but attached through runOnUiThread, because this
                    // method can be reached from the fetch thread's callbacks.
                    final AppGridAdapter adapter = new AppGridAdapter(this, appLinks, iconUrls, appNames);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setAdapter(adapter);
                        }
                    });

                } else {
                    if (!responseReceived) {
                        fetchExitData();
                    }
                }

            } catch (JSONException e) {
                // A missing key or malformed JSON ends up here; by then the lists may already be
                // cleared and partly refilled, and no new adapter is set.
                e.printStackTrace();
            }
        } else if (!responseReceived) {
            fetchExitData();
        }

        // Set on every call, replacing the previous listener.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Wraps the position into the list's range. For example, with 5 links, position 12
                // gives 12 / 5 = 2 and then 12 - 10 = 2; positions below the size pass through
                // unchanged.
                if (i / appLinks.size() >= 1) {
                    i = i - (i / appLinks.size() * appLinks.size());

                    clickedUri = Uri.parse(appLinks.get(i));

                }
                // Assigned again after the branch, so the Uri that is opened always comes from the
                // wrapped index.
                clickedUri = Uri.parse(appLinks.get(i));
                Intent i1 = new Intent(Intent.ACTION_VIEW, clickedUri);
                try {
                    startActivity(i1);


                } catch (ActivityNotFoundException e) {
                    Toast.makeText(BackActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }
}
