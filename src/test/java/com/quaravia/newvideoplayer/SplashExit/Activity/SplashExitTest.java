/*
 * Robolectric tests of the splash and exit screens against the PromotionServer held by Stand, with
 * Phone driving launches and taps by view name. Each screen fetches its app list, keeps the JSON
 * and fetch time in AppPrefs, and shows the list in a grid. Later launches reuse kept data while
 * it is fresh or while offline. Requests are counted by path prefix to show when a fetch or
 * install report happens and when it is skipped. The rating, exit and privacy-page flows are
 * checked too, with Phone.TaskShadow installed for every test.
 */
package com.quaravia.newvideoplayer.SplashExit.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;

import com.quaravia.newvideoplayer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import remote.Links;
import start.Phone;
import start.PromotionServer;
import start.Stand;
import utils.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.TaskShadow.class)
public class SplashExitTest {
    /**
     * Kept data holds a single app, so a grid count of 1 proves kept data was shown and 10 that
     * fresh server data was.
     */
    static final String KEPT = "{\"data\":[{\"application_name\":\"Kept\",\"application_link\":\"market://details?id=kept\","
            + "\"icon\":\"k.png\",\"banner\":\"k.png\"}]}";
    final Application app = RuntimeEnvironment.getApplication();
    Stand stand;
    Phone phone;
    AppPrefs kept;

    @Before
    public void setUp() throws Exception {
        stand = Stand.setUp();
        phone = stand.phone;
        kept = AppPrefs.getInstance(app);
    }

    @After
    public void tearDown() {
        stand.tearDown();
    }

    int requests(String path) {
        int n = 0;
        // Iterates a copy, so requests added during the loop do not change the list being walked.
        for (String request : new ArrayList<>(stand.server.requests)) {
            n += request.startsWith(path) ? 1 : 0;
        }
        return n;
    }

    int shown(int gridId) {
        // Counts the adapter items of the grid on whichever activity is on top.
        return ((GridView) phone.top().findViewById(gridId)).getAdapter().getCount();
    }

    void keep(String json, String time, int hoursAgo) {
        kept.setValue(json, KEPT);
        // 3600000 ms per hour, as a long so the product is computed in long; 5 hours back is
        // 18,000,000 ms before now.
        kept.setValue(time, new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hoursAgo * 3600000L)));
    }

    @Test
    public void startScreenFetchesKeepsAndOpens() {
        phone.launch(StartActivity.class);
        assertEquals(1, requests("/splash_15/870"));
        assertTrue(kept.getValue("splash1_json").contains("Sample App 10"));
        assertFalse(kept.getValue("time_of_get_app_splash").isEmpty());
        assertEquals("https://www.example.com/privacy", Links.privacyLink);
        assertEquals("market://search?q=pub:Sample+Developer", Links.acLink);
        assertEquals(10, shown(R.id.grid_More_Apps));

        // With checkActivities on, starting an intent nothing resolves fails, so the store link
        // falls back to the toast.
        shadowOf(app).checkActivities(true); // no store app on this phone
        phone.step("Sample_App_1");
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        phone.step("start_btn");
        assertTrue(phone.top() instanceof MainActivity);
        phone.launch(StartActivity.class);
        // After two launches the install report has been sent once in total.
        assertEquals(1, requests("/install_15/870?app=Video+Player"));
        phone.step("back");
        assertTrue(phone.top() instanceof BackActivity);
    }

    @Test
    public void exitScreenRatesAndCloses() {
        phone.launch(BackActivity.class);
        assertEquals(1, requests("/exit_15/870"));
        assertTrue(kept.getValue("exit_json").contains("Other App 10"));
        assertFalse(kept.getValue("time_of_get_app_EXIT").isEmpty());
        assertEquals(10, shown(R.id.gvAppList));

        phone.step("back");
        Dialog dialog = phone.dialogs().get(0);
        // With the third smiley tapped, the first three show their own star images and the last
        // two the plain one.
        phone.step("smile_3");
        int[] stars = {R.drawable.str_rate1, R.drawable.str_rate2, R.drawable.str_rate3, R.drawable.s_rate, R.drawable.s_rate};
        int[] smileys = {R.id.smile_1, R.id.smile_2, R.id.smile_3, R.id.smile_4, R.id.smile_5};
        for (int i = 0; i < 5; i++) {
            ImageView smiley = dialog.findViewById(smileys[i]);
            assertEquals(stars[i], shadowOf(smiley.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Thank You For given Review..", ShadowToast.getTextOfLatestToast());
        // The fifth smiley opens this app's store page.
        dialog.findViewById(R.id.smile_5).performClick();
        assertEquals("market://details?id=com.quaravia.newvideoplayer", shadowOf(app).getNextStartedActivity().getDataString());

        // "No" returns to the start screen; from there back reaches the exit screen, back opens
        // the dialog, and "yes" leaves no activity.
        phone.step("btn_no");
        assertTrue(phone.top() instanceof StartActivity);
        phone.step("back");
        phone.step("back");
        phone.step("btn_yes");
        assertNull(phone.top());
    }

    @Test
    public void privacyPolicyLoadsLinkAndHandsOnOtherLinks() {
        phone.launch(StartActivity.class);
        phone.step("start_btn");
        phone.step("privacy");
        // The privacy link fetched at launch is what the web view loads.
        WebView view = ((WebActivity) phone.top()).webView;
        assertEquals("https://www.example.com/privacy", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Web links stay in the view (false); a mailto link is handed to another app (true) and
        // started.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://www.example.com/terms"));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:privacy@example.com"));
        assertEquals("mailto:privacy@example.com", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void keptDataYoungerThanSixHoursIsShownOlderIsFetchedAgain() {
        // Five hours old: shown as kept, nothing fetched.
        keep("splash1_json", "time_of_get_app_splash", 5);
        keep("exit_json", "time_of_get_app_EXIT", 5);
        phone.launch(StartActivity.class);
        assertEquals(1, shown(R.id.grid_More_Apps));
        phone.launch(BackActivity.class);
        assertEquals(1, shown(R.id.gvAppList));
        assertEquals(0, requests("/splash_15") + requests("/exit_15"));

        // Seven hours old: fetched again, so the cut-off lies between 5 and 7 hours.
        keep("splash1_json", "time_of_get_app_splash", 7);
        keep("exit_json", "time_of_get_app_EXIT", 7);
        phone.launch(StartActivity.class);
        assertEquals(10, shown(R.id.grid_More_Apps));
        phone.launch(BackActivity.class);
        assertEquals(10, shown(R.id.gvAppList));
        // One request per screen.
        assertEquals(2, requests("/splash_15") + requests("/exit_15"));
    }

    @Test
    public void offlineShowsKeptDataAndReportsInstallOnFirstOnlineStart() {
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo connected = network.getActiveNetworkInfo();
        // The original network info is saved so it can be restored later.
        shadowOf(network).setActiveNetworkInfo(null);
        keep("splash1_json", "time_of_get_app_splash", 7);
        // Even data seven hours old is shown when offline, since nothing can be fetched.
        phone.launch(StartActivity.class);
        assertEquals(1, shown(R.id.grid_More_Apps));
        // Offline with no kept exit data, back only warns and stays.
        phone.step("back");
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.top() instanceof StartActivity);
        // Once exit data is kept, the second back opens the exit screen with it.
        keep("exit_json", "time_of_get_app_EXIT", 7);
        phone.step("back");
        assertEquals(1, shown(R.id.gvAppList));
        assertEquals(0, requests("/splash_15") + requests("/exit_15") + requests("/install_15"));

        shadowOf(network).setActiveNetworkInfo(connected);
        phone.launch(StartActivity.class);
        // The install report skipped while offline goes out on the first online start.
        assertEquals(1, requests("/install_15/870"));
    }

    @Test
    public void emptyAppListIsNotFetchedAgainAndAgain() throws Exception {
        File dir = Files.createTempDirectory("empty").toFile();
        Files.write(new File(dir, "splash.json").toPath(), "{\"data\":[]}".getBytes());
        PromotionServer empty = new PromotionServer(dir);
        // Requests now go to this server, which serves an empty app list.
        remote.HttpRequest.baseUrl = empty.baseUrl();
        phone.launch(StartActivity.class);
        empty.stop();
        // Exactly one request: an empty list counts as fetched and is not asked for again.
        assertEquals(1, empty.requests.stream().filter(r -> r.startsWith("/splash_15/870")).count());
    }

    @Test
    public void emptyAnswerIsNotFetchedAgainAndAgain() throws Exception {
        File dir = Files.createTempDirectory("blank").toFile();
        Files.write(new File(dir, "splash.json").toPath(), new byte[0]);
        Files.write(new File(dir, "exit.json").toPath(), new byte[0]);
        PromotionServer blank = new PromotionServer(dir);
        remote.HttpRequest.baseUrl = blank.baseUrl();
        phone.launch(StartActivity.class);
        phone.launch(BackActivity.class);
        blank.stop();
        // Empty bodies for both lists: each screen fetches once, two requests in total.
        assertEquals(2, blank.requests.stream().filter(r -> r.startsWith("/splash_15/") || r.startsWith("/exit_15/")).count());
    }
}
