/*
 * Builds and broadcasts launcher intents that add or remove home-screen shortcuts for a media
 * item, the app itself and a web page. A media shortcut takes the poster bitmap from the image
 * loader, scales it, clips it to a rounded rectangle with an overlay, and falls back to a default
 * icon resource when no bitmap results. App and web-page shortcuts first scan installed packages
 * for a launcher content provider authority, cache it in a static field, and query that provider's
 * favorites table by title. The install broadcast is sent from a new thread only when that query
 * finds no row. An empty authority or a failed query counts as "already present", so no shortcut
 * is created in those cases.
 */
package com.obrilor.video.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.obrilor.common.entity.FSMediaEntity;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSString;
import com.obrilor.imageloader.FSImageLoader;
import com.obrilor.playview.R;
import com.obrilor.video.activity.StartActivity;

import java.util.List;

public class ShortCutHelper {

    private static final String TAG = "ShortCutHelper";
    /**
     * Launcher provider authority found by getAuthorityFromPermission and shared by both title
     * queries; while it is empty, each hasShortcut or hasWebPageShortcut call rescans all
     * installed packages.
     */
    private static String mAuthority = "";

    public static void createMediaShortCut(Context context, FSMediaEntity media)
    {
        if (context == null || media == null) return;
        // On devices that match the manufacturer or host check and whose display string contains
        // "2.4.1", a toast is shown and no shortcut is built.
        if (toastTipForMX2(context)) return;
        if (TextUtils.isEmpty(media.getName()) || TextUtils.isEmpty(media.getId())) return;
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        // 设置快捷方式标题
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, media.getName());

        // 不允许重复
        shortcutIntent.putExtra("duplicate", false);

        // 创建启动App的Intent
        Intent appIntent = new Intent();

        // 根据包名和Activity名创建ComponentName
        appIntent.setClassName(context, StartActivity.class.getName());
        appIntent.setAction(Intent.ACTION_MAIN);
        // The id and entry-type extras tell StartActivity which item to open; delShortcut builds
        // the same inner intent so the launcher can match the shortcut when removing it.
        appIntent.putExtra("mId", media.getId());
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appIntent.putExtra("entryType", FSEntryType.shortcut);

        // 添加到Intent里
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
        // The scaled poster is recycled only after drawToRoundCornerBitmap has drawn it into its
        // own output bitmap, because that method reads the pixels.
        Bitmap bmpOrigin = getShortCutIcon(context, media.getPoster());
        Bitmap bitmap = drawToRoundCornerBitmap(context, bmpOrigin);
        if (bmpOrigin != null) {
            bmpOrigin.recycle();
        }
        // The bitmap is null when the image loader returned nothing or drawing threw; the default
        // resource icon is used then.
        if (bitmap != null) {
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        } else {
            //设置快捷图标，使用默认快捷方式图标
            Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(context, R.drawable.icon_shortcut_default);
            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
        }
        // 发送 创建快捷方式的广播
        context.sendBroadcast(shortcutIntent);
    }

    private static Bitmap getShortCutIcon(Context context, String url){
        // The size starts as the dimension resource in pixels and is forced to 72 on a 540x960
        // screen or to 80 on devices matching the manufacturer or host check; the poster is scaled
        // to a size-by-size square, so its aspect ratio is not kept, and a null poster gives null.
        int size = (int) (context.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.mediainfo_shortcut_bitmap_size));
        Bitmap bmpOrigin = FSImageLoader.getShortCutBmp(url);
        if (FSMediaScreen.mWidth==540 && FSMediaScreen.mHeight==960){
            size = 72;
        } else if (android.os.Build.MANUFACTURER.contains("Meizu") || android.os.Build.HOST.contains("Flyme-Mz")){
            size = 80;
        }
        Bitmap bmp = null;
        if (bmpOrigin != null){
            bmp = Bitmap.createScaledBitmap(bmpOrigin, size, size, true);
        }
        return bmp;
    }

    /**
     * Clips the icon to a rounded rectangle and draws the shortcut overlay on top. The result
     * keeps the input's size. Null input gives null, and any exception while drawing also gives
     * null.
     */
    private static Bitmap drawToRoundCornerBitmap(Context context, Bitmap bmp){
        Bitmap output = null;
        if (bmp != null){
            try {
                output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Bitmap overlay = null;
                if (context != null){
                    overlay = decodeResource(context, com.obrilor.video.mobile_lenovo.R.drawable.icon_media_shortcut);
                }
                // The corner radius follows the same overrides as the icon size: 4 on a 540x960
                // screen, 5 on matching devices, otherwise the dimension resource.
                float roundPx = context.getResources().getDimension(com.obrilor.video.mobile_lenovo.R.dimen.mediainfo_shortcut_corner_size);
                if (FSMediaScreen.mWidth==540 && FSMediaScreen.mHeight==960){
                    roundPx = 4f;
                } else if (android.os.Build.MANUFACTURER.contains("Meizu") || android.os.Build.HOST.contains("Flyme-Mz")){
                    roundPx = 5f;
                }
                Canvas canvas = new Canvas(output);

                Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                final RectF rectF = new RectF(rect);

                paint.setAntiAlias(true);
                // The opaque rounded rectangle acts as a mask: SRC_IN keeps poster pixels only
                // inside it, which cuts the corners, and SRC_ATOP then paints the overlay only
                // over pixels already drawn, so the overlay stays inside the rounded shape.
                canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(bmp, null, rect, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                // Both bitmaps are drawn with a null source rect into the full output rect, so the
                // overlay is stretched to the icon's size whatever its own dimensions are.
                canvas.drawBitmap(overlay, null, rect, paint);

                overlay.recycle();
            }catch (Exception e){
                output = null;
            }
        }
        return output;
    }

    public static Bitmap decodeResource(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();// 解析资源时的选项
        // RGB_565 decodes at two bytes per pixel with no alpha channel; with inJustDecodeBounds
        // false the full pixels are returned, not just the width and height.
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 设置颜色模式
        options.inJustDecodeBounds = false;// 是否只去读资源的宽高值
        Bitmap bitmap = BitmapFactory.decodeStream(context.getResources()
                .openRawResource(id), null, options);
        return bitmap;
    }

    private static boolean toastTipForMX2(Context context){
        boolean result = false;
        if ((android.os.Build.MANUFACTURER.contains("Meizu") || android.os.Build.HOST.contains("Flyme-Mz")) && android.os.Build.DISPLAY.contains("2.4.1")){
            result = true;
            Toast.makeText(context, com.obrilor.live.R.string.shortcut_not_support_tip, Toast.LENGTH_SHORT).show();
        }
         return result;
    }

    public static void createAppShortcut(final Context context) {

        // The package scan and provider query in hasShortcut run on the calling thread; only the
        // broadcast is moved to a background thread.
        if (hasShortcut(context)) {
            return;
        }
        new Thread() {
            public void run() {
                createNormalAppShortCut(context);
            }
        }.start();

    }

    private static boolean hasShortcut(Context context) {
        getAuthorityFromPermission(context);// 获取不到authority就去进行数据库查询
        if (queryDBToFindShortcut(context)) {
            return true;
        }
        return false;
    }

    /**
     * Each provider of every installed package is checked; a read permission equal to the launcher
     * READ_SETTINGS permission, or one containing both "READ_SETTINGS" and "launcher", sets the
     * authority, and a later match overwrites an earlier one. The scan is skipped while a value is
     * cached, and the value is reset to empty on any exception.
     */
    private static void getAuthorityFromPermission(Context context) {
        try {
            if (TextUtils.isEmpty(mAuthority)) {

                List<PackageInfo> packs = context.getPackageManager()
                        .getInstalledPackages(
                                PackageManager.GET_PROVIDERS);

                if (packs != null) {
                    String permission = "com.android.launcher.permission.READ_SETTINGS";

                    for (PackageInfo pack : packs) {
                        ProviderInfo[] providers = pack.providers;
                        if (providers != null) {
                            for (ProviderInfo provider : providers) {
                                String p = provider.readPermission;
                                if (p != null && permission.equals(p)) {
                                    mAuthority = provider.authority;
                                } else{
                                    if (p != null && p.contains("READ_SETTINGS") && p.contains("launcher")){
                                        mAuthority = provider.authority;
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
            mAuthority = "";
        }
    }

    private static boolean queryDBToFindShortcut(Context context) {
        Cursor c = null;
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // The app's label is the title searched for in the launcher's favorites table.
            String labelName = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
            // With no authority this returns true, which makes createAppShortcut skip the install,
            // just as when a row exists or the query throws.
            if (StringUtils.isEmpty(mAuthority)){
                return true;
            }
            String uriStr = "content://" + mAuthority + "/favorites?notify=true";
            Uri CONTENT_URI = Uri.parse(uriStr);
            c = context.getContentResolver().query(
                    CONTENT_URI,
                    new String[] { "_id", "title", "iconResource" },
                    "title=?",
                    new String[] { labelName }, null);

            // One or more favorites rows with this exact title counts as an existing shortcut.
            if (c != null && c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
            return true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static void createNormalAppShortCut(Context context) {
        try {
            Intent shortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");

            // The duplicate extra set to false asks the launcher not to add a second shortcut with
            // the same name and intent.
            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                    context.getString(com.obrilor.video.R.string.app_name));

            Parcelable icon = Intent.ShortcutIconResource
                    .fromContext(context.getApplicationContext(),
                            com.obrilor.fwidget.R.drawable.icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            Intent intent = new Intent(context.getApplicationContext(),
                    StartActivity.class);

            intent.setAction(Intent.ACTION_MAIN);
            // MAIN plus CATEGORY_LAUNCHER makes this shortcut start the app as its launcher icon
            // would, with no media extras.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            context.sendBroadcast(shortcut);

        } catch (Exception e) {
            FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
        }
    }

    // 判断是否已经添加过桌面快捷
    public static boolean hasMediaShortcut(Context context, String title) {
        // A null context or empty title returns true, so a caller treats the shortcut as already
        // present and does not add one.
        if (context == null || TextUtils.isEmpty(title)) return true;
        // This query uses a fixed provider authority, not the one cached in mAuthority; a null
        // cursor returns false.
        Uri uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(uri, null, "title=?", new String[] { title }, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        } else {
            return false;
        }
        return false;
    }

    /**
     * The inner intent must match the one used at install time for the launcher to find the
     * shortcut to remove. Here it targets StartActivity and carries the given id.
     */
    public static void delShortcut(Context context, String title, String id) {
        if (context == null || TextUtils.isEmpty(title)) return;
        Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
        // 创建启动App的Intent
        Intent appIntent = new Intent();
        // 根据包名和Activity名创建ComponentName
        appIntent.setClassName(context, StartActivity.class.getName());
        appIntent.setAction(Intent.ACTION_MAIN);
        appIntent.putExtra("mId", id);
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        appIntent.putExtra("entryType", FSEntryType.shortcut);
        // 添加到Intent里
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
        // 发送 删除快捷方式 的广播
        context.sendBroadcast(intent);
    }

    public static void createWebPageShortCut(final Context context, final String title, final String url, final int rID) {
        // This method follows the same check-then-thread order as createAppShortcut, but it
        // matches the caller's title instead of the app label.
        if (hasWebPageShortcut(context, title)) {
            return;
        }
        new Thread() {
            public void run() {
                createNormalWebPageShortCut(context, title, url, rID);
            }
        }.start();
    }

    // 为了提供打开网页的快捷
    @SuppressWarnings("deprecation")
    public static void createNormalWebPageShortCut(Context context, String title, String url, int rID) {
        try {
            Intent shortcut = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");

            shortcut.putExtra("duplicate", false);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

            // rID must be a drawable in this app's package, because the icon resource is resolved
            // from the application context.
            Parcelable icon = Intent.ShortcutIconResource.fromContext(context.getApplicationContext(),rID);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            Uri uri = Uri.parse(url);
            // ACTION_VIEW on the parsed URL lets whichever installed app handles that URI open it;
            // an exception is logged and no broadcast is sent.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            context.sendBroadcast(shortcut);

        } catch (Exception e) {
            FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
        }
    }

    private static boolean hasWebPageShortcut(Context context, String title) {
        getAuthorityFromPermission(context);/* 获取不到authority就去进行数据库查询 */
        if (queryDBToFindShortcutByTitle(context, title)) {
            return true;
        }
        return false;
    }

    // 查询数据库表
    private static boolean queryDBToFindShortcutByTitle(Context context, String title) {
        Cursor c = null;
        try {
            // No authority means true, so createWebPageShortCut returns without sending a
            // broadcast.
            if (StringUtils.isEmpty(mAuthority)){
                return true;
            }
            String uriStr = "content://" + mAuthority + "/favorites?notify=true";
            Uri CONTENT_URI = Uri.parse(uriStr);
            c = context.getContentResolver().query(
                    CONTENT_URI,
                    new String[] { "_id", "title", "iconResource" },
                    "title=?",
                    new String[] { title }, null);

            if (c != null && c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            FSLogcat.e(TAG, " Exception = " + FSString.wrap(e.getMessage()));
            return true;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }
}
