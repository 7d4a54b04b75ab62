/*
 * Keeps the app's settings in one private Android SharedPreferences file, reached through a lazily
 * created singleton that init must fill before use. Values are read and written through typed
 * getters and putters, keyed either by a PrefID constant, which carries its stored key and a
 * string default, or by a raw key string. Getters fall back to the default when the key is absent
 * or the read fails, and putters commit each change at once and drop any failure. putObject and
 * getObject keep Java-serialized objects as Base64 strings. update requests a strategy entity
 * through FSDas, stores its UC and download-definition values and then tells each registered
 * FSPreferenceCallback which PrefID changed.
 */
package com.obrilor.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obrilor.common.das.FSDas;
import com.obrilor.common.das.FSDasReq;
import com.obrilor.common.das.FSHandler;
import com.obrilor.common.entity.FSCRStrategyEntity;
import com.obrilor.common.exception.FSDasException;
import com.obrilor.common.logger.FSLogcat;
import com.obrilor.common.util.ClarityDef;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 全局配置.
 * 
 */
public class FSPreference {

    /**
     * Log tag for the failures reported from update's request callbacks.
     */
    private final String TAG = "FSPreference";

    /**
     * Name of the single preferences file that every key in this class, PrefID or raw string, is
     * stored in.
     */
    private static final String PREF_OBRILOR = "obrilor";
    /**
     * The one object handed out by getInstance; it has no storage or observers until init runs on
     * it.
     */
    private static FSPreference instance;

    /**
     * Backing store for every getter and putter; it is assigned only in init.
     */
    private SharedPreferences sp = null;

    /**
     * Callbacks told about changes made by update; the putters never notify them.
     */
    private List<FSPreferenceCallback> mObservers;

    /**
     * Creates the object on the first call and returns that same object afterwards, so init called
     * once through it serves every later caller.
     */
    public static FSPreference getInstance() {
        if (instance == null) {
            instance = new FSPreference();
        }
        return instance;
    }

    /**
     * Must run before any getter, putter or observer call, since sp and mObservers stay null
     * until then. The getters and plain putters catch the resulting exception and fall back to
     * defaults or drop the write. addObserve, removeObserve, putObject and getObject do not catch
     * it. Calling init again creates a fresh observer list, so earlier registrations are lost.
     */
    public void init(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app, and asking for the same name
        // again in the same process gives back the same store, so a second init keeps the stored
        // values.
        sp = context.getSharedPreferences(PREF_OBRILOR, Context.MODE_PRIVATE);
        mObservers = new ArrayList<FSPreferenceCallback>();
    }

    /**
     * ArrayList accepts the same callback twice, and such a callback is then notified twice for
     * each change.
     */
    public void addObserve(FSPreferenceCallback callback) {
        mObservers.add(callback);
    }

    /**
     * Removes only the first entry equal to the callback, and does nothing if it was never added.
     */
    public void removeObserve(FSPreferenceCallback callback) {
        mObservers.remove(callback);
    }

    /**
     * Calls observers in the order they were added. An exception thrown by one observer stops the
     * loop, so the observers after it miss that change.
     */
    private void notifyObserve(PrefID id) {
        for (FSPreferenceCallback cb : mObservers) {
            cb.preferenceChanged(id);
        }
    }

    /**
     * Returns as soon as the request is issued, and the handler below applies the result later. On
     * failure nothing stored changes and observers are not called.
     */
    public void update() {
        try {
            // The handler is given this object, and onSuccess reads it back through this.obj to do
            // its reads and writes.
            FSDas.getInstance().get(FSDasReq.PO_INIT, null, new FSHandler(this) {
                @Override
                public void onSuccess(SResp rsp) {
                    try {
                        // Any exception in the steps below, such as a null entity or a response
                        // entity of another type failing the cast, is caught at the end of this
                        // method and only logged. Steps after the failing one are skipped.
                        FSPreference obj = (FSPreference)this.obj;
                        FSCRStrategyEntity entity = ((FSCRStrategyEntity)rsp.getEntity());
                        if (entity.getUc() != null) {
                            // The old value is read before it is overwritten so that the two can
                            // be compared. With nothing stored, getString gives the default "99".
                            // A server value of "99" then stores "99" and makes no refresh call,
                            // while "100" stores "100" and calls updatePublicParams.
                            String uc = obj.getString(PrefID.PREF_UC);
                            obj.putString(PrefID.PREF_UC, entity.getUc());
                            if (uc == null || !uc.equals(entity.getUc())) {
                                // Runs only when the UC value has changed, and after the new value
                                // is already committed, so a refresh that reads the preferences
                                // sees the new UC.
                                FSDas.getInstance().updatePublicParams();
                            }
                            // notifyObserve walks mObservers on the callback's thread. An
                            // observer that adds or removes itself while being notified changes
                            // the list during iteration and can raise
                            // ConcurrentModificationException, which the catch below only logs.
                            notifyObserve(PrefID.PREF_UC);
                        }
                        // Stored and notified whenever the server sends a value, even one equal to
                        // what is already stored. Unlike UC, nothing here depends on the value
                        // having changed.
                        if (entity.getDownload() != null) {
                            obj.putString(PrefID.PREF_DOWNLOAD_DEFAULT_DEFINITION, entity.getDownload());
                            notifyObserve(PrefID.PREF_DOWNLOAD_DEFAULT_DEFINITION);
                        }
                    } catch (Exception e) {
                        // Only logs the message, so a partly applied update stays as it is. For
                        // example, UC may already be stored and notified when a later step fails.
                        FSLogcat.e(TAG, e.getMessage());
                    }
                }

                @Override
                public void onFailed(EResp eRet) {
                    // The failure message is only logged, and the stored UC and download values
                    // stay as they were.
                    FSLogcat.e(TAG, eRet.getErrMsg());
                }
            });
        } catch (FSDasException e) {
            // Covers only a failure to issue the request, which is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored int, or the constant's default parsed as an int when the key is absent.
     * PREF_NUM_OF_DOWNLOAD_MEANWHILE with nothing stored gives 3. A value stored under this key
     * with another type makes getInt throw ClassCastException, and the parsed default is returned
     * instead.
     */
    public int getInt(PrefID key) {
        try {
            return sp.getInt(key.getKey(), Integer.parseInt(key.getDefaultValue()));
        } catch (Exception e) {
            // The default is parsed again here, so for a constant whose default is not an integer,
            // such as PREF_USER_ID with "", the NumberFormatException escapes from this catch to
            // the caller.
            return Integer.parseInt(key.getDefaultValue());
        }
    }

    /**
     * Gives defValue when the key is absent, when it holds another type, or when init has not run.
     */
    public int getInt(String key, int defValue) {
        try {
            return sp.getInt(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
    
    /**
     * Same path as getInt(PrefID) but parses the default as a long. PREF_UPTIME with nothing
     * stored gives 0L. A key written with putInt holds an Integer, which getLong cannot read, so
     * the default comes back.
     */
    public long getLong(PrefID key) {
        try {
            return sp.getLong(key.getKey(), Long.parseLong(key.getDefaultValue()));
        } catch (Exception e) {
            return Long.parseLong(key.getDefaultValue());
        }
    }
    
    /**
     * Gives defValue on an absent key, a type mismatch or before init.
     */
    public long getLong(String key, long defValue) {
        try {
            return sp.getLong(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Returns the stored text, or the constant's default unchanged. PREF_GAME_CENTER_ICON's
     * default is the four-letter string "null", not a null reference.
     */
    public String getString(PrefID key) {
        try {
            return sp.getString(key.getKey(), key.getDefaultValue());
        } catch (Exception e) {
            return key.getDefaultValue();
        }
    }

    /**
     * Gives defValue on an absent key, a non-string value or before init.
     */
    public String getString(String key, String defValue) {
        try {
            return sp.getString(key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }

    /**
     * Boolean.parseBoolean never throws and gives true only for "true" in any letter case. So a
     * constant with the default "0", such as PREF_GUIDE_MARK, reads as false through this method.
     */
    public boolean getBoolean(PrefID key) {
        try {
            return sp.getBoolean(key.getKey(), Boolean.parseBoolean(key.getDefaultValue()));
        } catch (Exception e) {
            return Boolean.parseBoolean(key.getDefaultValue());
        }
    }

    /**
     * commit writes to disk before returning, and its boolean result is ignored. Any exception,
     * for example before init, is swallowed, so the caller cannot tell that the value was not
     * stored. No observer is notified.
     */
    public void putInt(PrefID key, int value) {
        try {
            Editor editor = sp.edit();
            editor.putInt(key.getKey(), value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Same write path as the PrefID version, but under a raw key string.
     */
    public void putInt(String key, int value) {
        try {
            Editor editor = sp.edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }
    
    /**
     * Stores a Long, so this key must later be read with getLong. Reading it with getInt gives the
     * default.
     */
    public void putLong(PrefID key, long value) {
        try {
            Editor editor = sp.edit();
            editor.putLong(key.getKey(), value);
            editor.commit();
        } catch (Exception e) {
        }
    }
    
    /**
     * Raw-key form of putLong, with the same silent failure.
     */
    public void putLong(String key, long value) {
        try {
            Editor editor = sp.edit();
            editor.putLong(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Forwards to the raw-key version, so both write paths share one commit-and-swallow routine.
     */
    public void putString(PrefID key, String value) {
        putString(key.getKey(), value);
    }

    /**
     * Android treats a null value as removing the key, after which getString returns the default
     * again.
     */
    public void putString(String key, String value) {
        try {
            Editor editor = sp.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Stores a real boolean, which getBoolean reads back. getString or getInt on this key would
     * fall back to their defaults.
     */
    public void putBoolean(PrefID key, boolean value) {
        try {
            Editor editor = sp.edit();
            editor.putBoolean(key.getKey(), value);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized only with getObject on this instance, not with the other putters. The value is
     * written with Java serialization, turned into Base64 text and stored as a string under the
     * key. A value that is not Serializable raises NotSerializableException, an IOException, so
     * the key keeps its old content.
     */
    public synchronized void putObject(PrefID key, Object value) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // Base64 turns each 3 bytes into 4 ASCII characters, so 300 serialized bytes become a
            // 400-character string, and the default charset is enough to turn them into text.
            String encoded = new String(Base64.encodeBase64(baos.toByteArray()));
            Editor editor = sp.edit();
            editor.putString(key.getKey(), encoded);
            editor.commit();
        } catch (IOException e) {
        }
        return;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getObject(PrefID key, Class<T> t) {
        T result = null;
        // A key holding ordinary text instead of putObject output usually decodes to bytes without
        // a stream header, which gives StreamCorruptedException and a null result.
        byte[] base64 = Base64.decodeBase64(sp.getString(key.getKey(), "").getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream ois;
        try {
            ois = new ObjectInputStream(bais);
            try {
                // Raised when the stored object's class cannot be loaded, which also leaves the
                // result null.
                result = (T)ois.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each constant pairs a stored key with a default kept as a String. The typed getters parse
     * that default, so it must be parseable for whichever getter is used with the constant.
     */
    public enum PrefID {
        /**
         * APK渠道号
         */
        PREF_CHANNEL_ID("pref_channel_id", "0"),
        /**
         * 用于对比机顶盒邮件时渠道号
         */
        PREF_CHANNEL_ID_JUDGE("pref_channel_id_judge", "0"),
        /**
         * 最新版本时间
         */
        PREF_NEW_VERSION_MILLS("pref_current_version", "0"),
        /**
         * 当前版本号
         */
        PREF_CURRENT_VERSION("pref_current_version_code", "0"),
        /**
         * 是否新安装
         */
        PREF_IS_NEW_INSTALL("pref_is_new_install", "false"),
        /**
         * 是否首次安装
         */
        PREF_FIRST_INSTALL("pref_is_first_install", "true"),
        /**
         * HEVC解码能力
         */
        PREF_HEVC_DECODE_CAPACITY("pref_hevc_decode_capacity", "-1"),
        /**
         * 网卡MAC
         */
        PREF_MAC("pref_mac", "000000000000"),
        /**
         * 各种临时文件存放位置
         */
        PREF_WORK_DIR("pref_work_dir", ""),
        /**
         * 媒体文件存放地址
         */
        PREF_MEDIA_DIR("pref_media_dir", ""),
        //配置更新时间
        PREF_CONFIG_LAST_UPDATE_TIME("pref_config_last_update_time", "0"),
        //CDN域名更新时间
        PREF_CACHE_RULES_LAST_UPDATE_TIME("pref_cache_rules_last_update_time", "0"),
        /**
         * 接收推送信息
         */
        PREF_RECEIVE_PUSH("pref_receive_push", "true"),
        /**
         * 是否允许出现桌面图标
         */
        PREF_RECEIVE_DESKTOP("pref_receive_desktop", "true"),
        /**
         * 只有wifi情况下才允许下载(仅手机)
         */
        PREF_DOWNLOAD_ONLY_UNDER_WIFI("pref_download_only_under_wifi", "true"),
        /**
         * 可同时下载的个数(仅手机)
         */
        PREF_NUM_OF_DOWNLOAD_MEANWHILE("pref_num_of_download_meanwhile", "3"),
        /**
         * 下载存储路径(仅手机)
         */
        PREF_PATH_OF_DOWNLOAD("pref_path_of_download", "SD卡"),
        /**
         * 下载码率优先(仅手机)
         */
        PREF_PRIOR_CODERATE_WHEN_DOWNLOAD("pref_prior_coderate_when_download", "流畅"),
        /**
         * 跳过片头片尾
         */
        PREF_PLAY_JUMP_START_END("pref_play_jump_start_end", "true"),
        /**
         * 是否已经登录
         */
        PREF_USER_IS_LOGINED("pref_user_is_logined", "false"),
        /**
         * 用户uid
         */
        PREF_USER_ID("pref_user_id", ""),
        /**
         * 用户昵称
         */
        PREF_USER_NAME("pref_user_name", ""),
        /**
         * 用户头像
         */
        PREF_USER_ICON("pref_user_icon", ""),
        /**
         * getUserInfo 使用的token
         */
        PREF_USER_TOKEN("pref_user_token", ""),
        /**
         * 登录的平台类型 SafeDigestSession返回值
         */
        PREF_USER_LOGIN_PLATTYPE("pref_user_login_plattype", ""),
        /**
         * 用户信息(序列化的FSUserInfoEntity)
         */
        PREF_USER_INFO("pref_user_info", ""),
        /**
         * 用户信息(序列化的FSUserVipEntity)
         */
        PREF_VIP_INFO("pref_vip_info", ""),
        /**
         * 搜索历史记录
         */
        PREF_SEARCH_HISTORY("pref_search_history", ""),
        /**
         * 新手引导标记
         */
        PREF_GUIDE_MARK("pref_guide_mark", "0"),
        /**
         * 用户订阅引导标记
         */
        PREF_SUBSCRIBE_GUIDE_MARK("pref_subscribe_guide_mark", "0"),
        /**
         * 首次弹出免责声明时的标记
         */
        PREF_DISCLAIMER_MARK("pref_disclaimer_mark", "0"),
        /**
         * 全屏引导标记
         */
        PREF_PLAYER_FL_SCRN_GUIDER("player_fl_scrn_guider", "false"),
        /**
         * 全局保留最新版本号，md5，和apk下载地址信息
         */
        PREF_UPDATE_INFO("pref_update_info", ""),
        /**
         * 播放器下载引导标记
         */
        PREF_PLAYER_DOWNLOAD_GUIDE("player_download_guide", "false"),
        /**
         * 个人隐私声明版本号
         */
        PREF_DISCLAIMER_PRIVATE_MATTE_VERSION("pref_disclaimer_privat_matte_version", "0"),
        /**
         * app 里面的同意协议的版本
         */
        PREF_AGREEMENT_LOCAL_VERSION("pref_agreement_local_version", "1"),
        /**
         * 是否开启了应用启动时请求运行时权限的功能
         */
        PREF_REQUEST_PERMISSION_TIME("pref_request_permission_time", "0"),
        /**
         * 是否完成了media目录的转移
         */
        PREF_UPGRADE_MEDIA_PATH("pref_upgrade_mediapath", "false"),
        /**
         * 是否完成了将数据库转移
         */
        PREF_UPGRADE_DATABASE("pref_upgrade_database", "false"),
        /**
         * pad版本 启动时是否已有/newdusk/sdcard
         */
        PREF_UPGRADE_PAD_P2PROOT_PATH_DONE("pref_upgrade_pad_p2proot_path_done", "false"),
        /**
         * 判断请求是否需要走缓存，true:走缓存
         */
        PREF_NET_REQUEST_IS_CACHE("pref_net_request_is_cache_", "0"), 


        /**
         * 更新策略
         */
        PREF_UPDATE_APPROACH("pref_update_approach", "1"),
        /**
         * 更新提示的间隔 24小3600秒，永远 -1, 每次0。保存时以毫秒为单位
         */
        PREF_UPDATE_PROMPT_INTERVAL("pref_update_prompt_interval", "0"),
        /**
         * 更新时的点击“以后再说”的最后时间
         */
        PREF_UPDATE_CANCEL_LAST_TIME("pref_update_cancel_last_time", "0"),
        /**
         * 是否有新版本
         */
        PREF_UPDATE_IS_HAVE("pref_update_is_have", "false"),
        /**
         * 版本号
         */
        PREF_UPDATE_VERSION_CODE("pref_update_version_code", "0"),
        /**
         * 版本名字
         */
        PREF_UPDATE_VERSION_NAME("pref_update_version_name", "0"),
        /**
         * pref_uc（uc/2.0 多帧率切换协议）
         */
        PREF_UC("pref_uc", "99"),
        /**
         * 在线播放清晰度
         */
        PREF_PLAY_DEFAULT_DEFINITION("pref_play_default_definition", "dvd"),
        /**
         * 下载清晰度
         */
        PREF_DOWNLOAD_DEFAULT_DEFINITION("pref_download_default_definition", "dvd"),
        /**
         * 上次检查收藏更新的时间
         */
        PREF_FAVORITE_UPDATE_LAST_CHECK_TIME("pre_favorite_update_last_check_time", "0"),
        /**
         * 上次广告系统更新的时间
         */

        PREF_AD_CONFIG_UPDATE_TM("pref_ad_config_update_tm", "0"),
        /**
         * 启动页广告
         */
        PREF_AD_LAUNCH("pref_ad_launch",
                "http://pub.videoapp.example/interface/deliver?ap=ape_lp_v1&deliver_ver=v1"),
        /**
         * 引导页广告
         */
        PREF_AD_GUIDE("pref_ad_guide",
                "http://pub.videoapp.example/interface/deliver?ap=ape_gp_v1&deliver_ver=v1"),
        /**
         * 图标更新广告
         */
        PREF_AD_ICON("pref_ad_icon",
                "http://pub.videoapp.example/interface/deliver?ap=ape_icon_v1&deliver_ver=v1"),
        /**
         * 聚焦位的广告
         */
        PREF_AD_FOCUS_RCMDPG("pref_ad_frontpage_focus",
                "http://pub.videoapp.example/interface/deliver?ap=ape_fpf_v1&deliver_ver=v1"),
        /**
         * 首页视频
         */
        PREF_AD_VIDEO_RCMDPG("pref_ad_frontpage_video",
                "http://pub.videoapp.example/interface/deliver?ap=ape_fpv_v1&deliver_ver=v1"),
        /**
         * 电影首页前贴
         */
        PREF_AD_VIDEO_MVPG("pref_ad_moviepage_video",
                "http://pub.videoapp.example/interface/deliver?ap=ape_moviepv_v1&deliver_ver=v1"),
        /**
         * 电视首页前贴
         */
        PREF_AD_VIDEO_TVPG("pref_ad_tvpage_video",
                "http://pub.videoapp.example/interface/deliver?ap=ape_tvpv_v1&deliver_ver=v1"),
        /**
         * 动漫首页前贴
         */
        PREF_AD_VIDEO_CTNPG("pref_ad_cartoonpage_video",
                "http://pub.videoapp.example/interface/deliver?ap=ape_cartoonpv_v1&deliver_ver=v1"),
        /**
         * 综艺首页前贴
         */
        PREF_AD_VIDEO_VRTPG("pref_ad_varietypage_video",
                "http://pub.videoapp.example/interface/deliver?ap=ape_varietypv_v1&deliver_ver=v1"),
        /**
         * 在线前贴视频
         */
        PREF_AD_PREROLL_ONLINE("pref_ad_online_preroll",
                "http://pub.videoapp.example/interface/deliver?ap=ape_opr_v1&deliver_ver=v1"),
        /**
         * 缓存前贴视频
         */
        PREF_AD_PREROLL_LOCAL("pref_ad_local_preroll",
                "http://pub.videoapp.example/interface/deliver?ap=ape_lpr_v1&deliver_ver=v1"),
        /**
         * 在线暂停广告
         */

        PREF_AD_PAUSE_ONLINE("pref_ad_online_pause",
                "http://fplus.videoapp.example/ctadx/apptv/macro/deliver?ap=ape_ops_v1&deliver_ver=v1"),
        /**
         * 缓存暂停广告
         */
        PREF_AD_PAUSE_LOCAL("pref_ad_local_pause",
                "http://fplus.videoapp.example/ctadx/apptv/macro/deliver?ap=ape_lps_v1&deliver_ver=v1"),
        /**
         * 播放器内容广告
         */
        PREF_AD_PLAYER_CORNER("pref_ad_player_corner",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_corner_v1&deliver_ver=v1"),
        /**
         * 横幅广告
         */
        PREF_AD_BANNER("pref_ad_banner",
                "http://pub.videoapp.example/interface/deliver?ap=ape_fx_ppb&deliver_ver=v1"),
        /**
         * 激励式视频广告
         */
        PREF_AD_REWARD("pref_ad_reward",
            "http://pub.videoapp.example/interface/deliver?ap=ape_fx_jlsp&deliver_ver=v1"),

        /**
         * 类沪江的广告
         */
        PREF_AD_FEED("pref_ad_frontpage_feed",
                "http://pub.videoapp.example/interface/deliver?ap=ape_fpd_v1&deliver_ver=v1"),
        /**
         * 荐团购广告  --列表广告
         */
        AD_APE_FX_DLIST("ape_fx_dlist",
                "http://pub.videoapp.example/interface/deliver?ap=ape_fx_dlist&deliver_ver=v1"),
        /**
         * 荐退出广告
         */
        PREF_AD_EXIT("pref_ad_exit_tips",
                "http://pub.videoapp.example/interface/deliver?ap=ape_etips_v1&deliver_ver=v1"),
        /**
         * 预加载URL
         */
        PREF_AD_PRELOAD_URL("pref_ad_preload_url",
                "http://pub.videoapp.example/interface/materials?ap=ape_opr_v1|ape_lpr_v1&client=aphone"),
        /**
         * 媒体ID更新 map->json
         */
        PREF_AD_MMA_URL("pre_ad_mma_url",
                "http://neirong.videoapp.example/home/app/sdkconfigandroid_videoapp_admaster.xml"),
        /**
         * 播放页广告
         */
        PREF_AD_PP_BANNER("pref_ad_playpage_banner",
                "http://pub.videoapp.example/interface/deliver?ap=ape_ppb_v1&deliver_ver=v1"),
        /**
         * 播放页tab顶广告
         */
        PREF_AD_PP_BANNER_TOP("pref_ad_playpage_banner_top",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_pbtop_v1&deliver_ver=v1"),
        /**
         * 播放器前贴视频
         */
        PREF_AD_PP_VEDIO("pref_ad_playpage_vedio",
                "http://pub.videoapp.example/interface/deliver?ap=ape_ppv_v1&deliver_ver=v1"),
        /**
         * 喜欢功能广告
         */
        PREF_AD_LIKE("pref_ad_like",
                "http://pub.videoapp.example/interface/deliver?ap=ape_like_v1&deliver_ver=v1"),
        /**
         * 收藏功能广告
         */
        PREF_AD_COLLECTION("pref_ad_collection",
                "http://pub.videoapp.example/interface/deliver?ap=ape_col_v1&deliver_ver=v1"),
        /**
         * 缓存功能广告
         */
        PREF_AD_CACHE("pref_ad_cache",
                "http://pub.videoapp.example/interface/deliver?ap=ape_cache_v1&deliver_ver=v1"),
        /**
         * NAT广告
         */
        PREF_AD_SEARCH_NAT("pref_ad_search_nat",
                "http://pub.videoapp.example/interface/deliver?ap=ape_search_nat_v1&deliver_ver=v1"),
        /**
         * 搜索词广告
         */
        PREF_AD_SEARCH_BAN("pref_ad_search_ban",
                "http://pub.videoapp.example/interface/deliver?ap=ape_search_ban_v1&deliver_ver=v1"),
        /**
         * 专辑页长图游戏广告
         */
        PREF_AD_PER_GAME("pref_ad_per_game",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_per_game&deliver_ver=v1"),
        /**
         * vip 配置 广告
         */
        PREF_AD_VIPCONFIG("pref_ad_vipconfig",
                "http://pub.videoapp.example/interface/deliver?deliver_ver=v1&ap=ape_vipconf_v1"),
        /**
         * ak 在线前贴广告
         */
        PREF_AD_AK_PREROLL("pref_ad_ak_preroll",
                "http://pub.videoapp.example/interface/deliver?ap=ak_opr_v1&deliver_ver=v1"),

        /**
         * 荐团购广告  -- app_start
         */
        PREF_AD_APD_LAUNCH("pref_ad_apd_launch",
                "http://pub.videoapp.example/interface/deliver?ap=apd_lp_v1&deliver_ver=v1"),
        /**
         * 荐团购广告  -- icon_v1
         */
        PREF_AD_APD_ICON("pref_ad_apd_icon",
                "http://pub.videoapp.example/interface/deliver?ap=apd_icon_v1&deliver_ver=v1"),
        /**
         * 荐团购广告  -- 聚焦帧
         */
        PREF_AD_APD_FOCUS_IMG("pref_ad_apd_focus_img",
                "http://pub.videoapp.example/interface/deliver?ap=apd_fpf_v1&deliver_ver=v1"),
        /**
         * 荐团购广告  -- 在线前贴
         */
        PREF_AD_APD_ONLINE_PREROLL("pref_ad_apd_online_preroll",
                "http://pub.videoapp.example/interface/deliver?ap=apd_opr_v1&deliver_ver=v1"),
        /**
         * 荐时光广告
         */
        AD_PREROLL_ONLINE_HT("ape_endopr",
                "http://pub.videoapp.example/interface/deliver?ap=ape_endopr&deliver_ver=v1"),
        /**
         * 荐团购广告  -- 缓存前贴
         */
        PREF_AD_APD_LOCAL_PREROLL("pref_ad_apd_local_preroll",
                "http://pub.videoapp.example/interface/deliver?ap=apd_lpr_v1&deliver_ver=v1"),
        /**
         * 荐团购广告  -- 在线暂停
         */
        PREF_AD_APD_ONLINE_PAUSE("pref_ad_apd_online_pause",
                "http://pub.videoapp.example/interface/deliver?ap=apd_ops_v1&deliver_ver=v1"),
        /**
         * 荐团购广告  -- 缓存暂停
         */
        PREF_AD_APD_LOCAL_PAUSE("pref_ad_apd_local_pause",
                "http://pub.videoapp.example/interface/deliver?ap=apd_lps_v1&deliver_ver=v1"),
        /**
         * 荐团购预加载URL
         */
        PREF_AD_APD_PRELOAD_URL("pref_ad_apd_preload_url",
                "http://pub.videoapp.example/interface/materials?ap=apd_lp_v1|apd_opr_v1|apd_lpr_v1&client=apad"),
        /**
         * 媒体ID更新 map->json
         */
        PREF_AD_APD_MMA_URL("pre_ad_apd_mma_url",
                "http://neirong.videoapp.example/home/app/sdkconfig.xml"),
        /**
         * Like the ad entries above, the default is a request URL meant for getString. getBoolean
         * on it gives false, and getInt or getLong would throw NumberFormatException from their
         * fallback.
         */
        PREF_AD_HOT_TOPIC("pref_ad_ape_hot_b",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_hot_b&deliver_ver=v1"),
        PREF_AD_SEARCH_TEXT("pref_ape_search_txt",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_search_txt&deliver_ver=v1"),
        PREF_AD_HOME_FULL("pref_home_full_ad",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_h_fullscreen&deliver_ver=v1"),
        PREF_AD_PP_MID_VEDIO("pref_ad_playpage_mid_vedio",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_midopr_v1&deliver_ver=v1"),
        PREF_AD_TPV_V1("pref_ad_tpv_v1",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_tpv_v1&deliver_ver=v1"),
        PREF_AD_PPV_V2("pref_ad_ppv_v2",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_ppv_v2&deliver_ver=v1"),
        PREF_AD_FPD_V2("pref_ad_fpv_v2",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_ape_fpv_v2&deliver_ver=v1"),
        PREF_AD_VFPV_V1("pref_ad_vfpv_v1",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_vfpv_v1&deliver_ver=v1"),
        PREF_AD_AFPV_V1("pref_ad_afpv_v1",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_afpv_v1&deliver_ver=v1"),
        PREF_AD_APE_H_TAB_V1("ape_h_tab",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_h_tab&deliver_ver=v1"),
        PREF_AD_APE_FSK_V1("ape_fsk_v1",
                "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_fsk_v1&deliver_ver=v1"),
        PREF_AD_APE_FLOAD_V1("ape_fload_v1",
            "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_fload_v1&deliver_ver=v1"),
        PREF_AD_APE_ACT_BANNER("ape_act_banner",
            "http://aa0.pub.videoapp.example/interface/deliver?ap=ape_act_banner&deliver_ver=v1"),

        /**
         *  取消版本更新的时间
         */
        PREF_CANCEL_INSTALL_LAST_TIME("pre_cancel_install_last_time", "0"),
        //是否满足广告上报条件
        PREF_AD_REPORT("pref_ad_report", "false"),
        //记录最后的广告id
        PREF_LAST_AD_MATID("pref_last_ad_matid", ""),
        /**
         * Default "false" is meant for getBoolean. getInt would throw NumberFormatException from
         * its fallback parse.
         */
        PREF_LOCAL_VIDEO_HAS_SCANED("pref_local_video_has_scaned", "false"),

        /*
         *  添加缓存的是否可以播放提示
         */
        PREF_CAN_PLAY_HAS_TIP("pref_can_play_tip", "false"),
        /**
         * Default "-1" parses for getInt and getLong, so an absent key reads as -1.
         */
        PREF_SHOW_APPSTORE_VERSION("pref_show_appstore_version", "-1"),
        /**
         * Default "-1" also reads as -1 through getInt or getLong when nothing is stored.
         */
        PREF_MESSAGE_CLICK_TIME("pref_message_click_time", "-1"),
        /**
         * Default "0" fits getInt and getLong.
         */
        PREF_UPTIME("pref_uptime", "0"),
        /**
         * Boolean default, meant for getBoolean.
         */
        PREF_UNZIP_LIB("pref_unzip_lib", "false"),
        /**
         * Default "0" fits getInt or getLong, so an absent key reads as 0.
         */
        PREF_REQUEST_FEEDLIST_LAST_TIME("pref_request_feedlist_last_time", "0"),
        /**
         * Boolean default; getBoolean reads false when nothing is stored.
         */
        PREF_START_UNCOMPLETED_JOBS("pref_start_uncompleted_jobs", "false"),
        /**
         * Default "0" is meant for getInt, which reads an absent key as 0.
         */
        PREF_CHILD_PAD_HOMEPAGE_INDEX("pref_homepage_index", "0"),
        /**
         * Default "true", so getBoolean reports true until false is stored.
         */
        PREF_NEED_REQUEST_CHECK_INF("pref_need_request_check_inf", "true"),
        /**
         * 视频号播放清晰度 normal（默认标清），high（高清）lowcoderate
         */
        PREF_AGGREGATE_RESOLUTION("pref_aggregate_resolution", "normal"),

        /**
         * 日志记录上传相关信息
         */
        PREF_LOG_UPLOAD_RESULT("pref_update_result", "false"),
        /**
         * The key string differs from the constant's name, so stored data follows the string, not
         * the constant.
         */
        PREF_LOG_UPLOAD_STATE("pref_record_running", "false"),
        /**
         * Default "0" fits getLong or getInt.
         */
        PREF_LOG_START_TIME("pref_report_time", "0"),
        /**
         * Empty default, so it can only be read with getString.
         */
        PREF_LOG_STORAGE_PATH("pref_storage_path", ""),
        /**
         * Empty default, readable only through getString.
         */
        PREF_LOG_STORAGE_TEST("pref_storage_text", ""),

        /**
         * H265 decode support result
         */
        PREF_H265_DECODE_CAPABILITY("pref_h265_decode_capability", "no_265_until_update"),
        /**
         * Default "0" fits getInt or getLong.
         */
        PREF_H265_DECODE_CAPABILITY_RULE_VERSION("pref_h265_decode_capability_rule_verison", "0"),
        /**
         * 更新最低频次(毫秒)
         */
        PREF_H265_DECODE_CAPABILITY_UPDATE_DURATION("pref_h265_decode_capability_update_duration",
            "" + ClarityDef.CAPABILITY_UPDATE_INTERVAL),
        /**
         * 5min内触发升级次数上限，超过则5min后才可升级
         */
        PREF_H265_DECODE_BLOCK_QUOTA_TIMES("pref_h265_decode_capability_block_quota_times", "50"),

        /**
         * Default "300" parses for getInt or getLong. It sits beside the quota count above.
         */
        PREF_H265_DECODE_BLOCK_QUOTA_DURATION("pref_h265_decode_block_quota_duration", "300"),
        /**
         * 更新时间(毫秒)
         */
        PREF_H265_DECODE_CAPABILITY_UPDATE_TIME("pref_h265_decode_capability_update_time", "0"),

        /**
         * 终端机型info_t_report是否已经上报 first，上报完毕写入上报时间戳
         */
        PREF_DEVICE_HARDWARE_INFO_REPORT("pref_device_hardware_info_reoprt", "0"),

        /**
         * 游戏中心入口的icon
         */
        PREF_GAME_CENTER_ICON("pref_game_center_icon", "null"),
        /**
         * 时光网标识（平板专用）
         */
        PREF_IPDEX("pref_ipdx", ""),
        /**
         * axp_id标识（平板专用）
         */
        PREF_AXP("pref_axp", ""),
        /**
         * axp_id创建时间（平板专用）
         */
        PREF_AXP_CREATE_TIME("pref_axp_create_time", "0"),
        /**
         * 话题讨论模式时第一次进入的提示
         */
        PREF_HOT_TOPIC_HELP_SHOWN("pref_hot_topic_help_shown", "true"),

        
        
        /**
         * 积分动画播放后记录结果
         */
        PREF_CREDIT_SHOWN("pref_credit_shown", "true"),

        
        
        /**
         * 未登陆状态已展示的推送消息id
         */
        PREF_UNLOGIN_MESSAGEID("pref_unlogin_messageid", "0"),
        
        /**
         * 是否允许发起小米登陆流程，-1是未发起，0是发起未回调；1是发起并回调；大于1000是回调的resultcode
         */
        PREF_XIAOMI_LOGIN("pref_xiaomi_long", "-1"),
        /**
         * 是否走过选兴趣页
         */
        PREF_CHOOSE_INTEREST("pref_choose_interest", "true"),

        
        /**
         * 选兴趣页更新时间
         */
        PREF_VMIS_INTEREST_MILS("pref_vmis_interest_mils", "0"),

        
        /**
         * 选中的interests
         */
        PREF_VMIS_INTEREST_VALUES("pref_vmis_interest_values", ""),
        /**
         * 意见反馈项目组需求，app上报 --eguan ，这里只是记录下最近一次上报成功的时间
         */
        PREF_REPORT_EGUAN_APP_TO_TK_TIME("pref_ureport_eguan_app_to_tk", "0"),
        /**
         * 拉起方来源，-1是表示未记录，参考FS_SOURCE_DESTOP
         */
        PREF_ON_PULL_UP_SOURCE("pref_on_pull_up_source", "-1"),

        /**
         * 应用宝签到
         */
         PREF_SIGN("pref_sign", "0"),
         /**
          * 签到用的时间戳
          */
         PREF_SIGN_TIME("pref_sign_time", "0"),
         /**
         * 询问其他应用是否支持移动端
         */
         PREF_QUEST_MOBILE("pref_quest_mobile", "1"),
         /**
          * Default "0" fits any of the numeric getters.
          */
         PREF_IRI("pref_iri", "0"),
        /**
         * 首页权限请求失败次数
         */
        PREF_HOME_PAGE_PERMISSION_REQUEST_TIMES_NEW("pref_home_page_permisson_request_times_new", "0"),
        /**
         * 是否获取到存储权限
         */
        PREF_IS_WRITE_EXTERNAL_STORAGE_GRANTED("pref_is_write_external_storage_granted", "false"),
        /**
         * 是否获取到读取手机状态权限
         */
        PREF_IS_READ_PHONE_STATE_GRANTED("pref_is_read_phone_state_granted", "false"),

        /**
         * 流量播放允许 这次允许播放
         */
        PREF_MOBILE_CAN_PLAY_THIS_TIME("pref_mobile_can_play_this_time", "false"),
        /**
         * 流量播放允许 一直允许播放
         */
        PREF_MOBILE_CAN_PLAY_ALWAYS("pref_mobile_can_play_always", "false"),

        /**
         * 流量播放允许
         */
        PREF_MOBILE_CAN_PLAY("pref_mobile_can_play", "false"),
        /**
         * 下载点击 是否显示 从WIFI环境下进行下载
         */
        PREF_IS_SHOW_DOWNLOAD_TIP("pref_is_show_download_tip", "true"),

        /**
         * 首页悬浮小球是否已读
         */
        PREF_NV_RECOMMEND_RED_DOT("pref_nv_recommend_red_dot", "false"),
        /**
         * Boolean default; getBoolean gives false while nothing is stored.
         */
        PREF_PULL_UP_BD("pref_pull_up_bd", "false"),

        /**
         * 是否是青少年模式
         */
        PREF_IS_YOUNG_MODE("pref_is_open_young_mode", "false"),

        /**
         * 是否需要去同步服务器的数据
         */
        PREF_IS_SYNC_YOUNG_MODE("pref_is_sync_open_young_mode", "false"),
        /**
         * 是否显示宵禁的详情界面
         */
        PREF_IS_SHOW_CURFES_MODE("pref_is_show_ccurfe_mode", "false"),
        /**
         * 青少年模式的密码
         */
        PREF_YOUNG_MODE_PASSWORD("pref_young_mode_password", ""),
        /**
         * 青少年模式运行次数， 只记录非宵禁模式下的打开次数
         */
        PREF_YOUNG_MODE_DAY_NUMBER("pref_young_mode_day_number", "0"),
        /**
         * 用户每天第一次打开应用的时间，用于计算时长
         */
        PREF_YOUNG_MODE_RUN_TIME("pref_young_mode_run_time", "0"),

        /**
         * 手机的oaid
         */
        PREF_PHONE_OAID("pref_phone_oaid", ""),
        /**
         * 是否允许个性化推荐
         */
        PREF_IS_ALLOW_RECOMMEND("pref_is_allow_recommend", "true"),
        /**
         * 哪种青少年模式
         */
        PREF_YOUNG_OPEN_MODE("pref_young_open_mode", "0"),
        /**
         * 活动邀请信息
         */
        PREF_VIP_ACTIVITY_INVITE_JSON("pref_vip_activity_invite_json", ""),
        /**
         * 在宿主h5上次展示的时间
         */
        PREF_VIP_SHOW_H5_TIME("pref_show_h5_time", ""),
        /**
         * 是否展示过VIP推广弹窗
         */
        PREF_VIP_SHOW_PROMOTION_NOTICE("pref_vip_show_promotion_notice", "false"),

        /**
         * 是否展示VIP单按钮的弹窗
         */
        PREF_VIP_SHOW_VIP_SINGLE_BUTTON("pref_vip_show_vip_single_button", "true"),

        /**
         * 是否展示推荐视频的返回按钮
         */
        PREF_BACK_MODE("pref_back_mode", "false"),
        /**
         * 错误统计埋点
         */
        PREF_UMENG_SWITCH("pref_umeng_switch", "false"),
        /**
         * 版本更新后第一次启动，本地的数据与服务器是否需要关注数据同步
         */
        PREF_NEED_RESYNCHRO("pref_need_resynchro", "false"),

        /**
         * Empty default, so only getString can read this key when it is absent. getInt would throw
         * NumberFormatException.
         */
        PREF_NEED_RESYNCHRO_CODE("pref_need_resynchro_code", ""),
        /**
         * 是否孵化
         */
        PREF_LE_ENABLE("pref_le_enable", "false"),
        /**
         * 是否支持孵化
         */
        PREF_LE_SWITCH("pref_le_switch", "false"),

        /**
         * 请求过权限的次数
         */
        PREF_CHECK_PERMISSION_TIMES("pref_check_permission_times", "0"),
        /**
         * Ends the constant list. Two constants given the same key string would read and write one
         * shared stored entry.
         */
        ;
        /**
         * Stored key, set once by the constructor and never changed after that.
         */
        private String key;
        /**
         * Default kept as text. Each typed getter parses it in its own way, so it must suit the
         * getter used.
         */
        private String defaultValue;

        /**
         * Enum constructors are private, so the constants above are the only PrefID values.
         */
        private PrefID(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        /**
         * The key can differ from the constant's name. PREF_NEW_VERSION_MILLS maps to
         * "pref_current_version", while PREF_CURRENT_VERSION maps to "pref_current_version_code".
         * Renaming a constant keeps its stored data, but changing this string leaves the old value
         * behind under the old key.
         */
        public String getKey() {
            return key;
        }

        /**
         * Used both inside the getters' try blocks and in their catch fallbacks.
         */
        public String getDefaultValue() {
            return defaultValue;
        }
    }

    /**
     * 全局配置更新时观察该类.
     */
    public interface FSPreferenceCallback {
        /**
         * 某个配置已更新.
         * 
         * @param key pref key
         */
        public void preferenceChanged(PrefID key);
    }
}
