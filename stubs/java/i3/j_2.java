package i3;

/** Stand-in for the Google Mobile Ads SDK's unified native ad. */
public abstract class j_2 {
    /** Advertiser. */
    public abstract String a();

    /** Price. */
    public abstract String c();

    /** Star rating. */
    public abstract Double d();

    /** Store. */
    public abstract String e();

    /** Video controller. */
    public abstract g3.k_2 f();

    /** Told when a native ad has loaded. */
    public interface a_2 {
        void a(j_2 ad);
    }
}
