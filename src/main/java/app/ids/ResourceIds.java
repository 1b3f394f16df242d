/*
 * Seven int constants, each assigned once in the static initializer. The values are consecutive,
 * each one greater than the previous.
 */
package app.ids;

public final class ResourceIds {

    public static final int resIdOne;
    public static final int resIdTwo;
    public static final int resIdThree;
    public static final int resIdFour;
    public static final int resIdFive;
    public static final int resIdSix;
    public static final int resIdSeven;

    static {
        resIdOne = 0x7F0D0049;
        resIdTwo = 0x7F0D004A;
        resIdThree = 0x7F0D004B;
        resIdFour = 0x7F0D004C;
        resIdFive = 0x7F0D004D;
        resIdSix = 0x7F0D004E;
        resIdSeven = 0x7F0D004F;
    }
}
