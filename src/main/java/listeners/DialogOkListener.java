/*
 * Dialog button listener that opens the system screen where the user can allow this app to change
 * system settings, naming the app with a "package:" URI built from the activity's package name. It
 * uses neither the dialog nor the button index.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quaravia.newvideoplayer.Ui.Activityes1.MainActivity1;

/**
 * OK of MainActivity1's "Important!" dialog: opens the write-settings screen.
 */
public class DialogOkListener implements DialogInterface.OnClickListener {
    public final MainActivity1 activity;

    public DialogOkListener(MainActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Started from the held activity, so the settings screen opens above it and returns to it.
        activity.startActivity(intent);
    }
}
