// Stand-in for the FunAd SDK's click-report helper (com.fun.ad.FSAdCommon), written from this app's callers.
package com.fun.ad;

public class FSAdCommon {
    /** Values for the macros of a click URL; the app's callers set none. */
    public static class MacroEntity {
    }

    /** With no macro values to put in, the click URL is returned as it is. */
    public static String clickMacroReplacement(String url, MacroEntity me) {
        return url;
    }
}
