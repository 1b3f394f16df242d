package remote;

/**
 * Links from the splash data (StartActivity sets them); empty until then.
 */
public class Links {
    public static String acLink = "";
    public static String privacyLink = "";
}
