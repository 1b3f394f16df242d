package g3;

/** Stand-in for the Google Mobile Ads SDK's video controller of a native ad. */
public class k_2 {
    public void a(a_2 callbacks) {
    }

    /** Has the ad video content: no. */
    public boolean a() {
        return false;
    }

    /** Video lifecycle callbacks (a = video ended). */
    public static abstract class a_2 {
        public void a() {
        }
    }
}
