package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Map;

/**
 * The stand-ins a run of the app needs, set up in a Robolectric test: the promotion server (and
 * remote.HttpRequest pointed at it), the MediaStore provider over the videos folder (system
 * property "videos"), the media player told each video's duration, the manifest's permissions
 * granted but those of the system property "deny", the network connected unless the system property
 * "offline" is true, and a Phone to start activities on.
 */
public class Stand {
    public PromotionServer server;
    public MediaStoreProvider media;
    public Phone phone;

    /** A file of the data folder (system property "startData", default stubs/start/data). */
    public static File data(String name) {
        return new File(System.getProperty("startData", "stubs/start/data"), name).getAbsoluteFile();
    }

    public static Stand setUp() throws Exception {
        Stand stand = new Stand();
        Application app = RuntimeEnvironment.getApplication();
        stand.server = new PromotionServer(data(""));
        remote.HttpRequest.baseUrl = stand.server.baseUrl();
        // the app loads its icons from a fixed host: plain HTTP goes through the stand-in server as a proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stand.server.port()));

        stand.media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        stand.media.root = new File(System.getProperty("videos", data("videos").getPath())).getAbsoluteFile();
        for (Map<String, Object> video : stand.media.videos()) {
            String path = (String) video.get("_data");
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(((Long) video.get("duration")).intValue(), 0);
            int[] size = {(Integer) video.get("width"), (Integer) video.get("height")};
            for (DataSource source : new DataSource[]{DataSource.toDataSource(path), DataSource.toDataSource(app, Uri.parse(path)),
                    DataSource.toDataSource(app, Uri.fromFile(new File(path))),
                    DataSource.toDataSource(stand.server.baseUrl() + "videos/" + stand.media.root.toURI().relativize(new File(path).toURI()).getPath())}) {
                ShadowMediaPlayer.addMediaInfo(source, info);
                MediaPlayerShadow.SIZES.put(source, size);
            }
        }

        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        shadowOf(app).denyPermissions(System.getProperty("deny", "").split(",")); // -Ddeny=PERMISSION,...
        // writing settings is an app-op: left to the WRITE_SETTINGS grant, as on a phone
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(Boolean.getBoolean("offline") ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        stand.phone = new Phone();
        return stand;
    }

    public void tearDown() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
