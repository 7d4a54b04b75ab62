/*
 * Bridges a WebView page to the app download manager through methods the page calls by name. Most
 * methods take a JSON string, read fixed keys from it, and either hand the work to the AppDld
 * singleton and AppDownloadUtil or read device and preference data, returning JSON text.
 * Exceptions are caught and logged, so a bad call becomes a no-op, an empty string, or null
 * instead of an error in the page. Methods that take an activity, such as toasts, the clipboard,
 * and starting activities, use the activity passed to the constructor.
 */
package com.obrilor.video.appdld;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.obrilor.common.config.FSPreference;
import com.obrilor.common.fudid.FSUdid;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.FSDevice;
import com.obrilor.db.db.FSDbAppDownloadEntity;
import com.obrilor.video.activity.AppManagerActivity;
import com.obrilor.video.mobile_lenovo.R;
import com.obrilor.video.utils.FSAppInformation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppWebJsHandler {

    /**
     * Every system service, resource, toast, and launch in this bridge goes through this activity.
     */
    private Activity mContext;

    public AppWebJsHandler(Activity ctx) {
        this.mContext = ctx;
    }

    @JavascriptInterface
    public void addDownloadTask(String apps) {
        FSLogcat.i("JSCallLog", "AppWebJsHandler addDownloadTask" + apps);
        JSONObject obj;
        try {
            obj = new JSONObject(apps);
            FSDbAppDownloadEntity entity = new FSDbAppDownloadEntity();
            entity.setId(obj.getString("app_id"));
            entity.setName(obj.getString("app_name"));
            entity.setVersion(obj.getString("app_version"));
            entity.setSize(Integer.parseInt(obj.getString("file_size_bytes")));
            entity.setDownloadURL(obj.getString("app_download_url"));
            // This value is later compared with the downloaded file's MD5 in AppTaskEntity.
            entity.setMD5(obj.getString("app_download_url_md5"));
            entity.setIconURL(obj.getString("thumbnail_url"));
            entity.setDetailUrl(obj.getString("detail_link"));
            AppDld.getInstance().addTask(entity);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void restartDownloadTask(String apps) {
        FSLogcat.i("JSCallLog", "AppWebJsHandler restartDownloadTask");
        JSONObject obj;

        try {
            obj = new JSONObject(apps);
            String id = obj.getString("app_id");
            String version = obj.getString("app_version");

            if (id == null || id.length() == 0) {
                return;
            }

            if (version == null || version.length() == 0) {
                return;
            }

            AppDld.getInstance().setTaskState(id, version, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String queryTaskInfo(String apps) {
        FSLogcat.i("JSCallLog", "AppWebJsHandler queryTaskInfo");
        JSONObject obj;
        JSONObject rootobj;
        JSONObject outobj = new JSONObject();
        try {
            rootobj = new JSONObject(apps);
            String numberstr = rootobj.getString("number");

            if (numberstr.length() == 0) {
                return new String("");
            }

            int numberint = Integer.parseInt(numberstr);
            if (numberint <= 0) {
                return new String("");
            }

            JSONArray array = rootobj.getJSONArray("apps");
            if (array.length() != numberint) {
                return new String("");
            }

            outobj.put("number", numberint);

            JSONArray tempArray = new JSONArray();

            for (int i = 0; i < array.length(); i++) {
                obj = (JSONObject) array.get(i);
                JSONObject tempobj = new JSONObject();
                String id = obj.getString("app_id");
                String version = obj.getString("app_version");
                tempobj.put("app_id", id);
                tempobj.put("app_version", version);

                // Tasks are looked up by id only. The requested version is used only to detect an
                // update for installed apps.
                AppTaskEntity entity = AppDld.getInstance().getTask(id);

                // An id with no task reports status 0, "not_installed".
                int state = (entity != null && entity.getAppInfo() != null) ? entity
                        .getAppInfo().getState() : 0;

                switch (state) {
                    case 0:
                        tempobj.put("status", "not_installed");
                        break;
                    case 5:
                        tempobj.put("status", "downloading_finished");
                        break;
                    case 1:
                        tempobj.put("status", "downloading_waiting");
                        break;
                    case 2:
                        tempobj.put("status", "downloading");
                        break;
                    case 4:
                        tempobj.put("status", "downloading_paused_3g");
                        break;
                    case 3:
                        tempobj.put("status", "downloading_paused_user");
                        break;
                    case 6:
                        tempobj.put("status", "downloading_failed");
                        break;
                    case 9:
                        // If compareVersionName ranks the stored version below the page's version,
                        // the app reports an available update. Otherwise it reports as installed.
                        if (FSDevice.ApplicationInfos.compareVersionName(
                                entity.getAppInfo().getVersion(), version) < 0) {
                            tempobj.put("status", "installed_has_update");
                        } else {
                            tempobj.put("status", "installing_finished");
                        }
                        break;
                    default:
                        tempobj.put("status", "unknown");
                        break;
                }
                tempArray.put(tempobj);
            }

            outobj.put("apps", tempArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        FSLogcat.i("JSCallLog", "AppWebJsHandler queryTaskInfo return" + outobj.toString());
        return outobj.toString();
    }

    @JavascriptInterface
    public void startApp(String apps) {
        try {
            FSLogcat.i("JSCallLog", "AppWebJsHandler startApp");
            JSONObject obj = new JSONObject(apps);
            String appId = obj.getString("app_id");
            // The version is read only so that a missing key throws and stops the launch.
            obj.getString("app_version");
            AppDownloadUtil.startApp(mContext, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void quickStartApp(String appId) {
        try {
            FSLogcat.i("JSCallLog", "AppWebJsHandler quickStartApp appId:" + appId);
            AppDownloadUtil.quickStartApp(mContext, appId);
        } catch (Exception e) {
            e.printStackTrace();
            FSLogcat.d("JSCallLog", "AppWebJsHandler quickStartApp catch exception" + e.getLocalizedMessage());
        }
    }

    @JavascriptInterface
    public String getAllInstalledApp() {
        FSLogcat.i("JSCallLog", "AppWebJsHandler getInstalledApp");
        List<AppTaskEntity> installedEntities = AppDld.getInstance()
                .getAppDownloadEntitys();
        JSONObject result = new JSONObject();
        JSONArray applist = new JSONArray();
        for (int i = 0; i < installedEntities.size(); i++) {
            AppTaskEntity entity = installedEntities.get(i);
            if (!entity.getAppInfo().getVersion().equals("unknow") && entity.getAppInfo().getState() == 9) {
                JSONObject app = new JSONObject();
                try {
                    app.put("app_id", entity.getAppInfo().getId());
                    app.put("app_icon", entity.getAppInfo().getIconURL());
                    app.put("app_name", entity.getAppInfo().getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                applist.put(app);
            }
        }
        try {
            result.put("app_list", applist);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        FSLogcat.i("JSCallLog", "AppWebJsHandler return result:" + result.toString());
        return result.toString();
    }

    @JavascriptInterface
    public String getNewInstallApp() {

        List<AppTaskEntity> apps = AppDld.getInstance().getNewInstallAppEntitiesWithScore();
        JSONObject result = new JSONObject();
        JSONArray applist = new JSONArray();
        for (AppTaskEntity m : apps) {
            JSONObject app = new JSONObject();
            try {
                // The score is parsed from the detail URL field. An entry whose value is not an
                // integer throws and is left out of the list.
                app.put("app_score", Integer.parseInt(m.getAppInfo().getDetailUrl()));
                app.put("app_id", m.getAppInfo().getId());
                app.put("app_name", m.getAppInfo().getName());
                applist.put(app);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            result.put("app_list", applist);
            // The device id is added beside the list in the same result object.
            result.put("imei", FSDevice.Dev.getDeviceID(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apps.clear();
        FSLogcat.i("JSCallLog", "AppWebJsHandler return result:" + result.toString());
        return result.toString();
    }

    @JavascriptInterface
    public void installApp(String apps) {
        FSLogcat.i("JSCallLog", "AppWebJsHandler installApp");
        JSONObject obj;

        try {
            obj = new JSONObject(apps);
            String appId = obj.getString("app_id");
            // As in startApp, a missing version key aborts the install. The flag is set before
            // installing, in the same order as the download-finished path.
            obj.getString("app_version");
            AppDld.getInstance().setCheckUnsintallOfApp(false);
            AppDownloadUtil.installApp(mContext, appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String queryReportContext() {
        FSLogcat.i("JSCallLog", "AppWebJsHandler queryReportContext");
        JSONObject result = new JSONObject();

        try {
            String dev = "aphone_"
                    + FSDevice.OS.getVersion() + "_" + FSDevice.OS.getModel();
            result.put("apptype", "Aphone_app_main");
            result.put("dev", dev);
            result.put("mac", FSDevice.Wifi.getMacAddress(mContext));
            result.put("ver", FSAppInformation.getVersionName(mContext));
            result.put("fudid", FSUdid.getInstance().get());
            // 网络类型上报
            result.put("nt", FSDevice.Network.getTypeName(mContext));
            result.put("sid", FSPreference.getInstance().getInt(FSPreference.PrefID.PREF_CHANNEL_ID) + "");
            result.put("userid", FSPreference.getInstance().getString(FSPreference.PrefID.PREF_USER_ID));
            result.put("imei", FSDevice.Dev.getDeviceID(mContext));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        FSLogcat.i("JSCallLog", "AppWebJsHandler queryReportContext return " + result.toString());
        return result.toString();
    }

    @JavascriptInterface
    public boolean saveToClipBoard(String text) {
        boolean result = false;
        try {
            // "clipboard" is the value of Context.CLIPBOARD_SERVICE. The method returns true only
            // after the clip is set.
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService("clipboard");
            ClipData clip = ClipData.newPlainText(mContext.getResources().getString(R.string.game_center_clip_label), text);
            clipboard.setPrimaryClip(clip);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @JavascriptInterface
    public void showToast(String text, boolean toastLength) {
        // True selects the long toast duration, false the short one.
        if (toastLength) {
            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void startAppManagementActivity() {
        Intent intent = new Intent();
        intent.setClass(mContext, AppManagerActivity.class);
        mContext.startActivity(intent);
    }
}
