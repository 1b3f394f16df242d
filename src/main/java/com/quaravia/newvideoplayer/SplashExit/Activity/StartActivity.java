/*
 * Splash screen that fills a grid of promoted apps from JSON kept in AppPrefs. loadSplashContent
 * compares the saved fetch time with now and takes one of two paths. It either calls
 * fetchSplashData, which downloads on a background thread, saves the body and time and re-enters
 * loadSplashContent, or it goes straight to populateMoreApps. populateMoreApps parses the JSON
 * into four static parallel lists, which MainActivity reads later, and binds them to the grid.
 * Once a fetch has returned, the retried flag keeps populateMoreApps from fetching again, so an
 * empty reply cannot loop. On creation the screen also requests storage permissions and runs a
 * one-time promotion task on the first online launch.
 */
package com.quaravia.newvideoplayer.SplashExit.Activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.quaravia.newvideoplayer.R;

import androidx.appcompat.app.AppCompatActivity;

import utils.AppPrefs;
import utils.PromotionTask;

import adapter.AppGridAdapter;

import remote.HttpRequest;
import remote.Links;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    public int launchCount = 0;
    public int hoursSinceSplash = 0;
    /**
     * Four parallel lists with one entry per app at the same index. They are static so
     * MainActivity can read them after this screen fills them, and they are left untouched when a
     * reply lists no apps.
     */
    public static ArrayList<String> appLinks = new ArrayList<>();
    public static  ArrayList<String> appNames = new ArrayList<>();
    public static  ArrayList<String> bannerUrls = new ArrayList<>();
    public static  ArrayList<String> iconUrls = new ArrayList<>();
    /**
     * Copy of the "gm" preference: empty before the first launch, "0" until the promotion task has
     * been started online, and "1" afterwards.
     */
    public String gmFlag;

    public GridView moreAppsGrid;
    public GifImageView startButton;
    /**
     * Set by either fetch callback. Once true, populateMoreApps no longer starts a fetch, which
     * ends the chain fetch, loadSplashContent, populateMoreApps after one round.
     */
    public boolean retried = false;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public boolean exitPressedOnce = false;
    public Uri selectedUri;
    public AppPrefs configStore;
    /**
     * Milliseconds between now and the saved fetch time, reduced to whole hours in
     * hoursSinceSplash.
     */
    public long timeDiffMillis = 0;

    @SuppressLint("WrongConstant")
    public final boolean checkAndAddPermission(List<String> list, String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (checkSelfPermission(str) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        list.add(str);
        if (!shouldShowRequestPermissionRationale(str)) {
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Same exit rule as MainActivity: stored exit data or a connection sends the user to
        // BackActivity; otherwise two presses within 2000 ms are needed.
        if (!TextUtils.isEmpty(this.configStore.getValue("exit_json")) || this.isNetworkAvailable()) {
            this.startActivity(new Intent(this, BackActivity.class));
            this.finish();
        } else if (this.exitPressedOnce) {
            super.onBackPressed();
        } else {
            this.exitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList permissionLabels = new ArrayList();
            ArrayList missingPermissions = new ArrayList();
            if (!checkAndAddPermission(missingPermissions, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionLabels.add("Read Storage");
            }
            if (!checkAndAddPermission(missingPermissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionLabels.add("Read Storage");
            }
            if (missingPermissions.size() > 0) {
                // Every storage permission not yet granted is asked for together, in one request
                // with code 124.
                requestPermissions((String[]) missingPermissions.toArray(new String[missingPermissions.size()]), 124);
            }
        }

        prefs = this.getSharedPreferences(this.getPackageName(), 0);
        gmFlag = prefs.getString("gm", "");

        // The first launch stores "0" with a blocking commit, then rereads it so gmFlag matches
        // what was saved.
        if (launchCount == 0 && gmFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            gmFlag = prefs.getString("gm", "");
        }

        if (isNetworkAvailable()) {
            try {
                // The task runs with the app's name, and the flag then moves to "1", so it starts
                // at most once. A first launch while offline keeps "0" and runs the task on the
                // next online launch. Exceptions are swallowed so a failure here does not stop the
                // splash screen from loading.
                if (gmFlag.equals("0")) {
                    new PromotionTask(this.getApplicationContext()).execute(new String[]{this.getString(R.string.app_name)});
                    prefsEditor = prefs.edit();
                    prefsEditor.putString("gm", "1");
                    prefsEditor.commit();
                }
            } catch (Exception ignored) {
            }
        }

        configStore = AppPrefs.getInstance(this);
        moreAppsGrid = (GridView) findViewById(R.id.grid_More_Apps);
        startButton = (GifImageView) findViewById(R.id.start_btn);
        startButton.setOnClickListener(this);
        // Needs configStore and moreAppsGrid set above, since it reads the stored time and may
        // fill the grid at once.
        loadSplashContent();

    }

    /**
     * The network call runs on a new thread so onCreate is not blocked. On success the body is
     * saved, then the fetch time, before loadSplashContent runs again. It therefore finds an age
     * of 0 hours and goes to populateMoreApps rather than fetching again. On failure
     * populateMoreApps shows whatever JSON was stored before.
     */
    public final void fetchSplashData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpRequest.request("", "splash_15/" + 870, false, new HttpRequest.HttpCallback() {

                    @Override
                    public void onSuccess(int code, String responseBody) {
                        System.out.println("Response-" + responseBody);
                        System.out.println("Code-" + code);
                        retried = true;
                        configStore.setValue("splash1_json", responseBody);
                        saveFetchTime();
                        loadSplashContent();
                    }

                    @Override
                    public void onFailure(int code, String responseBody) {
                        retried = true;
                        populateMoreApps(); // the kept apps, if any
                    }
                });
            }
        }).start();
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService( CONNECTIVITY_SERVICE )).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The age is computed by formatting now with the same pattern used when saving, then parsing
     * both strings, so they are compared to the whole second. A missing or unreadable saved time
     * makes parsing throw and sets the age to 0. That skips the fetch here, and populateMoreApps
     * then fetches only if no JSON is stored. Example: saved at 10:00:00 and now 17:30:00 gives
     * 27,000,000 ms, which is 7 hours, so it fetches when online.
     */
    public final void loadSplashContent() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String now = simpleDateFormat.format(calendar.getTime());
        String lastFetch = this.configStore.getValue("time_of_get_app_splash");
        try {
            Date nowDate = simpleDateFormat.parse(now);
            Date lastFetchDate = simpleDateFormat.parse(lastFetch);
            this.timeDiffMillis = nowDate.getTime() - lastFetchDate.getTime();
            this.hoursSinceSplash = (int) (this.timeDiffMillis / DateUtils.HOUR_IN_MILLIS);
        } catch (Exception e) {
            e.printStackTrace();
            this.hoursSinceSplash = 0;
        }
        // Fetch fresh data only when online and the stored data is 6 hours old or more
        int hours = this.hoursSinceSplash;
        // A negative age, as when the device clock is now earlier than the saved time, also
        // triggers a fetch.
        if ((hours < 0 || hours >= 6) && isNetworkAvailable()) {
            fetchSplashData();
        } else {
            populateMoreApps();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.start_btn) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stored with the same pattern that loadSplashContent parses; changing one pattern needs the
     * other changed too.
     */
    public void saveFetchTime() {

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDT = simpleDateFormat.format(calendar.getTime());
        this.configStore.setValue("time_of_get_app_splash", currentDT);
    }

    public final void populateMoreApps() {

        String splashJson = this.configStore.getValue("splash1_json");
        if (!TextUtils.isEmpty(splashJson)) {
            try {
                JSONObject jSONObject = new JSONObject(splashJson);
                // The optional "ac_link" and "privacy_link" values override the shared Links
                // fields only when non-empty. MainActivity's more button and WebActivity read
                // those fields.
                if (!(jSONObject.optString("ac_link") == null || TextUtils.isEmpty(jSONObject.optString("ac_link")))) {
                    Links.acLink = jSONObject.optString("ac_link");
                }
                if (!(jSONObject.optString("privacy_link") == null || TextUtils.isEmpty(jSONObject.optString("privacy_link")))) {
                    Links.privacyLink = jSONObject.optString("privacy_link");
                }
                // A missing "data" array throws JSONException, which is caught and logged, and the
                // lists keep their old content. A non-empty array replaces all four lists. A
                // missing field in any entry throws midway and leaves the lists holding only the
                // entries before it.
                JSONArray jSONArray = jSONObject.getJSONArray("data");
                if (jSONArray.length() != 0) {
                    iconUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    bannerUrls.clear();
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject appObject = jSONArray.getJSONObject(i);
                        String appName = appObject.getString("application_name");
                        String appLink = appObject.getString("application_link");
                        String icon = appObject.getString("icon");
                        String banner = appObject.getString("banner");
                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + icon);
                        iconUrls.add ("http://www.appcatalog.example/webix/images/"+icon);
                        appNames.add(appName);
                        appLinks.add(appLink);
                        // Icon and banner file names from the JSON are joined to a fixed image
                        // base path to form full URLs.
                        bannerUrls.add ("http://www.appcatalog.example/webix/images/"+banner);
                    }
                    final AppGridAdapter moreAppsAdapter = new AppGridAdapter(this, appLinks, iconUrls, appNames);
                    // The adapter is set on the UI thread because this method is also reached
                    // through fetchSplashData's callbacks.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            moreAppsGrid.setAdapter(moreAppsAdapter);
                        }
                    });
                } else if (!retried) {
                    fetchSplashData();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!retried) {
            fetchSplashData();
        }
        // The listener is set on every call, even when nothing was parsed.
        this.moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Wraps the position into the list range by subtracting whole multiples of its
                // size. With 4 links, position 9 gives 9 - 2*4 = 1, while position 3 stays 3.
                i = i / appLinks.size() >= 1 ? i - ((i / appLinks.size()) * appLinks.size()) : i;

                selectedUri = Uri.parse(appLinks.get(i));

                Intent intent = new Intent(Intent.ACTION_VIEW, selectedUri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

}
