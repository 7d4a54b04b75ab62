package com.obrilor.video.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordUtils {

    /**
     * Colours every match of keyword in title (ignoring case) with the colour resource colorRes.
     */
    public static CharSequence matcherSearchTitle(Context context, int colorRes, String title, String keyword) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        SpannableString text = new SpannableString(title);
        if (context == null || TextUtils.isEmpty(keyword)) {
            return text;
        }
        int color = ContextCompat.getColor(context, colorRes);
        Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(title);
        while (matcher.find()) {
            text.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
