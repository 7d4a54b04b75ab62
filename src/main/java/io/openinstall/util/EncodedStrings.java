/*
 * Holds five constants, each set once in the static initializer when the class first loads, by
 * passing its literal through Base64Util.decode with flag 0.
 */
package io.openinstall.util;

public class EncodedStrings {

    public static final String textOne;
    public static final String textTwo;
    public static final String textThree;
    public static final String textFour;
    public static final String textFive;

    static {
        textOne = Base64Util.decode("", 0);
        textTwo = Base64Util.decode("", 0);
        textThree = Base64Util.decode("", 0);
        textFour = Base64Util.decode("", 0);
        textFive = Base64Util.decode("", 0);
    }
}
