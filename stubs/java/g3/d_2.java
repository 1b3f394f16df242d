package g3;

/** Stand-in for the Google Mobile Ads SDK's ad request and its builder (a_2). */
public class d_2 {
    public final b_2 a;

    public d_2(a_2 builder) {
        this.a = builder.a;
    }

    public static class a_2 {
        public final b_2 a = new b_2();

        public d_2 a() {
            return new d_2(this);
        }
    }

    /** The request's data; test device ids are ignored. */
    public static class b_2 {
        public void a(String testDeviceId) {
        }
    }
}
