package adlistener;

import com.quaravia.newvideoplayer.SplashExit.Activity.MainActivity;

/**
 * Ad callbacks for MainActivity's native ad loader. None act.
 */
public class AdListenerAdapter extends g3.b_2 {
    public AdListenerAdapter(MainActivity activity) {
    }
}
