package start;

import com.quaravia.newvideoplayer.SplashExit.Activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the app as a phone would and runs the steps of the system
 * property "steps" (see Phone.step; launch: and service: see Launch), printing the screen after
 * each; saves a screenshot to the system property "screenshot" (default target/start.png). Not part
 * of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {Phone.TaskShadow.class, EqualizerShadow.class, MediaPlayerShadow.class})
public class StartApp {

    @Test
    public void run() throws Exception {
        Stand stand = Stand.setUp();
        Phone phone = stand.phone;
        System.out.println("== start");
        phone.launch(StartActivity.class);
        System.out.print(phone.describe());
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty() || phone.top() == null) {
                continue;
            }
            System.out.println("== " + step);
            if (!(step.matches("(launch|service):.*") ? Launch.step(phone, step) : phone.step(step))) {
                System.out.println("!! nothing to tap for: " + step);
            }
            System.out.print(phone.describe());
        }
        if (phone.top() != null) {
            File file = new File(System.getProperty("screenshot", "target/start.png"));
            phone.screenshot(file);
            System.out.println("screenshot: " + file.getAbsolutePath());
        }
        System.out.println("promotion server requests: " + stand.server.requests);
        stand.tearDown();
    }
}
