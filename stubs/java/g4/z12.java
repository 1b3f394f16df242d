package g4;

/** Stand-in for the Google Mobile Ads SDK's ad loader builder; the loader it builds loads no ad. */
public class z12 {
    public void a(m3_2 nativeAdLoaded) {
    }

    public void a(w0_2 options) {
    }

    public void a(v02 adListener) {
    }

    public Object g0() {
        return null;
    }
}
