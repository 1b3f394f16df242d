package g4;

/** Stand-in for the Google Mobile Ads SDK's wrapper of an ad listener. */
public class v02 {
    public v02(g3.b_2 listener) {
    }
}
