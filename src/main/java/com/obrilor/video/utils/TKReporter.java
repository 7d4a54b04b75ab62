/*
 * Singleton with two reporting methods whose bodies are empty, plus encode, which percent-encodes
 * a value with Uri.encode and turns null or empty input into an encoded "-" so the value is never
 * blank.
 */
package com.obrilor.video.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class TKReporter {

    private static TKReporter instance = new TKReporter();

    public static TKReporter getInstance() {
        return instance;
    }

    public void reportMobileUA(final Context context) {
    }

    public void reportIRParamsToObrilorServer(final Context context) {
    }

    public String encode(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return Uri.encode("-");
            }
            return Uri.encode(str, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned only when encoding throws.
        return str;
    }


}
