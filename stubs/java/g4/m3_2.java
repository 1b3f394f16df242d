package g4;

/** Stand-in for the Google Mobile Ads SDK's wrapper of a native-ad-loaded listener. */
public class m3_2 {
    public m3_2(i3.j_2.a_2 listener) {
    }
}
