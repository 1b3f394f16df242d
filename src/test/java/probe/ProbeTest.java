package probe;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.quaravia.newvideoplayer.Ui.Activityes1.MainActivity1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import start.Stand;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        Stand stand = Stand.setUp();
        MainActivity1 a = (MainActivity1) stand.phone.launch(MainActivity1.class);
        RecyclerView rv = a.albumRecyclerView;
        System.out.println("PROBE rv " + rv.getWidth() + "x" + rv.getHeight() + " children=" + rv.getChildCount() + " vis=" + rv.isShown());
        for (int i = 0; i < rv.getChildCount(); i++) { View c = rv.getChildAt(i); System.out.println("PROBE child " + c + " " + c.getWidth() + "x" + c.getHeight()); }
        dump(a.getWindow().getDecorView(), "");
        System.out.println("PROBE keys " + a.folderData.itemsByBucket.keySet() + " playlist " + app.player.PlayerState.playlist.size());
        stand.tearDown();
    }
    static void dump(View v, String ind) {
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
