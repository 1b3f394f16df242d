package g4;

/** Stand-in for the Google Mobile Ads SDK's mediation adapter creator. */
public class i9 {
}
