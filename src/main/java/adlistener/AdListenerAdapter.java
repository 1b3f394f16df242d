package adlistener;

import com.google.android.gms.ads.AdListener;
import com.quaravia.newvideoplayer.SplashExit.Activity.MainActivity;

/**
 * Ad callbacks for MainActivity's native ad loader. None act.
 */
public class AdListenerAdapter extends AdListener {
    public AdListenerAdapter(MainActivity activity) {
    }
}
