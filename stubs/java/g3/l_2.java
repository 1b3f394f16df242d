package g3;

/** Stand-in for the Google Mobile Ads SDK's video options and their builder (a_2). */
public class l_2 {
    public l_2(a_2 builder, Object unused) {
    }

    public static class a_2 {
    }
}
