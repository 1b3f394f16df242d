package start;

import android.app.Service;
import android.content.Intent;
import android.util.Log;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Start-command steps that start a part of the app by intent, as another app or the system would:
 * launch:CLASS,KEY=VALUE,... starts an activity; service:CLASS,KEY=VALUE,... starts a service of the
 * manifest (created, then onStartCommand). Both print what the app logged meanwhile. CLASS is a full
 * name or one relative to the app's package (.Services1.GetFileList1); extras are strings, {server}
 * in them is the stand-in server's address.
 */
public class Launch {

    public static boolean step(Phone phone, String step) {
        String[] parts = step.substring(step.indexOf(':') + 1).split(",");
        String name = parts[0].startsWith(".") ? phone.app.getPackageName() + parts[0] : parts[0];
        Intent intent = new Intent().setClassName(phone.app, name);
        for (int i = 1; i < parts.length; i++) {
            String value = parts[i].substring(parts[i].indexOf('=') + 1).replace("{server}", remote.HttpRequest.baseUrl);
            intent.putExtra(parts[i].substring(0, parts[i].indexOf('=')), value);
        }
        int logs = ShadowLog.getLogs().size();
        if (step.startsWith("launch:")) {
            phone.start(intent, -1);
        } else if (phone.app.getPackageManager().resolveService(intent, 0) == null) {
            return false;
        } else {
            try {
                Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            System.out.println("service started: " + name + " " + intent.getExtras());
        }
        phone.settle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logs, ShadowLog.getLogs().size())) {
            if (!item.tag.equals("LifecycleMonitor")) {
                System.out.println("  log " + "VDIWEA".charAt(item.type - Log.VERBOSE) + "/" + item.tag + ": " + item.msg);
            }
        }
        return true;
    }
}
