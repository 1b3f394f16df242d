/*
 * Reports whether any network known to ConnectivityManager is in the CONNECTED state, and logs the
 * type name of the first connected one it finds.
 */
package app.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {
    public Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkConnected() {

        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr != null) {

            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    // Returns at the first connected entry. A null manager, a null array or no
                    // connected entry all fall through to false.
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.d("Network", "NETWORKnAME: " + netInfo[i].getTypeName());
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
