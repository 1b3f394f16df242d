package i3;

/** Stand-in for the Google Mobile Ads SDK's native ad options and their builder (a_2; e: video options). */
public class c_2 {
    public static class a_2 {
        public g3.l_2 e;

        public c_2 a() {
            return new c_2();
        }
    }
}
