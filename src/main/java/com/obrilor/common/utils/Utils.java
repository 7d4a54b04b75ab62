package com.obrilor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obrilor.video.mobile_lenovo.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Locale;

/**
 * Helpers of the app's screens.
 */
public class Utils {

    public static boolean isEmptyArray(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * URL-encodes a value (UTF-8); null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Tells the user that the video plays over the flow-free (carrier) traffic of the SIM.
     */
    public static void flowFreeUseMobileSIM(Context context) {
        Toast.makeText(context, R.string.video_player_free_flow_play, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fills an object of type clazz from "k1=v1&k2=v2" (separators given), taking the part after
     * "?" when there is one; values are URL-decoded.
     */
    public static <T> T parseObject(String str, Class<T> clazz, char pairSeparator, char valueSeparator) {
        if (str == null) {
            return null;
        }
        int q = str.indexOf('?');
        String query = q >= 0 ? str.substring(q + 1) : str;
        JSONObject json = new JSONObject();
        for (String pair : TextUtils.split(query, Character.toString(pairSeparator))) {
            int i = pair.indexOf(valueSeparator);
            if (i <= 0) {
                continue;
            }
            String value = pair.substring(i + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
                // keep it as it is
            }
            json.put(pair.substring(0, i), value);
        }
        return json.toJavaObject(clazz);
    }

    public static void hideSoftInputWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The largest even number not above n.
     */
    public static int getEvenNumber(int n) {
        return n - n % 2;
    }

    /**
     * Whether an installed app handles the deep link.
     */
    public static boolean checkApkExistByDeepLinlk(Context context, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static double byte2Mb(long bytes) {
        return bytes / 1024.0 / 1024.0;
    }

    /**
     * A width x height bitmap of the background colour with src drawn on it through matrix.
     */
    public static Bitmap createBitmapWithMatrix(Bitmap src, String bgColor, Matrix matrix, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.parseColor(bgColor));
        canvas.drawBitmap(src, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * The value of the application meta-data name as text (numbers included); null when it is
     * missing. The flag is true at its only call site and changes nothing.
     */
    public static String findMetaAppString(Context context, String name, boolean flag) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (Exception e) {
            // not found
        }
        return null;
    }

    public static Bitmap getBitMapFromImageView(ImageView imageView) {
        Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The system language as "language_COUNTRY", e.g. "zh_CN".
     */
    public static String getWJLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
