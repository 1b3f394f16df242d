/*
 * Click listener that opens the StartActivity.appLinks entry at the activity's randomIndex with an
 * ACTION_VIEW intent, and shows a long toast instead when no installed app can handle it.
 */
package adlistener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quaravia.newvideoplayer.SplashExit.Activity.MainActivity;
import com.quaravia.newvideoplayer.SplashExit.Activity.StartActivity;

/**
 * Opens the link of the app MainActivity's own ad shows (StartActivity.appLinks at randomIndex).
 */
public class AdCallClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public AdCallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The index is read at click time, so a later change to randomIndex picks a different
        // link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StartActivity.appLinks.get(activity.randomIndex)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
