package g4;

/** Stand-in for the Google Mobile Ads SDK's wrapper of native ad options. */
public class w0_2 {
    public w0_2(i3.c_2 options) {
    }
}
