package g3;

/**
 * Stand-in for the Google Mobile Ads SDK's ad listener (a: the ad closed; d, e: other ad events).
 * The stand-in SDK loads no ad and never calls it.
 */
public class b_2 {
    public void a() {
    }

    public void d() {
    }

    public void e() {
    }
}
